package com.tellaza.defa.activity;

/**
 * API 23 outline: asks for runtime permissions with request code 1, which
 * BaseActivity.onRequestPermissionsResult answers by sending the FCM token.
 */
public final class BaseActivityPermissions {
    public static void requestPermissions(BaseActivity activity, String[] permissions) {
        activity.requestPermissions(permissions, 1);
    }
}
