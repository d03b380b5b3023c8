/*
 * Holds the app's single login session. startSession logs in through ApiImpl and copies the
 * returned Session into a SessionInfo, which the static permission and dictionary helpers then
 * read. ApiImpl gets an OnSessionHolder from this class, through which it asks for the
 * certificate, checks login state and triggers a silent re-login with the stored account and
 * password. SessionInfo is Parcelable, so an Activity can save it into a Bundle and restore it
 * after recreation. isLogin needs both a SessionInfo and a cleared hasLogout flag, which a
 * successful login clears and the registered logout listener sets again.
 */
package com.ixnomex.baseifire.presenter;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixnomex.baseifire.Constant;
import com.ixnomex.baseifire.CrashHandler;
import com.ixnomex.baseifire.api.ApiImpl;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.view.SetAty;
import com.ixnomex.baseifire.view.element.ElementSet;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * session代理类-
 */
public final class SessionProxy {

    /**
     * Lazily created; getInstance is synchronized so concurrent first calls share one instance.
     */
    private static SessionProxy mIns = null;

    public static synchronized SessionProxy getInstance() {
        if (mIns == null) {
            mIns = new SessionProxy();
        }
        return mIns;
    }

    private final static String KEY_DICTIONARY_VERSION = "KEY_DICTIONARY_VERSION";
    private final static String KEY_SAVE_SESSION = "KEY_SAVE_SESSION";

    /**
     * Snapshot of the logged-in user, permissions, certificate and data dictionary. The Parcel
     * constructor must read fields in exactly the order writeToParcel writes them, so a new field
     * has to go into both at the same position.
     */
    public static class SessionInfo implements Parcelable {

        /**
         * session绑定的用户账户-
         */
        private String userAccount;
        /*==============base info=======*/
        private String password;//登陆密码，用来快速登陆
        private long userId;//用户Id
        private String userName;//用户名称
        private long gridId;//所属网格Id
        private String gridName;//所属网格名称
        private String signature;//用户签名
        private long userType;//用户类型
        private String userTypeName;

        private String mobile;//手机号
        private int isLeafAgency;//是否是叶子单位
        private int isEnterprise;//是否是企业版
        /*==============permission=======*/
        private long permission;//权限
        private String permissionStr;
        /**
         * Parsed form of permissionStr, one long per comma-separated group. It is not written to
         * the Parcel, and getPermission and hasStrPermission rebuild it on demand.
         */
        private long[] permissionLong;
        /*==============agency info=======*/
        private long agencyId;//所属单位Id
        private String agencyName;//所属单位
        /*==============setting info=======*/
        private long refreshFrequency;//刷新频率
        /*==============dict value=======*/
        private String certification = "raw_cert";
        /**
         * 数据字典版本-
         */
        private long dictVersion;
        private DictValue dictValue;


        private SessionInfo() {
        }

        private SessionInfo(Parcel in) {
            userAccount = in.readString();
            password = in.readString();
            userId = in.readLong();
            userName = in.readString();
            gridId = in.readLong();
            gridName = in.readString();
            signature = in.readString();
            userType = in.readLong();
            userTypeName = in.readString();
            agencyId = in.readLong();
            agencyName = in.readString();
            mobile = in.readString();
            isLeafAgency = in.readInt();
            isEnterprise = in.readInt();
            permission = in.readLong();
            refreshFrequency = in.readLong();
            certification = in.readString();
            dictVersion = in.readLong();
            permissionStr = in.readString();

            // 按声明顺序读回数据字典中的 long 字段
            dictValue = new DictValue();
            // Only fields whose type name is exactly "long" are read, so boxed Long and every
            // other field type are skipped. Both this loop and writeToParcel iterate
            // getDeclaredFields of DictValue, so each must pick the same fields in the same order.
            // A dictValue that was null when written comes back as a new DictValue with all long
            // fields zero.
            Field[] fields = dictValue.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Class cls = fields[i].getType();
                String value = cls.getName();
                if ("long".equalsIgnoreCase(value)) {
                    try {
                        fields[i].setAccessible(true);
                        Long result = in.readLong();
                        fields[i].setLong(dictValue, result);
                        LogUtil.logi("SessionProxy.readParcel " + fields[i].getName());
                    } catch (Exception e) {
                        LogUtil.loge("SessionProxy.readParcel Exception");
                        e.printStackTrace();
                    }
                }
            }
        }

        public static final Creator<SessionInfo> CREATOR = new Creator<SessionInfo>() {
            @Override
            public SessionInfo createFromParcel(Parcel in) {
                return new SessionInfo(in);
            }

            @Override
            public SessionInfo[] newArray(int size) {
                return new SessionInfo[size];
            }
        };

        /**
         * Copies a server Session into this snapshot. A null session changes nothing. A null user
         * leaves the user fields at their previous values, while permissions, certificate and
         * dictionary are still replaced.
         */
        private void setInfo(Session session) {
            if (session != null) {
                User userInfo = session.getUser();
                if (userInfo != null) {
                    this.userAccount = userInfo.getUserAccount();
                    this.password = userInfo.getPassword();
                    this.userId = userInfo.getUserId();
                    this.userName = userInfo.getName();
                    this.gridId = userInfo.getGridId();
                    this.gridName = userInfo.getGridName();
                    this.signature = userInfo.getSignature();
                    this.userType = userInfo.getUserType();
                    this.userTypeName = userInfo.getUserTypeName();
                    this.agencyId = userInfo.getAgencyId();
                    this.agencyName = userInfo.getAgencyName();
                    this.mobile = userInfo.getMobile();
                    this.isLeafAgency = userInfo.getIsLeafAgency();
                    this.isEnterprise = userInfo.getIsEnterprise();
                }
                this.permission = session.getPermission();
                this.refreshFrequency = session.getRefresh();
                this.certification = session.getCertificate();
                this.dictVersion = session.getDictVersion();
                this.dictValue = session.getDictValue();
                permissionStr = session.getPermissionStr();
                // Groups are parsed only when the string has a comma. "7,3,0,1" gives [7, 3, 0,
                // 1], while a single value such as "7" leaves permissionLong null, so every group
                // then reads as 0. An element that fails to parse stays 0.
                if (permissionStr != null && permissionStr.contains(",")) {
                    String[] perStr = permissionStr.split(",");
                    permissionLong = new long[perStr.length];
                    for (int i = 0; i < perStr.length; i++) {
                        try {
                            permissionLong[i] = Long.parseLong(perStr[i]);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    permissionLong = null;
                }
            }
        }

        public long getUserId() {
            return userId;
        }

        public long getUserType() {
            return userType;
        }

        public long getAgencyId() {
            return agencyId;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getAgencyName() {
            return agencyName;
        }

        public long getGridId() {
            return gridId;
        }

        public String getGridName() {
            return gridName;
        }

        public long getPermission() {
            return permission;
        }

        public long getRefreshFrequency() {
            return refreshFrequency;
        }

        public String getCertification() {
            return certification;
        }

        public long getDictVersion() {
            return dictVersion;
        }

        public DictValue getDictValue() {
            return dictValue;
        }

        public String getUserName() {
            return userName;
        }

        public String getSignature() {
            return signature;
        }

        public String getUserTypeName() {
            return userTypeName;
        }

        public String getMobile() {
            return mobile;
        }

        public int getIsEnterprise() {
            return isEnterprise;
        }

        /**
         * Returns permission group index. If permissionLong has not been built, for example after
         * a Parcel round trip, permissionStr is parsed first. An index at or past the number of
         * groups gives 0.
         */
        public long getPermission(int index) {
            if (permissionLong == null && permissionStr != null && permissionStr.contains(",")) {
                String[] perStr = permissionStr.split(",");
                permissionLong = new long[perStr.length];
                for (int i = 0; i < perStr.length; i++) {
                    try {
                        permissionLong[i] = Long.parseLong(perStr[i]);
                    } catch (Exception e) {
                    }
                }
            }
            if (permissionLong != null) {
                if (index < permissionLong.length) {
                    return permissionLong[index];
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        }

        /**
         * 判断第 index 组权限中是否包含指定权限位
         * @param permissionBit
         * @param index
         */
        public boolean hasStrPermission(int permissionBit, int index) {
            // Bitwise test against the chosen group: with group value 6, bit 4 gives true (4 & 6 =
            // 4) and bit 1 gives false. A missing group, or no parsed groups at all, gives false.
            boolean result = false;
            if (permissionLong == null && permissionStr != null && permissionStr.contains(",")) {
                String[] perStr = permissionStr.split(",");
                permissionLong = new long[perStr.length];
                for (int i = 0; i < perStr.length; i++) {
                    try {
                        permissionLong[i] = Long.parseLong(perStr[i]);
                    } catch (Exception e) {
                    }
                }
            }
            if (permissionLong != null) {
                if (index < permissionLong.length) {
                    result = (permissionBit & permissionLong[index]) != 0;
                }
            }
            return result;
        }

        public static Creator<SessionInfo> getCreator() {
            return CREATOR;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here defines the Parcel layout that SessionInfo(Parcel) reads back.
            dest.writeString(userAccount);
            dest.writeString(password);
            dest.writeLong(userId);
            dest.writeString(userName);
            dest.writeLong(gridId);
            dest.writeString(gridName);
            dest.writeString(signature);
            dest.writeLong(userType);
            dest.writeString(userTypeName);
            dest.writeLong(agencyId);
            dest.writeString(agencyName);
            dest.writeString(mobile);
            dest.writeInt(isLeafAgency);
            dest.writeInt(isEnterprise);
            dest.writeLong(permission);
            dest.writeLong(refreshFrequency);
            dest.writeString(certification);
            dest.writeLong(dictVersion);
            dest.writeString(permissionStr);

            // 按声明顺序写入数据字典中的 long 字段
            if (dictValue != null) {
                // When dictValue is null, the else branch writes zeros for the same fields so the
                // reader stays aligned.
                Field[] fields = dictValue.getClass().getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    Class cls = fields[i].getType();
                    String value = cls.getName();
                    if ("long".equalsIgnoreCase(value)) {
                        try {
                            fields[i].setAccessible(true);
                            // Field.get boxes the primitive value, and the cast to Long unboxes it
                            // so it is written as one long.
                            dest.writeLong((Long) fields[i].get(dictValue));
                        } catch (Exception e) {
                            LogUtil.loge("SessionProxy.writeToParcel Exception");
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                Field[] fields = DictValue.class.getDeclaredFields();
                for (int i = 0; i < fields.length; i++) {
                    if ("long".equalsIgnoreCase(fields[i].getType().getName())) {
                        dest.writeLong(0L);
                    }
                }
            }
        }

    }


    /**
     * Current session snapshot. It is null until a login succeeds or restoreInstanceState supplies
     * one, and logging out does not clear it.
     */
    private SessionInfo mSessionInfo = null;

    /**
     * Starts true, so isLogin is false until a login succeeds in this process; the logout listener
     * sets it back to true.
     */
    private boolean hasLogout = true;
    private boolean hasSave = false;
    private SetAty.OnUserLogoutListener mOnUserLogoutListener = new SetAty.OnUserLogoutListener() {
        @Override
        public void onLogout() {
            hasLogout = true;
        }
    };
    /**
     * Callbacks used by ApiImpl: reLogin runs startTimeoutSession, getCertification returns "raw"
     * when there is no snapshot, and isLogin delegates to this proxy.
     */
    private ApiImpl.OnSessionHolder mOnSessionHolder = new ApiImpl.OnSessionHolder() {
        @Override
        public boolean reLogin() {
            return startTimeoutSession();
        }

        @Override
        public String getCertification() {
            return (mSessionInfo == null) ? "raw" :
                    mSessionInfo.getCertification();
        }

        @Override
        public boolean isLogin() {
            return SessionProxy.this.isLogin();
        }
    };

    protected ApiImpl mApiImpl;
    /**
     * imei号-
     */
    private String imei;
    /**
     * 版本名称-
     */
    private String appVersion;

    private SessionProxy() {
        // The values from CommUtil.getIEMI and CommUtil.getAppVersion are read once here and
        // reused for every login request.
        imei = CommUtil.getIEMI();
        appVersion = CommUtil.getAppVersion();
        mApiImpl = new ApiImpl(mOnSessionHolder);
    }

    /**
     * Stores the snapshot under KEY_SAVE_SESSION; it may be null when nobody has logged in.
     */
    public void saveInstanceState(Bundle outState) {
        if (!hasSave) {
            outState.putParcelable(KEY_SAVE_SESSION, mSessionInfo);
        }
    }

    /**
     * With no snapshot in memory, the one in the Bundle is adopted. Otherwise the in-memory one is
     * kept, and the Bundle copy is only compared by userId and logged. hasLogout is not changed
     * here.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        if (mSessionInfo == null) {
            mSessionInfo = savedInstanceState.getParcelable(KEY_SAVE_SESSION);
            LogUtil.logd("SessionProxy restoreInstanceState " + mSessionInfo);
        } else {
            SessionInfo session = savedInstanceState.getParcelable(KEY_SAVE_SESSION);
            if (session == null) {
                LogUtil.loge("SessionProxy restoreInstanceState again get empty session " + mSessionInfo.userId + "," + mSessionInfo.userName);
            } else {
                if(session.userId != mSessionInfo.userId){
                    LogUtil.loge("SessionProxy restoreInstanceState again get diff user " + mSessionInfo.userId + "," + mSessionInfo.userName + "," + session.userId + "," + session.userName);
                } else {
                    LogUtil.logd("SessionProxy restoreInstanceState again " +  session);
                }
            }
        }
    }

    /**
     * 判断用户是否具有指定权限-
     *
     * @param permissionBit 权限
     * @return true 具有
     */
    public static boolean hasPermission(int permissionBit) {
        // Checks group 0 and gives false without a snapshot. hasEntrancePermission,
        // hasOperatePermission and hasBusinessPermission make the same check against groups 1, 2
        // and 3.
        boolean result = getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permissionBit, getInstance().mSessionInfo.getPermission(0));
        return result;
    }

    public static boolean hasEntrancePermission(int permissionBit) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permissionBit, getInstance().mSessionInfo.getPermission(1));
    }

    /**
     * 判断用户是否具有指定操作权限-
     * @param permissionBit
     * @return
     */
    public static boolean hasOperatePermission(int permissionBit) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permissionBit, getInstance().mSessionInfo.getPermission(2));
    }

    public static boolean hasBusinessPermission(int permissionBit) {
        return getInstance().mSessionInfo != null && Constant.PermissionBit.hasPermission(permissionBit, getInstance().mSessionInfo.getPermission(3));
    }

    /**
     * 合并web页生成的地址
     *
     * @param param
     * @param method
     * @return
     */
    public String getWebUrl(Map<String, Object> param, String method) {
        // Adds certificate, userId and agencyId to the caller's map, replacing any values under
        // those keys, before merging it into a URL. Needs a snapshot, since mSessionInfo is
        // dereferenced.
        param.put("certificate", mOnSessionHolder.getCertification());
        param.put("userId", Long.toString(mSessionInfo.getUserId()));
        param.put("agencyId", Long.toString(mSessionInfo.getAgencyId()));
        return HttpEngine.mergeWebUrl(param, method);
    }

    public boolean isLogin() {
        return !hasLogout && mSessionInfo != null;
    }

    /**==================================外部存储数据==============**/
    private User mUser;

    /**
     * 外部Session获取User信息-
     * (多处有用个人信息)
     * @return
     */
    public User getUserInfo() {
        // Built once and cached. If called before login, the cached User stays empty until
        // startSession replaces mUser with the server's user.
        if (mUser == null) {
            mUser = new User();
            if (mSessionInfo != null) {
                mUser.setUserId(mSessionInfo.getUserId());
                mUser.setName(mSessionInfo.getUserName());
                mUser.setUserAccount(mSessionInfo.getUserAccount());
                mUser.setSignature(mSessionInfo.getSignature());
                mUser.setAgencyId(mSessionInfo.getAgencyId());
                mUser.setAgencyName(mSessionInfo.getAgencyName());
                mUser.setUserType((int) mSessionInfo.getUserType());
                mUser.setUserTypeName(mSessionInfo.getUserTypeName());
                mUser.setMobile(mSessionInfo.getMobile());
                mUser.setIsEnterprise(mSessionInfo.getIsEnterprise());
            }
        }
        return mUser;
    }

    public void updatePassword(String value) {
        if (mSessionInfo != null) {
            // Keeps the stored password current, so the cached-login check in startSession and the
            // silent re-login use the new one.
            mSessionInfo.password = value;
        }
    }

    public boolean isRegisterUser() {
        // True only when the stored user type is exactly 101.
        return mSessionInfo != null && mSessionInfo.userType == 101;
    }

    public boolean isLeafAgency() {
        // Without a snapshot, both this and isEnterprise answer true; otherwise any non-zero
        // stored value counts as true.
        return mSessionInfo == null || mSessionInfo.isLeafAgency != 0;
    }

    public boolean isEnterprise() {
        return mSessionInfo == null || mSessionInfo.isEnterprise != 0;
    }

    /**
     * 获取Session任务 -
     *
     * @return
     */
    public SessionInfo getSessionInfo() {
        // When there is no snapshot, this reports through CrashHandler.vassert and still returns
        // null.
        if (mSessionInfo == null) {
            CrashHandler.vassert(true, "SessionProxy not has the sessionInfo");
        }
        return mSessionInfo;
    }

    public ApiResponse<Session> startSession(String account, String password, int loginMode) {
        ApiResponse<Session> result;
        // Skips the network when already logged in and the given account and password are each
        // empty or equal to the stored ones. For example, a call with two empty strings just
        // returns a response with flag 0 and no Session object.
        if (isLogin() && (TextUtils.isEmpty(account) || account.equals(mSessionInfo.userAccount)) && (TextUtils.isEmpty(password) || password.equals(mSessionInfo.password))) {
            result = new ApiResponse<Session>();
            result.setFlag(0);
        } else {
            String model = Build.MODEL;
            result = mApiImpl.login(account, password, imei, model, appVersion, 0, loginMode);
            // On success the snapshot is created if needed and refreshed, mUser is replaced,
            // hasLogout is cleared and the logout listener is registered. On failure all state is
            // left as it was.
            if (result.isSuccess()) {
                //保存account
                if (mSessionInfo == null) {
                    mSessionInfo = new SessionInfo();
                }
                Session session = result.getObj();
                mSessionInfo.setInfo(session);
                mUser = session.getUser();
                hasLogout = false;
                //登出监听事件
                ElementSet.addLogoutListener(mOnUserLogoutListener);
            }
        }
        return result;
    }

    /**
     * 开始Session任务(短信验证码登录)-
     *
     * @param mobile
     * @param password
     * @param msgCode
     * @param type
     * @return
     */
    public ApiResponse<Session> startSession(String mobile, String password, String msgCode, int type) {
        ApiResponse<Session> result;
        String model = Build.MODEL;
        // SMS-code login has no cached-login shortcut and always calls the server; success updates
        // state the same way the account login does.
        result = mApiImpl.loginByMsg(mobile, password, msgCode, imei, model, appVersion, 0, type);
        if (result.isSuccess()) {
            //保存account
            if (mSessionInfo == null) {
                mSessionInfo = new SessionInfo();
            }
            Session session = result.getObj();
            mSessionInfo.setInfo(session);
            mUser = session.getUser();
            hasLogout = false;
            //登出监听事件
            ElementSet.addLogoutListener(mOnUserLogoutListener);
        }
        return result;

    }

    /**
     * Logs in again in mode 0 with the stored account and password, and refreshes the snapshot on
     * success; mUser and hasLogout are not touched. Returns false without a snapshot.
     */
    private boolean startTimeoutSession() {
        boolean result = false;
        if (mSessionInfo != null) {
            String account = mSessionInfo.userAccount;
            String password = mSessionInfo.password;
            ApiResponse<Session> responseMsg = mApiImpl.login(account, password, imei, Build.MODEL, appVersion, 0, 0);

            if (responseMsg.isSuccess()) {
                Session session = responseMsg.getObj();
                mSessionInfo.setInfo(session);
            }
            result = responseMsg.isSuccess();
        }
        return result;
    }

    /**
     * 获取数据字典
     * @return
     */
    public static DictValue getDictValue() {
        // Null when no snapshot exists.
        return getInstance().mSessionInfo != null ? getInstance().mSessionInfo.getDictValue() : null;
    }
}
