/*
 * Two Realm write bodies that find a device by the captured id and change one flag: id 0 marks a
 * device from the whole repository online, and any other id turns auto-upgrade on for a device in
 * btDevices.
 */
package com.tellaza.defa.activity.webview;

import com.tellaza.defa.model.Device;

import io.realm.Realm;

public final class WebViewPresenter$$ExternalSyntheticLambda22 implements Realm.Transaction {
    public final int $r8$classId;
    public final WebViewPresenter f$0;
    public final String f$1;

    public WebViewPresenter$$ExternalSyntheticLambda22(WebViewPresenter webViewPresenter, String str, int i) {
        this.$r8$classId = i;
        this.f$0 = webViewPresenter;
        this.f$1 = str;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        int i = this.$r8$classId;
        String str = this.f$1;
        WebViewPresenter webViewPresenter = this.f$0;
        switch (i) {
            case 0:
                // A missing id is not an error; the transaction then changes nothing.
                Device last = (Device) webViewPresenter.repository.where().equalTo("id", str).findFirst();
                if (last != null) {
                    last.setOffline(false);
                    return;
                }
                return;
            default:
                // This branch queries the presenter's btDevices results, not the repository, so
                // only devices in that result set can be switched; with auto-upgrade on, the next
                // device update starts the upgrade without a prompt.
                Device last2 = (Device) webViewPresenter.btDevices.where().equalTo("id", str).findFirst();
                if (last2 != null) {
                    last2.setAutoUpgrade(true);
                    return;
                }
                return;
        }
    }
}
