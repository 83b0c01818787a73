/*
 * Shows the dashboard for one unit: onCreate builds a list of feature panels under a weather
 * pager, and each resume or menu refresh starts two background fetches, unit data and weather
 * forecast. Their results come back on the main thread through DashboardResultHandler, types 1 and
 * 2 for the forecast and 3 and 4 for unit data, which call refreshForecastUI, refreshUI,
 * showLoading and updateErrorOverlay here. Every subscription goes into one CompositeDisposable
 * that onDestroy disposes. A missing unit, an unsupported firmware version or the back button
 * sends the user to WebViewActivity.
 */
package com.tellaza.defa.switchy.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalsavo.link.enums.RoleAuthority;
import com.zalsavo.link.enums.smartbase.SbDigiHeatMode;
import com.zalsavo.link.model.UnitInfo;
import com.zalsavo.link.model.Version;
import com.zalsavo.link.model.weather.WeatherForecast;
import com.zalsavo.link.unit.SwitchyUnit;
import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.BaseActivity_MembersInjector;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.api.client.CoreLinkApi;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda0;
import com.tellaza.defa.api.client.CoreLinkApi$$ExternalSyntheticLambda1;
import com.tellaza.defa.model.User;
import com.tellaza.defa.pb1.adapter.PB1StatusPanelAdapter;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.switchy.ui.featurepanels.AlarmPanel;
import com.tellaza.defa.switchy.ui.featurepanels.InstallerPanel;
import com.tellaza.defa.switchy.ui.weather.WeatherOverviewFragment;
import com.tellaza.defa.ui.DashboardPanelList;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel;
import com.lexus.comfortplus.R;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import com.tellaza.defa.utility.ExceptionsKt;

public class SwitchyDashboardActivity extends SwitchyActivity {
    public BaseDotsIndicator indicator;
    public ViewPager statusPanelPager;
    public PB1StatusPanelAdapter weatherPagerAdapter;
    /**
     * Holds the forecast, unit-data and install-completion subscriptions; disposing it in
     * onDestroy stops their results from reaching a destroyed activity, and anything added after
     * that is disposed at once.
     */
    public final CompositeDisposable disposable = new CompositeDisposable();
    public CoreLinkApi api;
    /**
     * Set to a LOADING forecast when a fetch starts, then replaced by the fetched forecast or by a
     * FAILED one.
     */
    public WeatherForecast forecast;
    public ViewGroup panelContainer;
    public ArrayList<DashboardPanel> dashboardPanels;
    public AlarmPanel heatingPanel;
    public AlarmPanel alarmPanel;
    /**
     * Stays null unless the unit has a digi heat mode, so every use checks for null first.
     */
    public AlarmPanel digiHeatPanel;

    @Override
    public final Boolean requiresUnit() {
        // Returns false; onCreate, onStart and refreshUI check getUnit() for null themselves.
        return false;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_switchy);

        DaggerAppComponent daggerAppComponent = getApp().appComponent;
        // The repository and api are taken from the app component before any fetch, since both
        // refreshes use api.
        BaseActivity_MembersInjector.injectRepository(this,
                (PreferenceRepository) daggerAppComponent.providePreferenceRepositoryProvider.get());
        api = (CoreLinkApi) daggerAppComponent.provideCoreLinkApiProvider.get();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        panelContainer = (ViewGroup) findViewById(R.id.switch_container);
        statusPanelPager = (ViewPager) findViewById(R.id.pager);
        getApp();
        // The adapter starts with an empty map and no forecast; refreshForecastUI later puts the
        // forecast into statusPanels.
        weatherPagerAdapter = new PB1StatusPanelAdapter(getSupportFragmentManager(), 1);
        weatherPagerAdapter.unit = new HashMap<>();
        weatherPagerAdapter.statusPanels = null;
        statusPanelPager.setAdapter(weatherPagerAdapter);
        indicator = (BaseDotsIndicator) findViewById(R.id.dots);
        indicator.setViewPager(statusPanelPager);
        // The dots stay hidden until refreshForecastUI knows how many pages the adapter holds.
        indicator.setVisibility(View.INVISIBLE);
        ((SlidingDrawer) findViewById(R.id.sliding_drawer)).open();

        // Without a unit the screen hands over to WebViewActivity and returns before any panel is
        // built.
        if (getUnit() == null) {
            startActivity(WebViewActivity.class, true);
            return;
        }

        String unitAlias = getUnit().getUnitService().getUnitInfo().getAlias();
        // The title changes only for a non-null, non-empty alias; otherwise the default title
        // stays.
        if (unitAlias != null && !unitAlias.equals("")) {
            getSupportActionBar().setTitle(unitAlias);
        }

        // Panels are built only when the list does not exist yet; their add order is their display
        // order: heating, alarm, then optional digi heat and installer panels.
        if (dashboardPanels == null) {
            dashboardPanels = new ArrayList<>();

            // Type 0 falls to the handler's default branch, so a heating state change ends loading
            // and updates the error overlay.
            DashboardResultHandler resultHandler = new DashboardResultHandler(this, 0);

            heatingPanel = new AlarmPanel(this,
                    new String[]{getString(R.string.in), getString(R.string.away)},
                    getString(R.string.heating),
                    R.drawable.icon_heating_on);
            ((AlarmPanel) heatingPanel).setOnStateChangeListener((AlarmPanel) heatingPanel);
            ((AlarmPanel) heatingPanel).alarmStateChangeCallback = resultHandler;
            ((TextView) heatingPanel.findViewById(R.id.subtitle)).setText(getString(R.string.master_switch));
            dashboardPanels.add(heatingPanel);

            ((TextView) (alarmPanel = new AlarmPanel(this, new DashboardCallbacks(0))).findViewById(R.id.subtitle))
                    .setText(getString(R.string.master_switch));
            dashboardPanels.add(alarmPanel);

            // Both a null mode and NO_DIGIHEAT leave the digi heat panel out; when present it is
            // added and then taskStart is called on it.
            if (getUnit().getSwitchyService().getDigiHeatMode() != null && getUnit().getSwitchyService().getDigiHeatMode() != SbDigiHeatMode.NO_DIGIHEAT) {
                digiHeatPanel = new AlarmPanel(this, new DashboardCallbacks(9), (byte) 0);
                dashboardPanels.add(digiHeatPanel);
                digiHeatPanel.taskStart();
            }

            // The installer panel needs all three: a user, the ROLE_INSTALLER_DHA role and an
            // installation in progress on the unit.
            if (getUser_2() != null) {
                if (getUser_2().getRoles().contains(RoleAuthority.ROLE_INSTALLER_DHA)) {
                    if (getUnit().getUnitService().getUnitInfo().isInstallationInProgress()) {
                        InstallerPanel panel = new InstallerPanel(this, getString(R.string.installer_feature_name), R.drawable.menu_settings);
                        View completeInstallButton = DashboardPanel.makeDashboardButton(this, R.string.installer_complete_installation);

                        completeInstallButton.setOnClickListener(v -> showCompleteInstallationConfirmation());
                        panel.addView(completeInstallButton);
                        dashboardPanels.add(panel);
                    }
                }
            }

            // Clearing first keeps exactly one DashboardPanelList in the container.
            panelContainer.removeAllViews();
            DashboardPanelList panels = new DashboardPanelList(this, (View[]) dashboardPanels.toArray(new View[dashboardPanels.size()]));
            panelContainer.addView(panels);
        }
        // Every panel, optional ones included, gets its state updated once at the end of onCreate.
        for (DashboardPanel panel : dashboardPanels) panel.updateState();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The permission check is skipped when there is no unit.
        if (getUnit() == null) return;
        checkReadPhoneStatePermission();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both fetches run on every resume, so the first load after onCreate happens here too.
        refreshUnitData();
        refreshForecastData();
    }

    public final void refreshForecastData() {
        SwitchyUnit unit = getUnit();
        UnitInfo unitInfo = unit.getUnitService().getUnitInfo();
        forecast = new WeatherForecast();
        forecast.setState(WeatherForecast.WeatherForecastState.LOADING);
        weatherPagerAdapter.updateOverview(getUnit());
        // Runs the fetch on the io scheduler and delivers to the main thread; handler 1 stores and
        // shows the forecast, handler 2 shows a FAILED one.
        final Disposable d = Observable.create(new CoreLinkApi$$ExternalSyntheticLambda0(api, unit.getWeatherForecastService(), unitInfo.getWeatherUrl(), 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DashboardResultHandler(this, 1), new DashboardResultHandler(this, 2));
        disposable.add(d);
    }

    /**
     * Drops the cached forecast, so the fetch asks the weather server again.
     */
    public final void forceWeatherUpdate() {
        getUnit().getWeatherForecastService().clearCache();
        refreshForecastData();
    }

    public final void refreshForecastUI(final WeatherForecast newForecast) {
        weatherPagerAdapter.statusPanels = newForecast;
        weatherPagerAdapter.notifyDataSetChanged();
        // Index 0 is the page taken as the weather overview; if getItem or the cast fails, the
        // exception is printed and the rest of the update still runs.
        int numberOfFragments = 0;
        try {
            ((WeatherOverviewFragment) weatherPagerAdapter.getItem(numberOfFragments)).updateForcast(newForecast);
        } catch (Exception e) {
            e.printStackTrace();
        }
        weatherPagerAdapter.updateOverview(getUnit());

        statusPanelPager.setCurrentItem(0);
        // The dots appear only when the adapter has more than one page, e.g. a count of 1 hides
        // them with GONE.
        indicator.setVisibility(statusPanelPager.getAdapter().getCount() > 1 ? View.VISIBLE : View.GONE);
    }

    public final void refreshUnitData() {
        UnitInfo unitInfo = getUnit().getUnitService().getUnitInfo();
        // Loading is turned on before the fetch; both handler 3 on success and handler 4 on
        // failure turn it off again.
        showLoading(true);
        final Disposable d = Observable.create(new CoreLinkApi$$ExternalSyntheticLambda1(api, unitInfo, 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DashboardResultHandler(this, 3), new DashboardResultHandler(this, 4));
        disposable.add(d);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing stops any fetch still running from calling back into this activity.
        disposable.dispose();
    }

    public final void refreshUI() {
        if (getUnit() == null) {
            return;
        }

        Version firmwareVersion = getUnit().getSwitchyService().getFirmwareVersion();
        if (firmwareVersion != null) {
            // A null firmware version skips this check; an unsupported one opens WebViewActivity,
            // shows a toast and leaves the panels untouched.
            if (!getApp().isFirmwareSupported(firmwareVersion, getUnit().getUnitService().getUnitInfo().getApplicationType())) {
                startActivity(WebViewActivity.class, true);
                ExceptionsKt.displayToast(this, getApp().getString(R.string.firmware_too_old));
                return;
            }
        }

        // heatingPanel and alarmPanel exist whenever a unit existed in onCreate, which the null
        // check above stands for here.
        heatingPanel.updateState();
        alarmPanel.updateState();
        weatherPagerAdapter.updateOverview(getUnit());
        if (digiHeatPanel != null) {
            digiHeatPanel.updateState();
        }

        updateErrorOverlay();
    }

    public final void showLoading(boolean isLoading) {
        // Only the heating, alarm and optional digi heat panels show loading; the installer panel
        // is not touched.
        alarmPanel.setLoading(isLoading);
        heatingPanel.setLoading(isLoading);
        if (digiHeatPanel != null)
            digiHeatPanel.setLoading(isLoading);
    }

    /**
     * Asks the installer to confirm, then tells the unit that its installation is complete and
     * reloads it. A failure shows its message.
     */
    public final void showCompleteInstallationConfirmation() {
        // The negative button has no listener, so Cancel only closes the dialog; the confirmed
        // call runs on the io scheduler, its subscription goes into disposable, and success
        // reloads unit data.
        new AlertDialog.Builder(this)
                .setTitle(R.string.installer_complete_installation)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> disposable.add(
                        Completable.fromAction(() -> getUnit().getAdminService().completeInstallation())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::refreshUnitData, e -> ExceptionsKt.displayToast(this, e.getMessage()))))
                .show();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The dashboard menu is inflated before calling super, so the superclass sees these items
        // too.
        inflater.inflate(R.menu.switchy_dashboard, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == R.id.refresh) {
            // Skip the refresh while a panel is still loading
            if (!heatingPanel.isLoading() && !alarmPanel.isLoading()) {
                refreshUnitData();
                refreshForecastData();
            }

            // The refresh item counts as handled even when the refresh was skipped.
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onBackPressed() {
        // super is not called, so back always opens WebViewActivity instead of the default back
        // behaviour.
        startActivity(WebViewActivity.class, true);
    }
}
