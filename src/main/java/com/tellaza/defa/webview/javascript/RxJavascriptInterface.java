/*
 * Bridges calls made by page JavaScript into one RxJava stream. Each exposed method builds a
 * JSCall with a fixed numeric code and, for most methods that take an argument, the string the
 * page passed. It then pushes the JSCall to onNativeCall, where subscribers switch on the code.
 * Codes run from 1 to 18, and no method here uses 7. A PublishSubject keeps nothing, so calls made
 * before anyone subscribes are lost. Emissions happen on the thread the WebView uses for
 * JavaScript calls, not the main thread.
 */
package com.tellaza.defa.webview.javascript;

import android.webkit.JavascriptInterface;

import io.reactivex.subjects.PublishSubject;

public final class RxJavascriptInterface {

    // region Properties -----------------------------------------------------------------------------
    /**
     * PublishSubject notifying on js callback.
     */
    public final PublishSubject<JSCall> onNativeCall = PublishSubject.create();

    // endregion

    // region Public Methods -----------------------------------------------------------------------

    @JavascriptInterface
    public void openUnitDetail(String unitId) {
        // Code 1 carries the unit id as its body.
        final JSCall call = new JSCall();
        call.method = 1;
        call.body = unitId;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void login(String body) {
        // Code 2 forwards the body exactly as the page sent it, with no parsing here.
        final JSCall call = new JSCall();
        call.method = 2;
        call.body = body;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void logout() {
        // Code 3 and the other methods that take no argument send a null body, so subscribers must
        // not read it.
        final JSCall call = new JSCall();
        call.method = 3;
        call.body = null;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void scanForBleUnits(String body) {
        final JSCall call = new JSCall();
        call.method = 4;
        call.body = null;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void openBleUnit(String body) {
        final JSCall call = new JSCall();
        call.method = 5;
        call.body = body;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void removeBLEUnit(String body) {
        final JSCall call = new JSCall();
        call.method = 6;
        call.body = body;
        onNativeCall.onNext(call);
    }

    /**
     * Code values do not follow declaration order, so a new code must be checked against every
     * existing one.
     */
    @JavascriptInterface
    public void scriptLoaded(String body) {
        final JSCall call = new JSCall();
        call.method = 10;
        call.body = body;
        onNativeCall.onNext(call);
    }

    /**
     * Code 11 is raised by the Script.LISTENER snippet, which calls window.android.refreshUnits
     * when the user's units change.
     */
    @JavascriptInterface
    public void refreshUnits() {
        final JSCall call = new JSCall();
        call.method = 11;
        call.body = null;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void fetchLastBuild(String body) {
        final JSCall call = new JSCall();
        call.method = 13;
        call.body = body;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void upgradeBleDevice(String body) {
        final JSCall call = new JSCall();
        call.method = 14;
        call.body = body;
        onNativeCall.onNext(call);
    }

    /**
     * Code 12 carries the units payload from the page as its body.
     */
    @JavascriptInterface
    public void setUnits(String models) {
        final JSCall call = new JSCall();
        call.method = 12;
        call.body = models;
        onNativeCall.onNext(call);
    }

    /**
     * Codes 8 and 9 report authentication failure and success, each with the page's body.
     */
    @JavascriptInterface
    public void authFailure(String body) {
        final JSCall call = new JSCall();
        call.method = 8;
        call.body = body;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void authSuccess(String body) {
        final JSCall call = new JSCall();
        call.method = 9;
        call.body = body;
        onNativeCall.onNext(call);
    }

    /**
     * Codes 15 to 18 follow the terms form; TERMS_LISTENER_ACCEPTED and TERMS_LISTENER_OUT in
     * Script call the accepted and cancel methods.
     */
    @JavascriptInterface
    public void showTermsForm() {
        final JSCall call = new JSCall();
        call.method = 15;
        call.body = null;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void showTermsAccepted() {
        final JSCall call = new JSCall();
        call.method = 16;
        call.body = null;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void showTermsCancel() {
        final JSCall call = new JSCall();
        call.method = 17;
        call.body = null;
        onNativeCall.onNext(call);
    }

    @JavascriptInterface
    public void showTermsView() {
        final JSCall call = new JSCall();
        call.method = 18;
        call.body = null;
        onNativeCall.onNext(call);
    }

    // endregion
}
