/*
 * Shared base for the app's screens, tying navigation, session checks, alarm dialogs and
 * permissions to the activity lifecycle. onCreate fetches the preference repository and styles the
 * action bar; onResume marks the screen visible, opens the alerts database, registers the
 * pickup-alarm and connectivity receivers, refreshes the error overlay and sends the user to the
 * splash screen when a required client or unit is absent; onPause reverses the visibility flag and
 * the registrations. The unit is built lazily from the stored current unit and cached on the
 * application, and its application type picks the options menu, dashboard and settings screen.
 * Most navigation helpers start the target with FLAG_ACTIVITY_CLEAR_TOP and a slide animation,
 * then finish this screen. Permission helpers use request code 0 for location and 1 for phone
 * state, and a granted phone state permission leads to an FCM token update task.
 */
package com.tellaza.defa.activity

import android.Manifest
import android.app.ActivityManager
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.tellaza.defa.utility.EmojiProcessor
import com.zalsavo.link.enums.ApplicationType
import com.zalsavo.link.unit.PB1Unit
import com.zalsavo.link.unit.SwitchyUnit
import com.zalsavo.link.unit.Unit
import com.tellaza.defa.AppComponent
import com.tellaza.defa.DEFALinkApplication
import com.tellaza.defa.activity.bluetooth.scanner.BluetoothScannerActivity
import com.tellaza.defa.activity.splash.SplashScreenActivity
import com.tellaza.defa.activity.webview.WebViewActivity
import com.tellaza.defa.api.bluetooth.model.BleData
import com.tellaza.defa.api.bluetooth.model.PickupAlarm
import com.tellaza.defa.futura2.activity.dashboard.Futura2DashboardActivity
import com.tellaza.defa.model.User
import com.tellaza.defa.pb1.activity.PB1DashboardActivity
import com.tellaza.defa.pb1.activity.PB1SettingsActivity
import com.tellaza.defa.storage.AlertsDBHelper
import com.tellaza.defa.storage.DeviceSummaryDBHelper
import com.tellaza.defa.storage.repository.PreferenceRepository
import com.tellaza.defa.switchy.activity.CalendarActivity
import com.tellaza.defa.switchy.activity.SwitchyDashboardActivity
import com.tellaza.defa.switchy.activity.SwitchySettingsActivity
import com.tellaza.defa.switchy.activity.ZonesActivity
import com.tellaza.defa.task.AlertsGetListTask
import com.tellaza.defa.task.UpdateFCMTokenTask
import com.tellaza.defa.ui.buttonpanels.DashboardPanel
import com.tellaza.defa.utility.Session
import com.tellaza.defa.utility.isConnectedToNetwork
import com.lexus.comfortplus.R
import java.util.ArrayList

/**
 * Base class for all activities with helper methods for transitions and starting new activities
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Are we currently displaying in the foreground?
     */
    var isVisible: Boolean = false
        /**
         * Written only by onResume (true) and onPause (false), so it is true only between those
         * two callbacks.
         */
        private set

    /**
     * DB for storing notifications
     */
    protected var alertsDB : AlertsDBHelper? = null

    /**
     * Assigned at the start of onCreate; getUnit reads currentUnit from it, so calling getUnit
     * before onCreate throws an uninitialized lateinit error.
     */
    lateinit var repository: PreferenceRepository

    /**
     * Is a user required to be logged in to show this page? Default yes.
     */
    open fun requiresUser(): Boolean? {
        // The result is nullable, but onResume applies !! to it, so an override returning null
        // makes onResume throw.
        return true
    }

    /**
     * Is a unit required to be logged in to show this page? Default yes.
     */
    open fun requiresUnit(): Boolean? {
        // Returning false lets a screen show without a unit, because onResume then skips its
        // getUnit check; returning null throws there.
        return true
    }

    /**
     * Callback when Internet disconnected or reconnected
     */
    open fun onConnectionStateChange(isConnected: Boolean) {

    }

    /**
     * loadUnit itself calls onUnitLoadFail when no stored unit id parses; otherwise the callback
     * object is passed on to EmojiProcessor together with the id.
     */
    interface OnUnitLoadCallback {
        fun onUnitLoadFail()
        fun onUnitLoadStart()
        fun onUnitLoadSuccess()
        fun onUnitLoadComplete()
        fun onAuthFail()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The provider result is cast to PreferenceRepository, so a provider yielding another type
        // throws ClassCastException here.
        repository = (application as DEFALinkApplication).appComponent.providePreferenceRepositoryProvider.get() as PreferenceRepository

        // Get extras
        val extras: Bundle? = intent.extras
        if (extras != null) {
            // getBoolean returns false for a missing key, so only intents that set this extra to
            // true reset the stored alerts.
            if (extras.getBoolean(EXTRA_CLEAR_NOTIFICATIONS)) {
                // Must be from a notification, so clear saved alerts in preferences
                Session.getInstance(this).addOrUpdateString(PREFS_ALERTS, "")
            }
        }

        // Skipped when the theme supplies no support action bar; zero elevation leaves the
        // bottom-border drawable as the only divider under the bar.
        supportActionBar?.let {

            it.apply {
                setTitle(R.string.app_name)
                setIcon(null)
                setBackgroundDrawable(getDrawable(R.drawable.actionbar_bottom_border))
                elevation = 0f
            }
        }
    }

    override fun onPause() {
        super.onPause()

        isVisible = false
        // Both receivers are registered in onResume, so each pause unregisters exactly what the
        // preceding resume registered; unregistering a receiver that is not registered throws
        // IllegalArgumentException, which ties these two callbacks together.
        unregisterReceiver(bleBroadcastReceiver)
        unregisterReceiver(networkBroadcastReceiver)
    }

    override fun onResume() {
        super.onResume()

        isVisible = true

        // A fresh helper is created on every resume; displayAlarmDialog dereferences alertsDB with
        // !!, so it depends on a resume having run first.
        alertsDB = AlertsDBHelper(applicationContext)

        val filter = IntentFilter()
        filter.addAction("com.lexus.comfortplus.ACTION_NEW_PICKUPALARM")
        // Registered as not exported, so broadcasts of this action from other apps are not
        // delivered to it.
        ContextCompat.registerReceiver(this, bleBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

        val networkFilter = IntentFilter()
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // The receiver object outlives pause and resume, so the connection state it remembers
        // carries over between registrations.
        ContextCompat.registerReceiver(this, networkBroadcastReceiver, networkFilter, ContextCompat.RECEIVER_EXPORTED)

        // Refreshes the overlay from isUnitOnline each time the screen comes back to the
        // foreground.
        updateErrorOverlay()

        val appInstance = application as DEFALinkApplication
        // Example: a screen that keeps both defaults redirects when either the client or the unit
        // is null; a screen returning false for both never redirects. getUnit here may also build
        // and cache the unit as a side effect.
        if ((requiresUser()!! && appInstance.client == null) || (requiresUnit()!! && getUnit() == null)) {
            // The session has been lost, so take the user back to login
            startActivity(SplashScreenActivity::class.java, true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    /**
     * Every helper that reads shared state such as the unit, client or unitOnline goes through
     * this cast.
     */
    fun getApp(): DEFALinkApplication {
        return application as DEFALinkApplication
    }

    fun getAppComponent(): AppComponent {
        return getApp().appComponent
    }

    /**
     * Add an activity to the activity stack, then move to the new activity
     */
    fun startActivity(c: Class<*>) {
        // Only the top task's top activity is checked: if it is already the target class nothing
        // happens at all, so this screen is neither restarted nor finished.
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(1)

        if (taskInfo[0].topActivity?.className != c.name) {
            val intent = Intent(this, c)
            // NO_ANIMATION together with overridePendingTransition(0, 0) suppresses the transition
            // on both sides, and finish removes this screen so the back stack does not grow.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            startActivity(intent)
            overridePendingTransition(0, 0)
            finish()
        }

    }

    /**
     * Display BluetoothScannerActivity
     */
    fun startBleScannerActivity(serial: String) {
        // Unlike the class-based helpers, this starts the scanner without finishing, so back
        // returns to this screen.
        val intent = Intent(this, BluetoothScannerActivity::class.java)
        intent.putExtra("serial", serial)
        startActivity(intent)
        animateForward()
    }

    /**
     * Display PB1DashboardActivity
     */
    fun startPB1DashboardActivity() {
        // Starts without a top-activity check and without finishing the current screen.
        val intent = Intent(this, PB1DashboardActivity::class.java)
        startActivity(intent)
        animateForward()
    }

    /**
     * Display SwitchyDashBoardActivity
     */
    fun startSwitchyDashBoardActivity() {
        val intent = Intent(this, SwitchyDashboardActivity::class.java)
        startActivity(intent)
        animateForward()
    }

    /**
     * Add an activity to the activity stack, then move to the new activity
     */
    fun startActivity(c: Class<*>, isBackAnimation: Boolean) {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // When the target is already on top no intent is started, but finish is still reached
        // below, so this screen closes in both cases.
        if (am.getRunningTasks(1)[0].topActivity!!.className != c.name) {
            val intent = Intent(this, c)
            startActivity(intent, isBackAnimation)
        }

        finish()
    }

    /**
     * Add an activity to the activity stack, then move to the new activity, with an additional device id
     */
    fun startActivity(c: Class<*>, isBackAnimation: Boolean, deviceId: String) {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // Unlike the two-argument version, when the target is already on top nothing happens here,
        // not even finish.
        val className = am.getRunningTasks(1)[0].topActivity!!.className

        val intent = Intent(this, c)
        // The device id travels under KEY_MAC_ADDRESS, the same extra key startFutura2Dashboard
        // uses for its serial.
        intent.putExtra("KEY_MAC_ADDRESS", deviceId)
        if (className != c.name) {
            this.startActivity(intent, isBackAnimation)
            finish()
        }
    }

    /**
     * Animate return to a previous activity
     */
    fun animateBack() {
        // New screen slides in from the left while this one leaves to the right.
        overridePendingTransition(R.anim.view_transition_in_from_left, R.anim.view_transition_out_to_right)
    }

    /**
     * Animate moving on to a new activity
     */
    fun animateForward() {
        // New screen slides in from the right while this one leaves to the left.
        overridePendingTransition(R.anim.view_transition_in_from_right, R.anim.view_transition_out_to_left)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Determine which menu to load based on unit type
        val unit = getUnit()
        if (unit != null) {
            when (unit.getUnitService().getUnitInfo().getApplicationType()) {

                ApplicationType.DefaLinkSwitchy, ApplicationType.DefaLinkSmartBase -> {
                    menuInflater.inflate(R.menu.switchy_screens, menu)
                    return true
                }
                ApplicationType.DEFA_PB1 -> {

                    // Load specialized PB1 menu
                    menuInflater.inflate(R.menu.pb1_screens, menu)
                    return true
                }
                else -> {}
            }
        }

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each entry finishes this screen; only switchy settings and home return true directly,
        // the rest fall through and return the superclass result.
        when (item.itemId) {

            R.id.menu_alerts -> {
                startActivity(BaseAlertsActivity::class.java, false)
            }

            R.id.pb1_menu_dashboard -> {
                startActivity(PB1DashboardActivity::class.java, false)
            }

            R.id.pb1_menu_settings -> {
                startActivity(PB1SettingsActivity::class.java, false)
            }

            R.id.switchy_menu_dashboard -> {
                startActivity(SwitchyDashboardActivity::class.java, false)
            }

            R.id.switchy_menu_zones -> {
                startActivity(ZonesActivity::class.java, false)
            }

            R.id.switchy_menu_calendar -> {
                startActivity(CalendarActivity::class.java, false)
            }

            R.id.switchy_menu_settings -> {
                startActivity(SwitchySettingsActivity::class.java, false)
                return true
            }

            android.R.id.home -> {
                // The home button goes to WebViewActivity with the back animation.
                startActivity(WebViewActivity::class.java, true)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Close the current activity and return to the DashboardActivity
    fun startDashboard() {
        // Any exception while reading the type yields null, which lands in the WebViewActivity
        // branch.
        val type: ApplicationType? = try {
            getApp().unit?.getUnitService()?.getUnitInfo()?.getApplicationType()
        }
        catch (ex: Exception) {
            null
        }

        // Example: DEFA_PB1 opens PB1DashboardActivity, SmartBase opens SwitchyDashboardActivity,
        // null opens WebViewActivity.
        when(type) {
            ApplicationType.DefaLinkSwitchy, ApplicationType.DefaLinkSmartBase -> {
                startActivity(SwitchyDashboardActivity::class.java, true)
            }
            ApplicationType.DEFA_PB1 -> {
                startActivity(PB1DashboardActivity::class.java, true)
            }
            else -> {
                startActivity(WebViewActivity::class.java, true)
            }
        }
    }

    fun backToSettings() {

        // Chooses by the unit's class rather than its application type; the first getUnit call may
        // build and cache the unit.
        if (getUnit() is PB1Unit) {
            startActivity(PB1SettingsActivity::class.java, true)
        } else if (getUnit() is SwitchyUnit) {
            startActivity(SwitchySettingsActivity::class.java, true)
        } else {
            startActivity(WebViewActivity::class.java, true)
        }

    }

    fun startActivity(i: Intent, isBackAnimation: Boolean) {
        // Assigning flags replaces any flags already set on the intent; CLEAR_TOP removes
        // activities above an existing instance of the target in the task.
        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(i)
        if (isBackAnimation) {
            animateBack()
        } else {
            animateForward()
        }
        finish()
    }

    // Call when unable to authenticate with the app
    fun onAuthenticationFailed() {
        // Delegates so both names lead to the same logout flow.
        authenticationFailure()
    }

    // Handle authentication failure
    fun authenticationFailure() {
        // Log the user out
        getApp().logout()

        // After logout the WebViewActivity opens with the forward animation and this screen
        // finishes.
        startActivity(WebViewActivity::class.java, false)
    }

    // Reset the error overlay to show or hide properly
    fun updateErrorOverlay() {
        // Layouts without error_overlay get null and are left alone; INVISIBLE keeps the overlay's
        // layout space while online.
        val errorOverlay = findViewById<View>(R.id.error_overlay)
        errorOverlay?.visibility = if (isUnitOnline()) View.INVISIBLE else View.VISIBLE
    }

    // Set state of unit to online
    fun unitOnline() {
        // This application flag is what isUnitOnline reports for PB1 units only.
        getApp().unitOnline = true
        updateErrorOverlay()
    }

    // Set state of unit to offline
    fun unitOffline() {
        getApp().unitOnline = false
        updateErrorOverlay()
    }

    // Make sure the phone state permission is granted, then update the FCM token
    fun checkReadPhoneStatePermission() {
        // Below Android M permissions are granted at install, so the token update runs directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {

                val showRequestPermissionRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)

                // When the rationale is due, the request is made only from the dialog's OK button;
                // dismissing the dialog another way makes no request.
                if (showRequestPermissionRationale) {
                    val alertDialog: AlertDialog = AlertDialog.Builder(this)
                        .setTitle(getString(R.string.permission_required))
                        .setMessage(getString(R.string.read_phone_state_explanation))
                        .setPositiveButton(getString(R.string.ok)) { _, _ ->
                            requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1)
                        }
                        .create()
                    alertDialog.show()

                } else {

                    // Request permissions
                    requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1)
                }

            } else {

                // Permission already granted
                UpdateFCMTokenTask(getApp()).execute()
            }
        } else {
            // No runtime permission needed
            UpdateFCMTokenTask(getApp()).execute()
        }
    }

    // Request location permissions on Android M and above
    fun checkDeviceLocationPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A request is made only when both fine and coarse location are missing; coarse alone
            // counts as enough for locationPermissionAlreadyEnabled.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

                // Request permissions
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 0)
            } else {

                // Permission already granted
                locationPermissionAlreadyEnabled()
            }
        } else {
            // No runtime permission needed
            locationPermissionAlreadyEnabled()
        }
    }

    // Handle the results of the location and phone state permission requests
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            0 -> {

                // Location permission
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionAccepted()
                }
            }

            1 -> {

                // Phone state permission
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateFCMTokenTask(getApp()).execute()
                }
            }
        }
    }

    // Defined in the activity. Called when location access is already permitted, so continue running logic that rely in it
    open fun locationPermissionAlreadyEnabled() {
    }

    // Defined in the activity. Called when location access is permitted, so continue running logic that rely in it
    open fun locationPermissionAccepted() {
    }

    // Returns true if this is a demo session, false if not
    fun isDemoSession(): Boolean {
        // Any exception, such as the cast failing on a missing user, yields false; true only for
        // the exact username "demo".
        try {
            val user = getApp().session.user as User
            return (user.username == "demo")
        } catch (ex: Exception){}

        return false
    }

    // Returns an instance of the User, or null if not available yet
    fun getUser_2(): User? {
        // Null passes the nullable cast, but a session user of another type throws
        // ClassCastException.
        return getApp().session.user as User?
    }

    open fun getUnit(): Unit? {
        // The unit is cached on the application and shared by all screens; once set, the
        // repository is not read again here.
        if (getApp().unit == null) {

            // Get the current unit
            val unitInfo = repository.currentUnit

            // With no stored current unit the method logs and returns null, which onResume treats
            // as a lost session when requiresUnit is true.
            if (unitInfo == null) {
                Log.d(TAG, "Device not setup properly")
                return null
            }

            // Initialize the Unit
            val unit = getApp().unitFactory!!.createUnit(getApp().client, unitInfo, getApp().cacheDir)
            getApp().unit = unit
        }

        return getApp().unit
    }

    // Is the unit online? If ambiguous, returns false
    fun isUnitOnline(): Boolean {
        val unit = getApp().unit

        // A failed type lookup becomes null, which takes the else branch below.
        val type: ApplicationType? = try {

            // Get the type of device
            unit?.getUnitService()?.getUnitInfo()?.getApplicationType()
        }
        catch (ex: Exception) {
            null
        }

        // The PB1 uses the state stored in the application
        return if (type == ApplicationType.DEFA_PB1) {
            getApp().unitOnline
        }
        else {
            // Return library state of whether online
            unit?.isOnline() == true
        }
    }

    // Load the current unit
    fun loadUnit(callback: OnUnitLoadCallback) {
        // Get the current unit
        val sitesString = Session.getInstance(getApp()).getString("last_unit_id")
        var unitId: Int? = null
        try {
            // A null, empty or non-numeric stored value throws inside the try and leaves unitId
            // null, leading to onUnitLoadFail; for example "12" becomes 12.
            unitId = sitesString?.toInt()
        }
        catch (ex: Exception){}

        if (unitId != null) {
            AlertsGetListTask(getApp(), EmojiProcessor(this, unitId, callback, 9, false), 3).execute()
        }
        else {
            callback.onUnitLoadFail()
        }
    }

    companion object {
        /**
         * Preference key overwritten with an empty string in onCreate when the clear-notifications
         * extra is true.
         */
        const val PREFS_ALERTS = "prefs_alerts"

        const val EXTRA_CLEAR_NOTIFICATIONS = "extra_clear_notifications"

        const val EXTRA_GO_TO_ALERTS = "extras_go_to_alerts"

        /**
         * Notification id cancelled when the user taps OK in the alarm dialog.
         */
        const val ALARM_NOTIFICATION_NUMBER = 44

        val TAG: String = BaseActivity::class.java.simpleName
    }

    /**
     * Registered only while the screen is resumed, so alarms arriving while it is paused are not
     * shown by this screen.
     */
    private val bleBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            val action = intent.action

            if ("com.lexus.comfortplus.ACTION_NEW_PICKUPALARM" == action) {
                // A broadcast of this action without an ALARM_TYPE extra throws here.
                val pickupAlarm = intent.getParcelableExtra<PickupAlarm>("ALARM_TYPE")!!
                val alarmType = pickupAlarm.alarmType
                var isGoodAlarmType = false

                // Write trigger, pickup time and ignition alarms
                when(alarmType) {

                    // Only types 0, 1 and 2 flagged as new show a dialog; for example type 1 with
                    // isNewAlarm false shows nothing.
                    0, 1, 2 -> {
                        if (pickupAlarm.isNewAlarm) {
                            isGoodAlarmType = true
                        }
                    }
                }

                if (isGoodAlarmType) {// Ensure there's a new alarm
                    displayAlarmDialog(pickupAlarm)
                }
            }
        }
    }

    fun displayAlarmDialog(pickupAlarm: PickupAlarm) {

        val rowId = pickupAlarm.dbRowId
        // A negative row id skips the database update; the dialog is still shown.
        if (rowId >= 0L) {

            // Mark the alert as read
            val helper = alertsDB!!
            Log.d(DeviceSummaryDBHelper::class.java.name, "updating alert in db")
            val db = helper.writableDatabase
            val values = ContentValues()
            values.put("isread", 1)
            // Marks the matching alerts row as read, and the database is closed right after this
            // single update.
            db.update("alerts", values, "_id = ?", arrayOf(rowId.toString()))

            db.close()
        }

        // Make a dialog
        val builder = AlertDialog.Builder(this)
        val alarmType = pickupAlarm.alarmType
        var title = ""
        var msg = ""
        // Any type other than 0, 1 or 2 keeps blank title and message, since this method can be
        // called directly.
        when(alarmType) {

            0 -> {
                title = getString(R.string.bluetooth_warmupalarm_writetrigger_title)
                msg = getString(R.string.bluetooth_warmupalarm_writetrigger_body, getString(R.string.comfort_plus))
            }
            1 -> {
                title = getString(R.string.bluetooth_warmupalarm_pickuptime_title)
                msg = getString(R.string.bluetooth_warmupalarm_pickuptime_body, getString(R.string.comfort_plus))
            }
            2 -> {
                title = getString(R.string.bluetooth_warmupalarm_ignition_title)
                msg = getString(R.string.bluetooth_warmupalarm_ignition_body)
            }
        }

        builder.setTitle(title)
        builder.setMessage(msg)
        // Tapping OK also cancels the alarm notification with ALARM_NOTIFICATION_NUMBER.
        builder.setPositiveButton(getString(R.string.ok)) { _, _ ->
                val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(ALARM_NOTIFICATION_NUMBER)
        }

        builder.show()
    }

    // BroadcastReceiver for network connectivity changes
    private val networkBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        // Null until the first broadcast, so the first delivery only records the state; example:
        // null then true records true, true then false reports false, false then false reports
        // nothing.
        private var previousConnectionState: Boolean? = null

        override fun onReceive(context: Context, intent: Intent) {

            // Broadcasts without extras are ignored and leave the remembered state unchanged.
            if (intent.extras != null) {

                // Determine if we're online
                val connected = isConnectedToNetwork(this@BaseActivity)

                if (previousConnectionState != null && connected != previousConnectionState) {

                    // The state has changed, so update listeners
                    onConnectionStateChange(connected)
                }

                // Update the variable
                previousConnectionState = connected
            }
        }
    }

    fun startFutura2Dashboard(serial: String, data: BleData) {
        // Opens the Futura2 dashboard with the serial and BLE data as extras, without finishing
        // this screen.
        val intent = Intent(this, Futura2DashboardActivity::class.java)
        intent.putExtra("KEY_MAC_ADDRESS",serial)
        intent.putExtra("KEY_DEVICE_DATA",data)
        startActivity(intent)
        animateForward()
    }

    /**
     * Collapses only panels that are both expandable and expanded; for example three panels with
     * one expanded toggles one and returns true, while null or an all-collapsed list returns
     * false.
     */
    fun collapseDashboardPanels(panels: ArrayList<DashboardPanel>?): Boolean {
        if (panels == null) {
            return false
        }

        var hasChanges = false
        for (panel in panels) {
            if (panel.expandable && panel.expanded) {
                panel.toggleExpanded()
                hasChanges = true
            }
        }
        return hasChanges
    }
}
