/*
 * Builds a titled single-choice grid from a list of Dict entries, showing their names, checking
 * one item up front and reporting the tapped Dict to a listener. The item checked at first is the
 * last entry whose name equals selectName. If selectName is empty or matches nothing, index 0 is
 * checked. There is no presenter, so the ElementBase lifecycle calls do nothing here.
 */
package com.ixnomex.baseifire.view.element;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.IPresenter;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏: 标题和一组可选项(按列排布), 选中一项时通知监听者; selectName 为起初选中的项, 空时选第一项
 */
public class ElementSearchScreen extends ElementBase {
    private GridView mGrid;
    private List<Dict> mChoices;
    private ListAbsAty.OnChooseChangeListener mListener;

    public ElementSearchScreen(Context context, int layoutId, OnLoadDataListener listener, String title, String selectName,
                               ListAbsAty.OnChooseChangeListener chooseListener, List<Dict> choices) {
        super(context, layoutId, listener);
        mChoices = choices;
        mListener = chooseListener;
        ((TextView) mElement.findViewById(R.id.text_search_title)).setText(title);
        mGrid = (GridView) mElement.findViewById(R.id.grid_search_screen);
        mGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // names runs parallel to choices, so a grid position indexes straight into mChoices.
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < choices.size(); i++) {
            names.add(choices.get(i).getDictName());
            // Later matches overwrite earlier ones; for example, names A, B, B with selectName B
            // checks index 2.
            if (!TextUtils.isEmpty(selectName) && selectName.equals(choices.get(i).getDictName())) {
                selected = i;
            }
        }
        mGrid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_activated_1, names));
        // An empty list has no index 0 to check, so nothing is checked.
        if (!choices.isEmpty()) {
            mGrid.setItemChecked(selected, true);
        }
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item checked before the listener is told about it.
                mGrid.setItemChecked(position, true);
                if (mListener != null) {
                    mListener.onChange(mChoices.get(position));
                }
            }
        });
    }

    public void setColumns(int columns) {
        mGrid.setNumColumns(columns);
    }

    @Override
    public IPresenter getPresenter() {
        return null;
    }
}
