/*
 * Carries a presenter and one object and serves as two callbacks. As a Consumer it completes a
 * login: given the credentials returned by authentication, it logs an analytics event and stores a
 * User built from the captured user and the returned roles. As a Realm.Transaction it handles an
 * available firmware upgrade for the captured Device: it stamps the alert time, sends a
 * notification when the app is in the background, and shows a dialog once per MAC address per
 * activity.
 */
package com.tellaza.defa.activity.webview;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.model.DEFAUser;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.User;
import com.tellaza.defa.task.LoginTask$LoginCredentials;
import com.lexus.comfortplus.R;

import io.reactivex.functions.Consumer;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Date;

public final class WebViewPresenter$$ExternalSyntheticLambda7 implements Consumer, Realm.Transaction {
    public final WebViewPresenter f$0;
    /**
     * The user model for the Consumer and a Device for the transaction; the constructor does not
     * check which one it gets.
     */
    public final Object f$1;

    public WebViewPresenter$$ExternalSyntheticLambda7(WebViewPresenter webViewPresenter, Object obj) {
        this.f$0 = webViewPresenter;
        this.f$1 = obj;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        LoginTask$LoginCredentials credentials = (LoginTask$LoginCredentials) obj;
        WebViewPresenter webViewPresenter = this.f$0;
        Bundle bundle = new Bundle();
        bundle.putString("method", "WebViewPresenter");
        webViewPresenter.firebaseAnalytics.logEvent("login", bundle);
        DEFAUser dEFAUser = (DEFAUser) this.f$1;
        // Username and password come from the captured user and roles from the response; the user
        // is kept on the presenter and saved to preferences.
        User object = new User(dEFAUser.getUsername(), dEFAUser.getPassword(), true, credentials.roles, true);
        webViewPresenter.user = object;
        webViewPresenter.preference.putUser(object);
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        WebViewPresenter webViewPresenter = this.f$0;
        RealmQuery<RealmObject> query = webViewPresenter.repository.where();
        Device item = (Device) this.f$1;
        // The device is looked up again by id; if the repository no longer has it, no stamp,
        // notification or dialog follows.
        Device device = (Device) query.equalTo("id", item.getId()).findFirst();
        if (device != null) {
            device.setTimeSinceLastAlert(new Date());
            WebViewActivity webViewActivity2 = webViewPresenter.view;
            String macAddress = item.getId();
            String alias = item.getAlias();
            // The notification goes out only while the app is in the background, under the fixed
            // id 20, so a later one replaces it instead of stacking.
            if (((DEFALinkApplication) webViewActivity2.getApplication()).inBackground) {
                int NOTIFICATION_ID = 20;
                NotificationManager notificationManager = webViewActivity2.notificationManager;
                NotificationCompat.Builder builder = new NotificationCompat.Builder(webViewActivity2, "General");
                builder.setAutoCancel(true);
                builder.setContentTitle(webViewActivity2.getString(R.string.bluetooth_firmware_upgrade_title));
                builder.setContentText(String.format(webViewActivity2.getString(R.string.bluetooth_firmware_upgrade_message), alias));
                builder.setSmallIcon(R.mipmap.ic_launcher);
                // Tapping opens WebViewActivity; from API 31 a PendingIntent must declare its
                // mutability, so FLAG_IMMUTABLE is added there.
                builder.setContentIntent(PendingIntent.getActivity(webViewActivity2, 0, new Intent(webViewActivity2, WebViewActivity.class),
                        (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT));
                notificationManager.notify(NOTIFICATION_ID, builder.build());
            }
            ArrayList<String> arrayList = webViewActivity2.displayedFirmwareWarnings;
            // The dialog appears at most once per MAC address while displayedFirmwareWarnings
            // holds it; Upgrade and Later each get a listener bound to that address.
            if (!arrayList.contains(macAddress)) {
                arrayList.add(macAddress);
                boolean inBackground = ((DEFALinkApplication) webViewActivity2.getApplication()).inBackground;
                new AlertDialog.Builder(webViewActivity2)
                        .setTitle(webViewActivity2.getString(R.string.bluetooth_firmware_upgrade_title))
                        .setMessage(String.format(webViewActivity2.getString(R.string.bluetooth_firmware_upgrade_message), alias))
                        .setPositiveButton(webViewActivity2.getString(R.string.upgrade), new WebViewActivity$$ExternalSyntheticLambda1(webViewActivity2, macAddress, 1))
                        .setNegativeButton(webViewActivity2.getString(R.string.later), new WebViewActivity$$ExternalSyntheticLambda1(webViewActivity2, macAddress, 0))
                        .create()
                        .show();
            }
        }
    }
}
