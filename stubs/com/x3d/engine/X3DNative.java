/*
 * Stand-in for the game engine's native script side, which is not rebuilt here. Each call logs, under
 * the tag X3DNative, what the game's script would receive.
 */
package com.x3d.engine;

import android.util.Log;

import java.util.Arrays;

public class X3DNative {
    private static final String TAG = "X3DNative";

    public static void loginResult(int state, String s1, String s2, String s3, String[] param) {
        Log.d(TAG, "loginResult(" + state + ", " + s1 + ", " + s2 + ", " + s3 + ", " + Arrays.toString(param) + ")");
    }

    public static void logoutCallback() {
        Log.d(TAG, "logoutCallback()");
    }

    public static void callScriptFunc(String func, String data) {
        Log.d(TAG, "callScriptFunc(" + func + ", " + data + ")");
    }
}
