/*
 * Each test drives MyProfileActivity under Robolectric against a StandInServer that setUp creates
 * and signs in to. open() builds the screen and waits until the profile request has reached the
 * server and the real-name item shows a description, so every test starts from loaded data. The
 * avatar test follows the picker intent, gets a photo through Screens.pickPhoto and hands the
 * result back, then checks the upload and the saved icon on both the server and UserSession. The
 * other tests recreate the picker while its chooser shows, and put the password popup in front of
 * the real-name images.
 */
package cn.midaria.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import backend.StandInServer;
import cn.midaria.R;
import cn.midaria.StandIn;
import cn.midaria.UserSession;
import cn.midaria.activity.ImagesRecyclerActivity;
import cn.midaria.activity.MyProfileActivity;
import cn.midaria.activity.PickPicActivity;
import cn.midaria.widget.PreferenceItemView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile: fields, a new avatar through the picker and the upload, real-name images behind the password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = StandIn.server();
        StandIn.signIn(server);
    }

    private MyProfileActivity open() {
        MyProfileActivity a = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // Both conditions are needed: the request can be recorded before its reply has filled the
        // items, and the assertions that follow read the items' text.
        StandIn.await(() -> server.received().contains("/order-api/api/user/info/getUserInfo.htm")
                && !((PreferenceItemView) a.findViewById(R.id.piv_check_real_name)).getDescriptionText().toString().isEmpty());
        return a;
    }

    @Test
    public void newAvatarIsPickedCroppedUploadedAndSaved() throws Exception {
        MyProfileActivity a = open();
        // Real name reads as verified and car owner as still being checked, as the signed-in
        // account's profile reply gives them.
        assertEquals("已认证", ((PreferenceItemView) a.findViewById(R.id.piv_check_real_name)).getDescriptionText().toString());
        assertEquals(a.getString(R.string.car_owner_status_checking),
                ((PreferenceItemView) a.findViewById(R.id.piv_check_car_owner)).getDescriptionText().toString());

        a.findViewById(R.id.piv_user_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PickPicActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker must be started for a result with request code 100, because receiveResult
        // below routes the answer back through the same intent.
        assertEquals(100, pick.requestCode);
        Intent result = Screens.pickPhoto(pick.intent);
        Uri photo = result.getParcelableExtra(PickPicActivity.KEY_RESULT_URI);
        // 1:1 asked for: the 120x80 shot comes back square.
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(new File(photo.getPath()).getPath(), o);
        assertEquals(o.outWidth, o.outHeight);

        // Handing the picker's result to the profile screen starts the chain of image upload and
        // then updateIcon. The awaits wait first for updateIcon and then for the account's icon to
        // hold an upload address.
        shadowOf(a).receiveResult(pick.intent, android.app.Activity.RESULT_OK, result);
        StandIn.await(() -> server.received().contains("/order-api/api/user/updateIcon.htm"));
        StandIn.await(() -> server.state().account(Screens.PHONE).icon.contains("img.carshare.example/upload/"));
        // This is asserted rather than awaited: once the icon holds an upload address, the image
        // upload request has already been received.
        assertTrue(server.received().contains("/web-api/system/uploadFastdfs/imageUpload.htm"));
        // The session's head URL must equal the icon the server stored, so the screen also wrote
        // the new address into UserSession.
        assertEquals(server.state().account(Screens.PHONE).icon, UserSession.getInstance().getHeadUrl());
    }

    @Test
    public void thePickerRecreatedWhileItsChooserShowsAsksAgain() {
        MyProfileActivity a = open();
        a.findViewById(R.id.piv_user_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The permissions are granted before the picker is built, so it runs with camera and
        // storage access from its setup on.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        org.robolectric.android.controller.ActivityController<PickPicActivity> picker =
                Robolectric.buildActivity(PickPicActivity.class, pick.intent).setup();
        // Pending replies and looper work run here, so the chooser dialog exists before it is
        // read.
        StandIn.awaitReplies();
        android.app.Dialog first = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.recreate(); // e.g. the screen turned before a way was chosen
        StandIn.awaitReplies();
        android.app.Dialog chooser = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The recreated picker must show a dialog of its own, so the latest dialog cannot be the
        // first one, and it must be showing.
        assertTrue(chooser != first && chooser.isShowing());
        // Item 0 is the camera choice, as the capture action asserted next shows.
        shadowOf((android.app.AlertDialog) chooser).clickOnItem(0);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE,
                shadowOf(picker.get()).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void realNameImagesAskForThePasswordFirst() {
        MyProfileActivity a = open();
        a.findViewById(R.id.piv_check_real_name).performClick();
        // The popup appears asynchronously, so the test polls for it before reading its content
        // view.
        StandIn.await(() -> shadowOf(a.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        ((EditText) v.findViewById(R.id.et_psd)).setText("wrong999");
        v.findViewById(R.id.tv_dialog_confirm).performClick();
        StandIn.await(() -> "密码错误".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // After a wrong password the popup stays open for another try.
        assertTrue(pop.isShowing());

        ((EditText) v.findViewById(R.id.et_psd)).setText(Screens.PASSWORD);
        v.findViewById(R.id.tv_dialog_confirm).performClick();
        // The right password closes the popup and starts ImagesRecyclerActivity with the image
        // addresses under "imgList", two for this account.
        StandIn.await(() -> !pop.isShowing());
        Intent images = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagesRecyclerActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("imgList").size());
        ImagesRecyclerActivity list = Robolectric.buildActivity(ImagesRecyclerActivity.class, images).setup().get();
        // The grid adapter holds one item per address, two here.
        assertEquals(2, ((android.widget.GridView) list.findViewById(R.id.gv_rent_car_images)).getAdapter().getCount());
    }
}
