/*
 * Shows the about screen: the installed version, fixed branding texts and images, a version row
 * that asks for an update check, and a share button that sends a bundled QR image. onCreate wires
 * the views and the row's click listener, and tapping the row calls the inherited
 * requestNewVersion. updateVersionInfo overrides the base hook that is handed a Version; it
 * rewrites the version label and opens a dialog. The label is kept in a field because both
 * onCreate and updateVersionInfo write to it.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.ResourceUtil;

public class AboutAty extends VersionAbsAty {

    private TextView mVersionTxt;
    private View mVersionUpdateView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
		super.setCusActionColor(getResources().getColor(R.color.old_version_style));
        setContentView(R.layout.aty_about);
        setTitle(R.string.set_about);

        setRightBtnVisibility(View.VISIBLE);
        setRigtBtnSrcId(R.mipmap.barbtn_share);

        mVersionTxt = (TextView) findViewById(R.id.about_version);
        // The about_version string is a format pattern, and CommUtil.getAppVersion() fills its
        // placeholder.
        mVersionTxt.setText(String.format(getString(R.string.about_version),
                CommUtil.getAppVersion()));
        mVersionUpdateView = findViewById(R.id.layout_about_version);
        mVersionUpdateView.setOnClickListener(mClickListener);

        // These views get their image and texts by resource name strings (company, about_describe,
        // support), not by R ids.
        ResourceUtil.setMipmap((ImageView) this.findViewById(R.id.iv_company), "company");
        ResourceUtil.setStringText((TextView) this.findViewById(R.id.tv_declare), "about_describe");
        this.findViewById(R.id.lly_official).setVisibility(View.VISIBLE);
        this.findViewById(R.id.tv_copyright).setVisibility(View.VISIBLE);
        ResourceUtil.setStringText((TextView) this.findViewById(R.id.tv_support),"support");
    }

    @Override
    protected void updateVersionInfo(Version ver) {
        // A null Version is handled like "no new version": the label shows the up-to-date text,
        // and the dialog gets a null description and no listener.
        if (ver != null && ver.hasNewVersion()) {
            mVersionTxt.setText(String.format(getString(R.string.about_new_version), mServerVersion.getVersion()));
            showDailog(String.format(getString(R.string.update_has_new_version), ver.getVersion()), mServerVersion.getDes(), this);
        } else {
            mVersionTxt.setText(getString(R.string.update_newest));
            showDailog(getString(R.string.update_newest), ver != null ? ver.getDes() : null, null);
        }
    }

    @Override
    protected void onRightBtnClick(View view) {
        Uri imageUri = null;
        // Picks which bundled QR drawable to share by comparing the running package name with one
        // fixed value; every other package shares about_spreadqr.
        if("com.ixnomex.zcxf.jin".equals(getPackageName())) {
            imageUri = Uri.parse("android.resource://"+ getPackageName() + "/" + R.drawable.jinhuaqr);
        }else {
            imageUri = Uri.parse("android.resource://"+ getPackageName() + "/" + R.drawable.about_spreadqr);
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // createChooser makes the system show the app picker on every share, titled with
        // about_share_to.
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.about_share_to)));
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            if(v.equals(mVersionUpdateView)) {
                requestNewVersion();
            }
        }
    };
}
