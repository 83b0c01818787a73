/*
 * Gathers unrelated helpers: an int-array search, recursive file deletion and directory setup
 * logged under the "FirebaseCrashlytics" tag, a three-layer rating-bar drawable built from star
 * drawables, and a null-tolerant array-to-list wrapper. Instances hold six untyped slots that each
 * member reads as its own type. The six-string constructor fills them with strings, while get()
 * reads them as AppModule, Provider and Data$Builder objects to assemble a BluetoothApi.
 * addMetadata reads localBaseUrl as a HashMap, and getSessionFile reads webBaseUrl as a File.
 * Callers must fill the slots with the types the called member expects, or its casts throw
 * ClassCastException.
 */
package com.tellaza.defa.model;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

import androidx.appcompat.widget.ResourceManagerInternal;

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
import com.tellaza.defa.utility.Data$Builder;
import com.tellaza.defa.utility.SystemUtils;
import com.lexus.comfortplus.R;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Provider;

import com.tellaza.defa.utility.Util;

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
     * Linear scan that returns true on the first match and false for an empty array; a null array
     * throws NullPointerException in the for-each.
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
     * Logs only when the path existed and recursiveDelete reports that the top-level delete
     * succeeded, and only if the tag is loggable at level 3.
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
     * Builds the layers at a square size of drawableDimen pixels read from dimenRes: layer 0 is
     * the star, layer 1 the half star, and layer 2 the star again with horizontal tiling.
     */
    public static LayerDrawable getRatingBarLayerDrawable(ResourceManagerInternal resourceManagerInternal, Context context, int dimenRes) {
        int drawableDimen = context.getResources().getDimensionPixelSize(dimenRes);
        Drawable starDrawable = resourceManagerInternal.getDrawable(context, R.drawable.abc_star_black_48dp);
        Drawable starHalfDrawable = resourceManagerInternal.getDrawable(context, R.drawable.abc_star_half_black_48dp);
        Bitmap starBitmap = null;
        BitmapDrawable starDrawableBitmap = null;
        BitmapDrawable starHalfDrawableBitmap = null;
        // A star that is not a BitmapDrawable, or whose intrinsic size differs, is drawn onto a
        // new ARGB_8888 bitmap of exactly that size. For example, with a 48px dimen and a 96px
        // star, it is scaled into 48x48. Layers 0 and 2 then share that one bitmap.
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
            // The star already matches, so it is reused as is. Layer 2 wraps the same Bitmap in a
            // separate BitmapDrawable so that its tile mode leaves layer 0 untouched.
            starDrawableBitmap = (BitmapDrawable) starDrawable;
            BitmapDrawable bitmapDrawable2 = new BitmapDrawable(starDrawableBitmap.getBitmap());
            starHalfDrawableBitmap = bitmapDrawable2;
        }
        // When the bounds are wider than one star, REPEAT repeats the image along x instead of
        // stretching it.
        starHalfDrawableBitmap.setTileModeX(Shader.TileMode.REPEAT);
        BitmapDrawable finalStarFillBitmap = null;
        // Same size check for the half star, which gets no tile mode.
        if ((starHalfDrawable instanceof BitmapDrawable) && starHalfDrawable.getIntrinsicWidth() == drawableDimen && starHalfDrawable.getIntrinsicHeight() == drawableDimen) {
            finalStarFillBitmap = (BitmapDrawable) starHalfDrawable;
        } else {
            Bitmap bitmap2 = Bitmap.createBitmap(drawableDimen, drawableDimen, Bitmap.Config.ARGB_8888);
            Canvas starCanvas2 = new Canvas(bitmap2);
            starHalfDrawable.setBounds(0, 0, drawableDimen, drawableDimen);
            starHalfDrawable.draw(starCanvas2);
            finalStarFillBitmap = new BitmapDrawable(bitmap2);
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{starDrawableBitmap, finalStarFillBitmap, starHalfDrawableBitmap});
        // Ids are set by layer index, so reordering the array above would attach each id to a
        // different image.
        layerDrawable.setId(0, 16908288);
        layerDrawable.setId(1, 16908303);
        layerDrawable.setId(2, 16908301);
        return layerDrawable;
    }

    /**
     * The static lock on Environment.class keeps the exists, delete and mkdirs steps of concurrent
     * calls from interleaving. An existing directory returns at once, and a plain file at the path
     * is deleted and replaced by a directory. A mkdirs failure is only logged and throws nothing.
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
     * Deletes depth first, because File.delete fails on a non-empty directory. Results for the
     * children are ignored, so the returned value is just the top-level delete, which is false if
     * any child remained. For a plain file, listFiles returns null and the file alone is deleted.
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
     * Null yields the shared immutable empty list. Otherwise Arrays.asList returns a fixed-size
     * view backed by the array: set writes through to it, and add or remove throw.
     */
    public static List safeArrayToList(Object[] array) {
        if (array == null) {
            return Collections.EMPTY_LIST;
        }
        return Arrays.asList(array);
    }

    // Generic slots; each builder or provider below reads them as its own types.
    public Object name;
    public Object apiBaseUrl;
    public Object webBaseUrl;
    public Object webApiUrl;
    public Object localBaseUrl;
    public Object lostPasswordUrl;

    /**
     * Puts the pair into the HashMap held in localBaseUrl, where a repeated fieldName replaces the
     * earlier value. A null slot throws with a message naming "autoMetadata", and a non-HashMap
     * slot throws ClassCastException.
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
     * Reads its dependencies from the slots. apiBaseUrl is an AppModule whose application is a
     * DaggerAppComponent that supplies the repository. webBaseUrl, webApiUrl and lostPasswordUrl
     * are Providers, localBaseUrl is a Data$Builder, and name is an AppModule whose application is
     * the BluetoothService.
     */
    @Override
    public Object get() {
        DeviceRepository deviceRepository = ((DaggerAppComponent) ((AppModule) apiBaseUrl).application).provideDeviceRepository();
        BluetoothAdapter bluetoothAdapter = (BluetoothAdapter) ((Provider) webBaseUrl).get();
        RxBluetoothReceiver rxBluetoothReceiver = (RxBluetoothReceiver) ((Provider) webApiUrl).get();
        RxBluetoothScanner rxBluetoothScanner = (RxBluetoothScanner) ((Provider) lostPasswordUrl).get();
        SystemUtils systemUtils = (SystemUtils) ((Data$Builder) localBaseUrl).get();
        DevicesController devicesController = new DevicesController((BluetoothService) ((AppModule) name).application, bluetoothAdapter, deviceRepository, rxBluetoothReceiver, systemUtils);
        // The scanner and firmware-upgrade controllers share the same receiver instance that was
        // given to the devices controller.
        ScannerController scannerController = new ScannerController(rxBluetoothScanner, rxBluetoothReceiver);
        BluetoothService bluetoothService = (BluetoothService) ((AppModule) name).application;
        DeviceFirmwareUpgradeController deviceFirmwareUpgradeController = new DeviceFirmwareUpgradeController(bluetoothService, rxBluetoothReceiver);
        // Each call to get() creates three new controller objects and adds them to the service
        // callbacks in this order: devices, scanner, firmware upgrade.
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
     * Treats webBaseUrl as the base directory and creates a subdirectory named sessionId, ignoring
     * the mkdirs result. It returns the path without creating the file: base /x, "abc" and "log"
     * give /x/abc/log.
     */
    public File getSessionFile(String sessionId, String suffix) {
        File sessionDir = new File((File) this.webBaseUrl, sessionId);
        sessionDir.mkdirs();
        return new File(sessionDir, suffix);
    }

    /**
     * Leaves all six slots null, so addMetadata throws until localBaseUrl is set, and get() throws
     * NullPointerException.
     */
    public Environment() {}
}
