package com.obvifen.x3dgame;

import android.app.Activity;

import com.x3d.engine.X3DNative;

/**
 * Holds the platform SDK for X3DGameActivity and the engine, and hands login and logout results on to
 * the engine's script side.
 */
public class PlatformHelper {
    private static IQdSDKAbstract sSdk;

    public static void init(IQdSDKAbstract sdk, Activity activity) {
        sSdk = sdk;
    }

    public static IQdSDKAbstract getSdk() {
        return sSdk;
    }

    public static void loginResult(int state, String s1, String s2, String s3, String[] param) {
        X3DNative.loginResult(state, s1, s2, s3, param);
    }

    public static void logoutCallback() {
        X3DNative.logoutCallback();
    }
}
