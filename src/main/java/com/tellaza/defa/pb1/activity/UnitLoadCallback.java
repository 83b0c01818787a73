/*
 * Sends callbacks from many tasks and libraries to one target object, choosing the behaviour by
 * the integer classId and casting owner to the type that id expects. onTaskStart, onTaskSuccess,
 * onTaskFail, onTaskComplete and onAuthenticationFailed handle ids 0, 2, 3, 4, 6, 7 and 9, and
 * treat every other id as an AlarmPanel. The unit-load hooks and onAuthFail treat id 5 as an
 * AccessoriesActivity and other ids as a SwitchyNotificationSettingsActivity wherever they touch
 * owner. The remaining methods, apart from toString, ignore classId and treat owner as a latch, a
 * constructor, a class, a callable or an observer wrapper. If classId and the type of owner do not
 * match, a ClassCastException is thrown at the first callback that casts it.
 */
package com.tellaza.defa.pb1.activity;

import android.os.Bundle;

import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.BaseActivity.OnUnitLoadCallback;
import com.tellaza.defa.pb1.ui.buttonpanels.AddAccessoryClickListener;
import com.tellaza.defa.pb1.ui.buttonpanels.SecurityPanel;
import com.tellaza.defa.pb1.ui.buttonpanels.WarmUpPanel;
import com.tellaza.defa.switchy.activity.AccessoriesActivity;
import com.tellaza.defa.pb1.activity.AccessoryInfoRowClickListener;
import com.tellaza.defa.switchy.activity.EditCalendarEventActivity;
import com.tellaza.defa.switchy.activity.PlaceSearchActivity;
import com.tellaza.defa.switchy.activity.SwitchyActivity;
import com.tellaza.defa.switchy.activity.SwitchyNotificationSettingsActivity;
import com.tellaza.defa.switchy.activity.SwitchySettingsActivity;
import com.tellaza.defa.switchy.activity.ZoneControlActivity;
import com.tellaza.defa.switchy.adapter.ControlViewPresetListAdapter;
import com.tellaza.defa.switchy.task.GenericTask$ResponseCallback;
import com.tellaza.defa.switchy.ui.featurepanels.AlarmPanel;
import com.tellaza.defa.task.AlertsGetListTask;
import com.tellaza.defa.task.TaskCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.tellaza.defa.utility.Store;
import com.google.gson.internal.ObjectConstructor;
import com.lexus.comfortplus.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.operators.observable.ObserverResourceWrapper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import com.tellaza.defa.utility.ExceptionsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class UnitLoadCallback implements TaskCallback, OnUnitLoadCallback, GenericTask$ResponseCallback, Continuation, OnSuccessListener, OnFailureListener, OnCanceledListener, ObjectConstructor, Predicate, Consumer {

	/**
	 * Chooses the branch in every switch below; fixed at construction.
	 */
	public final int classId;
	/**
	 * Target whose type depends on classId; not final, and left null by the int-only constructor
	 * for ids other than 19 and 28.
	 */
	public Object owner;

	public UnitLoadCallback(Object obj, int i) {
        this.classId = i;
        this.owner = obj;
    }

	private final void onUnitLoadStartHelper() {
	}

	/**
	 * Example: name "open" with a bundle holding count=2 gives
	 * {"name":"open","parameters":{"count":2}}. A null bundle throws from keySet, and a value
	 * JSONObject rejects surfaces as JSONException.
	 */
	public static String serializeEvent(String str, Bundle bundle) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        Iterator<String> it = bundle.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            parameters.put(key, bundle.get(key));
        }
        event.put("name", str);
        event.put("parameters", parameters);
        return event.toString();
    }

    /**
     * Hands the Disposable to the observer wrapper held in owner.
     */
    @Override
    public final void accept(Object obj) {
        ((ObserverResourceWrapper) this.owner).setResource((Disposable) obj);
    }

    @Override
    public final Object construct() {
        Constructor constructor = (Constructor) this.owner;
        // Passing null as the varargs array calls a no-argument constructor. A constructor that
        // throws is reported with its own exception as the cause, not the reflective wrapper. An
        // access failure is treated as impossible and raised as an AssertionError.
        try {
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public final void onAuthFail() {
        // Id 5 reports to an AccessoriesActivity; any other id first hides the progress dialog and
        // then reports to a SwitchyNotificationSettingsActivity.
        switch (this.classId) {
            case 5:
                ((AccessoriesActivity) this.owner).authenticationFailure();
                return;
            default:
                ExceptionsKt.hideProgressDialog();
                ((SwitchyNotificationSettingsActivity) this.owner).authenticationFailure();
                return;
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        // Each id reaches the activity behind the panel, listener or adapter held in owner. Id 2
        // goes through the listener's target SecurityPanel to its context, id 7 through the
        // listener's owner, and id 9 through the adapter's fragment; unlisted ids are treated as
        // an AlarmPanel.
        switch (this.classId) {
            case 0:
                ((MapActivity) this.owner).authenticationFailure();
                return;
            case 2:
                ((PB1Activity) ((SecurityPanel) ((AddAccessoryClickListener) this.owner).target).getContext()).authenticationFailure();
                return;
            case 3:
                ((PB1Activity) ((SecurityPanel) this.owner).getContext()).authenticationFailure();
                return;
            case 4:
                ((PB1Activity) ((WarmUpPanel) this.owner).getContext()).authenticationFailure();
                return;
            case 6:
                ((EditCalendarEventActivity) this.owner).authenticationFailure();
                return;
            case 7:
                ((PlaceSearchActivity) ((AccessoryInfoRowClickListener) this.owner).owner).authenticationFailure();
                return;
            case 9:
                ((ZoneControlActivity) ((ControlViewPresetListAdapter) this.owner).fragment.getActivity()).authenticationFailure();
                return;
            default:
                ((SwitchyActivity) ((AlarmPanel) this.owner).getContext()).authenticationFailure();
                return;
        }
    }

    /**
     * All three Play Tasks listeners count the latch down, so a thread waiting on it is released
     * whether the task succeeds, fails or is cancelled. With the count of 1 set by the id-19
     * constructor, one outcome is enough.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.owner).countDown();
    }

    @Override
    public final void onFailure(Exception exc) {
        ((CountDownLatch) this.owner).countDown();
    }

    @Override
    public final void onSuccess(Object obj) {
        ((CountDownLatch) this.owner).countDown();
    }

    @Override
    public final void onTaskComplete() {
        // Undoes what onTaskStart did for the same id: it hides that id's progress dialog or
        // re-enables the control it disabled.
        switch (this.classId) {
            case 0:
                ExceptionsKt.hideProgressDialog();
                return;
            case 2: {
                final SecurityPanel securityPanel = (SecurityPanel) ((AddAccessoryClickListener) this.owner).target;
                securityPanel.taskComplete();
                // Restores the click listener that onTaskStart cleared for id 2.
                securityPanel.speedLimitItem.setOnClickListener(securityPanel.speedLimitListener);
                // The state is refreshed only once the panel no longer reports loading.
                if (!securityPanel.isLoading()) {
                    securityPanel.updateState();
                }
                final PB1DashboardActivity dashboard = securityPanel.securityStateChangeCallback;
                // The status page switch is posted to the UI thread; the security ids pass 0 and
                // the warm-up id passes 1.
                dashboard.runOnUiThread(new StatusPanelPageSwitcher(dashboard, 0));
                return;
            }
            case 3: {
                final SecurityPanel securityPanel = (SecurityPanel) this.owner;
                securityPanel.taskComplete();
                securityPanel.speedLimitSwitch.setEnabled(true);
                if (!securityPanel.isLoading()) {
                    securityPanel.updateState();
                }
                final PB1DashboardActivity dashboard = securityPanel.securityStateChangeCallback;
                dashboard.runOnUiThread(new StatusPanelPageSwitcher(dashboard, 0));
                return;
            }
            case 4: {
                final WarmUpPanel warmUpPanel = (WarmUpPanel) this.owner;
                warmUpPanel.taskComplete();
                warmUpPanel.invalidate();
                // While the panel is still loading, it stays disabled until a later completion
                // finds it idle.
                if (!warmUpPanel.isLoading()) {
                    final PB1DashboardActivity dashboard = warmUpPanel.onWarmUpStateChangedCallback;
                    dashboard.runOnUiThread(new StatusPanelPageSwitcher(dashboard, 1));
                    warmUpPanel.setEnabled(true);
                    warmUpPanel.updateState();
                    return;
                }
                return;
            }
            case 6: {
                ExceptionsKt.hideProgressDialog();
                EditCalendarEventActivity editCalendarEventActivity = (EditCalendarEventActivity) this.owner;
                editCalendarEventActivity.finish();
                editCalendarEventActivity.animateBack();
                return;
            }
            case 7:
                ExceptionsKt.hideProgressDialog();
                return;
            case 9:
                ExceptionsKt.hideProgressDialog();
                ((ControlViewPresetListAdapter) this.owner).notifyDataSetChanged();
                return;
            default: {
                AlarmPanel alarmPanel = (AlarmPanel) this.owner;
                alarmPanel.taskComplete();
                // The alarm panel is re-enabled only when idle, but its state is refreshed either
                // way.
                if (!alarmPanel.isLoading()) {
                    alarmPanel.setEnabled(true);
                }
                alarmPanel.updateState();
                return;
            }
        }
    }

    @Override
    public final void onTaskFail(String str) {
        String reason;
        switch (this.classId) {
            case 0:
                MapActivity mapActivity = (MapActivity) this.owner;
                // The unit is marked offline before the toast is shown.
                mapActivity.unitOffline();
                // Example: a reason "timeout" is shown as the unavailable text followed by "
                // (timeout)"; a null or empty reason adds nothing.
                if (str != null && !str.equals("")) {
                    reason = " (" + str + ")";
                } else {
                    reason = "";
                }
                ExceptionsKt.displayToast(mapActivity, mapActivity.getString(R.string.data_unavailable) + reason);
                return;
            case 2:
                AddAccessoryClickListener addAccessoryClickListener = (AddAccessoryClickListener) this.owner;
                ((BaseActivity) ((SecurityPanel) addAccessoryClickListener.target).getContext()).unitOffline();
                ExceptionsKt.displayToast(((SecurityPanel) addAccessoryClickListener.target).getContext(), str);
                return;
            case 3:
                SecurityPanel securityPanel = (SecurityPanel) this.owner;
                ((BaseActivity) securityPanel.getContext()).unitOffline();
                ExceptionsKt.displayToast(securityPanel.getContext(), str);
                return;
            case 4:
                WarmUpPanel warmUpPanel = (WarmUpPanel) this.owner;
                ((BaseActivity) warmUpPanel.getContext()).unitOffline();
                ExceptionsKt.displayToast(warmUpPanel.getContext(), str);
                return;
            case 6:
                EditCalendarEventActivity editCalendarEventActivity = (EditCalendarEventActivity) this.owner;
                // 0 is Activity.RESULT_CANCELED; for the same id, onTaskSuccess sets -1, which is
                // RESULT_OK.
                editCalendarEventActivity.setResult(0);
                editCalendarEventActivity.unitOffline();
                return;
            case 7:
                PlaceSearchActivity placeSearchActivity = (PlaceSearchActivity) ((AccessoryInfoRowClickListener) this.owner).owner;
                // Id 7 shows a generic error and ignores the reason text.
                ExceptionsKt.displayToast(placeSearchActivity, placeSearchActivity.getResources().getString(R.string.unknown_error));
                return;
            case 9:
                ExceptionsKt.displayToast(((ControlViewPresetListAdapter) this.owner).fragment.getActivity(), str);
                return;
            default:
                AlarmPanel alarmPanel = (AlarmPanel) this.owner;
                ExceptionsKt.displayToast(alarmPanel.getContext(), str);
                return;
        }
    }

    @Override
    public final void onTaskStart() {
        // Ids 0, 6, 7 and 9 show a loading dialog that onTaskComplete hides. Ids 2, 3, 4 and the
        // default mark the panel busy and disable its control.
        int i = this.classId;
        Object obj = this.owner;
        switch (i) {
            case 0:
                MapActivity mapActivity = (MapActivity) obj;
                ExceptionsKt.showProgressDialog(mapActivity, mapActivity.getString(R.string.loading));
                return;
            case 2:
                AddAccessoryClickListener addAccessoryClickListener = (AddAccessoryClickListener) obj;
                ((SecurityPanel) addAccessoryClickListener.target).taskStart();
                ((SecurityPanel) addAccessoryClickListener.target).speedLimitItem.setOnClickListener(null);
                return;
            case 3:
                SecurityPanel securityPanel = (SecurityPanel) obj;
                securityPanel.speedLimitSwitch.setEnabled(false);
                securityPanel.taskStart();
                return;
            case 4:
                WarmUpPanel warmUpPanel = (WarmUpPanel) obj;
                warmUpPanel.taskStart();
                warmUpPanel.setEnabled(false);
                return;
            case 6:
                EditCalendarEventActivity editCalendarEventActivity = (EditCalendarEventActivity) obj;
                ExceptionsKt.showProgressDialog(editCalendarEventActivity, editCalendarEventActivity.getString(R.string.loading));
                return;
            case 7:
                PlaceSearchActivity placeSearchActivity = (PlaceSearchActivity) ((AccessoryInfoRowClickListener) obj).owner;
                ExceptionsKt.showProgressDialog(placeSearchActivity, placeSearchActivity.getResources().getString(R.string.loading));
                return;
            case 9:
                ControlViewPresetListAdapter controlViewPresetListAdapter = (ControlViewPresetListAdapter) obj;
                ExceptionsKt.showProgressDialog(controlViewPresetListAdapter.fragment.getActivity(), controlViewPresetListAdapter.getContext().getString(R.string.loading));
                return;
            default:
                AlarmPanel alarmPanel = (AlarmPanel) obj;
                alarmPanel.taskStart();
                alarmPanel.setEnabled(false);
                return;
        }
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        switch (this.classId) {
            case 0:
                MapActivity mapActivity = (MapActivity) this.owner;
                mapActivity.unitOnline();
                // Coordinates are read first because the marker, camera and address steps all use
                // unitPosition and accuracy. If no valid fix was ever read, the map is left as it
                // is and only a toast is shown.
                mapActivity.updateCoordinates();
                if (mapActivity.unitPosition == null) {
                    ExceptionsKt.displayToast(mapActivity, mapActivity.getString(R.string.data_unavailable));
                    return;
                }
                mapActivity.updateMarker();
                mapActivity.updateCameraPosition();
                // The address is fetched last, after the marker exists, because its failure path
                // writes the marker's snippet.
                mapActivity.fetchAddressFromUnit();
                return;
            case 2:
                ((BaseActivity) ((SecurityPanel) ((AddAccessoryClickListener) this.owner).target).getContext()).unitOnline();
                return;
            case 3:
                ((BaseActivity) ((SecurityPanel) this.owner).getContext()).unitOnline();
                return;
            case 4:
                // Id 4 expects a String result; a non-empty one is shown in a warning dialog.
                String str = (String) obj;
                WarmUpPanel warmUpPanel = (WarmUpPanel) this.owner;
                ((BaseActivity) warmUpPanel.getContext()).unitOnline();
                if (str != null && str.length() > 0) {
                    ExceptionsKt.showAlertDialog(warmUpPanel.getContext(), warmUpPanel.getContext().getString(R.string.warning), str);
                    return;
                }
                return;
            case 6:
                EditCalendarEventActivity editCalendarEventActivity = (EditCalendarEventActivity) this.owner;
                editCalendarEventActivity.setResult(-1);
                editCalendarEventActivity.unitOnline();
                return;
            case 7:
                ((PlaceSearchActivity) ((AccessoryInfoRowClickListener) this.owner).owner).startActivity(SwitchySettingsActivity.class, true);
                return;
            // Id 9 and the default do nothing here; their work happens in onTaskComplete.
            default:
                return;
        }
    }

    @Override
    public final void onUnitLoadComplete() {
        // Id 5 also hides the loading dialog that onUnitLoadStart shows for it; the default id
        // shows no dialog, so only the overlay is updated.
        switch (this.classId) {
            case 5:
                ((AccessoriesActivity) this.owner).updateErrorOverlay();
                ExceptionsKt.hideProgressDialog();
                return;
            default:
                ((SwitchyNotificationSettingsActivity) this.owner).updateErrorOverlay();
                return;
        }
    }

    @Override
    public final void onUnitLoadFail() {
        // Both branches hide the progress dialog, so a failed load does not leave it open.
        switch (this.classId) {
            case 5:
                ExceptionsKt.hideProgressDialog();
                return;
            default:
                ExceptionsKt.hideProgressDialog();
                return;
        }
    }

    @Override
    public final void onUnitLoadStart() {
        switch (this.classId) {
            case 5:
                AccessoriesActivity accessoriesActivity = (AccessoriesActivity) this.owner;
                ExceptionsKt.showProgressDialog(accessoriesActivity, accessoriesActivity.getResources().getString(R.string.loading));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUnitLoadSuccess() {
        // A successful load marks the unit online and then fetches alerts. Id 5 passes the
        // activity itself as the task's callback together with 1. Other ids wrap the activity in a
        // Store with 5 and pass 2.
        switch (this.classId) {
            case 5:
                AccessoriesActivity accessoriesActivity = (AccessoriesActivity) this.owner;
                accessoriesActivity.unitOnline();
                new AlertsGetListTask(accessoriesActivity.getApp(), accessoriesActivity, 1).execute();
                return;
            default:
                SwitchyNotificationSettingsActivity switchyNotificationSettingsActivity = (SwitchyNotificationSettingsActivity) this.owner;
                switchyNotificationSettingsActivity.unitOnline();
                new AlertsGetListTask(switchyNotificationSettingsActivity.getApp(), new Store(switchyNotificationSettingsActivity, 5), 2).execute();
                return;
        }
    }

    /**
     * Returns true only when obj is an instance of the Class held in owner; null gives false.
     */
    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        return ((Class) this.owner).isInstance(obj);
    }

    /**
     * The incoming task is ignored; the result is whatever the Callable in owner returns, and any
     * exception it throws propagates out of then.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        return ((Callable) this.owner).call();
    }

    @Override
    public final String toString() {
        // Only id 21, where owner is a Map, prints the map's contents; other ids use Object's
        // default.
        switch (this.classId) {
            case 21:
                return ((Map) this.owner).toString();
            default:
                return super.toString();
        }
    }

	/**
	 * Id 19 creates a latch with count 1, and id 28 an empty concurrent map. Other
	 * ids leave owner null.
	 */
	public UnitLoadCallback(int id) {
		this.classId = id;
		switch (id) {
			case 19:
				this.owner = new CountDownLatch(1);
				return;
			case 28:
				this.owner = new ConcurrentHashMap();
				return;
			default:
				return;
		}
	}

}
