/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, which the
 * registry does not serve). It reads the app's in-app defaults from their XML resource; there is
 * no Remote Config server to reach from here, so every fetch fails as it does offline and the
 * defaults stay the active values.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseApp instanceApp;
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    /** The instance of the default FirebaseApp, which must be initialized. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instanceApp != app) {
            instanceApp = app;
            instance = new FirebaseRemoteConfig(app.getApplicationContext());
        }
        return instance;
    }

    /** With no server, there are no fetches for the settings to pace. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the entries of a defaults file: a map of entry elements, each with a key and a value. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> entries = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String element = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    element = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(element)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(element)) {
                    value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        entries.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    element = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (defaults) {
            defaults.clear();
            defaults.putAll(entries);
        }
        return Tasks.forResult(null);
    }

    /**
     * Fails with a client exception, as a fetch without a network does; the active values stay as
     * they were.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forException(new FirebaseRemoteConfigClientException(
                "Remote Config could not fetch: no server can be reached.",
                new IOException("No network connection to the Remote Config server.")));
    }

    /** True for the value "true" in any case; false for any other value or a missing key. */
    public boolean getBoolean(String key) {
        synchronized (defaults) {
            String value = defaults.get(key);
            return value != null && Boolean.parseBoolean(value.trim());
        }
    }
}
