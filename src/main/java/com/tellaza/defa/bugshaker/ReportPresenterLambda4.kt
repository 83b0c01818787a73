/*
 * Serves two unrelated callbacks through one class: apply turns two uploaded GitlabFile results
 * into a Report with a title, an HTML-style description and labels, while accept handles a failed
 * firmware upgrade for a WebViewPresenter. The meaning of owner and the three captured values
 * depends on which method runs: a ReportPresenter plus title, description and email for apply, or
 * a WebViewPresenter plus device id, unit id and Device for accept. accept updates shared
 * presenter state, the set of upgrading devices and a per-device failure counter, before choosing
 * which dialog to show.
 */
package com.tellaza.defa.bugshaker

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import com.tellaza.defa.utility.`Fragment$$ExternalSyntheticOutline0`
import com.tellaza.defa.activity.webview.`WebViewActivity$$ExternalSyntheticLambda1`
import com.tellaza.defa.activity.webview.`WebViewActivity$$ExternalSyntheticLambda3`
import com.tellaza.defa.activity.webview.WebViewPresenter
import com.tellaza.defa.activity.webview.`WebViewPresenter$$ExternalSyntheticLambda22`
import com.tellaza.defa.api.bluetooth.util.BluetoothException
import com.tellaza.defa.model.Device
import com.tellaza.defa.model.User
import com.lexus.comfortplus.R
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Shared lambda class: each interface method serves a different call site with its own captured values.
class ReportPresenterLambda4(val owner: Any?, val first: Any?, val second: Any?, val third: Any?) : Consumer<Any>, BiFunction<Any, Any, Any> {

    /**
     * Left and right are the results of the two uploads in zip order, and their markdown is
     * appended in that order at the end of the description.
     */
    override fun apply(left: Any, right: Any): Any {
        val file = left as GitlabFile
        val file1 = right as GitlabFile
        val reportPresenter = this.owner as ReportPresenter
        val report = Report()
        report.title = this.first as String?
        val builder = StringBuilder().append(this.second as String?).append("<br/><br/>")
        // A null email counts as empty; the fallback is the session user's username, and the
        // literal text null is used when there is no user, no username or an empty one.
        var email: String = (this.third as String?) ?: ""
        val application = reportPresenter.utils.application
        if (email.isEmpty()) {
            val user = application.session.user as User?
            val username = user?.username
            email = if (username != null) {
                if (username.isEmpty()) "null" else username
            } else {
                "null"
            }
        }
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Device avoids repeating the brand: manufacturer Google with model Pixel 7 gives Google
        // Pixel 7, while manufacturer Xiaomi with model Xiaomi Mi 9 keeps just Xiaomi Mi 9; the
        // startsWith check is case-sensitive.
        val details = StringBuilder().append("Email: ").append(email).append("<br/>Device: ")
                .append(if (!model.startsWith(manufacturer)) "$manufacturer $model" else model)
                .append("<br/>App version: ")
        var version = "Unknown Version"
        try {
            val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
            // Produces text such as 2.1 (45); if the package is not found the line keeps Unknown
            // Version.
            version = packageInfo.versionName + " (" + packageInfo.versionCode + ")"
        } catch (e: PackageManager.NameNotFoundException) {
        }
        details.append(version).append("<br/>Android version: ").append(Build.VERSION.RELEASE)
                .append(" (").append(Build.VERSION.SDK_INT).append(")<br/>Update installed: ")
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z", Locale.getDefault())
        val updateInstalled: String? = try {
            // This looks up a fixed package name rather than application.packageName; on failure
            // updateInstalled is null and the builder appends the text null.
            val lastUpdateTime = application.packageManager.getPackageInfo("com.lexus.comfortplus", 0).lastUpdateTime
            format.format(Date(lastUpdateTime))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            null
        }
        // Boot time is derived as now minus time since boot: at 10:00:00 with 3600000 ms elapsed
        // it prints 09:00:00, formatted in the default time zone.
        details.append(updateInstalled).append("<br/>Phone turned on: ")
                .append(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z", Locale.getDefault())
                        .format(Date(System.currentTimeMillis() - SystemClock.elapsedRealtime())))
                .append("<br/>Environment: lexus<br/>")
        report.description = builder.append(details.toString()).append("<br/>").append(file.markdown)
                .append("<br/>").append(file1.markdown).append("<br/>").toString()
        // Each bug type is converted with toString and joined by commas, so a list of crash and ui
        // becomes crash,ui, and an empty list gives an empty string.
        report.labels = TextUtils.join(",", reportPresenter.bugTypes)
        return report
    }

    @Throws(Exception::class)
    override fun accept(throwable: Any) {
        val error = throwable as Throwable
        val presenter = this.owner as WebViewPresenter
        Journal.log("Firmware upgrade failed")
        val deviceId = this.first as String
        // The device leaves the upgrading set on every failure, including the early return below.
        presenter.upgradingDevices.remove(deviceId)
        // Errors that are not BluetoothException are passed as 5 instead of their own code.
        val ordinal = `Fragment$$ExternalSyntheticOutline0`.ordinal(if (error is BluetoothException) error.error else 5)
        val device = this.third as Device
        val unitId = this.second as String
        when (ordinal) {
            // Cases 5 and 6 differ only in the log line; both show the lost-connection message for
            // the unit and device alias.
            5 -> {
                Journal.log("Firmware Upgrade Failed because bluetooth was turned off")
                presenter.view.showFirmwareUpgradeFailedLostConnection(unitId, device.alias)
            }
            6 -> {
                Journal.log("Firmware Upgrade Failed because contact to device was lost")
                presenter.view.showFirmwareUpgradeFailedLostConnection(unitId, device.alias)
            }
            7 -> {
                Journal.log("Firmware Upgrade Failed becaused device was removed")
                // Returning here skips the JavaScript call at the end, so the web snippet's
                // progress state is left unchanged for a removed device.
                return
            }
            else -> {
                presenter.repository.executeTransaction(`WebViewPresenter$$ExternalSyntheticLambda22`(presenter, unitId, 0))
                // Counts failures per device id: the first failure stores 1 and later ones add 1;
                // nothing here resets the count, so after the third failure every further one
                // shows the three-times dialog.
                if (presenter.firmwareUpgradeFailedCounterList.containsKey(deviceId)) {
                    presenter.firmwareUpgradeFailedCounterList.put(deviceId,
                            presenter.firmwareUpgradeFailedCounterList.get(deviceId)!! + 1)
                } else {
                    presenter.firmwareUpgradeFailedCounterList.put(deviceId, 1)
                }
                // At a count of 3 or more the dialog offers retry and cancel, below it retry and
                // later, and each button passes its own code to the view's lambdas.
                if (presenter.firmwareUpgradeFailedCounterList.get(deviceId)!! >= 3) {
                    val view = presenter.view
                    AlertDialog.Builder(view).setTitle(view.getString(
                            R.string.firmware_upgrade_failed_three_times))
                            .setMessage(String.format(view.getString(R.string.bluetooth_firmware_upgrade_failed_three_times),
                                    device.alias))
                            .setPositiveButton(view.getString(R.string.retry),
                                    `WebViewActivity$$ExternalSyntheticLambda1`(view, unitId, 3))
                            .setNegativeButton(view.getString(R.string.cancel),
                                    `WebViewActivity$$ExternalSyntheticLambda3`(view, 1))
                            .create()
                            .show()
                } else {
                    val view = presenter.view
                    AlertDialog.Builder(view).setTitle(view.getString(
                            R.string.firmware_upgrade_failed))
                            .setMessage(String.format(view.getString(R.string.bluetooth_firmware_upgrade_message),
                                    device.alias))
                            .setPositiveButton(view.getString(R.string.retry),
                                    `WebViewActivity$$ExternalSyntheticLambda1`(view, unitId, 2))
                            .setNegativeButton(view.getString(R.string.later),
                                    `WebViewActivity$$ExternalSyntheticLambda3`(view, 0))
                            .create()
                            .show()
                }
            }
        }
        // Boolean.FALSE concatenates as false, so the snippet for the unit receives updateState({
        // progress: false }); this runs after the lost-connection and general branches.
        presenter.view.evaluateJavascript("Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + unitId + "' ).snippet.updateState({ progress: " + java.lang.Boolean.FALSE + " });")
    }
}
