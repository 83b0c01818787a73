/*
 * A dialog button listener whose two cases both make the page fire the layout channel's idle
 * event. The case number therefore has no effect on what a click does.
 */
package com.tellaza.defa.activity.webview;

import android.content.DialogInterface;

public final /* synthetic */ class WebViewActivity$$ExternalSyntheticLambda3 implements DialogInterface.OnClickListener {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ WebViewActivity f$0;

    public /* synthetic */ WebViewActivity$$ExternalSyntheticLambda3(WebViewActivity webViewActivity, int i) {
        this.$r8$classId = i;
        this.f$0 = webViewActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int classId = this.$r8$classId;
        // The activity is read once before the branch, and either branch only evaluates the same
        // script on its web view.
        WebViewActivity webViewActivity = this.f$0;
        if (classId != 0) {
            webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'layout' ).trigger( 'idle' );");
        } else {
            webViewActivity.webView.evaluateJs("Backbone.Radio.channel( 'layout' ).trigger( 'idle' );");
        }
    }
}
