/*
 * 后台服务替身的数据: part of the stand-in for the app's back end (FireManagerService).
 * Records kept in memory per kind (JSON objects whose names are the app's model field names),
 * seeded from seed.json beside this class. Each servlet method name maps by rule to an operation
 * and a kind (getXxxList/getXxxItems/listXxx: list of Xxx; getXxxDetail/getXxxInfo/getXxx: one Xxx (or its id);
 * save/add/submit/update/set/upload/report/handle/send/active Xxx: store; del/delete/remove Xxx:
 * remove), with a small override table where the rule fails; login and verification codes are
 * handled on their own. Fields named with a leading "_" stay on the server. A store fills each xxxName from
 * the record its xxxId names and gives a new record its time, creator and the kind's initial values (seed's "new").
 * The seed's dates are written around its "today"; on load they all move by as many days as lie between that day and
 * the real date, so the stand-in's today is the real one and the seeded records keep their distance from it.
 */
package com.ixnomex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordStore {
    public static final int FLAG_OK = 0, FLAG_ERROR = -1, FLAG_NO_ACCOUNT = -11, FLAG_WRONG_PASSWORD = -12,
            FLAG_NO_MORE = -13, FLAG_LOGIN_REFUSED = -17, FLAG_NOT_REGISTERED = -18;

    private static final Pattern LIST = Pattern.compile("^get(\\w+?)(?:List|Items)$|^list(\\w+)$");
    private static final Pattern DETAIL = Pattern.compile("^get(\\w+?)(?:Detail|Info)$|^(?:get|validate|download)(\\w+)$");
    private static final Pattern STORE = Pattern.compile("^(?:save|add|submit|update|set|upload|report|handle|send|active)(\\w+)$");
    private static final Pattern REMOVE = Pattern.compile("^(?:del|delete|remove)(\\w+)$");
    private static final Pattern NUMBER = Pattern.compile("-?(?:0|[1-9]\\d{0,17})(?:\\.\\d+)?");

    /** 规则不适用的方法: method -> {operation, kind}. */
    private static final Map<String, String[]> OVERRIDES = new HashMap<>();

    static {
        OVERRIDES.put("getMainAdverts", new String[]{"list", "Advert"});
        OVERRIDES.put("validateQRCode", new String[]{"id", "CheckPoint"});
        OVERRIDES.put("getSelfCheckQRcodeValidate", new String[]{"detail", "CheckPoint"});
        OVERRIDES.put("getGridQRcodeValidate", new String[]{"detail", "GridAgency"});
        OVERRIDES.put("getDeviceInfoByQrCode", new String[]{"detail", "Device"});
        OVERRIDES.put("getDtlUser", new String[]{"detail", "User"});
        OVERRIDES.put("saveUser", new String[]{"store", "User"});
        OVERRIDES.put("updateNoticeStatus", new String[]{"store", "Notice"});
        OVERRIDES.put("getCurrentGridTask", new String[]{"detail", "GridTask"});
        OVERRIDES.put("getGridTaskInfo", new String[]{"detail", "Grid"});
        OVERRIDES.put("getMeshAgencyInfo", new String[]{"detail", "GridAgency"});
        OVERRIDES.put("getMeshTaskDetail", new String[]{"detail", "GridInspectTask"});
        OVERRIDES.put("getSelfCheckKAgencyPointDetail", new String[]{"detail", "CheckPoint"});
        OVERRIDES.put("getSelfCheckKAgencyRecordDetail", new String[]{"detail", "CheckRecord"});
        OVERRIDES.put("getMeshUserList", new String[]{"list", "GridUser"});
        OVERRIDES.put("getMeshUserDetail", new String[]{"detail", "GridUser"});
        OVERRIDES.put("getDeviceTypeDictionary", new String[]{"list", "DeviceDict"});
        OVERRIDES.put("getSubRole", new String[]{"list", "Role"});
        OVERRIDES.put("getCheckReqStaItem", new String[]{"list", "CheckPointResult"});
        OVERRIDES.put("getSelfCheckSAgencyDangerList", new String[]{"detail", "CheckSmallAgencyHidden"});
        OVERRIDES.put("saveSAgency", new String[]{"store", "SelfCheckAgency"});
        OVERRIDES.put("getSelfCheckKAgencyQRcodeValidate", new String[]{"detail", "CheckPoint"});
        OVERRIDES.put("getSelfCheckKAgencyUserDetail", new String[]{"detail", "SelfCheckUser"});
        OVERRIDES.put("uploadImage", new String[]{"url", "Image"});
        OVERRIDES.put("getUnitLiveVideo", new String[]{"detail", "Device"});
        OVERRIDES.put("getSelfCheckPointDetail", new String[]{"detail", "CheckPoint"});
        OVERRIDES.put("getSelfCheckRecordDetail", new String[]{"detail", "CheckRecord"});
        OVERRIDES.put("getSuperviseAgencyList", new String[]{"list", "GridAgency"});
    }

    /** 会话参数, 不作过滤条件 */
    private static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "userid", "agencyid", "certificate", "pageindex", "pagesize", "keyword", "searchkey"));

    /**
     * 名字字段 xxxName 取自 xxxId (或 xxxType) 所指的记录: 去掉 Id 的字段名 (或其结尾的词) -> {kind, 该 kind 的名字字段
     * [, 只对这种记录]}, 先到先用. 别的 xxxType (报警、催办、推送类型, 网格单位的行业...) 是代码, 不是字典的 id: 名字不动
     */
    private static final String[][] NAMED = {
            {"unitType", "DeviceDict", "dictName"}, {"userType", "Role", "roleName"}, {"role", "Role", "roleName"},
            {"agencyType", "Dict", "dictName", "Agency"}, {"agency", "Agency", "agencyName"}, {"parent", "Agency", "agencyName"},
            {"grid", "Grid", "agencyName"}, {"user", "User", "name"}};
    /** 新记录的创建时间与创建人 (会话的用户) 字段 */
    private static final String[] CREATED = {"time", "createTime", "createStamp", "configTime"};
    private static final String[] CREATOR = {"userName", "createUserName", "configUserName"};

    public static class Upload {
        final String field, filename, contentType;
        final byte[] data;

        Upload(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    private static class Kind {
        final String idField;
        final List<JsonObject> records = new ArrayList<>();
        /** 新记录的初始值 (seed 的 new: 如初始状态) */
        JsonObject fresh = new JsonObject();

        Kind(String idField) {
            this.idField = idField;
        }

        /** lower-case name -> field name, over all records */
        Map<String, String> fields() {
            Map<String, String> fields = new HashMap<>();
            fields.put(idField.toLowerCase(), idField);
            for (JsonObject r : records) {
                for (String f : r.keySet()) {
                    fields.put(f.toLowerCase(), f);
                }
            }
            return fields;
        }
    }

    private final Map<String, Kind> mKinds = new LinkedHashMap<>();
    private final JsonObject mSession;
    private final Map<String, Upload> mUploads = new HashMap<>();
    private final Map<String, String> mCodes = new HashMap<>();
    private final Map<String, Long> mCodeTimes = new HashMap<>();
    private final String mUploadUrl;
    private final Random mRandom = new Random();
    private long mLogins;
    /** 替身的"今天": 替身起来 (reset) 的那天; 今日报警与统计时段从它算起 */
    private final String mToday;

    RecordStore(String uploadUrl) {
        mUploadUrl = uploadUrl;
        try (Reader in = new InputStreamReader(RecordStore.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            JsonObject seed = new JsonParser().parse(in).getAsJsonObject();
            mSession = seed.getAsJsonObject("session");
            mToday = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            // 种子的日期对着 seed.json 的 today (种子数据所处的那一天) 写: 整体挪到今天, 前后相差的天数不变
            if (seed.has("today")) {
                shift(seed.get("kinds"), ChronoUnit.DAYS.between(LocalDate.parse(seed.get("today").getAsString()), LocalDate.parse(mToday)));
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("kinds").entrySet()) {
                JsonObject k = e.getValue().getAsJsonObject();
                Kind kind = new Kind(k.get("id").getAsString());
                for (JsonElement r : k.getAsJsonArray("records")) {
                    kind.records.add(r.getAsJsonObject());
                }
                if (k.has("new")) {
                    kind.fresh = k.getAsJsonObject("new");
                }
                mKinds.put(e.getKey(), kind);
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    /** e with every date in it (a string that begins yyyy-MM-dd, whatever follows) moved by days. */
    private static JsonElement shift(JsonElement e, long days) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                f.setValue(shift(f.getValue(), days));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, shift(e.getAsJsonArray().get(i), days));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return new JsonPrimitive(LocalDate.parse(e.getAsString().substring(0, 10)).plusDays(days) + e.getAsString().substring(10));
        }
        return e;
    }

    /** The last verification code "sent by SMS" to a mobile (the stand-in sends none). */
    public synchronized String getSentCode(String mobile) {
        return mCodes.get(mobile);
    }

    synchronized Upload getUpload(String id) {
        return mUploads.get(id);
    }

    synchronized JsonObject call(String method, Map<String, List<String>> p, List<Upload> files) {
        switch (method) {
            case "login":
                return login(p);
            case "loginByMsg":
                return loginByMsg(p);
            case "logout":
                return answer(FLAG_OK, "", null);
            case "getVerificationCode":
                return sendCode(p);
            case "checkVerificationCode":
                return checkCode(p) ? answer(FLAG_OK, "", new JsonPrimitive(0)) : answer(FLAG_ERROR, "验证码错误", null);
            case "checkAccountMobile":
                return byMobile(param(p, "mobile")).isEmpty() ? answer(FLAG_NOT_REGISTERED, "该手机号未注册", null)
                        : answer(FLAG_OK, "", new JsonPrimitive(param(p, "mobile")));
            case "registerUser":
                return register(p);
            case "setNewPassword":
                return setNewPassword(p);
            case "modifyPassword":
                return modifyPassword(p);
            case "getAgencyList":
                return page(agencyList(p), p);
            case "getUserInspectRecordDayList": {
                // 按天的巡查记录: 只留 actualDate (yyyy年MM月dd) 在 startDate..endDate (yyyy-MM-dd, 空为不限) 之内的
                String from = param(p, "startDate"), to = param(p, "endDate");
                List<JsonObject> days = new ArrayList<>();
                for (JsonObject r : select("UserInspectRecordDay", p, false)) {
                    Date d = new SimpleDateFormat("yyyy年MM月dd", Locale.CHINA).parse(str(r, "actualDate"), new java.text.ParsePosition(0));
                    String day = d == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
                    if ((from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || !day.isEmpty() && day.compareTo(to) <= 0)) {
                        days.add(r);
                    }
                }
                return page(days, p);
            }
            // ---- 报警与统计 (alarms and statistics)
            case "getToadyAlarm":
                return countAlarms(p, mToday, day(mToday, 1));
            case "getAlarmCountAgencyInfo":
            case "getAlarmCountStatInfo":
                return countAlarms(p, "", "");
            case "getAlertAnalyse":
                return page(analyseAlarms(p, 1), p);
            case "getWarningAnalyse":
                return page(analyseAlarms(p, 2), p);
            case "getFaultAnalyse":
                return page(analyseAlarms(p, 3), p);
            case "getHiddenDangerkReport":
                return dangerReport(p);
            case "addAlarmEventUrge":
                return urge(p);
            case "getAlarmEventUrgeItems":
                return page(urgedAlarms(p), p);
            case "getRelativeAlarmEventItems":
                return page(relatedAlarms(p), p);
            case "activeConnectedDevice":
                return activeDevice(p);
            case "getDailyReportList": {
                // 日报: 会话单位今天的统计, 与首页报表同一算法
                JsonObject today = report(p, mToday, day(mToday, 1));
                today.addProperty("date", mToday);
                return page(Arrays.asList(today), p);
            }
            case "getAlarmEventItems":
                return page(alarmEvents(p), p);
            case "listDivision":
                // 行政区划: searchId 是上一级, 列出它的下级 (省的上一级为 1)
                return page(filter(select("Division", without(p, "searchId"), false), "divisionPid",
                        new HashSet<>(Arrays.asList(param(p, "searchId")))), p);
            case "getSubDeviceList":
                // 子设备: unitId 是父设备 (DTU), 子设备以 dtuId 记着它
                return page(filter(select("Device", without(p, "unitId"), false), "dtuId",
                        new HashSet<>(Arrays.asList(param(p, "unitId")))), p);
            case "listQrCodePattern": {
                // 设备编码的格式 (正则), 扫码时逐个校验
                JsonArray patterns = new JsonArray();
                for (JsonObject r : kind("QrCodePattern").records) {
                    patterns.add(r.get("pattern"));
                }
                return answer(FLAG_OK, "", patterns);
            }
            case "saveAgency":
                // 保留的服务器照片 remotePhotos 一张也没有时, 应用不发这个参数 (空值不发)
                p.putIfAbsent("remotePhotos", new ArrayList<>(Arrays.asList("")));
                return saveAgency(p, files);
            case "saveAgencyPhoto":
                // agencyId 是照片所属的单位 (DtlMeshGridAgencyAty: 网格单位, 或行业监管列表里的单位), 两处都有的单位两处都记
                return addPhotos(param(p, "agencyId"), files, "Agency", "GridAgency");
            case "removeAgencyPhoto":
                return removePhotos(param(p, "agencyId"), param(p, "photoId"), "Agency", "GridAgency");
            case "addPhotos4Device":
                return addPhotos(param(p, "deviceId"), files, "Device");
            case "delPhotos4Device":
                return removePhotos(param(p, "deviceId"), param(p, "photoId"), "Device");
            case "getSafeData":
                return safeData(p);
            case "getSafeDetail": {
                JsonObject detail = new JsonObject();
                detail.add("safeHistory", new JsonArray());
                detail.getAsJsonArray("safeHistory").add(safe(p));
                return answer(FLAG_OK, "", detail);
            }
            case "getUnreadNotice":
                return unreadNotices(p);
            case "getStaticDictionary":
                return dictionaries(p);
            case "requestNewVersion":
                return newVersion(p);
            case "getReportHomePage": {
                String[] period = period(num(param(p, "dateType")));
                return answer(FLAG_OK, "", report(p, period[0], period[1]));
            }
            case "getSelfCheckAgencyStatInfo":
                return checkAgencyStat(p);
            case "getSelfCheckAgencyStatList":
                return page(checkAgencyStats(p), p);
            // ---- 计划 (plans)
            case "savePlan":
                return savePlan(p, files);
            case "addSubPlan":
                return addSubPlan(p, files);
            case "submitPlanApproval":
                return decidePlan("PlanApproval", num(param(p, "approval")) == 1 ? "已通过" : "已驳回", p, files);
            case "submitPlanAccept":
                return decidePlan("PlanAccept", "执行中", p, files);
            // ---- 行业监管 (trade statistics)
            case "getTradeAlarmAgencyList":
            case "getTradeInspectAgencyList":
                return page(tradeRows(p, "getTradeAlarmAgencyList".equals(method)), p);
            case "getTradeReport":
            case "getTradeRiskReport":
            case "getTradeDeviceReport":
            case "getTradeSelfCheckReport":
                return answer(FLAG_OK, "", tradeReport(method, p));
            case "reportHiddenDanger": {
                // 上报的隐患记下上报时间, 行业监管按它分时段统计
                JsonObject answer = store("HiddenDanger", p, files);
                if (answer.get("flag").getAsInt() == FLAG_OK) {
                    find("HiddenDanger", answer.get("obj").getAsLong()).addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                }
                return answer;
            }
            // ---- 位置 (location)
            case "uploadLocation": {
                // 上传的位置记下是谁的: userId 是会话参数, 通用的保存不存它
                JsonObject answer = store("Location", p, files);
                if (answer.get("flag").getAsInt() == FLAG_OK) {
                    find("Location", answer.get("obj").getAsLong()).addProperty("userId", num(param(p, "userId")));
                }
                return answer;
            }
            // ---- 标签 (tags)
            case "getUserTagList":
                return page(userTags(param(p, "targetUserId")), p);
            case "saveTag4User":
                return saveUserTags(p);
            // ---- 单位、用户、建筑 (agencies, users, buildings)
            case "getAgencyDetail":
                return agencyDetail(p);
            case "saveAgencyAddressInfo":
                return saveAgencyAddress(p, files);
            case "getBuildingList":
                // 单位的建筑: targetAgencyId (> 0) 是要列出的单位, 代替会话的单位
                return page(select("Building", num(param(p, "targetAgencyId")) > 0
                        ? with(without(p, "agencyId", "targetAgencyId"), "agencyId", param(p, "targetAgencyId")) : p, false), p);
            case "saveUser":
                return saveUser(p, files);
            case "userUpgrade":
                return userUpgrade(p);
            case "submitBuildingInfo":
                return reviewBuilding(p);
            // ---- 巡检 (patrol checks: CheckPoint, CheckRecord, SelfCheckAgency)
            case "getSelfCheckKAgencyStatInfo":
                return checkAgencyStat(p);
            case "getSelfCheckAgencyDetail":
            case "getSelfCheckKAgencyDetail":
            case "getSelfCheckSAgencyDetail":
            case "getSelfCheckSAgencyInfo":
            case "getSelfCheckSAgencyStatInfo":
                return checkUnit(p);
            case "getSelfCheckAgencyList":
                return page(checkUnits(p), p);
            case "getSelfCheckPointList":
                return page(checkPoints(p, (int) num(param(p, "status"))), p);
            case "getSelfCheckPointInfo":
                return checkPointInfo(p);
            case "getSelfCheckRecordList":
                return page(checkRecords(p, (int) num(param(p, "status"))), p);
            case "getSelfCheckRecordInfo":
            case "getSelfCheckSAgencyRecordInfo":
            case "getSelfCheckKAgencyRecordInfo":
                return checkRecordSituation(p);
            case "getSelfCheckUserList": {
                long region = num(param(p, "regionId"));
                return page(inAgency(select("SelfCheckUser", without(p, "regionId"), false), region), p);
            }
            case "getCheckReport":
                return checkReport(p);
            case "saveSelfCheckResult":
            case "saveSelfCheckKAgencyResult":
                return patrol(p, files);
            case "submitSelfCheckRecordDeal":
                return dealRecord(p);
            case "saveQRCode4CheckPoint":
                return bindPoint(p);
            // ---- 值班 (duty)
            case "getDutyList":
                return page(duties(p), p);
            case "addDutyRequest": {
                JsonObject sent = store("DutyRequest", p, files);
                sendDuties(sent.get("obj"), p);
                return sent;
            }
            case "addDutyResponse":
                return answerDuty(p);
            // ---- 扫码 (scan)
            case "listScanSituation":
                return page(scanSituations(p), p);
            // ---- 设备 (devices): 数量与在线率由 Device 记录算出
            case "getDeviceDetail":
                countLinks();
                break; // 按通用规则取详情
            case "getDeviceList":
                return page(deviceList(p), p);
            case "getDeviceCountList":
                return page(deviceCountRows(p), p);
            case "getDeviceCountInfo":
                return answer(FLAG_OK, "", deviceCountInfo(p));
            case "listDeviceAreaCount":
                return page(deviceAreaCounts(p), p);
            case "listDeviceStatic2":
                return page(deviceStatics(p), p);
            case "saveConnectedDevice":
                return relateDevices(p);
            case "getConnectedDeviceList":
                return page(connectedDevices(p), p);
            // ---- 网格 (grid inspection)
            case "getMeshTaskList":
                return page(meshTasks(p), p);
            case "getMeshAgencyList":
                return page(gridAgencies(p), p);
            case "getMeshAgencyDetail":
            case "getGridAgencyDetail":
                return withTaskCounts(call("getGridAgency", p, files));
            case "saveGridAgency":
                return saveGridAgency(p, files);
            case "saveQRCode4SAgency":
                return bindGridAgencyCode(p);
            case "getInspectionPoliceList":
                return page(enabledUsers(p), p);
            case "getGridReport":
                return taskFigures(meshTasks(p));
            case "getMeshTaskInfo": {
                // 任务列表的统计数: taskId 是列表的单位, 起止日期同列表; 计的是各结果 (status 是列表所选的那种)
                Map<String, List<String>> list = without(p, "taskId", "type", "status");
                list.put("targetId", p.getOrDefault("taskId", Arrays.asList("0")));
                return taskFigures(meshTasks(list));
            }
            default:
                break;
        }
        String[] route = route(method);
        switch (route[0]) {
            case "list":
                return page(route[1].startsWith("Account") ? accounts(p) : select(route[1], p, false), p);
            case "detail":
            case "id": {
                List<JsonObject> found = select(route[1], p, true);
                return found.isEmpty() ? answer(FLAG_ERROR, "没有找到数据", null) : answer(FLAG_OK, "",
                        "id".equals(route[0]) ? found.get(0).get(kind(route[1]).idField) : out(found.get(0)));
            }
            case "remove":
                return remove(route[1], p);
            case "url": {
                // 上传图片: 存下文件, 应答它的地址
                if (files.isEmpty()) {
                    return answer(FLAG_ERROR, "没有收到文件", null);
                }
                store(route[1], p, files);
                JsonObject record = kind(route[1]).records.get(0);
                return answer(FLAG_OK, "", record.getAsJsonArray(files.get(0).field).get(0).getAsJsonObject().get("url"));
            }
            default:
                return store(route[1], p, files);
        }
    }

    static String[] route(String method) {
        String[] o = OVERRIDES.get(method);
        if (o != null) {
            return o;
        }
        Matcher m;
        if ((m = LIST.matcher(method)).matches()) {
            return new String[]{"list", m.group(1) != null ? m.group(1) : m.group(2)};
        }
        if ((m = STORE.matcher(method)).matches()) {
            return new String[]{"store", m.group(1)};
        }
        if ((m = REMOVE.matcher(method)).matches()) {
            return new String[]{"remove", m.group(1)};
        }
        if ((m = DETAIL.matcher(method)).matches()) {
            return new String[]{"detail", m.group(1) != null ? m.group(1) : m.group(2)};
        }
        return new String[]{"store", method};
    }

    // ------------------------------------------------------------------ 登录与验证码

    private JsonObject login(Map<String, List<String>> p) {
        String account = param(p, "account", "userAccount");
        JsonObject user = findUser(account);
        if (user == null) {
            return answer(FLAG_NO_ACCOUNT, "账号不存在", null);
        }
        if (!str(user, "password").equalsIgnoreCase(param(p, "password", "pwd"))) {
            return answer(FLAG_WRONG_PASSWORD, "密码错误", null);
        }
        return session(user);
    }

    /** loginByMsg(account, mobile, code, ...): the account must hold the mobile that the code was sent to. */
    private JsonObject loginByMsg(Map<String, List<String>> p) {
        JsonObject user = findUser(param(p, "account", "userAccount"));
        if (user == null || !str(user, "mobile").equals(param(p, "mobile"))) {
            return answer(FLAG_NO_ACCOUNT, "账号不存在", null);
        }
        if (!checkCode(p)) {
            return answer(FLAG_WRONG_PASSWORD, "验证码错误", null);
        }
        return session(user);
    }

    private JsonObject session(JsonObject user) {
        JsonObject notice = user.getAsJsonObject("_loginNotice");
        if (notice != null) {
            return answer(FLAG_LOGIN_REFUSED, str(notice, "title"), notice.deepCopy());
        }
        user.addProperty("_loginOrder", ++mLogins); // 选账号时上次登录的在前
        JsonObject session = mSession.deepCopy();
        String groups = str(user, "_permissionStr");
        session.add("user", out(user));
        session.getAsJsonObject("user").add("password", user.get("password")); // 会话超时后用它重新登录
        session.addProperty("permissionStr", groups);
        session.addProperty("permission", Long.parseLong(groups.split(",")[0]));
        session.addProperty("certificate", UUID.randomUUID().toString());
        return answer(FLAG_OK, "", session);
    }

    private JsonObject sendCode(Map<String, List<String>> p) {
        String mobile = param(p, "mobile");
        Long last = mCodeTimes.get(mobile);
        if (last != null && System.currentTimeMillis() - last < 60_000) {
            // 应用在成功应答里以 msg 认出它; obj 为还要等的秒数
            return answer(FLAG_OK, "操作频繁", new JsonPrimitive((60_000 - System.currentTimeMillis() + last + 999) / 1000));
        }
        String code = String.format("%06d", mRandom.nextInt(1_000_000));
        mCodes.put(mobile, code);
        mCodeTimes.put(mobile, System.currentTimeMillis());
        return answer(FLAG_OK, "验证码已发送", new JsonPrimitive(60)); // 60 秒后才能再发
    }

    private boolean checkCode(Map<String, List<String>> p) {
        String code = mCodes.get(param(p, "mobile"));
        return code != null && code.equals(param(p, "code", "msgCode"));
    }

    private JsonObject register(Map<String, List<String>> p) {
        if (!checkCode(p)) {
            return answer(FLAG_ERROR, "验证码错误", null);
        }
        String account = param(p, "account", "userAccount");
        if (findUser(account) != null) {
            return answer(FLAG_ERROR, "账号已存在", null);
        }
        Kind users = kind("User");
        JsonObject user = new JsonObject();
        long id = nextId(users);
        user.addProperty("userId", id);
        user.addProperty("userAccount", account);
        user.addProperty("name", account);
        user.addProperty("password", param(p, "password", "pwd"));
        user.addProperty("mobile", param(p, "mobile"));
        user.addProperty("userType", 101);
        user.addProperty("userTypeName", "注册用户");
        user.addProperty("isLeafAgency", 1);
        user.addProperty("_permissionStr", "0,4,0,0");
        users.records.add(0, user);
        return answer(FLAG_OK, "", new JsonPrimitive(id));
    }

    private JsonObject setNewPassword(Map<String, List<String>> p) {
        JsonObject user = findUser(param(p, "account", "userAccount"));
        if (user == null || !str(user, "mobile").equals(param(p, "mobile"))) {
            return answer(FLAG_NOT_REGISTERED, "该手机号未注册", null);
        }
        if (!checkCode(p)) {
            return answer(FLAG_ERROR, "验证码错误", null);
        }
        user.addProperty("password", param(p, "password", "newPassword", "pwd"));
        user.addProperty("needResetPassword", 0);
        return answer(FLAG_OK, "密码已重置", new JsonPrimitive(user.get("userId").getAsLong()));
    }

    private JsonObject modifyPassword(Map<String, List<String>> p) {
        JsonObject user = findUser(param(p, "account", "userAccount"));
        if (user == null) {
            return answer(FLAG_NO_ACCOUNT, "账号不存在", null);
        }
        if (!str(user, "password").equalsIgnoreCase(param(p, "oldPassword", "oldPwd", "password"))) {
            return answer(FLAG_WRONG_PASSWORD, "密码错误", null);
        }
        user.addProperty("password", param(p, "newPassword", "newPwd"));
        user.addProperty("needResetPassword", 0);
        return answer(FLAG_OK, "密码修改成功", new JsonPrimitive(user.get("userId").getAsLong()));
    }

    private JsonObject findUser(String account) {
        for (JsonObject u : kind("User").records) {
            if (!account.isEmpty() && account.equals(str(u, "userAccount"))) {
                return u;
            }
        }
        return null;
    }

    /** AccountUserInfo rows: the accounts that hold the mobile sent (短信登录/找回密码时选账号), the last logged in first. */
    private List<JsonObject> accounts(Map<String, List<String>> p) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> users = byMobile(param(p, "mobile"));
        users.sort((a, b) -> Long.compare(num(str(b, "_loginOrder")), num(str(a, "_loginOrder"))));
        for (JsonObject u : users) {
            JsonObject row = new JsonObject();
            row.add("account", u.get("userAccount"));
            row.add("fullName", u.get("name"));
            row.add("agencyName", u.get("agencyName"));
            row.add("roleName", u.get("userTypeName"));
            rows.add(row);
        }
        return rows;
    }

    private List<JsonObject> byMobile(String mobile) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : kind("User").records) {
            if (!mobile.isEmpty() && mobile.equals(str(u, "mobile"))) {
                users.add(u);
            }
        }
        return users;
    }

    // ------------------------------------------------------------------ 统计 (从记录算出)

    /**
     * AlarmsCount of the subtree of searchId (the session's agency when none is sent), alarms dated in [from, to)
     * (empty: no bound): alarmType 1 警报 / 2 预警 / 3 故障, fixed = has a result (resultId, set by handleAlarmEvent);
     * agencyName names the agency counted.
     */
    private JsonObject countAlarms(Map<String, List<String>> p, String from, String to) {
        long target = num(param(p, "searchId")) > 0 ? num(param(p, "searchId")) : num(param(p, "agencyId"));
        int[] all = new int[4], fixed = new int[4];
        for (JsonObject a : dated(inAgency(kind("AlarmEvent").records, target), "alarmDate", from, to)) {
            int type = (int) num(str(a, "alarmType"));
            if (type >= 1 && type <= 3) {
                all[type]++;
                if (num(str(a, "resultId")) != 0) {
                    fixed[type]++;
                }
            }
        }
        JsonObject count = safe(p);
        String[] names = {"", "Alert", "Warning", "Fault"};
        for (int t = 1; t <= 3; t++) {
            String n = names[t];
            count.addProperty(n.toLowerCase(), all[t]);
            count.addProperty("fix" + n, fixed[t]);
            count.addProperty("unFix" + n, all[t] - fixed[t]);
        }
        List<JsonObject> agency = filter(kind("Agency").records, "agencyId", new HashSet<>(Arrays.asList(String.valueOf(target))));
        count.addProperty("agencyName", agency.isEmpty() ? "" : str(agency.get(0), "agencyName"));
        return answer(FLAG_OK, "", count);
    }

    private JsonObject safeData(Map<String, List<String>> p) {
        return answer(FLAG_OK, "", safe(p));
    }

    /** 会话单位子树的设备; 单位 0 (注册用户) 的是以 Device4User 绑在本人名下的 (按设备编码) */
    private List<JsonObject> sessionDevices(Map<String, List<String>> p) {
        if (num(param(p, "agencyId")) > 0) {
            return inAgency(kind("Device").records, num(param(p, "agencyId")));
        }
        Set<String> codes = new HashSet<>();
        for (JsonObject bound : filter(kind("Device4User").records, "userId", new HashSet<>(Arrays.asList(param(p, "userId"))))) {
            codes.add(str(bound, "userCode"));
        }
        return filter(kind("Device").records, "userCode", codes);
    }

    private JsonObject safe(Map<String, List<String>> p) {
        List<JsonObject> devices = sessionDevices(p);
        int online = 0;
        for (JsonObject d : devices) {
            if (num(str(d, "isOnline")) != 0) {
                online++;
            }
        }
        JsonObject safe = new JsonObject();
        safe.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        safe.addProperty("deviceCountStr", String.valueOf(devices.size()));
        safe.addProperty("onLineRate", devices.isEmpty() ? 0f : online * 100f / devices.size());
        return safe;
    }

    private JsonObject unreadNotices(Map<String, List<String>> p) {
        long unread = 0;
        for (JsonObject n : inAgency(kind("Notice").records, num(param(p, "agencyId")))) {
            if (num(str(n, "status")) == 0) {
                unread++;
            }
        }
        return answer(FLAG_OK, "", new JsonPrimitive(unread));
    }

    /**
     * DailyReport of the agency's subtree for [from, to): alarms by type (fixed or not), check records and finished grid tasks
     * dated in the period; devices, agencies and hidden dangers (no date) all.
     */
    private JsonObject report(Map<String, List<String>> p, String from, String to) {
        long agencyId = num(param(p, "agencyId"));
        JsonObject count = countAlarms(without(p, "searchId"), from, to).getAsJsonObject("obj");
        JsonObject report = new JsonObject();
        long alarms = 0;
        for (String n : new String[]{"Alert", "Warning", "Fault"}) {
            long all = count.get(n.toLowerCase()).getAsLong(), fixed = count.get("fix" + n).getAsLong();
            alarms += all;
            report.addProperty(n.toLowerCase() + "Count", all);
            report.addProperty("fix" + n + "Count", fixed);
            report.addProperty(n.toLowerCase() + "CountStr", String.valueOf(all));
            report.addProperty("fix" + n + "CountStr", String.valueOf(fixed));
        }
        int done = 0;
        for (JsonObject t : dated(inAgency(kind("GridTask").records, agencyId), "taskDate", from, to)) {
            done += "已完成".equals(str(t, "taskStatusName")) ? 1 : 0;
        }
        report.addProperty("alarmCountStr", String.valueOf(alarms));
        report.addProperty("deviceCountStr", count.get("deviceCountStr").getAsString());
        report.addProperty("agencyCountStr", String.valueOf(inAgency(kind("Agency").records, agencyId).size()));
        report.addProperty("checkCountStr", String.valueOf(dated(inAgency(kind("CheckRecord").records, agencyId), "checkTime", from, to).size()));
        report.addProperty("hiddenCountStr", String.valueOf(inAgency(kind("HiddenDanger").records, agencyId).size()));
        report.addProperty("meshQualifiedStr", String.valueOf(done));
        return report;
    }

    /**
     * The days [from, to) of a report period (dateType 1 上周, 3 本周, 5 上月, 7 本月, 9 上季, 11 本季, 13 上年, 15 本年;
     * weeks start on Monday) around the stand-in's today; any other dateType: no bound.
     */
    private String[] period(long dateType) {
        if (dateType < 1 || dateType > 15 || dateType % 2 == 0) {
            return new String[]{"", ""};
        }
        java.util.Calendar c = java.util.Calendar.getInstance(Locale.CHINA);
        c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(mToday, new java.text.ParsePosition(0)));
        int unit = (int) (dateType - 1) / 4, step = (dateType - 1) % 4 == 0 ? -1 : 0;
        int field = new int[]{java.util.Calendar.WEEK_OF_YEAR, java.util.Calendar.MONTH, java.util.Calendar.MONTH, java.util.Calendar.YEAR}[unit];
        int length = unit == 2 ? 3 : 1;
        if (unit == 0) {
            c.add(java.util.Calendar.DAY_OF_MONTH, -((c.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7));
        } else {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, unit == 2 ? -(c.get(java.util.Calendar.MONTH) % 3) : unit == 3 ? -c.get(java.util.Calendar.MONTH) : 0);
        }
        c.add(field, step * length);
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
        c.add(field, length);
        return new String[]{from, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime())};
    }

    /** The day (yyyy-MM-dd) days after day. */
    private static String day(String day, int days) {
        java.util.Calendar c = java.util.Calendar.getInstance(Locale.CHINA);
        c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day, new java.text.ParsePosition(0)));
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    /** Records whose field (a date, yyyy-MM-dd...) lies in [from, to); an empty bound is no bound. */
    private static List<JsonObject> dated(List<JsonObject> rows, String field, String from, String to) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : rows) {
            String d = str(r, field);
            if ((from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) < 0)) {
                kept.add(r);
            }
        }
        return kept;
    }

    /** 报警分析 (getAlertAnalyse...): per agency of the subtree, its AlarmEvent records of the alarm type. */
    private List<JsonObject> analyseAlarms(Map<String, List<String>> p, int alarmType) {
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject a : inAgency(kind("AlarmEvent").records, num(param(p, "agencyId")))) {
            if (num(str(a, "alarmType")) == alarmType) {
                JsonObject row = rows.computeIfAbsent(str(a, "agencyId"), id -> new JsonObject());
                row.add("agencyId", a.get("agencyId"));
                row.add("name", a.get("agencyName"));
                row.addProperty("count", num(str(row, "count")) + 1);
            }
        }
        return new ArrayList<>(rows.values());
    }

    /** HiddenDangerReport of the agency's subtree: its HiddenDanger records, fixed = status not 0 (已处理). */
    private JsonObject dangerReport(Map<String, List<String>> p) {
        int fixed = 0;
        List<JsonObject> dangers = inAgency(kind("HiddenDanger").records, num(param(p, "agencyId")));
        for (JsonObject d : dangers) {
            fixed += num(str(d, "status")) != 0 ? 1 : 0;
        }
        JsonObject report = new JsonObject();
        report.addProperty("hiddenDangerCount", dangers.size());
        report.addProperty("fixCount", fixed);
        return answer(FLAG_OK, "", report);
    }

    /** 督办: urgeType 1 names the alarms (alarmEventIds); 2 (自动督办) names the agency's unhandled alerts at this time. */
    private JsonObject urge(Map<String, List<String>> p) {
        Map<String, List<String>> named = new LinkedHashMap<>(p);
        if (param(p, "alarmEventIds").isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (JsonObject a : alarmEvents(without(p, "alarmEventIds", "urgeType", "alarmType", "manageType"))) {
                if (num(str(a, "alarmType")) == 1 && num(str(a, "resultId")) == 0) {
                    ids.add(str(a, "alarmEventId"));
                }
            }
            named.put("alarmEventIds", Arrays.asList(String.join(",", ids)));
        }
        return store("AlarmEventUrge", named, new ArrayList<>());
    }

    /** 督办记录: the AlarmEvent records that the urges name, in the session's agency subtree. */
    private List<JsonObject> urgedAlarms(Map<String, List<String>> p) {
        Set<String> ids = new HashSet<>();
        for (JsonObject u : kind("AlarmEventUrge").records) {
            ids.addAll(Arrays.asList(str(u, "alarmEventIds").split(",")));
        }
        return filter(select("AlarmEvent", p, false), "alarmEventId", ids);
    }

    /** 关联报警: the AlarmEvent records linked (relativeAlarmEventId) to the event, either way. */
    private List<JsonObject> relatedAlarms(Map<String, List<String>> p) {
        long id = num(param(p, "relativeAlarmEventId")), linked = 0;
        for (JsonObject a : kind("AlarmEvent").records) {
            linked = num(str(a, "alarmEventId")) == id ? num(str(a, "relativeAlarmEventId")) : linked;
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject a : select("AlarmEvent", without(p, "relativeAlarmEventId"), false)) {
            long other = num(str(a, "alarmEventId"));
            if (id > 0 && other != id && (num(str(a, "relativeAlarmEventId")) == id || other == linked)) {
                related.add(a);
            }
        }
        return related;
    }

    /** 激活声光报警器: the Device that unitId names (in the session's subtree) keeps the time it was activated. */
    private JsonObject activeDevice(Map<String, List<String>> p) {
        List<JsonObject> device = filter(inAgency(kind("Device").records, num(param(p, "agencyId"))), "unitId",
                new HashSet<>(Arrays.asList(param(p, "unitId"))));
        if (device.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到设备", null);
        }
        device.get(0).addProperty("activeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return answer(FLAG_OK, "已激活", device.get(0).get("unitId"));
    }

    // ---- 巡检 (patrol checks: CheckPoint, CheckRecord, SelfCheckAgency)
    // CheckRecord.status: 2 合格, 3 超时, 4 一般隐患, 5 严重隐患, 6 不合格; dealt 1 once its finding was dealt with.

    /**
     * CheckAgencyStatInfo of the target agency (or the session's): its self-check agencies (of the unit type sent) counted as
     * qualified (checked, no serious finding), disqualified (serious finding), unprepared (never checked),
     * with unfixed alarms; with the check figures of its whole subtree (see checkFigures).
     */
    private JsonObject checkAgencyStat(Map<String, List<String>> p) {
        long target = 0;
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            if (target == 0 && !RESERVED.contains(e.getKey().toLowerCase()) && e.getKey().toLowerCase().endsWith("id")) {
                target = num(e.getValue().get(0));
            }
        }
        target = target > 0 ? target : num(param(p, "agencyId"));
        int qualified = 0, disqualified = 0, unprepared = 0, alarmed = 0;
        List<JsonObject> agencies = selfCheckAgencies(target, num(param(p, "type", "unitType")));
        for (JsonObject a : agencies) {
            int state = checkState(num(str(a, "agencyId")));
            unprepared += state == 4 ? 1 : 0;
            disqualified += state == 3 ? 1 : 0;
            qualified += state == 2 ? 1 : 0;
            alarmed += alarmed(num(str(a, "agencyId"))) ? 1 : 0;
        }
        JsonObject stat = checkFigures(target);
        stat.addProperty("agencyId", target);
        List<JsonObject> self = filter(kind("Agency").records, "agencyId", new HashSet<>(Arrays.asList(String.valueOf(target))));
        stat.addProperty("agencyName", self.isEmpty() ? "" : str(self.get(0), "agencyName"));
        stat.addProperty("agencyCountStr", String.valueOf(agencies.size()));
        stat.addProperty("agencyQualifiedCount", qualified);
        stat.addProperty("agencyDisqualifiedCount", disqualified);
        stat.addProperty("agencyUnpreparedCount", unprepared);
        stat.addProperty("agencyAlarmCount", alarmed);
        return answer(FLAG_OK, "", stat);
    }

    /**
     * 下级单位的巡检情况 (getSelfCheckAgencyStatList): regionId (0 为会话单位) 的直属下级中, 下面 (含自身) 有 type 单位类型的自查单位的,
     * 各带 checkAgencyStat 的计数; agencyCountStr 只数它下面的 (不含自身), 为 0 时该行不再下钻.
     */
    private List<JsonObject> checkAgencyStats(Map<String, List<String>> p) {
        long region = num(param(p, "regionId"));
        region = region > 0 ? region : num(param(p, "agencyId"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : kind("Agency").records) {
            if (num(str(a, "parentId")) == region) {
                Map<String, List<String>> one = new LinkedHashMap<>(p);
                one.put("regionId", Arrays.asList(str(a, "agencyId")));
                JsonObject stat = checkAgencyStat(one).getAsJsonObject("obj");
                List<JsonObject> agencies = selfCheckAgencies(num(str(a, "agencyId")), num(param(p, "type")));
                int below = agencies.size() - filter(agencies, "agencyId", new HashSet<>(Arrays.asList(str(a, "agencyId")))).size();
                stat.addProperty("agencyCountStr", String.valueOf(below));
                if (!agencies.isEmpty()) {
                    rows.add(stat);
                }
            }
        }
        return rows;
    }

    /** The self-check agencies in the agency's subtree, of the unit type (字典 id; 0: all). */
    private List<JsonObject> selfCheckAgencies(long agencyId, long unitType) {
        List<JsonObject> agencies = inAgency(kind("SelfCheckAgency").records, agencyId);
        return unitType > 0 ? filter(agencies, "_unitType", new HashSet<>(Arrays.asList(String.valueOf(unitType)))) : agencies;
    }

    /** A self-check agency's state: 4 unprepared (no record), 3 disqualified (a serious finding), 2 qualified. */
    private int checkState(long agencyId) {
        JsonObject figures = checkFigures(agencyId);
        return num(str(figures, "selfCheckRecordCount")) == 0 ? 4 : num(str(figures, "recordSeriousCount")) > 0 ? 3 : 2;
    }

    private boolean alarmed(long agencyId) {
        for (JsonObject a : inAgency(kind("AlarmEvent").records, agencyId)) {
            if (num(str(a, "resultId")) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单位 (含下级) 的巡检计数, 都从记录算出: 巡检点 (隐患点: 有未处理的不合格记录; 超时点: 最近一次记录超时)、巡检人员、
     * 巡检记录 (合格/一般/严重/不合格/超时, 合格率)、最近一次记录、设备与报警/预警/故障事件.
     */
    private JsonObject checkFigures(long agencyId) {
        List<JsonObject> points = inAgency(kind("CheckPoint").records, agencyId);
        List<JsonObject> records = inAgency(kind("CheckRecord").records, agencyId);
        int[] pointCounts = pointCounts(points, records);
        int[] status = new int[7];
        JsonObject last = null;
        for (JsonObject r : records) {
            status[(int) Math.max(0, Math.min(6, num(str(r, "status"))))]++;
            last = last == null || str(r, "checkTime").compareTo(str(last, "checkTime")) > 0 ? r : last;
        }
        int[] events = new int[4];
        for (JsonObject a : inAgency(kind("AlarmEvent").records, agencyId)) {
            events[(int) Math.max(0, Math.min(3, num(str(a, "alarmType"))))]++;
        }
        JsonObject f = new JsonObject();
        f.addProperty("checkPointCount", points.size());
        f.addProperty("pointDangerCount", pointCounts[0]);
        f.addProperty("pointExpiredCount", pointCounts[1]);
        f.addProperty("securityCount", inAgency(kind("SelfCheckUser").records, agencyId).size());
        f.addProperty("selfCheckRecordCount", records.size());
        f.addProperty("recordQualifiedCount", status[2]);
        f.addProperty("recordExpiredCount", status[3]);
        f.addProperty("recordCommonCount", status[4] + status[6]);
        f.addProperty("recordSeriousCount", status[5]);
        f.addProperty("recordDisqualifiedCount", status[4] + status[5] + status[6]);
        f.addProperty("recordQualifiedPer", String.valueOf(records.isEmpty() ? 0 : status[2] * 100 / records.size()));
        f.addProperty("checkStatus", records.isEmpty() ? "未自查" : "已自查");
        f.addProperty("lastRecordId", last == null ? 0 : num(str(last, "recordId")));
        f.addProperty("lastCheckTime", last == null ? "" : str(last, "checkTime"));
        f.addProperty("lastCheckUserName", last == null ? "" : str(last, "userName"));
        f.addProperty("deviceCount", inAgency(kind("Device").records, agencyId).size());
        f.addProperty("alertCount", events[1]);
        f.addProperty("warningCount", events[2]);
        f.addProperty("faultCount", events[3]);
        return f;
    }

    /** {隐患点, 超时点} among the points, from the records. */
    private static int[] pointCounts(List<JsonObject> points, List<JsonObject> records) {
        int[] counts = new int[2];
        for (JsonObject point : points) {
            counts[0] += pointIs(point, records, 2) ? 1 : 0;
            counts[1] += pointIs(point, records, 3) ? 1 : 0;
        }
        return counts;
    }

    /** Whether a point is of the point type (1 全部, 2 隐患: an undealt finding, 3 超时: its latest record is overtime). */
    private static boolean pointIs(JsonObject point, List<JsonObject> records, int type) {
        JsonObject latest = null;
        boolean open = false;
        for (JsonObject r : records) {
            if (num(str(r, "checkPointId")) == num(str(point, "checkPointId"))) {
                latest = latest == null || str(r, "checkTime").compareTo(str(latest, "checkTime")) > 0 ? r : latest;
                open |= recordIs(r, 7);
            }
        }
        return type == 2 ? open : type == 3 ? latest != null && num(str(latest, "status")) == 3 : true;
    }

    /** Whether a record is of the record type (1 全部, 2 合格, 3 超时, 4 一般, 5 严重, 6 不合格, 7 待消缺). */
    private static boolean recordIs(JsonObject r, int type) {
        long status = num(str(r, "status"));
        boolean finding = status >= 4 && status <= 6;
        switch (type) {
            case 4:
                return status == 4 || status == 6;
            case 6:
                return finding;
            case 7:
                return finding && num(str(r, "dealt")) == 0;
            default:
                return type < 2 || type > 7 || status == type;
        }
    }

    /** The target unit (targetAgencyId, searchId or regionId; 0: the session's): its self-check record (or agency), with its figures and rules. */
    private JsonObject checkUnit(Map<String, List<String>> p) {
        long target = num(param(p, "targetAgencyId", "searchId", "regionId"));
        target = target > 0 ? target : num(param(p, "agencyId"));
        Set<String> id = new HashSet<>(Arrays.asList(String.valueOf(target)));
        List<JsonObject> found = filter(kind("SelfCheckAgency").records, "agencyId", id);
        found = found.isEmpty() ? filter(kind("Agency").records, "agencyId", id) : found;
        return found.isEmpty() ? answer(FLAG_ERROR, "没有找到数据", null) : answer(FLAG_OK, "", unit(found.get(0)));
    }

    private JsonObject unit(JsonObject record) {
        long agencyId = num(str(record, "agencyId"));
        JsonObject unit = out(record);
        for (JsonObject a : filter(kind("Agency").records, "agencyId", new HashSet<>(Arrays.asList(String.valueOf(agencyId))))) {
            for (String f : new String[]{"address", "lat", "lng", "contact", "mobile"}) {
                if (!unit.has(f) && a.has(f)) {
                    unit.add(f, a.get(f));
                }
            }
        }
        for (Map.Entry<String, JsonElement> f : checkFigures(agencyId).entrySet()) {
            unit.add(f.getKey(), f.getValue());
        }
        JsonArray rules = new JsonArray();
        for (JsonObject r : inAgency(kind("CheckRule").records, agencyId)) {
            rules.add(out(r));
        }
        unit.add("rules", rules);
        return unit;
    }

    /**
     * 巡检单位列表 (getSelfCheckAgencyList): regionId 之下、单位类型 regionCompanyId 的自查单位,
     * type 为状态 (2 合格 / 3 不合格 / 4 未准备 如 checkAgencyStat 所分, 5 有未处理的报警; 0 全部).
     */
    private List<JsonObject> checkUnits(Map<String, List<String>> p) {
        long region = num(param(p, "regionId"));
        int type = (int) num(param(p, "type"));
        String keyword = param(p, "keyword");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : selfCheckAgencies(region > 0 ? region : num(param(p, "agencyId")), num(param(p, "regionCompanyId")))) {
            long id = num(str(a, "agencyId"));
            if ((type < 2 || type > 5 || (type == 5 ? alarmed(id) : checkState(id) == type)) && str(a, "agencyName").contains(keyword)) {
                rows.add(unit(a));
            }
        }
        return rows;
    }

    /** 巡检点: id 为单位 (type 1; 含下级), point type 如 pointIs. */
    private List<JsonObject> checkPoints(Map<String, List<String>> p, int pointType) {
        List<JsonObject> points = inAgency(select("CheckPoint", without(p, "id", "status", "type", "sort", "flag"), false), num(param(p, "id")));
        List<JsonObject> records = kind("CheckRecord").records;
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject point : points) {
            if (pointIs(point, records, pointType)) {
                kept.add(point);
            }
        }
        return kept;
    }

    /** CheckHiddenPoint of getSelfCheckPointInfo: the points of checkPoints and how many of them are 隐患点 / 超时点. */
    private JsonObject checkPointInfo(Map<String, List<String>> p) {
        List<JsonObject> points = checkPoints(p, 1);
        int[] counts = pointCounts(points, kind("CheckRecord").records);
        JsonObject info = new JsonObject();
        info.addProperty("checkPointCount", points.size());
        info.addProperty("hiddenPointCount", counts[0]);
        info.addProperty("overtimePointCount", counts[1]);
        return answer(FLAG_OK, "", info);
    }

    /**
     * 巡检记录: id/searchId 为单位 (search type 1; 含下级) 或巡检点 (3), 巡检日期在 startTime/startDate 到 endTime/endDate
     * (yyyy-MM-dd, 空为不限) 之内, record type 如 recordIs.
     */
    private List<JsonObject> checkRecords(Map<String, List<String>> p, int recordType) {
        List<JsonObject> rows = select("CheckRecord", without(p, "id", "searchId", "status", "type", "searchType", "regionId",
                "companyId", "startTime", "endTime", "startDate", "endDate", "ruleId"), false);
        long id = num(param(p, "id", "searchId"));
        boolean point = num(param(p, "type", "searchType", "regionId")) == 3;
        String from = param(p, "startTime", "startDate"), to = param(p, "endTime", "endDate");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : point ? filter(rows, "checkPointId", new HashSet<>(Arrays.asList(String.valueOf(id)))) : id > 0 ? inAgency(rows, id) : rows) {
            String day = str(r, "checkTime").length() < 10 ? "" : str(r, "checkTime").substring(0, 10);
            if (recordIs(r, recordType) && (from.isEmpty() || day.compareTo(from.substring(0, Math.min(10, from.length()))) >= 0)
                    && (to.isEmpty() || day.compareTo(to.substring(0, Math.min(10, to.length()))) <= 0)) {
                kept.add(r);
            }
        }
        return kept;
    }

    /** CheckRecordSituation of the records that checkRecords names. */
    private JsonObject checkRecordSituation(Map<String, List<String>> p) {
        List<JsonObject> records = checkRecords(p, 1);
        JsonObject situation = new JsonObject();
        situation.addProperty("recordCount", records.size());
        situation.addProperty("qualifiedCount", checkRecordsOf(records, 2));
        situation.addProperty("disqualifiedCount", checkRecordsOf(records, 6));
        situation.addProperty("overtimeCount", checkRecordsOf(records, 3));
        return answer(FLAG_OK, "", situation);
    }

    private static int checkRecordsOf(List<JsonObject> records, int type) {
        int n = 0;
        for (JsonObject r : records) {
            n += recordIs(r, type) ? 1 : 0;
        }
        return n;
    }

    /** CheckReport (统计): the points and the records (within the dates) under agencyId, and how many records are 不合格. */
    private JsonObject checkReport(Map<String, List<String>> p) {
        List<JsonObject> records = checkRecords(p, 1);
        JsonObject report = new JsonObject();
        report.addProperty("checkPointCount", inAgency(kind("CheckPoint").records, num(param(p, "agencyId"))).size());
        report.addProperty("recordCount", records.size());
        report.addProperty("disqualifiedCount", checkRecordsOf(records, 6));
        return answer(FLAG_OK, "", report);
    }

    /**
     * 扫码巡检的结果 (saveSelfCheckResult): 按 ScanCheckPresenter 的参数顺序, id 为巡检点, filingTime 为结果 (0 合格 / 1 不合格),
     * result 为说明, note 为逐项结果, recordId 为规则 (saveSelfCheckKAgencyResult 以 pointId/resultId/describe/itemList/ruleId/lat/lng
     * 带同样的值); 记为该点所在单位的一条巡检记录.
     */
    private JsonObject patrol(Map<String, List<String>> p, List<Upload> files) {
        List<JsonObject> found = filter(kind("CheckPoint").records, "checkPointId", new HashSet<>(Arrays.asList(param(p, "id", "pointId"))));
        if (found.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject point = found.get(0);
        boolean disqualified = num(param(p, "filingTime", "resultId")) != 0;
        Map<String, List<String>> record = new LinkedHashMap<>();
        record.put("agencyId", Arrays.asList(str(point, "agencyId")));
        record.put("checkPointId", Arrays.asList(str(point, "checkPointId")));
        record.put("checkPointName", Arrays.asList(str(point, "name")));
        record.put("checkRuleId", Arrays.asList(String.valueOf(num(param(p, "recordId", "ruleId")))));
        record.put("userName", Arrays.asList(str(user(param(p, "userId")), "name")));
        record.put("checkTime", Arrays.asList(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date())));
        record.put("result", Arrays.asList(disqualified ? "不合格" : "合格"));
        record.put("status", Arrays.asList(disqualified ? "6" : "2"));
        record.put("describe", Arrays.asList(param(p, "result", "describe")));
        record.put("itemList", Arrays.asList(param(p, "note", "itemList")));
        record.put("lat", Arrays.asList(param(p, "latitude", "lat").isEmpty() ? "0" : param(p, "latitude", "lat")));
        record.put("lng", Arrays.asList(param(p, "longitude", "lng").isEmpty() ? "0" : param(p, "longitude", "lng")));
        return store("CheckRecord", record, files);
    }

    /** 不合格记录的处理 (submitSelfCheckRecordDeal): id 为记录, note 为处理说明; 记录记为已处理. */
    private JsonObject dealRecord(Map<String, List<String>> p) {
        List<JsonObject> found = filter(kind("CheckRecord").records, "recordId", new HashSet<>(Arrays.asList(param(p, "id"))));
        if (found.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject record = found.get(0);
        record.addProperty("dealt", 1);
        record.addProperty("dealNote", param(p, "note"));
        record.addProperty("result", "已处理");
        return answer(FLAG_OK, "", record.get("recordId"));
    }

    /** 巡检点绑定标签 (saveQRCode4CheckPoint): id 为巡检点, name 为标签码, flag 为标签类型; 记下绑定时间和绑定人. */
    private JsonObject bindPoint(Map<String, List<String>> p) {
        List<JsonObject> found = filter(kind("CheckPoint").records, "checkPointId", new HashSet<>(Arrays.asList(param(p, "id"))));
        if (found.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject point = found.get(0);
        point.addProperty("qrCode", param(p, "name"));
        point.addProperty("isBind", 1);
        point.addProperty("tagType", num(param(p, "flag")));
        point.addProperty("configTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        point.addProperty("configUserName", str(user(param(p, "userId")), "name"));
        return answer(FLAG_OK, "", point.get("checkPointId"));
    }

    private JsonObject user(String userId) {
        List<JsonObject> found = filter(kind("User").records, "userId", new HashSet<>(Arrays.asList(userId)));
        return found.isEmpty() ? new JsonObject() : found.get(0);
    }

    /** The newest Version record; hasNewVersion = 1 when it is newer than the versionName sent. */
    private JsonObject newVersion(Map<String, List<String>> p) {
        List<JsonObject> versions = kind("Version").records;
        if (versions.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject version = out(versions.get(0));
        String[] server = str(version, "version").split("\\."), app = param(p, "versionName", "version").split("\\.");
        int newer = 0;
        for (int i = 0; i < Math.max(server.length, app.length) && newer == 0; i++) {
            newer = Long.compare(i < server.length ? num(server[i]) : 0, i < app.length ? num(app[i]) : 0);
        }
        version.addProperty("hasNewVersion", newer > 0 ? 1 : 0);
        return answer(FLAG_OK, "", version);
    }

    /** DictDetial: the Dict records grouped by pid (only the pid asked for, when one is sent). */
    private JsonObject dictionaries(Map<String, List<String>> p) {
        long pid = num(param(p, "pid", "dictPid"));
        JsonObject dicts = new JsonObject();
        for (JsonObject d : kind("Dict").records) {
            String key = str(d, "pid");
            if (pid <= 0 || num(key) == pid) {
                if (!dicts.has(key)) {
                    dicts.add(key, new JsonArray());
                }
                dicts.getAsJsonArray(key).add(out(d));
            }
        }
        JsonObject detail = new JsonObject();
        detail.add("version", mSession.get("dictVersion"));
        detail.add("dicts", dicts);
        return answer(FLAG_OK, "", detail);
    }

    // ------------------------------------------------------------------ 计划 (plans)

    /**
     * 计划状态 -> 该状态可做的操作 (TaskPlanHandler.PLAN_FUNC_*: 1 审批, 2 实施, 4 接受, 8 新建子计划, 16 保存, 32 提交, 64 删除);
     * 待审批与执行中同种子数据
     */
    private static final Map<String, Long> PLAN_BUTTONS = new HashMap<>();

    static {
        PLAN_BUTTONS.put("草稿", 0x70L);
        PLAN_BUTTONS.put("待审批", 0x4DL);
        PLAN_BUTTONS.put("已通过", 0x4CL);
        PLAN_BUTTONS.put("已驳回", 0x70L);
        PLAN_BUTTONS.put("执行中", 0x3FL);
    }

    /** Sets the plan's status name and that status's buttons; 新建子计划 only for a period plan (743/745) that is no sub-plan. */
    private static void setPlanStatus(JsonObject plan, String status) {
        long type = num(str(plan, "planType"));
        boolean period = (type == 743 || type == 745) && num(str(plan, "parentPlanId")) == 0;
        plan.addProperty("planStatusName", status);
        plan.addProperty("buttonPermission", PLAN_BUTTONS.get(status) & (period ? ~0L : ~0x08L));
    }

    /** savePlan: stores the plan; state 1 (提交) puts it up for approval, 0 (保存) makes a new plan a draft and keeps an existing plan's status. */
    private JsonObject savePlan(Map<String, List<String>> p, List<Upload> files) {
        JsonObject answer = store("Plan", p, files);
        if (answer.get("flag").getAsInt() != FLAG_OK) {
            return answer;
        }
        JsonObject plan = find("Plan", answer.get("obj").getAsLong());
        if (num(param(p, "state")) == 1 || str(plan, "planStatusName").isEmpty()) {
            setPlanStatus(plan, num(param(p, "state")) == 1 ? "待审批" : "草稿");
        }
        return answer;
    }

    /** addSubPlan: a new (submitted) plan linked to parentPlanId, whose period is appended to the parent's subPlanList. */
    private JsonObject addSubPlan(Map<String, List<String>> p, List<Upload> files) {
        JsonObject parent = find("Plan", num(param(p, "parentPlanId")));
        if (parent == null) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject answer = store("Plan", without(p, "parentPlanId"), files);
        if (answer.get("flag").getAsInt() != FLAG_OK) {
            return answer;
        }
        JsonObject plan = find("Plan", answer.get("obj").getAsLong());
        plan.add("parentPlanId", parent.get("planId"));
        setPlanStatus(plan, "待审批");
        JsonObject period = new JsonObject();
        period.add("startTime", plan.get("startTime"));
        period.add("endTime", plan.get("endTime"));
        if (!parent.has("subPlanList")) {
            parent.add("subPlanList", new JsonArray());
        }
        parent.getAsJsonArray("subPlanList").add(period);
        return answer;
    }

    /** Approval or acceptance of the plan named by planId: the plan takes the status; the decision (opinion...) is kept as before. */
    private JsonObject decidePlan(String kindName, String status, Map<String, List<String>> p, List<Upload> files) {
        JsonObject plan = find("Plan", num(param(p, "planId")));
        if (plan == null) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        setPlanStatus(plan, status);
        return store(kindName, p, files);
    }

    // ------------------------------------------------------------------ 行业监管 (trade statistics)

    /**
     * The trade agencies: enterprises in the session agency's subtree that carry a tag (_tagIds), of the tags sent
     * (tagIds; none sent: any tag), each as a row with its tag names.
     */
    private List<JsonObject> tradeAgencies(Map<String, List<String>> p) {
        Set<String> wanted = new HashSet<>(Arrays.asList(param(p, "tagIds").split(",")));
        wanted.remove("");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : inAgency(kind("Agency").records, num(param(p, "agencyId")))) {
            JsonArray tagIds = a.getAsJsonArray("_tagIds");
            if (num(str(a, "isEnterprise")) != 1 || tagIds == null || tagIds.size() == 0) {
                continue;
            }
            boolean hit = wanted.isEmpty();
            List<String> names = new ArrayList<>();
            for (JsonElement id : tagIds) {
                hit |= wanted.contains(id.getAsString());
                for (JsonObject tag : filter(kind("Tag").records, "tagId", new HashSet<>(Arrays.asList(id.getAsString())))) {
                    names.add(str(tag, "tagName"));
                }
            }
            if (hit) {
                JsonObject row = new JsonObject();
                row.add("agencyId", a.get("agencyId"));
                row.add("agencyName", a.get("agencyName"));
                row.addProperty("tagCount", names.size());
                row.addProperty("tag", String.join(",", names));
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first day of the trade period dateType (1 today, 2 this week from Monday = period 3, 3 this month = period 7); the period ends today. */
    private String periodStart(long dateType) {
        return dateType == 2 || dateType == 3 ? period(dateType == 2 ? 3 : 7)[0] : mToday;
    }

    /** The records of the kind in the agency's subtree whose date (field, yyyy-MM-dd...) lies in the period from periodStart to today. */
    private List<JsonObject> inPeriod(String kindName, String field, long agencyId, String from) {
        return dated(inAgency(kind(kindName).records, agencyId), field, from, day(mToday, 1));
    }

    private static int count(List<JsonObject> rows, String field, long... values) {
        int n = 0;
        for (JsonObject r : rows) {
            for (long v : values) {
                n += num(str(r, field)) == v ? 1 : 0;
            }
        }
        return n;
    }

    /**
     * Trade rows by tag and period: alarms (getTradeAlarmAgencyList: AlarmEvent by alarmDate, 1 警报 / 2 预警 / 3 故障,
     * handled = has a resultId) or checks (getTradeInspectAgencyList: 巡查 = GridInspectTask checked (_result > 0) by taskDate,
     * not passed = _result 2 as the 巡查不合格 list (filterType 19) shows; 自查 = CheckRecord by checkTime, not passed = a finding
     * (recordIs 6, as the 自查不合格 list shows);
     * 隐患 = HiddenDanger by createTime, not fixed = status 0).
     */
    private List<JsonObject> tradeRows(Map<String, List<String>> p, boolean alarms) {
        String from = periodStart(num(param(p, "dateType")));
        List<JsonObject> rows = tradeAgencies(p);
        for (JsonObject row : rows) {
            long agencyId = num(str(row, "agencyId"));
            if (alarms) {
                List<JsonObject> events = inPeriod("AlarmEvent", "alarmDate", agencyId, from);
                String[] names = {"", "alert", "warning", "fault"};
                for (int type = 1; type <= 3; type++) {
                    List<JsonObject> ofType = filter(events, "alarmType", new HashSet<>(Arrays.asList(String.valueOf(type))));
                    String cap = Character.toUpperCase(names[type].charAt(0)) + names[type].substring(1);
                    row.addProperty(names[type] + "CountStr", String.valueOf(ofType.size()));
                    row.addProperty("fix" + cap + "CountStr", String.valueOf(ofType.size() - count(ofType, "resultId", 0)));
                }
            } else {
                List<JsonObject> tasks = inPeriod("GridInspectTask", "taskDate", agencyId, from);
                List<JsonObject> records = inPeriod("CheckRecord", "checkTime", agencyId, from);
                List<JsonObject> risks = inPeriod("HiddenDanger", "createTime", agencyId, from);
                row.addProperty("inspectCount", String.valueOf(tasks.size() - count(tasks, "_result", 0)));
                row.addProperty("noPassInspectCount", String.valueOf(count(tasks, "_result", 2)));
                row.addProperty("selfCheckCount", String.valueOf(records.size()));
                int noPass = 0;
                for (JsonObject r : records) {
                    noPass += recordIs(r, 6) ? 1 : 0;
                }
                row.addProperty("noPassSelfCheckCount", String.valueOf(noPass));
                row.addProperty("riskCount", String.valueOf(risks.size()));
                row.addProperty("noFixedRiskCount", String.valueOf(count(risks, "status", 0)));
            }
        }
        return rows;
    }

    /**
     * The trade reports over the trade agencies of the tags sent, in the period: getTradeReport (agencies, alarms,
     * checks = 巡查 + 自查, hidden dangers), getTradeRiskReport (hidden dangers fixed / not), getTradeSelfCheckReport
     * (their check points, self-check records, not passed) and getTradeDeviceReport (their devices, online, and
     * devices with a fault alarm in the period).
     */
    private JsonObject tradeReport(String method, Map<String, List<String>> p) {
        long alarms = 0, checks = 0, risks = 0, unfixed = 0, points = 0, records = 0, noPass = 0, devices = 0, online = 0, faults = 0;
        List<JsonObject> agencies = tradeRows(p, false);
        String from = periodStart(num(param(p, "dateType")));
        for (JsonObject row : agencies) {
            long agencyId = num(str(row, "agencyId"));
            List<JsonObject> events = inPeriod("AlarmEvent", "alarmDate", agencyId, from);
            alarms += events.size();
            checks += num(str(row, "inspectCount")) + num(str(row, "selfCheckCount"));
            risks += num(str(row, "riskCount"));
            unfixed += num(str(row, "noFixedRiskCount"));
            points += inAgency(kind("CheckPoint").records, agencyId).size();
            records += num(str(row, "selfCheckCount"));
            noPass += num(str(row, "noPassSelfCheckCount"));
            Set<String> faulty = new HashSet<>();
            for (JsonObject e : filter(events, "alarmType", new HashSet<>(Arrays.asList("3")))) {
                faulty.add(str(e, "deviceUnitId"));
            }
            for (JsonObject d : inAgency(kind("Device").records, agencyId)) {
                devices++;
                online += num(str(d, "isOnline")) != 0 ? 1 : 0;
                faults += faulty.contains(str(d, "unitId")) ? 1 : 0;
            }
        }
        JsonObject report = new JsonObject();
        if ("getTradeReport".equals(method)) {
            report.addProperty("agencyCountStr", String.valueOf(agencies.size()));
            report.addProperty("alarmCountStr", String.valueOf(alarms));
            report.addProperty("checkCountStr", String.valueOf(checks));
            report.addProperty("riskCountStr", String.valueOf(risks));
        } else if ("getTradeRiskReport".equals(method)) {
            report.addProperty("riskCountStr", String.valueOf(risks));
            report.addProperty("fixedRiskCountStr", String.valueOf(risks - unfixed));
            report.addProperty("noFixedRiskCountStr", String.valueOf(unfixed));
        } else if ("getTradeSelfCheckReport".equals(method)) {
            report.addProperty("checkPointCount", points);
            report.addProperty("recordCount", records);
            report.addProperty("disqualifiedCount", noPass);
        } else {
            report.addProperty("deviceCountStr", String.valueOf(devices));
            report.addProperty("onlineCountStr", String.valueOf(online));
            report.addProperty("faultCountStr", String.valueOf(faults));
        }
        return report;
    }

    // ------------------------------------------------------------------ 标签 (tags)

    /** The user's own tags (TagUser.tags); none for a user without a TagUser record. */
    private List<JsonObject> userTags(String userId) {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject u : filter(kind("TagUser").records, "userId", new HashSet<>(Arrays.asList(userId)))) {
            for (JsonElement t : u.getAsJsonArray("tags")) {
                tags.add(t.getAsJsonObject());
            }
        }
        return tags;
    }

    /**
     * saveTag4User: the tags shown (localTags, by name) become the target user's own tags; a name that no Tag has
     * becomes a new Tag. A user without a TagUser record gets one (every tag to choose from).
     */
    private JsonObject saveUserTags(Map<String, List<String>> p) {
        String userId = param(p, "targetUserId");
        List<JsonObject> found = filter(kind("TagUser").records, "userId", new HashSet<>(Arrays.asList(userId)));
        JsonObject user = found.isEmpty() ? null : found.get(0);
        if (user == null) {
            JsonObject known = user(userId);
            if (known.size() == 0) {
                return answer(FLAG_ERROR, "没有找到数据", null);
            }
            user = new JsonObject();
            user.add("userId", known.get("userId"));
            user.add("name", known.get("name"));
            user.add("agencyName", known.get("agencyName"));
            user.add("myTags", new JsonArray());
            for (JsonObject t : kind("Tag").records) {
                user.getAsJsonArray("myTags").add(out(t));
            }
            kind("TagUser").records.add(user);
        }
        JsonArray tags = new JsonArray();
        for (String name : param(p, "localTags").split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            List<JsonObject> tag = filter(kind("Tag").records, "tagName", new HashSet<>(Arrays.asList(name.trim())));
            if (tag.isEmpty()) {
                JsonObject t = new JsonObject();
                t.addProperty("tagId", nextId(kind("Tag")));
                t.addProperty("tagName", name.trim());
                kind("Tag").records.add(t);
                tag.add(t);
            }
            tags.add(out(tag.get(0)));
        }
        user.add("tags", tags);
        return answer(FLAG_OK, "保存成功", user.get("userId"));
    }

    // ------------------------------------------------------------------ 单位、用户、建筑 (agencies, users, buildings)

    /** 已注册用户的账号被新增为用户时的应答: 应用提示把它升级到本单位 (userUpgrade). */
    private static final int FLAG_UPGRADE = -30;
    /** 姓名加手机号码, 如 "张三13800000000" (应用的 DtlAgencyPresenter.splitCMString 同样拆分) */
    private static final Pattern NAME_MOBILE = Pattern.compile("([^0-9]+)([0-9]{7,13})");
    /** 建筑审核: typeId 1 / 2 / 3 -> {审核动作, 状态字段, 状态, 状态名} (列表行以 1442 / 1452 为通过) */
    private static final String[][] REVIEWS = {{}, {"大队审核通过", "checkStatus", "1442", "已审核"},
            {"中队审核返回", "classifyStatus", "1451", "已返回"}, {"中队审核通过", "classifyStatus", "1452", "已审核"}};

    /**
     * saveAgency: contact 与 contactExtra 的每项是 "姓名手机号", 存为 contact/mobile 与 {contact, mobile};
     * 上级与类型的名称按 parentId/agencyType (字典 id) 填上; 新单位是叶子, 新上级不再是, 旧上级没有下级时又是.
     */
    private JsonObject saveAgency(Map<String, List<String>> p, List<Upload> files) {
        JsonObject old = find("Agency", num(param(p, "targetAgencyId")));
        long oldParent = old == null ? 0 : num(str(old, "parentId"));
        JsonObject answer = store("Agency", without(p, "contact", "contactExtra"), files);
        JsonObject agency = find("Agency", answer.get("obj").getAsLong());
        Matcher main = NAME_MOBILE.matcher(param(p, "contact"));
        if (main.find()) {
            agency.addProperty("contact", main.group(1).trim());
            agency.addProperty("mobile", main.group(2));
        }
        JsonArray extra = new JsonArray();
        for (JsonElement e : values(p, "contactExtra")) {
            Matcher m = NAME_MOBILE.matcher(e.getAsString());
            if (m.find()) {
                JsonObject contact = new JsonObject();
                contact.addProperty("contact", m.group(1).trim());
                contact.addProperty("mobile", m.group(2));
                extra.add(contact);
            }
        }
        agency.add("contactExtra", extra);
        if (num(param(p, "parentId")) > 0) {
            agency.addProperty("parentId", num(param(p, "parentId")));
        }
        JsonObject parent = find("Agency", num(str(agency, "parentId")));
        agency.addProperty("parentName", parent == null ? "" : str(parent, "agencyName"));
        JsonObject type = find("Dict", num(str(agency, "agencyType")));
        if (type != null) {
            agency.addProperty("agencyTypeName", str(type, "dictName"));
        }
        if (old == null) {
            agency.addProperty("isLeaf", 1);
        }
        if (parent != null) {
            parent.addProperty("isLeaf", 0);
        }
        JsonObject left = find("Agency", oldParent);
        if (left != null && filter(kind("Agency").records, "parentId", new HashSet<>(Arrays.asList(str(left, "agencyId")))).isEmpty()) {
            left.addProperty("isLeaf", 1);
        }
        return answer;
    }

    /** getAgencyDetail: the agency (targetAgencyId) with its nine-place address (agencyAddressInfo), where one was saved. */
    private JsonObject agencyDetail(Map<String, List<String>> p) {
        List<JsonObject> found = select("Agency", p, true);
        if (found.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject agency = out(found.get(0));
        List<JsonObject> address = filter(kind("AgencyAddressInfo").records, "agencyId", new HashSet<>(Arrays.asList(str(agency, "agencyId"))));
        if (!address.isEmpty()) {
            agency.add("agencyAddressInfo", out(address.get(0)));
        }
        return answer(FLAG_OK, "", agency);
    }

    /**
     * saveAgencyAddressInfo: 单位以 targetAgencyId 指明; multiContact1/2/3 (各项是 JSON 对象) 存为 AgencyAddress 读的
     * agencyAddressInfoUser / agencyAddressInfoContact / agencyAddressInfoRegulation, gridManagerMobile 存为它读的 girdManegerMobile.
     */
    private JsonObject saveAgencyAddress(Map<String, List<String>> p, List<Upload> files) {
        JsonObject answer = store("AgencyAddressInfo", without(p, "agencyId", "targetAgencyId", "multiContact1", "multiContact2",
                "multiContact3", "gridManagerMobile"), files);
        JsonObject address = find("AgencyAddressInfo", answer.get("obj").getAsLong());
        address.addProperty("agencyId", num(param(p, "targetAgencyId")));
        address.add("agencyAddressInfoUser", values(p, "multiContact1"));
        address.add("agencyAddressInfoContact", values(p, "multiContact2"));
        address.add("agencyAddressInfoRegulation", values(p, "multiContact3"));
        address.addProperty("girdManegerMobile", param(p, "gridManagerMobile"));
        return answer;
    }

    /**
     * saveUser: targetUserId 是要改的用户 (0 新增), agencyId 是用户的单位, userType 是角色 id. 账号已被别人用着时出错,
     * 是注册用户 (101) 的则应答 FLAG_UPGRADE; 新用户的密码是 md5("123456").
     */
    private JsonObject saveUser(Map<String, List<String>> p, List<Upload> files) {
        JsonObject same = findUser(param(p, "userAccount"));
        if (same != null && num(str(same, "userId")) != num(param(p, "targetUserId"))) {
            return num(str(same, "userType")) == 101 ? answer(FLAG_UPGRADE, "该账号是注册用户", null)
                    : answer(FLAG_ERROR, "账号已存在", null);
        }
        JsonObject answer = store("User", without(p, "agencyId", "agencyName"), files);
        JsonObject user = find("User", answer.get("obj").getAsLong());
        if (!user.has("password")) {
            user.addProperty("password", md5("123456"));
        }
        place(user, num(param(p, "agencyId")) > 0 ? num(param(p, "agencyId")) : num(str(user, "agencyId")), num(str(user, "userType")));
        return answer;
    }

    /** userUpgrade: 把注册用户 (account) 升级到 targetAgencyId, 角色为 roleId; 送来的姓名、手机号码也存下. */
    private JsonObject userUpgrade(Map<String, List<String>> p) {
        JsonObject user = findUser(param(p, "account"));
        if (user == null || num(str(user, "userType")) != 101) {
            return answer(FLAG_ERROR, "不是注册用户的账号", null);
        }
        if (find("Role", num(param(p, "roleId"))) == null || find("Agency", num(param(p, "targetAgencyId"))) == null) {
            return answer(FLAG_ERROR, "请选择单位和角色", null);
        }
        for (String field : new String[]{"name", "mobile"}) {
            if (!param(p, field).isEmpty()) {
                user.addProperty(field, param(p, field));
            }
        }
        place(user, num(param(p, "targetAgencyId")), num(param(p, "roleId")));
        return answer(FLAG_OK, "账号已升级", user.get("userId"));
    }

    /** A user's agency and role, with the names, agency flags and permissions (the role's) that the session reads. */
    private void place(JsonObject user, long agencyId, long roleId) {
        JsonObject agency = find("Agency", agencyId), role = find("Role", roleId);
        if (agency != null) {
            user.addProperty("agencyId", agencyId);
            user.addProperty("agencyName", str(agency, "agencyName"));
            user.addProperty("isLeafAgency", num(str(agency, "isLeaf")));
            user.addProperty("isEnterprise", num(str(agency, "isEnterprise")));
        }
        if (role != null) {
            user.addProperty("userType", roleId);
            user.addProperty("userTypeName", str(role, "roleName"));
            user.add("_permissionStr", role.get("_permissionStr"));
        }
    }

    /** submitBuildingInfo: 按审核动作 typeId 改建筑的状态, 并记一条审核记录 (BuildingInfoLog). */
    private JsonObject reviewBuilding(Map<String, List<String>> p) {
        JsonObject building = find("BuildingInfo", num(param(p, "buildingId")));
        int type = (int) num(param(p, "typeId"));
        if (building == null || type < 1 || type >= REVIEWS.length) {
            return answer(FLAG_ERROR, building == null ? "没有找到数据" : "审核类型错误", null);
        }
        building.addProperty(REVIEWS[type][1], Long.parseLong(REVIEWS[type][2]));
        building.addProperty(REVIEWS[type][1] + "Name", REVIEWS[type][3]);
        Kind logs = kind("BuildingInfoLog");
        JsonObject log = new JsonObject();
        log.addProperty("logId", nextId(logs));
        log.add("buildingId", building.get("buildingId"));
        log.addProperty("typeName", REVIEWS[type][0]);
        log.addProperty("desc", param(p, "desc"));
        JsonObject user = find("User", num(param(p, "userId")));
        log.addProperty("createUserName", user == null ? "" : str(user, "name"));
        log.addProperty("createStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        logs.records.add(0, log);
        return answer(FLAG_OK, "已提交", log.get("logId"));
    }

    /** The record of the kind whose id is id, or null. */
    private JsonObject find(String kindName, long id) {
        List<JsonObject> found = id <= 0 ? new ArrayList<>()
                : filter(kind(kindName).records, kind(kindName).idField, new HashSet<>(Arrays.asList(String.valueOf(id))));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The values sent under name as JSON (a JSON array sent as one value, as multipart sends a list, is opened up). */
    private static JsonArray values(Map<String, List<String>> p, String name) {
        JsonArray values = new JsonArray();
        for (String v : p.getOrDefault(name, new ArrayList<>())) {
            JsonElement json = v.startsWith("[") || v.startsWith("{") ? new JsonParser().parse(v) : new JsonPrimitive(v);
            if (json.isJsonArray()) {
                values.addAll(json.getAsJsonArray());
            } else {
                values.add(json);
            }
        }
        return values;
    }

    /** A copy of the parameters with name set to value. */
    private static Map<String, List<String>> with(Map<String, List<String>> p, String name, String value) {
        Map<String, List<String>> copy = new LinkedHashMap<>(p);
        copy.put(name, Arrays.asList(value));
        return copy;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ 值班 (duty)

    /** 值班列表; 指定派单 (requestId) 时是它发给各单位的值班, content 为该单位的应答 (未应答为空). */
    private List<JsonObject> duties(Map<String, List<String>> p) {
        List<JsonObject> rows = select("Duty", p, false);
        if (num(param(p, "requestId")) <= 0) {
            return rows;
        }
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject d : rows) {
            JsonObject a = d.deepCopy();
            a.addProperty("content", str(d, "responseContent"));
            answers.add(a);
        }
        return answers;
    }

    /** 派单的每个目标单位收到一条值班: requestType 1 为本单位下的全部单位, 否则为 agencyIds 所列的单位. */
    private void sendDuties(JsonElement requestId, Map<String, List<String>> p) {
        long from = num(param(p, "agencyId"));
        List<JsonObject> targets = new ArrayList<>();
        if (num(param(p, "requestType")) == 1) {
            for (JsonObject a : inAgency(kind("Agency").records, from)) {
                if (num(str(a, "agencyId")) != from) {
                    targets.add(a);
                }
            }
        } else {
            targets = filter(kind("Agency").records, "agencyId", new HashSet<>(Arrays.asList(param(p, "agencyIds").split(","))));
        }
        List<JsonObject> sender = filter(kind("User").records, "userId", new HashSet<>(Arrays.asList(param(p, "userId"))));
        Kind duties = kind("Duty");
        int at = 0;
        for (JsonObject a : targets) {
            JsonObject duty = new JsonObject();
            duty.addProperty("dutyId", nextId(duties));
            duty.add("requestId", requestId);
            duty.add("requestType", value(param(p, "requestType"), false));
            duty.addProperty("content", param(p, "content"));
            duty.add("agencyId", a.get("agencyId"));
            duty.add("agencyName", a.get("agencyName"));
            duty.addProperty("userName", sender.isEmpty() ? "" : str(sender.get(0), "name"));
            duty.addProperty("time", dutyTime());
            duties.records.add(at++, duty);
        }
    }

    /** 应答 dutyId 所指的值班: 应答内容、位置与时间. */
    private JsonObject answerDuty(Map<String, List<String>> p) {
        List<JsonObject> found = filter(kind("Duty").records, "dutyId", new HashSet<>(Arrays.asList(param(p, "dutyId"))));
        if (found.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        JsonObject duty = found.get(0);
        duty.addProperty("responseContent", param(p, "content"));
        duty.add("responseLat", value(param(p, "lat"), false));
        duty.add("responseLng", value(param(p, "lng"), false));
        duty.addProperty("responseTime", dutyTime());
        return answer(FLAG_OK, "应答成功", duty.get("dutyId"));
    }

    private static String dutyTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ 扫码 (scan)

    /**
     * 码的情况 (ScanSituationInfo), 从持有该码的记录算出: 设备编码 (userCode) 为该码的设备 (类型 1),
     * qrCode 为该码的单位、巡检点、网格单位、自查单位所在的单位 (类型 2); 只在会话单位之下找.
     */
    private List<JsonObject> scanSituations(Map<String, List<String>> p) {
        String code = param(p, "code");
        long agencyId = num(param(p, "agencyId"));
        List<JsonObject> rows = new ArrayList<>();
        if (code.isEmpty()) {
            return rows;
        }
        Set<String> codes = new HashSet<>(Arrays.asList(code));
        for (JsonObject d : inAgency(filter(kind("Device").records, "userCode", codes), agencyId)) {
            rows.add(situation(1, "设备", d.get("unitId"), d.get("userCode")));
        }
        Set<String> agencies = new HashSet<>();
        for (String k : new String[]{"Agency", "CheckPoint", "GridAgency", "SelfCheckAgency"}) {
            for (JsonObject r : inAgency(filter(kind(k).records, "qrCode", codes), agencyId)) {
                if (agencies.add(str(r, "agencyId"))) {
                    rows.add(situation(2, "单位", r.get("agencyId"), r.get("agencyName")));
                }
            }
        }
        return rows;
    }

    private static JsonObject situation(int type, String name, JsonElement targetId, JsonElement targetName) {
        JsonObject s = new JsonObject();
        s.addProperty("situationType", type);
        s.addProperty("situationName", name);
        s.add("targetId", targetId);
        s.add("targetName", targetName);
        return s;
    }

    // ------------------------------------------------------------------ 设备 (devices): 数量与在线率

    /** 请求所指的单位: targetAgencyId, 没有时为会话单位 */
    private static long target(Map<String, List<String>> p) {
        long target = num(param(p, "targetAgencyId"));
        return target > 0 ? target : num(param(p, "agencyId"));
    }

    /**
     * 设备的类别, 即设备级别字典 (会话 dictValue.deviceLevelDictValue) 的 dictId: 1 采集设备, 2 独立式感烟火灾探测器,
     * 3 消防设施设备. 记录的 deviceLevel, 没有时取它的设备类型 (DeviceDict, unitTypeId) 的.
     */
    private long level(JsonObject device) {
        if (device.has("deviceLevel")) {
            return num(str(device, "deviceLevel"));
        }
        List<JsonObject> type = filter(kind("DeviceDict").records, "dictId", new HashSet<>(Arrays.asList(str(device, "unitTypeId"))));
        return type.isEmpty() ? 0 : num(str(type.get(0), "deviceLevel"));
    }

    /** agencyId 子树中类别为 level (0 为全部) 的设备: {总数, 在线数} */
    private int[] countDevices(long agencyId, long level) {
        return countDevices(inAgency(kind("Device").records, agencyId), level);
    }

    /** devices 中类别为 level (0 为全部) 的: {总数, 在线数} */
    private int[] countDevices(List<JsonObject> devices, long level) {
        int[] n = new int[2];
        for (JsonObject d : devices) {
            if (level <= 0 || level(d) == level) {
                n[0]++;
                n[1] += num(str(d, "isOnline")) != 0 ? 1 : 0;
            }
        }
        return n;
    }

    /** 在线率 (%, 一位小数) */
    private static double rate(int part, int all) {
        return all == 0 ? 0 : Math.round(part * 1000.0 / all) / 10.0;
    }

    /** 主机的子设备数 (dtuId 指向它的设备) 与关联设备数 (searchId 为它的关联): 写在带这两个字段或有所指的设备上 */
    private void countLinks() {
        List<JsonObject> devices = kind("Device").records;
        for (JsonObject d : devices) {
            Set<String> id = new HashSet<>(Arrays.asList(str(d, "unitId")));
            int subs = filter(devices, "dtuId", id).size(), links = filter(kind("ConnectedDevice").records, "searchId", id).size();
            if (subs > 0 || d.has("subDeviceCount")) {
                d.addProperty("subDeviceCount", subs);
            }
            if (links > 0 || d.has("deviceCount")) {
                d.addProperty("deviceCount", links);
            }
        }
    }

    /** 设备列表: deviceLevel 为类别 (0 不限), onlineType 1 在线 / 2 离线 (isOnline), 其余按通用规则 */
    private List<JsonObject> deviceList(Map<String, List<String>> p) {
        countLinks();
        long level = num(param(p, "deviceLevel")), online = num(param(p, "onlineType"));
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject d : select("Device", without(p, "deviceLevel", "onlineType"), false)) {
            if ((level <= 0 || level(d) == level) && (online != 1 && online != 2 || (num(str(d, "isOnline")) != 0) == (online == 1))) {
                kept.add(d);
            }
        }
        return kept;
    }

    /** DeviceCount 行: 每个类别在目标单位子树中的在线/离线设备数 */
    private List<JsonObject> deviceCountRows(Map<String, List<String>> p) {
        String levelPid = mSession.getAsJsonObject("dictValue").get("deviceLevelDictValue").getAsString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject level : filter(kind("Dict").records, "pid", new HashSet<>(Arrays.asList(levelPid)))) {
            int[] n = countDevices(target(p), num(str(level, "dictId")));
            JsonObject row = new JsonObject();
            row.add("deviceType", level.get("dictId"));
            row.add("deviceTypeName", level.get("dictName"));
            row.addProperty("deviceOnlineCount", n[1]);
            row.addProperty("deviceOfflineCount", n[0] - n[1]);
            rows.add(row);
        }
        return rows;
    }

    /** DeviceCounts of the target agency: 采集 (1)、独立式 (2)、消防设施 (3) 设备数, 采集设备在线率, 设备总数 */
    private JsonObject deviceCountInfo(Map<String, List<String>> p) {
        long target = target(p);
        JsonObject counts = new JsonObject();
        counts.addProperty("agencyId", target);
        for (JsonObject a : filter(kind("Agency").records, "agencyId", new HashSet<>(Arrays.asList(String.valueOf(target))))) {
            counts.add("agencyName", a.get("agencyName"));
        }
        String[] names = {"deviceTotal", "collectDeviceCount", "aloneDeviceCount", "fireDeviceCount"};
        for (int level = 0; level < names.length; level++) {
            int[] n = countDevices(target, level);
            counts.addProperty(names[level], n[0]);
            counts.addProperty(names[level] + "Str", String.valueOf(n[0]));
            if (level == 1) {
                counts.addProperty("collectDeviceOnlineRate", rate(n[1], n[0]));
            }
        }
        return counts;
    }

    /**
     * 单位的设备数 (listDeviceAreaCount): searchType 2 列目标单位子树中的企业和自己有设备的单位, 各计它自己的设备;
     * 其余列它的直属下级, 计下级子树的设备; 没有下级的单位只答它自己.
     * 每行带类别 deviceType (0 为全部) 的设备数与在线/离线率; onlineType 1/2 时按在线/离线率从高到低排.
     */
    private List<JsonObject> deviceAreaCounts(Map<String, List<String>> p) {
        long target = target(p), level = num(param(p, "deviceType")), online = num(param(p, "onlineType"));
        List<JsonObject> agencies = kind("Agency").records, rows = new ArrayList<>();
        boolean leaf = filter(agencies, "parentId", new HashSet<>(Arrays.asList(String.valueOf(target)))).isEmpty();
        boolean own = !leaf && num(param(p, "searchType")) == 2;
        for (JsonObject a : inAgency(agencies, target)) {
            long id = num(str(a, "agencyId"));
            List<JsonObject> owned = own ? filter(kind("Device").records, "agencyId", new HashSet<>(Arrays.asList(String.valueOf(id)))) : null;
            if (leaf ? id == target : own ? id != target && num(str(a, "isEnterprise")) != 0 || !owned.isEmpty()
                    : id != target && num(str(a, "parentId")) == target) {
                int[] n = own ? countDevices(owned, level) : countDevices(id, level);
                JsonObject row = out(a);
                row.addProperty("isLeaf", filter(agencies, "parentId", new HashSet<>(Arrays.asList(String.valueOf(id)))).isEmpty() ? 1 : 0);
                row.addProperty("deviceCount", n[0]);
                row.addProperty("deviceCountStr", String.valueOf(n[0]));
                row.addProperty("deviceTotalStr", String.valueOf(n[0]));
                row.addProperty("deviceOnlineRate", rate(n[1], n[0]));
                row.addProperty("deviceOfflineRate", rate(n[0] - n[1], n[0]));
                rows.add(row);
            }
        }
        if (online == 1 || online == 2) {
            String by = online == 1 ? "deviceOnlineRate" : "deviceOfflineRate";
            rows.sort((a, b) -> Double.compare(b.get(by).getAsDouble(), a.get(by).getAsDouble()));
        }
        return rows;
    }

    /** 设备统计 (listDeviceStatic2): 会话单位子树中有设备的单位, 各带它自己的设备数 */
    private List<JsonObject> deviceStatics(Map<String, List<String>> p) {
        long agencyId = num(param(p, "agencyId"));
        List<JsonObject> devices = inAgency(kind("Device").records, agencyId), rows = new ArrayList<>();
        for (JsonObject a : inAgency(kind("Agency").records, agencyId)) {
            int n = filter(devices, "agencyId", new HashSet<>(Arrays.asList(str(a, "agencyId")))).size();
            if (n > 0) {
                JsonObject row = new JsonObject();
                row.add("agencyId", a.get("agencyId"));
                row.add("agencyName", a.get("agencyName"));
                row.addProperty("deviceCount", n);
                rows.add(row);
            }
        }
        return rows;
    }

    /** 关联设备 (saveConnectedDevice): relateIds 中每台设备记一条关联, searchId 为 unitId 的设备; 已有的不重记 */
    private JsonObject relateDevices(Map<String, List<String>> p) {
        String unitId = param(p, "unitId");
        Set<String> searchId = new HashSet<>(Arrays.asList(unitId));
        for (String id : param(p, "relateIds").split(",")) {
            if (num(id) > 0 && num(id) != num(unitId) && filter(filter(kind("ConnectedDevice").records, "searchId", searchId),
                    "unitId", new HashSet<>(Arrays.asList(id))).isEmpty()) {
                JsonObject link = new JsonObject();
                link.addProperty("unitId", num(id));
                link.addProperty("searchId", num(unitId));
                link.addProperty("connectType", 1);
                kind("ConnectedDevice").records.add(link);
            }
        }
        return answer(FLAG_OK, "保存成功", new JsonPrimitive(num(unitId)));
    }

    /** 关联设备列表: searchId 的设备的关联 (connectType 给出时须相符) 所指的 Device 记录 */
    private List<JsonObject> connectedDevices(Map<String, List<String>> p) {
        countLinks();
        long type = num(param(p, "connectType"));
        Set<String> ids = new HashSet<>();
        for (JsonObject link : filter(kind("ConnectedDevice").records, "searchId", new HashSet<>(Arrays.asList(param(p, "searchId"))))) {
            if (type <= 0 || num(str(link, "connectType")) == type) {
                ids.add(str(link, "unitId"));
            }
        }
        return filter(kind("Device").records, "unitId", ids);
    }

    // ------------------------------------------------------------------ 网格 (grid inspection)

    /**
     * 网格巡查任务 (getMeshTaskList): targetId 为单位 (0 为全部), taskDate 在 startTime..endTime 之内 (空为不限),
     * filterType 2 已检查 / 3 正常 / 19 一般隐患 / 20 严重隐患 (其余为全部); 任务的结果 _result: 0 未检查, 1 正常, 2 一般, 3 严重.
     */
    private List<JsonObject> meshTasks(Map<String, List<String>> p) {
        long target = num(param(p, "targetId"));
        int filter = (int) num(param(p, "filterType"));
        String from = param(p, "startTime"), to = param(p, "endTime");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject t : select("GridInspectTask", without(p, "targetId", "filterType", "startTime", "endTime"), false)) {
            long result = num(str(t, "_result"));
            String day = str(t, "taskDate");
            boolean byResult = filter == 2 ? result > 0 : filter == 3 ? result == 1 : filter == 19 ? result == 2 : filter != 20 || result == 3;
            if ((target <= 0 || num(str(t, "agencyId")) == target) && byResult
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                kept.add(t);
            }
        }
        return kept;
    }

    /** 网格单位列表 (getMeshAgencyList): type 2 (网格) 时 gridAgencyId 是网格, 只留该网格的单位; 各带其巡查任务的计数. */
    private List<JsonObject> gridAgencies(Map<String, List<String>> p) {
        long grid = num(param(p, "type")) == 2 ? num(param(p, "gridAgencyId")) : 0;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : select("GridAgency", without(p, "gridAgencyId", "type"), false)) {
            if (grid <= 0 || num(str(a, "gridId")) == grid) {
                JsonObject row = a.deepCopy();
                taskCounts(row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The answer with the task counts added to the GridAgency it holds. */
    private JsonObject withTaskCounts(JsonObject answer) {
        if (answer.get("obj").isJsonObject()) {
            taskCounts(answer.getAsJsonObject("obj"));
        }
        return answer;
    }

    /** 单位的巡查任务计数: 已检查 (有结果)、正常、一般、严重. */
    private void taskCounts(JsonObject agency) {
        int[] counts = byResult(filter(kind("GridInspectTask").records, "agencyId", new HashSet<>(Arrays.asList(str(agency, "agencyId")))));
        agency.addProperty("taskInspectedCount", counts[1] + counts[2] + counts[3]);
        agency.addProperty("taskQualifiedCount", counts[1]);
        agency.addProperty("taskCommonCount", counts[2]);
        agency.addProperty("taskSeriousCount", counts[3]);
    }

    /** saveGridAgency 的参数名 (MeshingApi 的) -> GridAgency 的字段 (DtlMeshGridAgencyPresenter 传入的). */
    private static final String[][] GRID_AGENCY_FIELDS = {{"name", "agencyName"}, {"gridRegionAgencyId", "tradeId"},
            {"note", "address"}, {"longitude", "lng"}, {"latitude", "lat"}, {"linkMan", "contact"}, {"linkTelephone", "mobile"},
            {"agencyTypeId", "belongAgencyId"}, {"agencyTypeLev", "areaId"}, {"majorProId", "gridId"}, {"majorFirId", "gridUserId"}};

    /** 保存网格单位: 参数存为 GridAgency 的字段 (名称由通用的保存填上), 网格的单位列表随之改变. */
    private JsonObject saveGridAgency(Map<String, List<String>> p, List<Upload> files) {
        Map<String, List<String>> fields = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            String name = e.getKey();
            for (String[] f : GRID_AGENCY_FIELDS) {
                name = f[0].equalsIgnoreCase(name) ? f[1] : name;
            }
            fields.put(name, e.getValue());
        }
        JsonObject answer = store("GridAgency", fields, files);
        if (num(str(answer, "flag")) != FLAG_OK) {
            return answer;
        }
        String id = answer.get("obj").getAsString();
        JsonObject agency = find("GridAgency", num(id));
        for (JsonObject grid : kind("Grid").records) {
            List<String> ids = new ArrayList<>(Arrays.asList(str(grid, "gridAgencyIds").split(",")));
            ids.removeIf(i -> i.isEmpty() || num(i) == num(id));
            if (num(str(grid, "agencyId")) == num(str(agency, "gridId"))) {
                ids.add(String.valueOf(num(id)));
            }
            grid.addProperty("gridAgencyIds", String.join(",", ids));
        }
        return answer;
    }

    /** 为网格单位绑定二维码 (saveQRCode4SAgency): 单位记下二维码、已绑定、绑定的时间与人. */
    private JsonObject bindGridAgencyCode(Map<String, List<String>> p) {
        JsonObject agency = find("GridAgency", num(param(p, "targetAgencyId")));
        if (agency == null) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        agency.addProperty("qrCode", param(p, "qrCode"));
        agency.addProperty("isBind", 1);
        agency.addProperty("configTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        agency.addProperty("configUserName", str(user(param(p, "userId")), "name"));
        return answer(FLAG_OK, "", agency.get("agencyId"));
    }

    /** 可转交的巡查人员 (getInspectionPoliceList): 单位之下的用户, 停用的 (登录被拒) 除外. */
    private List<JsonObject> enabledUsers(Map<String, List<String>> p) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : select("User", p, false)) {
            if (!u.has("_loginNotice")) {
                users.add(u);
            }
        }
        return users;
    }

    /** 巡查任务按结果 _result 的个数: 0 未检查 (及其它值), 1 正常, 2 一般, 3 严重. */
    private static int[] byResult(List<JsonObject> tasks) {
        int[] counts = new int[4];
        for (JsonObject t : tasks) {
            int result = (int) num(str(t, "_result"));
            counts[result >= 0 && result <= 3 ? result : 0]++;
        }
        return counts;
    }

    /** 巡查任务按结果的计数 (网格统计 GridReport, 任务列表的 GridTask). */
    private JsonObject taskFigures(List<JsonObject> tasks) {
        int[] counts = byResult(tasks);
        JsonObject report = new JsonObject();
        report.addProperty("taskCount", tasks.size());
        report.addProperty("inspectedCount", counts[1] + counts[2] + counts[3]);
        report.addProperty("qualifiedCount", counts[1]);
        report.addProperty("commonCount", counts[2]);
        report.addProperty("seriousCount", counts[3]);
        return answer(FLAG_OK, "", report);
    }

    // ------------------------------------------------------------------ 通用: 列表 / 详情 / 保存 / 删除

    /**
     * Records of a kind that the request names: agencyId keeps the agency's subtree (for Agency:
     * its children, or its whole subtree when searching), a parameter named like a field keeps equal
     * values (0, -1 and empty mean all), xxxIds keeps xxxId in the list, a code keeps equal *code fields,
     * keyword keeps records with a text field holding it; for one record, any other id finds by the kind's id.
     */
    private List<JsonObject> select(String kindName, Map<String, List<String>> p, boolean one) {
        Kind kind = kind(kindName);
        Map<String, String> fields = kind.fields();
        List<JsonObject> rows = new ArrayList<>(kind.records);
        String keyword = param(p, "keyword", "searchKey");
        long agencyId = num(param(p, "agencyId"));
        List<String> looseIds = new ArrayList<>();
        boolean namesKind = false;
        boolean filtered = false;
        boolean noneNamed = false; // 以 0 指定的 id: 不指任何记录
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            String name = e.getKey(), lower = name.toLowerCase(), value = e.getValue().get(0);
            if (RESERVED.contains(lower) || value.isEmpty() || "0".equals(value) || "-1".equals(value)) {
                noneNamed |= !RESERVED.contains(lower) && lower.endsWith("id") && !fields.containsKey(lower);
                continue;
            }
            if (fields.containsKey(lower)) {
                rows = filter(rows, fields.get(lower), new HashSet<>(e.getValue()));
                filtered = true;
            } else if (lower.endsWith("ids") && fields.containsKey(lower.substring(0, lower.length() - 1))) {
                rows = filter(rows, fields.get(lower.substring(0, lower.length() - 1)),
                        new HashSet<>(Arrays.asList(value.split(","))));
                filtered = true;
            } else if (lower.endsWith("code") && codeField(fields) != null) {
                rows = filter(rows, codeField(fields), new HashSet<>(e.getValue()));
                filtered = true;
            } else if (lower.endsWith("id")) {
                looseIds.add(value);
                namesKind |= lower.contains(lastWord(kindName));
            }
        }
        if (one && looseIds.isEmpty() && !filtered && ("agencyId".equals(kind.idField) || "userId".equals(kind.idField))) {
            looseIds.add(param(p, kind.idField)); // 未指定目标时, 取会话的单位/用户
            namesKind = true;
        } else if (one && looseIds.isEmpty() && !filtered && noneNamed) {
            rows = new ArrayList<>();
        }
        if (one && !looseIds.isEmpty()) {
            // 以 kind 命名的 id (targetAgencyId 之于 Agency) 和请求唯一的 id 必须相符; 其余的 id 只在有相符记录时采用
            namesKind |= looseIds.size() == 1 && !filtered && !noneNamed;
            List<JsonObject> byId = filter(rows, kind.idField, new HashSet<>(looseIds));
            rows = byId.isEmpty() && !namesKind ? rows : byId;
        }
        if (agencyId > 0 && "Agency".equals(kindName)) {
            if (!one) {
                List<JsonObject> below = inAgency(rows, agencyId);
                rows = new ArrayList<>();
                for (JsonObject r : below) {
                    if (num(str(r, "agencyId")) != agencyId
                            && (!keyword.isEmpty() || num(str(r, "parentId")) == agencyId)) {
                        rows.add(r);
                    }
                }
            }
        } else if (agencyId > 0 && fields.containsKey("agencyid")) {
            rows = inAgency(rows, agencyId);
        } else if (!param(p, "agencyId").isEmpty() && fields.containsKey("agencyid")) {
            // 单位 0 (注册用户): 没有单位的记录, 只有以 userId 绑在本人名下的 (如关注的设备)
            rows = kind.idField.equals("userId") ? new ArrayList<>() : filter(rows, "userId", new HashSet<>(Arrays.asList(param(p, "userId"))));
        }
        if (!keyword.isEmpty()) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject r : rows) {
                for (Map.Entry<String, JsonElement> f : r.entrySet()) {
                    if (!f.getKey().startsWith("_") && f.getValue().isJsonPrimitive()
                            && f.getValue().getAsString().contains(keyword)) {
                        hits.add(r);
                        break;
                    }
                }
            }
            rows = hits;
        }
        return rows;
    }

    /**
     * 单位列表: agencyType 在这里是列表的类别 (1 全部, 2 非企业, 3 企业), 不是 Agency 的 agencyType 字段.
     */
    private List<JsonObject> agencyList(Map<String, List<String>> p) {
        Map<String, List<String>> rest = new HashMap<>(p);
        long category = num(param(p, "agencyType"));
        rest.remove("agencyType");
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : select("Agency", rest, false)) {
            boolean enterprise = num(str(r, "isEnterprise")) == 1;
            if (category == 2 && enterprise || category == 3 && !enterprise) {
                continue;
            }
            kept.add(r);
        }
        return kept;
    }

    /**
     * 报警事件列表: alarmType 4 为全部类型, manageType 1 未处理 / 2 已处理 (有处理结果 resultId) / 3 全部,
     * unitId 为设备 (记录的 deviceUnitId), searchId 为判定 (字典 id 以逗号相连, 记录的 verdictId).
     */
    private List<JsonObject> alarmEvents(Map<String, List<String>> p) {
        boolean allTypes = num(param(p, "alarmType")) == 4;
        long manageType = num(param(p, "manageType")), unitId = num(param(p, "unitId"));
        List<JsonObject> rows = select("AlarmEvent", without(p, allTypes ? "alarmType" : "", "manageType", "unitId", "searchId"), false);
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : param(p, "searchId").isEmpty() ? rows
                : filter(rows, "verdictId", new HashSet<>(Arrays.asList(param(p, "searchId").split(","))))) {
            boolean handled = num(str(r, "resultId")) != 0;
            if ((unitId <= 0 || num(str(r, "deviceUnitId")) == unitId) && (manageType != 1 || !handled)
                    && (manageType != 2 || handled)) {
                kept.add(r);
            }
        }
        return kept;
    }

    /** A copy of the parameters without the names given. */
    private static Map<String, List<String>> without(Map<String, List<String>> p, String... names) {
        Map<String, List<String>> rest = new LinkedHashMap<>(p);
        for (String n : names) {
            rest.keySet().removeIf(k -> k.equalsIgnoreCase(n));
        }
        return rest;
    }

    private JsonObject page(List<JsonObject> rows, Map<String, List<String>> p) {
        int index = (int) num(param(p, "pageIndex"));
        int size = (int) num(param(p, "pageSize"));
        boolean paged = index > 0;
        index = Math.max(1, index);
        size = size > 0 ? size : Math.max(1, rows.size());
        int maxPage = (rows.size() + size - 1) / size;
        int from = (index - 1) * size;
        JsonObject answer;
        if (paged && from >= rows.size()) {
            answer = answer(FLAG_NO_MORE, "没有更多数据", null);
        } else {
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                list.add(out(rows.get(i)));
            }
            answer = answer(FLAG_OK, "", list);
        }
        answer.addProperty("currentPage", index);
        answer.addProperty("maxPage", maxPage);
        answer.addProperty("maxCount", rows.size());
        return answer;
    }

    /** Stores a new record (or updates the one its id names) from the fields sent; answers its id. */
    private JsonObject store(String kindName, Map<String, List<String>> p, List<Upload> files) {
        Kind kind = kind(kindName);
        Map<String, String> fields = kind.fields();
        String lowerKind = Character.toLowerCase(kindName.charAt(0)) + kindName.substring(1);
        String lastWord = lastWord(kindName);
        // 目标记录: 以 kind 的 id 字段 (会话的 userId/agencyId 除外)、id 或 target 加 id 字段 (targetAgencyId 之于 Agency,
        // targetUser(Id) 之于 User) 指定; 其余的 xxxId (parentPlanId, deviceId...) 是到别的记录的链接, 照样存为字段
        JsonObject record = null;
        Set<String> targets = new HashSet<>();
        String key = kind.idField.toLowerCase();
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            String lower = e.getKey().toLowerCase();
            boolean names = lower.equals(key) ? !RESERVED.contains(lower)
                    : "id".equals(lower) || lower.equals("target" + key) || lower.equals("target" + key.replaceAll("id$", ""));
            if (names) {
                targets.add(lower);
            }
            if (names && record == null && num(e.getValue().get(0)) > 0) {
                List<JsonObject> found = filter(kind.records, kind.idField, new HashSet<>(e.getValue()));
                record = found.isEmpty() ? null : found.get(0);
            }
        }
        boolean isNew = record == null;
        if (isNew) {
            record = new JsonObject();
            record.addProperty(kind.idField, nextId(kind));
            if (num(param(p, "id")) > 0 && !"id".equals(key)) {
                targets.remove("id"); // 不是本类记录的 id: 被检查、处理的那条记录
            }
        }
        for (Map.Entry<String, List<String>> e : p.entrySet()) {
            String name = e.getKey(), lower = name.toLowerCase();
            if ("userid".equals(lower) && isNew && fields.containsKey(lower) && !"userid".equals(key)) {
                record.addProperty("userId", num(e.getValue().get(0))); // 绑在会话用户名下的记录 (如关注的设备)
            }
            if ("userid".equals(lower) || "certificate".equals(lower) || targets.contains(lower)) {
                continue;
            }
            boolean text = isText(kind, fields.getOrDefault(lower, name));
            JsonElement value = e.getValue().size() == 1 ? value(e.getValue().get(0), text) : new JsonArray();
            if (value.isJsonArray()) {
                for (String v : e.getValue()) {
                    value.getAsJsonArray().add(value(v, text));
                }
            }
            if ("remotephotos".equals(lower)) {
                // 保留的服务器照片 (地址以逗号相连): photos 里只留这些
                Set<String> kept = new HashSet<>(Arrays.asList(String.join(",", e.getValue()).split(",")));
                JsonArray photos = photos(record, "photos");
                for (int i = photos.size() - 1; i >= 0; i--) {
                    if (!kept.contains(str(photos.get(i).getAsJsonObject(), "url"))) {
                        photos.remove(i);
                    }
                }
                continue;
            }
            if ("agencyid".equals(lower) || "targetagencyid".equals(lower)) {
                // 所属单位: 应用以 targetAgencyId 指明的, 否则新记录取会话的单位 (以 agencyId 为 id 的记录作上级); 更新时保留记录自己的
                String owner = "agencyId".equals(kind.idField) ? "parentId" : "agencyId";
                if ("targetagencyid".equals(lower) ? num(e.getValue().get(0)) > 0 : isNew && !record.has(owner)) {
                    record.add(owner, value);
                }
                continue;
            }
            String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            record.add(fields.getOrDefault(lower, name), value);
            for (String alias : new String[]{lowerKind + cap, lastWord + cap}) {
                if (fields.containsKey(alias.toLowerCase()) && !alias.equalsIgnoreCase(name)) {
                    record.add(fields.get(alias.toLowerCase()), value);
                }
            }
        }
        for (Upload u : files) {
            photos(record, u.field).add(photo(u));
        }
        if (isNew) {
            created(kind, record, p);
            kind.records.add(0, record);
        }
        fillNames(kind, record);
        return answer(FLAG_OK, "操作成功", record.get(kind.idField));
    }

    /** Keeps the uploaded file (served under upload/<id>) and answers its photo: photoId, url, name. */
    private JsonObject photo(Upload u) {
        String id = String.valueOf(mUploads.size() + 1);
        mUploads.put(id, u);
        JsonObject photo = new JsonObject();
        photo.addProperty("photoId", Long.parseLong(id));
        photo.addProperty("url", mUploadUrl + id);
        photo.addProperty("name", u.filename);
        return photo;
    }

    /** The record's photo list named field (made when missing). */
    private static JsonArray photos(JsonObject record, String field) {
        if (!record.has(field) || !record.get(field).isJsonArray()) {
            record.add(field, new JsonArray());
        }
        return record.getAsJsonArray(field);
    }

    /** The records of the kinds whose id is ownerId (an agency can be an Agency and a GridAgency at once). */
    private List<JsonObject> owners(String ownerId, String... kinds) {
        List<JsonObject> owners = new ArrayList<>();
        for (String k : kinds) {
            owners.addAll(filter(kind(k).records, kind(k).idField, new HashSet<>(Arrays.asList(ownerId))));
        }
        return owners;
    }

    /** Appends the uploads to the photos of the owner's records; answers the (last) new photoId. */
    private JsonObject addPhotos(String ownerId, List<Upload> files, String... kinds) {
        List<JsonObject> owners = owners(ownerId, kinds);
        if (owners.isEmpty() || files.isEmpty()) {
            return answer(FLAG_ERROR, owners.isEmpty() ? "没有找到数据" : "没有收到文件", null);
        }
        JsonElement id = null;
        for (Upload u : files) {
            JsonObject photo = photo(u);
            for (JsonObject owner : owners) {
                photos(owner, u.field).add(photo.deepCopy());
            }
            id = photo.get("photoId");
        }
        return answer(FLAG_OK, "操作成功", id);
    }

    /** Removes the photos (ids sent comma-joined) from the owner's records; answers the first photoId. */
    private JsonObject removePhotos(String ownerId, String photoIds, String... kinds) {
        Set<Long> ids = new HashSet<>();
        for (String id : photoIds.split(",")) {
            ids.add(num(id.trim()));
        }
        boolean removed = false;
        for (JsonObject owner : owners(ownerId, kinds)) {
            JsonArray photos = photos(owner, "photos");
            for (int i = photos.size() - 1; i >= 0; i--) {
                if (ids.contains(num(str(photos.get(i).getAsJsonObject(), "photoId")))) {
                    photos.remove(i);
                    removed = true;
                }
            }
        }
        return removed ? answer(FLAG_OK, "删除成功", new JsonPrimitive(num(photoIds.split(",")[0].trim())))
                : answer(FLAG_ERROR, "没有找到数据", null);
    }

    /** A new record gets the kind's initial values, and the time and the session's user as its creation. */
    private void created(Kind kind, JsonObject record, Map<String, List<String>> p) {
        for (Map.Entry<String, JsonElement> e : kind.fresh.entrySet()) {
            if (!record.has(e.getKey())) {
                record.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        List<JsonObject> user = filter(kind("User").records, "userId", new HashSet<>(Arrays.asList(param(p, "userId"))));
        for (JsonObject r : kind.records) {
            for (String f : CREATED) {
                if (r.has(f) && !record.has(f)) {
                    String pattern = str(r, f).length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
                    record.addProperty(f, new SimpleDateFormat(pattern, Locale.CHINA).format(new Date()));
                }
            }
            for (String f : CREATOR) {
                if (r.has(f) && !record.has(f) && !user.isEmpty()) {
                    record.add(f, user.get(0).get("name"));
                }
            }
        }
    }

    /** Fills each xxxName of the record from the record its xxxId (or xxxType) names, where that record is found. */
    private void fillNames(Kind kind, JsonObject record) {
        for (String field : new ArrayList<>(record.keySet())) {
            String stem = field.replaceAll("Id$", ""), ids = str(record, field);
            if (field.equals(kind.idField) || field.startsWith("_") || stem.endsWith("Name") || ids.isEmpty()) {
                continue;
            }
            for (String[] named : NAMED) {
                if (stem.equalsIgnoreCase(named[0]) || stem.endsWith(Character.toUpperCase(named[0].charAt(0)) + named[0].substring(1))) {
                    if (named.length > 3 && kind != kind(named[3])) {
                        break;
                    }
                    List<String> names = new ArrayList<>();
                    Kind target = kind(named[1]);
                    for (String id : ids.split(",")) {
                        List<JsonObject> found = filter(target.records, target.idField, new HashSet<>(Arrays.asList(id.trim())));
                        if (!found.isEmpty()) {
                            names.add(str(found.get(0), named[2]));
                        }
                    }
                    if (!names.isEmpty() && names.size() == ids.split(",").length) {
                        record.addProperty(stem + "Name", String.join(",", names));
                    }
                    break;
                }
            }
        }
    }

    private JsonObject remove(String kindName, Map<String, List<String>> p) {
        Map<String, List<String>> named = new LinkedHashMap<>(p);
        named.keySet().removeIf(k -> RESERVED.contains(k.toLowerCase()));
        if (named.isEmpty()) {
            return answer(FLAG_ERROR, "没有指定要删除的记录", null);
        }
        List<JsonObject> found = select(kindName, p, true);
        if (found.isEmpty()) {
            return answer(FLAG_ERROR, "没有找到数据", null);
        }
        Kind kind = kind(kindName);
        kind.records.removeAll(found);
        return answer(FLAG_OK, "删除成功", found.get(0).get(kind.idField));
    }

    // ------------------------------------------------------------------ 工具

    /** The last word of a kind's name, lower case: CheckPoint -> point */
    private static String lastWord(String kindName) {
        return kindName.replaceAll("^.*?([A-Z]?[a-z0-9]*)$", "$1").toLowerCase();
    }

    private Kind kind(String name) {
        return mKinds.computeIfAbsent(name,
                n -> new Kind(Character.toLowerCase(n.charAt(0)) + n.substring(1) + "Id"));
    }

    private long nextId(Kind kind) {
        long max = 0;
        for (JsonObject r : kind.records) {
            max = Math.max(max, num(str(r, kind.idField)));
        }
        return max + 1;
    }

    /** Records whose agencyId (or parentId, for a new agency-like record) lies in the subtree of agencyId. */
    private List<JsonObject> inAgency(List<JsonObject> rows, long agencyId) {
        if (agencyId <= 0) {
            return new ArrayList<>(); // 单位 0 (注册用户) 下面没有记录
        }
        Set<Long> tree = new HashSet<>();
        tree.add(agencyId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject a : kind("Agency").records) {
                if (tree.contains(num(str(a, "parentId"))) && tree.add(num(str(a, "agencyId")))) {
                    grew = true;
                }
            }
        }
        List<JsonObject> in = new ArrayList<>();
        for (JsonObject r : rows) {
            if (tree.contains(num(str(r, "agencyId"))) || tree.contains(num(str(r, "parentId")))) {
                in.add(r);
            }
        }
        return in;
    }

    private static List<JsonObject> filter(List<JsonObject> rows, String field, Set<String> values) {
        Set<String> wanted = new HashSet<>();
        for (String v : values) {
            wanted.add(NUMBER.matcher(v).matches() ? String.valueOf(Double.parseDouble(v)) : v);
        }
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject r : rows) {
            String v = str(r, field);
            if (wanted.contains(NUMBER.matcher(v).matches() ? String.valueOf(Double.parseDouble(v)) : v)) {
                kept.add(r);
            }
        }
        return kept;
    }

    private static String codeField(Map<String, String> fields) {
        for (Map.Entry<String, String> f : fields.entrySet()) {
            if (f.getKey().endsWith("code")) {
                return f.getValue();
            }
        }
        return null;
    }

    /** A copy without the server-side ("_") fields; a user's password goes out only in the session. */
    private static JsonObject out(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.keySet().removeIf(k -> k.startsWith("_") || "password".equals(k) && record.has("userAccount"));
        return copy;
    }

    /** Whether the kind's records hold the field as text (a mobile number stays text). */
    private static boolean isText(Kind kind, String field) {
        for (JsonObject r : kind.records) {
            JsonElement e = r.get(field);
            if (e != null && e.isJsonPrimitive()) {
                return e.getAsJsonPrimitive().isString();
            }
        }
        return false;
    }

    private static JsonElement value(String v, boolean text) {
        return !text && NUMBER.matcher(v).matches() && !(v.length() > 1 && v.startsWith("0") && !v.startsWith("0."))
                ? new JsonPrimitive(v.contains(".") ? (Number) Double.parseDouble(v) : (Number) Long.parseLong(v))
                : new JsonPrimitive(v);
    }

    private static String param(Map<String, List<String>> p, String... names) {
        for (String n : names) {
            for (Map.Entry<String, List<String>> e : p.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n)) {
                    return e.getValue().get(0);
                }
            }
        }
        return "";
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static long num(String v) {
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject answer(int flag, String msg, JsonElement obj) {
        JsonObject a = new JsonObject();
        a.addProperty("flag", flag);
        a.addProperty("msg", msg);
        a.add("obj", obj == null ? JsonNull.INSTANCE : obj);
        a.addProperty("currentPage", 1);
        a.addProperty("maxPage", 1);
        a.addProperty("maxCount", obj != null && obj.isJsonArray() ? obj.getAsJsonArray().size() : 0);
        return a;
    }
}
