/*
 * Bridges callback-driven tasks to RxJava. subscribe starts a forecast task and passes it a second
 * instance of this class that wraps the emitter, so the task's success, failure and completion
 * reach the subscriber. run drops a finished firmware upgrade from the presenter's bookkeeping and
 * tells the web page the unit has stopped progressing. Each method casts f$0 to f$2 to the types
 * its own variant stores, so a method called on another variant throws ClassCastException.
 */
package com.tellaza.defa.api.client;

import com.zalsavo.link.services.IWeatherForecastService;
import com.tellaza.defa.activity.webview.WebViewPresenter;
import com.tellaza.defa.bugshaker.Journal;
import com.tellaza.defa.task.SelectDeviceTask;
import com.tellaza.defa.task.TaskCallback;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;

/**
 * 0 (api, forecast service, forecast URL) loads the weather forecast and emits it; 2 (emitter) is
 * the callback of that load; 1 (presenter, device id, address) ends a firmware upgrade that
 * completed.
 */
public final class CoreLinkApi$$ExternalSyntheticLambda0 implements ObservableOnSubscribe, Action, TaskCallback {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    public CoreLinkApi$$ExternalSyntheticLambda0(Object obj, Object obj2, Object obj3, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        CoreLinkApi api = (CoreLinkApi) this.f$0;
        // Any variant above 5 of the task loads the forecast of its URL with its service.
        SelectDeviceTask task = new SelectDeviceTask(api.application, new CoreLinkApi$$ExternalSyntheticLambda0(emitter, api, null, 2), 6);
        task.client = (IWeatherForecastService) this.f$1;
        // Here unitInfo carries the forecast URL string, not a unit.
        task.unitInfo = (String) this.f$2;
        task.execute();
    }

    @Override
    public final void run() {
        WebViewPresenter presenter = (WebViewPresenter) this.f$0;
        String deviceId = (String) this.f$1;
        Journal.log("Firmware upgrade completed");
        // Removing the id from both collections ends tracking of the upgrade and of its failure
        // count.
        presenter.upgradingDevices.remove(deviceId);
        presenter.firmwareUpgradeFailedCounterList.remove(deviceId);
        // f$2 is the unit address the page knows the unit by; Boolean.FALSE is concatenated as the
        // text false.
        presenter.view.evaluateJavascript("Backbone.Radio.channel( 'defa' ).request( 'units' ).get( '" + this.f$2 + "' ).snippet.updateState({ progress: " + Boolean.FALSE + " });");
    }

    @Override
    public final void onTaskStart() {
    }

    @Override
    public final void onTaskSuccess(Object obj) {
        ObservableEmitter emitter = (ObservableEmitter) this.f$0;
        emitter.onNext(obj);
    }

    /**
     * tryOnError, unlike onError, does not pass the error to the global handler when the
     * subscriber has already gone.
     */
    @Override
    public final void onTaskFail(String fail) {
        ((ObservableEmitter) this.f$0).tryOnError(new Throwable(fail));
    }

    @Override
    public final void onAuthenticationFailed() {
        // An authentication failure ends the stream with the localized message as its error.
        CoreLinkApi api = (CoreLinkApi) this.f$1;
        ((ObservableEmitter) this.f$0).tryOnError(new Throwable(api.application.getString(com.lexus.comfortplus.R.string.authentication_failed)));
    }

    /**
     * onComplete is ignored if the emitter has already received an error.
     */
    @Override
    public final void onTaskComplete() {
        ((ObservableEmitter) this.f$0).onComplete();
    }
}
