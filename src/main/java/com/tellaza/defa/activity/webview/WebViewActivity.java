/*
 * Hosts the web app in a WebView and bridges it to native Bluetooth, preferences and analytics
 * through a WebViewPresenter. onCreate binds views, reads the base URL and handles the launch
 * intent. The presenter is built when the Bluetooth service callback arrives, and preparePresenter
 * then subscribes it to device changes, JavaScript calls and connectivity, configures the WebView
 * and loads the first page. Afterwards the activity drives the page mostly by evaluating
 * Backbone.Radio scripts. The terms form keeps reappearing on resume and on every page load until
 * the "terms" preferences contain the key "accepted".
 */
package com.tellaza.defa.activity.webview;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.tellaza.defa.utility.DifferentialMotionFlingController$$ExternalSyntheticLambda0;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalsavo.link.model.UnitInfo;
import com.tellaza.defa.DEFALinkApplication;
import com.tellaza.defa.DEFALinkApplication$$ExternalSyntheticApiModelOutline0;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.bluetooth.BluetoothActivity;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.core.GattAction;
import com.tellaza.defa.api.bluetooth.gatt.RxBroadcastReceiver;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.model.User;
import com.tellaza.defa.pb1.activity.PB1DashboardActivity;
import com.tellaza.defa.storage.repository.BaseRepository;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity;
import com.tellaza.defa.utility.NotificationUtils;
import com.tellaza.defa.utility.SystemUtils;
import com.tellaza.defa.webview.WebViewController;
import com.tellaza.defa.webview.WebViewController$ChromeClient;
import com.tellaza.defa.webview.WebViewController$Client;
import com.tellaza.defa.webview.WebViewController$OnNavigationChangeListener;
import com.tellaza.defa.webview.WebViewTask;
import com.tellaza.defa.webview.javascript.RxJavascriptInterface;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lexus.comfortplus.R;

import io.realm.RealmResults;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Provider;

import kotlin.io.CloseableKt;
import com.tellaza.defa.utility.JvmClassMappingKt;

import com.tellaza.defa.utility.JdkLogger;
import com.tellaza.defa.utility.Util;

public class WebViewActivity extends BluetoothActivity implements WebViewController$OnNavigationChangeListener, SwipeRefreshLayout.OnRefreshListener, ViewTreeObserver.OnScrollChangedListener {
    @BindView(R.id.defa_web_view)
    WebViewController webView;

    @BindView(R.id.swipe_refresh_web_view)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set by loadOfflinePage. While true, onPageLoaded fills the feedback texts and onRefresh
     * reloads baseUrl instead of the current URL. onRefresh clears it.
     */
    public Boolean noReplyMode = false;

    /**
     * Read from the session environment in onCreate. It is used to match deep links, as the start
     * page and as the refresh fallback.
     */
    public String baseUrl;

    /**
     * A matching deep link kept until preparePresenter runs. That method loads it instead of
     * baseUrl and clears it, so it is used once.
     */
    private String pendingLink;

    /**
     * Null until a Bluetooth service callback builds it. onResume and onDestroy check for null,
     * but preparePresenter and onRefresh dereference it directly.
     */
    public WebViewPresenter presenter;

    public SharedPreferences sharedPreferences;
    public NotificationManager notificationManager;
    /**
     * Device ids whose firmware warning is shown. The dialog listeners remove an id when its
     * dialog is answered.
     */
    public final ArrayList<String> displayedFirmwareWarnings = new ArrayList<>();
    /**
     * Cleared only by onServiceNotAvailable, and read once at the end of onCreate.
     */
    public boolean waitForService = true;

    // region Lifecycle
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simplify);

        ButterKnife.bind(this);

        Environment environment = (Environment) ((DEFALinkApplication) getApplication()).session.environment;
        baseUrl = (String) environment.webBaseUrl;

        // The launch intent goes through the same deep-link handling as later intents. This must
        // follow ButterKnife.bind because onNewIntent posts to webView.
        onNewIntent(getIntent());

        // Mode 0 is a private preferences file. Only the presence of the "accepted" key is checked
        // in this class.
        sharedPreferences = getSharedPreferences("terms", 0);
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationUtils.initChannels(this);

        // preparePresenter runs here only if onServiceNotAvailable has already built the
        // presenter. Otherwise onServiceConnected runs it later.
        if (!waitForService) {
            preparePresenter();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null || intent.getAction() == null) {
            return;
        }

        switch (intent.getAction()) {
            case Intent.ACTION_VIEW:

                Uri link = intent.getData();
                // Only links on the web app's own scheme, host and port are loaded. Other VIEW
                // intents are ignored.
                if (isWebAppLink(link)) {
                    // The link is loaded right away, and also kept so that a later
                    // preparePresenter starts from it rather than from baseUrl.
                    pendingLink = link.toString();
                    webView.post(new WebViewTask(0, webView, link.toString(), true));
                }
                break;

            case "com.lexus.comfortplus.ACTION_GATT_CONNECTION_CANCELED":

                // Sends the page home when the GATT connection attempt is cancelled.
                webView.evaluateJs("Backbone.Radio.channel( 'nav' ).trigger( 'app:home' );");
                break;
        }
    }

    private boolean isWebAppLink(Uri link) {
        // A null link or baseUrl is treated as not matching.
        if (link == null || baseUrl == null) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(link.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(link.getHost())
                && base.getPort() == link.getPort();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The terms form comes back on every resume until it is accepted.
        if (!sharedPreferences.contains("accepted")) {
            showTerms();
        }

        webView.onResume();

        if (presenter != null) {
            // The "current_unit" preference is dropped each time this screen returns to the
            // foreground.
            presenter.preference.delete("current_unit");
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Writes cookies to persistent storage before the WebView pauses, so they survive the
        // process being killed.
        CookieManager.getInstance().flush();
        webView.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Closes the repository and disposes every subscription that preparePresenter added.
        if (presenter != null) {
            presenter.repository.close();
            presenter.disposable.dispose();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back steps through web history first. onPageLoaded clears history on each load, so only
        // steps since the last completed load count.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    //endregion

    //region Presenter & BluetoothService
    @Override
    public final void onServiceConnected(Environment environment) {
        // The Environment argument carries a provider of BluetoothApi in lostPasswordUrl and the
        // Dagger component in name. Both are cast as they stand.
        BluetoothApi bluetoothApi = (BluetoothApi) ((Provider) environment.lostPasswordUrl).get();
        DaggerAppComponent component = (DaggerAppComponent) environment.name;
        CoreLinkApi coreLinkApi = (CoreLinkApi) component.provideCoreLinkApiProvider.get();
        // Each dependency taken from the component is checked for null with the same message
        // before the presenter is built.
        Util.checkNotNull(coreLinkApi, "Cannot return null from a non-@Nullable component method");
        DeviceRepository deviceRepository = component.provideDeviceRepository();
        PreferenceRepository preferenceRepository = component.providePreferenceRepository();
        Util.checkNotNull(preferenceRepository, "Cannot return null from a non-@Nullable component method");
        SystemUtils systemUtils = (SystemUtils) component.provideSystemUtilsProvider.get();
        Util.checkNotNull(systemUtils, "Cannot return null from a non-@Nullable component method");
        RxBroadcastReceiver receiver = (RxBroadcastReceiver) component.provideRxBroadcastReceiverProvider.get();
        Util.checkNotNull(receiver, "Cannot return null from a non-@Nullable component method");
        RxJavascriptInterface javascriptInterface = (RxJavascriptInterface) component.provideRxJavascriptInterfaceProvider.get();
        Util.checkNotNull(javascriptInterface, "Cannot return null from a non-@Nullable component method");
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) component.provideFirebaseAnalyticsProvider.get();
        Util.checkNotNull(firebaseAnalytics, "Cannot return null from a non-@Nullable component method");

        this.presenter = new WebViewPresenter(
                bluetoothApi,
                coreLinkApi,
                deviceRepository,
                preferenceRepository,
                systemUtils,
                receiver,
                javascriptInterface,
                firebaseAnalytics);

        // Here the service is ready after onCreate, so the presenter is wired immediately.
        preparePresenter();
    }

    @Override
    public final void onServiceNotAvailable(JdkLogger errorMessage) {
        // Same construction as onServiceConnected, but the provider and component come from the
        // JdkLogger fields loggerName and logger.
        BluetoothApi bluetoothApi = (BluetoothApi) ((Provider) errorMessage.loggerName).get();
        DaggerAppComponent component = (DaggerAppComponent) errorMessage.logger;
        CoreLinkApi coreLinkApi = (CoreLinkApi) component.provideCoreLinkApiProvider.get();
        Util.checkNotNull(coreLinkApi, "Cannot return null from a non-@Nullable component method");
        DeviceRepository deviceRepository = component.provideDeviceRepository();
        PreferenceRepository preferenceRepository = component.providePreferenceRepository();
        Util.checkNotNull(preferenceRepository, "Cannot return null from a non-@Nullable component method");
        SystemUtils systemUtils = (SystemUtils) component.provideSystemUtilsProvider.get();
        Util.checkNotNull(systemUtils, "Cannot return null from a non-@Nullable component method");
        RxBroadcastReceiver receiver = (RxBroadcastReceiver) component.provideRxBroadcastReceiverProvider.get();
        Util.checkNotNull(receiver, "Cannot return null from a non-@Nullable component method");
        RxJavascriptInterface javascriptInterface = (RxJavascriptInterface) component.provideRxJavascriptInterfaceProvider.get();
        Util.checkNotNull(javascriptInterface, "Cannot return null from a non-@Nullable component method");
        FirebaseAnalytics firebaseAnalytics = (FirebaseAnalytics) component.provideFirebaseAnalyticsProvider.get();
        Util.checkNotNull(firebaseAnalytics, "Cannot return null from a non-@Nullable component method");

        this.presenter = new WebViewPresenter(bluetoothApi,
                coreLinkApi,
                deviceRepository,
                preferenceRepository,
                systemUtils,
                receiver,
                javascriptInterface,
                firebaseAnalytics);

        // preparePresenter is not called here. Only the check at the end of onCreate reacts to
        // this flag.
        waitForService = false;
    }

    public final void preparePresenter() {
        // Follow changes of the stored bluetooth devices
        Disposable devicesDisposable = presenter.repository.where().equalTo("family", "BLUETOOTH").findAllAsync()
                .asChangesetObservable()
                .map(new WebViewPresenter$$ExternalSyntheticLambda0(presenter, 11))
                .map(new WebViewPresenter$$ExternalSyntheticLambda0(presenter, 4))
                .flatMapIterable(new DifferentialMotionFlingController$$ExternalSyntheticLambda0(4))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebViewPresenter$$ExternalSyntheticLambda0(presenter, 12));
        // All subscriptions go into presenter.disposable, so onDestroy disposes them together.
        presenter.disposable.add(devicesDisposable);

        // Handle calls coming from the web page
        Scheduler scheduler = Schedulers.io();
        // Calls from the page are received on the io scheduler and handled on the main thread. The
        // second lambda handles errors.
        Disposable javascriptDisposable = presenter.javascriptInterface.onNativeCall
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebViewPresenter$$ExternalSyntheticLambda0(presenter, 0),
                        new WebViewPresenter$$ExternalSyntheticLambda0(presenter, 9));
        presenter.disposable.add(javascriptDisposable);

        // Listen for network connectivity changes
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        RxBroadcastReceiver receiver = presenter.receiver;
        // GattAction adapts connectivity broadcasts from the receiver into an Observable, and the
        // presenter handles each change on the main thread.
        Disposable networkDisposable = Observable.create(new GattAction(receiver, true, filter))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WebViewPresenter$$ExternalSyntheticLambda0(presenter, 3));
        presenter.disposable.add(networkDisposable);

        presenter.view = this;
        // The presenter's unit map is seeded from the units stored in preferences.
        presenter.unitInfoMap.putAll(presenter.preference.getUnits());
        BaseRepository repository = presenter.repository;
        // btDevices is the list that the dialog listeners search by id.
        presenter.btDevices = (RealmResults) repository.where().equalTo("family", "BLUETOOTH").findAll();
        // Link devices are those of family AUTOMOTIVE or HOME.
        presenter.linkDevices = (RealmResults) repository.where().equalTo("family", "AUTOMOTIVE").or().equalTo("family", "HOME")
                .findAll();

        // Set up the web view
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        WebView.setWebContentsDebuggingEnabled(true);
        // These headers are set on the controller's header map before any page is loaded.
        webView.header.put("AndroidWebview", "true");
        webView.header.put("lexus", "true");
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSaveFormData(true);
        // Only on API 26 and later is the extra settings call applied.
        if (Build.VERSION.SDK_INT >= 26) {
            DEFALinkApplication$$ExternalSyntheticApiModelOutline0.m(webView.getSettings());
        }
        webView.setWebViewClient(new WebViewController$Client(webView));
        webView.setWebChromeClient(new WebViewController$ChromeClient());
        webView.setBackgroundColor(0);
        webView.getViewTreeObserver().addOnScrollChangedListener(this);
        // Exposed to the page as window.android, which is how the terms form calls showTermsCancel
        // and showTermsAccepted.
        webView.addJavascriptInterface(presenter.javascriptInterface, "android");
        webView.setListener(this);
        webView.setBaseUrl(baseUrl);
        swipeRefreshLayout.setOnRefreshListener(this);
        // A pending deep link wins over baseUrl once, and clearing it makes later calls start from
        // baseUrl.
        String startUrl = pendingLink != null ? pendingLink : baseUrl;
        pendingLink = null;
        // The current connectivity is passed to WebViewTask with the URL.
        webView.post(new WebViewTask(0, webView, startUrl, JvmClassMappingKt.isConnectedToNetwork(this)));

        presenter.user = (User) ((DEFALinkApplication) getApplication()).session.user;
    }
    //endregion

    //region Web view specific methods
    public final void onPageStarted() {
        // The refresh spinner shows while a page loads, and onPageLoaded hides it.
        swipeRefreshLayout.setRefreshing(true);
    }

    public final void onPageLoaded() {
        // Terms are checked on every completed load as well as on resume.
        if (!sharedPreferences.contains("accepted")) {
            showTerms();
        }

        swipeRefreshLayout.setRefreshing(false);

        webView.clearHistory();

        // Only the offline page loaded by loadOfflinePage gets these localized title and comment
        // texts.
        if (noReplyMode) {
            evaluateJavascript("$( '#feedback .feedback-title' ).text( '" + getString(R.string.no_internet_connection) + "' );" +
                "$( '#feedback .feedback-comment' ).text( '" + getString(R.string.this_feature_requires_internet) + "' );");
        }
    }

    public final void evaluateJavascript(final String js) {
        webView.evaluateJs(js);
    }

    public final void loadOfflinePage() {
        // The flag is set before loading, so the onPageLoaded that follows for this asset page
        // fills in the feedback texts.
        noReplyMode = true;
        webView.loadUrl("file:///android_asset/feedback-lexus.html");
    }
    //endregion

    //region SwipeRefreshLayout.OnRefreshListener impl.
    @Override
    public final void onRefresh() {
        User user = presenter.user;
        swipeRefreshLayout.setRefreshing(true);
        webView.clearHistory();

        // For example, after the offline page noReplyMode is true, so refresh goes to baseUrl.
        // Otherwise it reloads the current URL, or baseUrl if there is none.
        String url = (!noReplyMode && webView.getUrl() != null)
            // load last loaded URL
            ? webView.getUrl()
            // load base URL
            : baseUrl;

        // Cleared so that the page loaded next is not treated as the offline page.
        noReplyMode = false;

        webView.post(new WebViewTask(0, webView, url, JvmClassMappingKt.isConnectedToNetwork(this)));
    }
    //endregion

    public final void showLinkDevice(final UnitInfo value) {
        // Switchy and SmartBase units open the Switchy dashboard, and DEFA_PB1 opens the PB1
        // dashboard. Other types open nothing.
        switch (value.getApplicationType()) {
            case DefaLinkSwitchy:
            case DefaLinkSmartBase:
                startActivity(new Intent(this, SwitchyDashboardActivity.class));
                animateForward();
                break;

            case DEFA_PB1:
                startActivity(new Intent(this, PB1DashboardActivity.class));
                animateForward();
                break;
        }

        // The page is told to go back in every case, even when no dashboard was opened.
        evaluateJavascript("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");
    }

    public final void showIncompatibleFirmwareWarning() {
        evaluateJavascript("Backbone.Radio.channel( 'nav' ).trigger( 'back' );");

        // A null listener on the neutral button means it only dismisses the dialog.
        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.incompatible_firmware_title))
            .setMessage(String.format(getString(R.string.incompatible_firmware_message)))
            .setNeutralButton(getString(R.string.ok), null)
            .create().show();
    }

    public final void showFirmwareUpgradeFailedLostConnection(String deviceId, String btUnitName) {
        new AlertDialog.Builder(this)
            .setTitle(getString(R.string.firmware_upgrade_failed))
            .setMessage(String.format(getString(R.string.bluetooth_firmware_upgrade_message_out_of_range), btUnitName))
            .setNeutralButton(getString(R.string.ok), new WebViewActivity$$ExternalSyntheticLambda1(this, deviceId, 4))
            .create().show();
    }

    public final void showTerms() {
        // Shown in the form if the asset cannot be read.
        String eulaText = "<p>Failed to load 'License Agreement'. </p>";

        try {
            InputStream in;
            // A French default locale selects the French agreement, and every other language
            // selects the default one.
            if (Locale.getDefault().getLanguage().equals("fr")) {
                in = getAssets().open("eula_lexus_french.txt");
            } else {
                in = getAssets().open("eula_lexus.txt");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the asset in 4096-byte chunks until read returns -1 at the end.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // The text is decoded with the platform default charset.
            eulaText = out.toString();
            // The text goes into a single-quoted JavaScript string. Line breaks and tabs are
            // removed and quotes escaped, so "it's" becomes "it\'s" and the literal stays valid.
            eulaText = eulaText.replace("\n", "");
            eulaText = eulaText.replace("\r", "");
            eulaText = eulaText.replace("\t", "");
            eulaText = eulaText.replace("'", "\\'");
            in.close();
        } catch (IOException e) {
            CloseableKt.e(e);
        }

        // Pull-to-refresh is disabled while the form is up. onScrollChanged turns it back on at
        // the top.
        swipeRefreshLayout.setEnabled(false);

        String ujs;
        String mechanic;
        // Once accepted, the form only shows the terms and reports cancel. Before that it uses the
        // accept mechanic and also reports acceptance through window.android.
        if (sharedPreferences.contains("accepted")) {
            mechanic = "var termsForm = new defa.views.ClaimTermsForm({" +
                "context: 'data', mechanic: 'show', terms: '" + eulaText + "'," +
                "});";
            ujs = "Backbone.Radio.channel( 'layout' ).trigger( 'menu:hide' );" +
                mechanic +
                "termsForm.listenTo( termsForm, 'animateOut', function() { " +
                "window.android.showTermsCancel() " +
                "});" +
                "Backbone.Radio.channel( 'layout' ).request( 'root' ).showChildView( 'main', termsForm )";

        } else {
            mechanic = "var termsForm = new defa.views.ClaimTermsForm({" +
                "context: 'data', mechanic: 'accept', terms: '" + eulaText + "'," +
                "});";
            ujs = "Backbone.Radio.channel( 'layout' ).trigger( 'menu:hide' );" +
                mechanic +
                "termsForm.listenTo( termsForm, 'animateOut', function() { " +
                    "window.android.showTermsCancel() " +
                "});" +
                "termsForm.listenTo( termsForm, 'terms:accepted', function() { " +
                    "window.android.showTermsAccepted() " +
                "});" +
                "Backbone.Radio.channel( 'layout' ).request( 'root' ).showChildView( 'main', termsForm )";
        }

        // The script builds the form and puts it into the root layout's main region.
        evaluateJavascript(ujs);
    }

    // When the WebView is at the top already, prevent the SwipeRefreshLayout override it
    @Override
    public final void onScrollChanged() {
        if (webView != null) {
            if (webView.getScrollY() == 0) {
                swipeRefreshLayout.setEnabled(true);
            } else {
                swipeRefreshLayout.setEnabled(false);
            }
        }
    }
}
