package com.tellaza.defa.webview;

import java.util.HashMap;

/**
 * A Runnable picked by kind. 0 loads a url in a WebViewController. The messaging library's
 * notification-delegate kind that shared it is left out (README, "Left out").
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
      }
   }
}
