/*
 * Drives the permission flow under Robolectric: a check on the game's activity opens a
 * ConfirmDialog explanation, its confirm starts PermissionActivityBaselib, and the answer, fed in
 * through onRequestPermissionsResult or straight into PermissionCallback.getPermissions, picks the
 * next screen. nextIntent consumes the application's started intents one at a time, so a null
 * there means the last step started nothing. Preferences read through
 * PermissionHelper.readPreferences hold the per-permission dialog switch, the never-ask flags and
 * the batch counter. Results use 0 for granted and -1 for denied, as in PackageManager.
 */
package com.obvifen.base_lib;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import com.obvifen.x3dgame.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.Consumer;

/** The permission library called with the game's activity; the system answers through PermissionActivityBaselib. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private Activity game;

    @Before
    public void startGame() {
        // Robolectric gives every test a fresh application, so grants, rationale flags and
        // preferences start empty each time.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void grant(String... permissions) {
        // Marks the permissions as held for the whole application, so later checks find them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void rationale(String permission) {
        // Makes shouldShowRequestPermissionRationale answer true for that permission, the case
        // where a refused permission may still be asked for again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    private static Intent nextIntent() {
        // Returns the next intent started from the application, or null; each call consumes one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Confirms the explanation dialog with that title and checks what the system is asked. */
    private static Activity confirmAndRequest(String title, int code, String... permissions) throws Exception {
        Activity explain = Screens.next();
        assertEquals(ConfirmDialog.class, explain.getClass());
        assertEquals(title, Screens.text(explain, "x3d_choice_title"));
        Screens.click(explain, "x3d_choice_confirm");
        assertTrue(explain.isFinishing());
        Activity request = Screens.next();
        // The request activity records what requestPermissions asked for; the code must be the one
        // the check chose.
        ShadowActivity.PermissionsRequest asked = shadowOf(request).getLastRequestedPermission();
        assertEquals(code, asked.requestCode);
        assertArrayEquals(permissions, asked.requestedPermissions);
        // Activity.requestPermissions itself starts an intent with this action; taking it here
        // keeps it from reaching a later null check.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent().getAction());
        return request;
    }

    /** Runs a single check through its explanation and request, then gives the system's answer. */
    private Activity answer(Consumer<Context> check, String title, int code, String permission, int result) throws Exception {
        check.accept(game);
        Activity request = confirmAndRequest(title, code, permission);
        // Delivers the answer the way the system would; the activity then hands it to
        // PermissionCallback and finishes.
        request.onRequestPermissionsResult(code, new String[] {permission}, new int[] {result});
        return request;
    }

    private static Activity choice(String title, String text, String confirm, int cancel) throws Exception {
        Activity dialog = Screens.next();
        assertEquals(ChoiceDialog.class, dialog.getClass());
        assertEquals(title, Screens.text(dialog, "x3d_choice_title"));
        assertEquals(text, Screens.text(dialog, "x3d_choice_content"));
        assertEquals(confirm, Screens.text(dialog, "x3d_choice_confirm"));
        // The expected value is View.VISIBLE or View.GONE, following whether ChoiceDialog was
        // started with hasCancel.
        assertEquals(cancel, dialog.findViewById(ResUtil.getId(dialog, "x3d_choice_cancel")).getVisibility());
        return dialog;
    }

    private String pref(String key) {
        return PermissionHelper.readPreferences(game, key);
    }

    @Test
    public void dialogCounterCountsDownToZeroThenReadsTheSwitch() {
        // The first init leaves 3 and each later one lowers it by one, so five calls read 3, 2, 1,
        // 0 and again 0: the counter stops at zero.
        for (String count : new String[] {"3", "2", "1", "0", "0"}) {
            PermissionHelper.init(game);
            assertEquals(count, pref("count_items"));
        }
        assertEquals("YES", pref("all_items"));
    }

    @Test
    public void explanationThenRequestThenGrantTurnsTheDialogOff() throws Exception {
        // A grant (0) writes NO under the permission's preference key, which turns its explanation
        // off; the request activity finishes once it has passed the answer on.
        Activity request = answer(PermissionHelper::checkCameraPermission, "Camera", PermissionCallback.CAMERA, CAMERA, 0);
        assertEquals("NO", pref("permission.CAMERA"));
        assertTrue(request.isFinishing());
        answer(PermissionHelper::checkPhonePermission, "Phone", PermissionCallback.READ_PHONE_STATE, READ_PHONE_STATE, 0);
        assertEquals("NO", pref("permission.READ_PHONE_STATE"));

        // With the switch off a second camera check starts nothing, even though the permission is
        // still not held.
        PermissionHelper.checkCameraPermission(game);
        assertNull(nextIntent());
    }

    @Test
    public void grantedPermissionSkipsTheDialog() {
        // A permission already held skips both the dialog and the request, and still records NO.
        grant(RECORD_AUDIO);
        PermissionHelper.checkRecordPermission(game);
        assertNull(nextIntent());
        assertEquals("NO", pref("permission.RECORD_AUDIO"));
    }

    @Test
    public void eachCheckAsksForItsOwnPermission() throws Exception {
        PermissionHelper.checkStoragePermission(game);
        confirmAndRequest("Storage", PermissionCallback.WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // The overload with a code asks under that code, 99 here, instead of the default code for
        // storage.
        PermissionHelper.checkStoragePermission(game, 99);
        confirmAndRequest("Storage", 99, WRITE_EXTERNAL_STORAGE);
        PermissionHelper.checkReadStoragePermission(game);
        confirmAndRequest("Read storage", PermissionCallback.READ_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        PermissionHelper.checkRecordPermission(game);
        confirmAndRequest("Microphone", PermissionCallback.RECORD_AUDIO, RECORD_AUDIO);
        PermissionHelper.checkPhonePermission(game);
        confirmAndRequest("Phone", PermissionCallback.READ_PHONE_STATE, READ_PHONE_STATE);
    }

    @Test
    public void denialWithRationaleShowsACancellableDialog() throws Exception {
        rationale(CAMERA);
        // Denied (-1) while the rationale flag is set: the permission may be asked for again, so
        // the notice comes with a cancel button.
        answer(PermissionHelper::checkCameraPermission, "Camera", PermissionCallback.CAMERA, CAMERA, -1);
        Activity denied = choice("Permission denied", "The game needs this permission to work. Please allow it.", "Allow", View.VISIBLE);
        Screens.click(denied, "x3d_choice_cancel");
        assertTrue(denied.isFinishing());
        assertNull(nextIntent());
        // Cancel closes the notice without starting anything and leaves the never-ask key without
        // YES.
        assertEquals("", pref("permission.CAMERA.NeverEver"));

        rationale(READ_PHONE_STATE);
        answer(PermissionHelper::checkPhonePermission, "Phone", PermissionCallback.READ_PHONE_STATE, READ_PHONE_STATE, -1);
        Screens.click(choice("Permission denied", "The game needs this permission to work. Please allow it.", "Allow", View.VISIBLE), "x3d_choice_cancel");
        assertNull(nextIntent());
    }

    @Test
    public void denialWithoutRationaleSetsNeverAskAndTheNoticeOpensSettings() throws Exception {
        answer(PermissionHelper::checkCameraPermission, "Camera", PermissionCallback.CAMERA, CAMERA, -1);
        // Denied without a rationale is read as never-ask: the flag becomes YES and the notice
        // offers only Settings, with no cancel button.
        assertEquals("YES", pref("permission.CAMERA.NeverEver"));
        String deniedText = "The camera is turned off. Turn it on in Settings to take pictures.";
        Screens.click(choice("Turn on in Settings", deniedText, "Settings", View.GONE), "x3d_choice_confirm");
        Intent settings = nextIntent();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is this app's details page, addressed by a package: URI.
        assertEquals("package:com.obvifen.x3dgame", settings.getDataString());

        // Once never-ask is set, a new check still shows the explanation, but its confirm goes
        // straight to the Settings notice with no request in between.
        PermissionHelper.checkCameraPermission(game);
        Screens.click(Screens.next(), "x3d_choice_confirm");
        choice("Turn on in Settings", deniedText, "Settings", View.GONE);

        answer(PermissionHelper::checkPhonePermission, "Phone", PermissionCallback.READ_PHONE_STATE, READ_PHONE_STATE, -1);
        assertEquals("YES", pref("permission.READ_PHONE_STATE.NeverEver"));
        Screens.click(choice("Turn on in Settings", "Phone access is turned off. Turn it on in Settings.", "Settings", View.GONE), "x3d_choice_confirm");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextIntent().getAction());
    }

    @Test
    public void cameraWithStorageAsksForTheMissingOnesThenOpensTheCamera() throws Exception {
        // init keeps the context that ImagePickerHelper starts the camera from, so it has to come
        // before the camera can open.
        PermissionHelper.init(game);
        PermissionHelper.checkCameraStoragePermission(game);
        // With neither permission held, one request carries both under the CAMERA_STORAGE code,
        // camera first.
        Activity request = confirmAndRequest("Camera", PermissionCallback.CAMERA_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE);
        rationale(CAMERA);
        // The second result is -1, so one of the pair is refused; with the rationale flag set this
        // brings the cancellable notice.
        request.onRequestPermissionsResult(PermissionCallback.CAMERA_STORAGE, new String[] {CAMERA}, new int[] {0, -1});
        choice("Permission denied", "The game needs this permission to work. Please allow it.", "Allow", View.VISIBLE);

        grant(CAMERA);
        PermissionHelper.checkCameraStoragePermission(game);
        // With the camera held, the request lists only what is still missing.
        confirmAndRequest("Camera", PermissionCallback.CAMERA_STORAGE, WRITE_EXTERNAL_STORAGE);

        grant(WRITE_EXTERNAL_STORAGE);
        PermissionHelper.checkCameraStoragePermission(game);
        // With both held nothing is asked and the camera intent starts at once.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, nextIntent().getAction());
    }

    @Test
    public void photoLibraryOpensOnlyWithStorage() throws Exception {
        PermissionHelper.init(game);
        rationale(WRITE_EXTERNAL_STORAGE);
        // The passed result says granted, yet storage is not held and the notice appears; only
        // after the grant below does the picker open, so the real grant state decides.
        PermissionCallback.getPermissions(game, PermissionCallback.PHOTO_STORAGE, null, new int[] {0});
        choice("Permission denied", "The game needs this permission to work. Please allow it.", "Allow", View.VISIBLE);

        grant(WRITE_EXTERNAL_STORAGE);
        PermissionCallback.getPermissions(game, PermissionCallback.PHOTO_STORAGE, null, new int[] {0});
        Intent pick = nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }

    @Test
    public void batchGrantStartsTheNextAndTheLastGoesWithoutDialog() throws Exception {
        // A BATCH_ code marks this as the start of a chain, so its grant leads on to the storage
        // step below.
        PermissionHelper.checkPermissions(game, READ_PHONE_STATE, "Phone", "", PermissionCallback.BATCH_READ_PHONE_STATE, "permission.READ_PHONE_STATE");
        confirmAndRequest("Phone", PermissionCallback.BATCH_READ_PHONE_STATE, READ_PHONE_STATE)
                .onRequestPermissionsResult(PermissionCallback.BATCH_READ_PHONE_STATE, new String[] {READ_PHONE_STATE}, new int[] {0});
        Activity storage = confirmAndRequest("Storage", PermissionCallback.BATCH_WRITE_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);

        // The storage grant leads on to read-storage, asked for without an explanation and under
        // code 0.
        storage.onRequestPermissionsResult(PermissionCallback.BATCH_WRITE_EXTERNAL_STORAGE, null, new int[] {0});
        ShadowActivity.PermissionsRequest asked = shadowOf(Screens.next()).getLastRequestedPermission();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextIntent().getAction());
        assertEquals(0, asked.requestCode);
        assertArrayEquals(new String[] {READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
    }

    @Test
    public void batchChainsRunStorageCameraMicrophoneThenEnd() throws Exception {
        // Granted batch answers step from read-storage to camera to microphone, and a granted
        // microphone ends the chain with nothing started.
        PermissionCallback.getPermissions(game, PermissionCallback.BATCH_READ_EXTERNAL_STORAGE, null, new int[] {0});
        confirmAndRequest("Camera", PermissionCallback.BATCH_CAMERA, CAMERA);
        PermissionCallback.getPermissions(game, PermissionCallback.BATCH_CAMERA, null, new int[] {0});
        confirmAndRequest("Microphone", PermissionCallback.BATCH_RECORD_AUDIO, RECORD_AUDIO);
        PermissionCallback.getPermissions(game, PermissionCallback.BATCH_RECORD_AUDIO, null, new int[] {0});
        assertNull(nextIntent());
    }

    @Test
    public void batchDenialAsksAgainOrShowsTheAlertCancellableOnlyAtZero() throws Exception {
        String alert = "Some permissions are turned off. Turn them on in Settings.";
        // A batch denial without rationale sets never-ask and shows the Settings alert titled
        // all_items; before the counter is set to 0 it has no cancel, and ChoiceDialog.onKeyDown
        // then ignores Back, so the alert stays open.
        PermissionCallback.getPermissions(game, PermissionCallback.BATCH_CAMERA, null, new int[] {-1});
        assertEquals("YES", pref("permission.CAMERA.NeverEver"));
        Activity fixed = choice("all_items", alert, "Settings", View.GONE);
        Screens.back(fixed);
        assertFalse(fixed.isFinishing());

        // With count_items at 0 the same denial shows a cancel button, so Back now closes the
        // alert.
        PermissionHelper.writePreferences(game, "count_items", "0");
        PermissionCallback.getPermissions(game, PermissionCallback.BATCH_CAMERA, null, new int[] {-1});
        Activity cancellable = choice("all_items", alert, "Settings", View.VISIBLE);
        Screens.back(cancellable);
        assertTrue(cancellable.isFinishing());

        // A batch denial with rationale skips the alert and asks again, under an explanation
        // titled Permission denied and with the same code.
        rationale(RECORD_AUDIO);
        PermissionCallback.getPermissions(game, PermissionCallback.BATCH_RECORD_AUDIO, null, new int[] {-1});
        confirmAndRequest("Permission denied", PermissionCallback.BATCH_RECORD_AUDIO, RECORD_AUDIO);
    }

    @Test
    public void statusAsksUnderTheMappedCodeWithResUntilNeverAskIsSet() throws Exception {
        // With the last argument false the status is only read: -1 while not held, and nothing
        // starts.
        assertEquals(-1, PermissionHelper.getPermissionStatus(game, READ_PHONE_STATE, false));
        assertNull(nextIntent());
        // With it true the check asks under the code mapped from the permission name,
        // READ_PHONE_STATE's own code here.
        answer(c -> PermissionHelper.getPermissionStatus(c, READ_PHONE_STATE, true), "Phone", PermissionCallback.READ_PHONE_STATE, READ_PHONE_STATE, -1);
        // Takes the Settings notice that the denial without rationale started, so the null check
        // below sees only the next call.
        nextIntent();
        // Once never-ask is set, asking is skipped and only -1 comes back.
        assertEquals(-1, PermissionHelper.getPermissionStatus(game, READ_PHONE_STATE, true));
        assertNull(nextIntent());
        rationale(CAMERA);
        // A set rationale flag means it may ask again; once the permission is granted the status
        // is 0 and nothing starts.
        assertEquals(-1, PermissionHelper.getPermissionStatus(game, CAMERA, true));
        confirmAndRequest("Camera", PermissionCallback.CAMERA, CAMERA);
        grant(CAMERA);
        assertEquals(0, PermissionHelper.getPermissionStatus(game, CAMERA, true));
        assertNull(nextIntent());
    }
}
