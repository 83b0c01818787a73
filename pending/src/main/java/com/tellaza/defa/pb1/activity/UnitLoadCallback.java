package com.tellaza.defa.pb1.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tellaza.defa.utility.EmojiProcessor;
import com.tellaza.defa.utility.AutoMigration_19_20;

import com.tellaza.defa.activity.BaseActivity;
import com.tellaza.defa.activity.BaseActivity$OnUnitLoadCallback;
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
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController$5;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore$$ExternalSyntheticLambda0;
import com.google.firebase.crashlytics.internal.metadata.KeysMap;
import com.google.firebase.crashlytics.internal.settings.Settings;
import com.google.firebase.crashlytics.internal.settings.Settings$FeatureFlagData;
import com.tellaza.defa.utility.Store;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader$1;
import com.jakewharton.rxbinding2.widget.TextViewTextObservable;
import com.lexus.comfortplus.R;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObserverResourceWrapper;
import io.reactivex.schedulers.Timed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import com.tellaza.defa.utility.ExceptionsKt;

import kotlinx.coroutines.scheduling.TaskContextImpl;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.helpers.SubstituteLogger;

/**
 * One type serves many unrelated callback interfaces. classId picks the branch each method takes,
 * and owner holds the object that branch casts to. A classId paired with the wrong owner type
 * fails with ClassCastException.
 */
public final class UnitLoadCallback implements TaskCallback, BaseActivity$OnUnitLoadCallback, GenericTask$ResponseCallback, Factory, AnalyticsEventReceiver, BreadcrumbSource, Continuation, OnSuccessListener, OnFailureListener, OnCanceledListener, ObjectConstructor, Function, Predicate, Consumer, ILoggerFactory {

	public final int classId;
	/**
	 * Not final, because registerBreadcrumbHandler replaces it after construction.
	 */
	public Object owner;

	public UnitLoadCallback(Object obj, int i) {
        this.classId = i;
        this.owner = obj;
    }

	private final void onUnitLoadStartHelper() {
	}

	/**
	 * Builds {"name": str, "parameters": {...}} from the bundle. For example, name "x" with key
	 * a=1 gives {"name":"x","parameters":{"a":1}}. A NaN or infinite double value makes put throw
	 * JSONException.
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

    @Override
    public final void accept(Object obj) {
        ((ObserverResourceWrapper) this.owner).setResource((Disposable) obj);
    }

    @Override
    public final Object apply(Object obj) {
        int i = this.classId;
        Object target = this.owner;
        switch (i) {
            case 22:
                Object[] objArr = (Object[]) obj;
                int length = objArr.length;
                if (length != 2) {
                    throw new IllegalArgumentException("Array of size 2 expected but got ".concat(String.valueOf(length)));
                }
                Object first = objArr[0];
                Object second = objArr[1];
                return ((BiFunction) target).apply(first, second);
            case 24:
                Collections.sort((List) obj, (Comparator) target);
                return (List) obj;
            case 25:
                TimeUnit timeUnit = (TimeUnit) target;
                return new Timed(obj, Scheduler.now(timeUnit), timeUnit);
            default:
                // The mapper in owner must return a non-null Iterable, or requireNonNull throws.
                Iterable iterable = (Iterable) ((Function) target).apply(obj);
                Functions.requireNonNull(iterable, "The mapper returned a null Iterable");
                return new TextViewTextObservable(iterable, 3);
        }
    }

    @Override
    public final Object construct() {
        Constructor constructor = (Constructor) this.owner;
        try {
            // A null varargs array means no arguments are passed.
            return constructor.newInstance(null);
        } catch (InstantiationException e) {
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e);
        } catch (InvocationTargetException e) {
            // The constructor's own exception becomes the cause, not the reflection wrapper.
            throw new RuntimeException("Failed to invoke " + constructor + " with no args", e.getTargetException());
        } catch (IllegalAccessException e) {
            // Not expected, since get() makes the constructor accessible before wrapping it.
            throw new AssertionError(e);
        }
    }

    /**
     * Any non-null entry in owner for the exact type or the raw type makes this throw
     * ClassCastException before any constructor is tried.
     */
    public final ObjectConstructor get(TypeToken typeToken) {
        UnitLoadCallback noArgsConstructor;
        ObjectConstructor objectConstructor = null;
        Type type = typeToken.getType();
        Class<?> rawType = typeToken.getRawType();
        Map map = (Map) this.owner;
        if (map.get(type) != null) {
            throw new ClassCastException();
        }
        if (map.get(rawType) != null) {
            throw new ClassCastException();
        }
        try {
            // A declared no-arg constructor wins over every collection fallback. setAccessible
            // lets private constructors be used too.
            Constructor<?> declaredConstructor = rawType.getDeclaredConstructor(new Class[0]);
            if (!declaredConstructor.isAccessible()) {
                declaredConstructor.setAccessible(true);
            }
            noArgsConstructor = new UnitLoadCallback(declaredConstructor, 20);
        } catch (NoSuchMethodException e) {
            noArgsConstructor = null;
        }
        if (noArgsConstructor != null) {
            return noArgsConstructor;
        }
        if (Collection.class.isAssignableFrom(rawType)) {
            // SortedSet is tested before Set, and ConcurrentNavigableMap before ConcurrentMap.
            // Otherwise the broader check would match first.
            if (SortedSet.class.isAssignableFrom(rawType)) {
                return new JsonReader$1(1);
            }
            if (EnumSet.class.isAssignableFrom(rawType)) {
                return new Store(type, 20);
            }
            if (Set.class.isAssignableFrom(rawType)) {
                return new JsonReader$1(2);
            }
            if (Queue.class.isAssignableFrom(rawType)) {
                return new JsonReader$1(3);
            }
            return new JsonReader$1(4);
        } else {
            if (Map.class.isAssignableFrom(rawType)) {
                if (ConcurrentNavigableMap.class.isAssignableFrom(rawType)) {
                    return new JsonReader$1(5);
                } else if (ConcurrentMap.class.isAssignableFrom(rawType)) {
                    objectConstructor = new AutoMigration_19_20(26);
                } else if (SortedMap.class.isAssignableFrom(rawType)) {
                    objectConstructor = new AutoMigration_19_20(27);
                } else {
                    // A parameterized Map whose key type is not String takes case 28. String keys
                    // and raw Maps take case 29.
                    if ((type instanceof ParameterizedType) && !String.class.isAssignableFrom(TypeToken.get(((ParameterizedType) type).getActualTypeArguments()[0]).getRawType())) {
                        objectConstructor = new AutoMigration_19_20(28);
                    } else {
                        objectConstructor = new AutoMigration_19_20(29);
                    }
                }
            }
            // Types with no no-arg constructor that are neither Collection nor Map end here.
            return objectConstructor != null ? objectConstructor : new EmojiProcessor(type, rawType);
        }
    }

    public final Map getKeys() {
        Map unmodifiableMap;
        KeysMap keysMap = (KeysMap) ((AtomicMarkableReference) this.owner).getReference();
        // The copy is taken under the map's lock, so callers get a read-only snapshot that later
        // writes do not change.
        synchronized (keysMap) {
            unmodifiableMap = Collections.unmodifiableMap(new HashMap(keysMap.keys));
        }
        return unmodifiableMap;
    }

    @Override
    public final Logger getLogger(String str) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.owner;
        SubstituteLogger substituteLogger = (SubstituteLogger) concurrentHashMap.get(str);
        if (substituteLogger == null) {
            SubstituteLogger newLogger = new SubstituteLogger(str);
            // If another thread stored a logger first, putIfAbsent returns it and that one is
            // used. Each name maps to one logger.
            substituteLogger = (SubstituteLogger) concurrentHashMap.putIfAbsent(str, newLogger);
            if (substituteLogger == null) {
                return newLogger;
            }
        }
        return substituteLogger;
    }

    @Override
    public final void onAuthFail() {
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
        switch (this.classId) {
            case 0:
                ((MapActivity) this.owner).authenticationFailure();
                return;
            case 2:
                ((PB1Activity) ((SecurityPanel) ((AddAccessoryClickListener) this.owner).owner).getContext()).authenticationFailure();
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
     * Cancel, failure and success all count the latch down. A waiter is released whatever the
     * outcome.
     */
    @Override
    public final void onCanceled() {
        ((CountDownLatch) this.owner).countDown();
    }

    @Override
    public final void onEvent(String str, Bundle bundle) {
        String serialized;
        CrashlyticsCore$$ExternalSyntheticLambda0 receiver = (CrashlyticsCore$$ExternalSyntheticLambda0) this.owner;
        // owner is null until registerBreadcrumbHandler runs, so earlier events are dropped.
        if (receiver != null) {
            try {
                serialized = serializeEvent(str, bundle);
            } catch (JSONException unused) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
                serialized = null;
            }
            if (serialized != null) {
                // The breadcrumb is the serialized JSON prefixed with "$A$:". Its time is relative
                // to core start, e.g. start 1000 ms and now 4500 ms gives 3500.
                final String concat = "$A$:".concat(serialized);
                final CrashlyticsCore crashlyticsCore = receiver.f$0;
                final long currentTimeMillis = System.currentTimeMillis() - crashlyticsCore.startTime;
                final CrashlyticsController crashlyticsController = crashlyticsCore.controller;
                CrashlyticsController$5 logTask = new CrashlyticsController$5(crashlyticsController, currentTimeMillis, concat);
                // The log write is handed to the controller's background worker.
                crashlyticsController.backgroundWorker.submit(logTask);
            }
        }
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
        switch (this.classId) {
            case 0:
                ExceptionsKt.hideProgressDialog();
                return;
            case 2: {
                final SecurityPanel securityPanel = (SecurityPanel) ((AddAccessoryClickListener) this.owner).owner;
                securityPanel.taskComplete();
                securityPanel.speedLimitItem.setOnClickListener(securityPanel.speedLimitListener);
                if (!securityPanel.isLoading()) {
                    securityPanel.updateState();
                }
                final PB1DashboardActivity dashboard = securityPanel.securityStateChangeCallback;
                dashboard.runOnUiThread(new DashboardRunnable(dashboard, 0));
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
                dashboard.runOnUiThread(new DashboardRunnable(dashboard, 0));
                return;
            }
            case 4: {
                final WarmUpPanel warmUpPanel = (WarmUpPanel) this.owner;
                warmUpPanel.taskComplete();
                warmUpPanel.invalidate();
                if (!warmUpPanel.isLoading()) {
                    final PB1DashboardActivity dashboard = warmUpPanel.onWarmUpStateChangedCallback;
                    dashboard.runOnUiThread(new DashboardRunnable(dashboard, 1));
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
            // updateState runs even while loading, but the panel is re-enabled only when idle.
            default: {
                AlarmPanel alarmPanel = (AlarmPanel) this.owner;
                alarmPanel.taskComplete();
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
                mapActivity.unitOffline();
                if (str != null && !str.equals("")) {
                    reason = " (" + str + ")";
                } else {
                    reason = "";
                }
                ExceptionsKt.displayToast(mapActivity, mapActivity.getString(R.string.data_unavailable) + reason);
                return;
            case 2:
                AddAccessoryClickListener addAccessoryClickListener = (AddAccessoryClickListener) this.owner;
                ((BaseActivity) ((SecurityPanel) addAccessoryClickListener.owner).getContext()).unitOffline();
                ExceptionsKt.displayToast(((SecurityPanel) addAccessoryClickListener.owner).getContext(), str);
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
                editCalendarEventActivity.setResult(0);
                editCalendarEventActivity.unitOffline();
                return;
            case 7:
                PlaceSearchActivity placeSearchActivity = (PlaceSearchActivity) ((AccessoryInfoRowClickListener) this.owner).owner;
                ExceptionsKt.showProgressDialog(placeSearchActivity, placeSearchActivity.getResources().getString(R.string.unknown_error));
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
        int i = this.classId;
        Object obj = this.owner;
        switch (i) {
            case 0:
                MapActivity mapActivity = (MapActivity) obj;
                ExceptionsKt.showProgressDialog(mapActivity, mapActivity.getString(R.string.loading));
                return;
            case 2:
                AddAccessoryClickListener addAccessoryClickListener = (AddAccessoryClickListener) obj;
                ((SecurityPanel) addAccessoryClickListener.owner).taskStart();
                ((SecurityPanel) addAccessoryClickListener.owner).speedLimitItem.setOnClickListener(null);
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
                mapActivity.updateCoordinates();
                if (mapActivity.unitPosition == null) {
                    ExceptionsKt.displayToast(mapActivity, mapActivity.getString(R.string.data_unavailable));
                    return;
                }
                mapActivity.updateMarker();
                mapActivity.updateCameraPosition();
                mapActivity.fetchAddressFromUnit();
                return;
            case 2:
                ((BaseActivity) ((SecurityPanel) ((AddAccessoryClickListener) this.owner).owner).getContext()).unitOnline();
                return;
            case 3:
                ((BaseActivity) ((SecurityPanel) this.owner).getContext()).unitOnline();
                return;
            case 4:
                String str = (String) obj;
                WarmUpPanel warmUpPanel = (WarmUpPanel) this.owner;
                ((BaseActivity) warmUpPanel.getContext()).unitOnline();
                // A warning is shown only for a non-empty returned string.
                if (str != null && str.length() > 0) {
                    ExceptionsKt.showAlertDialog(warmUpPanel.getContext(), warmUpPanel.getContext().getString(R.string.warning), str);
                    return;
                }
                return;
            case 6:
                EditCalendarEventActivity editCalendarEventActivity = (EditCalendarEventActivity) this.owner;
                // -1 is Activity.RESULT_OK. The failure path sets 0, RESULT_CANCELED.
                editCalendarEventActivity.setResult(-1);
                editCalendarEventActivity.unitOnline();
                return;
            case 7:
                ((PlaceSearchActivity) ((AccessoryInfoRowClickListener) this.owner).owner).startActivity(SwitchySettingsActivity.class, true);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onUnitLoadComplete() {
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
     * Only settings_version 3 is parsed field by field. Any other version logs an error and uses
     * the defaults built from owner. getInt throws JSONException when settings_version is absent.
     */
    public final Settings parseSettingsJson(JSONObject jSONObject) throws JSONException {
        AutoMigration_19_20 transform;
        int i = jSONObject.getInt("settings_version");
        switch (i) {
            case 3:
                transform = new AutoMigration_19_20(21);
                break;
            default:
                Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + i + ". Using default settings values.", null);
                transform = new AutoMigration_19_20(20);
                break;
        }
        AutoMigration_19_20 defaultsSource = (AutoMigration_19_20) this.owner;
        Settings settings;
        switch (transform.$r8$classId) {
            case 20:
                settings = AutoMigration_19_20.defaultSettings(defaultsSource);
                break;
            default: {
                jSONObject.optInt("settings_version", 0);
                // Defaults when keys are absent: cache 3600 s, upload rate 10.0 per minute,
                // backoff base 1.2, step 60 s.
                int cacheDuration = jSONObject.optInt("cache_duration", 3600);
                double uploadRate = jSONObject.optDouble("on_demand_upload_rate_per_minute", 10.0);
                double backoffBase = jSONObject.optDouble("on_demand_backoff_base", 1.2);
                int backoffStepDuration = jSONObject.optInt("on_demand_backoff_step_duration_seconds", 60);
                TaskContextImpl sessionData;
                if (jSONObject.has("session")) {
                    int maxCustomExceptionEvents = jSONObject.getJSONObject("session").optInt("max_custom_exception_events", 8);
                    sessionData = new TaskContextImpl(maxCustomExceptionEvents);
                } else {
                    // With no "session" object, the limit falls back to 8, the same default used
                    // inside "session".
                    int maxCustomExceptionEvents = new JSONObject().optInt("max_custom_exception_events", 8);
                    sessionData = new TaskContextImpl(maxCustomExceptionEvents);
                }
                // "features" is required here and getJSONObject throws if it is missing. The two
                // flags default to true and false.
                JSONObject features = jSONObject.getJSONObject("features");
                boolean collectReports = features.optBoolean("collect_reports", true);
                boolean collectAnrs = features.optBoolean("collect_anrs", false);
                Settings$FeatureFlagData featureFlagData = new Settings$FeatureFlagData(collectReports, collectAnrs);
                // 1000L keeps the multiplication in long. As an int, any cache_duration above
                // 2147483 s would overflow. Example: the default 3600 s sets expiry 3600000 ms
                // after now.
                long expiresAt = jSONObject.has("expires_at") ? jSONObject.optLong("expires_at")
                        : System.currentTimeMillis() + cacheDuration * 1000L;
                settings = new Settings(expiresAt, sessionData, featureFlagData, uploadRate, backoffBase, backoffStepDuration);
                break;
            }
        }
        return settings;
    }

    @Override // com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
    public final void registerBreadcrumbHandler(CrashlyticsCore$$ExternalSyntheticLambda0 receiver) {
        this.owner = receiver;
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
        }
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        return ((Class) this.owner).isInstance(obj);
    }

    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        return ((Callable) this.owner).call();
    }

    @Override
    public final String toString() {
        switch (this.classId) {
            case 21:
                return ((Map) this.owner).toString();
            default:
                return super.toString();
        }
    }

	/**
	 * Id 19 creates a latch with count 1, and id 28 creates the map that getLogger casts. Other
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

	/**
	 * KeysMap gets 8192 when z is true, else 1024, and starts unmarked.
	 */
	public UnitLoadCallback(boolean z) {
		int i = 1024;
		this.classId = 16;
		new AtomicReference();
		if (z) {
			i = 8192;
		}
		this.owner = new AtomicMarkableReference(new KeysMap(i), false);
	}

	/**
	 * Only the time unit is stored. Case 25 of apply reads the time through the static
	 * Scheduler.now.
	 */
	public UnitLoadCallback(TimeUnit timeUnit, Scheduler scheduler) {
		this.classId = 25;
		this.owner = timeUnit;
	}

	@Override
	public final Object get() {
        switch (this.classId) {
            case 11:
                return this.owner;
            default:
                // Outside id 11, owner must be a UnitLoadCallback whose own owner is a Context. A
                // new SchemaManager is built on every call.
                Context context = (Context) ((UnitLoadCallback) this.owner).owner;
                Integer num = SchemaManager.SCHEMA_VERSION;
                return new SchemaManager(num, context, "com.google.android.datatransport.events");
        }
    }
}
