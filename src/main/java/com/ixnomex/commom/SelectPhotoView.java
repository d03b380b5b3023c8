/*
 * Horizontal row of photo thumbnails followed by an add button. Network photos arrive through
 * addNetUrl(s). Local photos arrive through pickPhotos, fed by the gallery result routed from
 * dispatchActivityResult or by findCachePhoto. Each photo gets its own LazyImageView, inserted
 * before the add button. A long press enters delete mode and dims the thumbnails; taps then delete
 * through the optional OnDeletePhotoListener instead of opening the system viewer. When a unique
 * key is set, local paths are saved to MyShared after each pickPhotos call and each removal, so
 * they can be restored later.
 */
package com.ixnomex.commom;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一排照片: 网络照片(addNetUrl)与从相册选的本地照片; 末尾的加号选照片, 长按进入删除模式后点照片删除
 * 选照片的结果经 BaseActivity.onActivityResult 交给 dispatchActivityResult
 */
public class SelectPhotoView extends LinearLayout {

    public interface OnSelectPhotoChangeListener {
        /**
         * Forwarded from each thumbnail's LazyImageView when its load finishes.
         */
        void onPhotoFinishLoad(LazyImageView view, boolean success);

        /**
         * @param type 1 增加, 2 删除
         */
        void onPhotoChange(int type, String url);
    }

    public interface OnDeletePhotoListener {
        /**
         * @return true 时立即从视图中去掉, false 时由调用方稍后 deletePicture
         */
        boolean requestDeletePhoto(String url, long photoId);

        void onDeletePhoto(String url);
    }

    /**
     * Pick request codes are this base plus a counter modulo 0xff, giving 255 distinct codes. The
     * static map routes a code back to the view that started the pick, because the result arrives
     * at the activity rather than at the view.
     */
    private static final int REQUEST_PICK_BASE = 0x5100;
    private static final SparseArray<SelectPhotoView> mPickRequests = new SparseArray<>();
    private static int mNextRequest = 0;

    /**
     * The path (URL or file path) serves as identity: adds skip a path already present, and
     * deletePicture removes by path. photoId is 0 for local photos.
     */
    private static class Photo {
        String path;
        long photoId;
        boolean isLocal;
        LazyImageView view;
    }

    private final List<Photo> mPhotos = new ArrayList<>();
    private final ImageView mAddView;
    /**
     * Enforced by pick and pickPhotos; addNetUrl does not check it.
     */
    private int mMaxCount = 9;
    private String mCountLimitTip;
    private String mUniqueKey;
    private boolean isAddEnable = true;
    private boolean isDeleteEnable = true;
    private boolean isSelectEnable = true;
    private boolean isDeleteMode = false;
    private OnSelectPhotoChangeListener mPhotoChangeListener;
    private OnDeletePhotoListener mDeleteListener;
    private final int mSize;

    public SelectPhotoView(Context context) {
        this(context, null);
    }

    public SelectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Thumbnail side of 72 dp, fixed at construction and shared by the add button.
        mSize = DisplayUtil.dp2px(72);
        int padding = DisplayUtil.dp2px(4);
        setPadding(padding, padding, padding, padding);
        mAddView = new ImageView(context);
        mAddView.setImageResource(R.mipmap.icon_photo_add);
        mAddView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
        addView(mAddView, new LayoutParams(mSize, mSize));
        updateAddView();
    }

    public void setMaxCount(int count) {
        mMaxCount = count;
        updateAddView();
    }

    public void setCountLimitTip(String tip) {
        mCountLimitTip = tip;
    }

    /**
     * 选中的本地照片以此为键缓存(findCachePhoto 取回)
     */
    public void setUniqueKey(String key) {
        mUniqueKey = key;
    }

    public void enableSelectPhoto(boolean enable) {
        isSelectEnable = enable;
    }

    public void enableAddPhoto(boolean enable) {
        isAddEnable = enable;
        updateAddView();
    }

    public void enableDeletePhoto(boolean enable) {
        isDeleteEnable = enable;
    }

    public void setPhotoChangeListener(OnSelectPhotoChangeListener listener) {
        mPhotoChangeListener = listener;
    }

    public void setDeleteListener(OnDeletePhotoListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Skips a URL already shown and ignores the count limit; network photos send no onPhotoChange.
     */
    public void addNetUrl(String url, long photoId) {
        for (Photo photo : mPhotos) {
            if (TextUtils.equals(photo.path, url)) {
                return;
            }
        }
        addPhoto(url, photoId, false);
    }

    public void addNetUrls(List<com.ixnomex.presenter.model.Photo> photos) {
        if (photos != null) {
            for (com.ixnomex.presenter.model.Photo photo : photos) {
                addNetUrl(photo.getUrl(), photo.getPhotoId());
            }
        }
    }

    /**
     * 加入本地照片
     */
    public void pickPhotos(List<String> paths) {
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // Stops once the limit is reached. Example: max 9 with 7 photos present, given 4 new
            // paths, adds only the first 2.
            if (mPhotos.size() >= mMaxCount) {
                break;
            }
            if (!TextUtils.isEmpty(path) && !contains(path)) {
                addPhoto(path, 0, true);
                notifyChange(1, path);
            }
        }
        // The cache is rewritten once per call, even when nothing was added.
        saveCache();
    }

    /**
     * 取回以 uniqueKey 缓存的本地照片
     */
    public void findCachePhoto() {
        if (TextUtils.isEmpty(mUniqueKey)) {
            return;
        }
        // Paths are stored newline-joined; files deleted since they were saved are dropped before
        // re-adding.
        String cache = MyShared.getString(cacheKey(), null);
        if (!TextUtils.isEmpty(cache)) {
            List<String> paths = new ArrayList<>();
            for (String path : cache.split("\n")) {
                if (new java.io.File(path).exists()) {
                    paths.add(path);
                }
            }
            // Re-adding sends onPhotoChange(1) for each restored path not already shown and
            // rewrites the cache with the surviving paths.
            pickPhotos(paths);
        }
    }

    public List<String> getLocalPhotos() {
        List<String> list = new ArrayList<>();
        for (Photo photo : mPhotos) {
            if (photo.isLocal) {
                list.add(photo.path);
            }
        }
        return list;
    }

    public List<String> getAllPhotos() {
        List<String> list = new ArrayList<>();
        for (Photo photo : mPhotos) {
            list.add(photo.path);
        }
        return list;
    }

    /**
     * 在删除模式时退出并返回 true
     */
    public boolean onExitPhotoDeleteMode() {
        if (isDeleteMode) {
            setDeleteMode(false);
            return true;
        }
        return false;
    }

    public void deletePicture(String url) {
        // Iterates over a copy because removePhoto changes mPhotos; every photo with this path is
        // removed.
        for (Photo photo : new ArrayList<>(mPhotos)) {
            if (TextUtils.equals(photo.path, url)) {
                removePhoto(photo);
            }
        }
    }

    /**
     * Clears the thumbnails and drops this view's pending pick requests from the static map; the
     * photo list itself is kept.
     */
    public void recycle() {
        for (Photo photo : mPhotos) {
            photo.view.setImageDrawable(null);
        }
        // Iterating backwards keeps removeAt from shifting indices not yet visited.
        for (int i = mPickRequests.size() - 1; i >= 0; i--) {
            if (mPickRequests.valueAt(i) == this) {
                mPickRequests.removeAt(i);
            }
        }
    }

    private boolean contains(String path) {
        for (Photo photo : mPhotos) {
            if (TextUtils.equals(photo.path, path)) {
                return true;
            }
        }
        return false;
    }

    private void addPhoto(String path, long photoId, boolean isLocal) {
        final Photo photo = new Photo();
        photo.path = path;
        photo.photoId = photoId;
        photo.isLocal = isLocal;
        photo.view = new LazyImageView(getContext());
        photo.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        photo.view.setBackgroundResource(R.mipmap.icon_photo_default);
        photo.view.setOnLoadListener(new LazyImageView.OnLoadListener() {
            @Override
            public void onLoad(LazyImageView view, boolean success) {
                if (mPhotoChangeListener != null) {
                    mPhotoChangeListener.onPhotoFinishLoad(view, success);
                }
            }
        });
        photo.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDeleteMode) {
                    requestDelete(photo);
                } else if (isSelectEnable) {
                    view(photo);
                }
            }
        });
        photo.view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isDeleteEnable) {
                    setDeleteMode(true);
                    return true;
                }
                return false;
            }
        });
        LayoutParams params = new LayoutParams(mSize, mSize);
        params.rightMargin = DisplayUtil.dp2px(4);
        // Inserting at the add button's current index keeps the button last in the row.
        addView(photo.view, indexOfChild(mAddView), params);
        mPhotos.add(photo);
        // Loading starts here, after the view is attached and the listener is set, so
        // onPhotoFinishLoad is not missed.
        photo.view.setPath(path);
        updateAddView();
    }

    private void requestDelete(Photo photo) {
        // With no listener the photo is removed at once; a listener returning false keeps it until
        // deletePicture is called.
        boolean now = mDeleteListener == null || mDeleteListener.requestDeletePhoto(photo.path, photo.photoId);
        if (now) {
            removePhoto(photo);
        }
    }

    /**
     * The photo leaves the list before saveCache, so the stored paths exclude it. Listeners are
     * told afterwards, and delete mode ends once the last photo is gone.
     */
    private void removePhoto(Photo photo) {
        mPhotos.remove(photo);
        removeView(photo.view);
        updateAddView();
        saveCache();
        if (mDeleteListener != null) {
            mDeleteListener.onDeletePhoto(photo.path);
        }
        notifyChange(2, photo.path);
        if (mPhotos.isEmpty()) {
            setDeleteMode(false);
        }
    }

    private void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        for (Photo photo : mPhotos) {
            // Half alpha marks the thumbnails while delete mode is on.
            photo.view.setAlpha(deleteMode ? 0.5f : 1f);
        }
    }

    private void notifyChange(int type, String path) {
        if (mPhotoChangeListener != null) {
            mPhotoChangeListener.onPhotoChange(type, path);
        }
    }

    private void updateAddView() {
        // Depends only on isAddEnable; reaching the count limit is handled in pick with a toast
        // instead.
        mAddView.setVisibility(isAddEnable ? VISIBLE : GONE);
    }

    private String cacheKey() {
        return "KEY_PHOTO_CACHE_" + mUniqueKey;
    }

    private void saveCache() {
        if (!TextUtils.isEmpty(mUniqueKey)) {
            // An empty list stores an empty string, which findCachePhoto treats as nothing cached.
            MyShared.saveString(cacheKey(), TextUtils.join("\n", getLocalPhotos()));
        }
    }

    //用系统的查看器打开
    private void view(Photo photo) {
        // Local photos are looked up in the media store so the viewer can receive a content URI;
        // network paths are parsed as they are.
        Uri uri = photo.isLocal ? toContentUri(photo.path) : Uri.parse(photo.path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // Grants the viewer read access to a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            // 没有可查看图片的应用
        }
    }

    /**
     * Looks up the media store row whose DATA column equals the path and falls back to a file URI
     * when there is none or the query fails.
     */
    private Uri toContentUri(String path) {
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } catch (Exception e) {
            // 不在媒体库中
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Uri.fromFile(new java.io.File(path));
    }

    private void pick() {
        // At the limit the pick is refused, with a toast only when a tip has been set.
        if (mPhotos.size() >= mMaxCount) {
            if (!TextUtils.isEmpty(mCountLimitTip)) {
                ToastUtil.showToast(getContext(), mCountLimitTip);
            }
            return;
        }
        // startActivityForResult needs an Activity; from any other context the tap does nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        // Example: the first pick uses 0x5100 and the next 0x5101; after 255 picks the codes wrap
        // back to the base.
        int requestCode = REQUEST_PICK_BASE + (mNextRequest++ % 0xff);
        mPickRequests.put(requestCode, this);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    /**
     * 选照片的结果, 不是本视图的请求时返回 false
     */
    public static boolean dispatchActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        SelectPhotoView view = mPickRequests.get(requestCode);
        if (view == null) {
            return false;
        }
        // The entry is removed even when the pick was cancelled, so the map no longer references
        // the view.
        mPickRequests.remove(requestCode);
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            // One image per pick; a null path, such as from a failed lookup, adds nothing.
            String path = toPath(context, data.getData());
            if (path != null) {
                List<String> paths = new ArrayList<>();
                paths.add(path);
                view.pickPhotos(paths);
            }
        }
        return true;
    }

    private static String toPath(Context context, Uri uri) {
        // file URIs give their path directly; other URIs are resolved through the DATA column, and
        // the result is null when there is no row or the query fails.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // 无法取得路径
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
