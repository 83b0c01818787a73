/*
 * Connects inflated layouts to their binding classes for Android data binding. getDataBinder turns
 * a layout resource id into a case number, checks the root view's tag against the tag that layout
 * expects, and returns the matching binding, or null for layouts it does not know. getLayoutId
 * goes the other way, from tag string to resource id, using
 * DataBinderMapperImpl$InnerLayoutIdLookup.sKeys. The two static tables must be kept in step: a
 * layout listed in only one of them is either never bound here or never resolved from its tag.
 * collectDependencies adds the library's base adapters mapper as a further mapper.
 */
package com.tellaza.defa;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.tellaza.defa.utility.ViewModelProvider$Factory;

import com.tellaza.defa.databinding.ActivityBleScanner2BindingImpl;
import com.tellaza.defa.databinding.ActivityBluetoothHelpBindingImpl;
import com.tellaza.defa.databinding.ActivityFutura2AlertsBindingImpl;
import com.tellaza.defa.databinding.ActivitySplashScreenBindingImpl;
import com.tellaza.defa.databinding.EditPickUpTimeMainBindingImpl;
import com.tellaza.defa.databinding.FragmentBleCarStatusPanelBindingImpl;
import com.tellaza.defa.databinding.FragmentCarStatusPanelBindingImpl;
import com.tellaza.defa.databinding.Futura2SettingsBindingDeImpl;
import com.tellaza.defa.databinding.Futura2SettingsBindingImpl;
import com.tellaza.defa.databinding.ItemBleHelpSectionBindingImpl;
import com.tellaza.defa.databinding.ItemBleScanningBindingImpl;
import com.tellaza.defa.databinding.RowPb1NotificationBindingImpl;
import com.tellaza.defa.databinding.RowStateSeekBarBindingImpl;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource id to a case number from 1 to 12 for the switch in getDataBinder.
     * SparseIntArray.get returns 0 for a missing key, which the code treats as a layout this class
     * does not handle.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ble_scanner_2, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bluetooth_help, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_futura2_alerts, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_pick_up_time_main, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ble_car_status_panel, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_status_panel, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.futura2_settings, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_help_section, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ble_scanning, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_pb1_notification, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_state_seek_bar, 12);
    }

    @Override
    public final List collectDependencies() {
        ArrayList arrayList = new ArrayList(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        // For example, R.layout.futura2_settings gives 8, while an unlisted layout gives 0 and the
        // method returns null without reading the view.
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (i2 <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // The layout id has already been recognised at this point, so a missing tag is treated as
        // an error rather than giving a null result.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (i2) {
            case 1:
                // A known layout whose tag names some other layout throws
                // IllegalArgumentException, with a message naming the layout and the tag received;
                // every case below follows this pattern.
                if ("layout/activity_ble_scanner_2_0".equals(tag)) {
                    return new ActivityBleScanner2BindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for activity_ble_scanner_2 is invalid. Received: "));
            case 2:
                if ("layout/activity_bluetooth_help_0".equals(tag)) {
                    return new ActivityBluetoothHelpBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for activity_bluetooth_help is invalid. Received: "));
            case 3:
                if ("layout/activity_futura2_alerts_0".equals(tag)) {
                    return new ActivityFutura2AlertsBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for activity_futura2_alerts is invalid. Received: "));
            case 4:
                if ("layout/activity_splash_screen_0".equals(tag)) {
                    return new ActivitySplashScreenBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for activity_splash_screen is invalid. Received: "));
            case 5:
                if ("layout/edit_pick_up_time_main_0".equals(tag)) {
                    return new EditPickUpTimeMainBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for edit_pick_up_time_main is invalid. Received: "));
            case 6:
                if ("layout/fragment_ble_car_status_panel_0".equals(tag)) {
                    return new FragmentBleCarStatusPanelBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for fragment_ble_car_status_panel is invalid. Received: "));
            case 7:
                if ("layout/fragment_car_status_panel_0".equals(tag)) {
                    return new FragmentCarStatusPanelBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for fragment_car_status_panel is invalid. Received: "));
            case 8:
                // For futura2_settings, the tag chooses between the default binding and the German
                // variant. Both share case 8 because they share one resource id.
                if ("layout/futura2_settings_0".equals(tag)) {
                    return new Futura2SettingsBindingImpl(view);
                }
                if ("layout-de/futura2_settings_0".equals(tag)) {
                    return new Futura2SettingsBindingDeImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for futura2_settings is invalid. Received: "));
            case 9:
                if ("layout/item_ble_help_section_0".equals(tag)) {
                    return new ItemBleHelpSectionBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for item_ble_help_section is invalid. Received: "));
            case 10:
                if ("layout/item_ble_scanning_0".equals(tag)) {
                    // Bind the item's child views, then schedule the first rebind
                    Object[] bindings = ItemBleScanningBindingImpl.mapBindings(component, view);
                    // The array from mapBindings is indexed by binding slot: 0 is the container, 1
                    // the device name, 2 the serial number and 3 an ImageView.
                    TextView bleDeviceName = (TextView) bindings[1];
                    LinearLayout bleItemContainer = (LinearLayout) bindings[0];
                    ImageView imageView = (ImageView) bindings[3];
                    TextView deviceSerialNumber = (TextView) bindings[2];
                    ItemBleScanningBindingImpl binding = new ItemBleScanningBindingImpl(view, bleDeviceName, bleItemContainer, deviceSerialNumber);
                    // Every dirty bit is set while construction is under way. The value is
                    // replaced by 2L under the binding's own monitor before invalidateAll is
                    // called.
                    binding.mDirtyFlags = -1L;
                    // The child views' tags were needed only for mapBindings to find them, so they
                    // are cleared here and carry no binding marker afterwards.
                    binding.bleDeviceName.setTag(null);
                    binding.bleItemContainer.setTag(null);
                    binding.deviceSerialNumber.setTag(null);
                    // Storing the binding on the root view under R.id.dataBinding means a later
                    // lookup on this view finds this same instance instead of creating another.
                    view.setTag(R.id.dataBinding, binding);
                    // Locking on the binding orders this write with any other thread that
                    // synchronizes on the same object.
                    synchronized (binding) {
                        binding.mDirtyFlags = 2L;
                    }
                    binding.invalidateAll();
                    return binding;
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for item_ble_scanning is invalid. Received: "));
            case 11:
                if ("layout/row_pb1_notification_0".equals(tag)) {
                    return new RowPb1NotificationBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for row_pb1_notification is invalid. Received: "));
            case 12:
                if ("layout/row_state_seek_bar_0".equals(tag)) {
                    return new RowStateSeekBarBindingImpl(view);
                }
                throw new IllegalArgumentException(ViewModelProvider$Factory.m(tag, "The tag for row_state_seek_bar is invalid. Received: "));
            default:
                // This is reached only if the lookup table yields a number that has no case here.
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] viewArr, int i) {
        // Handles layouts whose root is several views. It returns null for an empty array, an
        // unknown layout or a first view that has a tag, and throws only when a known layout's
        // first view has no tag.
        if (viewArr.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * The names of the binding variables are not kept; only their ids are used.
     */
    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // Returns 0, which no real resource id takes, for a null or unknown tag; for example,
        // "layout-de/futura2_settings_0" gives R.layout.futura2_settings.
        if (str == null || (num = (Integer) DataBinderMapperImpl$InnerLayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }
}
