/*
 * Reads resources through one static application context so callers need no Context of their own.
 * It also looks up resource ids by name, renders a view into a scaled bitmap and decodes photo
 * files.
 */
package com.ixnomex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.IfireApplication;

import java.io.File;
import java.io.FileInputStream;

public class ResourceUtil {

    /**
     * Fetched once when the class loads, so the application must already exist before any method
     * here is first called.
     */
    private static final Context mContext = IfireApplication.getGobalApplication();

    public static int getColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    public static int getDimen(int resId) {
        return mContext.getResources().getDimensionPixelOffset(resId);
    }

    public static String getString(int resId) {
        return mContext.getString(resId);
    }

    public static Drawable getDrawable(int resId) {
        return mContext.getResources().getDrawable(resId);
    }

    public static int setMipmap(ImageView mipmapView, String filesName) {
        // getIdentifier returns 0 for an unknown name; this method passes that id to the view and
        // back as is, while setStringText skips setText on 0.
        int drawable = mContext.getResources().getIdentifier(filesName , "mipmap", mContext.getPackageName());
        mipmapView.setImageResource(drawable);
        return drawable;

    }

    public static int setStringText(TextView textView, String id) {
        int stringIds = mContext.getResources().getIdentifier(id, "string", mContext.getPackageName());
        if (stringIds != 0) {
            textView.setText(stringIds);
        }
        return stringIds;
    }

    /**
     * 获得 View 的 Bitmap
     * @param width 宽度缩放比例
     * @param height 高度缩放比例
     */
    public static Bitmap getViewBitmap(View v, float width, float height) {
        v.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view take its own natural size regardless of any parent, and
        // the layout at the origin gives the drawing cache that size.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        Bitmap bmp = v.getDrawingCache();

        // 得到原本的宽高
        int rawWidth = bmp.getWidth();
        int rawHeight = bmp.getHeight();

        // 创建操作图片用的 Matrix 对象
        Matrix matrix = new Matrix();
        // 设置缩放比例
        matrix.postScale(width, height);

        // 生成新的 Bitmap
        Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, rawWidth, rawHeight, matrix, false);
        if (!bmp.isRecycled()) {
            v.destroyDrawingCache();
        }
        return newBmp;
    }
    /**
     * 照片文件的解码
     */
    public static Bitmap decodePhotoFile(File path, BitmapFactory.Options options) {
        Bitmap bitMap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            bitMap = BitmapFactory.decodeStream(fis, null, options);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            bitMap = null;
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitMap;
    }
}
