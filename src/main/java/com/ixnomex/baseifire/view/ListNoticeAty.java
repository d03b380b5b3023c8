/*
 * Shows one category of notices using the multi-tab base with a single top tab and no bottom tabs.
 * getTopGuide picks that tab from getTopInitPos, the title is taken from it, and the tab row is
 * hidden. onRequestAdapter builds a ListNoticeAdapter for the chosen tab's id.
 */
package com.ixnomex.baseifire.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.adapter.ListAbsAdapter;
import com.ixnomex.baseifire.view.adapter.ListNoticeAdapter;
import com.ixnomex.commom.pulltorefresh.ListViewExt;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ListNoticeAty extends ListMultiAbsAty<Notice> {

    private int topKey ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getTopGuide builds a new one-item list on each call, so the title always matches the tab
        // the base class uses.
        setTitle(getTopGuide().get(0).getDictName());
        mTopGuideLiner.setVisibility(View.GONE);
    }

    @Override
    protected void onListViewPrepare(ListViewExt listView) {
        super.onListViewPrepare(listView);
        listView.setDivider(new ColorDrawable(0xffdddddd));
        listView.setDividerHeight(DisplayUtil.dip2px(1));
        listView.setPadding(0, 0, 0, 0);
    }

    @Override
    protected List<Dict> getTopGuide() {
        ArrayList<Dict> magTypeList = new ArrayList<>();
        Dict all = new Dict();
        // An initial position of 0 gives tab id 1 with the document title; any other position
        // gives tab id 3 with the fire-knowledge title.
        if(getTopInitPos() == 0) {
            all.setDictId(1);
            all.setDictName(getString(R.string.education_document));
        }else{
            all.setDictId(3);
            all.setDictName(getString(R.string.education_fire_knowledge));
        }
        magTypeList.add(all);

        return magTypeList;
    }

    @Override
    protected ListAbsAdapter<Notice> onRequestAdapter(Dict topDict,
                                                         Dict bottomDict) {
        // Only the top tab's id reaches the adapter; bottomDict is ignored, and getBottomGuide
        // returns null.
        return new ListNoticeAdapter(this, this, topDict.getDictId());
    }

    @Override
    protected List<Dict> getBottomGuide() {
        return null;
    }
}
