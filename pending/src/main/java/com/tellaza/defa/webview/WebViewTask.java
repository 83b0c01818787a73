package com.tellaza.defa.webview;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.util.Log;

import com.tellaza.defa.utility.Trace$$ExternalSyntheticApiModelOutline0;

import com.tellaza.defa.activity.BaseActivity$$ExternalSyntheticApiModelOutline1;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;

/**
 * One Runnable serving two jobs, picked by kind. 0 loads a url in a WebViewController. Any other
 * value configures the messaging notification delegate and completes a task.
 */
public final class WebViewTask implements Runnable {
   public final int kind;
   public final Object first;
   public final boolean flag;
   public final Object second;

   public WebViewTask(int kind, Object first, Object second, boolean flag) {
      this.kind = kind;
      this.first = first;
      this.flag = flag;
      this.second = second;
   }

   @Override
   public final void run() {
      boolean flag = this.flag;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         case 0: {
            int initFlag = WebViewController.initFlag;
            WebViewController controller = (WebViewController) first;
            // The flag picks the WebSettings cache mode: true gives 2 (LOAD_NO_CACHE), false gives
            // 3 (LOAD_CACHE_ONLY).
            controller.getSettings().setCacheMode(flag ? 2 : 3);
            HashMap header = controller.header;
            // Here second must be the url String; the controller's shared header map goes with the
            // load.
            controller.loadUrl((String) second, header);
            return;
         }
         default: {
            Context context = (Context) first;
            TaskCompletionSource source = (TaskCompletionSource) second;
            try {
               // Configuration happens only when the calling uid equals this app's own uid;
               // otherwise it only logs.
               if (Binder.getCallingUid() == context.getApplicationInfo().uid) {
                  Context applicationContext = context.getApplicationContext();
                  // Prefer the application context, falling back to the given one when it is null.
                  SharedPreferences.Editor editor = (applicationContext == null ? context : applicationContext)
                          .getSharedPreferences("com.google.firebase.messaging", 0).edit();
                  editor.putBoolean("proxy_notification_initialized", true);
                  editor.apply();
                  NotificationManager manager = (NotificationManager) BaseActivity$$ExternalSyntheticApiModelOutline1.m$1(context);
                  // When flag is false, the second helper runs only if Google Play services
                  // currently holds the notification delegate.
                  if (flag) {
                     Trace$$ExternalSyntheticApiModelOutline0.m(manager);
                  } else if ("com.google.android.gms".equals(manager.getNotificationDelegate())) {
                     Trace$$ExternalSyntheticApiModelOutline0.m$1(manager);
                  }
               } else {
                  Log.e("FirebaseMessaging",
                          "error configuring notification delegate for package " + context.getPackageName());
               }
            } finally {
               // This sits in finally, so the task always completes with null, even on a uid
               // mismatch or an exception, and waiters never hang.
               source.trySetResult(null);
            }
            return;
         }
      }
   }
}
