/*
 * Stand-in for the Fwind logging utility that ReadAppInfo reports through: writes to the Android log.
 */
package com.fwind.util;

import android.util.Log;

public class Fwind {
    public static void fwindlog(String text) {
        Log.d("Fwind", text);
    }
}
