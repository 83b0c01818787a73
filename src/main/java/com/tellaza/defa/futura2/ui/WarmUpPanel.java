/*
 * Expandable dashboard panel for warm-up mode. It offers ON, TIMER and OFF, and holds a list of
 * pickup times. Picking a state saves the mapped HeatingSetting through the presenter's repository
 * and writes its code to the device. updateHeatingMode later shows the mode and uses two flags to
 * decide whether to expand or collapse. The edit button switches the list between view and edit
 * mode.
 */
package com.tellaza.defa.futura2.ui;

import android.widget.Button;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenter;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenterConsumer;
import com.tellaza.defa.futura2.adapter.PickupTimesAdapter;
import com.tellaza.defa.futura2.fragment.generalStatus.WarmUpStatusFragment;
import com.tellaza.defa.futura2.model.HeatingSetting;
import com.tellaza.defa.ui.buttonpanels.SliderPanel;
import com.tellaza.defa.ui.seekbar.OnStateChangedListener;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;
import com.lexus.comfortplus.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class WarmUpPanel extends SliderPanel implements OnStateChangedListener {

    @BindView(R.id.pickuptimes_list_view) RecyclerView pickupTimesList;
    @BindView(R.id.ble_pickuptimes_edit) Button edit;

    public final PickupTimesAdapter adapter;
    /**
     * Set after a user pick, so the next updateHeatingMode expands for TIMER and collapses
     * otherwise, once.
     */
    public boolean doToggleExpand;
    public boolean editMode;
    public final Futura2DashboardActivity listener;
    /**
     * Set when the panel is built with doExpand, so the first updateHeatingMode expands it once.
     */
    public boolean doExpand;

    public WarmUpPanel(Futura2DashboardActivity activity, Futura2DashboardActivity listener, Futura2DashboardActivity panelContainer, boolean doExpand) {
        // The label order fixes the positions that onStateChanged receives: ON is 0, TIMER is 1
        // and OFF is 2.
        super(activity, new String[]{activity.getString(R.string.on).toUpperCase(), activity.getString(R.string.timer).toUpperCase(), activity.getString(R.string.off).toUpperCase()},
                activity.getString(R.string.comfort_plus), R.drawable.icon_warmup_inactive, R.layout.blewarmup_expandable_panel, panelContainer);

        // Binding has to come first, because pickupTimesList and edit are null until it runs.
        ButterKnife.bind(this, this);

        this.listener = listener;

        adapter = new PickupTimesAdapter();
        adapter.pickupTimes = new ArrayList<>();
        adapter.context = getContext();
        // PickUpTimeViewHolder reaches the dashboard activity and presenter through this link.
        adapter.listener = this;
        pickupTimesList.setAdapter(adapter);

        // Lay out the list of pickup times vertically
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pickupTimesList.setLayoutManager(layoutManager);

        setOnStateChangeListener(this);

        // Exactly one of the two flags starts true: the first update either forces expansion or
        // follows the chosen mode.
        if (doExpand) {
            this.doExpand = true;
            this.doToggleExpand = false;
        } else {
            this.doExpand = false;
            this.doToggleExpand = true;
        }

        setIconDefaultVisibility(INVISIBLE);
        edit.setBackgroundColor(getResources().getColor(R.color.dark_grey));
    }

    @Override
    public final void onStateChanged(int position) {
        Futura2DashboardPresenter presenter = listener.presenter;

        // Get the heating setting from the button pressed
        HeatingSetting heatingSetting;
        // Positions outside 0 to 3 fall back to ON.
        switch (position) {
            case 0:
                heatingSetting = HeatingSetting.ON;
                break;
            case 1:
                heatingSetting = HeatingSetting.TIMER;
                break;
            case 2:
                heatingSetting = HeatingSetting.OFF;
                break;
            case 3:
                heatingSetting = HeatingSetting.ON_UNTIL_IGNITION;
                break;
            default:
                heatingSetting = HeatingSetting.ON;
                break;
        }

        // For example, picking position 0 on a device that is not always-on writes 0x03 rather
        // than 0x01.
        if (heatingSetting.equals(HeatingSetting.ON))
            if (!presenter.device.isAlwaysOn()) // Without always-on, ON means ON UNTIL IGNITION
                heatingSetting = HeatingSetting.ON_UNTIL_IGNITION;

        //update DB
        SystemUtils$$ExternalSyntheticLambda0 func1 = new SystemUtils$$ExternalSyntheticLambda0(presenter, 9, heatingSetting);
        // Saves the chosen setting locally, through the repository transaction, before the device
        // write.
        presenter.repository.executeTransaction(func1);

        //update warm-up mode
        byte b = (byte)heatingSetting.code;
        byte[] data = {b};
        final String macAddress = presenter.macAddress;
        DBCharacteristic characteristic = DBCharacteristic.WarmUpMode;
        // Errors go to the presenter consumer with code 1.
        Disposable disposable = presenter.api.write(macAddress, characteristic, data)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(12),
                        new Futura2DashboardPresenterConsumer(presenter, 1));
        presenter.disposable.add(disposable);

        doToggleExpand = true;
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);

        edit.setEnabled(isEnabled);
    }

    public final void updateHeatingMode(int position) {
        super.setState(position);

        // doToggleExpand takes precedence over doExpand; if both are true, doExpand waits for a
        // later update.
        if (doToggleExpand) {
            // For example, a user pick of TIMER followed by updateHeatingMode(1) expands a
            // collapsed panel, and updateHeatingMode(2) then collapses it only if the flag was set
            // again.
            if (position == 1) { // if TIMER
                if (!this.expanded)
                    toggleExpanded();
            } else {
                if (this.expanded)
                    toggleExpanded();
            }

            doToggleExpand = false;
        } else if (doExpand) {
            if (!this.expanded)
                toggleExpanded();

            doExpand = false;
        }
    }

    @OnClick(R.id.ble_pickuptimes_edit)
    public void edit() {
        // Each call flips the mode, so two taps return the button text and the list to their
        // earlier state.
        editMode = !editMode;

        edit.setText(editMode ? getContext().getString(R.string.done) : getContext().getString(R.string.edit));

        adapter.editMode = editMode;
        // Rebinds every row so the holders get the new mode.
        adapter.notifyDataSetChanged();
    }

    @Override public Class<? extends Fragment> getDefaultStatusPanelClass() {
        return WarmUpStatusFragment.class;
    }

}
