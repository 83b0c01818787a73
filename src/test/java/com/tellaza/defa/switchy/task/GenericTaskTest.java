package com.tellaza.defa.switchy.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The always-on and night mode screens start their reads with no arguments; a failed read reaches
 * the screen's response callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GenericTaskTest {

    @Test
    public void readStartedWithoutArgumentsReportsItsFailure() {
        List<String> calls = new ArrayList<>();
        GenericTask task = new GenericTask(response -> {
            throw new IllegalStateException("unit offline");
        }, new GenericTask$ResponseCallback() {
            public void onAuthenticationFailed() { calls.add("auth"); }
            public void onTaskComplete() { calls.add("complete"); }
            public void onTaskFail(String str) { calls.add("fail " + str); }
            public void onTaskStart() { calls.add("start"); }
        });

        // As execute() does, with no parameters, but on this thread.
        task.executeOnExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("start", "fail unit offline", "complete"), calls);
    }
}
