/*
 * Shows duty records in top tabs from the multi-list base, creating one adapter per tab. The
 * request tab and the add button depend on permission 128, while the response tab is always
 * present. No bottom guide is supplied, and both guides start at position 0.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListDutyRequestAdapter;
import com.ixnomex.baseifire.view.adapter.ListDutyResponseAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.mix.Duty;

import java.util.ArrayList;
import java.util.List;

/**
 * 值班
 */
public class ListDutyAty extends ListMultiAbsAty<Duty> {
    private static final int REQUEST_ID = 1;
    private static final int RESPONSE_ID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.main_home_duty));
        setParentBackgroundColor(0xffffffff);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listViewExt) {
        super.onListViewPrepare(listViewExt);

        // Divider height 0 removes the divider lines between duty rows.
        listViewExt.setDividerHeight(0);
    }

    @Override
    protected void onRightBtnClick(View v) {
        // Permission is checked again on click, not only when deciding whether to show the button.
        if(SessionProxy.hasPermission(128)){
            Intent intent = new Intent(this, AddDutyRequestAty.class);
            startActivity(intent);
        }
    }

    @Override
    protected boolean hasAddPermission() {
        return SessionProxy.hasPermission(128) && isEnableModify;
    }

    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> topGuides = new ArrayList<>();
        Dict result = new Dict();
        // After the request tab is added, result is replaced with a new Dict so that the response
        // tab does not overwrite it. Without the permission, the first Dict becomes the response
        // tab at position 0.
        if(SessionProxy.hasPermission(128)){
            result.setDictId(REQUEST_ID);
            result.setDictName(getString(R.string.list_duty_request));
            topGuides.add(result);
            result = new Dict();
        }
        result.setDictId(RESPONSE_ID);
        result.setDictName(getString(R.string.list_duty_response));
        topGuides.add(result);
        return topGuides;
    }

    @Override
    protected List<Dict> getBottomGuide() {
        // null is returned, so no bottom tabs are supplied and bottomDict carries no choice.
        return null;
    }

    @Override
    protected int getTopInitPos() {
        return 0;
    }

    @Override
    protected int getBottomInitPos() {
        return 0;
    }

    @Override
    protected ListAbsAdapter<Duty> onRequestAdapter(Dict topDict, Dict bottomDict) {
        // Only REQUEST_ID maps to the request adapter; any other top id gets the response adapter.
        if(topDict.getDictId() == REQUEST_ID){
            return new ListDutyRequestAdapter(this, this);
        }else{
            return new ListDutyResponseAdapter(this, this);
        }
    }
}
