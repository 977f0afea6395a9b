/*
 * Launches the app the way the home screen would and checks that the launcher entry's activity
 * starts ObvifenMainActivity. The expansion file is created first at the path ObbHelper.GetObbPath
 * builds, with external storage mounted, so a check for it finds it. The printed lines show the
 * screen's texts, any prompt started over it and the SDK log, for reading in the test output; only
 * the final class is asserted.
 */
package com.obvifen.x3dgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * The app's start, as Android makes it: external storage mounted, the expansion file where the store
 * leaves it, the manifest's launcher launched and the activity it starts followed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherBringsUpTheMainScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState("mounted");
        // main.1 takes the test manifest's version code to be 1, as ReadAppInfoTest's 1.0(1) also
        // expects.
        File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.obvifen.x3dgame/main.1.com.obvifen.x3dgame.obb");
        obb.getParentFile().mkdirs();
        obb.createNewFile();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activity from the manifest instead of naming a class, so the test
        // follows whatever the manifest declares.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Activity first = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Activity screen = Screens.next();

        System.out.println("Launched " + first.getClass().getSimpleName() + ", which started " + screen.getClass().getSimpleName());
        System.out.println("Screen shows:" + texts(screen.getWindow().getDecorView()));
        Intent prompt = shadowOf(screen).getNextStartedActivity();
        System.out.println("Prompt over it: " + (prompt == null ? "none" : prompt.getComponent().getShortClassName()));
        for (String call : Screens.logs("JXLSDKMgr")) {
            System.out.println("SDK: " + call);
        }
        assertEquals(ObvifenMainActivity.class, screen.getClass());
    }

    /**
     * Collects the text of every TextView under the view, depth-first, each quoted and led by a
     * space; other leaf views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " \"" + ((TextView) view).getText() + "\"";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
