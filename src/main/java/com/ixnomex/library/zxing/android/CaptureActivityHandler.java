/*
 * Drives the scan loop between the main thread and a decode thread. The constructor builds decode
 * hints, starts a HandlerThread with a DecodeHandler, starts the preview and queues
 * MSG_RESTART_PREVIEW. A restart sets PREVIEW and passes the decode handler and MSG_DECODE to
 * requestPreviewFrame(). MSG_DECODE_FAILED requests another frame while in PREVIEW, and
 * MSG_DECODE_SUCCEEDED sets SUCCESS and hands the result to the listener. quitSynchronously() sets
 * DONE and stops the loop.
 */
package com.ixnomex.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.ixnomex.library.zxing.camera.CameraManager;
import com.ixnomex.library.zxing.decode.DecodeHandler;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * 扫码界面主线程的 handler: 驱动"取一帧 - 解码 - 成功或再取一帧"的循环, 结果交给 CaptureEventListener
 */
public final class CaptureActivityHandler extends Handler {

    /** 重新开始预览和解码(扫到的码不合要求时由界面发送) */
    public static final int MSG_RESTART_PREVIEW = 16450;
    /**
     * These message codes are used both here and with the decode handler; MSG_DECODE and MSG_QUIT
     * are delivered to the decode handler.
     */
    public static final int MSG_DECODE = 16451;
    public static final int MSG_DECODE_SUCCEEDED = 16452;
    public static final int MSG_DECODE_FAILED = 16453;
    public static final int MSG_QUIT = 16454;
    public static final int MSG_RETURN_SCAN_RESULT = 16455;

    public interface CaptureEventListener {
        void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);

        void drawViewFinder();

        void returnScanResult(Intent intent);

        CameraManager getCameraManager();
    }

    /**
     * PREVIEW means a frame is being decoded and each failure fetches the next; SUCCESS means a
     * code was found and the loop waits for a restart; DONE means shut down, so restarts and
     * retries are both ignored.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final CaptureEventListener mEventListener;
    private final CameraManager mCameraManager;
    private final HandlerThread mDecodeThread;
    private final DecodeHandler mDecodeHandler;
    private State mState;

    public CaptureActivityHandler(Activity activity, CaptureEventListener eventListener,
                                  DecodeHandler.DecodeNotifyListener notifyListener,
                                  ResultPointCallback resultPointCallback,
                                  Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints,
                                  String characterSet,
                                  CameraManager cameraManager) {
        super(activity.getMainLooper());
        this.mEventListener = eventListener;
        this.mCameraManager = cameraManager;

        // Copied into a new EnumMap, so the entries added below never change the caller's map.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // 没有指定格式时识别二维码和常见的一维/二维码
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                    BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.ITF);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

        mDecodeThread = new HandlerThread("decode");
        mDecodeThread.start();
        // The decode handler runs on the new thread's looper, so decoding does not block the main
        // thread.
        mDecodeHandler = new DecodeHandler(mDecodeThread.getLooper(), notifyListener, hints);

        // Starting in SUCCESS lets the queued restart pass the check in restartPreviewAndDecode()
        // and begin the loop.
        mState = State.SUCCESS;
        cameraManager.startPreview();
        // 第一帧在界面拿到本 handler 之后才请求, 解码结果才有人接收
        sendEmptyMessage(MSG_RESTART_PREVIEW);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                mState = State.SUCCESS;
                Bundle bundle = message.getData();
                // The bitmap and scale factor are optional; with no bundle the listener gets null
                // and 1.0.
                Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable(DecodeHandler.BARCODE_BITMAP);
                float scaleFactor = bundle == null ? 1.0f : bundle.getFloat(DecodeHandler.BARCODE_SCALED_FACTOR, 1.0f);
                mEventListener.handleDecode((Result) message.obj, barcode, scaleFactor);
                break;
            case MSG_DECODE_FAILED:
                // 这一帧没有码, 再取一帧
                if (mState == State.PREVIEW) {
                    // Ignored after a success or shutdown, so a late failure cannot restart
                    // scanning.
                    mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
                }
                break;
            case MSG_RETURN_SCAN_RESULT:
                mEventListener.returnScanResult((Intent) message.obj);
                break;
            default:
                break;
        }
    }

    /** 停止预览和解码线程, 等解码线程退出后返回 */
    public void quitSynchronously() {
        mState = State.DONE;
        mCameraManager.stopPreview();
        Message.obtain(mDecodeHandler, MSG_QUIT).sendToTarget();
        try {
            // Waits at most 500 ms, then returns even if the decode thread has not yet ended.
            mDecodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops results already queued by the decode thread, so none reach the listener after
        // quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
        removeMessages(MSG_RESTART_PREVIEW);
    }

    private void restartPreviewAndDecode() {
        // Only SUCCESS allows a restart, so a second restart during PREVIEW does not request a
        // duplicate frame.
        if (mState == State.SUCCESS) {
            mState = State.PREVIEW;
            mCameraManager.requestPreviewFrame(mDecodeHandler, MSG_DECODE);
            mEventListener.drawViewFinder();
        }
    }
}
