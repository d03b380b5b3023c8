/*
 * Manager's statistics for the small agencies under the logged-in agency. An element object
 * inflates the layout and owns the presenter. The activity uses its view as content, registers its
 * presenter and starts the load.
 */
package com.ixnomex.baseifire.view.aty.scheck;

import android.os.Bundle;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.element.check.ElementSmallAgency;

/**
 * 小单位自查情况(管理者): 登录单位之下的小单位自查统计
 */
public class CheckSmallSituationAty extends BaseActivity {
    private ElementSmallAgency mSmallAgency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.main_home_inspect_minor));
        mSmallAgency = new ElementSmallAgency(this, R.layout.aty_check_situation, this);
        // The element must be built first, because its view becomes the content and its presenter
        // is registered before getData starts loading.
        setContentView(mSmallAgency.getElement());
        setPresenter(mSmallAgency.getPresenter());
        mSmallAgency.getData();
    }
}
