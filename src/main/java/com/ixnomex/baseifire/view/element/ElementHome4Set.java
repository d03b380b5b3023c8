/*
 * Builds the settings home screen: a header with the signed-in user's name, account and a
 * generated letter avatar, above an ElementSet whose view fills the layout container. The header
 * is filled only when the session returns a user. Pause is passed on to the embedded set, and no
 * presenter is exposed.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.ResourceUtil;

public class ElementHome4Set extends ElementBase {
    /**
     * These lookups run as field initializers after the ElementBase constructor returns, so they
     * rely on mElement already holding the inflated layout.
     */
    private ImageView mUserIcon = (ImageView) mElement.findViewById(R.id.icon);
    private TextView mUserName = (TextView) mElement.findViewById(R.id.tv_user_name);
    private TextView mUserAccount = (TextView) mElement.findViewById(R.id.tv_user_account);
    private LinearLayout mLayout = (LinearLayout) mElement.findViewById(R.id.ly_view);

    private ElementSet mElementSet;

    public ElementHome4Set(Context context, OnLoadDataListener onLoadDataListener) {
        super(context, R.layout.aty_main_set, onLoadDataListener);
        User user = SessionProxy.getInstance().getUserInfo();
        if(user != null){
            mUserName.setText(mContext.getString(R.string.user_name) + " : " + user.getName());
            mUserAccount.setText(mContext.getString(R.string.account)+ " : " + user.getUserAccount());
            mUserIcon.setImageDrawable(getDefaultIcon(user.getName()));
        }

        if(mElementSet == null){
            mElementSet = new ElementSet(mContext, mOnLoadDataListener);
        }
        // Clearing the container first leaves the set's view as its only child, sized to fill both
        // directions.
        mLayout.removeAllViews();
        mLayout.addView(mElementSet.getView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Renders an avatar by inflating a small layout, putting one character in its text view and
     * capturing that view as a bitmap at scale 1.0 on both axes.
     */
    private Drawable getDefaultIcon(String name){
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_default_icon, null);
        TextView text = (TextView) view.findViewById(R.id.text);

        // A null or empty name shows a fixed placeholder character. Otherwise the first character
        // is used, so "Alice" gives "A".
        if (TextUtils.isEmpty(name)) {
            text.setText("无");
        } else {
            text.setText(name.substring(0, 1));
        }

        Bitmap bitmap = ResourceUtil.getViewBitmap(view, 1.0f, 1.0f);

        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    @Override
    public void pause(){
        mElementSet.pause();
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
