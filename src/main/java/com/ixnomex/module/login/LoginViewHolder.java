/*
 * Binds the login screen's widgets from the hosting activity once, in the constructor, and wires
 * their shared behaviour. The clear icons empty the phone and account fields, and the account
 * clear icon shows only while that field has text. The main button is enabled only when the code
 * field holds exactly six characters, and the agreement links open an article screen. hideAllView
 * collapses the listed sections so a caller can reveal only those one login step needs. A nested
 * adapter lists account user entries with single selection by position, and setupRecyclerView
 * attaches it to the list found in the constructor.
 */
package com.ixnomex.module.login;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.view.ArticleAty;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.utils.DisplayUtil;
import com.ixnomex.utils.ResourceUtil;

import java.util.List;

/**
 * Holds direct references to every login widget, so callers toggle visibility and read input
 * through these fields instead of repeated lookups.
 */
class LoginViewHolder{
    TextView title;
    TextView subTitle;

    RelativeLayout mobilePhoneHolder;
    EditText mobilePhone;
    ImageView clearMobilePhone;
    TextView unregisterHint;

    View marginView;

    RelativeLayout accountHolder;
    EditText account;
    ImageView clearAccount;

    LinearLayout passwordHolder;
    EditText password;

    LinearLayout passwordCheckHolder;
    EditText passwordCheck;

    RelativeLayout mobileCodeSentHolder;
    TextView mobileCodeSent;
    RelativeLayout mobileCodeHolder;
    EditText mobileCode;
    TextView mobileCodeCount;

    RecyclerView recyclerView;
    Button button;

    LinearLayout agreementHolder;
    CheckBox agreementCheckbox;
    TextView userProtocol;
    TextView userPrivacy;

    /**
     * The activity supplies both the view lookups and the context for starting the agreement
     * screens; it must outlive this holder.
     */
    protected BaseActivity activity;


    /**
     * Every lookup goes through activity.findViewById, so the activity's content view must already
     * be set, or each field would be null.
     */
    public LoginViewHolder(BaseActivity activity){
        this.activity = activity;

        title = activity.findViewById(R.id.title);
        subTitle = activity.findViewById(R.id.sub_title);

        mobilePhoneHolder = activity.findViewById(R.id.mobile_phone_holder);
        mobilePhone = activity.findViewById(R.id.mobile_phone);
        clearMobilePhone = activity.findViewById(R.id.clear_mobile_phone);
        unregisterHint = activity.findViewById(R.id.unregister_hint);

        marginView = activity.findViewById(R.id.margin_view);

        accountHolder = activity.findViewById(R.id.account_holder);
        account = activity.findViewById(R.id.account);
        clearAccount = activity.findViewById(R.id.clear_account);

        passwordHolder = activity.findViewById(R.id.password_holder);
        password = activity.findViewById(R.id.password);

        passwordCheckHolder = activity.findViewById(R.id.password_check_holder);
        passwordCheck = activity.findViewById(R.id.password_check);

        mobileCodeSentHolder = activity.findViewById(R.id.mobile_code_sent_holder);
        mobileCodeSent = activity.findViewById(R.id.mobile_code_sent);

        mobileCodeHolder = activity.findViewById(R.id.mobile_code_holder);
        mobileCode = activity.findViewById(R.id.mobile_code);
        mobileCodeCount = activity.findViewById(R.id.mobile_code_count);

        recyclerView = activity.findViewById(R.id.user_recycler);
        button = activity.findViewById(R.id.button);

        agreementHolder = activity.findViewById(R.id.agreement_holder);
        agreementCheckbox = activity.findViewById(R.id.agreement_checkbox);
        userProtocol = activity.findViewById(R.id.user_protocol);
        userPrivacy = activity.findViewById(R.id.user_privacy);

        // Runs last because the listeners use fields assigned above.
        setupEvent();
    }

    private void setupEvent(){
        clearMobilePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text still fires any text watchers on the field.
                mobilePhone.setText("");
            }
        });
        clearAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account watcher below sees the now-empty text and hides this clear icon
                // again.
                account.setText("");
            }
        });

        mobileCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value =s.toString();

                // Only the length is checked, not the characters. For example, five characters
                // leave the button disabled, a sixth enables it, and a seventh disables it again.
                button.setEnabled(value.length() == 6);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value =s.toString();

                // The icon's visibility tracks the text on each change; before the first edit it
                // keeps whatever state the layout gave it.
                if(TextUtils.isEmpty(value)){
                    clearAccount.setVisibility(View.GONE);
                }else {
                    clearAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Agreement links are wired as part of the same one-time setup.
        clickAgreementLink();
    }


    private void clickAgreementLink(){
        userProtocol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bar title comes from a string resource, while the page address is fixed in
                // code.
                String title = ResourceUtil.getString(R.string.login_user_protocol);
                String url = "http://www.company.example/serviceAgreement.html";
                Intent intent =  new Intent(activity, ArticleAty.class);
                intent.setData(Uri.parse(url));
                intent.putExtra("KEY_BAR_TITLE",title);
                // The same address is passed twice, as the intent's data URI and as a named extra.
                intent.putExtra("INTENT_KEY_NOTICE_URL", url);
                activity.startActivity(intent);
            }
        });

        userPrivacy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the protocol handler above, differing only in the title resource and the
                // page address.
                String title = ResourceUtil.getString(R.string.login_user_privacy);
                String url = "http://www.company.example/privacyPolicy.html";
                Intent intent =  new Intent(activity, ArticleAty.class);
                intent.setData(Uri.parse(url));
                intent.putExtra("KEY_BAR_TITLE",title);
                intent.putExtra("INTENT_KEY_NOTICE_URL", url);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * Shows one row per account user and highlights at most one selected row, tracked by adapter
     * position rather than by item.
     */
    public static class UserInfoAdapter extends BaseQuickAdapter<AccountUserInfo,BaseViewHolder>{

        /**
         * A value of -1 means nothing is selected until a row is clicked or setSelectPosition is
         * called.
         */
        private int selectPosition = -1;
        public UserInfoAdapter(int layoutResId, @Nullable List<AccountUserInfo> data) {
            super(layoutResId, data);

            setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    selectPosition = position;
                    // Rebinds all rows so the previously highlighted row also returns to the
                    // unselected style.
                    notifyDataSetChanged();
                }
            });
        }

        public void setSelectPosition(int selectPosition){
            // Stores the position without refreshing the rows, so a caller must trigger a rebind,
            // for example through notifyWithLimitItemNumb, for it to show.
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        protected void convert(BaseViewHolder helper, AccountUserInfo item) {
            // The second line joins agency and role with a hyphen, so agency "A" and role "B" show
            // as "A-B".
            helper.setText(R.id.name,item.getFullName())
                    .setText(R.id.character,item.getAgencyName() + "-" + item.getRoleName());

            // The selected row gets the blue frame and enabled check icon, and every other row
            // gets the gray ones.
            if(helper.getAdapterPosition() == selectPosition){
                helper.setBackgroundRes(R.id.root,R.drawable.bg_login_rect_blue);
                helper.setBackgroundRes(R.id.check_icon,R.drawable.bg_chk_checked_enable);
            }else {
                helper.setBackgroundRes(R.id.root,R.drawable.bg_login_rect_gray);
                helper.setBackgroundRes(R.id.check_icon,R.drawable.bg_chk_checked_disable);
            }

            // The last-login marker is tied to the first row, whatever the selection.
            helper.setVisible(R.id.last_login_holder,helper.getAdapterPosition() == 0);

        }

        /**
         * 控制最大显示item 个数
         * @param limitItemNumb
         */
        public void notifyWithLimitItemNumb(int limitItemNumb,int itemHeightDp, RecyclerView recyclerView){
            // Caps the list height at limitItemNumb rows. For example, with a limit of 3 and rows
            // of 60dp, two items leave the height as WRAP_CONTENT, while three or more items fix
            // it at three times dp2px(60) pixels, and the rest scroll.
            ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if(getData().size() < limitItemNumb){
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }else{
                // Each row is converted to pixels first and then multiplied, so the rows are
                // assumed to have equal heights.
                layoutParams.height = DisplayUtil.dp2px(itemHeightDp) * limitItemNumb;
            }
            recyclerView.setLayoutParams(layoutParams);
            // Also refreshes the rows, which applies any position given to setSelectPosition.
            notifyDataSetChanged();
        }
    }


    public void setupRecyclerView(UserInfoAdapter userInfoAdapter){

        // Declares fixed size to the RecyclerView; height changes come only through
        // notifyWithLimitItemNumb's layout params.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Turns off the adapter's load-more behaviour, since the list is given in full.
        userInfoAdapter.setEnableLoadMore(false);

        recyclerView.setAdapter(userInfoAdapter);

    }


    /**
     * Only section containers, titles, list and button are hidden, so inner widgets such as the
     * clear icons keep their own state for when their section is shown again.
     */
    protected void hideAllView(){
        title.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        mobilePhoneHolder.setVisibility(View.GONE);
        unregisterHint.setVisibility(View.GONE);
        marginView.setVisibility(View.GONE);
        accountHolder.setVisibility(View.GONE);
        passwordHolder.setVisibility(View.GONE);
        passwordCheckHolder.setVisibility(View.GONE);
        mobileCodeSentHolder.setVisibility(View.GONE);
        mobileCodeHolder.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        agreementHolder.setVisibility(View.GONE);
    }
}
