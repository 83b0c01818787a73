/*
 * A dialog button listener that chooses its action from a case number fixed at construction,
 * acting on the activity and one device id string. Cases 0 and 1 remove the id from
 * displayedFirmwareWarnings and cancel notification 20. Case 0 then sends the page the layout
 * channel's idle event, and case 1 asks the presenter to start a firmware upgrade. Cases 2 and 3
 * run the same presenter transaction with the id. Any other case, such as the 4 used by
 * showFirmwareUpgradeFailedLostConnection, looks the id up among the stored Bluetooth devices.
 */
package com.tellaza.defa.activity.webview;

import android.content.DialogInterface;

import com.tellaza.defa.model.Device;

import java.util.ArrayList;

public final /* synthetic */ class WebViewActivity$$ExternalSyntheticLambda1 implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Values 2 and 3 behave the same, and any value above 3 takes
     * the device-lookup branch.
     */
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ WebViewActivity f$0;
    public final /* synthetic */ String f$1;

    public /* synthetic */ WebViewActivity$$ExternalSyntheticLambda1(WebViewActivity webViewActivity, String str, int i) {
        this.$r8$classId = i;
        this.f$0 = webViewActivity;
        this.f$1 = str;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int classId = this.$r8$classId;
        if (classId != 0) {
            if (classId != 1) {
                if (classId == 2) {
                    WebViewPresenter webViewPresenter = this.f$0.presenter;
                    String id = this.f$1;
                    webViewPresenter.repository.executeTransaction(new WebViewPresenter$$ExternalSyntheticLambda22(webViewPresenter, id, 1));
                } else if (classId == 3) {
                    WebViewPresenter webViewPresenter = this.f$0.presenter;
                    String id = this.f$1;
                    webViewPresenter.repository.executeTransaction(new WebViewPresenter$$ExternalSyntheticLambda22(webViewPresenter, id, 1));
                } else {
                    WebViewPresenter webViewPresenter = this.f$0.presenter;
                    String id = this.f$1;
                    // btDevices holds only devices of family BLUETOOTH (see preparePresenter).
                    // findFirst gives null when no device has this id, and then no transaction
                    // runs.
                    Device device = (Device) webViewPresenter.btDevices.where().equalTo("id", id).findFirst();
                    if (device != null) {
                        webViewPresenter.repository.executeTransaction(new WebViewPresenter$$ExternalSyntheticLambda12(device, 2));
                    }
                }
            } else {
                WebViewActivity webViewActivity = this.f$0;
                ArrayList<String> warnings = webViewActivity.displayedFirmwareWarnings;
                String deviceId = this.f$1;
                // ArrayList.remove(Object) drops only the first matching entry, so a duplicated id
                // would stay listed once.
                warnings.remove(deviceId);
                webViewActivity.notificationManager.cancel(20);
                webViewActivity.presenter.startFirmwareUpgrade(deviceId);
            }
        } else {
            WebViewActivity webViewActivity = this.f$0;
            webViewActivity.displayedFirmwareWarnings.remove(this.f$1);
            webViewActivity.notificationManager.cancel(20);
            // Same as case 1 except that, instead of starting an upgrade, the page is told to
            // return to idle.
            webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'layout' ).trigger( 'idle' );");
        }
    }
}
