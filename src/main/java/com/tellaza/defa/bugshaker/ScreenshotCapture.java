/*
 * Serves both ends of the capture chain. subscribe renders the activity's window into a JPEG in
 * app external storage and emits its file URI, and accept opens ReportActivity with that URI as
 * the screenshot_uri extra. It has to be subscribed on the main thread because it reads the view
 * hierarchy.
 */
package com.tellaza.defa.bugshaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class ScreenshotCapture implements Consumer<Uri>, ObservableOnSubscribe<Uri> {
    private final Activity activity;

    @Override
    public void accept(Uri uri) throws Exception {
        Intent intent = new Intent(activity, ReportActivity.class);
        intent.putExtra("screenshot_uri", uri.toString());
        activity.startActivity(intent);
    }

    @Override
    public void subscribe(ObservableEmitter<Uri> e) throws IOException {
        View rootView = activity.getWindow().getDecorView().getRootView();
        // The drawing cache is switched on only for this capture and switched off again right
        // after the bitmap is taken.
        rootView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);

        OutputStream outputStream = null;
        // An IOException from these steps leaves subscribe, and Observable.create reports it as an
        // error.
        try {
            File screenshotsDirectory = new File(activity.getExternalFilesDir(null), "bug-reports");
            //noinspection ResultOfMethodCallIgnored
            screenshotsDirectory.mkdirs();

            // A fixed name means each capture overwrites the previous screenshot.
            File screenshotFile = new File(screenshotsDirectory, "latest-screenshot.jpg");
            outputStream = new BufferedOutputStream(new FileOutputStream(screenshotFile));

            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            // Flushing pushes the buffered bytes to the file before its URI is emitted; closing
            // happens later, in finally.
            outputStream.flush();

            Uri uri = Uri.fromFile(screenshotFile);
            e.onNext(uri);
            e.onComplete();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    e.onError(e1);
                }
            }
        }
    }
}
