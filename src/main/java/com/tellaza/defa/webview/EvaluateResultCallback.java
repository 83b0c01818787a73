/*
 * Turns the string result of a WebView script evaluation into an RxJava stream: a non-null result
 * is emitted once and the emitter then completes, so a subscriber gets at most one value.
 */
package com.tellaza.defa.webview;

import android.webkit.ValueCallback;

import io.reactivex.ObservableEmitter;

public final class EvaluateResultCallback implements ValueCallback {
   public final ObservableEmitter emitter;

   public EvaluateResultCallback(ObservableEmitter emitter) {
      this.emitter = emitter;
   }

   @Override
   public final void onReceiveValue(Object value) {
      String result = (String) value;
      int initFlag = WebViewController.initFlag;
      ObservableEmitter emitter = this.emitter;
      if (result != null) {
         emitter.onNext(result);
      }
      emitter.onComplete();
   }
}
