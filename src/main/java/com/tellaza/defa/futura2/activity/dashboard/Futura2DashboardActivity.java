/*
 * Shows the dashboard for one heater unit and animates the expand and collapse of its sliding
 * panels. onCreate builds the panel list from the intent extras and shows an error overlay when
 * the extras say the unit is not connected. Once the Bluetooth service connects,
 * onServiceConnected builds a Futura2DashboardPresenter, subscribes it to connection, attribute,
 * adapter and device streams, and fills the status pager. All subscriptions go into the
 * presenter's CompositeDisposable, which onDestroy disposes together with the repository.
 */
package com.tellaza.defa.futura2.activity.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;

import com.tellaza.defa.utility.UserManagerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellaza.defa.DaggerAppComponent;
import com.tellaza.defa.activity.bluetooth.BluetoothActivity;
import com.tellaza.defa.activity.webview.WebViewActivity;
import com.tellaza.defa.api.bluetooth.BluetoothApi;
import com.tellaza.defa.api.bluetooth.model.BleData;
import com.tellaza.defa.api.bluetooth.util.DBCharacteristic;
import com.tellaza.defa.futura2.activity.alerts.Futura2AlertsActivity;
import com.tellaza.defa.futura2.activity.settings.Futura2SettingsActivity;
import com.tellaza.defa.futura2.adapter.Futura2StatusPanelAdapter;
import com.tellaza.defa.futura2.adapter.PickupTimesAdapter;
import com.tellaza.defa.futura2.fragment.batteryStatus.WarmUpBatteryStatusFragment;
import com.tellaza.defa.futura2.fragment.generalStatus.WarmUpStatusFragment;
import com.tellaza.defa.futura2.model.HeatingSetting;
import com.tellaza.defa.futura2.ui.WarmUpPanel;
import com.tellaza.defa.model.Device;
import com.tellaza.defa.model.Environment;
import com.tellaza.defa.storage.repository.DeviceRepository;
import com.tellaza.defa.storage.repository.PreferenceRepository;
import com.tellaza.defa.ui.DashboardPanelList;
import com.tellaza.defa.ui.buttonpanels.DashboardPanel;
import com.lexus.comfortplus.R;
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Provider;

import com.tellaza.defa.utility.ResultKt;

import com.tellaza.defa.utility.Util;

public class Futura2DashboardActivity extends BluetoothActivity implements DashboardPanel.SliderPanelToggleListener {
    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.dots)
    BaseDotsIndicator indicator;

    @BindView(R.id.sliding_drawer)
    SlidingDrawer drawer;

    @BindView(R.id.switch_container)
    ViewGroup panelContainer;

    @BindView(R.id.touch_blocker)
    RelativeLayout touchBlocker;

    WarmUpPanel warmUpPanel;
    /**
     * Panels in display order; the expand and collapse animations split this list into panels
     * above and below the touched one by that order.
     */
    private ArrayList<DashboardPanel> dashboardPanels;

    /**
     * Starts true in onCreate and is set false by the IS_CONNECTED extra; it gates both the
     * options menu and showError.
     */
    public boolean isConnected;

    private Futura2StatusPanelAdapter adapter;
    public String macAddress;

    public Futura2DashboardPresenter presenter;

    @Override
    public void onBackPressed() {
        // The back transition runs after the default back handling has finished the activity.
        super.onBackPressed();
        animateBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dashboard_pb1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ButterKnife.bind(this);
        // This MAC address is only forwarded to the alerts and settings screens; the presenter
        // reads its own id from preferences.
        macAddress = getIntent().getStringExtra("KEY_MAC_ADDRESS");
        BleData deviceData = getIntent().getParcelableExtra("KEY_DEVICE_DATA");

        isConnected = true;
        drawer.open();
        drawer.setVisibility(View.VISIBLE);

        panelContainer.removeAllViews();
        dashboardPanels = new ArrayList<>();

        boolean fromPickupTimes =
                getIntent().getExtras().getBoolean("FROM_PICKUP_VIEW");

        warmUpPanel = new WarmUpPanel(this, this, this, fromPickupTimes);
        dashboardPanels.add(warmUpPanel);

        DashboardPanelList list = new DashboardPanelList(this,
                dashboardPanels.toArray(new View[dashboardPanels.size()]));

        panelContainer.addView(list);

        // A missing IS_CONNECTED extra counts as connected. This local shadows the field, so the
        // field must be set explicitly below.
        boolean isConnected = getIntent().getExtras().getBoolean("IS_CONNECTED", true);
        if (!isConnected) {
            this.isConnected = false;
            View errorOverlay = findViewById(R.id.error_overlay);
            if (errorOverlay != null) {
                errorOverlay.setVisibility(View.VISIBLE);
            }
            // Makes the system query onCreateOptionsMenu again, which now returns false and so
            // shows no menu.
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isConnected) {
            getMenuInflater().inflate(R.menu.futura2_screens, menu);
        }
        // Returning false keeps the options menu hidden while disconnected.
        return isConnected;
    }

    @Override
    protected void onDestroy() {
        // presenter is only set once onServiceConnected has run.
        if (presenter != null) {
            // Closes the repository and disposes every subscription made in onServiceConnected.
            presenter.repository.close();
            presenter.disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the web view home screen and finishes this activity. After the break, the item
            // also reaches the superclass handler.
            case android.R.id.home:
                Intent homeScreenIntent = new Intent(this, WebViewActivity.class);
                startActivity(homeScreenIntent);
                animateBack();
                finish();
                break;
            case R.id.futura2_menu_alerts:
                Intent alerts = new Intent(this, Futura2AlertsActivity.class);
                alerts.putExtra("KEY_MAC_ADDRESS", macAddress);
                startActivity(alerts);
                animateForward();
                return true;
            case R.id.futura2_menu_settings:
                Intent settings = new Intent(this, Futura2SettingsActivity.class);
                settings.putExtra("KEY_MAC_ADDRESS", macAddress);
                startActivity(settings);
                animateForward();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPanelCollapse(DashboardPanel panel) {
        drawer.setVisibility(View.VISIBLE);
        for (DashboardPanel dashboardPanel : dashboardPanels) {
            dashboardPanel.setVisibility(View.VISIBLE);
        }
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        // Becomes true at the collapsing panel, so later panels in the list take the
        // below-the-panel branch.
        boolean isPog = false;
        for (DashboardPanel otherPanel : dashboardPanels) {
            if (otherPanel.equals(panel)) { //This is our panel
                isPog = true;
                TranslateAnimation animation = UserManagerCompat.getTranslateUpDownAnimation(-panel.getAnimationTop(),
                        0);
                otherPanel.setAnimation(animation);
                animationSet.addAnimation(animation);
            } else if (!isPog) { //Panels above current collapsed panel
                // While the panels above animate, the touch blocker sits in front, so taps cannot
                // reach the panels mid-animation.
                Animation animation = UserManagerCompat.getTranslateUpDownAnimation(-panel.getAnimationTop(),
                        0);

                otherPanel.setAnimation(animation);
                animationSet.addAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        touchBlocker.bringToFront();
                        touchBlocker.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        touchBlocker.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else if (isPog && !otherPanel.equals(panel)) { //Panels below collapsed panel
                // Example: parent height 1200, panel height 200 and animationTop 400 give a start
                // offset of 600, moving to minus the expandable panel height.
                Animation animation = UserManagerCompat.getTranslateUpDownAnimation(((LinearLayout) panel.getParent()).getHeight() - panel.getHeight() - panel.getAnimationTop()
                        , -panel.getExpandablePanelHeight());
                otherPanel.setAnimation(animation);
                animationSet.addAnimation(animation);
            }
        }
        animationSet.addAnimation(panel.getArrowRotateAnimation(true));
        animationSet.addAnimation(panel.getCollapseAnimation());
        // The AnimationSet was built with a shared interpolator, and its 300 ms duration applies
        // to every child animation added above.
        animationSet.start();
    }

    @Override
    public void onPanelExpand(DashboardPanel panel) {
        drawer.isOpened();
        for (DashboardPanel dashboardPanel : dashboardPanels) {
            dashboardPanel.setVisibility(View.GONE);
        }

        panel.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setDuration(300);
        boolean isPog = false;
        // The panel's current top is saved so that onPanelCollapse can reverse the move by the
        // same distance.
        panel.setAnimationTop(panel.getTop());
        for (DashboardPanel otherPanel : dashboardPanels) {
            if (otherPanel.equals(panel)) { //This is our panel
                isPog = true;
                Animation animation = UserManagerCompat.getTranslateUpDownAnimation(panel.getAnimationTop(), 0);
                otherPanel.setAnimation(animation);
                animationSet.addAnimation(animation);
                // The touch blocker covers the screen for the length of the expanding panel's own
                // animation.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        touchBlocker.bringToFront();
                        touchBlocker.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        touchBlocker.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else if (!isPog) { //Panels above current expanding panel
                // Example: with animationTop 400, each panel above moves from 0 to -400.
                TranslateAnimation animation = UserManagerCompat.getTranslateUpDownAnimation(0,
                        -panel.getAnimationTop());

                otherPanel.setAnimation(animation);
                animationSet.addAnimation(animation);
            } else if (isPog && !otherPanel.equals(panel)) { //Panels below expanding panel
                // Example: parent height 1200, animationTop 400 and panel height 200 move each
                // lower panel from 0 to 600.
                TranslateAnimation animation = UserManagerCompat.getTranslateUpDownAnimation(0, ((LinearLayout) panel.getParent()).getHeight() -
                        panel.getAnimationTop() - panel.getHeight());
                otherPanel.setAnimation(animation);
                animationSet.addAnimation(animation);
            }
        }
        animationSet.addAnimation(panel.getArrowRotateAnimation(false));
        animationSet.addAnimation(panel.getExpandAnimation());
        animationSet.start();
    }

    @Override
    public void onServiceConnected(Environment environment) {
        // The Bluetooth API comes from a Provider held in the environment, and the Dagger
        // component from its name field.
        BluetoothApi bluetoothApi = (BluetoothApi) ((Provider) environment.lostPasswordUrl).get();
        DaggerAppComponent appComponent = (DaggerAppComponent) environment.name;
        DeviceRepository deviceRepository = appComponent.provideDeviceRepository();
        PreferenceRepository preferenceRepository = appComponent.providePreferenceRepository();
        Util.checkNotNull(preferenceRepository, "Cannot return null from a non-@Nullable component method");

        presenter = new Futura2DashboardPresenter();
        presenter.disposable = new CompositeDisposable();
        presenter.attributes = Arrays.asList(DBCharacteristic.WarmUpRelaysActive);
        presenter.api = bluetoothApi;
        presenter.repository = deviceRepository;
        presenter.view = this;
        // The unit is chosen by the stored current_unit_id preference, and the matching Device row
        // is then looked up by that id.
        presenter.macAddress = preferenceRepository.get("current_unit_id");
        presenter.device = (Device) deviceRepository.where().equalTo("id", presenter.macAddress).findFirst();

        // Each stream subscription pairs a success and an error consumer. Each consumer is set
        // apart by an integer selector and observes on the main thread.
        Disposable connectionDisposable = presenter.api.monitorDeviceConnection(presenter.macAddress)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Futura2DashboardPresenterConsumer(presenter, 7), new Futura2DashboardPresenterConsumer(presenter, 2));
        presenter.disposable.add(connectionDisposable);

        // Map the stored warm-up setting to the panel's heating mode
        HeatingSetting heatingSetting = (HeatingSetting) HeatingSetting.lookup.get(presenter.device.getWarmUpMode());
        int heatingMode;
        // Ordinal 0 maps to mode 2, ordinal 2 to mode 1, and every other ordinal to mode 0. For
        // example, ordinal 2 gives mode 1, which also makes the warm-up panel expand.
        switch (heatingSetting.ordinal()) {
            case 0:
                heatingMode = 2;
                break;
            case 2:
                heatingMode = 1;
                break;
            default:
                heatingMode = 0;
                break;
        }
        if (heatingMode == 1) {
            warmUpPanel.doExpand = true;
        }
        warmUpPanel.updateHeatingMode(heatingMode);

        showWarmUpRelaysActive(presenter.device.isWarmUpRelaysActive());
        // Pickup times are generated for the default time zone, with a flag saying whether
        // daylight saving applies at this moment.
        showPickUpTimes(ResultKt.generatePickupTimes(TimeZone.getDefault(),
                TimeZone.getDefault().inDaylightTime(new Date()), presenter.device));

        Disposable attributesDisposable = presenter.api.monitorAttributes(presenter.macAddress, presenter.attributes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Futura2DashboardPresenterConsumer(presenter, 4), new Futura2DashboardPresenterConsumer(presenter, 5));
        presenter.disposable.add(attributesDisposable);

        Disposable adapterStateDisposable = presenter.api.monitorAdapterState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Futura2DashboardPresenterConsumer(presenter, 0), new Futura2DashboardPresenterConsumer(presenter, 8));
        presenter.disposable.add(adapterStateDisposable);

        Flowable deviceFlowable = presenter.device.asFlowable().observeOn(AndroidSchedulers.mainThread());
        Disposable deviceDisposable = deviceFlowable.subscribe(new Futura2DashboardPresenterConsumer(presenter, 3));
        presenter.disposable.add(deviceDisposable);

        FragmentManager fragmentManager = getSupportFragmentManager();


        // The pager shows two status fragments, each given the same environment. An offscreen
        // limit of 3 keeps both pages alive.
        Futura2StatusPanelAdapter adapter = new Futura2StatusPanelAdapter(fragmentManager);

        ArrayList fragments = new ArrayList<>();
        adapter.statusPanels = fragments;

        WarmUpStatusFragment fragmentOne = new WarmUpStatusFragment();
        fragmentOne.component = environment;
        fragments.add(fragmentOne);

        WarmUpBatteryStatusFragment fragmentTwo = new WarmUpBatteryStatusFragment();
        fragmentTwo.component = environment;
        fragments.add(fragmentTwo);


        adapter.notifyDataSetChanged();
        this.adapter = adapter;

        pager.setOffscreenPageLimit(3);
        pager.setAdapter(this.adapter);

        indicator.setViewPager(pager);

        this.adapter.notifyDataSetChanged();
    }

    void showError(Throwable error) {
        // While isConnected is false, errors raise no message; the error overlay from onCreate is
        // shown instead.
        if (this.isConnected) {
            Util.make(this, findViewById(android.R.id.content), error, 0)
                    .show();
        }
    }

    void showPickUpTimes(ArrayList pickupTimes) {
        PickupTimesAdapter pickupTimesAdapter = warmUpPanel.adapter;
        // The adapter's own list is replaced in place with clear and addAll, so the adapter keeps
        // the same list object.
        pickupTimesAdapter.pickupTimes.clear();
        pickupTimesAdapter.pickupTimes.addAll(pickupTimes);
        pickupTimesAdapter.notifyDataSetChanged();
    }

    void showWarmUpRelaysActive(boolean warmUpRelaysActive) {
        warmUpPanel.setIcon(warmUpRelaysActive ? R.drawable.icon_warmup_active : R.drawable.icon_warmup_inactive);
    }
}
