/*
 * One name, content and icon row of a detail form, bound by reflection to the model property named
 * in its DetailConfig. setContent or fillContent writes the content, and collectContent reads it
 * back into a model, converting the text to the property's type. Repeat rows instead address one
 * index of the model's list named after the field plus Extra_. Typing sets the changed flag and
 * notifies the OnDetailViewListener, while text set through setContent does not. Clicks on the
 * content or icon go to the listener, and a clean icon empties the row first.
 */
package com.ixnomex.commom;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnomex.baseifire.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 详情中的一行: 名称 + 内容 + 图标
 * 内容与模型的同名属性对应(getXxx/setXxx); 重复行(extraIndex >= 0)对应模型的 xxxExtra_ 列表;
 * 选择得到的对象(tag)按配置的 relate 把它的属性复制到模型
 */
public class DetailView implements View.OnClickListener, TextWatcher {

    /**
     * 图标: 2 拨打电话, 4 清空内容, 8 打开关联界面(交给界面处理), 16 增加/删除重复行
     */
    public static final int ICON_PHONE = 2;
    public static final int ICON_CLEAN = 4;
    public static final int ICON_LINK = 8;
    public static final int ICON_REPEAT = 16;

    /**
     * Settings for one row: field is the model property, icon is a bit set of the ICON_ constants
     * of which only one is shown, and editable is the initial state passed to setEnable.
     */
    public static class DetailConfig {
        public String field;
        public String name;
        public String hint;
        //text, number, decimal, phone, multiline
        public String inputType;
        public int icon;
        //内容点击交给界面处理(选择), 不能直接输入
        public boolean click;
        public boolean editable = true;
        //"模型属性=tag属性,..."
        public String relate;
    }

    public interface OnDetailViewListener {
        void onDetailViewContentClick(DetailView view);

        void onDetailViewIconClick(DetailView view, int icon);

        void onDetailViewContentChanged(DetailView view);
    }

    public interface OnDetailViewTextChangeListener {
        void onTextChange(DetailView view);
    }

    private final DetailConfig mConfig;
    /**
     * Negative for the main row; 0 or more picks an entry in the model's Extra_ list.
     */
    private final int mExtraIndex;
    private final View mView;
    private final TextView mName;
    private final EditText mEdit;
    private final ImageView mIcon;
    private final OnDetailViewListener mListener;
    private OnDetailViewTextChangeListener mTextChangeListener;
    /**
     * Object chosen for this row; collectContent uses it as the source of the relate copies.
     */
    private Object mTag;
    /**
     * True once the user edits the text or a caller passes changed as true; collectContent can
     * skip rows where it is false.
     */
    private boolean isChanged = false;
    /**
     * Set only around setText in setContent, so afterTextChanged can tell text set in code from
     * typing.
     */
    private boolean isSetting = false;
    private boolean isEnable = true;

    public DetailView(Context context, DetailConfig config, int extraIndex, OnDetailViewListener listener) {
        this.mConfig = config;
        this.mExtraIndex = extraIndex;
        this.mListener = listener;
        mView = View.inflate(context, R.layout.item_detail, null);
        mName = (TextView) mView.findViewById(R.id.detail_name);
        mEdit = (EditText) mView.findViewById(R.id.detail_content);
        mIcon = (ImageView) mView.findViewById(R.id.detail_icon);
        // Repeat rows show no name, so extra lines read as continuations of the main row.
        mName.setText(extraIndex < 0 ? config.name : "");
        mEdit.setHint(config.hint);
        mEdit.setInputType(toInputType(config.inputType));
        mEdit.addTextChangedListener(this);
        int icon = iconFlag();
        if (icon != 0) {
            mIcon.setVisibility(View.VISIBLE);
            // A repeat icon shows remove on extra rows and add on the main row; the last branch is
            // reached only for ICON_CLEAN.
            mIcon.setImageResource(icon == ICON_PHONE ? R.mipmap.icon_detail_phone
                    : icon == ICON_REPEAT ? (isExtraItem() ? R.mipmap.icon_detail_remove : R.mipmap.icon_detail_add)
                    : icon == ICON_LINK ? R.mipmap.arrow_item_right : R.mipmap.icon_edit_clean);
            mIcon.setOnClickListener(this);
        } else {
            mIcon.setVisibility(View.GONE);
        }
        setEnable(config.editable);
    }

    private int iconFlag() {
        // Picks one icon by priority: repeat, phone, link, clean. For example, icon 12 (clean and
        // link) gives ICON_LINK, and icon 1 gives 0, so no icon.
        if ((mConfig.icon & ICON_REPEAT) != 0) {
            return ICON_REPEAT;
        }
        if ((mConfig.icon & ICON_PHONE) != 0) {
            return ICON_PHONE;
        }
        if ((mConfig.icon & ICON_LINK) != 0) {
            return ICON_LINK;
        }
        return mConfig.icon & ICON_CLEAN;
    }

    private static int toInputType(String type) {
        if ("number".equals(type)) {
            // Null or unknown type names fall back to plain text; number and decimal both allow a
            // sign.
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
        } else if ("decimal".equals(type)) {
            return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        } else if ("phone".equals(type)) {
            return InputType.TYPE_CLASS_PHONE;
        } else if ("multiline".equals(type)) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        return InputType.TYPE_CLASS_TEXT;
    }

    public DetailConfig getConfig() {
        return mConfig;
    }

    public View getView() {
        return mView;
    }

    public EditText getEdit() {
        return mEdit;
    }

    public boolean isExtraItem() {
        return mExtraIndex >= 0;
    }

    public int getExtraIndex() {
        return mExtraIndex;
    }

    public boolean isChanged() {
        return isChanged;
    }

    public String getContent() {
        return mEdit.getText().toString().trim();
    }

    public Object getTag() {
        return mTag;
    }

    public void setTextChangeListener(OnDetailViewTextChangeListener listener) {
        this.mTextChangeListener = listener;
    }

    /**
     * 配置为 click 的行点击交给界面处理: 打开别的界面的行总可点击, 选值的行 (有 relate) 可编辑时才可点击;
     * 其它行可编辑时可输入, 不可编辑时只显示
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
        // An editable click row can be tapped but not typed in. A disabled click row stays
        // clickable only if relate is empty. A disabled plain row can neither be typed in nor
        // clicked.
        boolean input = enable && !mConfig.click;
        boolean click = mConfig.click && (enable || TextUtils.isEmpty(mConfig.relate));
        mEdit.setFocusable(input);
        mEdit.setFocusableInTouchMode(input);
        mEdit.setCursorVisible(input);
        mEdit.setOnClickListener(click ? this : null);
        mEdit.setClickable(click);
        // Phone and link icons keep the visibility set in the constructor; repeat and clean icons
        // hide while the row is disabled.
        if (iconFlag() != ICON_PHONE && iconFlag() != ICON_LINK) {
            mIcon.setVisibility(enable && iconFlag() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setVisible(boolean visible) {
        mView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return mView.getVisibility() == View.VISIBLE;
    }

    public void setContentHint(String hint) {
        mEdit.setHint(hint);
    }

    /**
     * @param changed 作为用户的修改
     * @param notify  通知界面内容已变(显示保存)
     */
    public void setContent(String text, Object tag, boolean changed, boolean notify) {
        isSetting = true;
        // isSetting brackets setText so the watcher does not count it as typing; the tag is stored
        // only afterwards, so a text change listener still sees the old tag.
        mEdit.setText(text == null ? "" : text);
        isSetting = false;
        mTag = tag;
        // The caller, not the watcher, decides whether this text counts as a change.
        isChanged = changed;
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * 以模型中对应属性的值为内容, 模型作为 tag
     */
    public void setContent(Object model, boolean changed, boolean notify) {
        String text;
        if (isExtraItem()) {
            List<?> extras = getExtraList(model, false);
            // An index past the end of the list or a null entry shows an empty row; for example,
            // index 2 in a list of size 2 shows nothing.
            text = extras != null && mExtraIndex < extras.size() && extras.get(mExtraIndex) != null
                    ? String.valueOf(extras.get(mExtraIndex)) : "";
        } else {
            text = getContentOfModel(model, mConfig.field);
        }
        setContent(text, model, changed, notify);
    }

    public void setContent(Object model) {
        // Counts as a user change and notifies, unlike fillContent.
        setContent(model, true, true);
    }

    /**
     * 显示模型中的值(未修改, 无 tag)
     */
    public void fillContent(Object model) {
        setContent(model, false, false);
        // setContent set the tag to the model, so it is cleared here; collectContent then copies
        // no relate values until another tag is set.
        mTag = null;
    }

    /**
     * 把内容写进模型(重复行写进 xxxExtra_ 列表)
     *
     * @param withTag     同时按 relate 复制 tag 的属性
     * @param onlyChanged 未修改时不写
     */
    public boolean collectContent(Object model, boolean withTag, boolean onlyChanged) {
        // A null model, or an unchanged row when onlyChanged is set, returns false and writes
        // nothing.
        if (model == null || (onlyChanged && !isChanged)) {
            return false;
        }
        String content = getContent();
        if (isExtraItem()) {
            List<Object> extras = (List<Object>) getExtraList(model, true);
            if (extras == null) {
                return false;
            }
            // Pads with empty strings up to the index; for example, a list of size 1 with index 3
            // gets blanks at 1 and 2 before index 3 is set.
            while (extras.size() <= mExtraIndex) {
                extras.add("");
            }
            extras.set(mExtraIndex, content);
        } else {
            setValue(model, mConfig.field, content);
        }
        if (withTag && mTag != null && !TextUtils.isEmpty(mConfig.relate)) {
            // Relate pairs are target=source, and a pair without = copies the same-named property.
            // For example, "agencyId=id, address" copies tag.id into agencyId and tag.address into
            // address.
            for (String pair : mConfig.relate.split(",")) {
                String[] kv = pair.trim().split("=");
                String target = kv[0].trim();
                String source = kv.length > 1 ? kv[1].trim() : target;
                // Values pass through text: the tag's property becomes a string, then setValue
                // converts it to the model property's type.
                setValue(model, target, getContentOfModel(mTag, source));
            }
        }
        return true;
    }

    /**
     * 读模型属性 field 的值(字符串), 没有时为空串
     */
    public String getContentOfModel(Object model, String field) {
        Object value = invokeGetter(model, field);
        return value == null ? "" : String.valueOf(value);
    }

    private List<?> getExtraList(Object model, boolean create) {
        // For field phone this looks for getPhoneExtra_, isPhoneExtra_ or a field named
        // phoneExtra_.
        String field = mConfig.field + "Extra_";
        Object value = invokeGetter(model, field);
        if (value == null && create) {
            value = new ArrayList<>();
            if (!setList(model, field, value)) {
                return null;
            }
        }
        // A value that is not a List gives null, as does a failed creation.
        return value instanceof List ? (List<?>) value : null;
    }

    //经 setter, 没有时直接写同名字段
    private static boolean setList(Object model, String field, Object list) {
        try {
            // A setter is preferred over writing the field directly; any reflection failure
            // returns false.
            Method setter = findSetter(model, field);
            if (setter != null) {
                setter.invoke(model, list);
                return true;
            }
            java.lang.reflect.Field target = findField(model, field);
            if (target != null) {
                target.set(model, list);
                return true;
            }
        } catch (Exception e) {
            // 无法写入
        }
        return false;
    }

    private static String upper(String field) {
        // Only the first letter changes: agencyName becomes AgencyName, as in getAgencyName.
        return Character.toUpperCase(field.charAt(0)) + field.substring(1);
    }

    private static Object invokeGetter(Object model, String field) {
        if (model == null || TextUtils.isEmpty(field)) {
            return null;
        }
        // Tries getX, then isX. Any failure, including an exception thrown inside the getter,
        // moves on to the next lookup.
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = model.getClass().getMethod(prefix + upper(field));
                return method.invoke(model);
            } catch (Exception e) {
                // 试下一个前缀
            }
        }
        // Last resort: a field of that name declared on the class or one of its superclasses.
        java.lang.reflect.Field target = findField(model, field);
        try {
            return target != null ? target.get(model) : null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Method findSetter(Object model, String field) {
        String name = "set" + upper(field);
        for (Method method : model.getClass().getMethods()) {
            // Takes the first public one-parameter method named setX, whatever its parameter type;
            // setValue deals with the type.
            if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
                return method;
            }
        }
        return null;
    }

    /**
     * 按类型把文字写进属性(经 setter, 没有时直接写同名字段)
     */
    private static void setValue(Object model, String field, String text) {
        Method setter = findSetter(model, field);
        java.lang.reflect.Field target = null;
        Class<?> type;
        if (setter != null) {
            type = setter.getParameterTypes()[0];
        } else {
            target = findField(model, field);
            if (target == null) {
                return;
            }
            type = target.getType();
        }
        // Numbers are parsed from the trimmed text, while String properties get the text as
        // passed.
        String value = text == null ? "" : text.trim();
        try {
            Object converted;
            if (type == String.class) {
                converted = text;
            } else if (type == long.class || type == Long.class) {
                // Empty text becomes zero for numeric types; for example, "" writes 0L to a long.
                converted = value.isEmpty() ? 0L : Long.parseLong(value);
            } else if (type == int.class || type == Integer.class) {
                converted = value.isEmpty() ? 0 : Integer.parseInt(value);
            } else if (type == double.class || type == Double.class) {
                converted = value.isEmpty() ? 0d : Double.parseDouble(value);
            } else if (type == float.class || type == Float.class) {
                converted = value.isEmpty() ? 0f : Float.parseFloat(value);
            } else if (type == boolean.class || type == Boolean.class) {
                // True for "true" in any letter case or for "1"; anything else is false.
                converted = Boolean.parseBoolean(value) || "1".equals(value);
            } else {
                return;
            }
            if (setter != null) {
                setter.invoke(model, converted);
            } else {
                target.set(model, converted);
            }
        } catch (Exception e) {
            // 格式不符的内容不写入
        }
    }

    private static java.lang.reflect.Field findField(Object model, String field) {
        // Walks up the superclass chain so inherited private fields are found; the first
        // declaration found wins.
        for (Class<?> cls = model.getClass(); cls != null; cls = cls.getSuperclass()) {
            try {
                java.lang.reflect.Field f = cls.getDeclaredField(field);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // 找父类
            }
        }
        return null;
    }

    private void notifyChanged() {
        if (mListener != null) {
            mListener.onDetailViewContentChanged(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing, including the clean icon.
        if (mListener == null) {
            return;
        }
        if (v == mIcon) {
            int icon = iconFlag();
            // A clean icon empties the text and tag and marks the row changed before the listener
            // hears of the click.
            if (icon == ICON_CLEAN) {
                setContent("", null, true, true);
            }
            mListener.onDetailViewIconClick(this, icon);
        } else if (v == mEdit) {
            mListener.onDetailViewContentClick(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only typing marks the row changed and notifies; the text change listener runs for every
        // change, including setContent.
        if (!isSetting) {
            isChanged = true;
            notifyChanged();
        }
        if (mTextChangeListener != null) {
            mTextChangeListener.onTextChange(this);
        }
    }
}
