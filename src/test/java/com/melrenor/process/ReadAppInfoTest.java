/*
 * Checks the map ReadAppInfo builds from a context: package name, label, a version string and the
 * device's model plus release, and what it leaves when the package can't be looked up.
 */
package com.melrenor.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ReadAppInfoTest {

    @Test
    public void readsLabelVersionAndDevice() {
        HashMap<String, String> info = new ReadAppInfo(RuntimeEnvironment.getApplication()).getAppInfo();
        assertEquals("com.obvifen.x3dgame", info.get("pkgName"));
        assertEquals("X3DGame", info.get("appName"));
        assertEquals("1.0(1)", info.get("appVersion"));
        assertEquals(Build.MODEL + " " + Build.VERSION.RELEASE, info.get("deviceInfo"));
    }

    @Test
    public void unreadablePackageLeavesValuesEmptyAndLogs() {
        // Wrapping the application but reporting a package that isn't installed makes the package
        // lookup fail while every other call still works.
        Context missing = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "no.such.package";
            }
        };
        HashMap<String, String> info = new ReadAppInfo(missing).getAppInfo();
        assertEquals("no.such.package", info.get("pkgName"));
        // Joining the three values would give text such as "null" for a missing key, so an empty
        // join proves each key is present with an empty value.
        assertEquals("", info.get("appName") + info.get("appVersion") + info.get("deviceInfo"));
        assertTrue(ShadowLog.getLogsForTag("Fwind").get(0).msg.startsWith("an error occured when collect package info:"));
    }
}
