/*
 * A picker built on the agency list that hands one tapped agency to the registered select listener
 * and then closes. Argument 0 (default 1) is the select type. It sets the title, the agency type
 * given to the list (4 gives 2, 8 gives 3, anything else gives 1) and which rows may be picked.
 * Argument 1 must equal ENABLE_ADD before the inherited add permission is consulted. Search is
 * turned off.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.utils.ToastUtil;

public class SelAgencyAty extends ListAgencyAty {

    /**
     * Only ENABLE_ADD is compared in the shown code, in hasAddPermission.
     */
    public static final int DISABLE_ADD = 0x1;
    public static final int ENABLE_ADD = 0x2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchEnable(false);

        int selectType = getSelectType();
        if (selectType == 4) {
            setTitle(getString(R.string.select_agency));
        } else if (selectType == 8) {
            setTitle(getString(R.string.select_enterprise));
        }
    }

    @Override
    protected int getAgencyType() {
        int selectType = getSelectType();

        if (selectType == 4) {
            return 2;
        } else if (selectType == 8) {
            return 3;
        }

        return 1;
    }

    protected int getSelectType() {
        return getArgument(0, 1);
    }

    @Override
    protected boolean hasAddPermission() {
        // Any other value, including the default 0, blocks adding whatever the parent class would
        // allow.
        if (getArgument(1, 0) != ENABLE_ADD) {
            return false;
        }
        return super.hasAddPermission();
    }

    @Override
    protected void onItemClick(Agency data, DtlAbsTransferAty.OnDtlDataChangeListener<Agency> listener) {
        int selectType = getSelectType();
        // With no listener, taps do nothing and the screen stays open.
        if (mOnListSelectListener != null) {
            // Type 1 accepts any row.
            if (selectType == 1) {
                mOnListSelectListener.onListSelect(data);
                finish();
            } else if (selectType == 4) {
                // Type 4 accepts only non-enterprise rows. An enterprise row shows the same error
                // toast whether or not it is a leaf.
                if (!data.isEnterprise()) {
                    mOnListSelectListener.onListSelect(data);
                    finish();
                } else {
                    if (!data.isLeaf()) {
                        ToastUtil.showToast(this, R.string.err_select_agency);
                    } else {
                        ToastUtil.showToast(this, R.string.err_select_agency);
                    }
                }

            } else if (selectType == 8) {
                // Type 8 is the reverse and accepts only enterprise rows. Any select type other
                // than 1, 4 or 8 ignores taps.
                if (data.isEnterprise()) {
                    mOnListSelectListener.onListSelect(data);
                    finish();
                } else {
                    if (!data.isLeaf()) {
                        ToastUtil.showToast(this, R.string.err_select_enterprise);
                    } else {
                        ToastUtil.showToast(this, R.string.err_select_enterprise);
                    }
                }

            }
        }
    }

    @Override
    protected int getDisplayType() {
        return 1;
    }

}
