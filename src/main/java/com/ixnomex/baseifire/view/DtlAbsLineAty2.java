/*
 * Builds a detail screen from rows described in an XML resource named after the concrete class.
 * onCreateUI loads the configs and generates one DetailView per config, plus repeats, into the
 * body layout, with a custom area below for subclass content. updateUI fills every row from a
 * model and collectInfo writes the rows back into it. Saving uploads the model only in add mode,
 * when forced, or when a row changed; otherwise only the custom content is saved. Protected hooks
 * let subclasses filter, enable, repeat, validate and extend rows, and the setters address rows by
 * field name.
 */
package com.ixnomex.baseifire.view;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnomex.baseifire.R;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行显示的详情界面: 每行(DetailView)由配置 res/xml/detail_<界面类名小写>.xml 的一个 item 描述
 * (field 模型属性, name 名称, hint, inputType, icon 2 电话/4 清空/8 关联界面/16 重复行, click 选择, editable (false: 只在添加时可填), relate)
 */
public abstract class DtlAbsLineAty2<T extends BaseModel> extends DtlAbsAty<T> implements DetailView.OnDetailViewListener {

    /**
     * Row configs in file order, read once in onCreateUI.
     */
    protected List<DetailView.DetailConfig> mConfigs;
    /**
     * Rows currently shown; generateViews clears and rebuilds this list.
     */
    protected List<DetailView> mDetailViews = new ArrayList<>();
    private LinearLayout mBodyLayout;
    private LinearLayout mCustomLayout;
    //删除了重复行等不在行内容中的改动
    private boolean isForceSave = false;

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        setContentView(R.layout.aty_detail);
        mBodyLayout = (LinearLayout) findViewById(R.id.detail_body);
        mCustomLayout = (LinearLayout) findViewById(R.id.detail_custom);
        mConfigs = loadConfigs();
        generateViews(mEditModel);
    }

    //读取本界面的行配置
    private List<DetailView.DetailConfig> loadConfigs() {
        List<DetailView.DetailConfig> configs = new ArrayList<>();
        // A class named DemoAty, for example, reads res/xml/detail_demoaty.xml.
        String name = "detail_" + getClass().getSimpleName().toLowerCase();
        int resId = getResources().getIdentifier(name, "xml", getPackageName());
        // No such resource gives an empty list, so the screen shows no rows.
        if (resId == 0) {
            LogUtil.loge("no detail config " + name);
            return configs;
        }
        XmlResourceParser parser = getResources().getXml(resId);
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                // Only item tags become rows; missing attributes default to icon 0, click false
                // and editable true.
                if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    DetailView.DetailConfig config = new DetailView.DetailConfig();
                    config.field = parser.getAttributeValue(null, "field");
                    config.name = text(parser, "name");
                    config.hint = text(parser, "hint");
                    config.inputType = parser.getAttributeValue(null, "inputType");
                    config.icon = parser.getAttributeIntValue(null, "icon", 0);
                    config.click = parser.getAttributeBooleanValue(null, "click", false);
                    config.editable = parser.getAttributeBooleanValue(null, "editable", true);
                    config.relate = parser.getAttributeValue(null, "relate");
                    configs.add(config);
                }
                event = parser.next();
            }
        } catch (Exception e) {
            LogUtil.loge("detail config err " + name + " " + e);
        } finally {
            parser.close();
        }
        return configs;
    }

    //文字可直接写或引用字符串资源(@string/xxx)
    private String text(XmlResourceParser parser, String attr) {
        // A resource reference takes priority; otherwise the literal attribute value is used, or
        // null if the attribute is absent.
        int id = parser.getAttributeResourceValue(null, attr, 0);
        return id != 0 ? getString(id) : parser.getAttributeValue(null, attr);
    }

    private void generateViews(T model) {
        mBodyLayout.removeAllViews();
        mDetailViews.clear();
        // Rows are editable only with modify permission or in add mode, and onConfigEnable can
        // narrow this further per row.
        boolean modify = hasModifyPermission() || isAddMode;
        for (DetailView.DetailConfig config : mConfigs) {
            if (!onConfigShow(isAddMode, model, config)) {
                continue;
            }
            boolean enable = modify && onConfigEnable(modify, model, config);
            int repeat = onConfigRepeat(enable, model, config);
            // i starts at -1, so each config gives one main row plus repeat extra rows; for
            // example, repeat 2 creates rows -1, 0 and 1.
            for (int i = -1; i < repeat; i++) {
                DetailView view = new DetailView(this, config, i, this);
                view.setEnable(enable);
                onSetListeners(view);
                mDetailViews.add(view);
                mBodyLayout.addView(view.getView());
            }
        }
        // The custom area is rebuilt along with the rows.
        mCustomLayout.removeAllViews();
        onCustomDetail(mCustomLayout, model);
    }

    @Override
    protected void updateUI(T model) {
        for (DetailView view : mDetailViews) {
            view.fillContent(model);
        }
        onCustomDetail(mCustomLayout, model);
    }

    @Override
    protected boolean collectInfo(T model, boolean isSaveInstanceState) {
        for (DetailView view : mDetailViews) {
            // Hidden rows and rows excluded by needCollect are not written into the model.
            if (!view.isVisible() || !needCollect(view)) {
                continue;
            }
            view.collectContent(model, true, false);
            // A failed check stops collection only for a real save; when saving instance state,
            // every row is collected regardless.
            if (!onCollectItem(view, model, isSaveInstanceState) && !isSaveInstanceState) {
                return false;
            }
        }
        // Saving instance state always reports success; otherwise the custom part decides the
        // result.
        return collectCustomInfo(model, isSaveInstanceState) || isSaveInstanceState;
    }

    @Override
    protected boolean onFindModelCache(T model) {
        return onFindModelCache(model, mConfigs);
    }

    /**
     * 有行被修改(或 requestSave(true))时才上传模型, 否则只保存自定义部分(如照片)
     */
    @Override
    protected void upload2Server(T model) {
        // Example: editing an existing item where only a photo changed. No row changed, so only
        // onSaveCustomInfo runs, and if it starts no save the save button is hidden.
        if (isAddMode || isForceSave || isAnyChanged()) {
            super.upload2Server(model);
        } else if (!onSaveCustomInfo(model)) {
            requestHideRightButton();
        }
    }

    private boolean isAnyChanged() {
        for (DetailView view : mDetailViews) {
            // A tag set on a row also counts as a change.
            if (view.isChanged() || view.getTag() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onUploadSuccess(T model, Long id) {
        // A successful upload clears the force flag, then content outside the rows, such as
        // photos, is saved.
        isForceSave = false;
        onSaveCustomInfo(model);
        return true;
    }

    /**
     * 重新生成(regenerate 时先收集当前输入)并显示各行
     */
    protected void reLoad(boolean regenerate, DetailView anchor) {
        // Current input is written into the edit model first, so the rebuilt rows keep it.
        if (regenerate) {
            collectInfo(mEditModel, true);
        }
        generateViews(mEditModel);
        updateUI(mEditModel);
        if (regenerate && anchor != null) {
            for (DetailView view : mDetailViews) {
                // Rows are matched by config identity because the rebuilt rows are new view
                // objects.
                if (view.getConfig() == anchor.getConfig()) {
                    view.getView().requestFocus();
                    break;
                }
            }
        }
    }

    protected void requestSave(boolean force) {
        // The flag is sticky: once forced, it stays set until an upload succeeds.
        isForceSave |= force;
        requestSave();
    }

    // ---------------- 按 field 操作行 ----------------
    private DetailView findView(String field) {
        for (DetailView view : mDetailViews) {
            // Returns the first main row for the field and skips repeated rows.
            if (view.getConfig().field.equals(field) && !view.isExtraItem()) {
                return view;
            }
        }
        return null;
    }

    protected void setViewContent(String field, String content) {
        DetailView view = findView(field);
        if (view != null) {
            view.setContent(content, null, false, false);
        }
    }

    protected void setViewContent(String field, String content, Object tag, boolean changed, boolean notify) {
        DetailView view = findView(field);
        if (view != null) {
            view.setContent(content, tag, changed, notify);
        }
    }

    protected void setViewContentHint(String field, String hint) {
        DetailView view = findView(field);
        if (view != null) {
            view.setContentHint(hint);
        }
    }

    protected void setViewVisable(String field, boolean visable) {
        for (DetailView view : mDetailViews) {
            // Unlike findView, this affects every row with the field, repeats included.
            if (view.getConfig().field.equals(field)) {
                view.setVisible(visable);
            }
        }
    }

    protected void setViewEnable(String field, boolean enable) {
        for (DetailView view : mDetailViews) {
            if (view.getConfig().field.equals(field)) {
                view.setEnable(enable);
            }
        }
    }

    // ---------------- 行事件 ----------------
    @Override
    public void onDetailViewContentClick(DetailView view) {

    }

    /**
     * 2 拨打电话; 4 已清空内容
     */
    @Override
    public void onDetailViewIconClick(DetailView view, int icon) {
        if (icon == DetailView.ICON_PHONE) {
            String phone = view.getContent();
            // Dials only when the content is recognised as a phone number.
            if (StringUtil.isPhoneNumber(phone)) {
                CommUtil.callPhoneNumber(this, phone);
            }
        } else if (icon == DetailView.ICON_CLEAN) {
            onDetailViewContentClean(view.getConfig(), mEditModel);
        }
    }

    @Override
    public void onDetailViewContentChanged(DetailView view) {
        // Any edit by someone allowed to modify requests a save; search stays enabled only in add
        // mode.
        if (hasModifyPermission() || isAddMode) {
            setSearchEnable(isAddMode);
            requestSave();
        }
    }

    // ---------------- 子类的钩子 ----------------
    protected boolean onConfigShow(boolean isAddMode, T model, DetailView.DetailConfig config) {
        return true;
    }

    //editable="false" 的行只在添加时可填
    protected boolean onConfigEnable(boolean hasModifyPermission, T model, DetailView.DetailConfig config) {
        // For example, with permission, a row with editable="false" is enabled when adding but
        // disabled when editing.
        return hasModifyPermission && (config.editable || isAddMode);
    }

    /**
     * 该行另外重复的行数
     */
    protected int onConfigRepeat(boolean isEditable, T model, DetailView.DetailConfig config) {
        // 0 means the config shows only its main row.
        return 0;
    }

    protected void onCustomDetail(ViewGroup parent, T model) {

    }

    protected void onSetListeners(DetailView view) {

    }

    protected boolean needCollect(DetailView view) {
        return true;
    }

    /**
     * 一行已收集进模型后的检查, silent(保存界面状态)时结果不影响收集
     */
    protected boolean onCollectItem(DetailView view, T model, boolean silent) {
        return true;
    }

    protected boolean collectCustomInfo(T model, boolean silent) {
        return true;
    }

    /**
     * 保存行以外的内容(如照片), 开始了保存时返回 true
     */
    protected boolean onSaveCustomInfo(T model) {
        return false;
    }

    protected void onDetailViewContentClean(DetailView.DetailConfig config, T model) {

    }

    protected boolean onFindModelCache(T model, List<DetailView.DetailConfig> configs) {
        return false;
    }
}
