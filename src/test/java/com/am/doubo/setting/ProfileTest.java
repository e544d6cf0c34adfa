/*
 * Tests the Me tab's profile editor, signature screen, avatar sheet and invite permission through
 * the Steps helpers. Each test opens its screen from the Me tab, acts as a person would, then
 * compares the server's record from me() with what the screens show. save resets the toast first,
 * so only its own success toast ends the wait. changeAvatar runs the avatar sheet twice: the
 * camera intent finds no app, then a gallery picture is returned and uploaded.
 */
package com.am.doubo.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.setting.SettingInfoActivity;
import com.am.doubo.view.WheelView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab's profile editor, signature and avatar, and the invite screen's permission. */
public class ProfileTest extends Steps {

    @Test
    public void editedProfileIsSavedAndShownOnTheMeTab() {
        MainActivity main = meTab();
        SettingInfoActivity info = openEditor(main);
        type(info, R.id.et_name, "小星星");
        click(info, R.id.tv_sex);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.ll_women).performClick();
        type(info, R.id.et_age, "20");
        click(info, R.id.rl_constellation);
        // Confirming the wheel untouched keeps its first entry, 白羊座, stored as star "1".
        confirmWheel();
        pickCountry(info, R.id.rl_country, "jap");
        assertTrue(texts(info).containsAll(Arrays.asList("女", "白羊座", "Japan")));
        save(info);

        JsonObject user = me();
        assertEquals("小星星 F 20 Japan 1", user.get("nickName").getAsString() + " " + user.get("sex").getAsString() + " "
                + user.get("age").getAsInt() + " " + user.get("country").getAsString() + " " + user.get("star").getAsString());
        assertTrue(texts(main).containsAll(Arrays.asList("小星星", "Japan", "白羊座")));
    }

    @Test
    public void savingKeepsWhatWasNotPickedAndRefusesABlankName() {
        // The profile starts with sex M and star 5, which the editor shows as 男 and 狮子座.
        MainActivity main = meTab("sex", "M", "star", "5");
        SettingInfoActivity info = openEditor(main);
        assertTrue(texts(info).containsAll(Arrays.asList("男", "狮子座")));
        // A name of a single space counts as blank and is refused.
        type(info, R.id.et_name, " ");
        click(info, R.id.brn_save);
        assertEquals("昵称不能为空", lastToast());

        type(info, R.id.et_name, "只改名字");
        save(info);
        // Changing only the name keeps sex and star both on the server and in the local user.
        assertEquals("M 5 M", me().get("sex").getAsString() + " " + me().get("star").getAsString() + " " + UserInfoManager.getInstance().getSex());

        click(info, R.id.rl_constellation);
        WheelView wheel = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wv);
        // scrollTo is absolute, so three item heights put the wheel on index 3, 巨蟹座, stored as
        // "4"; the ACTION_UP lets it settle on that row.
        wheel.scrollTo(0, 3 * ((android.view.ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight());
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Gives the wheel's settling time to finish before the confirm reads its choice.
        idleFor(300);
        confirmWheel();
        assertTrue(texts(info).contains("巨蟹座"));
        save(info);
        assertEquals("4", me().get("star").getAsString());
    }

    @Test
    public void signatureIsEditedFromTheMeTab() {
        MainActivity main = meTab();
        // With no signature set, the Me tab shows this default text.
        assertTrue(texts(main).contains("这个人很懒，什么都没留下"));
        tap(inMe(main, R.id.tv_sign));
        Activity sign = next(main);
        click(sign, R.id.btn_submit);
        assertEquals("签名不能为空", lastToast());
        type(sign, R.id.et_sign, "今天也要开心");
        click(sign, R.id.btn_submit);
        waitUntil(() -> "签名修改成功".equals(lastToast()));
        assertEquals("今天也要开心", me().get("sign").getAsString());
        waitUntil(() -> texts(main).contains("今天也要开心"));
        // The signature screen is finishing once 2000 ms of clock have passed after the success
        // toast.
        idleFor(2000);
        assertTrue(sign.isFinishing());

        tap(inMe(main, R.id.tv_sign));
        // Reopening the signature screen fills in the saved text.
        assertEquals("今天也要开心", ((TextView) next(main).findViewById(R.id.et_sign)).getText().toString());
    }

    @Test
    public void editorAvatarCameraFindsNoAppAndGalleryPictureIsUploaded() throws Exception {
        MainActivity main = meTab();
        ImageView meIcon = (ImageView) inMe(main, R.id.iv_icon);
        Drawable before = meIcon.getDrawable();
        SettingInfoActivity info = openEditor(main);
        changeAvatar(info, info.findViewById(R.id.rl_icon));
        assertEquals(me().get("icoUrl").getAsString(), UserInfoManager.getInstance().getUserIcon());
        // The Me tab's avatar changes drawable once the upload is done.
        waitUntil(() -> meIcon.getDrawable() != before);
    }

    @Test
    public void meTabAvatarCameraFindsNoAppAndGalleryPictureIsUploaded() throws Exception {
        MainActivity main = meTab();
        changeAvatar(main, inMe(main, R.id.iv_icon));
        assertEquals(me().get("icoUrl").getAsString(), UserInfoManager.getInstance().getUserIcon());
        // After the upload, the picture library's cache folder holds no files.
        assertEquals(0, com.luck.picture.lib.tools.PictureFileUtils.getPictureCacheDir(main).list().length);
    }

    @Test
    public void inviteOpensTheContactsOnceAfterTheGrant() {
        MainActivity main = meTab();
        tap(inMe(main, R.id.iv_invite_friend));
        Activity invite = next(main);
        drain(invite);
        click(invite, R.id.ll_contacts);
        grant(invite, null);
        // After the grant, the invite screen's contacts tap starts ContactsActivity.
        assertTrue(launched(invite).getComponent().getClassName().endsWith("ContactsActivity"));
    }

    /** Camera then gallery from the avatar sheet: the camera finds no app here; the picked picture is uploaded. */
    private static void changeAvatar(Activity host, View sheet) throws Exception {
        // Camera first, then gallery; only the gallery pass uploads.
        for (boolean camera : new boolean[]{true, false}) {
            tap(sheet);
            drain(host);
            // The permission request is read before the sheet option is tapped, and that request
            // is the one answered through grant.
            ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
            ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_camera : R.id.tv_select_camrera).performClick();
            grant(host, asked);
            Intent started = launched(host);
            if (camera) {
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
                // resolveActivity returns null: no installed app handles image capture here.
                assertNull(started.resolveActivity(host.getPackageManager()));
                continue;
            }
            // A real 64x64 PNG, written with the JVM's ImageIO, so the upload has an image file to
            // read.
            File picture = File.createTempFile("avatar", ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
            shadowOf(host).receiveResult(started, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            waitUntil(() -> "头像上传成功".equals(lastToast()));
        }
    }

    private static SettingInfoActivity openEditor(MainActivity main) {
        tap(inMe(main, R.id.btn_set_info));
        return (SettingInfoActivity) next(main);
    }

    private static void confirmWheel() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click reach the editor before the next step reads it.
        idleFor(100);
    }

    private static void save(SettingInfoActivity info) {
        // Clears earlier toasts, so a success toast from a previous save cannot end this wait.
        org.robolectric.shadows.ShadowToast.reset();
        click(info, R.id.brn_save);
        waitUntil(() -> "资料保存成功".equals(lastToast()));
    }
}
