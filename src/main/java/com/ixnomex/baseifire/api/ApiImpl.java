/*
 * Turns each server call into one blocking POST and hands back the decoded reply as an
 * ApiResponse. Each public method supplies only a servlet path, a result type, an optional file
 * array and a comma-separated list of parameter names with matching values, then delegates to
 * post. post builds an ordered parameter map, drops null values and calls send. send stamps the
 * current certificate from the OnSessionHolder, runs HttpEngine, and turns transport failures or
 * undecodable bodies into negative flags. When the reply flags a session timeout, post asks the
 * holder to log in again and repeats send once with the same map. The only shared state is the
 * holder and one static Gson instance.
 */
package com.ixnomex.baseifire.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.ixnomex.baseifire.api.http.HttpEngine;
import com.ixnomex.baseifire.api.http.HttpResult;
import com.ixnomex.commom.FileBean;
import com.ixnomex.module.login.AccountUserInfo;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyCounts;
import com.ixnomex.presenter.model.Alarm;
import com.ixnomex.presenter.model.FireStatic;
import com.ixnomex.presenter.model.AlarmAgencyInfo;
import com.ixnomex.presenter.model.AlarmAnalyse;
import com.ixnomex.presenter.model.AlarmAnalyze;
import com.ixnomex.presenter.model.AlarmEvent;
import com.ixnomex.presenter.model.AlarmsCount;
import com.ixnomex.presenter.model.ChartData;
import com.ixnomex.presenter.model.CommonResourceInfo;
import com.ixnomex.presenter.model.DailyReport;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceCount;
import com.ixnomex.presenter.model.DeviceCounts;
import com.ixnomex.presenter.model.DeviceDict;
import com.ixnomex.presenter.model.DeviceStatic;
import com.ixnomex.presenter.model.Division;
import com.ixnomex.presenter.model.Feedback;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.GridInspectTask;
import com.ixnomex.presenter.model.GridTask;
import com.ixnomex.presenter.model.GridUser;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.model.Notice;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.PlayInfo;
import com.ixnomex.presenter.model.Role;
import com.ixnomex.presenter.model.SafeData;
import com.ixnomex.presenter.model.ScanSituationInfo;
import com.ixnomex.presenter.model.SimpleRegulation;
import com.ixnomex.presenter.model.SimpleUser;
import com.ixnomex.presenter.model.TagModel;
import com.ixnomex.presenter.model.TagUser;
import com.ixnomex.presenter.model.Plan;
import com.ixnomex.presenter.model.PlanAgency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.model.PublicDevice;
import com.ixnomex.presenter.model.User;
import com.ixnomex.presenter.model.UserInspectRecord;
import com.ixnomex.presenter.model.UserInspectRecordDay;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.model.building.BuildInfo;
import com.ixnomex.presenter.model.building.BuildInfoLog;
import com.ixnomex.presenter.model.check.CheckAgencyStatInfo;
import com.ixnomex.presenter.model.check.CheckHiddenPoint;
import com.ixnomex.presenter.model.check.CheckPoint;
import com.ixnomex.presenter.model.check.CheckPointResult;
import com.ixnomex.presenter.model.check.CheckPromptInfo;
import com.ixnomex.presenter.model.check.CheckRecord;
import com.ixnomex.presenter.model.check.CheckRecordSituation;
import com.ixnomex.presenter.model.check.CheckReport;
import com.ixnomex.presenter.model.check.CheckRule;
import com.ixnomex.presenter.model.check.CheckSmallAgencyHidden;
import com.ixnomex.presenter.model.check.CheckUser;
import com.ixnomex.presenter.model.check.ScanResult;
import com.ixnomex.presenter.model.check.zh.ZHCheckAgencySituationInfo;
import com.ixnomex.presenter.model.check.zh.ZHCheckHiddenRecord;
import com.ixnomex.presenter.model.check.zh.ZHCheckPointRuleInfo;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;
import com.ixnomex.presenter.model.mesh.FeedbackRecord;
import com.ixnomex.presenter.model.mix.DictDetial;
import com.ixnomex.presenter.model.mix.Duty;
import com.ixnomex.presenter.model.mix.GridReport;
import com.ixnomex.presenter.model.mix.SafeDetail;
import com.ixnomex.presenter.model.mix.Session;
import com.ixnomex.presenter.model.scheck.AgencyBindRecord;
import com.ixnomex.presenter.model.scheck.AgencyPrompt;
import com.ixnomex.presenter.model.scheck.SCheckTable;
import com.ixnomex.presenter.model.scheck.SelfCheckAgency;
import com.ixnomex.presenter.model.supervise.SupervisePlanDetail;
import com.ixnomex.presenter.model.supervise.SuperviseRecord;
import com.ixnomex.presenter.model.trade.TradeAlarmAgency;
import com.ixnomex.presenter.model.trade.TradeDeviceReport;
import com.ixnomex.presenter.model.trade.TradeInspectAgency;
import com.ixnomex.presenter.model.trade.TradeReport;
import com.ixnomex.presenter.model.trade.TradeRiskReport;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器接口实现: 每个方法把参数(参数名 = 方法的参数名, 值转为字符串; List 见 post)
 * 连同会话证书 certificate 一起 POST 到 servlet/方法名, 应答按 ApiResponse 解析, obj 的类型由各方法指定.
 * 调用是阻塞的, 只在 presenter 的工作线程中调用. 没有调用者、也没有对应 model 的应答 (处罚/备案/隐患/步骤列表)
 * obj 按 Object 解析 (Gson 的 Map/List).
 * <p>
 * 错误码: HttpEngine 失败时 flag 为 HttpResult.code (-100 一般, -101 网络, -102 数据, 或 HTTP 状态码);
 * 应答不能解析时为 -102; {@link #FLAG_SESSION_TIMEOUT} (-10) 为会话超时: 已登录时通过 OnSessionHolder.reLogin
 * 重新登录, 成功后用新证书重发一次 (login/loginByMsg 本身不重发).
 */
public class ApiImpl implements CheckApi, MeshingApi {

    /**
     * 会话超时
     */
    public static final int FLAG_SESSION_TIMEOUT = -10;

    /**
     * Flag set by send when the body cannot be decoded or decodes to nothing. It has the same
     * value the class comment gives for an HttpEngine data error, so the flag alone does not tell
     * a caller which of the two happened.
     */
    private static final int FLAG_DATA_ERROR = -102;

    /**
     * Implemented by whoever owns the login state. post and send consult it on every request. If
     * no holder is given, no certificate is attached and a timeout is never retried.
     */
    public interface OnSessionHolder {
        /**
         * Has to finish a fresh login before it returns, and should return true only when a new
         * certificate is ready. post resends right after a true result, and send then reads
         * getCertification again for that resend.
         */
        boolean reLogin();

        /**
         * Read once per send, the retry included, so the value it returns after reLogin decides
         * the certificate of the second attempt.
         */
        String getCertification();

        /**
         * Checked before reLogin. When it returns false, a timeout reply goes back to the caller
         * unchanged and reLogin is not called.
         */
        boolean isLogin();
    }

    /**
     * A single Gson instance serves every request. Gson is thread-safe, so presenter threads
     * calling at the same time may share it. It decodes replies and also encodes List values for
     * requests that carry files.
     */
    private static final Gson GSON = new Gson();

    /**
     * Final but may be null. The checks in send and post show what a null holder turns off.
     */
    private final OnSessionHolder mSessionHolder;

    /**
     * Only the reference is stored, so later changes to the holder's login state are seen by every
     * following call without building a new ApiImpl.
     */
    public ApiImpl(OnSessionHolder sessionHolder) {
        mSessionHolder = sessionHolder;
    }

    /**
     * Builds the reflective type List<type> for Gson. For example, list(Device.class) gives
     * List<Device>, which send then wraps as ApiResponse<List<Device>>.
     */
    private static Type list(Type type) {
        return TypeToken.getParameterized(List.class, type).getType();
    }

    /**
     * Turns local file paths into upload beans that all share one form field name.
     * submitSuperviseInspectRecord uses it with "photos".
     */
    private static FileBean[] files(List<String> paths, String parameterName) {
        // Returns null rather than an empty array, so an empty path list still leaves post's files
        // == null test true and List values are passed on unencoded.
        if (paths == null || paths.isEmpty()) {
            return null;
        }
        // One bean per path, in the same order. Three paths give an array of length three, and
        // every bean carries the same parameterName.
        FileBean[] beans = new FileBean[paths.size()];
        for (int i = 0; i < beans.length; i++) {
            beans[i] = new FileBean(paths.get(i), parameterName);
        }
        return beans;
    }

    /**
     * 发送请求并解析应答
     *
     * @param path   servlet/方法名
     * @param type   obj 的类型
     * @param files  上传的文件, 可为 null
     * @param names  参数名, 以逗号分隔, 与 values 一一对应
     * @param values 参数值, null 不发送
     */
    private <T> ApiResponse<T> post(String path, Type type, FileBean[] files, String names, Object... values) {
        // LinkedHashMap keeps parameters in the order of the names string, and the certificate
        // that send adds later comes last. If a name appeared twice in names, its entry would keep
        // its first position but hold only the last non-null value.
        Map<String, Object> params = new LinkedHashMap<>();
        // Handled apart because splitting "" yields one empty key. An empty names string, as
        // logout passes, therefore gives no keys and sends no blank parameter.
        String[] keys = names.isEmpty() ? new String[0] : names.split(",");
        // Pairing is purely by position: key i takes values[i]. The names string must list
        // parameters in the same order as the values and must not have more entries than there are
        // values; values past the last key are ignored. For example, names "userId,agencyId" with
        // values 7L and 3L gives userId=7 and agencyId=3.
        for (int i = 0; i < keys.length; i++) {
            Object value = values[i];
            // A null value, such as a null keyword or a null dictPid from getStaticDictionary,
            // falls through both branches, so its key is left out of the map entirely rather than
            // sent as an empty string.
            if (value instanceof List) {
                // 表单中 List 的每项各发一次 (HttpEngine.joinParams); multipart 只能发字符串, 以 JSON 数组发送
                params.put(keys[i], files == null ? value : GSON.toJson(value));
            } else if (value != null) {
                // Every other value becomes its String.valueOf text. An int 2 becomes "2", a long
                // 1024 becomes "1024", a double 30.25 becomes "30.25" and a float 1.5f becomes
                // "1.5".
                params.put(keys[i], String.valueOf(value));
            }
        }
        // The first attempt always uses the caller's parameters. send writes the certificate into
        // this same map, and the retry below reuses that map.
        ApiResponse<T> response = send(path, type, files, params);
        // Marks the two login paths so that a timeout flag from a login request is returned as it
        // is and never starts a nested reLogin.
        boolean isLogin = path.equals("servlet/login") || path.equals("servlet/loginByMsg");
        // The conditions short-circuit from left to right, so reLogin runs only for flag -10 on a
        // non-login path when the holder exists and reports being logged in. If reLogin returns
        // false, the first timeout response is what the caller gets.
        if (response.getFlag() == FLAG_SESSION_TIMEOUT && !isLogin && mSessionHolder != null
                && mSessionHolder.isLogin() && mSessionHolder.reLogin()) {
            // Exactly one resend. send overwrites the certificate entry with the holder's new
            // value. Whatever the second reply is, even another -10, goes to the caller with no
            // further attempt.
            response = send(path, type, files, params);
        }
        return response;
    }

    /**
     * Makes one round trip and never returns null. A transport failure, a parse failure and a
     * successful decode all end in an ApiResponse.
     */
    private <T> ApiResponse<T> send(String path, Type type, FileBean[] files, Map<String, Object> params) {
        if (mSessionHolder != null) {
            // put replaces any earlier certificate entry. That is what lets the retry in post
            // carry the renewed certificate instead of the old one.
            params.put("certificate", mSessionHolder.getCertification());
        }
        // Blocks the current thread until HttpEngine returns. files is passed through unchanged;
        // post has already turned List values into JSON strings whenever files is non-null.
        HttpResult result = HttpEngine.getInstance().postHandle(path, params, files);
        ApiResponse<T> response = null;
        // Any nonzero HttpEngine code counts as a failure, the body is not read, and the code
        // becomes the flag. For example, an HTTP 500 gives flag 500 and message 服务器请求失败(500),
        // while -101 gets the network message.
        if (result.code != 0) {
            response = new ApiResponse<>();
            response.setFlag(result.code);
            response.setMsg(result.code == -101 ? "网络连接失败" : "服务器请求失败(" + result.code + ")");
            return response;
        }
        try {
            // The full type is rebuilt on each call from the method's result type; Long.class, for
            // example, becomes ApiResponse<Long>. obj therefore arrives already typed. The
            // caller's T must match this type, or a ClassCastException appears where obj is used.
            response = GSON.fromJson(result.response, TypeToken.getParameterized(ApiResponse.class, type).getType());
        } catch (JsonParseException e) {
            response = null;
        }
        // Gson returns null for a null body, so this check also covers replies that decoded to
        // nothing.
        if (response == null) {
            response = new ApiResponse<>();
            response.setFlag(FLAG_DATA_ERROR);
            response.setMsg("服务器数据错误");
        }
        return response;
    }

    /*==============账户/登录==============*/

    public ApiResponse<Session> login(String account, String password, String imei, String model, String appVersion, int osType, int loginMode) {
        // Uses the same path as every other call but is kept out of the timeout retry by its path.
        // osType and loginMode go out as decimal text, and obj decodes as Session. If a holder
        // exists, its current certificate is still attached.
        return post("servlet/login", Session.class, null, "account,password,imei,model,appVersion,osType,loginMode",
                account, password, imei, model, appVersion, osType, loginMode);
    }

    /**
     * Also exempt from retry by its path. A null mobile or msgCode is dropped rather than sent
     * empty, and the last int travels under the key type.
     */
    public ApiResponse<Session> loginByMsg(String account, String mobile, String msgCode, String imei, String model, String appVersion, int osType, int type) {
        return post("servlet/loginByMsg", Session.class, null, "account,mobile,msgCode,imei,model,appVersion,osType,type",
                account, mobile, msgCode, imei, model, appVersion, osType, type);
    }

    /**
     * Sends no fields of its own, only the certificate that send adds. obj decodes as Session, so
     * a caller that reads it should bind T to Session.
     */
    public <T> ApiResponse<T> logout() {
        return post("servlet/logout", Session.class, null, "");
    }

    /**
     * mobile is the only field, and it is omitted when null. obj decodes as String, so T should be
     * String.
     */
    public <T> ApiResponse<T> checkAccountMobile(String mobile) {
        return post("servlet/checkAccountMobile", String.class, null, "mobile", mobile);
    }

    /**
     * Each of the three strings is omitted on its own when null. The reply's obj decodes as Long.
     */
    public <T> ApiResponse<T> modifyPassword(String account, String oldPassword, String newPassword) {
        return post("servlet/modifyPassword", Long.class, null, "account,oldPassword,newPassword", account, oldPassword, newPassword);
    }

    /**
     * Four strings in a fixed order; the code value is sent exactly as given, with no trimming.
     */
    public <T> ApiResponse<T> setNewPassword(String account, String mobile, String code, String newPassword) {
        return post("servlet/setNewPassword", Long.class, null, "account,mobile,code,newPassword", account, mobile, code, newPassword);
    }

    /**
     * password and mobile are passed through unchanged, and a null code leaves that key out.
     */
    public <T> ApiResponse<T> registerUser(String account, String password, String mobile, String code) {
        return post("servlet/registerUser", Long.class, null, "account,password,mobile,code", account, password, mobile, code);
    }

    /**
     * codeType is an int sent as decimal text, so 2 becomes "2". A null password is omitted, not
     * sent blank.
     */
    public <T> ApiResponse<T> getVerificationCode(String account, String password, String mobile, int codeType) {
        return post("servlet/getVerificationCode", Long.class, null, "account,password,mobile,codeType", account, password, mobile, codeType);
    }

    public <T> ApiResponse<T> checkVerificationCode(String account, String mobile, String code) {
        return post("servlet/checkVerificationCode", Long.class, null, "account,mobile,code", account, mobile, code);
    }

    /**
     * A paged request: pageIndex and pageSize go out as plain numbers, and obj decodes as
     * List<AccountUserInfo>.
     */
    public <T> ApiResponse<T> getAccountUserInfoList(String mobile, int pageIndex, int pageSize) {
        return post("servlet/getAccountUserInfoList", list(AccountUserInfo.class), null, "mobile,pageIndex,pageSize", mobile, pageIndex, pageSize);
    }

    /**
     * Seven values in a fixed order. Long ids such as targetAgencyId are sent as decimal digits,
     * and roleId as an int.
     */
    public <T> ApiResponse<T> userUpgrade(long userId, long agencyId, String account, String mobile, String name, long targetAgencyId, int roleId) {
        return post("servlet/userUpgrade", Long.class, null, "userId,agencyId,account,mobile,name,targetAgencyId,roleId",
                userId, agencyId, account, mobile, name, targetAgencyId, roleId);
    }

    /**
     * Ten values are paired with ten names by position. A mismatch in count or order between them
     * would shift every later value onto the wrong key.
     */
    public <T> ApiResponse<T> saveUser(long userId, long agencyId, String agencyName, long targetUserId, String name, String userType,
                                       String mobile, String signature, String userAccount, String password) {
        return post("servlet/saveUser", Long.class, null, "userId,agencyId,agencyName,targetUserId,name,userType,mobile,signature,userAccount,password",
                userId, agencyId, agencyName, targetUserId, name, userType, mobile, signature, userAccount, password);
    }

    /**
     * Sends loginAgencyId and agencyId as two separate keys. obj decodes as List<Role>.
     */
    public <T> ApiResponse<T> getSubRole(long userId, long loginAgencyId, long agencyId) {
        return post("servlet/getSubRole", list(Role.class), null, "userId,loginAgencyId,agencyId", userId, loginAgencyId, agencyId);
    }

    /**
     * obj decodes as a single Version. packageName or versionName is left out when null.
     */
    public <T> ApiResponse<T> requestNewVersion(long userId, String versionName, int osType, String packageName) {
        return post("servlet/requestNewVersion", Version.class, null, "userId,versionName,osType,packageName", userId, versionName, osType, packageName);
    }

    /**
     * Just userId and urlType besides the certificate. obj decodes as a String.
     */
    public <T> ApiResponse<T> getStaticUrl(long userId, int urlType) {
        return post("servlet/getStaticUrl", String.class, null, "userId,urlType", userId, urlType);
    }

    /**
     * dictPid is a boxed Long, so null omits the key altogether while 0L would send "0". obj
     * decodes as one DictDetial, not as a list.
     */
    public <T> ApiResponse<T> getStaticDictionary(long userId, long agencyId, Long dictPid) {
        return post("servlet/getStaticDictionary", DictDetial.class, null, "userId,agencyId,dictPid", userId, agencyId, dictPid);
    }

    /*==============推送/上传==============*/

    public <T> ApiResponse<T> uploadPushInfo(long userId, long agencyId, String imei, String pushAppId, String pushUserId,
                                             String pushChannelId, String pushRequestId, int osType, int sdkType) {
        // Nine identifying values for the push channel. Any null String among them is left out
        // rather than sent as an empty value.
        return post("servlet/uploadPushInfo", Long.class, null, "userId,agencyId,imei,pushAppId,pushUserId,pushChannelId,pushRequestId,osType,sdkType",
                userId, agencyId, imei, pushAppId, pushUserId, pushChannelId, pushRequestId, osType, sdkType);
    }

    /**
     * err is an int sent as its decimal text. obj decodes as Long.
     */
    public <T> ApiResponse<T> uploadPushErrorInfo(long userId, long agencyId, String imei, String pushChannelId, int err) {
        return post("servlet/uploadPushErrorInfo", Long.class, null, "userId,agencyId,imei,pushChannelId,err", userId, agencyId, imei, pushChannelId, err);
    }

    /**
     * Same four identifying fields as uploadPushErrorInfo, with notifyType in the last position.
     */
    public <T> ApiResponse<T> setNotifyType(long userId, long agencyId, String imei, String pushChannelId, int notifyType) {
        return post("servlet/setNotifyType", Long.class, null, "userId,agencyId,imei,pushChannelId,notifyType", userId, agencyId, imei, pushChannelId, notifyType);
    }

    /**
     * The coordinates are doubles passed through String.valueOf, so 120.5 and 30.25 go out as
     * "120.5" and "30.25" with no fixed number of decimals.
     */
    public <T> ApiResponse<T> uploadLocation(long userId, double lng, double lat, String position) {
        return post("servlet/uploadLocation", Long.class, null, "userId,lng,lat,position", userId, lng, lat, position);
    }

    public <T> ApiResponse<T> uploadErrLog(long userId, FileBean[] files) {
        // The caller's file array goes to HttpEngine unchanged, and userId is the only form field
        // sent with it.
        return post("servlet/uploadErrLog", Long.class, files, "userId", userId);
    }

    public <T> ApiResponse<T> uploadImage(long userId, long agencyId, FileBean file) {
        // Wraps the single bean in a one-element array, so the request carries exactly that one
        // file. obj decodes as String.
        return post("servlet/uploadImage", String.class, new FileBean[]{file}, "userId,agencyId", userId, agencyId);
    }

    /*==============首页/统计==============*/

    public <T> ApiResponse<T> getMainAdverts(long userId, long agencyId) {
        // obj decodes as List<Photo>, built through list.
        return post("servlet/getMainAdverts", list(Photo.class), null, "userId,agencyId", userId, agencyId);
    }

    public <T> ApiResponse<T> getToadyAlarm(long userId, long agencyId) {
        // obj decodes as a single AlarmsCount for the userId and agencyId pair.
        return post("servlet/getToadyAlarm", AlarmsCount.class, null, "userId,agencyId", userId, agencyId);
    }

    public <T> ApiResponse<T> getSafeData(long userId, long agencyId) {
        // obj decodes as one SafeData. Only the two ids are sent.
        return post("servlet/getSafeData", SafeData.class, null, "userId,agencyId", userId, agencyId);
    }

    public <T> ApiResponse<T> getSafeDetail(long userId, long agencyId, String startDate, String endDate) {
        // startDate and endDate are sent exactly as the caller formats them, and either one is
        // omitted when null.
        return post("servlet/getSafeDetail", SafeDetail.class, null, "userId,agencyId,startDate,endDate", userId, agencyId, startDate, endDate);
    }

    public <T> ApiResponse<T> getReportHomePage(long userId, long agencyId, int dateType) {
        // dateType is an int selector sent as text. obj decodes as DailyReport.
        return post("servlet/getReportHomePage", DailyReport.class, null, "userId,agencyId,dateType", userId, agencyId, dateType);
    }

    public <T> ApiResponse<T> getDailyReportList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // keyword may be null, in which case the list request goes out without a keyword key.
        return post("servlet/getDailyReportList", list(DailyReport.class), null, "userId,agencyId,pageIndex,pageSize,keyword",
                userId, agencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getAgencyCountInfo(long userId, long agencyId, long targetAgencyId) {
        // Three ids, all sent as longs. obj decodes as AgencyCounts.
        return post("servlet/getAgencyCountInfo", AgencyCounts.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    public <T> ApiResponse<T> getDeviceCountInfo(long userId, long agencyId, long targetAgencyId, int searchType) {
        // Same ids as getAgencyCountInfo plus searchType. obj decodes as DeviceCounts.
        return post("servlet/getDeviceCountInfo", DeviceCounts.class, null, "userId,agencyId,targetAgencyId,searchType",
                userId, agencyId, targetAgencyId, searchType);
    }

    public <T> ApiResponse<T> getAlarmCountAgencyInfo(long userId, long agencyId, long searchId, int agencyType) {
        // agencyType follows searchId in both the names and the values. Keeping that order is what
        // keeps each value on its own key.
        return post("servlet/getAlarmCountAgencyInfo", AlarmAgencyInfo.class, null, "userId,agencyId,searchId,agencyType",
                userId, agencyId, searchId, agencyType);
    }

    public <T> ApiResponse<T> getAlarmCountStatInfo(long userId, long agencyId, long searchId, int agencyType, int alarmType,
                                                    String startDate, String endDate) {
        // Seven values, two of them date strings that are dropped when null. obj decodes as
        // AlarmAnalyze.
        return post("servlet/getAlarmCountStatInfo", AlarmAnalyze.class, null, "userId,agencyId,searchId,agencyType,alarmType,startDate,endDate",
                userId, agencyId, searchId, agencyType, alarmType, startDate, endDate);
    }

    public <T> ApiResponse<T> getAlertAnalyse(long userId, long agencyId, String startDate, String endDate) {
        // obj decodes as List<AlarmAnalyse>. getWarningAnalyse and getFaultAnalyse use the same
        // shape on other paths.
        return post("servlet/getAlertAnalyse", list(AlarmAnalyse.class), null, "userId,agencyId,startDate,endDate", userId, agencyId, startDate, endDate);
    }

    public <T> ApiResponse<T> getWarningAnalyse(long userId, long agencyId, String startDate, String endDate) {
        // Same fields and list type as getAlertAnalyse; only the path differs.
        return post("servlet/getWarningAnalyse", list(AlarmAnalyse.class), null, "userId,agencyId,startDate,endDate", userId, agencyId, startDate, endDate);
    }

    public <T> ApiResponse<T> getFaultAnalyse(long userId, long agencyId, String startDate, String endDate) {
        // Same fields and list type as getAlertAnalyse; only the path differs.
        return post("servlet/getFaultAnalyse", list(AlarmAnalyse.class), null, "userId,agencyId,startDate,endDate", userId, agencyId, startDate, endDate);
    }

    public <T> ApiResponse<T> getPublicDeviceStatInfo(long userId, long agencyId, long searchId, double ltLatitude, double ltLongitude,
                                                      double rbLatitude, double rbLongitude) {
        // Four doubles come after searchId, each turned to text with String.valueOf. obj decodes
        // as CommonResourceInfo.
        return post("servlet/getPublicDeviceStatInfo", CommonResourceInfo.class, null, "userId,agencyId,searchId,ltLatitude,ltLongitude,rbLatitude,rbLongitude",
                userId, agencyId, searchId, ltLatitude, ltLongitude, rbLatitude, rbLongitude);
    }

    /*==============通知/值班/报警==============*/

    public <T> ApiResponse<T> getSysNotice(long userId) {
        // Only userId is sent besides the certificate. obj is a single Notice.
        return post("servlet/getSysNotice", Notice.class, null, "userId", userId);
    }

    public <T> ApiResponse<T> getUnreadNotice(long userId, long agencyId, int noticeType) {
        // noticeType picks the category, and obj decodes as Long.
        return post("servlet/getUnreadNotice", Long.class, null, "userId,agencyId,noticeType", userId, agencyId, noticeType);
    }

    public <T> ApiResponse<T> getNoticeList(long userId, long agencyId, int noticeType, int searchType, int pageIndex, int pageSize, String keyword) {
        // Seven values, including two int selectors and the paging pair. obj decodes as
        // List<Notice>.
        return post("servlet/getNoticeList", list(Notice.class), null, "userId,agencyId,noticeType,searchType,pageIndex,pageSize,keyword",
                userId, agencyId, noticeType, searchType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> updateNoticeStatus(long userId, long agencyId, long noticeId, int status, String describe) {
        // status is an int, and describe is omitted when null.
        return post("servlet/updateNoticeStatus", Long.class, null, "userId,agencyId,noticeId,status,describe", userId, agencyId, noticeId, status, describe);
    }

    public <T> ApiResponse<T> addDutyRequest(long userId, long agencyId, int requestType, String agencyIds, String content) {
        // agencyIds is one comma-joined String, not a List, so it is sent as a single plain value.
        return post("servlet/addDutyRequest", Long.class, null, "userId,agencyId,requestType,agencyIds,content", userId, agencyId, requestType, agencyIds, content);
    }

    public <T> ApiResponse<T> addDutyResponse(long userId, long agencyId, long dutyId, String content, double lat, double lng) {
        // The names list lat before lng, and the values follow that same order, so each coordinate
        // lands on its matching key.
        return post("servlet/addDutyResponse", Long.class, null, "userId,agencyId,dutyId,content,lat,lng", userId, agencyId, dutyId, content, lat, lng);
    }

    public <T> ApiResponse<T> addAlarmEventUrge(long userId, long agencyId, int urgeType, String alarmEventIds) {
        // alarmEventIds is a single string and is passed through as it is.
        return post("servlet/addAlarmEventUrge", Long.class, null, "userId,agencyId,urgeType,alarmEventIds", userId, agencyId, urgeType, alarmEventIds);
    }

    public <T> ApiResponse<T> getAlarmEventUrgeItems(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // A paged list decoded as List<AlarmEvent>. A null keyword is omitted.
        return post("servlet/getAlarmEventUrgeItems", list(AlarmEvent.class), null, "userId,agencyId,pageIndex,pageSize,keyword", userId, agencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getAlarmEventDetail(long userId, long agencyId, long alarmEventId) {
        // obj decodes as a single AlarmEvent.
        return post("servlet/getAlarmEventDetail", AlarmEvent.class, null, "userId,agencyId,alarmEventId", userId, agencyId, alarmEventId);
    }

    public <T> ApiResponse<T> handleAlarmEvent(long userId, long agencyId, long alarmEventId, int resultId, String result) {
        // resultId is an int code and result is free text that is dropped when null.
        return post("servlet/handleAlarmEvent", Long.class, null, "userId,agencyId,alarmEventId,resultId,result", userId, agencyId, alarmEventId, resultId, result);
    }

    public <T> ApiResponse<T> getRelativeAlarmEventItems(long userId, long agencyId, long alarmEventId, int pageIndex, int pageSize) {
        // The alarmEventId argument is sent under the key relativeAlarmEventId. Keys come from the
        // names string, not from the Java parameter names.
        return post("servlet/getRelativeAlarmEventItems", list(AlarmEvent.class), null, "userId,agencyId,relativeAlarmEventId,pageIndex,pageSize", userId, agencyId, alarmEventId, pageIndex, pageSize);
    }

    public <T> ApiResponse<T> getAlarmItems(long userId, long agencyId, long alarmEventId, int pageIndex, int pageSize) {
        // Paged by alarmEventId. obj decodes as List<Alarm>.
        return post("servlet/getAlarmItems", list(Alarm.class), null, "userId,agencyId,alarmEventId,pageIndex,pageSize", userId, agencyId, alarmEventId, pageIndex, pageSize);
    }

    public <T> ApiResponse<T> getAlarmDetail(long userId, long agencyId, long alarmId) {
        // obj decodes as a single Alarm.
        return post("servlet/getAlarmDetail", Alarm.class, null, "userId,agencyId,alarmId", userId, agencyId, alarmId);
    }

    public <T> ApiResponse<T> handleAlarm(long userId, long agencyId, long alarmId, int resultId, String result) {
        // Same shape as handleAlarmEvent but keyed by alarmId.
        return post("servlet/handleAlarm", Long.class, null, "userId,agencyId,alarmId,resultId,result", userId, agencyId, alarmId, resultId, result);
    }

    public <T> ApiResponse<T> getFireStaticList(long userId, long agencyId) {
        // obj decodes as List<FireStatic>.
        return post("servlet/getFireStaticList", list(FireStatic.class), null, "userId,agencyId", userId, agencyId);
    }

    public <T> ApiResponse<T> addFeedback(long userId, long agencyId, long feedbackId, int feedbackType, String content, FileBean[] photos) {
        // photos may be null, in which case only the five form values are sent.
        return post("servlet/addFeedback", Long.class, photos, "userId,agencyId,feedbackId,feedbackType,content", userId, agencyId, feedbackId, feedbackType, content);
    }

    public <T> ApiResponse<T> getFeedbackList(long userId, long agencyId, int feedbackType, int pageIndex, int pageSize, String keyword) {
        // feedbackType comes before the paging pair. obj decodes as List<Feedback>.
        return post("servlet/getFeedbackList", list(Feedback.class), null, "userId,agencyId,feedbackType,pageIndex,pageSize,keyword",
                userId, agencyId, feedbackType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getDutyRequestList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<Duty>. A null keyword is omitted.
        return post("servlet/getDutyRequestList", list(Duty.class), null, "userId,agencyId,pageIndex,pageSize,keyword",
                userId, agencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getDutyList(long userId, long agencyId, long requestId, int requestType, int pageIndex, int pageSize, String keyword) {
        // Adds requestId and requestType to the Duty list query.
        return post("servlet/getDutyList", list(Duty.class), null, "userId,agencyId,requestId,requestType,pageIndex,pageSize,keyword",
                userId, agencyId, requestId, requestType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getAlarmEventItems(long userId, long agencyId, long unitId, int alarmType, int manageType, int dataType,
                                                 String searchId, int pageIndex, int pageSize, String keyword) {
        // searchId is a String here, so a null searchId drops the key. Ten values in all.
        return post("servlet/getAlarmEventItems", list(AlarmEvent.class), null, "userId,agencyId,unitId,alarmType,manageType,dataType,searchId,pageIndex,pageSize,keyword",
                userId, agencyId, unitId, alarmType, manageType, dataType, searchId, pageIndex, pageSize, keyword);
    }

    /*==============单位/设备==============*/

    public <T> ApiResponse<T> getAgencyList(long userId, long agencyId, int pageIndex, int pageSize, String keyword, int sortType,
                                            int agencyType, int loadType) {
        // Eight values. sortType, agencyType and loadType are ints sent as text.
        return post("servlet/getAgencyList", list(Agency.class), null, "userId,agencyId,pageIndex,pageSize,keyword,sortType,agencyType,loadType",
                userId, agencyId, pageIndex, pageSize, keyword, sortType, agencyType, loadType);
    }

    public <T> ApiResponse<T> getAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        // obj decodes as a single Agency.
        return post("servlet/getAgencyDetail", Agency.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    /**
     * @param remotePhotos 保留的服务器图片地址, 以逗号分隔
     * @param photos       新上传的本地图片
     */
    public <T> ApiResponse<T> saveAgency(long userId, long agencyId, long targetAgencyId, String agencyName, long parentId, int agencyType,
                                         String address, double lng, double lat, String contact, List<String> contactExtra,
                                         String remotePhotos, FileBean[] photos) {
        // contactExtra is the only List here. When photos is non-null, post sends it as one JSON
        // array string; when photos is null, it reaches HttpEngine as a List. remotePhotos stays
        // one comma string either way.
        return post("servlet/saveAgency", Long.class, photos, "userId,agencyId,targetAgencyId,agencyName,parentId,agencyType,address,lng,lat,contact,contactExtra,remotePhotos",
                userId, agencyId, targetAgencyId, agencyName, parentId, agencyType, address, lng, lat, contact, contactExtra, remotePhotos);
    }

    public <T> ApiResponse<T> listDeviceAreaCount(long userId, long agencyId, long targetAgencyId, int searchType, int deviceType, int agencyType,
                                                  int onlineType, int pageIndex, int pageSize, String keyword) {
        // Ten values. obj decodes as List<Agency>, the same model getAgencyList uses.
        return post("servlet/listDeviceAreaCount", list(Agency.class), null, "userId,agencyId,targetAgencyId,searchType,deviceType,agencyType,onlineType,pageIndex,pageSize,keyword",
                userId, agencyId, targetAgencyId, searchType, deviceType, agencyType, onlineType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> listDeviceStatic2(long userId, long agencyId, int searchType, int agencyType, int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<DeviceStatic>.
        return post("servlet/listDeviceStatic2", list(DeviceStatic.class), null, "userId,agencyId,searchType,agencyType,pageIndex,pageSize,keyword",
                userId, agencyId, searchType, agencyType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> listDivision(long userId, long agencyId, long searchId, int searchType, int pageIndex, int pageSize) {
        // searchId and searchType select the scope. obj decodes as List<Division>.
        return post("servlet/listDivision", list(Division.class), null, "userId,agencyId,searchId,searchType,pageIndex,pageSize",
                userId, agencyId, searchId, searchType, pageIndex, pageSize);
    }

    public <T> ApiResponse<T> getUserList(long userId, long agencyId, long targetAgencyId, int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<User>, scoped by targetAgencyId.
        return post("servlet/getUserList", list(User.class), null, "userId,agencyId,targetAgencyId,pageIndex,pageSize,keyword",
                userId, agencyId, targetAgencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getBuildingList(long userId, long agencyId, long targetAgencyId, int pageIndex, int pageSize, String keyword) {
        // Same parameter set as getUserList. obj decodes as List<Building>.
        return post("servlet/getBuildingList", list(Building.class), null, "userId,agencyId,targetAgencyId,pageIndex,pageSize,keyword",
                userId, agencyId, targetAgencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getMonitorList(long userId, long agencyId, long targetAgencyId, int pageIndex, int pageSize, String keyword) {
        // Same parameter set as getUserList. obj decodes as List<Monitor>.
        return post("servlet/getMonitorList", list(Monitor.class), null, "userId,agencyId,targetAgencyId,pageIndex,pageSize,keyword",
                userId, agencyId, targetAgencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getPublicDeviceList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<PublicDevice>.
        return post("servlet/getPublicDeviceList", list(PublicDevice.class), null, "userId,agencyId,pageIndex,pageSize,keyword",
                userId, agencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getPublicDeviceDetail(long userId, long agencyId, long unitId) {
        // unitId picks the device. obj decodes as a single PublicDevice.
        return post("servlet/getPublicDeviceDetail", PublicDevice.class, null, "userId,agencyId,unitId", userId, agencyId, unitId);
    }

    public <T> ApiResponse<T> saveAgencyAddressInfo(long userId, long agencyId, long agencyAddressInfoId, long targetAgencyId,
                                                    String provinceName, long provinceId, String cityName, long cityId, String districtName, long districtId,
                                                    String townName, long townId, String villageName, long villageId,
                                                    String addressRoad, String addressHouse, String addressVillage, String addressBuilding,
                                                    String addressUnit, String addressFloor, String addressRoom, String ownerName, String ownerMobile,
                                                    List<SimpleUser> multiContact1, List<SimpleUser> multiContact2, List<SimpleRegulation> multiContact3,
                                                    String gridUserName, String gridUserMobile, String gridManagerName, String gridManagerMobile,
                                                    String fireDepartment, String fireBrigade, String fireDetachment, String policeStation) {
        // Thirty-four names are built by string concatenation, and each fragment must end with a
        // comma or two names would merge into one key. The three multiContact lists reach
        // HttpEngine as List objects because no files are passed.
        return post("servlet/saveAgencyAddressInfo", Long.class, null, "userId,agencyId,agencyAddressInfoId,targetAgencyId,"
                        + "provinceName,provinceId,cityName,cityId,districtName,districtId,townName,townId,villageName,villageId,"
                        + "addressRoad,addressHouse,addressVillage,addressBuilding,addressUnit,addressFloor,addressRoom,ownerName,ownerMobile,"
                        + "multiContact1,multiContact2,multiContact3,gridUserName,gridUserMobile,gridManagerName,gridManagerMobile,"
                        + "fireDepartment,fireBrigade,fireDetachment,policeStation",
                userId, agencyId, agencyAddressInfoId, targetAgencyId,
                provinceName, provinceId, cityName, cityId, districtName, districtId, townName, townId, villageName, villageId,
                addressRoad, addressHouse, addressVillage, addressBuilding, addressUnit, addressFloor, addressRoom, ownerName, ownerMobile,
                multiContact1, multiContact2, multiContact3, gridUserName, gridUserMobile, gridManagerName, gridManagerMobile,
                fireDepartment, fireBrigade, fireDetachment, policeStation);
    }

    public <T> ApiResponse<T> addEnterprise4User(long userId, long agencyId, long targetUserId, String enterpriseIds) {
        // enterpriseIds is a single comma-joined String.
        return post("servlet/addEnterprise4User", Long.class, null, "userId,agencyId,targetUserId,enterpriseIds", userId, agencyId, targetUserId, enterpriseIds);
    }

    public <T> ApiResponse<T> addDevice4User(long userId, long agencyId, String usercode) {
        // The key is written usercode here, while getDeviceInfoByQrCode writes userCode. Each key
        // is sent exactly as spelled.
        return post("servlet/addDevice4User", Long.class, null, "userId,agencyId,usercode", userId, agencyId, usercode);
    }

    public <T> ApiResponse<T> delDevice4User(long userId, long agencyId, String usercode) {
        // Same fields as addDevice4User on a different path.
        return post("servlet/delDevice4User", Long.class, null, "userId,agencyId,usercode", userId, agencyId, usercode);
    }

    public <T> ApiResponse<T> addPhotos4Device(long userId, long deviceId, FileBean[] photos) {
        // deviceId and userId are the only form fields. photos supplies the files.
        return post("servlet/addPhotos4Device", Long.class, photos, "userId,deviceId", userId, deviceId);
    }

    public <T> ApiResponse<T> delPhotos4Device(long userId, long deviceId, long photoId) {
        // Removes by photoId. No files are sent.
        return post("servlet/delPhotos4Device", Long.class, null, "userId,deviceId,photoId", userId, deviceId, photoId);
    }

    public <T> ApiResponse<T> getDeviceInfoByQrCode(long userId, long agencyId, String userCode) {
        // obj decodes as a single Device. The key is userCode.
        return post("servlet/getDeviceInfoByQrCode", Device.class, null, "userId,agencyId,userCode", userId, agencyId, userCode);
    }

    public <T> ApiResponse<T> getDeviceTypeDictionary(long userId, long agencyId, int searchId) {
        // searchId is an int here, not a long. obj decodes as List<DeviceDict>.
        return post("servlet/getDeviceTypeDictionary", list(DeviceDict.class), null, "userId,agencyId,searchId", userId, agencyId, searchId);
    }

    public <T> ApiResponse<T> listQrCodePattern(long userId, long agencyId) {
        // obj decodes as List<String>.
        return post("servlet/listQrCodePattern", list(String.class), null, "userId,agencyId", userId, agencyId);
    }

    public <T> ApiResponse<T> getDeviceList(long userId, long agencyId, int dtlDeviceType, int deviceType, int deviceState, int deviceLevel,
                                            int agencyType, int dataType, int onlineType, int pageIndex, int pageSize, String keyword) {
        // Twelve values, nine of them ints. Their order in the names string is the only thing
        // tying each int to its key.
        return post("servlet/getDeviceList", list(Device.class), null, "userId,agencyId,dtlDeviceType,deviceType,deviceState,deviceLevel,agencyType,dataType,onlineType,pageIndex,pageSize,keyword",
                userId, agencyId, dtlDeviceType, deviceType, deviceState, deviceLevel, agencyType, dataType, onlineType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getSubDeviceList(long userId, long agencyId, long unitId, int deviceType, int deviceState, int dataType,
                                               int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<Device>, scoped by unitId.
        return post("servlet/getSubDeviceList", list(Device.class), null, "userId,agencyId,unitId,deviceType,deviceState,dataType,pageIndex,pageSize,keyword",
                userId, agencyId, unitId, deviceType, deviceState, dataType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> sendCommand(long userId, long agencyId, long deviceId, long deviceTypeId, String datas) {
        // datas is sent as a single String, and the call gives it no encoding of its own.
        return post("servlet/sendCommand", Long.class, null, "userId,agencyId,deviceId,deviceTypeId,datas", userId, agencyId, deviceId, deviceTypeId, datas);
    }

    public <T> ApiResponse<T> activeConnectedDevice(long userId, long agencyId, long unitId) {
        // obj decodes as Long.
        return post("servlet/activeConnectedDevice", Long.class, null, "userId,agencyId,unitId", userId, agencyId, unitId);
    }

    public <T> ApiResponse<T> saveConnectedDevice(long userId, long agencyId, long unitId, String relateIds) {
        // relateIds is a single string.
        return post("servlet/saveConnectedDevice", Long.class, null, "userId,agencyId,unitId,relateIds", userId, agencyId, unitId, relateIds);
    }

    public <T> ApiResponse<T> getConnectedDeviceList(long userId, long agencyId, long searchId, int connectType, int searchType,
                                                     int pageIndex, int pageSize, String keyword) {
        // connectType and searchType together pick what is listed. obj decodes as List<Device>.
        return post("servlet/getConnectedDeviceList", list(Device.class), null, "userId,agencyId,searchId,connectType,searchType,pageIndex,pageSize,keyword",
                userId, agencyId, searchId, connectType, searchType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getDevice4UserList(long userId, long agencyId, int searchType, int alarmType, int pageIndex, int pageSize, String keyword) {
        // alarmType comes before the paging pair.
        return post("servlet/getDevice4UserList", list(Device.class), null, "userId,agencyId,searchType,alarmType,pageIndex,pageSize,keyword",
                userId, agencyId, searchType, alarmType, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getDeviceCountList(long userId, long agencyId, long targetAgencyId, int searchType) {
        // obj decodes as List<DeviceCount>.
        return post("servlet/getDeviceCountList", list(DeviceCount.class), null, "userId,agencyId,targetAgencyId,searchType",
                userId, agencyId, targetAgencyId, searchType);
    }

    public <T> ApiResponse<T> getDeviceDetail(long userId, long agencyId, long unitId) {
        // obj decodes as a single Device.
        return post("servlet/getDeviceDetail", Device.class, null, "userId,agencyId,unitId", userId, agencyId, unitId);
    }

    public <T> ApiResponse<T> saveDevice(long userId, long agencyId, long unitId, long targetAgencyId, long buildingId, int unitTypeId,
                                         String userCode, String certificateCode, long dtuId, String floor, String position, int modelId,
                                         String extendInfo, double lng, double lat, String contact, String mobile, int unitLength,
                                         int unitWidth, int unitHeight, float maxValue, float minValue) {
        // Twenty-two names. maxValue and minValue are floats, so 1.5f is sent as "1.5". The int
        // sizes and long ids are sent as plain digits.
        return post("servlet/saveDevice", Long.class, null, "userId,agencyId,unitId,targetAgencyId,buildingId,unitTypeId,userCode,certificateCode,dtuId,floor,position,modelId,extendInfo,lng,lat,"
                        + "contact,mobile,unitLength,unitWidth,unitHeight,maxValue,minValue",
                userId, agencyId, unitId, targetAgencyId, buildingId, unitTypeId, userCode, certificateCode, dtuId, floor, position, modelId, extendInfo, lng, lat,
                contact, mobile, unitLength, unitWidth, unitHeight, maxValue, minValue);
    }

    public <T> ApiResponse<T> readThreshold(long userId, long agencyId, long unitId) {
        // obj decodes as Long.
        return post("servlet/readThreshold", Long.class, null, "userId,agencyId,unitId", userId, agencyId, unitId);
    }

    public <T> ApiResponse<T> saveUnitIPCamera(long userId, long agencyId, long relateId, long ipcUnitId) {
        // relateId and ipcUnitId are both longs.
        return post("servlet/saveUnitIPCamera", Long.class, null, "userId,agencyId,relateId,ipcUnitId", userId, agencyId, relateId, ipcUnitId);
    }

    public <T> ApiResponse<T> listScanSituation(long userId, long agencyId, String code) {
        // code is sent as given. obj decodes as List<ScanSituationInfo>.
        return post("servlet/listScanSituation", list(ScanSituationInfo.class), null, "userId,agencyId,code", userId, agencyId, code);
    }

    public <T> ApiResponse<T> getUnitLiveVideo(long userId, long agencyId, long unitId) {
        // obj decodes as a single PlayInfo.
        return post("servlet/getUnitLiveVideo", PlayInfo.class, null, "userId,agencyId,unitId", userId, agencyId, unitId);
    }

    public <T> ApiResponse<T> savePublicDevice(long userId, long agencyId, long targetAgencyId, int publicDeviceTypeId, String deviceName,
                                               String describe, String address, double lng, double lat, FileBean[] photos) {
        // photos may be null. lng and lat are turned to text with String.valueOf.
        return post("servlet/savePublicDevice", Long.class, photos, "userId,agencyId,targetAgencyId,publicDeviceTypeId,deviceName,describe,address,lng,lat",
                userId, agencyId, targetAgencyId, publicDeviceTypeId, deviceName, describe, address, lng, lat);
    }

    /*==============建筑==============*/

    public <T> ApiResponse<T> getBuildingInfoList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<BuildInfo>.
        return post("servlet/getBuildingInfoList", list(BuildInfo.class), null, "userId,agencyId,pageIndex,pageSize,keyword",
                userId, agencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> getBuildingInfoLogList(long userId, long agencyId, long buildingId, int pageIndex, int pageSize) {
        // Paged by buildingId. obj decodes as List<BuildInfoLog>.
        return post("servlet/getBuildingInfoLogList", list(BuildInfoLog.class), null, "userId,agencyId,buildingId,pageIndex,pageSize",
                userId, agencyId, buildingId, pageIndex, pageSize);
    }

    public <T> ApiResponse<T> getBuildingInfoDetail(long userId, long agencyId, long buildingId) {
        // obj decodes as a single BuildInfo.
        return post("servlet/getBuildingInfoDetail", BuildInfo.class, null, "userId,agencyId,buildingId", userId, agencyId, buildingId);
    }

    public <T> ApiResponse<T> saveBuildingInfo(long userId, long agencyId, long buildingId, String penLinXiTong, String xiaoFangShuanXiTong,
                                               String fangPaiYanXiTong, String kongZhiShi, String fangHuoMenXiTong, String dianQiHuoZaiXiTong,
                                               String shuiChiRongLiang, String shuiChiWeiZhi, String biaoZhunShuiWei, String hengYaBeng, String zengYaBeng,
                                               String ziDongBaoJingXiTong, String jianChengNianYue, String jianZhuMingCheng, String jianZhuDiZhi,
                                               String chengShi, String quXian, String chanQuanDanWei, String shiYongDanWei, String wuYeDanWei,
                                               String cunMinZiJian, String cunJiTiYongDi, String wenWuJianZu, String jianZuGaoDu, String diShangCengShu,
                                               String diXiaCengShu, String zongJianZuMianJi, String diShangMianJi, String diXiaMianJi,
                                               String shangYeFuWuWangDian, String zhuZhaiMianJi, String gongYuMianJi, String suSheMianJi,
                                               String banGongMianJi, String shangYeMianJi, String cheKuMianJi, String biNanCengShuLiang,
                                               String biNanCengMianJi, String ziYongZhuZhaiMianJi, String chuZuZhuSuMianJi, String chuZuXiaoChangSuoMianJi,
                                               String minSuCanYinMianJi, String minSuLvYeMianJi, String changFangMianJi, String cangKuMianJi,
                                               String shengChanWuPinMianJi, String chuCunWuPinMianJi, String shiYongGongNeng, String binGuanKeFangShu,
                                               String tiYuGuanZuoWeiShu, String yiYuanChuangWeiShu, String yangLaoYuanChuangWeiShu, String gaoXiaoChuangWeiShu,
                                               String zhongXiaoXueChuangWeiShu, String youErZhuSuChuangWeiShu, String miJiQiYeYuanGongShu,
                                               String tuShuGuanCangShuShu, String wenWuBaoHuDanWei, String liangKuChuLiang, String mianKuChuLiang,
                                               String yiRanYiBaoWuPinMianJi, String jiaYiLeiYeQiChuLiang, String jiaYiLeiQiQiChuLiang,
                                               String jiaYiLeiGuTuChuLiang, String bingDingLeiQiYeChanZhi, String chuZuWuFangJianShu,
                                               String chuZuWuZhuSuRenShu, double lng, double lat, String deletePic, FileBean[] photos) {
        // Every field apart from the ids and coordinates is a String, so a field left null is
        // simply not sent. The concatenated names must stay in step with the long value list, or
        // later fields land on the wrong keys.
        return post("servlet/saveBuildingInfo", Long.class, photos, "userId,agencyId,buildingId,penLinXiTong,xiaoFangShuanXiTong,"
                        + "fangPaiYanXiTong,kongZhiShi,fangHuoMenXiTong,dianQiHuoZaiXiTong,shuiChiRongLiang,shuiChiWeiZhi,biaoZhunShuiWei,"
                        + "hengYaBeng,zengYaBeng,ziDongBaoJingXiTong,jianChengNianYue,jianZhuMingCheng,jianZhuDiZhi,chengShi,quXian,"
                        + "chanQuanDanWei,shiYongDanWei,wuYeDanWei,cunMinZiJian,cunJiTiYongDi,wenWuJianZu,jianZuGaoDu,diShangCengShu,"
                        + "diXiaCengShu,zongJianZuMianJi,diShangMianJi,diXiaMianJi,shangYeFuWuWangDian,zhuZhaiMianJi,gongYuMianJi,suSheMianJi,"
                        + "banGongMianJi,shangYeMianJi,cheKuMianJi,biNanCengShuLiang,biNanCengMianJi,ziYongZhuZhaiMianJi,chuZuZhuSuMianJi,"
                        + "chuZuXiaoChangSuoMianJi,minSuCanYinMianJi,minSuLvYeMianJi,changFangMianJi,cangKuMianJi,shengChanWuPinMianJi,"
                        + "chuCunWuPinMianJi,shiYongGongNeng,binGuanKeFangShu,tiYuGuanZuoWeiShu,yiYuanChuangWeiShu,yangLaoYuanChuangWeiShu,"
                        + "gaoXiaoChuangWeiShu,zhongXiaoXueChuangWeiShu,youErZhuSuChuangWeiShu,miJiQiYeYuanGongShu,tuShuGuanCangShuShu,"
                        + "wenWuBaoHuDanWei,liangKuChuLiang,mianKuChuLiang,yiRanYiBaoWuPinMianJi,jiaYiLeiYeQiChuLiang,jiaYiLeiQiQiChuLiang,"
                        + "jiaYiLeiGuTuChuLiang,bingDingLeiQiYeChanZhi,chuZuWuFangJianShu,chuZuWuZhuSuRenShu,lng,lat,deletePic",
                userId, agencyId, buildingId, penLinXiTong, xiaoFangShuanXiTong,
                fangPaiYanXiTong, kongZhiShi, fangHuoMenXiTong, dianQiHuoZaiXiTong, shuiChiRongLiang, shuiChiWeiZhi, biaoZhunShuiWei,
                hengYaBeng, zengYaBeng, ziDongBaoJingXiTong, jianChengNianYue, jianZhuMingCheng, jianZhuDiZhi, chengShi, quXian,
                chanQuanDanWei, shiYongDanWei, wuYeDanWei, cunMinZiJian, cunJiTiYongDi, wenWuJianZu, jianZuGaoDu, diShangCengShu,
                diXiaCengShu, zongJianZuMianJi, diShangMianJi, diXiaMianJi, shangYeFuWuWangDian, zhuZhaiMianJi, gongYuMianJi, suSheMianJi,
                banGongMianJi, shangYeMianJi, cheKuMianJi, biNanCengShuLiang, biNanCengMianJi, ziYongZhuZhaiMianJi, chuZuZhuSuMianJi,
                chuZuXiaoChangSuoMianJi, minSuCanYinMianJi, minSuLvYeMianJi, changFangMianJi, cangKuMianJi, shengChanWuPinMianJi,
                chuCunWuPinMianJi, shiYongGongNeng, binGuanKeFangShu, tiYuGuanZuoWeiShu, yiYuanChuangWeiShu, yangLaoYuanChuangWeiShu,
                gaoXiaoChuangWeiShu, zhongXiaoXueChuangWeiShu, youErZhuSuChuangWeiShu, miJiQiYeYuanGongShu, tuShuGuanCangShuShu,
                wenWuBaoHuDanWei, liangKuChuLiang, mianKuChuLiang, yiRanYiBaoWuPinMianJi, jiaYiLeiYeQiChuLiang, jiaYiLeiQiQiChuLiang,
                jiaYiLeiGuTuChuLiang, bingDingLeiQiYeChanZhi, chuZuWuFangJianShu, chuZuWuZhuSuRenShu, lng, lat, deletePic);
    }

    public <T> ApiResponse<T> submitBuildingInfo(long userId, long agencyId, long buildingId, int typeId, String desc, String jianZhuXingZhi,
                                                 String jianZhuGongNengLeiXing, String gongYeHuoZaiLeiBie, String chengShiZongHeTi,
                                                 String chaoDaChengShiZongHeTi, String chaoGaoMinYongJianZhu, String chaoGaoMinYongJianZhu250) {
        // Twelve values. desc and each building attribute are dropped on their own when null.
        return post("servlet/submitBuildingInfo", Long.class, null, "userId,agencyId,buildingId,typeId,desc,jianZhuXingZhi,jianZhuGongNengLeiXing,"
                        + "gongYeHuoZaiLeiBie,chengShiZongHeTi,chaoDaChengShiZongHeTi,chaoGaoMinYongJianZhu,chaoGaoMinYongJianZhu250",
                userId, agencyId, buildingId, typeId, desc, jianZhuXingZhi, jianZhuGongNengLeiXing,
                gongYeHuoZaiLeiBie, chengShiZongHeTi, chaoDaChengShiZongHeTi, chaoGaoMinYongJianZhu, chaoGaoMinYongJianZhu250);
    }

    /*==============计划==============*/

    public <T> ApiResponse<T> getPlanList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // obj decodes as List<Plan>.
        return post("servlet/getPlanList", list(Plan.class), null, "userId,agencyId,pageIndex,pageSize,keyword", userId, agencyId, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> savePlan(long userId, long agencyId, long planId, int planType, String planName, String startTime, String endTime, String describe, int state) {
        // planId and state are sent with the rest. startTime and endTime strings are passed
        // through as formatted by the caller.
        return post("servlet/savePlan", Long.class, null, "userId,agencyId,planId,planType,planName,startTime,endTime,describe,state",
                userId, agencyId, planId, planType, planName, startTime, endTime, describe, state);
    }

    public <T> ApiResponse<T> addSubPlan(long userId, long agencyId, long parentPlanId, int planType, String planName, String startTime, String endTime,
                                         String describe, String inspectAgencyIds, int inspectAgencyCount) {
        // inspectAgencyIds is one comma-joined String, and inspectAgencyCount is an int.
        return post("servlet/addSubPlan", Long.class, null, "userId,agencyId,parentPlanId,planType,planName,startTime,endTime,describe,inspectAgencyIds,inspectAgencyCount",
                userId, agencyId, parentPlanId, planType, planName, startTime, endTime, describe, inspectAgencyIds, inspectAgencyCount);
    }

    public <T> ApiResponse<T> submitPlanApproval(long userId, long agencyId, long planId, int approval, String opinion) {
        // approval is an int, and opinion is dropped when null.
        return post("servlet/submitPlanApproval", Long.class, null, "userId,agencyId,planId,approval,opinion", userId, agencyId, planId, approval, opinion);
    }

    public <T> ApiResponse<T> submitPlanAccept(long userId, long agencyId, long planId, int inspectAgencyCount) {
        // obj decodes as Long.
        return post("servlet/submitPlanAccept", Long.class, null, "userId,agencyId,planId,inspectAgencyCount", userId, agencyId, planId, inspectAgencyCount);
    }

    public <T> ApiResponse<T> delPlan(long userId, long agencyId, long planId) {
        // Only planId identifies the plan.
        return post("servlet/delPlan", Long.class, null, "userId,agencyId,planId", userId, agencyId, planId);
    }

    public <T> ApiResponse<T> getInspectAgencyList(long userId, long agencyId, long planId, int agencyCount, int pageIndex, int pageSize, String keyword) {
        // agencyCount is sent before the paging pair. obj decodes as List<PlanAgency>.
        return post("servlet/getInspectAgencyList", list(PlanAgency.class), null, "userId,agencyId,planId,agencyCount,pageIndex,pageSize,keyword",
                userId, agencyId, planId, agencyCount, pageIndex, pageSize, keyword);
    }

    public <T> ApiResponse<T> saveTask(long userId, long agencyId, long planId, String startTime, String endTime) {
        // Two time strings follow planId.
        return post("servlet/saveTask", Long.class, null, "userId,agencyId,planId,startTime,endTime", userId, agencyId, planId, startTime, endTime);
    }

    /*==============行业监管==============*/

    public <T> ApiResponse<T> getTagUserDetail(long userId, long agencyId, long targetUserId) {
        // obj decodes as a single TagUser.
        return post("servlet/getTagUserDetail", TagUser.class, null, "userId,agencyId,targetUserId", userId, agencyId, targetUserId);
    }

    public <T> ApiResponse<T> getTradeAlarmAgencyList(long userId, long agencyId, String tagIds, int dateType, int pageIndex, int pageSize) {
        // tagIds is a single string. obj decodes as List<TradeAlarmAgency>.
        return post("servlet/getTradeAlarmAgencyList", list(TradeAlarmAgency.class), null, "userId,agencyId,tagIds,dateType,pageIndex,pageSize",
                userId, agencyId, tagIds, dateType, pageIndex, pageSize);
    }

    public <T> ApiResponse<T> getTradeInspectAgencyList(long userId, long agencyId, String tagIds, int dateType, int pageIndex, int pageSize) {
        // Same fields as getTradeAlarmAgencyList. obj decodes as List<TradeInspectAgency>.
        return post("servlet/getTradeInspectAgencyList", list(TradeInspectAgency.class), null, "userId,agencyId,tagIds,dateType,pageIndex,pageSize",
                userId, agencyId, tagIds, dateType, pageIndex, pageSize);
    }

    public <T> ApiResponse<T> getUserTagList(long userId, long agencyId, long targetUserId) {
        // obj decodes as List<TagModel>.
        return post("servlet/getUserTagList", list(TagModel.class), null, "userId,agencyId,targetUserId", userId, agencyId, targetUserId);
    }

    public <T> ApiResponse<T> saveTag4User(long userId, long agencyId, String targetUserId, String remoteTags, String localTags, int type) {
        // targetUserId is a String here, not a long, so null omits it. remoteTags and localTags
        // are single strings.
        return post("servlet/saveTag4User", Long.class, null, "userId,agencyId,targetUserId,remoteTags,localTags,type",
                userId, agencyId, targetUserId, remoteTags, localTags, type);
    }

    public <T> ApiResponse<T> getTradeReport(long userId, long agencyId, String tagIds, int dateType) {
        // obj decodes as TradeReport.
        return post("servlet/getTradeReport", TradeReport.class, null, "userId,agencyId,tagIds,dateType", userId, agencyId, tagIds, dateType);
    }

    public <T> ApiResponse<T> getTradeDeviceReport(long userId, long agencyId, String tagIds, int dateType) {
        // obj decodes as TradeDeviceReport.
        return post("servlet/getTradeDeviceReport", TradeDeviceReport.class, null, "userId,agencyId,tagIds,dateType", userId, agencyId, tagIds, dateType);
    }

    public <T> ApiResponse<T> getTradeRiskReport(long userId, long agencyId, String tagIds, int dateType) {
        // obj decodes as TradeRiskReport.
        return post("servlet/getTradeRiskReport", TradeRiskReport.class, null, "userId,agencyId,tagIds,dateType", userId, agencyId, tagIds, dateType);
    }

    public <T> ApiResponse<T> getTradeSelfCheckReport(long userId, long agencyId, String tagIds, int dateType) {
        // obj decodes as CheckReport, the same model getCheckReport uses.
        return post("servlet/getTradeSelfCheckReport", CheckReport.class, null, "userId,agencyId,tagIds,dateType", userId, agencyId, tagIds, dateType);
    }

    /*==============监督检查==============*/

    public <T> ApiResponse<T> getSuperviseInspectPlan(long userId, long agencyId, long planId) {
        // obj decodes as SupervisePlanDetail.
        return post("servlet/getSuperviseInspectPlan", SupervisePlanDetail.class, null, "userId,agencyId,planId", userId, agencyId, planId);
    }

    public <T> ApiResponse<T> getSuperviseInspectPlanAgencyCount(long userId, long agencyId, int planType, String bridageIds) {
        // bridageIds is sent under that exact key. obj decodes as SupervisePlanDetail.
        return post("servlet/getSuperviseInspectPlanAgencyCount", SupervisePlanDetail.class, null, "userId,agencyId,planType,bridageIds",
                userId, agencyId, planType, bridageIds);
    }

    public <T> ApiResponse<T> submitSuperviseInspectPlan(long userId, long agencyId, int planType, String title, String startDate, String endDate,
                                                         String describe, String sendAgencyIds, String sendUserIds, String bridageIds) {
        // Ten values, with three comma-joined id strings near the end.
        return post("servlet/submitSuperviseInspectPlan", Long.class, null, "userId,agencyId,planType,title,startDate,endDate,describe,sendAgencyIds,sendUserIds,bridageIds",
                userId, agencyId, planType, title, startDate, endDate, describe, sendAgencyIds, sendUserIds, bridageIds);
    }

    public <T> ApiResponse<T> getSuperviseInspectRecord(long userId, long agencyId, long recordId) {
        // obj decodes as a single SuperviseRecord.
        return post("servlet/getSuperviseInspectRecord", SuperviseRecord.class, null, "userId,agencyId,recordId", userId, agencyId, recordId);
    }

    public <T> ApiResponse<T> getSuperviseInspectRecordStatInfo(long userId, long agencyId) {
        // Only the two ids are sent. obj decodes as SupervisePlanDetail.
        return post("servlet/getSuperviseInspectRecordStatInfo", SupervisePlanDetail.class, null, "userId,agencyId", userId, agencyId);
    }

    /**
     * @param photos 本地图片路径, 以 "photos" 上传
     */
    public <T> ApiResponse<T> submitSuperviseInspectRecord(long userId, long agencyId, long recordId, String desc, List<String> photos) {
        // files turns the path list into beans named photos. A null or empty list gives null, so
        // the request carries no file array.
        return post("servlet/submitSuperviseInspectRecord", Long.class, files(photos, "photos"), "userId,agencyId,recordId,desc",
                userId, agencyId, recordId, desc);
    }

    /*==============重点单位自查 (KAgency)==============*/

    public <T> ApiResponse<T> getSelfCheckKAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        // obj decodes as CheckAgencyStatInfo.
        return post("servlet/getSelfCheckKAgencyDetail", CheckAgencyStatInfo.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyStatInfo(long userId, long agencyId, long targetAgencyId, int unitType, long ruleId) {
        // ruleId is a long sent last.
        return post("servlet/getSelfCheckKAgencyStatInfo", CheckAgencyStatInfo.class, null, "userId,agencyId,targetAgencyId,unitType,ruleId",
                userId, agencyId, targetAgencyId, unitType, ruleId);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencySituationInfo(long userId, long agencyId, long targetAgencyId, int unitType) {
        // obj decodes as ZHCheckAgencySituationInfo.
        return post("servlet/getSelfCheckKAgencySituationInfo", ZHCheckAgencySituationInfo.class, null, "userId,agencyId,targetAgencyId,unitType",
                userId, agencyId, targetAgencyId, unitType);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyHiddenList(long userId, long agencyId, long targetAgencyId, int unitType, int hiddenType) {
        // obj decodes as List<ChartData>.
        return post("servlet/getSelfCheckKAgencyHiddenList", list(ChartData.class), null, "userId,agencyId,targetAgencyId,unitType,hiddenType",
                userId, agencyId, targetAgencyId, unitType, hiddenType);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyPointDetail(long userId, long agencyId, long pointId, String qrCode) {
        // Both pointId and qrCode are sent, and qrCode is omitted when null.
        return post("servlet/getSelfCheckKAgencyPointDetail", CheckPoint.class, null, "userId,agencyId,pointId,qrCode", userId, agencyId, pointId, qrCode);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyRecordDetail(long userId, long agencyId, long recordId) {
        // obj decodes as a single CheckRecord.
        return post("servlet/getSelfCheckKAgencyRecordDetail", CheckRecord.class, null, "userId,agencyId,recordId", userId, agencyId, recordId);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyUserDetail(long userId, long agencyId, long checkUserId) {
        // obj decodes as a single CheckUser.
        return post("servlet/getSelfCheckKAgencyUserDetail", CheckUser.class, null, "userId,agencyId,checkUserId", userId, agencyId, checkUserId);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyRecordInfo(long userId, long agencyId, long searchId, int searchType, String startDate,
                                                            String endDate, String keyword, long ruleId) {
        // Eight values, with dates and keyword dropped when null. obj decodes as
        // CheckRecordSituation.
        return post("servlet/getSelfCheckKAgencyRecordInfo", CheckRecordSituation.class, null, "userId,agencyId,searchId,searchType,startDate,endDate,keyword,ruleId",
                userId, agencyId, searchId, searchType, startDate, endDate, keyword, ruleId);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyItemDetail(long userId, long agencyId, long itemId) {
        // obj decodes as ZHCheckHiddenRecord.
        return post("servlet/getSelfCheckKAgencyItemDetail", ZHCheckHiddenRecord.class, null, "userId,agencyId,itemId", userId, agencyId, itemId);
    }

    public <T> ApiResponse<T> saveSelfCheckKAgencyItemDeal(long userId, long agencyId, long pointId, long itemId, String desc, FileBean[] photos) {
        // photos goes with pointId, itemId and desc.
        return post("servlet/saveSelfCheckKAgencyItemDeal", Long.class, photos, "userId,agencyId,pointId,itemId,desc", userId, agencyId, pointId, itemId, desc);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyQRcodeValidate(long userId, long agencyId, String code, long ruleId) {
        // obj decodes as ZHCheckPointRuleInfo.
        return post("servlet/getSelfCheckKAgencyQRcodeValidate", ZHCheckPointRuleInfo.class, null, "userId,agencyId,code,ruleId", userId, agencyId, code, ruleId);
    }

    public <T> ApiResponse<T> getSelfCheckKAgencyPrompt(long userId, long agencyId, long ruleId) {
        // obj decodes as CheckPromptInfo.
        return post("servlet/getSelfCheckKAgencyPrompt", CheckPromptInfo.class, null, "userId,agencyId,ruleId", userId, agencyId, ruleId);
    }

    public <T> ApiResponse<T> saveSelfCheckKAgencyResult(long userId, long agencyId, long pointId, long resultId, String describe,
                                                         double lat, double lng, FileBean[] photos, String itemList, long ruleId) {
        // itemList is a single String. photos is the file array. lat comes before lng.
        return post("servlet/saveSelfCheckKAgencyResult", Long.class, photos, "userId,agencyId,pointId,resultId,describe,lat,lng,itemList,ruleId",
                userId, agencyId, pointId, resultId, describe, lat, lng, itemList, ruleId);
    }

    /*==============小单位自查 (SAgency)==============*/

    public <T> ApiResponse<T> getSelfCheckSAgencyInfo(long userId, long agencyId, long searchId, int searchType, String keyword) {
        // obj decodes as SelfCheckAgency.
        return post("servlet/getSelfCheckSAgencyInfo", SelfCheckAgency.class, null, "userId,agencyId,searchId,searchType,keyword",
                userId, agencyId, searchId, searchType, keyword);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyPrompt(long userId, long agencyId) {
        // obj decodes as AgencyPrompt.
        return post("servlet/getSelfCheckSAgencyPrompt", AgencyPrompt.class, null, "userId,agencyId", userId, agencyId);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyStatInfo(long userId, long agencyId, long targetAgencyId) {
        // obj decodes as SelfCheckAgency.
        return post("servlet/getSelfCheckSAgencyStatInfo", SelfCheckAgency.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        // Same fields and type as getSelfCheckSAgencyStatInfo on another path.
        return post("servlet/getSelfCheckSAgencyDetail", SelfCheckAgency.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyDangerList(long userId, long agencyId, long targetAgencyId) {
        // obj decodes as a single CheckSmallAgencyHidden, not a list.
        return post("servlet/getSelfCheckSAgencyDangerList", CheckSmallAgencyHidden.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyRecordInfo(long userId, long agencyId, long searchId, int searchType, String startDate, String endDate) {
        // obj decodes as CheckRecordSituation.
        return post("servlet/getSelfCheckSAgencyRecordInfo", CheckRecordSituation.class, null, "userId,agencyId,searchId,searchType,startDate,endDate",
                userId, agencyId, searchId, searchType, startDate, endDate);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyBindRecordDetail(long userId, long agencyId, long recordId) {
        // obj decodes as AgencyBindRecord.
        return post("servlet/getSelfCheckSAgencyBindRecordDetail", AgencyBindRecord.class, null, "userId,agencyId,recordId", userId, agencyId, recordId);
    }

    public <T> ApiResponse<T> getSelfCheckSAgencyQRcodeValidate(long userId, long agencyId, String code) {
        // obj decodes as SCheckTable.
        return post("servlet/getSelfCheckSAgencyQRcodeValidate", SCheckTable.class, null, "userId,agencyId,code", userId, agencyId, code);
    }

    public <T> ApiResponse<T> saveQRCode4SAgency(long userId, long agencyId, long targetAgencyId, String qrCode) {
        // qrCode is sent as given.
        return post("servlet/saveQRCode4SAgency", Long.class, null, "userId,agencyId,targetAgencyId,qrCode", userId, agencyId, targetAgencyId, qrCode);
    }

    public <T> ApiResponse<T> handleSelfCheckSAgencyRecord(long userId, long agencyId, long recordId, int manageType) {
        // manageType is an int sent as text.
        return post("servlet/handleSelfCheckSAgencyRecord", Long.class, null, "userId,agencyId,recordId,manageType", userId, agencyId, recordId, manageType);
    }

    public <T> ApiResponse<T> saveSAgency(long userId, long agencyId, long targetAgencyId, String agencyName, long belongAgencyId, long gridId,
                                          String address, double lng, double lat, String contact, String mobile, String qrCode) {
        // Twelve values, qrCode last.
        return post("servlet/saveSAgency", Long.class, null, "userId,agencyId,targetAgencyId,agencyName,belongAgencyId,gridId,address,lng,lat,contact,mobile,qrCode",
                userId, agencyId, targetAgencyId, agencyName, belongAgencyId, gridId, address, lng, lat, contact, mobile, qrCode);
    }

    public <T> ApiResponse<T> saveSAgencyBindRecord(long userId, long agencyId, long gridId, String agencyName, String applicant, String mobile,
                                                    String address, double lng, double lat, String describe, FileBean[] photos) {
        // photos may be null. describe is dropped when null.
        return post("servlet/saveSAgencyBindRecord", Long.class, photos, "userId,agencyId,gridId,agencyName,applicant,mobile,address,lng,lat,describe",
                userId, agencyId, gridId, agencyName, applicant, mobile, address, lng, lat, describe);
    }

    public <T> ApiResponse<T> handleSAgencyBindRecord(long userId, long agencyId, int manageType, String agencyName, long targetAgencyId, long recordId,
                                                      String address, double lng, double lat, String contact, String mobile, FileBean[] photos,
                                                      String delUrl, String describe) {
        // delUrl and describe come after the coordinates and contact fields. photos supplies the
        // files.
        return post("servlet/handleSAgencyBindRecord", Long.class, photos, "userId,agencyId,manageType,agencyName,targetAgencyId,recordId,address,lng,lat,contact,mobile,delUrl,describe",
                userId, agencyId, manageType, agencyName, targetAgencyId, recordId, address, lng, lat, contact, mobile, delUrl, describe);
    }

    /*==============巡查轨迹==============*/

    public <T> ApiResponse<T> getUserInspectRecordDayList(long userId, long agencyId, long searchId, String startDate, String endDate,
                                                          int pageIndex, int pageSize) {
        // obj decodes as List<UserInspectRecordDay>.
        return post("servlet/getUserInspectRecordDayList", list(UserInspectRecordDay.class), null, "userId,agencyId,searchId,startDate,endDate,pageIndex,pageSize",
                userId, agencyId, searchId, startDate, endDate, pageIndex, pageSize);
    }

    /**
     * date is a single String. obj decodes as List<UserInspectRecord>.
     */
    public <T> ApiResponse<T> getUserInspectRecordList(long userId, long agencyId, long searchId, String date, int pageIndex, int pageSize) {
        return post("servlet/getUserInspectRecordList", list(UserInspectRecord.class), null, "userId,agencyId,searchId,date,pageIndex,pageSize",
                userId, agencyId, searchId, date, pageIndex, pageSize);
    }

    /*==============CheckApi 巡查打点==============*/

    @Override
    public <T> ApiResponse<T> getCheckRuleList(long userId, long agencyId, long checkId, int pageIndex, int pageSize, String keyword) {
        // From here on, the path comes from an interface constant instead of a literal, so the
        // servlet name is not visible in this class.
        return post(getCheckRuleList, list(CheckRule.class), null, "userId,agencyId,checkId,pageIndex,pageSize,keyword",
                userId, agencyId, checkId, pageIndex, pageSize, keyword);
    }

    /**
     * isUseRange is an int sent as text. obj decodes as List<CheckPoint>.
     */
    @Override
    public <T> ApiResponse<T> getCheckPointList(long userId, long agencyId, int pageIndex, int pageSize, int isUseRange, String keyword) {
        return post(getCheckPointList, list(CheckPoint.class), null, "userId,agencyId,pageIndex,pageSize,isUseRange,keyword",
                userId, agencyId, pageIndex, pageSize, isUseRange, keyword);
    }

    /**
     * obj decodes as a single CheckPoint. code is omitted when null.
     */
    @Override
    public <T> ApiResponse<T> getCheckPointDetail(long userId, long agencyId, long checkPointId, String code) {
        return post(getCheckPointDetail, CheckPoint.class, null, "userId,agencyId,checkPointId,code", userId, agencyId, checkPointId, code);
    }

    /**
     * obj decodes as a single CheckRule.
     */
    @Override
    public <T> ApiResponse<T> getCheckRuleDetail(long userId, long agencyId, long ruleId) {
        return post(getCheckRuleDetail, CheckRule.class, null, "userId,agencyId,ruleId", userId, agencyId, ruleId);
    }

    /**
     * checkRuleIds is a single string sent last.
     */
    @Override
    public <T> ApiResponse<T> getCheckRecordList(long userId, long agencyId, String startTime, String endTime, String keyword,
                                                 int pageIndex, int pageSize, String checkRuleIds) {
        return post(getCheckRecordList, list(CheckRecord.class), null, "userId,agencyId,startTime,endTime,keyword,pageIndex,pageSize,checkRuleIds",
                userId, agencyId, startTime, endTime, keyword, pageIndex, pageSize, checkRuleIds);
    }

    /**
     * obj decodes as a single CheckRecord.
     */
    @Override
    public <T> ApiResponse<T> getCheckRecordDetail(long userId, long agencyId, long recordId) {
        return post(getCheckRecordDetail, CheckRecord.class, null, "userId,agencyId,recordId", userId, agencyId, recordId);
    }

    /**
     * The return type is fixed to ApiResponse<CheckReport>, matching CheckReport.class, so callers
     * get typed access without choosing T.
     */
    @Override
    public ApiResponse<CheckReport> getCheckReport(long userId, long agencyId, String startTime, String endTime) {
        return post(getCheckReport, CheckReport.class, null, "userId,agencyId,startTime,endTime", userId, agencyId, startTime, endTime);
    }

    /**
     * files may be null. The names and values keep checkRuleIds, status and qrcode in the same
     * last three places.
     */
    @Override
    public <T> ApiResponse<T> saveCheckPoint(long userId, long agencyId, long checkPointId, String name, String phone, String address,
                                             double longitude, double latitude, String companyName, String remark, String industry,
                                             String region, String area, FileBean[] files, String checkRuleIds, int status, String qrcode) {
        return post(saveCheckPoint, Long.class, files, "userId,agencyId,checkPointId,name,phone,address,longitude,latitude,companyName,remark,industry,region,area,checkRuleIds,status,qrcode",
                userId, agencyId, checkPointId, name, phone, address, longitude, latitude, companyName, remark, industry, region, area, checkRuleIds, status, qrcode);
    }

    /**
     * Fifteen values, with startTime, endTime and taskTime as ints rather than date strings.
     */
    @Override
    public <T> ApiResponse<T> saveCheckRule(long userId, long agencyId, long ruleId, String name, int status, int frequency, String checkPointIds,
                                            String userIds, int startTime, int endTime, int taskTime, int deviation, long enterpriseTaskTypeId,
                                            String description, String cycle) {
        return post(saveCheckRule, Long.class, null, "userId,agencyId,ruleId,name,status,frequency,checkPointIds,userIds,startTime,endTime,taskTime,deviation,enterpriseTaskTypeId,description,cycle",
                userId, agencyId, ruleId, name, status, frequency, checkPointIds, userIds, startTime, endTime, taskTime, deviation, enterpriseTaskTypeId, description, cycle);
    }

    /**
     * Typed as ApiResponse<Long>, matching Long.class.
     */
    @Override
    public ApiResponse<Long> saveQRCode4CheckPoint(long userId, long agencyId, long id, String name, int flag) {
        return post(saveQRCode4CheckPoint, Long.class, null, "userId,agencyId,id,name,flag", userId, agencyId, id, name, flag);
    }

    /**
     * obj decodes as List<CheckPointResult>.
     */
    @Override
    public <T> ApiResponse<T> getCheckReqStaItem(long userId, long agencyId, long checkRuleId, long checkPointId, int status) {
        return post(getCheckReqStaItem, list(CheckPointResult.class), null, "userId,agencyId,checkRuleId,checkPointId,status",
                userId, agencyId, checkRuleId, checkPointId, status);
    }

    /**
     * obj decodes as Long.
     */
    @Override
    public <T> ApiResponse<T> validateQRCode(long userId, long agencyId, String code, int type) {
        return post(validateQRCode, Long.class, null, "userId,agencyId,code,type", userId, agencyId, code, type);
    }

    /**
     * regionCompanyId is an int while regionId is a long.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyList(long userId, long agencyId, long regionId, int regionCompanyId, int pageIndex, int pageSize,
                                                     int type, int level, String keyword) {
        return post(getSelfCheckAgencyList, list(CheckAgencyStatInfo.class), null, "userId,agencyId,regionId,regionCompanyId,pageIndex,pageSize,type,level,keyword",
                userId, agencyId, regionId, regionCompanyId, pageIndex, pageSize, type, level, keyword);
    }

    /**
     * obj decodes as CheckAgencyStatInfo.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        return post(getSelfCheckAgencyDetail, CheckAgencyStatInfo.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    /**
     * obj decodes as List<CheckAgencyStatInfo>.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyStatList(long userId, long agencyId, long regionId, int pageIndex, int pageSize, int type) {
        return post(getSelfCheckAgencyStatList, list(CheckAgencyStatInfo.class), null, "userId,agencyId,regionId,pageIndex,pageSize,type",
                userId, agencyId, regionId, pageIndex, pageSize, type);
    }

    /**
     * obj decodes as a single CheckAgencyStatInfo.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckAgencyStatInfo(long userId, long agencyId, long regionId, int type) {
        return post(getSelfCheckAgencyStatInfo, CheckAgencyStatInfo.class, null, "userId,agencyId,regionId,type", userId, agencyId, regionId, type);
    }

    /**
     * Nine values. obj decodes as List<CheckPoint>.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPointList(long userId, long agencyId, long id, int pageIndex, int pageSize, int status, int type,
                                                    int sort, String keyword) {
        return post(getSelfCheckPointList, list(CheckPoint.class), null, "userId,agencyId,id,pageIndex,pageSize,status,type,sort,keyword",
                userId, agencyId, id, pageIndex, pageSize, status, type, sort, keyword);
    }

    /**
     * The key is id, not pointId.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPointDetail(long userId, long agencyId, long id, String code) {
        return post(getSelfCheckPointDetail, CheckPoint.class, null, "userId,agencyId,id,code", userId, agencyId, id, code);
    }

    /**
     * obj decodes as List<CheckUser>.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckUserList(long userId, long agencyId, long regionId, int pageIndex, int pageSize, String keyword) {
        return post(getSelfCheckUserList, list(CheckUser.class), null, "userId,agencyId,regionId,pageIndex,pageSize,keyword",
                userId, agencyId, regionId, pageIndex, pageSize, keyword);
    }

    /**
     * obj decodes as a single CheckUser.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckUserDetail(long userId, long agencyId, long targetAgencyId) {
        return post(getSelfCheckUserDetail, CheckUser.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    /**
     * regionId and companyId are ints here.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckRecordInfo(long userId, long agencyId, long id, int regionId, int companyId, String startTime,
                                                     String endTime, String keyword) {
        return post(getSelfCheckRecordInfo, CheckRecordSituation.class, null, "userId,agencyId,id,regionId,companyId,startTime,endTime,keyword",
                userId, agencyId, id, regionId, companyId, startTime, endTime, keyword);
    }

    /**
     * Ten values. obj decodes as List<CheckRecord>.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckRecordList(long userId, long agencyId, long id, int pageIndex, int pageSize, String startTime,
                                                     String endTime, int status, int type, String keyword) {
        return post(getSelfCheckRecordList, list(CheckRecord.class), null, "userId,agencyId,id,pageIndex,pageSize,startTime,endTime,status,type,keyword",
                userId, agencyId, id, pageIndex, pageSize, startTime, endTime, status, type, keyword);
    }

    /**
     * obj decodes as CheckRecord.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckRecordDetail(long userId, long agencyId, long id) {
        return post(getSelfCheckRecordDetail, CheckRecord.class, null, "userId,agencyId,id", userId, agencyId, id);
    }

    /**
     * obj decodes as List<CheckRecordSituation>.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckRecordStatList(long userId, long agencyId, long id, int type, String startTime, String endTime,
                                                         int pageIndex, int pageSize, String keyword) {
        return post(getSelfCheckRecordStatList, list(CheckRecordSituation.class), null, "userId,agencyId,id,type,startTime,endTime,pageIndex,pageSize,keyword",
                userId, agencyId, id, type, startTime, endTime, pageIndex, pageSize, keyword);
    }

    /**
     * obj decodes as List<CheckHiddenPoint>.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPointStatList(long userId, long agencyId, long id) {
        return post(getSelfCheckPointStatList, list(CheckHiddenPoint.class), null, "userId,agencyId,id", userId, agencyId, id);
    }

    /**
     * obj decodes as a single CheckHiddenPoint.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPointInfo(long userId, long agencyId, long id, int type, int status, int flag, String keyword) {
        return post(getSelfCheckPointInfo, CheckHiddenPoint.class, null, "userId,agencyId,id,type,status,flag,keyword",
                userId, agencyId, id, type, status, flag, keyword);
    }

    /**
     * Only the two ids are sent. obj decodes as CheckPromptInfo.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckPrompt(long userId, long agencyId) {
        return post(getSelfCheckPrompt, CheckPromptInfo.class, null, "userId,agencyId", userId, agencyId);
    }

    /**
     * obj decodes as CheckPoint.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckQRcodeValidate(long userId, long agencyId, String code) {
        return post(getSelfCheckQRcodeValidate, CheckPoint.class, null, "userId,agencyId,code", userId, agencyId, code);
    }

    /**
     * phone is a long, so it is sent as its decimal digits.
     */
    @Override
    public <T> ApiResponse<T> saveSelfCheckAgency(long userId, long agencyId, String name, int flag, long phone, String linkMan, String address) {
        return post(saveSelfCheckAgency, Long.class, null, "userId,agencyId,name,flag,phone,linkMan,address",
                userId, agencyId, name, flag, phone, linkMan, address);
    }

    /**
     * filingTime is a long. files carries the attachments.
     */
    @Override
    public <T> ApiResponse<T> saveSelfCheckResult(long userId, long agencyId, long id, long filingTime, String result, double latitude,
                                                  double longitude, FileBean[] files, String note, long recordId) {
        return post(saveSelfCheckResult, Long.class, files, "userId,agencyId,id,filingTime,result,latitude,longitude,note,recordId",
                userId, agencyId, id, filingTime, result, latitude, longitude, note, recordId);
    }

    /**
     * The file array parameter is named file but is passed like any other file array.
     */
    @Override
    public <T> ApiResponse<T> submitSelfCheckRecordDeal(long userId, long agencyId, long id, String note, FileBean[] file) {
        return post(submitSelfCheckRecordDeal, Long.class, file, "userId,agencyId,id,note", userId, agencyId, id, note);
    }

    /**
     * obj decodes as ScanResult.
     */
    @Override
    public <T> ApiResponse<T> getSelfCheckSCQRcodeValidate(long userId, long agencyId, String code) {
        return post(getSelfCheckSCQRcodeValidate, ScanResult.class, null, "userId,agencyId,code", userId, agencyId, code);
    }

    /*==============MeshingApi 网格化==============*/

    @Override
    public <T> ApiResponse<T> getGridTaskList(long userId, long agencyId, long regionAgencyId, String startTime, String endTime, int pageIndex,
                                              int pageSize, int type, String keyword) {
        // Nine values. obj decodes as List<GridTask>.
        return post(getGridTaskList, list(GridTask.class), null, "userId,agencyId,regionAgencyId,startTime,endTime,pageIndex,pageSize,type,keyword",
                userId, agencyId, regionAgencyId, startTime, endTime, pageIndex, pageSize, type, keyword);
    }

    /**
     * obj decodes as a single Grid.
     */
    @Override
    public <T> ApiResponse<T> getGridTaskInfo(long userId, long agencyId, long taskId, int type, String startTime, String endTime, String keyword) {
        return post(getGridTaskInfo, Grid.class, null, "userId,agencyId,taskId,type,startTime,endTime,keyword",
                userId, agencyId, taskId, type, startTime, endTime, keyword);
    }

    /**
     * days and isOut are ints, and the coordinates are doubles.
     */
    @Override
    public <T> ApiResponse<T> getGridInspectTaskList(long userId, long agencyId, int pageIndex, int pageSize, int type, double latitude,
                                                     double longitude, int days, int isOut, String keyword) {
        return post(getGridInspectTaskList, list(GridInspectTask.class), null, "userId,agencyId,pageIndex,pageSize,type,latitude,longitude,days,isOut,keyword",
                userId, agencyId, pageIndex, pageSize, type, latitude, longitude, days, isOut, keyword);
    }

    /**
     * obj decodes as GridInspectTask.
     */
    @Override
    public <T> ApiResponse<T> getGridInspectTaskDetail(long userId, long agencyId, long taskId) {
        return post(getGridInspectTaskDetail, GridInspectTask.class, null, "userId,agencyId,taskId", userId, agencyId, taskId);
    }

    /**
     * obj decodes as GridTask.
     */
    @Override
    public <T> ApiResponse<T> getGridQRcodeValidate(long userId, long agencyId, String code) {
        return post(getGridQRcodeValidate, GridTask.class, null, "userId,agencyId,code", userId, agencyId, code);
    }

    /**
     * pageIndex comes before regionAgencyId and pageSize comes after it, matching the parameter
     * order.
     */
    @Override
    public <T> ApiResponse<T> getGridList(long userId, long agencyId, int pageIndex, long regionAgencyId, int pageSize, int layer, int status,
                                          String keyword) {
        return post(getGridList, list(Grid.class), null, "userId,agencyId,pageIndex,regionAgencyId,pageSize,layer,status,keyword",
                userId, agencyId, pageIndex, regionAgencyId, pageSize, layer, status, keyword);
    }

    /**
     * obj decodes as Grid.
     */
    @Override
    public <T> ApiResponse<T> getGridDetail(long userId, long agencyId, long regionAgencyId) {
        return post(getGridDetail, Grid.class, null, "userId,agencyId,regionAgencyId", userId, agencyId, regionAgencyId);
    }

    /**
     * layer is a long here, and gridInspectCycleId is a String.
     */
    @Override
    public <T> ApiResponse<T> saveGrid(long userId, long agencyId, long targetAgencyId, String name, long gridRegionAgencyId,
                                       long parentRegionAgencyId, long layer, String gridInspectCycleId, String note) {
        return post(saveGrid, Long.class, null, "userId,agencyId,targetAgencyId,name,gridRegionAgencyId,parentRegionAgencyId,layer,gridInspectCycleId,note",
                userId, agencyId, targetAgencyId, name, gridRegionAgencyId, parentRegionAgencyId, layer, gridInspectCycleId, note);
    }

    /**
     * Eleven values, three of them long ids used for filtering.
     */
    @Override
    public <T> ApiResponse<T> getGridAgencyList(long userId, long agencyId, int pageIndex, long gridRegionAgencyId, long filterRegionAgencyId,
                                                long filterAgencyId, int pageSize, int status, int type, int isOut, String keyword) {
        return post(getGridAgencyList, list(GridAgency.class), null, "userId,agencyId,pageIndex,gridRegionAgencyId,filterRegionAgencyId,filterAgencyId,pageSize,status,type,isOut,keyword",
                userId, agencyId, pageIndex, gridRegionAgencyId, filterRegionAgencyId, filterAgencyId, pageSize, status, type, isOut, keyword);
    }

    /**
     * obj decodes as GridAgency.
     */
    @Override
    public <T> ApiResponse<T> getGridAgencyDetail(long userId, long agencyId, long targetAgencyId) {
        return post(getGridAgencyDetail, GridAgency.class, null, "userId,agencyId,targetAgencyId", userId, agencyId, targetAgencyId);
    }

    /**
     * Fourteen values, ending in four long ids.
     */
    @Override
    public <T> ApiResponse<T> saveGridAgency(long userId, long agencyId, long targetAgencyId, String name, long gridRegionAgencyId, String note,
                                             double longitude, double latitude, String linkMan, String linkTelephone, long agencyTypeId,
                                             long agencyTypeLev, long majorProId, long majorFirId) {
        return post(saveGridAgency, Long.class, null, "userId,agencyId,targetAgencyId,name,gridRegionAgencyId,note,longitude,latitude,linkMan,linkTelephone,agencyTypeId,agencyTypeLev,majorProId,majorFirId",
                userId, agencyId, targetAgencyId, name, gridRegionAgencyId, note, longitude, latitude, linkMan, linkTelephone, agencyTypeId, agencyTypeLev, majorProId, majorFirId);
    }

    /**
     * Same shape as getGridAgencyList but type comes before status.
     */
    @Override
    public <T> ApiResponse<T> getGridUserList(long userId, long agencyId, int pageIndex, long regionAgencyId, long filterRegionAgencyId,
                                              long filterAgencyId, int pageSize, int type, int status, int isOut, String keyword) {
        return post(getGridUserList, list(GridUser.class), null, "userId,agencyId,pageIndex,regionAgencyId,filterRegionAgencyId,filterAgencyId,pageSize,type,status,isOut,keyword",
                userId, agencyId, pageIndex, regionAgencyId, filterRegionAgencyId, filterAgencyId, pageSize, type, status, isOut, keyword);
    }

    /**
     * The key is targetUser.
     */
    @Override
    public <T> ApiResponse<T> getGridUserDetail(long userId, long agencyId, long targetUser) {
        return post(getGridUserDetail, GridUser.class, null, "userId,agencyId,targetUser", userId, agencyId, targetUser);
    }

    /**
     * gridCompanyAgencyIds and dutyList are single strings.
     */
    @Override
    public <T> ApiResponse<T> saveGridUser(long userId, long agencyId, long targetUser, String name, long gridRegionAgencyId, String note,
                                           String telephone, String gridCompanyAgencyIds, String dutyList) {
        return post(saveGridUser, Long.class, null, "userId,agencyId,targetUser,name,gridRegionAgencyId,note,telephone,gridCompanyAgencyIds,dutyList",
                userId, agencyId, targetUser, name, gridRegionAgencyId, note, telephone, gridCompanyAgencyIds, dutyList);
    }

    /**
     * obj decodes as GridReport.
     */
    @Override
    public <T> ApiResponse<T> getGridReport(long userId, long agencyId, String startTime, String endTime) {
        return post(getGridReport, GridReport.class, null, "userId,agencyId,startTime,endTime", userId, agencyId, startTime, endTime);
    }

    /**
     * Only the two ids are sent.
     */
    @Override
    public <T> ApiResponse<T> getCurrentGridTask(long userId, long agencyId) {
        return post(getCurrentGridTask, GridTask.class, null, "userId,agencyId", userId, agencyId);
    }

    /**
     * The beans carry the photos. relatedId is sent last.
     */
    @Override
    public <T> ApiResponse<T> savePhoto4GridInspect(long userId, long agencyId, long taskId, int type, long relatedId, FileBean[] fileBeans) {
        return post(savePhoto4GridInspect, Long.class, fileBeans, "userId,agencyId,taskId,type,relatedId", userId, agencyId, taskId, type, relatedId);
    }

    /**
     * inspectionRecordsAnswers is a List and no files are passed, so post hands it to HttpEngine
     * as a List.
     */
    @Override
    public <T> ApiResponse<T> saveGridInspectResult(long userId, long agencyId, long taskId, long recordId, double latitude, double longitude,
                                                    String note, List<InspectionRecordsAnswer> inspectionRecordsAnswers, int getHasPatrol,
                                                    int type, String files) {
        return post(saveGridInspectResult, Long.class, null, "userId,agencyId,taskId,recordId,latitude,longitude,note,inspectionRecordsAnswers,getHasPatrol,type,files",
                userId, agencyId, taskId, recordId, latitude, longitude, note, inspectionRecordsAnswers, getHasPatrol, type, files);
    }

    /**
     * files is a String field, separate from the fileBeans uploads.
     */
    @Override
    public <T> ApiResponse<T> setGridInspectComplete(long userId, long agencyId, long taskId, int score, String note, String files, int status,
                                                     long nextTaskId, FileBean[] fileBeans) {
        return post(setGridInspectComplete, Long.class, fileBeans, "userId,agencyId,taskId,score,note,files,status,nextTaskId",
                userId, agencyId, taskId, score, note, files, status, nextTaskId);
    }

    /**
     * obj stays untyped, decoded as a list of Gson objects.
     */
    @Override
    public <T> ApiResponse<T> getGridInspectRecordList(long userId, long agencyId, long taskId, int pageIndex, int pageSize) {
        return post(getGridInspectRecordList, list(Object.class), null, "userId,agencyId,taskId,pageIndex,pageSize",
                userId, agencyId, taskId, pageIndex, pageSize);
    }

    /**
     * obj stays untyped, decoded as a list of Gson objects.
     */
    @Override
    public <T> ApiResponse<T> getGridInspectReviewStepsList(long userId, long agencyId, long taskId) {
        return post(getGridInspectReviewStepsList, list(Object.class), null, "userId,agencyId,taskId", userId, agencyId, taskId);
    }

    /**
     * obj decodes as a String.
     */
    @Override
    public <T> ApiResponse<T> downloadGridInspectTable(long userId, long agencyId, long recordType, long penalizeOrFilingId) {
        return post(downloadGridInspectTable, String.class, null, "userId,agencyId,recordType,penalizeOrFilingId", userId, agencyId, recordType, penalizeOrFilingId);
    }

    /**
     * The constant used for the path is named getInspectPenalizeList.
     */
    @Override
    public <T> ApiResponse<T> getInspectionPenalizeList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        return post(getInspectPenalizeList, list(Object.class), null, "userId,agencyId,pageIndex,pageSize,keyword",
                userId, agencyId, pageIndex, pageSize, keyword);
    }

    /**
     * The constant used for the path is named getInspectPenalizeDetail.
     */
    @Override
    public <T> ApiResponse<T> getInspectionPenalizeDetail(long userId, long agencyId, long taskId, long penalizeOrFilingId, int recordType, int type) {
        return post(getInspectPenalizeDetail, Object.class, null, "userId,agencyId,taskId,penalizeOrFilingId,recordType,type",
                userId, agencyId, taskId, penalizeOrFilingId, recordType, type);
    }

    /**
     * The constant used for the path is named getInspectFilingList.
     */
    @Override
    public <T> ApiResponse<T> getInspectionFilingList(long userId, long agencyId, int pageIndex, int pageSize, int status, String keyword) {
        return post(getInspectFilingList, list(Object.class), null, "userId,agencyId,pageIndex,pageSize,status,keyword",
                userId, agencyId, pageIndex, pageSize, status, keyword);
    }

    /**
     * The constant used for the path is named getInspectFilingDetail.
     */
    @Override
    public <T> ApiResponse<T> getInspectionFilingDetail(long userId, long agencyId, long penalizeId, long penalizeOrFilingId, int recordType,
                                                        int type, int flag) {
        return post(getInspectFilingDetail, Object.class, null, "userId,agencyId,penalizeId,penalizeOrFilingId,recordType,type,flag",
                userId, agencyId, penalizeId, penalizeOrFilingId, recordType, type, flag);
    }

    /**
     * files is a String field, and the uploads go in fileBeans.
     */
    @Override
    public <T> ApiResponse<T> saveInspectionFiling(long userId, long agencyId, long penalizeId, String files, FileBean[] fileBeans) {
        return post(saveInspectFiling, Long.class, fileBeans, "userId,agencyId,penalizeId,files", userId, agencyId, penalizeId, files);
    }

    /**
     * obj decodes as FeedbackRecord.
     */
    @Override
    public <T> ApiResponse<T> getInspectionFeedback(long userId, long agencyId, long penalizeId) {
        return post(getInspectionFeedback, FeedbackRecord.class, null, "userId,agencyId,penalizeId", userId, agencyId, penalizeId);
    }

    /**
     * filingId is an int here.
     */
    @Override
    public <T> ApiResponse<T> submitInspectionFeedback(long userId, long agencyId, long penalizeId, int filingId, int result, int status,
                                                       int cancelType, String note, FileBean[] fileBeans) {
        return post(submitInspectionFeedback, Long.class, fileBeans, "userId,agencyId,penalizeId,filingId,result,status,cancelType,note",
                userId, agencyId, penalizeId, filingId, result, status, cancelType, note);
    }

    /**
     * obj decodes as List<User>.
     */
    @Override
    public <T> ApiResponse<T> getInspectionPoliceList(long userId, long agencyId, String keyword) {
        return post(getInspectionPoliceList, list(User.class), null, "userId,agencyId,keyword", userId, agencyId, keyword);
    }

    /**
     * ids is one string.
     */
    @Override
    public <T> ApiResponse<T> submitInspectionTransfer(long userId, long agencyId, String ids, long penalizeId, String note) {
        return post(submitInspectionTransfer, Long.class, null, "userId,agencyId,ids,penalizeId,note", userId, agencyId, ids, penalizeId, note);
    }

    /**
     * files and note are the only fields besides the ids.
     */
    @Override
    public <T> ApiResponse<T> submitInspectionReport(long userId, long agencyId, String files, String note) {
        return post(submitInspectionReport, Long.class, null, "userId,agencyId,files,note", userId, agencyId, files, note);
    }

    /**
     * penalizeId is a String here.
     */
    @Override
    public <T> ApiResponse<T> submitInspectionCancel(long userId, long agencyId, String penalizeId) {
        return post(submitInspectionCancel, Long.class, null, "userId,agencyId,penalizeId", userId, agencyId, penalizeId);
    }

    /**
     * penalties is sent last.
     */
    @Override
    public <T> ApiResponse<T> submitInspectionClose(long userId, long agencyId, String penalizeId, int firstPenalty, int secondPenalty, int status,
                                                    int result, String note, FileBean[] fileBeans, String penalties) {
        return post(submitInspectionClose, Long.class, fileBeans, "userId,agencyId,penalizeId,firstPenalty,secondPenalty,status,result,note,penalties",
                userId, agencyId, penalizeId, firstPenalty, secondPenalty, status, result, note, penalties);
    }

    /**
     * isTransferred is an int flag.
     */
    @Override
    public <T> ApiResponse<T> submitInspectionSkip(long userId, long agencyId, long taskId, String note, double longitude, double latitude,
                                                   int isTransferred, String transferReason, String transferAgencyIds, FileBean[] fileBeans) {
        return post(submitInspectionSkip, Long.class, fileBeans, "userId,agencyId,taskId,note,longitude,latitude,isTransferred,transferReason,transferAgencyIds",
                userId, agencyId, taskId, note, longitude, latitude, isTransferred, transferReason, transferAgencyIds);
    }

    /**
     * problemIds is one string.
     */
    @Override
    public <T> ApiResponse<T> saveGridInspectResult2(long userId, long agencyId, long taskId, long recordId, String note, int getHasPatrol,
                                                     String problemIds, double latitude, double longitude, String files) {
        return post(saveGridInspectResult2, Long.class, null, "userId,agencyId,taskId,recordId,note,getHasPatrol,problemIds,latitude,longitude,files",
                userId, agencyId, taskId, recordId, note, getHasPatrol, problemIds, latitude, longitude, files);
    }

    /**
     * obj decodes as a list of Gson objects.
     */
    @Override
    public <T> ApiResponse<T> getProblemsReportStepsList(long userId, long agencyId, long relatedId, int type) {
        return post(getProblemsReportStepsList, list(Object.class), null, "userId,agencyId,relatedId,type", userId, agencyId, relatedId, type);
    }

    @Override
    public <T> ApiResponse<T> getHiddenDangerList(long userId, long agencyId, int pageIndex, int pageSize, String keyword) {
        // The model class is named with its full package inline.
        return post(getHiddenDangerList, list(com.ixnomex.presenter.model.HiddenDanger.class), null, "userId,agencyId,pageIndex,pageSize,keyword",
                userId, agencyId, pageIndex, pageSize, keyword);
    }

    /**
     * obj decodes as an untyped Gson object.
     */
    @Override
    public <T> ApiResponse<T> getHiddenDangerDetail(long userId, long agencyId, long id) {
        return post(getHiddenDangerDetail, Object.class, null, "userId,agencyId,id", userId, agencyId, id);
    }

    /**
     * obj decodes as a list of Gson objects.
     */
    @Override
    public <T> ApiResponse<T> getHiddenDangerResultList(long userId, long agencyId, long hiddenDangerId, int pageIndex, int pageSize, String keyword) {
        return post(getHiddenDangerResultList, list(Object.class), null, "userId,agencyId,hiddenDangerId,pageIndex,pageSize,keyword",
                userId, agencyId, hiddenDangerId, pageIndex, pageSize, keyword);
    }

    /**
     * flag is an int.
     */
    @Override
    public <T> ApiResponse<T> setHiddenDangerResult(long userId, long agencyId, long hiddenDangerId, int flag, String note, FileBean[] fileBeans) {
        return post(setHiddenDangerResult, Long.class, fileBeans, "userId,agencyId,hiddenDangerId,flag,note", userId, agencyId, hiddenDangerId, flag, note);
    }

    /**
     * imageIds and fileBeans are both sent.
     */
    @Override
    public <T> ApiResponse<T> reportHiddenDanger(long userId, long agencyId, long gridId, long gridRegionAgencyId, String note, double longitude,
                                                 double latitude, String address, String imageIds, String name, FileBean[] fileBeans) {
        return post(reportHiddenDanger, Long.class, fileBeans, "userId,agencyId,gridId,gridRegionAgencyId,note,longitude,latitude,address,imageIds,name",
                userId, agencyId, gridId, gridRegionAgencyId, note, longitude, latitude, address, imageIds, name);
    }

    /**
     * Typed as ApiResponse<HiddenDangerReport>.
     */
    @Override
    public ApiResponse<HiddenDangerReport> getHiddenDangerkReport(long userId, long agencyId, String startTime, String endTime) {
        return post(getHiddenDangerkReport, HiddenDangerReport.class, null, "userId,agencyId,startTime,endTime", userId, agencyId, startTime, endTime);
    }

    /**
     * obj decodes as List<GridAgency>.
     */
    @Override
    public <T> ApiResponse<T> getSuperviseAgencyList(long userId, long agencyId, int pageIndex, int pageSize, int status, String keyword) {
        return post(getSuperviseAgencyList, list(GridAgency.class), null, "userId,agencyId,pageIndex,pageSize,status,keyword",
                userId, agencyId, pageIndex, pageSize, status, keyword);
    }

    /**
     * Only the two ids are sent with the files.
     */
    @Override
    public <T> ApiResponse<T> saveAgencyPhoto(long userId, long agencyId, FileBean[] fileBeans) {
        return post(saveAgencyPhoto, Long.class, fileBeans, "userId,agencyId", userId, agencyId);
    }

    /**
     * photoId is a String here.
     */
    @Override
    public <T> ApiResponse<T> removeAgencyPhoto(long userId, long agencyId, String photoId) {
        return post(removeAgencyPhoto, Long.class, null, "userId,agencyId,photoId", userId, agencyId, photoId);
    }

    /**
     * obj decodes as List<GridUser>.
     */
    @Override
    public <T> ApiResponse<T> getMeshUserList(long userId, long agencyId, long gridAgencyId, String startTime, String endTime, int type, int status,
                                              String keyword) {
        return post(getMeshUserList, list(GridUser.class), null, "userId,agencyId,gridAgencyId,startTime,endTime,type,status,keyword",
                userId, agencyId, gridAgencyId, startTime, endTime, type, status, keyword);
    }

    /**
     * obj decodes as GridUser.
     */
    @Override
    public <T> ApiResponse<T> getMeshUserDetail(long userId, long agencyId, long gridAgencyId, String startTime, String endTime) {
        return post(getMeshUserDetail, GridUser.class, null, "userId,agencyId,gridAgencyId,startTime,endTime", userId, agencyId, gridAgencyId, startTime, endTime);
    }

    /**
     * No pageSize is sent.
     */
    @Override
    public <T> ApiResponse<T> getMeshAgencyList(long userId, long agencyId, long gridAgencyId, int pageIndex, int type, int status, int sort,
                                                String keyword) {
        return post(getMeshAgencyList, list(GridAgency.class), null, "userId,agencyId,gridAgencyId,pageIndex,type,status,sort,keyword",
                userId, agencyId, gridAgencyId, pageIndex, type, status, sort, keyword);
    }

    /**
     * rectify is an int.
     */
    @Override
    public <T> ApiResponse<T> getMeshAgencyInfo(long userId, long agencyId, long gridAgencyId, int rectify, String gridAgencyIds) {
        return post(getMeshAgencyInfo, GridAgency.class, null, "userId,agencyId,gridAgencyId,rectify,gridAgencyIds", userId, agencyId, gridAgencyId, rectify, gridAgencyIds);
    }

    /**
     * obj decodes as GridAgency.
     */
    @Override
    public <T> ApiResponse<T> getMeshAgencyDetail(long userId, long agencyId, long gridAgencyId) {
        return post(getMeshAgencyDetail, GridAgency.class, null, "userId,agencyId,gridAgencyId", userId, agencyId, gridAgencyId);
    }

    /**
     * Twelve values.
     */
    @Override
    public <T> ApiResponse<T> getMeshTaskList(long userId, long agencyId, long targetId, int pageIndex, int pageSize, String startTime, String endTime,
                                              double latitude, double longitude, int filterType, int isImportant, String keyword) {
        return post(getMeshTaskList, list(GridInspectTask.class), null, "userId,agencyId,targetId,pageIndex,pageSize,startTime,endTime,latitude,longitude,filterType,isImportant,keyword",
                userId, agencyId, targetId, pageIndex, pageSize, startTime, endTime, latitude, longitude, filterType, isImportant, keyword);
    }

    /**
     * obj decodes as GridTask.
     */
    @Override
    public <T> ApiResponse<T> getMeshTaskInfo(long userId, long agencyId, long taskId, int type, int status, String startTime, String endTime) {
        return post(getMeshTaskInfo, GridTask.class, null, "userId,agencyId,taskId,type,status,startTime,endTime",
                userId, agencyId, taskId, type, status, startTime, endTime);
    }

    /**
     * obj decodes as GridInspectTask.
     */
    @Override
    public <T> ApiResponse<T> getMeshTaskDetail(long userId, long agencyId, long taskId) {
        return post(getMeshTaskDetail, GridInspectTask.class, null, "userId,agencyId,taskId", userId, agencyId, taskId);
    }
}
