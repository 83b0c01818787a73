/*
 * One class plays several unrelated roles, chosen by the constructor and recorded in classId. Role
 * 1 is a lazily created shared-preferences wrapper, role 2 holds color and offset arrays, role 3
 * holds an animation, role 6 is a provider that builds a PreferenceRepository, and role 7 forwards
 * task results to an RxJava emitter. The untyped fields user and environment hold whatever the
 * role needs, so each method casts them and throws ClassCastException on an instance built for
 * another role. saveToStorage reads a User and an Environment from those fields and writes them
 * through the singleton that getInstance returns.
 */
package com.tellaza.defa.utility;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.animation.Animation;


import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.AppModule;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.task.TaskCallback;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.gson.Gson;
import com.lexus.comfortplus.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.ArrayList;

import javax.inject.Provider;


public final class Session implements Provider, TaskCallback, Factory, Function {

    /**
     * Null until the first getInstance call sets it, then reused for every preference write.
     */
    public static Session instance;
    /**
     * Tag that get() checks: only the value 6 builds a repository. The callback methods rely on
     * the role 7 layout, where user holds the emitter.
     */
    public final int classId;
    /**
     * Payload whose type depends on the role: SharedPreferences in role 1, int[] colors in role 2,
     * a BiFunction for apply, a User for saveToStorage, and an emitter in role 7.
     */
    public Object user;
    public Object environment;

    /**
     * The flag is ignored, and both payload fields stay null until the caller fills them, as
     * getInstance does.
     */
    public Session(int classId, boolean unusedFlag) {
        this.classId = classId;
    }

    public Session(Object user, int classId, Object environment) {
        this.classId = classId;
        this.user = user;
        this.environment = environment;
    }

    /**
     * The module is not stored, and get() later asks the two providers for the preferences and the
     * Gson.
     */
    public Session(AppModule module, Provider user, Provider environment) {
        this.classId = 6;
        this.user = user;
        this.environment = environment;
    }

    public Session(CoreLinkApi environment, ObservableEmitter user) {
        this.classId = 7;
        this.environment = environment;
        this.user = user;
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

    /**
     * Values are unboxed one element at a time. offsets needs at least as many entries as colors
     * or get throws IndexOutOfBoundsException, and a null element throws NullPointerException when
     * unboxed.
     */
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

    /**
     * Two stops, at offsets 0 and 1.
     */
    public Session(int startColor, int endColor) {
        this.classId = 2;
        this.user = new int[]{startColor, endColor};
        this.environment = new float[]{0.0F, 1.0F};
    }

    /**
     * Three stops, with the middle color at offset 0.5.
     */
    public Session(int startColor, int centerColor, int endColor) {
        this.classId = 2;
        this.user = new int[]{startColor, centerColor, endColor};
        this.environment = new float[]{0.0F, 0.5F, 1.0F};
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The default preferences of
     * the first caller's context are kept, and their single editor is reused by all later writes.
     */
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
        // Locking on this keeps each put and its commit together when other threads write through
        // the shared editor. commit writes synchronously before it returns.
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

    /**
     * Returns null both for a missing key and when no preferences are attached.
     */
    public String getString(String key) {
        if ((SharedPreferences) this.user != null) {
            return ((SharedPreferences) this.user).getString(key, null);
        }
        return null;
    }

    @Override
    public Object get() {
        // Role 6 builds a new PreferenceRepository from the two providers on each call, and any
        // other classId returns null.
        switch (classId) {
            case 6: {
                SharedPreferences preferences = (SharedPreferences) ((Provider) user).get();
                Gson gson = (Gson) ((Provider) environment).get();
                return new PreferenceRepository(preferences, gson);
            }
        }
        return null;
    }

    @Override
    public Object apply(Object o) throws Exception {
        // Calls the stored BiFunction with environment fixed as its first argument and the
        // incoming value as its second.
        return ((BiFunction) user).apply(environment, o);
    }

    public void saveToStorage(DEFALinkApplication app) {
        // With no unit the id is null, which stores null under last_unit_id.
        Integer unitId = app.unit != null ? app.unit.getUnitService().getUnitInfo().getUnitId() : null;
        Session.getInstance(app).addOrUpdateString("last_unit_id", unitId == null ? null : unitId.toString());

        User user = (User) this.user;
        Session prefWrapper = Session.getInstance(app);
        if (user != null) {
            RoleAuthority[] authArr = user.getRoles().toArray(new RoleAuthority[user.getRoles().size()]);
            StringBuilder builder = new StringBuilder();

            // Each role is written as its ordinal followed by a comma. Ordinals 0 and 2 give
            // "0,2,", and an empty role set gives "".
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
        // The environment counts as default when both its API URL and its lost-password URL equal
        // the bundled resource strings. If either differs, all six entries are written.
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

        ObservableEmitter emitter = (ObservableEmitter)user;
        if (emitter.isDisposed()) return;

        emitter.onNext(info);
    }

    @Override
    public void onTaskComplete() {
        ObservableEmitter emitter = (ObservableEmitter)user;
        if (emitter.isDisposed()) return;

        emitter.onComplete();
    }

    @Override
    public void onTaskFail(String errorMessage) {
        ObservableEmitter emitter = (ObservableEmitter)user;
        if (emitter.isDisposed()) return;

        emitter.onError(new Throwable(errorMessage));
    }

    @Override
    public void onAuthenticationFailed() {
        ObservableEmitter emitter = (ObservableEmitter)user;
        if (emitter.isDisposed()) return;

        // The message text comes from the application held by the CoreLinkApi stored in role 7.
        String errorString = ((CoreLinkApi)environment).application.getString(R.string.authentication_failed);
        emitter.onError(new Throwable(errorString));
    }
}
