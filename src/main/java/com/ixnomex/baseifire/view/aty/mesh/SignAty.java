/*
 * Provides a landscape screen where the user draws a signature on a full-screen LinePathView and
 * can clear it or save it. Saving writes a JPEG file and stores its path in
 * PickImgAty.PickPhotoHelper under the string passed to start. The screen then finishes, so
 * whoever launched it picks up the stored selection by that same key. A failed save leaves the
 * screen open so the user can try again.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.PickImgAty;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LinePathView;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SignAty extends BaseActivity {

    /**
     * The transportInfo string becomes the selection key used on a successful save, so the caller
     * must reuse the same string when it reads the result.
     */
    public static void start(Context mContext, String transportInfo) {
        Intent intent = new Intent(mContext, SignAty.class);
        intent.putExtra("KEY_TRANSPORT_INFO", transportInfo);
        mContext.startActivity(intent);
    }

    LinePathView mSignView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sign);

        setCusActionBarVisable(false);

        // A missing extra leaves this null, and null is then used as the key in putSelection.
        String requestKey = getIntent().getStringExtra("KEY_TRANSPORT_INFO");

        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.layout_root);

        // The pad is built in code rather than taken from the layout, and it is set to encode its
        // bitmap as JPEG to match the .jpg name given on save.
        mSignView = new LinePathView(this);
        mSignView.setCompressFormat(Bitmap.CompressFormat.JPEG);


        // Index 0 puts the pad first among the root's children, so the layout's buttons are drawn
        // over it and stay clickable.
        rootView.addView(mSignView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        findViewById(R.id.sign_btn_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignView.clear();
            }
        });

        findViewById(R.id.sign_btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current time in milliseconds makes each save a new file such as
                // sign_<millis>.jpg, so saves never overwrite one another.
                String name = "sign_" + Calendar.getInstance().getTimeInMillis() + ".jpg";
                try {
                    File outputFile = FileManager.getInstance().getOutputPictureFile(name);
                    LogUtil.logd("todo save " + outputFile);
                    // A false return and an IOException both show the same toast and skip
                    // finish().
                    if (mSignView.save(outputFile, true, 10)) {
                        LogUtil.logi("success save " + outputFile);
                        // hand the saved signature back to the requester under its key
                        List<String> selectStrs = new ArrayList<>();
                        selectStrs.add(outputFile.getPath());
                        PickImgAty.PickPhotoHelper.getInstance().putSelection(requestKey, selectStrs);
                        finish();
                    } else {
                        ToastUtil.showToast(SignAty.this, R.string.err_save_failed);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast(SignAty.this, R.string.err_save_failed);
                }
            }
        });
    }

    /**
     * Returning true marks this screen as landscape to BaseActivity.
     */
    @Override
    protected boolean isLandSpace() {
        return true;
    }
}
