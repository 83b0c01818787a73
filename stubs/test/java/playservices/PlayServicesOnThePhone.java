/*
 * Stand-in for Google Play services, a program on the phone that this host lacks: a Robolectric
 * shadow of the availability check that every availability question of the app's libraries ends in
 * (GooglePlayServicesUtil, GoogleApiAvailability). It answers as a phone with Play services of
 * VERSION installed and enabled does. The app's test runner (AppTestRunner) registers it, so the
 * start and the tests run on such a phone. What needs the program itself (the map renderer, the
 * messaging token) still fails as it does without a network.
 */
package playservices;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
public class PlayServicesOnThePhone {

    /** The version of Play services on the phone. */
    public static final int VERSION = 243930000;

    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return VERSION >= minApkVersion ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }
}
