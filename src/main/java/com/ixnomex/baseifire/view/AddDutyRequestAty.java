/*
 * Screen for sending a duty request. Tapping the agency label opens the agency picker, and each
 * picked agency is added once to mAgencies and shown in a comma-joined list of names. The
 * right-hand save button copies the content and the recipient choice into the presenter and calls
 * add(); the presenter's success callback shows a toast and closes the screen.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.AddDutyRequestPresenter;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 派发值班: 不选单位时发给全部下级单位(类型 1), 选了单位时只发给所选单位(类型 2)
 */
public class AddDutyRequestAty extends BaseActivity {

    private static final int REQUEST_ALL = 1;
    private static final int REQUEST_CUSTOM = 2;

    private EditText mEditContent;
    private TextView mTextAgency;
    /**
     * Picked agencies in pick order with no repeated id; empty means the request goes to all
     * subordinate agencies.
     */
    private List<Agency> mAgencies = new ArrayList<>();
    private AddDutyRequestPresenter mPresenter;

    @Override
    protected int customTheme() {
        return R.style.AppTheme_show_keyboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_duty_request);
        setTitle(getString(R.string.add_duty_request));
        setRigtBtnSrcId(R.mipmap.barbtn_save);
        setRightBtnVisibility(View.VISIBLE);

        mEditContent = (EditText) findViewById(R.id.edit_duty_request);
        mTextAgency = (TextView) findViewById(R.id.text_duty_request_agency);
        mTextAgency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 每次选一个单位, 加入派发范围
                SelAgencyAty.start(AddDutyRequestAty.this, new ListAbsAty.OnListSelectListener<Agency>() {
                    @Override
                    public void onListSelect(Agency agency) {
                        addAgency(agency);
                    }
                }, SelAgencyAty.class, 1);
            }
        });

        mPresenter = new AddDutyRequestPresenter(this, this, new OnGetDataListener<Long>() {
            @Override
            public void onSuccess(String msg, Long id) {
                ToastUtil.showToast(AddDutyRequestAty.this, R.string.err_save_success);
                finish();
            }
        });
        setPresenter(mPresenter);
    }

    /**
     * Duplicates are matched by id, so picking the same agency twice changes nothing; otherwise
     * the label is rebuilt from the whole list, e.g. picking A and then B shows A,B.
     */
    private void addAgency(Agency agency) {
        for (Agency a : mAgencies) {
            if (a.getAgencyId() == agency.getAgencyId()) {
                return;
            }
        }
        mAgencies.add(agency);
        StringBuilder names = new StringBuilder();
        for (Agency a : mAgencies) {
            names.append(names.length() > 0 ? "," : "").append(a.getAgencyName());
        }
        mTextAgency.setText(names);
    }

    @Override
    protected void onRightBtnClick(View v) {
        mPresenter.setContent(mEditContent.getText().toString());
        // The type and the id list are recomputed from the current picks on every save: ids 3 and
        // 7 give REQUEST_CUSTOM with 3,7, and no picks give REQUEST_ALL with a null list.
        if (mAgencies.isEmpty()) {
            mPresenter.setRequestType(REQUEST_ALL);
            mPresenter.setCustomAgency(null);
        } else {
            StringBuilder ids = new StringBuilder();
            for (Agency a : mAgencies) {
                ids.append(ids.length() > 0 ? "," : "").append(a.getAgencyId());
            }
            mPresenter.setRequestType(REQUEST_CUSTOM);
            mPresenter.setCustomAgency(ids.toString());
        }
        // A false result from add() is reported to the user with the empty-input message.
        if (!mPresenter.add()) {
            ToastUtil.showToast(this, R.string.err_input_emtpy);
        }
    }
}
