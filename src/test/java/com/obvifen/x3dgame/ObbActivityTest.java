/*
 * Checks ObbActivity's start-up choices: with the manifest's IsOpenObb off it goes straight to
 * ObvifenMainActivity, and with it on but no path or no file it shows a Warning dialog asking for
 * a reinstall and starts nothing. The second test sets nothing for IsOpenObb, so it relies on the
 * test manifest turning it on.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObbActivityTest {
    private static final String REINSTALL = "Game data checking failed. Please remove the app and reinstall it from the store then try again.";

    @Test
    public void obbOffStartsTheMainScreenAtOnce() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Writes straight into the package's own meta-data, which ObbHelper.IsOpenObb reads.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg)
                .applicationInfo.metaData.putBoolean("IsOpenObb", false);
        Robolectric.buildActivity(ObbActivity.class).setup();
        assertEquals(ObvifenMainActivity.class, Screens.next().getClass());
    }

    @Test
    public void noPathOrNoFileWarnsAndConfirmOnlyLogs() throws Exception {
        // External storage is not mounted at this point, so GetObbPath gives no path.
        Robolectric.buildActivity(ObbActivity.class).setup();
        assertWarning();

        ShadowEnvironment.setExternalStorageState("mounted");
        Robolectric.buildActivity(ObbActivity.class).setup();
        AlertDialog dialog = assertWarning();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted on the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.logs("PlatformSdk").contains(REINSTALL));
        assertNull(Screens.next());
    }

    private static AlertDialog assertWarning() throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Warning", shadowOf(dialog).getTitle().toString());
        assertEquals(REINSTALL, shadowOf(dialog).getMessage().toString());
        assertNull(Screens.next());
        // Reset so that the next getLatestAlertDialog can only return a dialog shown after this
        // point.
        ShadowAlertDialog.reset();
        return dialog;
    }
}
