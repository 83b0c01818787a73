/*
 * Sets up process-wide state when the app starts and keeps it for every screen. At start-up it
 * prunes oversized Realm backups, configures Realm and Firebase, builds the dependency component
 * and derives a client version string. It then rebuilds the Session's user, roles and environment
 * from stored preferences, and creates an authentication client for a remembered user. After
 * start-up it counts created and started activities to tell registered listeners about foreground,
 * background and last-activity events, while logout clears the client, the stored user and device
 * rows of type 2.
 */
package com.tellaza.defa

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager

import androidx.multidex.MultiDexApplication
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.zalsavo.link.client.AuthenticationClient
import com.zalsavo.link.client.AutomaticReauthenticationClient
import com.zalsavo.link.client.ClientException
import com.zalsavo.link.enums.ApplicationType
import com.zalsavo.link.enums.RoleAuthority
import com.zalsavo.link.model.Version
import com.zalsavo.link.services.IUserService
import com.zalsavo.link.services.UserService
import com.zalsavo.link.unit.Unit
import com.zalsavo.link.unit.UnitFactory
import com.tellaza.defa.activity.bluetooth.BluetoothActivity
import com.tellaza.defa.api.bluetooth.BluetoothService
import com.tellaza.defa.api.bluetooth.BluetoothWorker
import com.tellaza.defa.api.client.NetworkModule
import com.tellaza.defa.bugshaker.Bugshaker
import com.tellaza.defa.model.Environment
import com.tellaza.defa.model.User
import com.tellaza.defa.storage.DeviceSummaryDBHelper
import com.tellaza.defa.storage.RemoteConfigUpdater
import com.tellaza.defa.storage.repository.DeviceRepository
import com.tellaza.defa.storage.repository.Migration
import com.tellaza.defa.utility.AutoMigration_19_20
import com.tellaza.defa.utility.Session
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.common.io.PatternFilenameFilter
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.lexus.comfortplus.R

import io.realm.Realm
import io.realm.RealmConfiguration

import java.lang.ref.WeakReference
import java.util.Locale
import java.util.Objects
import java.util.StringTokenizer
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Registers itself for activity lifecycle events at the end of onCreate, so the framework updates
 * the activity counters below for every activity.
 */
class DEFALinkApplication : MultiDexApplication(), Application.ActivityLifecycleCallbacks {
    lateinit var session: Session

    @JvmField
    var unit: Unit? = null
    fun setUnit(value: Unit?) {
        Objects.toString(value)
        unit = value
    }
    /**
     * Created lazily on first read, but onCreate assigns a fresh instance anyway. Setting it to
     * null makes the next read build a new factory.
     */
    var unitFactory: UnitFactory? = null
        get() {
            if (field == null) {
                field = UnitFactory()
            }
            return field
        }

    @JvmField
    var unitOnline: Boolean = false

    @JvmField
    var inBackground = false
    @JvmField
    var client: AuthenticationClient? = null
    /**
     * Built from the current client on first read and cached in userServiceField. Code that
     * replaces the client (auto-login in onCreate, logout) clears that cache, so the next read
     * wraps the new client, or a null one after logout.
     */
    val userService: IUserService?
        get() {
            if (userServiceField == null) {
                userServiceField = UserService(client)
            }
            return userServiceField
        }

    @JvmField
    var clientVersion: String? = null


    lateinit var appComponent: DaggerAppComponent
    lateinit var firebaseAnalytics: FirebaseAnalytics
    lateinit var remoteConfigUpdater: RemoteConfigUpdater
    lateinit var repository: DeviceRepository

    /**
     * Minimum firmware versions that isFirmwareSupported compares against for three application
     * types.
     */
    val PB1_MINIMUM_FIRMWARE_VERSION = Version("2.0")
    val SWITCHY_MINIMUM_FIRMWARE_VERSION = Version("3.0")
    val SMARTBASE_MINIMUM_FIRMWARE_VERSION = Version("6.0")

    /**
     * activitiesStarted counts activities between onStart and onStop, and activitiesCreated counts
     * those between onCreate and onDestroy. Listener callbacks fire only when a count crosses
     * zero.
     */
    var activitiesStarted = 0
    var activitiesCreated = 0
    /**
     * Held weakly so the application object does not keep a finished activity in memory.
     */
    var currentActivity: WeakReference<Activity>? = null

    @JvmField
    val lifeCycleCallbacks = ArrayList<ApplicationLifeCycleCallback>()

    /**
     * Deletes regular files in filesDir whose names match the backup pattern and exceed 10 * 1024
     * * 1024 = 10,485,760 bytes. Smaller backups and directories are kept. A failed delete is only
     * logged as "not deleted", and a null listing (I/O error) is skipped.
     */
    fun deleteLargeRealmBackups() {
        val dir = filesDir
        if (dir != null && dir.isDirectory) {
            // The filter must match the whole file name, hence ".*" on both sides.
            // "default.realm.backup-1" matches, while "default.realm" does not.
            val files = dir.listFiles(PatternFilenameFilter(".*\\.realm\\.backup.*"))
            if (files != null) {
                val maxSize = (10 * 1024 * 1024).toLong()
                for (file in files) {
                    if (file.isFile && file.length() > maxSize) {
                        val deleted = file.delete()
                        Log.i(TAG, String.format("File %s: %s", if (deleted) "deleted" else "not deleted", file.absoluteFile))
                    }
                }
            }
        }
    }

    /**
     * The order matters here: backups are pruned before Realm is configured, and the session is
     * assigned before the auto-login and the analytics property that read session.environment.
     * Lifecycle tracking starts only near the end.
     */
    override fun onCreate() {
        super.onCreate()
        // Delete any large realm backups before we open things.
        try {
            deleteLargeRealmBackups()
        } catch (e: java.lang.Exception) {
            Log.e(TAG, "Failed to delete old Realm backups.", e)
        }

        Realm.init(this)
        // Sets the default configuration at schema version 9 with Migration applied on upgrade. It
        // compacts the file when it is opened and allows write transactions on the main thread.
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder()
                .schemaVersion(9)
                .migration(Migration())
                .allowWritesOnUiThread(true)
                .compactOnLaunch()
                .build()
        )

        // Firebase's init provider does this on a phone; a host that runs no manifest provider does not
        FirebaseApp.initializeApp(this)
        // Both modules receive the application reference before the component is constructed from
        // them.
        val appModule = AppModule(0, false)
        appModule.application = this
        val migration = AutoMigration_19_20(4)
        val networkModule = NetworkModule()
        networkModule.application = this
        val component = DaggerAppComponent(appModule, networkModule, migration)
        appComponent = component

        // Fetching these makes sure the injected components are actually created
        firebaseAnalytics = component.provideFirebaseAnalyticsProvider.get() as FirebaseAnalytics
        remoteConfigUpdater = component.provideRemoteConfigUpdaterProvider.get() as RemoteConfigUpdater
        repository = component.provideDeviceRepository()
        val bugShaker = component.provideShakeDetectorProvider.get() as Bugshaker
        getString(R.string.enable_test_features).equals("true", ignoreCase = true)

        // A null versionName or a failed package lookup yields "??", which then fails the regex
        // below and stops start-up with the exception.
        var customerVersionName: String
        try {
            customerVersionName =
                applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName ?: "??"
        } catch (e: PackageManager.NameNotFoundException) {
            kotlin.io.e(e)
            customerVersionName = "??"
        }

        // Requires three dot-separated numbers at the start, with anything allowed after them. For
        // example, "4.12.3-beta" gives groups 4, 12 and 3, so clientVersion becomes "4.12.3".
        val regex = "([0-9]+)\\.([0-9]+)\\.([0-9]+).*"

        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(customerVersionName)
        if (!matcher.matches()) {
            throw RuntimeException("Not possible to find version name! Check AndroidManifest.xml")
        }

        clientVersion = matcher.group(1) + "." + matcher.group(2) + "." + matcher.group(3)
        // When the resource flag reads "true" in any case, the version code is appended, e.g.
        // "4.12.3r57". If the lookup fails, the code is -1, giving "4.12.3r-1".
        if (getString(R.string.version_includes_revision).equals("true", ignoreCase = true)) {
            var customerVersionCode: Int
            try {
                customerVersionCode =
                    applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                kotlin.io.e(e)
                customerVersionCode = -1
            }
            clientVersion += "r" + customerVersionCode
        }

        unitFactory = UnitFactory()

        // Filled step by step below and published to the session property only once user and
        // environment are set.
        val newSession = Session(0, false)
        val storage = Session.getInstance(this)

        // login_roles holds comma-separated RoleAuthority ordinals, e.g. "0,2" maps to values()[0]
        // and values()[2]. Out-of-range ordinals are skipped. A non-numeric token ends parsing
        // silently, keeping the roles read so far, so "1,x,0" yields only role 1. A missing entry
        // gives an empty list.
        var userRoles = ArrayList<RoleAuthority>()
        try {
            val rolesOrdinal = storage.getString("login_roles")
            if (rolesOrdinal != null) {
                val ordinalsSplit = StringTokenizer(rolesOrdinal, ",")
                val rolesValues = RoleAuthority.values()
                while (ordinalsSplit.hasMoreTokens()) {
                    val ordinal = ordinalsSplit.nextToken().toInt()
                    if (ordinal >= 0 && ordinal < rolesValues.size) {
                        userRoles.add(rolesValues[ordinal])
                    }
                }
            }
        } catch (e: Exception) {
        }

        // The details of this user are restored from storage
        newSession.user = User(
            storage.getString("login_username"),
            storage.getString("login_password"),
            (storage.user as SharedPreferences?)?.getBoolean("login_rememberMe", false) == true,
            userRoles,
            (storage.user as SharedPreferences?)?.getBoolean("login_autologin", false) == true,
        )

        // Load the stored environment; if any required value is missing,
        // fall back to the environment defined in the resources
        val environmentStorage = Session.getInstance(this)
        val environmentName = environmentStorage.getString("env_name")
        val environmentUrl = environmentStorage.getString("env_base_url")
        var environmentApiUrl = environmentStorage.getString("env_web_api_url")
        val environmentWebUrl = environmentStorage.getString("env_web_url")
        val environmentLocalUrl = environmentStorage.getString("env_local_url")
        val forgotPasswordUrl = environmentStorage.getString("env_forgot_password_url")
        // Stored values are used only when name, base URL, web URL and forgot-password URL are all
        // present; the API and local URLs may be null. Otherwise every value comes from resources,
        // so a partly stored environment is ignored as a whole.
        newSession.environment = if (environmentName != null && environmentUrl != null && environmentWebUrl != null && forgotPasswordUrl != null) {
            Environment(
                environmentName,
                environmentUrl,
                environmentWebUrl,
                environmentApiUrl,
                environmentLocalUrl,
                forgotPasswordUrl
            )
        } else {
            // Default environment from the resources.
            Environment(
                getString(R.string.link_api_name),
                getString(R.string.link_api_url),
                getString(R.string.link_web_url),
                getString(R.string.link_web_api_url),
                getString(R.string.link_local_url),
                getString(R.string.forgot_passwd_url)
            )
        }
        // Published before the auto-login block, which reads session.environment and saves the
        // session.
        session = newSession

        CookieManager.getInstance().setAcceptCookie(true)

        // Auto-login runs only for a stored user with both username and password and only if no
        // client exists yet. On success, the cached user service is cleared so it wraps the new
        // client. A ClientException is logged and the client stays null.
        val user = session.user as User?
        if (user != null && user.hasUsernameAndPassword()) {
            if (client == null) {
                try {
                    client =
                        AutomaticReauthenticationClient(
                            (session.environment as Environment).apiBaseUrl as String,
                            clientVersion,
                            user.username,
                            user.password
                        )
                    userServiceField = null
                    session.saveToStorage(this)
                } catch (e: ClientException) {
                    kotlin.io.e(e)
                }
            }
        }

        // Request the messaging token only when Google Play services are available
        try {
            // Play services are checked before touching FirebaseMessaging. The token result is not
            // stored here; only a failed fetch is logged. An IllegalStateException from these
            // calls goes to the Crashlytics log and start-up continues.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w(TAG, "Fetching the messaging token failed", task.exception)
                    }
                }
            }
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().log(e.toString())
            kotlin.io.e(e)
        }
        firebaseAnalytics.setUserProperty("whitelabel", "examplebrand")
        firebaseAnalytics.setUserProperty("debug_build", false.toString())
        // Lowercased with the device's default locale.
        firebaseAnalytics.setUserProperty("environment", ((session.environment as Environment).name as String).lowercase(Locale.getDefault()))
        registerActivityLifecycleCallbacks(this)
        // Background Bluetooth checks are set up only when the repository holds at least one
        // record whose family is BLUETOOTH.
        if(repository.fetchAll("family", "BLUETOOTH").size != 0){
            // Periodic Bluetooth check: WorkManager on Android 12+, otherwise a service
            val request: PeriodicWorkRequest =
                PeriodicWorkRequest.Builder(BluetoothWorker::class.java, 15, TimeUnit.MINUTES).build()
            // On API 31+, the work is enqueued uniquely under the worker's class name. KEEP leaves
            // an already scheduled job untouched, so repeated launches do not restart its
            // 15-minute period. API 26–30 starts a foreground service and older versions a plain
            // service; the request is used only on the first path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                WorkManager.getInstance(this).enqueueUniquePeriodicWork(
                    BluetoothWorker::class.java.name,
                    ExistingPeriodicWorkPolicy.KEEP,
                    request
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(Intent(this, BluetoothService::class.java))
            } else {
                startService(Intent(this, BluetoothService::class.java))
            }
        }
    }

    /**
     * Compares against the minimum for three application types and returns true for every other
     * type. For example, DefaLinkSwitchy at 2.9 gives false and at 3.0 gives true.
     */
    fun isFirmwareSupported(
        firmwareVersion: Version,
        applicationType: ApplicationType
    ): Boolean {
        // If enforcement per hardware basis is desired, just below add it to the appropiate case
        var valid = true
        when (applicationType) {
            ApplicationType.DEFA_PB1 -> valid = (firmwareVersion >= PB1_MINIMUM_FIRMWARE_VERSION)
            ApplicationType.DefaLinkSwitchy -> valid = (firmwareVersion >= SWITCHY_MINIMUM_FIRMWARE_VERSION)
            ApplicationType.DefaLinkSmartBase -> valid = (firmwareVersion >= SMARTBASE_MINIMUM_FIRMWARE_VERSION)
            else ->{
                valid = true
            }
        }
        return valid
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ++activitiesCreated
    }

    /**
     * Listeners hear didEnterForeground only on the 0 → 1 transition. When moving between screens
     * the new activity starts before the old one stops, so the count stays above zero.
     */
    override fun onActivityStarted(activity: Activity) {
        if (activitiesStarted == 0) {
            inBackground = false
            for (listener in lifeCycleCallbacks) {
                listener.didEnterForeground()
            }
        }
        ++activitiesStarted
    }

    override fun onActivityResumed(activity: Activity) {
        // Keeps the most recently resumed activity; it is not cleared on pause.
        currentActivity = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Background is signalled only when the last started activity stops (1 → 0).
     */
    override fun onActivityStopped(activity: Activity) {
        --activitiesStarted
        if (activitiesStarted == 0) {
            inBackground = true
            for (listener in lifeCycleCallbacks) {
                listener.didEnterBackground()
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * Listeners get onDestroy when the number of created activities drops back to zero.
     */
    override fun onActivityDestroyed(activity: Activity) {
        --activitiesCreated
        if (activitiesCreated == 0) {
            Log.d(TAG, "Application is destroyd")
            for (listener in lifeCycleCallbacks) {
                listener.onDestroy()
            }
        }
    }

    /**
     * Backing cache for userService; set to null wherever the client changes.
     */
    @JvmField
    var userServiceField: UserService? = null

    /**
     * The client and cached service are always cleared and the session is always saved. Only when
     * a user is present is autologin turned off, the user removed and device rows with type "2"
     * deleted. Only IllegalStateException is caught, and the database is closed in finally if it
     * was opened.
     */
    fun logout() {
        client = null
        userServiceField = null
        val user = session.user as User?
        if (user != null) {
            user.autologin = false
            session.user = null
            val dbHelper = DeviceSummaryDBHelper(this)
            var db: SQLiteDatabase? = null
            Log.d(DeviceSummaryDBHelper::class.java.name, "deleting all devices in db with type 2")
            try {
                db = dbHelper.writableDatabase

                db!!.delete(
                    "devicesummary",
                    "type = ?", arrayOf(2.toString())
                )
            } catch (e:IllegalStateException) {
                Log.e("com.tellaza.defa.storage.DeviceSummaryDBHelper", e.message.toString())
            } finally {
                if (db != null && db.isOpen())
                    db.close()            }
        }
        session.saveToStorage(this)
    }

    /**
     * Static holders shared by all callers for the process lifetime.
     */
    companion object {
        private const val TAG = "DEFALinkApplication"

        /**
         * The annotation only suppresses the lint warning about keeping an activity in a static
         * field.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmField var mContext: BluetoothActivity? = null
    }

}
