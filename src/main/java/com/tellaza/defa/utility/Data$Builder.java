package com.tellaza.defa.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothManager;
import android.view.View;

import com.tellaza.defa.AppModule;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DaggerAppComponent;
import com.zalsavo.link.model.RecipientGroup;
import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.BaseAlertsActivity;
import com.tellaza.defa.activity.settings.RecipientListActivity;
import com.tellaza.defa.adapter.AlertListAdapter;
import com.tellaza.defa.adapter.RecipientsListAdapter;
import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.NetworkModule;
import com.tellaza.defa.pb1.activity.MapActivity;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.pb1.activity.WarmupSettingsActivity;
import com.tellaza.defa.pb1.activity.WarmupSettingsCallback;
import com.tellaza.defa.pb1.ui.buttonpanels.ConfirmTriggersClickListener;
import com.tellaza.defa.pb1.ui.buttonpanels.FinderPanel;
import com.tellaza.defa.switchy.task.GenericTask;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * mValues holds the object each case reads. As providers: 21 the BluetoothAdapter of the
 * BluetoothManager that provider gives, 22 an RxBluetoothReceiver on the module's context, 23 the
 * app component's SystemUtils, 24 the CoreLinkApi of the network module. As callbacks of the
 * screen, panel or listener it holds: 18 the alert inbox load, 19 the recipient delete, 20 the
 * recipient list load, 25 the map's address lookup, 26 the PB1 pickup times save, 27 the unit load
 * of the warm-up settings, 28 the finder's tracking switch, 29 the alarm triggers save.
 */
public final class Data$Builder implements Provider, TaskCallback, BaseActivity.OnUnitLoadCallback {
    public final int $r8$classId;
    public final Object mValues;
    public final Provider provider;

    public Data$Builder(Object obj, int i) {
        this.$r8$classId = i;
        this.mValues = obj;
        this.provider = null;
    }

    public Data$Builder(AppModule appModule, Provider provider) {
        this.$r8$classId = 21;
        this.mValues = appModule;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.$r8$classId) {
            case 21: {
                // Null when the device has no Bluetooth.
                BluetoothManager manager = (BluetoothManager) this.provider.get();
                return manager != null ? manager.getAdapter() : null;
            }
            case 22: {
                // The receiver listens from the service's start to its end.
                BluetoothService service = (BluetoothService) ((AppModule) this.mValues).application;
                RxBluetoothReceiver receiver = new RxBluetoothReceiver(service);
                service.callbacks.add(receiver);
                return receiver;
            }
            case 23:
                return ((DaggerAppComponent) this.mValues).provideSystemUtilsProvider.get();
            default: {
                CoreLinkApi coreLinkApi = new CoreLinkApi();
                coreLinkApi.application = (DEFALinkApplication) ((NetworkModule) this.mValues).application;
                return coreLinkApi;
            }
        }
    }

    /**
     * The screen a callback reports to: the owner itself, or the screen that shows the owner.
     */
    public final BaseActivity activity() {
        if (this.mValues instanceof ConfirmTriggersClickListener) {
            return (BaseActivity) ((ConfirmTriggersClickListener) this.mValues).securityPanel.getContext();
        }
        if (this.mValues instanceof View) {
            return (BaseActivity) ((View) this.mValues).getContext();
        }
        return (BaseActivity) this.mValues;
    }

    @Override
    public final void onTaskStart() {
        switch (this.$r8$classId) {
            case 28: {
                // The switch waits for the write it started.
                FinderPanel finderPanel = (FinderPanel) this.mValues;
                finderPanel.taskStart();
                finderPanel.positioningSwitch.setEnabled(false);
                return;
            }
            case 29:
                securityCallback().onTaskStart();
                return;
            default:
                onUnitLoadStart();
        }
    }

    /**
     * 29 reports on the security panel whose triggers were saved, as its speed alert switch does.
     */
    public final UnitLoadCallback securityCallback() {
        return new UnitLoadCallback(((ConfirmTriggersClickListener) this.mValues).securityPanel, 3);
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        BaseActivity activity = activity();
        switch (this.$r8$classId) {
            case 18: {
                // The inbox shows the loaded alerts.
                ((BaseAlertsActivity) activity).alertsListView.setAdapter(new AlertListAdapter(activity, (List) obj));
                activity.invalidateOptionsMenu();
                // After a delete the selection mode closes on the reloaded list.
                if (((BaseAlertsActivity) activity).actionMode != null) {
                    ((BaseAlertsActivity) activity).actionMode.finish();
                }
                return;
            }
            case 20: {
                // Each recipient group is wrapped so the list can hand it to the details screen.
                ArrayList recipients = new ArrayList();
                for (Object item : (List) obj) {
                    recipients.add(new com.tellaza.defa.model.RecipientGroup((RecipientGroup) item));
                }
                ((RecipientListActivity) activity).listView.setAdapter(new RecipientsListAdapter(activity, recipients));
                return;
            }
            case 25: {
                MapActivity mapActivity = (MapActivity) activity;
                mapActivity.address = (String) obj;
                mapActivity.updateSnippet();
                return;
            }
            case 26: {
                activity.unitOnline();
                activity.setResult(Activity.RESULT_OK);
                // A warning from the unit (power cable disconnected) is confirmed before leaving.
                String warning = (String) obj;
                if (warning != null && warning.length() > 0) {
                    new AlertDialog.Builder(activity).setTitle(R.string.warning).setMessage(warning)
                            .setPositiveButton(R.string.ok, new SaveClickListener(new UnitLoadCallback(this, 1), 0)).show();
                    return;
                }
                activity.finish();
                activity.animateBack();
                return;
            }
            case 19:
                // The recipient is gone, so its list is shown again.
                activity.startActivity(RecipientListActivity.class, true);
                return;
            default:
                activity.unitOnline();
                return;
        }
    }

    @Override
    public final void onTaskFail(String fail) {
        BaseActivity activity = activity();
        if (this.$r8$classId == 25) {
            MapActivity mapActivity = (MapActivity) activity;
            mapActivity.address = activity.getString(R.string.address_unavailable);
            mapActivity.updateSnippet();
            return;
        }
        if (this.$r8$classId == 26 || this.$r8$classId == 28 || this.$r8$classId == 29) {
            activity.unitOffline();
        }
        ExceptionsKt.displayToast(activity, fail != null ? fail : activity.getString(R.string.unknown_error));
    }

    @Override
    public final void onAuthenticationFailed() {
        onAuthFail();
    }

    @Override
    public final void onTaskComplete() {
        switch (this.$r8$classId) {
            case 28: {
                FinderPanel finderPanel = (FinderPanel) this.mValues;
                finderPanel.taskComplete();
                finderPanel.positioningSwitch.setEnabled(true);
                if (!finderPanel.isLoading()) {
                    finderPanel.updateState();
                }
                return;
            }
            case 29:
                securityCallback().onTaskComplete();
                return;
            default:
                onUnitLoadComplete();
        }
    }

    /**
     * 27: the warm-up settings are read once the unit is loaded.
     */
    @Override
    public final void onUnitLoadSuccess() {
        activity().unitOnline();
        WarmupSettingsCallback callback = new WarmupSettingsCallback((WarmupSettingsActivity) this.mValues);
        new GenericTask(callback, callback).execute();
    }

    @Override
    public final void onUnitLoadFail() {
        BaseActivity activity = activity();
        ExceptionsKt.displayToast(activity, activity.getString(R.string.failed_to_load_unit_data));
        activity.backToSettings();
    }

    @Override
    public final void onUnitLoadStart() {
        BaseActivity activity = activity();
        ExceptionsKt.showProgressDialog(activity, activity.getString(R.string.loading));
    }

    @Override
    public final void onUnitLoadComplete() {
        if (this.$r8$classId == 27) {
            activity().updateErrorOverlay();
        }
        ExceptionsKt.hideProgressDialog();
    }

    @Override
    public final void onAuthFail() {
        activity().authenticationFailure();
    }
}
