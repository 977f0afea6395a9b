/*
 * Robolectric tests that start the main activity and check what follows: the prompt activity it
 * starts, the calls that reach the SDK stub and their order, the prompt's back and confirm
 * handling, and log output reaching both the Android log and a file. Results are read through
 * Screens, whose next() builds the activity that was last started and whose logs(tag) returns the
 * messages the stubs wrote under that tag.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elvishew.xlog.XLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ObvifenMainActivityTest {

    @Test
    public void startWithoutTheFilePromptsAndStartsTheSdk() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        ObvifenMainActivity main = Robolectric.buildActivity(ObvifenMainActivity.class).setup().get();

        assertEquals("请下载游戏扩展包", Screens.text(Screens.next(), "x3d_textbox_content"));
        assertTrue(main.overSea);
        assertTrue(PlatformHelper.getSdk() instanceof PlatformSdk);
        // The SDK stub formats arguments with Arrays.deepToString, so the activity and the SDK
        // object appear by their toString; the expected order is Init, then SetLanguage(2), then
        // the onResume that setup() causes.
        assertEquals(Arrays.asList("Init(" + main + ", " + PlatformHelper.getSdk() + ")", "SetLanguage(2)", "onResume()"),
                Screens.logs("JXLSDKMgr"));
        PlatformInterfaceManager.Instance().CallPlatformFunc("SHOW_REWARDAD", "ad", "cb");
        assertTrue(Screens.logs("JXLSDKMgr").contains("ShowRewardAd(ad)"));
    }

    @Test
    public void obbPromptShowsTextConfirmRunsListenerAndBackDoesNothing() throws Exception {
        Robolectric.buildActivity(ObvifenMainActivity.class).setup();
        Activity prompt = Screens.next();
        assertEquals(ObbDialog.class, prompt.getClass());
        assertEquals("请下载游戏扩展包", Screens.text(prompt, "x3d_textbox_content"));

        Screens.back(prompt);
        assertFalse(prompt.isFinishing());

        Screens.click(prompt, "x3d_confirm_btn");
        assertTrue(Screens.logs("ObvifenMainActivity").contains("x3dCallback: obb no find call back"));
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkAndPermissionResultsGoToTheSdkOnly() {
        ActivityController<ObvifenMainActivity> controller = Robolectric.buildActivity(ObvifenMainActivity.class).setup();
        ObvifenMainActivity main = controller.get();
        controller.pause().stop().restart().start().resume();
        main.onActivityResult(7, Activity.RESULT_OK, null);
        main.onRequestPermissionsResult(3, new String[] {"android.permission.CAMERA"}, new int[] {0});
        controller.pause().stop().destroy();

        // subList(2, 9) skips the Init and SetLanguage entries from setup() and keeps seven; stop,
        // restart and start log nothing, RESULT_OK prints as -1, and the arrays print through
        // deepToString.
        assertEquals(Arrays.asList("onResume()", "onPause()", "onResume()", "onActivityResult(7, -1, null)",
                "onRequestPermissionsResult(3, [android.permission.CAMERA], [0])", "onPause()", "onDestroy(" + main + ")"),
                Screens.logs("JXLSDKMgr").subList(2, 9));
    }

    @Test
    public void logsGoToTheAndroidLogAndTheLogFile() throws Exception {
        // nanoTime makes the line unique, so a line left in the file by an earlier run cannot pass
        // the check.
        String line = "log line " + System.nanoTime();
        XLog.d(line);
        assertTrue(Screens.logs("PlatformSdk").contains(line));
        File file = new File("/sdcard/logs/PlarformSdk.log");
        // The loop waits up to 50 × 100 ms, about five seconds, for the line to show up in the
        // file before the final assertion reads it once more.
        for (int i = 0; i < 50 && !(file.exists() && new String(Files.readAllBytes(file.toPath())).contains(line)); i++) {
            Thread.sleep(100);
        }
        assertTrue(new String(Files.readAllBytes(file.toPath())).contains(line));
    }
}
