/*
 * Shows the first check rule from the checkRuleIds extra. Its name from checkRuleNames is shown at
 * once; the downloaded rule then replaces the name and fills the description.
 */
package com.ixnomex.baseifire.view.aty.check;

import android.os.Bundle;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.check.DtlCheckRulePresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.view.OnGetDataListener;

/**
 * 巡检规则详情: checkRuleIds 的第一项, 标题先用 checkRuleNames 的名称
 */
public class DtlCheckRuleAty extends BaseActivity {
    private TextView mTvName;
    private TextView mTvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_check_info);
        setTitle(getString(R.string.check_rule));
        mTvName = (TextView) findViewById(R.id.text_check_title);
        mTvContent = (TextView) findViewById(R.id.text_check_content);

        long[] ids = getIntent().getLongArrayExtra("checkRuleIds");
        String[] names = getIntent().getStringArrayExtra("checkRuleNames");
        // The passed name fills the title before the download; when no names were passed the title
        // stays blank until then.
        if (names != null && names.length > 0) {
            mTvName.setText(names[0]);
        }
        // Without an id, only the passed name is shown and no request is made.
        if (ids == null || ids.length == 0) {
            return;
        }
        DtlCheckRulePresenter presenter = new DtlCheckRulePresenter(this, this, new OnGetDataListener<CheckRule>() {
            @Override
            public void onSuccess(String msg, CheckRule rule) {
                mTvName.setText(rule.getRuleName());
                mTvContent.setText(rule.getDescription());
            }
        }, null);
        setPresenter(presenter);
        // Only the first id is used, even when more are passed.
        presenter.download(ids[0]);
    }
}
