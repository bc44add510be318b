/*
 * Taps the demo screen's buttons with QQ installed; then the shares that GShareQQEngine refuses.
 */
package com.ralbelio.gshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.support.v4.content.FileProvider;
import android.widget.Button;

import com.ralbelio.gshare.qq.GShareQQEngine;
import com.ralbelio.gshare.share_media.GShareBaseMedia;
import com.ralbelio.gshare.share_media.GShareVendorSDKImageMedia;
import com.ralbelio.gshare.share_media.GShareWebMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

/**
 * Robolectric tests that drive the demo screen through its buttons with a QQ package installed.
 * They check what leaves the app: the share intent's request code and extras, the JPEG thumbnail
 * file it points to, the toasts, and the data-submit log lines. Replies are fed back with
 * receiveResult to check the complete, cancel and error paths. Recording is checked with both a
 * granted and a refused capture request. Engines built by hand check each share that is refused
 * before any activity starts.
 */
@RunWith(RobolectricTestRunner.class)
public class GShareEngineActivityV2Test {
    private GShareEngineActivityV2 activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(GShareEngineActivityV2.class);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // An empty package named like QQ is enough for the installed check;
        // refusedSharesReportErrors deletes it again to reach the not-installed error.
        shadowOf(activity.getPackageManager()).installPackage(qq);
        // FileProvider caches the roots of an earlier test's files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache is a static map, read here with a null target; once it is emptied,
        // getUriForFile resolves roots against this test's files dir.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static boolean logged(String text) {
        // Matches a substring of any line under tag "GShare", which both doLogger and
        // GShareLogUtils.e use; lines pile up during a test, so a match can come from an earlier
        // step.
        return ShadowLog.getLogsForTag("GShare").stream().anyMatch(item -> item.msg.contains(text));
    }

    /**
     * getNextStartedActivityForResult consumes the intent, so each call to tap sees only the
     * activity that its own click started.
     */
    private Intent tap(int id, int requestCode) {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static void assertJpeg(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // A JPEG starts with FF D8; the mask turns the signed byte -1 into 255 before it is
        // compared with 0xff.
        assertTrue(path.endsWith(".jpg") && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
    }

    @Test
    public void sharesWebPageToQQ() throws Exception {
        // 10103 is the request code Tencent.shareToQQ uses, while shareToQzone uses 10104.
        Intent intent = tap(R.id.share_qq_web, 10103);
        assertEquals("com.tencent.mobileqq", intent.getPackage());
        assertEquals(1, intent.getIntExtra("req_type", 0));
        assertEquals("GShare分享", intent.getStringExtra("title"));
        assertEquals("https://www.example.com/", intent.getStringExtra("targetUrl"));
        assertJpeg(intent.getStringExtra("imageLocalUrl"));
        assertEquals("QQ_PLATFORM app onOpen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesMusicToQQ() throws Exception {
        Intent intent = tap(R.id.share_qq_music, 10103);
        assertEquals(2, intent.getIntExtra("req_type", 0));
        assertEquals("https://www.example.com/music.mp3", intent.getStringExtra("audio_url"));
        assertJpeg(intent.getStringExtra("imageLocalUrl"));
    }

    @Test
    public void sharesWebPageToQzone() throws Exception {
        Intent intent = tap(R.id.share_qzone_web, 10104);
        assertEquals(1, intent.getIntExtra("req_type", 0));
        // Qzone gets its image path as the first entry of the imageUrl list, not as imageLocalUrl.
        assertJpeg(intent.getStringArrayListExtra("imageUrl").get(0));
        assertEquals("QZONE_PLATFORM app onOpen", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqRepliesReachTheShareListener() {
        // receiveResult goes through the activity's onActivityResult, so the reply passes both
        // engines and the recorder, as on a device; RESULT_OK without error_code counts as
        // complete.
        shadowOf(activity).receiveResult(tap(R.id.share_qq_web, 10103), Activity.RESULT_OK, new Intent());
        assertEquals("QQ_PLATFORM  onComplete", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("the code is:20000103"));

        // RESULT_CANCELED counts as a cancel even when the data is null.
        shadowOf(activity).receiveResult(tap(R.id.share_qzone_web, 10104), Activity.RESULT_CANCELED, null);
        assertEquals("QZONE_PLATFORM share onCancel", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("the code is:20990101"));

        // An error_code extra wins over RESULT_OK; UiError.toString builds "errorCode: -6,
        // errorMsg: app id invalid", which shows up both in the toast and as the msg in the submit
        // log.
        Intent error = new Intent().putExtra("error_code", -6).putExtra("error_message", "app id invalid");
        shadowOf(activity).receiveResult(tap(R.id.share_qq_music, 10103), Activity.RESULT_OK, error);
        assertEquals("QQ_PLATFORM share onError:errorCode: -6, errorMsg: app id invalid", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("the code is:20990102, the msg is:errorCode: -6, errorMsg: app id invalid"));
    }

    @Test
    public void sharesImageToQQThroughFileProvider() throws Exception {
        Intent intent = tap(R.id.share_qq_image, 10103);
        assertEquals(5, intent.getIntExtra("req_type", 0));
        assertJpeg(intent.getStringExtra("imageLocalUrl"));
        // The read-grant flag and the content URI go together: reading intent.getData through the
        // ContentResolver must return exactly the bytes of the JPEG named by imageLocalUrl.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals(Files.readAllBytes(new File(intent.getStringExtra("imageLocalUrl")).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void recordsTheScreen() {
        Button record = activity.findViewById(R.id.record);
        Binder projection = new Binder();
        projection.attachInterface(new IMediaProjection.Default(), "android.media.projection.IMediaProjection");
        // The extra carries a Binder holding a default IMediaProjection, so getMediaProjection
        // returns a projection rather than null and recording can start.
        Intent granted = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
        record.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, granted);
        // The latest toast is passed as the assertion message, so a failed start shows its reason
        // when the button label has not changed.
        assertEquals(ShadowToast.getTextOfLatestToast(), "结束并分享", record.getText().toString());

        record.performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The success toast is "录屏成功" followed by the path, as in 录屏成功<files dir>/<millis>.mp4.
        assertTrue(toast, toast.startsWith("录屏成功" + activity.getExternalFilesDir(null)) && toast.endsWith(".mp4"));
    }

    @Test
    public void refusedCaptureKeepsTheButton() {
        Button record = activity.findViewById(R.id.record);
        record.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("录屏请求被拒绝。", ShadowToast.getTextOfLatestToast());
        assertEquals("录屏", record.getText().toString());
    }

    /**
     * Builds a fresh engine for each case, passing a null config when the type is null, then
     * checks the error toast, the submit log, and that no activity was started.
     */
    private void assertRefused(GSharePlatformType type, String appID, GShareBaseMedia media, String msg) {
        GShareQQEngine engine = new GShareQQEngine();
        engine.onCreate(activity, null == type ? null : new GSharePlatformConfig.GShareQQPlatform(type, appID));
        engine.share(activity, media, new MyShareListener(activity));
        assertEquals(type + " share onError:" + msg, ShadowToast.getTextOfLatestToast());
        assertTrue(logged("the code is:20990102, the msg is:" + msg));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void refusedSharesReportErrors() {
        GShareWebMedia web = new GShareWebMedia(null, null, null, null);
        assertRefused(GSharePlatformType.QQ_PLATFORM, null, web, "QQ平台暂未设置其APPID相关信息，导致分享失败。");
        String noInstance = "创建Tencent实例失败，当前应用可能未在腾讯QQ接入平台审核通过。";
        // An empty app ID gets the same message as a failed SDK instance; Tencent.createInstance
        // returns null for an empty ID.
        assertRefused(GSharePlatformType.QQ_PLATFORM, "", web, noInstance);
        assertRefused(null, null, web, noInstance);
        // An image media is refused on Qzone, even though the QQ engine shares images.
        assertRefused(GSharePlatformType.QZONE_PLATFORM, "100000000", new GShareVendorSDKImageMedia(null), "不支持的媒体类型。");

        // The package is removed last, so all the earlier cases ran with QQ installed.
        shadowOf(activity.getPackageManager()).deletePackage("com.tencent.mobileqq");
        assertRefused(GSharePlatformType.QQ_PLATFORM, "100000000", web, "腾讯QQ未安装。");
    }
}
