package com.tellaza.defa.api.bluetooth.core;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import androidx.emoji2.text.MetadataRepo;

import com.tellaza.defa.api.bluetooth.util.BondData;
import com.google.firebase.messaging.WakeLockHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;
import com.google.firebase.remoteconfig.internal.ConfigStorageClient;

import io.reactivex.Observable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.concurrent.Callable;

/**
 * kind 0 returns a bond-state stream for a device, 1 starts the messaging service, 2 stores fetch
 * settings, and any other kind writes the config container to a file.
 */
public final class DeviceCallable implements Callable {

    // 0: bonding state, 1: start messaging service, 2: commit fetch settings, otherwise write config container
    private int kind = 0;
    private Object callable;
    private Object callable2;

    public DeviceCallable(Object callable, int kind, Object callable2) {
        this.kind = kind;
        this.callable = callable;
        this.callable2 = callable2;
    }

    @Override
    public Object call() throws IOException {

        RxBluetoothDevice rxBluetoothDevice;
        int bondState;
        RxBluetoothReceiver rxBluetoothReceiver;
        Observable onBondingStateChange = null;

        switch (kind) {
        case 0:
            rxBluetoothDevice = (RxBluetoothDevice) callable;
            bondState = rxBluetoothDevice.device.getBondState();
            rxBluetoothReceiver = (RxBluetoothReceiver) callable2;
            // Already bonding: wait for the next state changes. Already bonded: emit one
            // BOND_BONDED item so callers go on at once. Otherwise subscribe first, then start
            // bonding (DeviceStep kind 11 calls createBond).
            if (bondState == BluetoothDevice.BOND_BONDING) {
                onBondingStateChange = rxBluetoothReceiver.onBondingStateChange;
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                BondData state = new BondData();
                state.bondState = BluetoothDevice.BOND_BONDED;
                onBondingStateChange = Observable.just(state);
            } else {
                onBondingStateChange = rxBluetoothReceiver.onBondingStateChange.doOnSubscribe(new DeviceStep(rxBluetoothDevice, 11));
            }
            return onBondingStateChange;
        case 1:
            return startMessagingService();
        case 2:
            return commitFetchSettings();
        default:
            ConfigCacheClient configCacheClient = (ConfigCacheClient) callable;
            ConfigContainer configContainer = (ConfigContainer) callable2;
            ConfigStorageClient configStorageClient = configCacheClient.storageClient;
            // The lock keeps concurrent writers of the same file from interleaving. Mode 0 is
            // private, and the file is replaced, not appended to.
            synchronized(configStorageClient) {
                FileOutputStream openFileOutput = configStorageClient.context.openFileOutput(configStorageClient.fileName, 0);
                try {
                    openFileOutput.write(configContainer.containerJson.toString().getBytes("UTF-8"));                  
                } finally {
                    // Closed even when the write throws.
                    openFileOutput.close();
                }
                return null;
            }            
        } 
    }

    private Object commitFetchSettings() {
        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings;
        FirebaseRemoteConfig firebaseRemoteConfig = (FirebaseRemoteConfig) callable;
        firebaseRemoteConfigSettings = (FirebaseRemoteConfigSettings) callable2;
        ConfigMetadataClient configMetadataClient = firebaseRemoteConfig.frcMetadata;
        synchronized(configMetadataClient.frcInfoLock) {
            // The fetch timeout is always 60 s. commit writes synchronously while the lock is
            // held.
            configMetadataClient.frcMetadata.edit().putLong("fetch_timeout_in_seconds", 60).putLong("minimum_fetch_interval_in_seconds", firebaseRemoteConfigSettings.minimumFetchInterval).commit();
            return null;
        }
    }

    private Object startMessagingService() {
        int result;
        Context context = (Context) callable;
        Intent intent = (Intent) callable2;
        MetadataRepo repo = MetadataRepo.getInstance();
        String mMetadataList;
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Starting service");
        }
        ((ArrayDeque) repo.mTypeface).offer(intent);
        Intent intent2 = new Intent("com.google.firebase.MESSAGING_EVENT");
        intent2.setPackage(context.getPackageName());
        String query = null;
        int success = -1;
        // The service class name is resolved once and cached in the repo. Later calls reuse it.
        synchronized (repo) {
            mMetadataList = (String) repo.mMetadataList;
            if (mMetadataList == null) {
                ResolveInfo resolveService = context.getPackageManager().resolveService(intent2, 0);
                ServiceInfo serviceInfo = resolveService != null ? resolveService.serviceInfo : null;
                if (serviceInfo == null) {
                    Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement");
                } else if (!context.getPackageName().equals(serviceInfo.packageName) || (mMetadataList = serviceInfo.name) == null) {
                    Log.e("FirebaseMessaging", "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + serviceInfo.packageName + "/" + serviceInfo.name);
                } else {
                    // A name starting with "." is relative to the package: ".Svc" in package p
                    // becomes "p.Svc".
                    if (mMetadataList.startsWith(".")) {
                        repo.mMetadataList = context.getPackageName() + serviceInfo.name;
                    } else {
                        repo.mMetadataList = serviceInfo.name;
                    }
                    query = (String) repo.mMetadataList;
                }
            } else {
                query = mMetadataList;
            }
        }
        // With no resolved class, the intent targets only by action and package.
        if (query != null) {
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Restricting intent to a specific service: ".concat(query));
            }
            intent2.setClassName(context.getPackageName(), query);
        }
        try {
            boolean canAccessWakeLock = repo.hasWakeLockPermission(context);
            ComponentName startService;
            if (canAccessWakeLock) {
                startService = WakeLockHolder.startWakefulService(context, intent2);
            } else {
                startService = context.startService(intent2);
                Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed");
            }
            if (startService == null) {
                Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
                result = 404;
            } else {
                // Results: -1 started, 404 not found, 401 SecurityException, 402
                // IllegalStateException. 402 is the one GattAction.then retries.
                result = success;
            }
        } catch (SecurityException e) {
            Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", e);
            result = 401;
        } catch (IllegalStateException e) {
            Log.e("FirebaseMessaging", "Failed to start service while in background: " + e);
            result = 402;
        }
        return result;
    }
}
