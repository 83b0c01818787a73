package com.tellaza.defa.utility;

import android.bluetooth.BluetoothGattCharacteristic;

import com.tellaza.defa.api.bluetooth.firmware.ZippedApplicationInputStream;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.bluetooth.util.GattOperation;
import com.tellaza.defa.api.client.GitlabApi;
import com.tellaza.defa.bugshaker.JournalRecord;
import com.tellaza.defa.bugshaker.Report;
import com.tellaza.defa.futura2.fragment.batteryStatus.FragmentStore;
import com.tellaza.defa.futura2.fragment.batteryStatus.WarmUpBatteryStatusFragment;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.webview.EvaluateResultCallback;
import com.tellaza.defa.webview.WebViewController;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Arrays;
import java.util.List;

/**
 * f$0 by $r8$classId: 2 (UUIDs) lets through the characteristics with one of them; 3 (a GATT
 * state change) marks the device that left the connected state offline; 4 (firmware image) emits
 * the image in packets; 5 (journal records) deletes them; 6 (a journal record) stores it; 7
 * (GitLab API) files the report as an issue; 9 (the battery page's presenter) shows a battery
 * voltage; 11 (the web view) emits the build time the page carries.
 */
public final class InputConnectionCompat$$ExternalSyntheticLambda0 implements Predicate, Realm.Transaction, FlowableOnSubscribe, ObservableOnSubscribe, Function, Consumer {
    public final int $r8$classId;
    public final Object f$0;

    public InputConnectionCompat$$ExternalSyntheticLambda0(Object obj, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
    }

    @Override
    public final boolean test(Object obj) {
        return ((List) this.f$0).contains(DBCharacteristic.lookup(((BluetoothGattCharacteristic) obj).getUuid()));
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.$r8$classId) {
            case 3: {
                Device device = realm.where(Device.class).equalTo("id", ((GattOperation) this.f$0).macAddress).findFirst();
                if (device != null) {
                    device.setOffline(true);
                }
                return;
            }
            case 5:
                ((RealmResults) this.f$0).deleteAllFromRealm();
                return;
            default:
                realm.insertOrUpdate((JournalRecord) this.f$0);
                return;
        }
    }

    /**
     * 4: the legacy DFU takes the image in packets of 20 bytes, the payload of one write.
     */
    @Override
    public final void subscribe(FlowableEmitter emitter) {
        ZippedApplicationInputStream stream = (ZippedApplicationInputStream) this.f$0;
        byte[] buffer = new byte[20];
        int count;
        while ((count = stream.read(buffer)) > 0) {
            emitter.onNext(Arrays.copyOf(buffer, count));
        }
        emitter.onComplete();
    }

    /**
     * 11: WebView calls belong on its own thread, so the script is posted there.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        WebViewController webView = (WebViewController) this.f$0;
        webView.post(() -> webView.evaluateJavascript("$('body').attr('data-buildt-at')", new EvaluateResultCallback(emitter)));
    }

    @Override
    public final Object apply(Object obj) {
        return ((GitlabApi) this.f$0).createIssue((Report) obj);
    }

    @Override
    public final void accept(Object obj) {
        FragmentStore store = (FragmentStore) this.f$0;
        ((WarmUpBatteryStatusFragment) store.mActive).showBatteryStatusOrCharging((Float) obj,
                ((Device) store.mSavedState).isWarmUpCableConnected());
    }
}
