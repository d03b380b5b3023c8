/*
 * Base list for picking items to add, where some rows may be locked by a list of items already
 * selected elsewhere. Subclasses supply the icon, the name, optional property text, click handling
 * and isExternalSelectModel, which returns one of the three SELECT_ constants for an item. That
 * result gates auto-selection and, in the ViewHolder, decides whether the checkbox can change and
 * what it shows. In selection mode each row's icon is swapped for the checkbox.
 */
package com.ixnomex.baseifire.view.adapter.plan;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.adapter.ListAbsSelectAdapter;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.List;

public abstract class ListAbsAddAdapter<T> extends ListAbsSelectAdapter<T>{

    public static int SELECT_ENABLE = 0;                                //项目可选状态
    public static int SELECT_ADD_NOT_ENABLE = 1;                        //添加后即不可选
    public static int SELECT_DEL_NOT_ENABLE = 2;                        //删除后即不可选

    protected boolean mEnableProperty = false;                          //是否允许显示属性
    protected List<T> mExtenalSelectedModel;                            //外部已选择列表

    public ListAbsAddAdapter(Context context, OnLoadDataListener onLoadDataListener){
        super(context, onLoadDataListener);

    }

    public void setProperty(boolean isEnable){
        mEnableProperty = isEnable;
    }

    /**
     * The first call keeps the given list object itself, and later calls append into it, so that
     * caller's list grows too. On later calls, null or empty lists add nothing.
     */
    public void addExternalSelectedModel(List<T> eList){
        if(mExtenalSelectedModel == null){
            mExtenalSelectedModel = eList;
        }
        else{
            if(eList != null && !eList.isEmpty()){
                for(T m : eList){
                    mExtenalSelectedModel.add(m);
                }
            }
        }
    }

    /**
     * Replaces the reference outright; unlike addExternalSelectedModel, nothing is merged.
     */
    public void setExternalSelectedModel(List<T> eList){
        mExtenalSelectedModel = eList;
    }

    public List<T> getEernalSelectedModel(){
        return mExtenalSelectedModel;
    }

    @Override
    protected void autoSelectData(T t){
        if(isExternalSelectModel(t) == SELECT_ENABLE){
            super.autoSelectData(t);
        }
    }

    @Override
    protected View onGetItemView() {
        return View.inflate(mContext, R.layout.item_plan_com_select, null);
    }

    @Override
    protected AbsViewHolder onGetViewHolder() {
        return new ViewHolder();
    }

    protected int getBackground(){
        return mContext.getResources().getColor(R.color.translucent);
    }

    protected int getSelectIcon(){
        return R.drawable.selector_checkbox_select;
    }

    protected abstract int getModelIcon(T m);

    protected abstract String getName(T m);

    protected String getProperty(T m){
        return null;
    }

    protected abstract void getOnItemClick(T m, DtlAbsTransferAty.OnDtlDataChangeListener<T> listener);

    protected abstract int isExternalSelectModel(T m);

    protected class ViewHolder extends AbsSelectViewHolder {
        ImageView commentIcon;                          //常用图标
        ImageView selection;                            //选择
        TextView name;
        TextView property;

        protected void initView(View view){
            commentIcon = (ImageView) view.findViewById(R.id.iv_plan_icon);
            selection = (ImageView) view.findViewById(R.id.iv_plan_selection);
            property = (TextView) view.findViewById(R.id.tv_plan_select_property);
            name = (TextView) view.findViewById(R.id.tv_plan_select_name);
            // Starts blank, so rows without property display show no text.
            property.setText(null);
            view.setBackgroundColor(getBackground());
            selection.setImageResource(getSelectIcon());
        }

        @Override
        protected void updateView(T m) {
            commentIcon.setBackgroundResource(getModelIcon(m));
            name.setText(getName(m));
            // When property display is off, the text is never set and stays as cleared in
            // initView.
            if(mEnableProperty) property.setText(getProperty(m));

            int res = isExternalSelectModel(m);
            // Locked after adding means shown ticked and unchangeable; SELECT_DEL_NOT_ENABLE means
            // unticked and locked; otherwise only enablement is reset, and the selected state is
            // left as it was.
            if(res == SELECT_ADD_NOT_ENABLE) {
                selection.setEnabled(false);
                selection.setSelected(true);
            }
            else if(res == SELECT_DEL_NOT_ENABLE){
                selection.setEnabled(false);
                selection.setSelected(false);
            }
            else{
                selection.setEnabled(true);
            }
        }

        @Override
        public void onSelectionEnable(boolean existSelect){
            commentIcon.setVisibility(existSelect ? View.GONE : View.VISIBLE);
            selection.setVisibility(existSelect ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onItemClick(View v){
            // Passes this holder as the change listener to the subclass's click handling.
            getOnItemClick(mData, this);
        }

        @Override
        protected boolean onItemSelect(boolean isSelect){
            // Returns false for a locked row, so the caller knows the selection did not change.
            if(selection.isEnabled()) selection.setSelected(isSelect);
            return selection.isEnabled();
        }
    }
}
