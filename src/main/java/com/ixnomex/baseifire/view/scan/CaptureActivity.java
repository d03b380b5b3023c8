/*
 * Full-screen scanner that accepts either a camera-decoded barcode or an NFC tag ID and hands the
 * result to a caller-supplied listener. The static scan methods request the camera permission,
 * store the listener and checker in static maps under a key carried by the launching intent, and
 * start this activity; onCreate looks them up and onDestroy removes them when finishing. Each
 * onResume picks a mode in nfcState: with NFC available and switched on the camera is never opened
 * and tags arrive through onNewIntent, otherwise a CameraManager and viewfinder are set up and the
 * camera opens once both resume and surface creation have happened. Decoded barcodes pass through
 * handleDecode and the optional CodeChecker before being reported.
 */
package com.ixnomex.baseifire.view.scan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.BaseNfcActivity;
import com.ixnomex.baseifire.view.OnAtyPermissionListener;
import com.ixnomex.library.zxing.android.BeepManager;
import com.ixnomex.library.zxing.android.CaptureActivityHandler;
import com.ixnomex.library.zxing.android.FinishListener;
import com.ixnomex.library.zxing.android.InactivityTimer;
import com.ixnomex.library.zxing.android.IntentSource;
import com.ixnomex.library.zxing.android.ViewfinderResultPointCallback;
import com.ixnomex.library.zxing.android.ViewfinderView;
import com.ixnomex.library.zxing.camera.CameraManager;
import com.ixnomex.library.zxing.decode.DecodeHandler;
import com.ixnomex.utils.ToastUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class CaptureActivity extends BaseNfcActivity implements CaptureActivityHandler.CaptureEventListener,
        DecodeHandler.DecodeNotifyListener, SurfaceHolder.Callback {

    /**
     * Static maps let a listener and checker object reach the activity started by scan; entries
     * are keyed by the string passed as the KEY_TRANSPORT_INFO extra and are shared by all
     * instances.
     */
    private final static HashMap<String, OnScanListener> mListenrMap = new HashMap<>();
    private final static HashMap<String, CodeChecker> mCheckerMap = new HashMap<>();
    /**
     * Passed as typeTag to onScanSuccess to tell an NFC tag ID from decoded barcode text.
     */
    public final static int TAG_TYPE_NFC = 1;
    public final static int TAG_TYPE_QRCODE = 2;

    private final static String KEY_REQUESET_CODE = "KEY_REQUESET_CODE";

    /**
     * onScanSuccess gets the checked barcode text or the upper-case hex tag ID. onScanFailed is
     * called here only for barcodes the checker rejects, always with failType 0; returning true
     * finishes the activity, false shows a toast and sends a message to the capture handler
     * instead.
     */
    public interface OnScanListener {
        void onScanSuccess(int requestCode, String content, int typeTag);
        boolean onScanFailed(int requestCode, int failType, String typeMsg, String content);
    }

    /**
     * check decides whether decoded text is acceptable; getCode is then applied to accepted text
     * and its return value is what gets reported.
     */
    public interface CodeChecker{
        boolean check(String cont);
        String getCode(String cont);
    }

    /**
     * Uses QrcodeChecker.DefCodeChecker and enables NFC.
     */
    public static void scan(Context context, int requestCode, OnScanListener listener) {
        scan(context, requestCode, true, new QrcodeChecker.DefCodeChecker(), listener);
    }

    public static void scan(Context context, int requestCode, CodeChecker checker, OnScanListener listener) {
        scan(context, requestCode, true, checker, listener);
    }

    /**
     * Nothing is stored or started unless the camera permission is granted, and permite is
     * returned to requestPermission as is. The request code put into the intent is the one the
     * permission callback reports. A second scan whose toKey result is the same key replaces the
     * earlier listener and checker in the maps.
     */
    public static void scan(final Context context, final int requestCode,
                               final boolean enableNFC,
                               final CodeChecker checker,
                               final OnScanListener listener) {

        BaseActivity.requestPermission(requestCode, Manifest.permission.CAMERA, new OnAtyPermissionListener(){
            @Override
            public boolean onPermissResult(BaseActivity bseAty, String[] permiss, int requestcode, boolean permite) {
                if(permite){
                    String key = toKey(context);
                    Intent intent = new Intent(context, CaptureActivity.class);
                    intent.putExtra(KEY_REQUESET_CODE, requestcode);
                    intent.putExtra(KEY_ENABLE_NFC, enableNFC);
                    intent.putExtra("KEY_TRANSPORT_INFO", key);
                    mListenrMap.put(key, listener);
                    mCheckerMap.put(key, checker);
                    context.startActivity(intent);
                }
                return permite;
            }
        });
    }

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    private ImageView lightBtn;
    private ViewfinderView viewfinderView;

    /**
     * Tracks whether the preview surface currently exists, so onResume can open the camera
     * directly when surfaceCreated will not be called again.
     */
    private boolean hasSurface = false;
    private IntentSource source;
    private Collection<BarcodeFormat> decodeFormats;
    private Map<DecodeHintType, ?> decodeHints;
    private String characterSet;

    private TextView nfc_state;

    private SurfaceHolder mSurfaceHolder;
    private OnScanListener mOnScanListener;
    private CodeChecker mCodeChecker;
    private int mRequestCode;

    /* state
        -1  暂停中
        0 使用摄像头扫码
        1 nfc模块及nfc开关均已开启, 不使用摄像头
     */
    private int nfcState = -1;



    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }


    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        Window window = getWindow();
        // Keeps the screen on while the preview waits for a code.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.capture);
        setTitle("");

        hasSurface = false;

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        mSurfaceHolder= surfaceView.getHolder();
        // With this callback, surfaceCreated may arrive before or after onResume; both paths reach
        // initCamera, which returns early when the camera is already open.
        mSurfaceHolder.addCallback(this);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this, R.raw.beep);

        String key = getIntent().getStringExtra("KEY_TRANSPORT_INFO");
        // Entries are removed in onDestroy once the screen finishes, so a recreated activity still
        // finds them; every later use handles null.
        mOnScanListener = mListenrMap.get(key);
        mCodeChecker = mCheckerMap.get(key);
        // Defaults to 0 when the extra is absent.
        mRequestCode = getIntent().getIntExtra(KEY_REQUESET_CODE, 0);
        lightBtn = (ImageView) findViewById(R.id.capture_light);
        lightBtn.setImageResource(R.mipmap.btn_scan_turnon);
        // Toggles the torch using the view's selected state as the on/off flag; it relies on the
        // cameraManager created in onResume, and in NFC mode onResume hides this button.
        lightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!view.isSelected()){
                    cameraManager.openLight();
                    view.setSelected(true);
                }else{
                    cameraManager.closeLight();
                    view.setSelected(false);
                }
            }
        });

        nfc_state = (TextView) findViewById(R.id.nfc_state);
        // Shown only when NFC scanning was requested; tapping it opens the system NFC settings,
        // and a failure to start that screen is only printed.
        nfc_state.setVisibility(isEnableNfc ? View.VISIBLE: View.GONE);
        nfc_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without EXTRA_TAG are ignored. A tag with an empty ID, or no listener, shows an
        // error toast and keeps the screen open; otherwise the hex ID is reported as TAG_TYPE_NFC
        // and the activity finishes.
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if(tag != null){
            String idStr = bytesToHexString(tag.getId());
            if(mOnScanListener == null
                    || TextUtils.isEmpty(idStr)){
                ToastUtil.showToast(this, R.string.err_nfc_id);
            }else{
                mOnScanListener.onScanSuccess(mRequestCode, idStr, TAG_TYPE_NFC);
                finish();
            }
        }
    }

    /**
     * Each byte becomes two hex digits, high nibble first; masking after the shift drops sign
     * extension. For example bytes 0x0A and (byte) 0xF3 give "0af3", upper-cased to "0AF3". Null
     * or empty input returns null, which onNewIntent treats as an error.
     */
    private String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        char[] buffer = new char[2];
        for (int i = 0; i < bytes.length; i++) {
            buffer[0] = Character.forDigit((bytes[i] >>> 4) & 0x0F, 16);
            buffer[1] = Character.forDigit(bytes[i] & 0x0F, 16);
            sb.append(buffer);
        }
        return sb.toString().toUpperCase();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mode defaults to camera (0); it becomes 1 only when an adapter exists and is switched
        // on, which hides the torch button and skips all camera setup below.
        nfcState = 0;
        if(isEnableNfc){
            if (mNfcAdapter != null) {
                if (mNfcAdapter.isEnabled()) {
                    lightBtn.setVisibility(View.INVISIBLE);
                    nfc_state.setText(R.string.nfc_open);
                    nfc_state.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_nfc_open);
                    nfcState = 1;
                } else {
                    nfc_state.setText(R.string.nfc_close);
                    nfc_state.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_nfc_close);
                }

            } else {
                nfc_state.setText(R.string.nfc_disable);
                nfc_state.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.mipmap.icon_nfc_close);
            }
        }

        if(nfcState == 0){
            lightBtn.setVisibility(View.VISIBLE);
            // A new CameraManager and viewfinder binding are made on every camera-mode resume
            // because onPause closes the driver and discards the handler.
            cameraManager = new CameraManager(getApplication());

            viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
            viewfinderView.setCameraManager(cameraManager);
            viewfinderView.setDescribeString(getString(R.string.capture_aligning), getString(R.string.capture_click_focus));
            ViewfinderView.setScanFrameCornerColor(getResources().getColor(R.color.main_style));
            viewfinderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cameraManager.autoFocus();
                }
            });
            // Ensures initCamera creates a handler bound to the new CameraManager.
            handler = null;

            if (hasSurface) {
                // The activity was paused but not stopped, so the surface still exists.
                // Therefore surfaceCreated() won't be called, so init the camera here.
                initCamera(mSurfaceHolder);
            }
            beepManager.updatePrefs();
            inactivityTimer.onResume();

            // These values are passed to each CaptureActivityHandler built in initCamera; null
            // means no format list or character set is given.
            source = IntentSource.NONE;
            decodeFormats = null;
            characterSet = null;
        }
    }

    @Override
    protected void onPause() {
        // The decode handler is stopped before the driver is closed. In NFC mode handler and
        // cameraManager may be null, so only the timer and beep manager are released; nfcState -1
        // then stops a late surfaceCreated from opening the camera.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();

        if(cameraManager != null) {
            cameraManager.closeDriver();
        }

        nfcState = -1;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        // Unregisters the surface callback added in onCreate so the destroyed activity gets no
        // more surface events.
        mSurfaceHolder.removeCallback(this);
        if (isFinishing()) {
            mListenrMap.remove(getIntent().getStringExtra("KEY_TRANSPORT_INFO"));
            mCheckerMap.remove(getIntent().getStringExtra("KEY_TRANSPORT_INFO"));
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera opens here only when onResume has already run in camera mode; otherwise only
        // hasSurface is recorded for onResume to use.
        if (!hasSurface) {
            hasSurface = true;
            if(cameraManager != null
                    && nfcState == 0){
                initCamera(holder);
            }

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera itself.
        hasSurface = false;

    }


    /**
     * A barcode has been decoded; check its content and return it or report the failure.
     *
     * @param rawResult The contents of the barcode.
     * @param barcode A greyscale bitmap of the camera data which was decoded.
     * @param scaleFactor amount by which thumbnail was scaled
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        inactivityTimer.onActivity();
        // Results with no bitmap are ignored: nothing is reported and the activity stays open.
        boolean fromLiveScan = (barcode != null);
        if (fromLiveScan) {
            String codeString = rawResult.getText();
            // A missing checker accepts any text unchanged. Accepted text, after getCode, is put
            // into the launching intent together with the bitmap as the RESULT_OK data and passed
            // to the listener as TAG_TYPE_QRCODE.
            if(mCodeChecker == null
                    || mCodeChecker.check(codeString)){
                if (mCodeChecker != null) {
                    codeString = mCodeChecker.getCode(codeString);
                }
                beepManager.playBeepSound();

                Intent intent = getIntent();
                intent.putExtra("codedContent", codeString);
                intent.putExtra("codedBitmap", barcode);
                setResult(RESULT_OK, intent);

                if(mOnScanListener != null){
                    mOnScanListener.onScanSuccess(mRequestCode, codeString, TAG_TYPE_QRCODE);
                }
                finish();
            }else{
                // Rejected codes free the bitmap first, then finish when there is no listener or
                // it returns true; otherwise a toast is shown and message 16450 goes to the
                // capture handler.
                barcode.recycle();
                if(mOnScanListener == null
                        || mOnScanListener.onScanFailed(mRequestCode, 0, getString(R.string.err_qrcode_content), codeString)){
                    finish();
                }else{
                    ToastUtil.showToast(this, R.string.err_qrcode_content);
                    handler.sendEmptyMessage(16450);
                }
            }
        }
    }



    /**
     * Opens the camera driver and creates the decode handler.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // A null holder throws; an already open camera returns at once, so the calls from onResume
        // and surfaceCreated never open it twice.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a RuntimeException.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, this, this,
                        new ViewfinderResultPointCallback(viewfinderView),
                        decodeFormats, decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            // Both failure kinds end in the same error dialog showing the app name and the
            // camera-open error, with FinishListener on both OK and cancel.
            Log.w(TAG, ioe);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    private void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_TRADITIONAL);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.err_camera_open));
        builder.setPositiveButton(android.R.string.ok, new FinishListener(this));
        builder.setOnCancelListener(new FinishListener(this));
        builder.show();
    }

    @Override
    public void drawViewFinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void returnScanResult(Intent intent) {
        // Unlike handleDecode, this path sets the result and finishes without calling the scan
        // listener or checker.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public Handler getNotifyHandler() {
        // Null in NFC mode, while paused, and before initCamera has created the handler.
        return handler;
    }

    @Override
    protected boolean isTopBarOverLay() {
        // Lets the top bar overlay the preview; overLayBarColor makes it transparent.
        return true;
    }

    @Override
    protected int overLayBarColor() {
        return Color.TRANSPARENT;
    }
}
