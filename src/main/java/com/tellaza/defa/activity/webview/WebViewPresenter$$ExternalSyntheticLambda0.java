/*
 * One class serves as many small callbacks for WebViewPresenter, and the $r8$classId given at
 * construction decides which body runs. As a Consumer, id 0 dispatches each JSCall from the web
 * page by its method, driving navigation, login, logout, device removal, firmware upgrade and the
 * terms screens. The other ids handle the results and errors of the Rx streams those calls start,
 * often by building instances of this same class with another id. As a Function it turns
 * repository change sets into JavaScript updates, and as a Realm.Transaction it deletes the
 * presenter's link devices. The bodies read and write presenter state such as fetchingUnit,
 * unitInfoMap and upgradingDevices, and the streams built here observe on the main thread so the
 * view can be touched.
 */
package com.tellaza.defa.activity.webview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.webkit.CookieManager;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.InputConnectionCompat$$ExternalSyntheticLambda0;
import com.tellaza.defa.utility.Fragment$$ExternalSyntheticOutline0;

import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.activity.bluetooth.scanner.BluetoothScannerActivity;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.controller.DevicesController;
import com.tellaza.defa.api.bluetooth.controller.DevicesController$DeviceTask;
import com.tellaza.defa.api.bluetooth.util.DfuData;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda1;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity;
import com.tellaza.defa.model.DEFAUser;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.User;
import com.tellaza.defa.storage.repository.BaseRepository;
import com.tellaza.defa.storage.repository.ChangeSet;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.utility.SystemUtils$$ExternalSyntheticLambda0;
import com.tellaza.defa.webview.WebViewController;
import com.tellaza.defa.webview.WebViewTask;
import com.tellaza.defa.webview.javascript.JSCall;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lexus.comfortplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.rx.CollectionChange;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.io.CloseableKt;
import com.tellaza.defa.utility.JvmClassMappingKt;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import com.tellaza.defa.utility.Util;

public final class WebViewPresenter$$ExternalSyntheticLambda0 implements Consumer, Function, Realm.Transaction {
    /**
     * Selects which body accept and apply run; an id without its own case falls to the default
     * branch, which in accept expects a UnitInfo.
     */
    public final int $r8$classId;
    /**
     * The presenter whose fields and view every body reads and updates.
     */
    public final WebViewPresenter f$0;

    public WebViewPresenter$$ExternalSyntheticLambda0(WebViewPresenter webViewPresenter, String str, int i) {
        this.$r8$classId = i;
        this.f$0 = webViewPresenter;
    }

    public WebViewPresenter$$ExternalSyntheticLambda0(WebViewPresenter webViewPresenter, int i) {
        this.$r8$classId = i;
        this.f$0 = webViewPresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        WebViewPresenter webViewPresenter = this.f$0;
        switch (this.$r8$classId) {
            case 0: {
                JSCall jsCall = (JSCall) obj;
                // The ordinal of the call's method picks the action below, and body carries its
                // argument, such as a device id, a serial or user JSON.
                int method = Fragment$$ExternalSyntheticOutline0.ordinal(jsCall.method);
                CoreLinkApi linkApi = webViewPresenter.linkApi;
                CompositeDisposable disposable = webViewPresenter.disposable;
                BaseRepository repository = webViewPresenter.repository;
                FirebaseAnalytics firebaseAnalytics = webViewPresenter.firebaseAnalytics;
                String body = jsCall.body;
                switch (method) {
                    case 0: {
                        // Link devices are looked up first by an id equal to the body; if none
                        // matches, the Bluetooth repository is tried, and failing both the body is
                        // treated as a serial for fetchDevice.
                        Device linkDevice = (Device) webViewPresenter.linkDevices.where().equalTo("id", body).findFirst();
                        if (linkDevice != null) {
                            String id = linkDevice.getId();
                            UnitInfo info = webViewPresenter.unitInfoMap.get(id);
                            // A link device whose UnitInfo is not cached yet is loaded through
                            // fetchDevice instead of the request below.
                            if (info == null) {
                                webViewPresenter.fetchDevice(id);
                                break;
                            }
                            // Only one unit load may run at a time: while fetchingUnit is set, a
                            // fixed error is shown and the page goes back instead of starting a
                            // second request.
                            if (webViewPresenter.fetchingUnit) {
                                WebViewActivity webViewActivity = webViewPresenter.view;
                                Throwable error = new Throwable("3");
                                CloseableKt.e(error);
                                Util.make(webViewActivity, webViewActivity.findViewById(android.R.id.content), error, 0).show();
                                webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");
                                break;
                            }
                            // The flag is set before subscribing and cleared by id 8 on success or
                            // id 1 on error, so a failed request does not block later ones.
                            webViewPresenter.fetchingUnit = true;
                            disposable.add(Observable.create(new CoreLinkApi$$ExternalSyntheticLambda1(linkApi, info, 1))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new WebViewPresenter$$ExternalSyntheticLambda0(webViewPresenter, 8),
                                            new WebViewPresenter$$ExternalSyntheticLambda0(webViewPresenter, id, 1)));
                            break;
                        }
                        Device bluetoothDevice = (Device) repository.where().equalTo("id", body).findFirst();
                        // Only devices of the BLUETOOTH family open the dashboard; a stored device
                        // of any other family falls through to fetchDevice with the body.
                        if (bluetoothDevice != null && bluetoothDevice.getFamily().equals("BLUETOOTH")) {
                            // An apiVersion above 14 only raises a warning; 14 or lower stores the
                            // id as current_unit_id and opens the dashboard with that id as the
                            // MAC address.
                            if (bluetoothDevice.apiVersion > 14) {
                                webViewPresenter.view.showIncompatibleFirmwareWarning();
                                break;
                            }
                            webViewPresenter.preference.put("current_unit_id", bluetoothDevice.getId());
                            WebViewActivity webViewActivity = webViewPresenter.view;
                            Intent intent = new Intent(webViewActivity, Futura2DashboardActivity.class);
                            intent.putExtra("KEY_MAC_ADDRESS", bluetoothDevice.getId());
                            webViewActivity.startActivity(intent);
                            webViewActivity.animateForward();
                            webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");
                            break;
                        }
                        webViewPresenter.fetchDevice(body);
                        break;
                    }
                    case 1: {
                        // Login: the JSON body becomes a user whose email is set to its username.
                        DEFAUser deserialized = DEFAUser.fromJson(body);
                        deserialized.setEmail(deserialized.getUsername());
                        User user = new User(deserialized.getUsername(), deserialized.getPassword(), true, null, true);
                        // Authentication runs on the io scheduler; success goes to
                        // WebViewPresenter$$ExternalSyntheticLambda7, which stores the user with
                        // the returned roles, and failure goes to id 6.
                        disposable.add(Observable.create(new SystemUtils$$ExternalSyntheticLambda0(linkApi, 7, user))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new WebViewPresenter$$ExternalSyntheticLambda7(webViewPresenter, deserialized),
                                        new WebViewPresenter$$ExternalSyntheticLambda0(webViewPresenter, 6)));
                        // The page's authCall is invoked right away with the user JSON, without
                        // waiting for the authentication result above.
                        webViewPresenter.view.evaluateJavascript("Backbone.Radio.channel( 'user' ).request( 'model' ).authCall( " + deserialized.toString() + " );");
                        break;
                    }
                    // Methods 2 and 7 both log out through onLogout.
                    case 2:
                        webViewPresenter.onLogout();
                        break;
                    case 3: {
                        firebaseAnalytics.logEvent("show_ble_scanner", null);
                        WebViewActivity webViewActivity = webViewPresenter.view;
                        Intent intent = new Intent(webViewActivity, BluetoothScannerActivity.class);
                        // Opens the scanner with no serial; clearing the web history afterwards
                        // drops the page's back stack.
                        intent.putExtra("serial", (String) null);
                        webViewActivity.startActivity(intent);
                        webViewActivity.animateForward();
                        webViewActivity.webView.clearHistory();
                        break;
                    }
                    // Like method 3 but with a serial: a stored device with that serialNumber
                    // opens its dashboard under the same apiVersion rule as method 0, otherwise
                    // the scanner opens with the serial passed on.
                    case 4: {
                        Bundle bundle = new Bundle();
                        bundle.putString("serial", body);
                        firebaseAnalytics.logEvent("show_ble_scanner", bundle);
                        Device device = (Device) repository.where().equalTo("serialNumber", body).findFirst();
                        WebViewActivity webViewActivity = webViewPresenter.view;
                        if (device != null) {
                            if (device.apiVersion > 14) {
                                webViewActivity.showIncompatibleFirmwareWarning();
                                break;
                            }
                            webViewPresenter.preference.put("current_unit_id", device.getId());
                            Intent intent = new Intent(webViewActivity, Futura2DashboardActivity.class);
                            intent.putExtra("KEY_MAC_ADDRESS", device.getId());
                            webViewActivity.startActivity(intent);
                            webViewActivity.animateForward();
                            webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");
                            break;
                        }
                        Intent intent = new Intent(webViewActivity, BluetoothScannerActivity.class);
                        intent.putExtra("serial", body);
                        webViewActivity.startActivity(intent);
                        webViewActivity.animateForward();
                        webViewActivity.webView.clearHistory();
                        break;
                    }
                    case 5: {
                        BluetoothApi bluetoothApi = webViewPresenter.bluetoothApi;
                        // Removing a device needs the Bluetooth API; without it nothing happens,
                        // not even the page update.
                        if (bluetoothApi == null) {
                            break;
                        }
                        DevicesController devicesController = bluetoothApi.devicesController;
                        // Two DeviceTask jobs of kinds 0 and 1 run for the id, one on RxJava's
                        // single scheduler and one on the controller's own scheduler; the page
                        // then destroys the unit model and shows the unit list.
                        Schedulers.single().scheduleDirect(new DevicesController$DeviceTask(devicesController, body, 0));
                        devicesController.scheduler.scheduleDirect(new DevicesController$DeviceTask(devicesController, body, 1));
                        webViewPresenter.view.evaluateJavascript(("Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + body + "' ).destroy();")
                                .concat("Backbone.Radio.channel( 'nav' ).trigger( 'unit:list' );"));
                        webViewPresenter.view.webView.clearHistory();
                        break;
                    }
                    case 7:
                        webViewPresenter.onLogout();
                        break;
                    case 8:
                        // Writes the cookies held by the WebView cookie store to persistent
                        // storage.
                        CookieManager.getInstance().flush();
                        break;
                    case 9: {
                        // Page start-up: the script creates defa.vars when absent and marks the
                        // host as Android with the new navigation.
                        StringBuilder buffer = new StringBuilder("var defa = defa || {}; defa.vars = defa.vars || {}; defa.vars.android = true; defa.vars.newNav = true;");
                        // With stored Bluetooth devices the user is flagged as having one and each
                        // device is merged into the units collection as JSON; with none, both
                        // steps are skipped.
                        if (webViewPresenter.btDevices.size() > 0) {
                            buffer.append("defa.vars.user.transientHasBluetoothDevice = true;");
                            Iterator<Device> iterator = webViewPresenter.btDevices.iterator();
                            while (iterator.hasNext()) {
                                buffer.append("Backbone.Radio.channel( 'defa' ).request( 'units' ).add( " + repository.toJson(iterator.next()) + ", { merge: true } );");
                            }
                        }
                        // Initialises the user and hooks the page back to the app: a change of
                        // transientUnits calls window.android.refreshUnits, and the terms link
                        // calls window.android.showTermsView.
                        buffer.append("Backbone.Radio.channel( 'user' ).trigger( 'user:init' );Backbone.Radio.channel( 'user' ).request( 'model' ).on( 'change:transientUnits', function() { window.android.refreshUnits() } );$( '[data-click=\"terms-and-conditions\"]' ).on('show:terms', function(){window.android.showTermsView(); });");
                        webViewPresenter.view.evaluateJavascript(buffer.toString());
                        break;
                    }
                    case 12: {
                        WebViewController webView = webViewPresenter.view.webView;
                        // Reads a value from the web view on the io scheduler; id 2 receives the
                        // result and handles it as the web build timestamp.
                        disposable.add(Observable.create(new InputConnectionCompat$$ExternalSyntheticLambda0(webView, 11))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new WebViewPresenter$$ExternalSyntheticLambda0(webViewPresenter, 2),
                                        new DifferentialMotionFlingController$$ExternalSyntheticLambda0(3)));
                        break;
                    }
                    case 13: {
                        Bundle bundle = new Bundle();
                        bundle.putString("serial", body);
                        firebaseAnalytics.logEvent("start_ble_upgrade", bundle);
                        // The body is handed on as the id that startFirmwareUpgrade looks up in
                        // btDevices.
                        webViewPresenter.startFirmwareUpgrade(body);
                        break;
                    }
                    case 15: {
                        firebaseAnalytics.logEvent("app_terms_accept", null);
                        WebViewActivity webViewActivity = webViewPresenter.view;
                        // Acceptance is stored under the key accepted; pull-to-refresh is enabled
                        // again and, with the key present, the menu shows and the page refreshes.
                        SharedPreferences.Editor editor = webViewActivity.sharedPreferences.edit();
                        editor.putString("accepted", "accepted");
                        editor.apply();
                        webViewActivity.swipeRefreshLayout.setEnabled(true);
                        if (webViewActivity.sharedPreferences.contains("accepted")) {
                            webViewActivity.evaluateJavascript("Backbone.Radio.channel( 'layout' ).trigger( 'menu:show' );");
                            webViewActivity.onRefresh();
                            break;
                        }
                        webViewActivity.moveTaskToBack(true);
                        break;
                    }
                    case 16: {
                        // Cancel stores nothing: if acceptance was stored before, the menu and
                        // refresh follow as for accept, otherwise the task is moved to the back.
                        firebaseAnalytics.logEvent("app_terms_cancel", null);
                        WebViewActivity webViewActivity = webViewPresenter.view;
                        webViewActivity.swipeRefreshLayout.setEnabled(true);
                        if (webViewActivity.sharedPreferences.contains("accepted")) {
                            webViewActivity.evaluateJavascript("Backbone.Radio.channel( 'layout' ).trigger( 'menu:show' );");
                            webViewActivity.onRefresh();
                            break;
                        }
                        webViewActivity.moveTaskToBack(true);
                        break;
                    }
                    case 17:
                        firebaseAnalytics.logEvent("app_terms_view", null);
                        webViewPresenter.view.showTerms();
                        break;
                    // Other method ordinals, among them 6, 10, 11 and 14, are ignored.
                    default:
                        break;
                }
                return;
            }
            case 1:
            // Error path of a unit load, which id 5 shares: the flag is cleared so another load
            // may start, the error is shown, and the page goes back.
            case 5: {
                Throwable error = (Throwable) obj;
                webViewPresenter.fetchingUnit = false;
                WebViewActivity webViewActivity = webViewPresenter.view;
                CloseableKt.e(error);
                Util.make(webViewActivity, webViewActivity.findViewById(android.R.id.content), error, 0).show();
                webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");
                return;
            }
            case 2: {
                // The WebView hands on the script's value as JSON, so the date comes in quotes
                String buildDate = ((String) obj).replace("\"", "");
                PreferenceRepository preferenceRepository = webViewPresenter.preference;
                String lastDate = preferenceRepository.getLastBuildTimestamp();
                // With no stored timestamp nothing is compared, and the received date is only
                // stored.
                if (lastDate != null) {
                    // Both dates must match this pattern, including milliseconds; Joda's parse
                    // throws IllegalArgumentException otherwise, before the new value is stored.
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss.SSS");
                    DateTime localDate = DateTime.parse(lastDate, formatter);
                    // Only a strictly later build triggers the reload; an equal date does not.
                    if (DateTime.parse(buildDate, formatter).isAfter(localDate)) {
                        // a newer web build exists, drop the cache and reload
                        WebViewActivity webViewActivity = webViewPresenter.view;
                        webViewActivity.webView.clearCache(true);
                        WebViewController webView = webViewActivity.webView;
                        String baseUrl = webViewActivity.baseUrl;
                        boolean isConnectedToNetwork = JvmClassMappingKt.isConnectedToNetwork(webViewActivity);
                        // The reload is posted to the web view with the base URL and the current
                        // connectivity.
                        webView.post(new WebViewTask(0, webView, baseUrl, isConnectedToNetwork));
                    }
                }
                // Stored on every call, so the next comparison is made against this build.
                preferenceRepository.putLastBuildTimestamp(buildDate);
                return;
            }
            case 3: {
                Intent intent = (Intent) obj;
                // The broadcast Intent is not read; the state comes from ConnectivityManager, and
                // connected or connecting counts as online.
                ConnectivityManager cm = (ConnectivityManager) webViewPresenter.systemUtils.application.getSystemService("connectivity");
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                // Offline disables pull-to-refresh and makes the logo swallow clicks; online
                // removes that handler and refreshes the page.
                webViewPresenter.view.swipeRefreshLayout.setEnabled(isConnected);
                webViewPresenter.view.evaluateJavascript(isConnected ? "$( '.logo' ).off( 'click' );" : "$( '.logo' ).on( 'click', function() { event.preventDefault(); });");
                if (isConnected) {
                    webViewPresenter.view.onRefresh();
                }
                return;
            }
            case 6: {
                Throwable throwable = (Throwable) obj;
                // Authentication failures are always logged to the Journal, but are shown only
                // when the message differs from the wrong_username_or_password string.
                Journal.log("WebViewPresenter: Got throwable in authenticate: " + throwable.getMessage());
                if (!DEFALinkApplication.mContext.getString(R.string.wrong_username_or_password).equals(throwable.getMessage())) {
                    WebViewActivity webViewActivity = webViewPresenter.view;
                    Util.make(webViewActivity, webViewActivity.findViewById(android.R.id.content), throwable, 0).show();
                }
                return;
            }
            case 7: {
                DfuData value = (DfuData) obj;
                // Firmware upgrade events from startFirmwareUpgrade; the ordinal of command picks
                // the branch, and any ordinal other than 0 or 2 is ignored.
                int ordinal = Fragment$$ExternalSyntheticOutline0.ordinal(value.command);
                String macAddress = value.macAddress;
                // Ordinal 0 ends the upgrade view: the layout goes idle, the unit is marked
                // offline with progress 0, and the unit list is shown.
                if (ordinal == 0) {
                    // The try/catch lets the rest of the script run when the page has no unit with
                    // this MAC address.
                    String updatingState = "try { Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + macAddress + "' ).set({ 'transientOffline' : " + true + " }); } catch(e) {}";
                    String resetProgress = "Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + macAddress + "' ).snippet.updateState({ progress: 0 });";
                    webViewPresenter.view.evaluateJavascript("Backbone.Radio.channel( 'layout' ).trigger( 'idle' );" + updatingState + resetProgress + "Backbone.Radio.channel( 'nav' ).trigger( 'unit:list' );");
                } else if (ordinal == 2) {
                    // Ordinal 2 is a progress step; it is kept in upgradingDevices so that id 12
                    // can restore the bar when the unit is merged again, and it is then pushed to
                    // the page.
                    int progress = value.progress;
                    webViewPresenter.upgradingDevices.put(macAddress, progress);
                    String updateProgress = "try { Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + macAddress + "' ).set({ 'transientOffline' : " + true + " }); } catch(e) {}";
                    String setProgress = "Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + macAddress + "' ).snippet.updateState({ progress: " + progress + " });";
                    webViewPresenter.view.evaluateJavascript(updateProgress + setProgress);
                }
                return;
            }
            case 8: {
                // Unit load success: the info becomes the current unit, the device view opens, and
                // the busy flag is cleared.
                UnitInfo info = (UnitInfo) obj;
                webViewPresenter.preference.putCurrentUnit(info);
                webViewPresenter.view.showLinkDevice(info);
                webViewPresenter.fetchingUnit = false;
                return;
            }
            case 9: {
                // Shows the error without touching fetchingUnit or the page.
                Throwable error = (Throwable) obj;
                WebViewActivity webViewActivity = webViewPresenter.view;
                Util.make(webViewActivity, webViewActivity.findViewById(android.R.id.content), error, 0).show();
                return;
            }
            case 12: {
                // Device update: the unit is merged into the page, and for a unit still in
                // upgradingDevices the offline flag and saved progress are applied again, so a
                // merge does not hide an upgrade in progress.
                Device item = (Device) obj;
                BaseRepository repository = webViewPresenter.repository;
                String script = "Backbone.Radio.channel( 'defa' ).request( 'units' ).add( " + repository.toJson(item) + ", { merge: true } );";
                if (webViewPresenter.upgradingDevices.containsKey(item.getId())) {
                    StringBuilder sb = new StringBuilder(script);
                    sb.append("try { Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + item.getId() + "' ).set({ 'transientOffline' : " + true + " }); } catch(e) {}");
                    // For example, a unit stored with 40 yields updateState({ progress: 40 }).
                    sb.append(String.format("Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '%s' ).snippet.updateState({ progress: %s });", item.getId(), webViewPresenter.upgradingDevices.get(item.getId())));
                    script = sb.toString();
                }
                webViewPresenter.view.evaluateJavascript(script);
                // Units without an available upgrade, or that are offline, get no upgrade
                // handling.
                if (!item.isUpgradeAvailable() || item.isOffline()) {
                    return;
                }
                // Auto-upgrade starts the upgrade at once, with no prompt.
                if (item.isAutoUpgrade()) {
                    webViewPresenter.startFirmwareUpgrade(item.getId());
                    return;
                }
                // alert again only if never alerted or the last alert is older than a day
                Date timeSinceLastAlert = item.getTimeSinceLastAlert();
                // toHours truncates, so 24 hours 59 minutes counts as 24 and gives no alert, while
                // 25 hours does; the transaction stamps the time and raises the alert.
                if (timeSinceLastAlert == null || TimeUnit.MILLISECONDS.toHours(new Date().getTime() - item.getTimeSinceLastAlert().getTime()) > 24L) {
                    repository.executeTransaction(new WebViewPresenter$$ExternalSyntheticLambda7(webViewPresenter, item));
                }
                return;
            }
            default: {
                UnitInfo info = (UnitInfo) obj;
                webViewPresenter.preference.putCurrentUnit(info);
                webViewPresenter.fetchingUnit = false;
                webViewPresenter.view.showLinkDevice(info);
                return;
            }
        }
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        // Deletes every link device in the presenter's result set; running inside a
        // Realm.Transaction gives deleteAllFromRealm the write transaction it requires.
        this.f$0.linkDevices.deleteAllFromRealm();
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.$r8$classId) {
            case 4: {
                // Maps a repository ChangeSet: ordinal 0 merges every device into the page and
                // re-initialises the user and unit list, ordinal 2 clears web history, and other
                // ordinals do nothing; the device list is returned unchanged to later operators.
                ChangeSet changeSet = (ChangeSet) obj;
                WebViewPresenter webViewPresenter = this.f$0;
                int ordinal = Fragment$$ExternalSyntheticOutline0.ordinal(changeSet.change);
                List<Device> devices = (List<Device>) changeSet.set;
                if (ordinal == 0) {
                    for (Device item : devices) {
                        webViewPresenter.view.evaluateJavascript("Backbone.Radio.channel( 'defa' ).request( 'units' ).add( " + webViewPresenter.repository.toJson(item) + ", { merge: true } );");
                    }
                    webViewPresenter.view.evaluateJavascript("defa.vars.user.transientHasBluetoothDevice = true;Backbone.Radio.channel( 'user' ).trigger( 'user:init' );Backbone.Radio.channel( 'nav' ).trigger( 'unit:list' );");
                } else if (ordinal == 2) {
                    webViewPresenter.view.webView.clearHistory();
                }
                return devices;
            }
            default:
                // Any other id converts a Realm CollectionChange through repository.readChange.
                return this.f$0.repository.readChange((CollectionChange) obj);
        }
    }
}
