package com.tellaza.defa.utility;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.ViewBoundsCheck;
import androidx.work.Operation;
import androidx.work.impl.AutoMigration_19_20;
import androidx.work.impl.utils.futures.SettableFuture;

import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.AppModule;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;
import com.tellaza.defa.pb1.activity.UnitLoadCallback;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.task.TaskCallback;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_EventStoreConfig;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController$2;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.google.gson.Gson;
import com.lexus.comfortplus.R;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.internal.fuseable.SimplePlainQueue;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.queue.MpscLinkedQueue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Provider;

import kotlin.io.CloseableKt;

import org.jboss.netty.util.HashedWheelTimer;

public final class Session implements Operation, Provider, TaskCallback, Factory, SuccessContinuation, Function, SimplePlainQueue {

    public static Session instance;
    public final int classId;
    public Object user;
    public Object environment;

    public Session(int classId, boolean unusedFlag) {
        this.classId = classId;
    }

    public Session(Object user, int classId, Object environment) {
        this.classId = classId;
        this.user = user;
        this.environment = environment;
    }

    public Session(AppModule module, Provider user, Provider environment) {
        this.classId = 6;
        this.user = user;
        this.environment = environment;
    }

    public Session(int classId) {
        this.classId = classId;
        switch (classId) {
            case 10:
                this.user = new AtomicInteger();
                this.environment = new AtomicInteger();
                return;
            case 13: {
                // producer and consumer ends start on the same empty node
                AtomicReference producer = new AtomicReference<>();
                this.user = producer;
                AtomicReference consumer = new AtomicReference<>();
                this.environment = consumer;
                MpscLinkedQueue.LinkedQueueNode node = new MpscLinkedQueue.LinkedQueueNode();
                consumer.lazySet(node);
                producer.getAndSet(node);
                return;
            }
            default:
                this.user = new MutableLiveData();
                this.environment = new SettableFuture();
                markState(Operation.IN_PROGRESS);
                return;
        }
    }

    public Session(FirebaseApp app, FirebaseInstallationsApi installationsApi, ConfigFetchHandler fetchHandler,
            ConfigCacheClient cacheClient, Context context, ConfigMetadataClient metadataClient,
            ScheduledExecutorService executor) {
        this.classId = 11;
        LinkedHashSet listeners = new LinkedHashSet<>();
        this.user = listeners;
        this.environment = new ConfigRealtimeHttpClient(app, installationsApi, fetchHandler, cacheClient, context,
                listeners, metadataClient, executor);
    }

    public Session(CoreLinkApi environment, ObservableCreate.CreateEmitter user) {
        this.classId = 7;
        this.environment = environment;
        this.user = user;
    }

    public Session(ViewBoundsCheck.Callback user) {
        this.classId = 4;
        this.user = user;
        ViewBoundsCheck.BoundFlags flags = new ViewBoundsCheck.BoundFlags();
        flags.mBoundFlags = 0;
        this.environment = flags;
    }

    public Session(Animation user) {
        this.classId = 3;
        this.user = user;
        this.environment = null;
    }

    public Session(Animator environment) {
        this.classId = 3;
        this.user = null;
        this.environment = environment;
    }

    public Session(ArrayList colors, ArrayList offsets) {
        this.classId = 2;
        int size = colors.size();
        this.user = new int[size];
        this.environment = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.user)[i] = (Integer) colors.get(i);
            ((float[]) this.environment)[i] = (Float) offsets.get(i);
        }
    }

    public Session(CrashlyticsController$2 environment, ExecutorService user, String label) {
        this.classId = 9;
        this.environment = environment;
        this.user = user;
    }

    public Session(int startColor, int endColor) {
        this.classId = 2;
        this.user = new int[]{startColor, endColor};
        this.environment = new float[]{0.0F, 1.0F};
    }

    public Session(int startColor, int centerColor, int endColor) {
        this.classId = 2;
        this.user = new int[]{startColor, centerColor, endColor};
        this.environment = new float[]{0.0F, 0.5F, 1.0F};
    }

    @SuppressLint("CommitPrefEdits")
    public static synchronized Session getInstance(Context context) {
        if (instance == null) {
            Session session = new Session(1, false);
            session.user = PreferenceManager.getDefaultSharedPreferences(context);
            session.environment = ((SharedPreferences)(session.user)).edit();
            instance = session;
        }
        return instance;
    }

    @SuppressLint("ApplySharedPref")
    public void addOrUpdateBoolean(String key, boolean value) {
        synchronized (this) {
            if ((SharedPreferences.Editor) this.environment != null) {
                ((SharedPreferences.Editor) this.environment).putBoolean(key, value);
                ((SharedPreferences.Editor) this.environment).commit();
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    public void addOrUpdateString(String key, String value) {
        synchronized (this) {
            if ((SharedPreferences.Editor) this.environment != null) {
                ((SharedPreferences.Editor) this.environment).putString(key, value);
                ((SharedPreferences.Editor) this.environment).commit();
            }
        }
    }

    public String getString(String key) {
        if ((SharedPreferences) this.user != null) {
            return ((SharedPreferences) this.user).getString(key, null);
        }
        return null;
    }

    @Override
    public Object get() {
        switch (classId) {
            case 6: {
                SharedPreferences preferences = (SharedPreferences) ((Provider) user).get();
                Gson gson = (Gson) ((Provider) environment).get();
                return new PreferenceRepository(preferences, gson);
            }
            default: {
                AutoMigration_19_20 wallClock = new AutoMigration_19_20(11);
                AutoMigration_19_20 uptimeClock = new AutoMigration_19_20(10);
                AutoValue_EventStoreConfig config = AutoValue_EventStoreConfig.DEFAULT;
                SchemaManager schemaManager = (SchemaManager) ((UnitLoadCallback) user).get();
                return new SQLiteEventStore(wallClock, uptimeClock, config, schemaManager, (Provider) environment);
            }
        }
    }

    public void markState(CloseableKt state) {
        MutableLiveData liveData = (MutableLiveData) this.user;
        boolean postTask;
        synchronized (liveData.mDataLock) {
            postTask = liveData.mPendingData == MutableLiveData.NOT_SET;
            liveData.mPendingData = state;
        }
        if (postTask) {
            ArchTaskExecutor.getInstance().postToMainThread(liveData.mPostValueRunnable);
        }
        if (state instanceof Operation.State.SUCCESS) {
            ((SettableFuture) environment).set((Operation.State.SUCCESS) state);
            return;
        }
        if (state instanceof Operation.State.FAILURE) {
            Operation.State.FAILURE failure = (Operation.State.FAILURE) state;
            ((SettableFuture) environment).setException(failure.mThrowable);
        }
    }

    @Override
    public Task then(Object o) {
        if (o == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null);
            return Tasks.forResult(null);
        }
        CrashlyticsController controller = ((CrashlyticsController$2) environment).this$0;
        return Tasks.whenAll(Arrays.asList(new Task[]{CrashlyticsController._access$900(controller),
                controller.reportingCoordinator.sendReports(null, (ExecutorService) user)}));
    }

    @Override
    public Object apply(Object o) throws Exception {
        return ((BiFunction) user).apply(environment, o);
    }

    @Override
    public boolean isEmpty() {
        return (MpscLinkedQueue.LinkedQueueNode) ((AtomicReference) environment).get()
                == (MpscLinkedQueue.LinkedQueueNode) ((AtomicReference) user).get();
    }

    @Override
    public boolean offer(Object value) {
        if (value == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        MpscLinkedQueue.LinkedQueueNode node = new MpscLinkedQueue.LinkedQueueNode();
        node.value = value;
        ((MpscLinkedQueue.LinkedQueueNode) ((AtomicReference) user).getAndSet(node)).lazySet(node);
        return true;
    }

    @Override
    public Object poll() {
        AtomicReference consumer = (AtomicReference) this.environment;
        MpscLinkedQueue.LinkedQueueNode current = (MpscLinkedQueue.LinkedQueueNode) consumer.get();
        MpscLinkedQueue.LinkedQueueNode next = (MpscLinkedQueue.LinkedQueueNode) current.get();
        if (next != null) {
            Object value = next.value;
            next.value = null;
            consumer.lazySet(next);
            return value;
        }
        if (current != (MpscLinkedQueue.LinkedQueueNode) ((AtomicReference) user).get()) {
            // a producer has swapped in a node but not linked it yet
            MpscLinkedQueue.LinkedQueueNode linked;
            do {
                linked = (MpscLinkedQueue.LinkedQueueNode) current.get();
            } while (linked == null);
            Object value = linked.value;
            linked.value = null;
            consumer.lazySet(linked);
            return value;
        }
        return null;
    }

    @Override
    public void clear() {
        while (poll() != null && !isEmpty()) {
        }
    }

    public void saveToStorage(DEFALinkApplication app) {
        Integer unitId = app.unit != null ? app.unit.getUnitService().getUnitInfo().getUnitId() : null;
        Session.getInstance(app).addOrUpdateString("last_unit_id", unitId == null ? null : unitId.toString());

        User user = (User) this.user;
        Session prefWrapper = Session.getInstance(app);
        if (user != null) {
            RoleAuthority[] authArr = user.getRoles().toArray(new RoleAuthority[user.getRoles().size()]);
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < authArr.length; i++) {
                builder.append(authArr[i].ordinal());
                builder.append(",");
            }
            String roles = builder.toString();
            prefWrapper.addOrUpdateString("login_username", user.getUsername());
            prefWrapper.addOrUpdateString("login_password", user.getPassword());
            prefWrapper.addOrUpdateBoolean("login_rememberMe", user.getRememberMe());
            prefWrapper.addOrUpdateString("login_roles", roles);
            prefWrapper.addOrUpdateBoolean("login_autologin", user.autologin);
        } else {
            prefWrapper.addOrUpdateString("login_username", null);
            prefWrapper.addOrUpdateString("login_password", null);
            prefWrapper.addOrUpdateBoolean("login_rememberMe", false);
            prefWrapper.addOrUpdateString("login_roles", null);
            prefWrapper.addOrUpdateBoolean("login_autologin", false);
        }

        Environment env = (Environment) this.environment;
        Session prefEnvWrapper = Session.getInstance(app);
        // only a non-default environment is stored
        if (env != null && !(env.apiBaseUrl.equals(app.getString(R.string.link_api_url)) && env.lostPasswordUrl.equals(app.getString(R.string.forgot_passwd_url)))) {
            prefEnvWrapper.addOrUpdateString("env_name", (String) env.name);
            prefEnvWrapper.addOrUpdateString("env_base_url", (String) env.apiBaseUrl);
            prefEnvWrapper.addOrUpdateString("env_web_url", (String) env.webBaseUrl);
            prefEnvWrapper.addOrUpdateString("env_local_url", (String) env.localBaseUrl);
            prefEnvWrapper.addOrUpdateString("env_forgot_password_url", (String) env.lostPasswordUrl);
            prefEnvWrapper.addOrUpdateString("env_web_api_url", (String) env.webApiUrl);
        } else {
            prefEnvWrapper.addOrUpdateString("env_name", null);
            prefEnvWrapper.addOrUpdateString("env_base_url", null);
            prefEnvWrapper.addOrUpdateString("env_web_url", null);
            prefEnvWrapper.addOrUpdateString("env_local_url", null);
            prefEnvWrapper.addOrUpdateString("env_forgot_password_url", null);
            prefEnvWrapper.addOrUpdateString("env_web_api_url", null);
        }
    }

    @Override
    public void onTaskStart() {

    }

    @Override
    public void onTaskSuccess(Object obj) {
        UnitInfo info = (UnitInfo) obj;

        ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter)user;
        if (emitter.isDisposed()) return;

        emitter.onNext(info);
    }

    @Override
    public void onTaskComplete() {
        ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter)user;
        if (emitter.isDisposed()) return;

        emitter.onComplete();
    }

    @Override
    public void onTaskFail(String errorMessage) {
        ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter)user;
        if (emitter.isDisposed()) return;

        emitter.onError(new Throwable(errorMessage));
    }

    @Override
    public void onAuthenticationFailed() {
        ObservableCreate.CreateEmitter emitter = (ObservableCreate.CreateEmitter)user;
        if (emitter.isDisposed()) return;

        String errorString = ((CoreLinkApi)environment).application.getString(R.string.authentication_failed);
        emitter.onError(new Throwable(errorString));
    }

    public View findOneViewWithinBoundFlags(int fromIndex, int toIndex, int preferredBoundFlags, int acceptableBoundFlags) {
        final ViewBoundsCheck.Callback
                callback = (ViewBoundsCheck.Callback)this.user;
        final int start = callback.getParentStart();
        final int end = callback.getParentEnd();
        final int next = toIndex > fromIndex ? 1 : -1;
        View acceptableMatch = null;
        for (int i = fromIndex; i != toIndex; i += next) {
            final View child = callback.getChildAt(i);
            final int childStart = callback.getChildStart(child);
            final int childEnd = callback.getChildEnd(child);
                ((ViewBoundsCheck.BoundFlags)this.environment).mRvStart = start;
                ((ViewBoundsCheck.BoundFlags)this.environment).mRvEnd = end;
                ((ViewBoundsCheck.BoundFlags)this.environment).mChildStart = childStart;
                ((ViewBoundsCheck.BoundFlags)this.environment).mChildEnd = childEnd;
            if (preferredBoundFlags != 0) {
                ((ViewBoundsCheck.BoundFlags)this.environment).mBoundFlags = preferredBoundFlags;
                if (((ViewBoundsCheck.BoundFlags)this.environment).boundsMatch()) {
                    return child;
                }
            }

            if (acceptableBoundFlags != 0) {
                ((ViewBoundsCheck.BoundFlags)this.environment).mBoundFlags = acceptableBoundFlags;
                if (((ViewBoundsCheck.BoundFlags)this.environment).boundsMatch()) {
                    acceptableMatch = child;
                }
            }
        }
        return acceptableMatch;
    }

    public boolean isViewWithinBoundFlags(View child) {
        final ViewBoundsCheck.Callback
                callback = (ViewBoundsCheck.Callback)this.user;
        final int start = callback.getParentStart();
        final int end = callback.getParentEnd();
        final int childStart = callback.getChildStart(child);
        final int childEnd = callback.getChildEnd(child);
        ((ViewBoundsCheck.BoundFlags)this.environment).mRvStart = start;
        ((ViewBoundsCheck.BoundFlags)this.environment).mRvEnd = end;
        ((ViewBoundsCheck.BoundFlags)this.environment).mChildStart = childStart;
        ((ViewBoundsCheck.BoundFlags)this.environment).mChildEnd = childEnd;
        ((ViewBoundsCheck.BoundFlags)this.environment).mBoundFlags = 24579;
        return ((ViewBoundsCheck.BoundFlags)this.environment).boundsMatch();
    }

    public void remove(HashedWheelTimer.HashedWheelTimeout timeout) {
        HashedWheelTimer.HashedWheelTimeout next = timeout.next;
        // unlink the timeout from the doubly linked list
        HashedWheelTimer.HashedWheelTimeout prev = timeout.prev;
        if (prev != null) {
            prev.next = next;
        }
        if (next != null) {
            next.prev = prev;
        }

        if (timeout == (HashedWheelTimer.HashedWheelTimeout)this.user) {
            if (timeout == (HashedWheelTimer.HashedWheelTimeout)this.environment) {
                this.user = null;
                this.environment = null;
            } else {
                this.user = next;
            }

        } else if (timeout == (HashedWheelTimer.HashedWheelTimeout)this.environment) {
            this.environment = prev;
        }

        timeout.prev = null;
        timeout.next = null;
        timeout.bucket = null;
    }

    public synchronized void beginRealtime() {
        if (((LinkedHashSet)this.user).isEmpty()) {
            return;
        }
        ((ConfigRealtimeHttpClient)this.environment)
                .makeRealtimeHttpConnection(0);
    }
}
