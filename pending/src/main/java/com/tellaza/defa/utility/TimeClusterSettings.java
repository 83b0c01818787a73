package com.tellaza.defa.utility;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextHelper;
import androidx.core.app.ActivityCompat$1;
import androidx.work.CoroutineWorker$$ExternalSyntheticLambda0;

import java.lang.ref.WeakReference;

public final class TimeClusterSettings {
  public Object dstEnd;
  public int dstOffset;
  public Object dstStart;
  public int stdOffset;

  public void onFontRetrieved(Typeface typeface) {
    if (Build.VERSION.SDK_INT >= 28) {
      final int fontWeight = this.stdOffset;
      if (fontWeight != -1) {
        // flag 2 requests italic
        typeface = AppCompatTextHelper.Api28Impl.create(typeface, fontWeight,
                (dstOffset & 2) != 0);
      }
    }
    AppCompatTextHelper helper = (AppCompatTextHelper) this.dstEnd;
    if (helper.mAsyncFontPending) {
      helper.mFontTypeface = typeface;
      TextView textView = (TextView) ((WeakReference) dstStart).get();
      if (textView != null) {
        if (textView.isAttachedToWindow()) {
          int style = helper.mStyle;
          textView.post(new ActivityCompat$1(textView, typeface, style, 3));
          return;
        }
        textView.setTypeface(typeface, helper.mStyle);
      }
    }
  }

  public void callbackFailAsync() {
    final Handler handler = new Handler(Looper.getMainLooper());
    handler.post(new CoroutineWorker$$ExternalSyntheticLambda0(this, 5));
  }
}
