package com.tellaza.defa.model;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.appcompat.widget.ResourceManagerInternal;
import androidx.appcompat.widget.ThemeUtils;
import androidx.arch.core.executor.ArchTaskExecutor$$ExternalSyntheticLambda0;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.inputmethod.InputConnectionCompat$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;
import com.tellaza.defa.utility.ViewModelProvider$Factory;
import androidx.work.Data$Builder;

import com.tellaza.defa.AppModule;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.BluetoothService;
import com.tellaza.defa.api.bluetooth.controller.DeviceFirmwareUpgradeController;
import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.controller.ScannerController;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothReceiver;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothScanner;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.utility.SystemUtils;
import com.google.android.datatransport.runtime.AutoValue_EventInternal;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.gms.cloudmessaging.Rpc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.internal.model.AutoValue_CrashlyticsReport_Session_Event_Device;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.installations.AutoValue_InstallationTokenResult;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.messaging.Metadata;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.lexus.comfortplus.R;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.inject.Provider;

import com.tellaza.defa.utility.Util;

/**
 * Six untyped slots that each method casts to its own types: a Crashlytics device builder, an
 * event builder, a tint lookup, a messaging RPC helper, or a provider of BluetoothApi. Filling
 * them for one role and then calling another role's method fails with ClassCastException.
 */
public final class Environment implements Provider {
    public Environment(String name, String apiBaseUrl, String webBaseUrl, String webApiUrl, String localBaseUrl, String lostPasswordUrl) {
        this.name = name;
        this.apiBaseUrl = apiBaseUrl;
        this.webBaseUrl = webBaseUrl;
        this.webApiUrl = webApiUrl;
        this.localBaseUrl = localBaseUrl;
        this.lostPasswordUrl = lostPasswordUrl;
    }

    /**
     * Linear scan. An empty array returns false and a null array throws NullPointerException.
     */
    public static boolean arrayContains(int[] array, int value) {
        for (int item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs only when the whole tree was deleted. A missing file or a partial delete passes
     * silently.
     */
    public static void cleanupDir(File file) {
        if (file.exists() && recursiveDelete(file)) {
            String message = "Deleted previous Crashlytics file system: " + file.getPath();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, (Throwable) null);
            }
        }
    }

    /**
     * ColorStateList picks the first entry whose state set matches, so the empty set must stay
     * last as the fallback. Pressed and focused both use the highlight composited over baseColor.
     * With a base of 0 (fully transparent), the result is the bare highlight.
     */
    public static ColorStateList createButtonColorStateList(Context context, int baseColor) {
        int[][] states = new int[4][];
        int[] colors = new int[4];
        int colorControlHighlight = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlHighlight);
        states[0] = ThemeUtils.DISABLED_STATE_SET;
        colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorButtonNormal);
        states[1] = ThemeUtils.PRESSED_STATE_SET;
        colors[1] = ColorUtils.compositeColors(colorControlHighlight, baseColor);
        states[2] = ThemeUtils.FOCUSED_STATE_SET;
        colors[2] = ColorUtils.compositeColors(colorControlHighlight, baseColor);
        states[3] = ThemeUtils.EMPTY_STATE_SET;
        colors[3] = baseColor;
        return new ColorStateList(states, colors);
    }

    /**
     * Any star drawable that is not a BitmapDrawable of exactly drawableDimen square is rasterised
     * into a new ARGB_8888 bitmap of that size.
     */
    public static LayerDrawable getRatingBarLayerDrawable(ResourceManagerInternal resourceManagerInternal, Context context, int dimenRes) {
        int drawableDimen = context.getResources().getDimensionPixelSize(dimenRes);
        Drawable starDrawable = resourceManagerInternal.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable starHalfDrawable = resourceManagerInternal.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        Bitmap starBitmap = null;
        BitmapDrawable starDrawableBitmap = null;
        BitmapDrawable starHalfDrawableBitmap = null;
        // Both BitmapDrawables in this branch wrap the same bitmap. The second copy is the one
        // that tiles.
        if (!(starDrawable instanceof BitmapDrawable) || starDrawable.getIntrinsicWidth() != drawableDimen || starDrawable.getIntrinsicHeight() != drawableDimen) {
            Bitmap bitmap = Bitmap.createBitmap(drawableDimen, drawableDimen, Bitmap.Config.ARGB_8888);
            starBitmap = bitmap;
            Canvas starCanvas = new Canvas(starBitmap);
            starDrawable.setBounds(0, 0, drawableDimen, drawableDimen);
            starDrawable.draw(starCanvas);
            starDrawableBitmap = new BitmapDrawable(starBitmap);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(starBitmap);
            starHalfDrawableBitmap = bitmapDrawable;
        } else {
            starDrawableBitmap = (BitmapDrawable) starDrawable;
            BitmapDrawable bitmapDrawable2 = new BitmapDrawable(starDrawableBitmap.getBitmap());
            starHalfDrawableBitmap = bitmapDrawable2;
        }
        // Horizontal repeat lets the single star bitmap draw as a row of stars across the layer's
        // width.
        starHalfDrawableBitmap.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable finalStarFillBitmap = null;
        if ((starHalfDrawable instanceof BitmapDrawable) && starHalfDrawable.getIntrinsicWidth() == drawableDimen && starHalfDrawable.getIntrinsicHeight() == drawableDimen) {
            finalStarFillBitmap = (BitmapDrawable) starHalfDrawable;
        } else {
            Bitmap bitmap2 = Bitmap.createBitmap(drawableDimen, drawableDimen, Bitmap.Config.ARGB_8888);
            Canvas starCanvas2 = new Canvas(bitmap2);
            starHalfDrawable.setBounds(0, 0, drawableDimen, drawableDimen);
            starHalfDrawable.draw(starCanvas2);
            finalStarFillBitmap = new BitmapDrawable(bitmap2);
        }
        // Ids are assigned by index below, so reordering this array changes which layer each id
        // names.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{starDrawableBitmap, finalStarFillBitmap, starHalfDrawableBitmap});
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908303);
        layerDrawable.setId(2, 16908301);
        return layerDrawable;
    }

    /**
     * Synchronized so the exists check, delete and mkdirs are not interleaved between callers. An
     * existing directory is kept untouched, and a plain file at the path is replaced by a
     * directory. A failed mkdirs is only logged, not thrown.
     */
    public static synchronized void prepareBaseDir(File file) {
        if (file.exists()) {
            if (!file.isDirectory()) {
                String message = "Unexpected non-directory file: " + file + "; deleting file and creating new directory.";
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", message, (Throwable) null);
                }
                file.delete();
            } else {
                return;
            }
        }
        if (!file.mkdirs()) {
            String error = "Could not create Crashlytics-specific directory: " + file;
            Log.e("FirebaseCrashlytics", error, (Throwable) null);
        }
    }

    /**
     * Children go first because File.delete fails on a non-empty directory. A child's failure is
     * ignored, and the result reports only whether this file itself went away. listFiles gives
     * null for a plain file, so that case deletes directly.
     */
    public static boolean recursiveDelete(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                recursiveDelete(child);
            }
        }
        return file.delete();
    }

    /**
     * A null array yields the shared immutable empty list. Otherwise the result is a fixed-size
     * view backed by the array, so add and remove throw.
     */
    public static List safeArrayToList(Object[] array) {
        if (array == null) {
            return Collections.EMPTY_LIST;
        }
        return Arrays.asList(array);
    }

    /**
     * mutate() keeps the filter from spreading to other drawables that share the same constant
     * state. A null mode falls back to the default. The cached filter is looked up under the
     * AppCompatDrawableManager class lock.
     */
    public static void setPorterDuffColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
        Drawable mutate = drawable.mutate();
        if (mode == null) {
            mode = AppCompatDrawableManager.DEFAULT_MODE;
        }
        PorterDuffColorFilter porterDuffColorFilter;
        synchronized (AppCompatDrawableManager.class) {
            porterDuffColorFilter = ResourceManagerInternal.getPorterDuffColorFilter(color, mode);
        }
        mutate.setColorFilter(porterDuffColorFilter);
    }

    // Generic slots; each builder or provider below reads them as its own types.
    public Object name;
    public Object apiBaseUrl;
    public Object webBaseUrl;
    public Object webApiUrl;
    public Object localBaseUrl;
    public Object lostPasswordUrl;

    /**
     * Valid only after localBaseUrl holds a HashMap. Otherwise it throws, naming autoMetadata.
     */
    public void addMetadata(String fieldName, String jsonString) {
        Object obj = this.localBaseUrl;
        if (obj != null) {
            ((HashMap) obj).put(fieldName, jsonString);
            return;
        }
        throw new IllegalStateException("Property \"autoMetadata\" has not been set");
    }

    /**
     * Every slot except name is required. Missing ones are appended with a leading space, so with
     * both of the first two unset the message is "Missing required properties: batteryVelocity
     * proximityOn".
     */
    public AutoValue_CrashlyticsReport_Session_Event_Device build() {
        String str;
        if (this.apiBaseUrl == null) {
            str = " batteryVelocity";
        } else {
            str = "";
        }
        if (this.webBaseUrl == null) {
            str = str + " proximityOn";
        }
        if (this.webApiUrl == null) {
            str = ViewModelProvider$Factory.m(str, " orientation");
        }
        if (this.lostPasswordUrl == null) {
            str = ViewModelProvider$Factory.m(str, " ramUsed");
        }
        if (this.localBaseUrl == null) {
            str = ViewModelProvider$Factory.m(str, " diskUsed");
        }
        if (str.isEmpty()) {
            return new AutoValue_CrashlyticsReport_Session_Event_Device((Double) this.name, (Integer) this.apiBaseUrl, (Boolean) this.webBaseUrl, (Integer) this.webApiUrl, (Long) this.lostPasswordUrl, (Long) this.localBaseUrl);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * The continuation runs when the task completes, on success or failure, and the returned task
     * carries its result.
     */
    public Task extractResponseWhenComplete(Task task) {
        return task.continueWith(new ArchTaskExecutor$$ExternalSyntheticLambda0(1), new InputConnectionCompat$$ExternalSyntheticLambda0(this, 23));
    }

    /**
     * Each call builds new controllers and adds them to the service callbacks, so a second call
     * registers a second set.
     */
    @Override
    public Object get() {
        DeviceRepository deviceRepository = ((DaggerAppComponent) ((AppModule) apiBaseUrl).application).provideDeviceRepository();
        BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) ((Provider) webBaseUrl).get();
        RxBluetoothReceiver rxBluetoothReceiver = (RxBluetoothReceiver) ((Provider) webApiUrl).get();
        RxBluetoothScanner rxBluetoothScanner = (RxBluetoothScanner) ((Provider) lostPasswordUrl).get();
        SystemUtils systemUtils = (SystemUtils) ((Data$Builder) localBaseUrl).get();
        DevicesController devicesController = new DevicesController((BluetoothService) ((AppModule) name).application, bluetoothAdapter, deviceRepository, rxBluetoothReceiver, systemUtils);
        ScannerController scannerController = new ScannerController(rxBluetoothScanner, rxBluetoothReceiver);
        BluetoothService bluetoothService = (BluetoothService) ((AppModule) name).application;
        DeviceFirmwareUpgradeController deviceFirmwareUpgradeController = new DeviceFirmwareUpgradeController(bluetoothService, rxBluetoothReceiver);
        bluetoothService.callbacks.add(devicesController);
        bluetoothService.callbacks.add(scannerController);
        bluetoothService.callbacks.add(deviceFirmwareUpgradeController);
        BluetoothApi bluetoothApi = new BluetoothApi();
        bluetoothApi.devicesController = devicesController;
        bluetoothApi.scannerController = scannerController;
        bluetoothApi.dfuController = deviceFirmwareUpgradeController;
        return bluetoothApi;
    }

    /**
     * The mkdirs result is ignored and an existing session directory is reused. Only the directory
     * is created, never the returned file.
     */
    public File getSessionFile(String sessionId, String suffix) {
        File sessionDir = new File((File) this.webBaseUrl, sessionId);
        sessionDir.mkdirs();
        return new File(sessionDir, suffix);
    }

    /**
     * Null means no tint. Explicit ids are tested before the three arrays, so an id listed in both
     * places gets the explicit tint. The arrays must be non-null once a lookup reaches them.
     */
    public ColorStateList getTintListForDrawableRes(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return Util.getColorStateList(context, R.color.abc_tint_edittext);
        }
        if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return Util.getColorStateList(context, R.color.abc_tint_switch_track);
        }
        if (resId == R.drawable.abc_switch_thumb_material) {
            int[][] states = new int[3][];
            int[] colors = new int[3];
            ColorStateList thumbColor = ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorSwitchThumbNormal);
            // A stateful theme list supplies the disabled colour directly. Otherwise a disabled
            // variant is derived from the attribute.
            if (thumbColor != null && thumbColor.isStateful()) {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = thumbColor.getColorForState(states[0], 0);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = thumbColor.getDefaultColor();
            } else {
                states[0] = ThemeUtils.DISABLED_STATE_SET;
                colors[0] = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = ThemeUtils.CHECKED_STATE_SET;
                colors[1] = ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated);
                states[2] = ThemeUtils.EMPTY_STATE_SET;
                colors[2] = ThemeUtils.getThemeAttrColor(context, R.attr.colorSwitchThumbNormal);
            }
            return new ColorStateList(states, colors);
        } else if (resId == R.drawable.abc_btn_default_mtrl_shape) {
            return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorButtonNormal));
        } else {
            if (resId == R.drawable.abc_btn_borderless_material) {
                return createButtonColorStateList(context, 0);
            }
            if (resId == R.drawable.abc_btn_colored_material) {
                return createButtonColorStateList(context, ThemeUtils.getThemeAttrColor(context, R.attr.colorAccent));
            }
            if (resId == R.drawable.abc_spinner_mtrl_am_alpha || resId == R.drawable.abc_spinner_textfield_background_material) {
                return Util.getColorStateList(context, R.color.abc_tint_spinner);
            }
            if (arrayContains((int[]) this.apiBaseUrl, resId)) {
                return ThemeUtils.getThemeAttrColorStateList(context, R.attr.colorControlNormal);
            }
            if (arrayContains((int[]) this.lostPasswordUrl, resId)) {
                return Util.getColorStateList(context, R.color.abc_tint_default);
            }
            if (arrayContains((int[]) this.localBaseUrl, resId)) {
                return Util.getColorStateList(context, R.color.abc_tint_btn_checkable);
            }
            if (resId == R.drawable.abc_seekbar_thumb_material) {
                return Util.getColorStateList(context, R.color.abc_tint_seek_thumb);
            }
            return null;
        }
    }

    /**
     * Tasks.await blocks and throws IllegalStateException on the main thread, so this must run on
     * a worker thread.
     */
    public void setDefaultAttributesToBundle(String senderId, String messageId, Bundle bundle) throws InterruptedException, ExecutionException {
        String str = senderId;
        String str2 = messageId;
        Bundle bundle2 = bundle;
        bundle2.putString("scope", str2);
        bundle2.putString("sender", str);
        // Subtype carries the sender id as well.
        bundle2.putString("subtype", str);
        FirebaseApp firebaseApp = (FirebaseApp) this.name;
        firebaseApp.checkNotDeleted();
        bundle2.putString("gmp_app_id", firebaseApp.options.applicationId);
        Metadata metadata = (Metadata) this.apiBaseUrl;
        int gmsVersionCode;
        // Zero means "not read yet". While the package cannot be found, the lookup is retried on
        // every call and "0" is sent.
        synchronized (metadata) {
            if (metadata.gmsVersionCode == 0) {
                PackageInfo packageInfo = metadata.getPackageInfo("com.google.android.gms");
                if (packageInfo != null) {
                    metadata.gmsVersionCode = packageInfo.versionCode;
                }
            }
            gmsVersionCode = metadata.gmsVersionCode;
        }
        bundle2.putString("gmsv", Integer.toString(gmsVersionCode));
        bundle2.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        bundle2.putString("app_ver", ((Metadata) this.apiBaseUrl).getAppVersionCode());
        bundle2.putString("app_ver_name", ((Metadata) this.apiBaseUrl).getAppVersionName());
        FirebaseApp firebaseApp2 = (FirebaseApp) this.name;
        firebaseApp2.checkNotDeleted();
        String firebaseAppNameHash = "[HASH-ERROR]";
        try {
            // getBytes uses the platform default charset, so the hash depends on it for non-ASCII
            // names.
            byte[] hashedBytes = MessageDigest.getInstance("SHA-1").digest(firebaseApp2.name.getBytes());
            firebaseAppNameHash = Base64.encodeToString(hashedBytes, 11);
        } catch (NoSuchAlgorithmException e) {
            // Keeps the "[HASH-ERROR]" placeholder.
        }
        bundle2.putString("firebase-app-name-hash", firebaseAppNameHash);
        // A failed or empty token is only logged, and the bundle goes out without the auth entry.
        try {
            String token = ((AutoValue_InstallationTokenResult) Tasks.await(((FirebaseInstallations) ((FirebaseInstallationsApi) this.localBaseUrl)).getToken())).token;
            if (!TextUtils.isEmpty(token)) {
                bundle2.putString("Goog-Firebase-Installations-Auth", token);
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty");
            }
        } catch (InterruptedException | ExecutionException e2) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e2);
        }
        // Unlike the token wait, a failure here propagates to the caller.
        bundle2.putString("appid", (String) Tasks.await(((FirebaseInstallations) ((FirebaseInstallationsApi) this.localBaseUrl)).getId()));
        bundle2.putString("cliv", "fcm-23.4.1");
        HeartBeatInfo mheartBeatInfo = (HeartBeatInfo) ((com.google.firebase.inject.Provider) this.lostPasswordUrl).get();
        DefaultUserAgentPublisher mupaProvider = (DefaultUserAgentPublisher) ((com.google.firebase.inject.Provider) this.webApiUrl).get();
        // Both providers must yield values before either client entry is added.
        if (!(mheartBeatInfo == null || mupaProvider == null)) {
            int isHeartBeatCodeAsInt = ((DefaultHeartBeatController) mheartBeatInfo).getHeartBeatCode();
            if (isHeartBeatCodeAsInt != 1) {
                bundle2.putString("Firebase-Client-Log-Type", Integer.toString(Fragment$$ExternalSyntheticOutline0.ordinal(isHeartBeatCodeAsInt)));
                bundle2.putString("Firebase-Client", mupaProvider.getUserAgent());
            }
        }
    }

    /**
     * Errors from gathering attributes come back as a failed Task. Runtime exceptions still
     * propagate.
     */
    public Task startRpc(String senderId, String messageId, Bundle bundle) {
        try {
            setDefaultAttributesToBundle(senderId, messageId, bundle);
            return ((Rpc) this.webBaseUrl).send(bundle);
        } catch (InterruptedException | ExecutionException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * apiBaseUrl may stay null, and the other five slots are required. The message lists every
     * missing one, for example " transportName encodedPayload".
     */
    public AutoValue_EventInternal build_2() {
        String str;
        if (this.name == null) {
            str = " transportName";
        } else {
            str = "";
        }
        if (this.webBaseUrl == null) {
            str = str + " encodedPayload";
        }
        if (this.webApiUrl == null) {
            str = ViewModelProvider$Factory.m(str, " eventMillis");
        }
        if (this.lostPasswordUrl == null) {
            str = ViewModelProvider$Factory.m(str, " uptimeMillis");
        }
        if (this.localBaseUrl == null) {
            str = ViewModelProvider$Factory.m(str, " autoMetadata");
        }
        if (str.isEmpty()) {
            return new AutoValue_EventInternal((String) this.name, (Integer) this.apiBaseUrl, (EncodedPayload) this.webBaseUrl, (Long) this.webApiUrl, (Long) this.lostPasswordUrl, (HashMap) this.localBaseUrl);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    public Environment() {}
}
