/*
 * Owns a single legacy camera. openDriver opens it, attaches the preview surface, picks a preview
 * size near the screen's aspect ratio, and records the screen and preview resolutions.
 * startPreview, stopPreview and closeDriver then move the camera through its lifecycle. Frames are
 * delivered one at a time: requestPreviewFrame arms a one-shot callback, which hands the frame
 * bytes plus the preview width and height to the requesting handler at most once. The on-screen
 * framing rectangle and its mapping into preview coordinates are computed lazily and cached until
 * closeDriver clears them. buildLuminanceSource crops each frame to the mapped rectangle, and most
 * public methods synchronize on the manager.
 */
package com.ixnomex.library.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 管理相机(android.hardware.Camera): 打开/关闭, 预览, 闪光灯, 对焦, 以及把预览帧交给解码线程
 */
public final class CameraManager {

    private final Context mContext;
    private Camera mCamera;
    /**
     * True between startPreview and stopPreview or closeDriver; frame requests, focus and
     * stopPreview do nothing while it is false.
     */
    private boolean mPreviewing;
    /** 屏幕分辨率(像素) */
    private Point mScreenResolution;
    /** 相机预览帧的分辨率, 总是按相机的方向(横向) */
    private Point mCameraResolution;
    private Rect mFramingRect;
    private Rect mFramingRectInPreview;

    /**
     * Target of the next frame. It is cleared on delivery and by stopPreview and closeDriver, so
     * each request yields at most one message.
     */
    private Handler mPreviewHandler;
    private int mPreviewMessage;
    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler;
            // The handler is read and cleared under the manager lock, so a frame arriving after
            // stopPreview or closeDriver finds null and is dropped.
            synchronized (CameraManager.this) {
                handler = mPreviewHandler;
                mPreviewHandler = null;
            }
            if (handler != null && mCameraResolution != null) {
                // arg1 and arg2 carry the preview width and height in camera orientation, which
                // DecodeHandler passes on to buildLuminanceSource.
                handler.obtainMessage(mPreviewMessage, mCameraResolution.x, mCameraResolution.y, data).sendToTarget();
            }
        }
    };

    public CameraManager(Context context) {
        this.mContext = context;
    }

    /**
     * 打开相机并把预览画到给定的 surface 上
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // Calling again while open reuses the camera; only the surface is rebound and the
        // parameters are reapplied.
        Camera camera = mCamera;
        if (camera == null) {
            // Camera.open() opens the first back-facing camera and returns null when there is
            // none, which becomes an IOException here.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No camera");
            }
            mCamera = camera;
        }
        camera.setPreviewDisplay(holder);

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The resolution comes from the display metrics at open time, so isPortrait stays fixed
        // until the driver is opened again.
        mScreenResolution = new Point(metrics.widthPixels, metrics.heightPixels);

        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = findBestPreviewSize(parameters);
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Reads back the size the camera reports after setParameters, so mCameraResolution matches
        // the parameters in effect.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        mCameraResolution = new Point(previewSize.width, previewSize.height);
        // 相机画面是横向的, 竖屏时转 90 度显示
        camera.setDisplayOrientation(isPortrait() ? 90 : 0);
    }

    public synchronized boolean isOpen() {
        return mCamera != null;
    }

    public synchronized void closeDriver() {
        if (mCamera != null) {
            // Releasing also clears the cached rectangles and the frame state, so the next open
            // recomputes geometry for the current screen.
            mCamera.release();
            mCamera = null;
            mPreviewing = false;
            mPreviewHandler = null;
            mFramingRect = null;
            mFramingRectInPreview = null;
        }
    }

    public synchronized void startPreview() {
        if (mCamera != null && !mPreviewing) {
            mCamera.startPreview();
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (mCamera != null && mPreviewing) {
            // The pending one-shot callback is disarmed before stopping, so no frame reaches a
            // stale handler.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewHandler = null;
            mPreviewing = false;
        }
    }

    /** 打开闪光灯(常亮) */
    public synchronized void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void closeLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    /**
     * Does nothing when there is no camera or when the device does not list the requested flash
     * mode.
     */
    private void setFlashMode(String mode) {
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null || !flashModes.contains(mode)) {
                return;
            }
            parameters.setFlashMode(mode);
            mCamera.setParameters(parameters);
        }
    }

    /** 点击取景框时对焦一次 */
    public synchronized void autoFocus() {
        // The focus result is ignored; the call only triggers one focus pass, and only while
        // previewing.
        if (mCamera != null && mPreviewing) {
            mCamera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        }
    }

    /**
     * 请求一帧预览, 到达后以 message(what, 宽, 高, byte[] 数据) 发给 handler
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        // A new request replaces any earlier handler and message code that has not been served
        // yet.
        if (mCamera != null && mPreviewing) {
            mPreviewHandler = handler;
            mPreviewMessage = message;
            mCamera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    public synchronized boolean isPortrait() {
        // Portrait means the screen is taller than it is wide; returns false before openDriver has
        // run.
        return mScreenResolution != null && mScreenResolution.y > mScreenResolution.x;
    }

    /**
     * 屏幕中央的正方形扫码框, 边长为屏幕短边的 5/8
     */
    public synchronized Rect getFramingRect() {
        if (mFramingRect == null && mScreenResolution != null) {
            // Example: a 1080 by 1920 screen gives side 1080*5/8 = 675, left (1080-675)/2 = 202
            // and top (1920-675)/2 = 622, so the rect runs from 202,622 to 877,1297.
            int side = Math.min(mScreenResolution.x, mScreenResolution.y) * 5 / 8;
            int left = (mScreenResolution.x - side) / 2;
            int top = (mScreenResolution.y - side) / 2;
            mFramingRect = new Rect(left, top, left + side, top + side);
        }
        return mFramingRect;
    }

    /**
     * 扫码框在预览帧中的位置; 竖屏时屏幕的纵向对应预览帧的横向
     */
    public synchronized Rect getFramingRectInPreview() {
        if (mFramingRectInPreview == null) {
            Rect frame = getFramingRect();
            if (frame == null || mCameraResolution == null) {
                return null;
            }
            Rect rect;
            // In portrait, screen top and bottom become preview left and right, scaled by preview
            // width over screen height. Example: a 1920 by 1080 preview on a 1080 by 1920 screen
            // gives sx = sy = 1, so the rect above maps to 622,202 to 1297,877.
            if (isPortrait()) {
                float sx = (float) mCameraResolution.x / mScreenResolution.y;
                float sy = (float) mCameraResolution.y / mScreenResolution.x;
                rect = new Rect((int) (frame.top * sx), (int) (frame.left * sy),
                        (int) (frame.bottom * sx), (int) (frame.right * sy));
            } else {
                float sx = (float) mCameraResolution.x / mScreenResolution.x;
                float sy = (float) mCameraResolution.y / mScreenResolution.y;
                rect = new Rect((int) (frame.left * sx), (int) (frame.top * sy),
                        (int) (frame.right * sx), (int) (frame.bottom * sy));
            }
            mFramingRectInPreview = rect;
        }
        return mFramingRectInPreview;
    }

    /**
     * 取预览帧(YUV)中扫码框内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Returns null until the preview rect can be computed; DecodeHandler then skips decoding
        // the frame.
        Rect rect = getFramingRectInPreview();
        if (rect == null) {
            return null;
        }
        // width and height give the full frame size while the crop selects the framing area; the
        // final false means no horizontal flip.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /**
     * 与屏幕宽高比(按横向算)最接近的预览尺寸, 比例相同时取像素多的
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Needs mScreenResolution, which openDriver sets first. Ratios are long side over short
        // side, so orientation does not matter. A size wins if its difference is more than 0.01
        // below the best so far, or within 0.01 of it with more pixels. Example: on a 16:9 screen,
        // 1280x720 and 1920x1080 both differ by 0, so 1920x1080 replaces 1280x720.
        float screenRatio = (float) Math.max(mScreenResolution.x, mScreenResolution.y)
                / Math.min(mScreenResolution.x, mScreenResolution.y);
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = (float) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            float diff = Math.abs(ratio - screenRatio);
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }
}
