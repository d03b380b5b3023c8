/*
 * Runs on a decoder thread's looper and decodes camera preview frames one message at a time. Each
 * MSG_DECODE carries the frame bytes along with its width and height. The frame is cropped through
 * the listener's camera manager, binarized, and passed to one reusable multi-format reader that
 * was configured once with the given hints. The outcome goes to the listener's current notify
 * handler: MSG_DECODE_SUCCEEDED carries the result plus a thumbnail bundle, and MSG_DECODE_FAILED
 * carries nothing. MSG_QUIT stops handling and quits this thread's looper.
 */
package com.ixnomex.library.zxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.ixnomex.library.zxing.android.CaptureActivityHandler;
import com.ixnomex.library.zxing.camera.CameraManager;

import java.util.Map;

/**
 * 在解码线程上解一帧预览: 成功时把结果和灰度缩略图发给通知 handler, 失败时发送失败消息
 */
public final class DecodeHandler extends Handler {

    /**
     * Bundle keys for the grayscale thumbnail of the decoded crop and for its width relative to
     * the crop.
     */
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    public interface DecodeNotifyListener {
        /** 接收解码结果的 handler, 暂停时为 null */
        Handler getNotifyHandler();

        CameraManager getCameraManager();
    }

    private final DecodeNotifyListener mNotifyListener;
    private final MultiFormatReader mMultiFormatReader;
    /**
     * Set false on MSG_QUIT, so any message handled after that is ignored.
     */
    private boolean mRunning = true;

    public DecodeHandler(Looper looper, DecodeNotifyListener notifyListener, Map<DecodeHintType, Object> hints) {
        super(looper);
        this.mNotifyListener = notifyListener;
        this.mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (!mRunning) {
            return;
        }
        if (message.what == CaptureActivityHandler.MSG_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureActivityHandler.MSG_QUIT) {
            mRunning = false;
            // Quits the looper of the thread handling this message, which is the looper this
            // handler was built on.
            Looper.myLooper().quit();
        }
    }

    private void decode(byte[] data, int width, int height) {
        CameraManager cameraManager = mNotifyListener.getCameraManager();
        PlanarYUVLuminanceSource source = cameraManager == null ? null
                : cameraManager.buildLuminanceSource(data, width, height);
        Result rawResult = null;
        if (source != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
            try {
                // reset in finally clears the reader's state whether decoding succeeds or throws.
                rawResult = mMultiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // 这一帧没有码, 继续下一帧
            } finally {
                mMultiFormatReader.reset();
            }
        }

        Handler handler = mNotifyListener.getNotifyHandler();
        // With no notify handler, the outcome is dropped and nothing is sent.
        if (handler == null) {
            return;
        }
        if (rawResult != null) {
            Message message = Message.obtain(handler, CaptureActivityHandler.MSG_DECODE_SUCCEEDED, rawResult);
            Bundle bundle = new Bundle();
            // source is non-null here, because a result is only produced after a source was built.
            int[] pixels = source.renderThumbnail();
            int thumbWidth = source.getThumbnailWidth();
            int thumbHeight = source.getThumbnailHeight();
            Bitmap thumbnail = Bitmap.createBitmap(pixels, 0, thumbWidth, thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
            bundle.putParcelable(BARCODE_BITMAP, thumbnail);
            // Ratio of the thumbnail width to the crop width. Example: a 300 pixel thumbnail of a
            // 600 pixel crop gives 0.5.
            bundle.putFloat(BARCODE_SCALED_FACTOR, (float) thumbWidth / source.getWidth());
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(handler, CaptureActivityHandler.MSG_DECODE_FAILED).sendToTarget();
        }
    }
}
