package com.tellaza.defa.utility;

import android.app.Activity;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.api.bluetooth.core.RxBluetoothDevice;
import com.tellaza.defa.api.bluetooth.model.Alarm;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.bugshaker.JournalRecord;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardPresenter;
import com.tellaza.defa.futura2.model.HeatingSetting;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.User;
import com.tellaza.defa.storage.repository.BaseRepository;
import com.tellaza.defa.task.LoginTask;
import com.tellaza.defa.task.LoginTask$LoginCredentials;
import com.tellaza.defa.task.TaskCallback;
import com.lexus.comfortplus.R;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.realm.Realm;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.List;

/**
 * f$0 and f$1 by $r8$classId: 0 (SystemUtils, journal repository) writes the journal to a file and
 * emits its Uri; 2 (activity, permissions) asks for the permissions; 4 (DevicesController, Device)
 * marks it offline; 5 (Device, Alarm) adds the alarm to the device; 6 (RxBluetoothDevice,
 * DBCharacteristic) starts the read of the characteristic; 7 (CoreLinkApi, User) logs the user in
 * and emits the LoginCredentials, with 8 (emitter, User) as the login's callback; 9 (dashboard
 * presenter, HeatingSetting) stores the warm-up mode on the presenter's device.
 */
public final class SystemUtils$$ExternalSyntheticLambda0 implements ObservableOnSubscribe, Consumer, Realm.Transaction, TaskCallback {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    public SystemUtils$$ExternalSyntheticLambda0(Object obj, int i, Object obj2) {
        this(obj, i, obj2, null);
    }

    public SystemUtils$$ExternalSyntheticLambda0(Object obj, int i, Object obj2, Object obj3) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) throws IOException {
        switch (this.$r8$classId) {
            case 0: {
                DEFALinkApplication application = ((SystemUtils) this.f$0).application;
                BaseRepository repository = (BaseRepository) this.f$1;
                // The screen closed its instance, so the records are read on this thread.
                repository.open();
                File directory = new File(application.getExternalFilesDir(null), "bug-reports");
                //noinspection ResultOfMethodCallIgnored
                directory.mkdirs();
                File journalFile = new File(directory, "journal.txt");
                Writer writer = null;
                try {
                    writer = new FileWriter(journalFile);
                    List records = repository.where().sort("timestamp").findAll();
                    for (Object item : records) {
                        JournalRecord record = (JournalRecord) item;
                        writer.write(new Date(record.getTimestamp()) + " " + record.getMessage() + "\n");
                    }
                } finally {
                    if (writer != null) {
                        writer.close();
                    }
                    repository.close();
                }
                emitter.onNext(Uri.fromFile(journalFile));
                emitter.onComplete();
                return;
            }
            default: {
                CoreLinkApi api = (CoreLinkApi) this.f$0;
                LoginTask task = new LoginTask(api.application, new SystemUtils$$ExternalSyntheticLambda0(emitter, 8, this.f$1, api));
                task.user = (User) this.f$1;
                task.execute();
                return;
            }
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 2:
                // The answer arrives in the activity's onRequestPermissionsResult as request 1.
                ActivityCompat.requestPermissions((Activity) this.f$0, (String[]) this.f$1, 1);
                return;
            default: {
                RxBluetoothDevice device = (RxBluetoothDevice) this.f$0;
                device.gatt.readCharacteristic(device.getCharacteristic(((DBCharacteristic) this.f$1).uuid));
                return;
            }
        }
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.$r8$classId) {
            case 4:
                // The service is starting, so the device is offline until its connection is set up.
                ((Device) this.f$1).setOffline(true);
                return;
            case 5:
                ((Device) this.f$0).getAlarms().add((Alarm) this.f$1);
                return;
            default:
                ((Futura2DashboardPresenter) this.f$0).device.setWarmUpMode(((HeatingSetting) this.f$1).code);
                return;
        }
    }

    @Override
    public final void onTaskStart() {
    }

    /**
     * The application takes the logged-in client and user; the unit is built again around the new
     * client when next needed.
     */
    @Override
    public final void onTaskSuccess(Object obj) {
        LoginTask$LoginCredentials credentials = (LoginTask$LoginCredentials) obj;
        User user = (User) this.f$1;
        DEFALinkApplication application = ((CoreLinkApi) this.f$2).application;
        application.client = credentials.client;
        application.userServiceField = null;
        application.setUnit(null);
        application.session.user = new User(user.getUsername(), user.getPassword(), true, credentials.roles, true);
        application.session.saveToStorage(application);
        ((ObservableEmitter) this.f$0).onNext(credentials);
    }

    @Override
    public final void onTaskFail(String fail) {
        ((ObservableEmitter) this.f$0).tryOnError(new Throwable(fail));
    }

    @Override
    public final void onAuthenticationFailed() {
        DEFALinkApplication application = ((CoreLinkApi) this.f$2).application;
        ((ObservableEmitter) this.f$0).tryOnError(new Throwable(application.getString(R.string.authentication_failed)));
    }

    @Override
    public final void onTaskComplete() {
        ((ObservableEmitter) this.f$0).onComplete();
    }
}
