/*
 * Drives CaptureActivity under Robolectric. startScan has the host activity call
 * CaptureActivity.scan, then replays the started intent into a set-up CaptureActivity. Each test
 * then feeds it a synthetic preview frame or an NFC tag intent. Every listener call appends one
 * line to mEvents, so tests assert on the whole list and on the capture screen finishing.
 */
package com.ixnomex.baseifire.view.scan;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning: a code in a camera preview frame or an NFC tag, handed to the caller's listener. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /** the screen that starts the scan (any of the app's screens) */
    public static class HostAty extends BaseActivity {
    }

    /**
     * One line per listener call, in call order, e.g. "success 7 FD-0001 2"; showQrCode watches
     * its size to see that a new result has arrived.
     */
    private final List<String> mEvents = new ArrayList<>();
    private BaseActivity mHost;

    private final CaptureActivity.OnScanListener mListener = new CaptureActivity.OnScanListener() {
        public void onScanSuccess(int requestCode, String content, int typeTag) {
            mEvents.add("success " + requestCode + " " + content + " " + typeTag);
        }

        public boolean onScanFailed(int requestCode, int failType, String typeMsg, String content) {
            mEvents.add("failed " + requestCode + " " + content);
            return false;
        }
    };

    @Before
    public void setUp() {
        // Robolectric's player shadow fails on a data source it has no media info for, so every
        // source gets a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        mHost = Robolectric.buildActivity(HostAty.class).setup().get();
        shadowOf(mHost.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Request code 7 reappears in every expected event line; getNextStartedActivity consumes the
     * intent that scan started, so it is read only once.
     */
    private ActivityController<CaptureActivity> startScan(boolean nfc, CaptureActivity.CodeChecker checker) {
        CaptureActivity.scan(mHost, 7, nfc, checker, mListener);
        Intent intent = shadowOf(mHost).getNextStartedActivity();
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup();
    }

    /** the camera shows a frame holding a QR code of the given text; waits for the listener */
    private void showQrCode(CaptureActivity capture, String text) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the camera manager's field named mCamera by reflection, so renaming that field
        // breaks this helper.
        Camera camera = ReflectionHelpers.getField(capture.getCameraManager(), "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The square's side is half the shorter preview side: a 640×480 preview gives 240.
        int side = Math.min(size.width, size.height) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // Sized as a 4:2:0 YUV frame, a full luma plane plus half as many chroma bytes: 640×480
        // needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 128 keeps the chroma bytes neutral; the loop below overwrites only the luma plane.
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Centres the square: with 640×480 and side 240 the offsets are 200 and 120, so
                // pixel (200,120) reads module (0,0).
                int qx = x - (size.width - side) / 2, qy = y - (size.height - side) / 2;
                // Pixels outside the square count as light, leaving a white margin around the
                // code.
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && qr.get(qx, qy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        int before = mEvents.size();
        shadowOf(camera).invokePreviewCallback(frame);
        // Polls for up to 10 s, idling the main looper each pass so a result posted back reaches
        // the listener; on timeout it ends quietly and the caller's assertion fails.
        for (long end = System.currentTimeMillis() + 10000; mEvents.size() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void qrCodeInPreviewIsCheckedAndHandedOnAsQrType() throws Exception {
        ActivityController<CaptureActivity> controller = startScan(false, new QrcodeChecker.DefCodeChecker());
        CaptureActivity capture = controller.get();
        // Calls the holder callback by hand, so the camera path starts without a real surface.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());

        showQrCode(capture, "FD-0001");

        assertEquals(Arrays.asList("success 7 FD-0001 2"), mEvents);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void rejectedCodeRestartsDecoding() throws Exception {
        CaptureActivity capture = startScan(false, new QrcodeChecker.MultiCodeChecker(
                new QrcodeChecker.DefCodeChecker(), new QrcodeChecker.CameraCodeChecker())).get();
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());

        // Expected to be rejected by both checkers: one failed event and the content error toast.
        showQrCode(capture, "http://other.example/a b");
        assertEquals(capture.getString(R.string.err_qrcode_content), ShadowToast.getTextOfLatestToast());
        // Lines are split by CRLF; the second line is the code expected in the success event.
        showQrCode(capture, "ys7.com\r\nC12345678\r\nABCDEF\r\nCS-C6C");

        assertEquals(Arrays.asList("failed 7 http://other.example/a b", "success 7 C12345678 2"), mEvents);
        assertTrue(capture.isFinishing());
    }

    @Test
    public void nfcTagIdIsHandedOnAsNfcType() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(mHost.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(mHost)).setEnabled(true);
        ActivityController<CaptureActivity> controller = startScan(true, new QrcodeChecker.DefCodeChecker());

        // The tag id bytes 04 A1 3F are expected back as the upper-case hex text "04A13F", with
        // type 1.
        Tag tag = Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, 0x3F}, new int[0], new Bundle[0], 0L);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));

        assertEquals(Arrays.asList("success 7 04A13F 1"), mEvents);
        assertTrue(controller.get().isFinishing());
    }
}
