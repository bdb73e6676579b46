/*
 * Tests the profile editors under Robolectric against the local backend. Before each test a
 * translator is logged in through AppLogic.login and the test waits for isLogin. The tests then
 * type into EditInfoActivity, EditEmailActivity or EditPhoneActivity, tap buttons and feed them
 * activity results, and check both AppContext's user and the backend's Api records. The helpers
 * idle the main looper after taps and before reading toasts, so posted work and toasts are visible
 * to the asserts.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.ui.EditEmailActivity;
import com.brarilin.te.ui.EditInfoActivity;
import com.brarilin.te.ui.EditPhoneActivity;
import com.brarilin.te.ui.JoberAcceptActivity;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.util.SelectThePictureUitl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stub.backend.Api;
import stub.backend.BackendServer;
import stub.backend.Pages;

/** Profile: nickname, avatar (uploaded through qiniu to the stand-in), e-mail and phone. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        BackendServer.start();
        // CAMERA is granted along with storage, so the camera row can start its capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // A set-up LoginActivity serves as the Context for login and for isLogin.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The listener does nothing; the waitFor below decides when login has finished.
        AppLogic.login(login, false, "13800000001", "123456", AppLogic.LOGINTYPENAME, "", "", "", "", new ApiClientListener() {
            public void successDo(String result, int statusCode) {
            }

            public void errorDo() {
            }
        });
        waitFor("the login", () -> AppLogic.isLogin(login));
    }

    @After
    public void tearDown() {
        AppManager.getAppManager().finishAllActivity();
        BackendServer.stop();
    }

    private static String toast() {
        // Runs the queued main-thread work first, so a toast posted by a click or callback is
        // already shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // Taps are followed by 400 ms of looper time, so delayed handlers run before the next
        // step.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, which ends the loop; each chunk is copied up to n
            // bytes.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private EditInfoActivity editInfo() {
        return Robolectric.buildActivity(EditInfoActivity.class).setup().get();
    }

    /** Taps the avatar, then the popup's row. */
    private void choose(EditInfoActivity edit, int row) {
        edit.findViewById(R.id.edit_info_change_headphoto).performClick();
        // The avatar tap shows a popup; its content view holds the gallery and camera rows.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(row).performClick();
    }

    @Test
    public void nicknameIsSavedAndShownOnHome() throws Exception {
        ActivityController<JoberAcceptActivity> controller = Robolectric.buildActivity(JoberAcceptActivity.class).setup();
        JoberAcceptActivity home = controller.get();
        tap(home, R.id.joberAccpet_icon_parent);
        IntentForResult opened;
        while ((opened = shadowOf(home).getNextStartedActivityForResult()).requestCode != 16) ;
        EditInfoActivity edit = Robolectric.buildActivity(EditInfoActivity.class, opened.intent).setup().get();
        assertEquals("Li Wei", text(edit, R.id.edit_info_user_nickName));
        assertEquals("liwei@example.com", text(edit, R.id.edit_info_user_email));
        // In the default language the phone row is hidden; the zh case near the end shows it.
        assertEquals(View.GONE, edit.findViewById(R.id.edit_info_user_phone).getVisibility());

        type(edit, R.id.edit_info_user_nickName, "Wei Li");
        tap(edit, R.id.edit_info_commit);
        waitFor("the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The result is handed to home by hand, because the editor was built on its own and not
        // launched by home.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals("Wei Li", text(home, R.id.joberAccpet_nick_name));
        assertEquals("Wei Li", Api.translators.get(0).nickName);
        controller.pause().stop().destroy();
    }

    @Test
    public void avatarFromGalleryIsUploadedThroughQiniu() throws Exception {
        EditInfoActivity edit = editInfo();
        choose(edit, R.id.change_head_photo_gally);
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3023, pick.requestCode);

        // Writes a real 40x40 PNG, so the picked URI points at a decodable file.
        File picture = new File(app.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a cancelled pick that still brings an Intent uploads nothing
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(picture)));
        // Gives any upload two seconds to happen before checking that none did.
        TestSupport.runFor(2000);
        assertNothingSaved(edit);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Allows up to 20 s for compressing, uploading and saving.
        waitFor("the upload and save", 20000, edit::isFinishing);
        String image = AppContext.getInstance().user.image;
        // The saved URL must start with the upload base followed by 1001 and end in .png.
        assertTrue(image, image.startsWith(APIConfig.Constant.HTTPURL_QINIUSAVA + "1001") && image.endsWith(".png"));
        assertEquals(image, Api.translators.get(0).image);
        // the stand-in serves back the compressed copy that was uploaded
        assertArrayEquals(Files.readAllBytes(new File(SelectThePictureUitl.PictureFilePath).toPath()), fetch(image));
    }

    /**
     * Nothing saved: the editor is still open, the backend holds no uploaded files and the avatar
     * still ends with the original path.
     */
    private static void assertNothingSaved(Activity edit) {
        assertFalse(edit.isFinishing());
        assertTrue(Pages.files.isEmpty());
        assertTrue(Api.translators.get(0).image.endsWith("static/img/tr1001.png"));
    }

    @Test
    public void avatarChecks() throws Exception {
        // no nickname: nothing is uploaded
        EditInfoActivity edit = editInfo();
        type(edit, R.id.edit_info_user_nickName, "");
        choose(edit, R.id.change_head_photo_gally);
        IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The URI points at no file, but the empty nickname is rejected before it is read.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///none.png")));
        assertEquals(edit.getString(R.string.nickname_cannot_empty), toast());
        TestSupport.runFor(500);
        assertNothingSaved(edit);

        // the camera's picture is cropped in place; when the camera wrote none, the upload fails
        choose(edit, R.id.change_head_photo_camra);
        IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(3022, camera.requestCode);
        type(edit, R.id.edit_info_user_nickName, "Li Wei");
        // A camera result with no data leads to a crop request on the app's fixed picture path.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(new File(SelectThePictureUitl.PictureFilePath)), crop.intent.getData());
        // With no crop data and no picture file at that path, the upload fails with net_error.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitFor("the failed upload", () -> edit.getString(R.string.net_error).equals(toast()));
        assertNothingSaved(edit);

        // a picked image the media query has no row for: no crash, the cursor is closed
        choose(edit, R.id.change_head_photo_gally);
        Uri picked = Uri.parse("content://gallery/picked/7");
        // An empty cursor stands for a media query that finds no row for the picked URI.
        RoboCursor none = new RoboCursor();
        shadowOf(app.getContentResolver()).setCursor(picked, none);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(none.isClosed());
        // Clears the earlier net_error toast, so the wait below only matches a new one.
        ShadowToast.reset();
        waitFor("the failed upload", () -> edit.getString(R.string.net_error).equals(toast()));

        // the phone row shows where the app's language is Chinese
        PreferenceHelper.write(app, SPContant.FILENAME, SPContant.SETTING_LANGUAGE, "zh");
        // The editor reads the language when it is created, so it is built after the preference is
        // written.
        EditInfoActivity zh = editInfo();
        assertEquals(View.VISIBLE, zh.findViewById(R.id.edit_info_user_phone).getVisibility());
        assertEquals("13800000001", text(zh, R.id.edit_info_user_phone));
    }

    @Test
    public void emailIsChangedWithACode() throws Exception {
        EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        type(edit, R.id.edit_emial, "wei.li@example.com");
        tap(edit, R.id.edit_emial_getcode);
        waitFor("the code", () -> edit.getString(R.string.getcode_succes_email).equals(toast()));
        // The backend keeps the sent codes keyed by address, so the test reads the right one.
        type(edit, R.id.edit_emial_code, Api.codes.get("wei.li@example.com"));
        tap(edit, R.id.edit_email_commit_rl);
        waitFor("the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("wei.li@example.com", AppContext.getInstance().user.email);
        assertEquals("wei.li@example.com", Api.translators.get(0).email);
    }

    @Test
    public void phoneChecksThenChange() throws Exception {
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class).setup().get();
        // The empty phone is caught first, then the empty code, each before any request.
        tap(edit, R.id.edit_phone_commit_rl);
        assertEquals(edit.getString(R.string.toast_phone_empty), toast());
        type(edit, R.id.edit_phone, "13900000009");
        tap(edit, R.id.edit_phone_commit_rl);
        assertEquals(edit.getString(R.string.toast_code_empty), toast());
        tap(edit, R.id.edit_phone_getcode);
        waitFor("the code", () -> edit.getString(R.string.getcode_succes_phone).equals(toast()));
        String code = Api.codes.get("13900000009");
        // Types a code that is sure to differ from the real one.
        type(edit, R.id.edit_phone_code, code.equals("000000") ? "111111" : "000000");
        tap(edit, R.id.edit_phone_commit_rl);
        assertEquals(edit.getString(R.string.code_invalid), toast());
        // The right code for another number is also refused, so the code only works for the number
        // it was sent to.
        type(edit, R.id.edit_phone, "13900000008");
        type(edit, R.id.edit_phone_code, code);
        tap(edit, R.id.edit_phone_commit_rl);
        assertEquals(edit.getString(R.string.code_invalid), toast());
        // No failed attempt changed the stored phone.
        assertEquals("13800000001", Api.translators.get(0).phone);

        // The code field still holds the correct code, so only the number is restored before the
        // save.
        type(edit, R.id.edit_phone, "13900000009");
        tap(edit, R.id.edit_phone_commit_rl);
        waitFor("the save", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("13900000009", AppContext.getInstance().user.phone);
        assertEquals("13900000009", Api.translators.get(0).phone);
    }
}
