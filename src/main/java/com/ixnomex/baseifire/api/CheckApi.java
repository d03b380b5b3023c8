package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.check.CheckReport;

//巡查打点
public interface CheckApi {
    /**
     * Relative servlet paths. Each constant shares its name with the method below that calls it,
     * which makes renames easy to trace. Fields in an interface are implicitly public static
     * final, so these are compile-time constants. Changing one string changes the request path for
     * every caller with no compile error. Constants declared in one comma-separated statement
     * share the String type, so a new path can be appended with a comma before the closing
     * semicolon. Most methods here are generic: T is inferred from the caller's assignment target
     * and is not checked at compile time. A mismatch between T and the actual payload only shows
     * up as a ClassCastException where the data is used. Parameter lists are positional and have
     * many neighbouring longs and ints, for example userId, agencyId and a target id. An argument
     * in the wrong place still compiles, because ints widen to long silently.
     */
    String getCheckRuleList="servlet/getCheckRuleList",getCheckPointList="servlet/getCheckPointList",getCheckPointDetail="servlet/getCheckPointDetail",
            getCheckRuleDetail="servlet/getCheckRuleDetail",getCheckRecordList="servlet/getCheckRecordList",getCheckRecordDetail="servlet/getCheckRecordDetail"
            ,getCheckReport="servlet/getCheckReport",saveCheckPoint="servlet/saveCheckPoint",saveCheckRule="servlet/saveCheckRule",saveQRCode4CheckPoint="servlet/saveQRCode4CheckPoint"
            ,validateQRCode="servlet/validateQRCode",getCheckReqStaItem="servlet/getCheckReqStaItem"

    ,getSelfCheckAgencyDetail="servlet/getSelfCheckAgencyDetail",getSelfCheckAgencyList="servlet/getSelfCheckAgencyList",getSelfCheckAgencyStatInfo="servlet/getSelfCheckAgencyStatInfo"
    ,getSelfCheckAgencyStatList="servlet/getSelfCheckAgencyStatList",getSelfCheckPointDetail="servlet/getSelfCheckPointDetail",getSelfCheckPointInfo="servlet/getSelfCheckPointInfo",getSelfCheckPointList="servlet/getSelfCheckPointList"
    ,getSelfCheckPointStatList="servlet/getSelfCheckPointStatList",getSelfCheckPrompt="servlet/getSelfCheckPrompt",getSelfCheckQRcodeValidate="servlet/getSelfCheckQRcodeValidate"
     ,getSelfCheckRecordDetail="servlet/getSelfCheckRecordDetail",getSelfCheckRecordInfo="servlet/getSelfCheckRecordInfo",getSelfCheckRecordList="servlet/getSelfCheckRecordList"
     ,getSelfCheckRecordStatList="servlet/getSelfCheckRecordStatList",getSelfCheckUserDetail="servlet/getSelfCheckUserDetail",getSelfCheckUserList="servlet/getSelfCheckUserList"

            ,saveSelfCheckAgency="servlet/saveSelfCheckAgency",saveSelfCheckResult="servlet/saveSelfCheckResult",submitSelfCheckRecordDeal="servlet/submitSelfCheckRecordDeal",getSelfCheckSCQRcodeValidate="servlet/getSelfCheckSCQRcodeValidate";

    <T> ApiResponse<T> getCheckRuleList(long userId, long agencyId, long checkId,int pageIndex,
                                           int pageSize, String keyword);

    <T> ApiResponse<T> getCheckPointList(long userId, long agencyId, int pageIndex,
                                         int pageSize, int isUseRange, String keyword);

    <T> ApiResponse<T> getCheckPointDetail(long userId, long agencyId, long checkPointId, String code);

    <T> ApiResponse<T> getCheckRuleDetail(long userId, long agencyId, long ruleId);

    <T> ApiResponse<T> getCheckRecordList(long userId, long agencyId, String startTime,String endTime,
                                         String keyword, int pageIndex,int pageSize
            , String checkRuleIds);

    <T> ApiResponse<T> getCheckRecordDetail(long userId, long agencyId, long recordId);

    /**
     * Unlike the generic methods, this one fixes the payload type to CheckReport, so callers get a
     * compile-time type instead of choosing T themselves. startTime and endTime are passed as
     * strings, so their format is set by the caller and the server, not by this signature.
     */
    ApiResponse<CheckReport> getCheckReport(long userId, long agencyId, String startTime, String endTime);


    <T> ApiResponse<T> saveCheckPoint(long userId,long agencyId,long checkPointId,String name,String phone,
                                      String address,double longitude,double latitude, String companyName,String remark
                                    ,String industry,String region,String area,FileBean[] files,String checkRuleIds,int status,String qrcode);

    <T> ApiResponse<T> saveCheckRule(long userId,long agencyId,long ruleId,String name
            , int status,int frequency,String checkPointIds,String userIds,int startTime
            ,int endTime,int taskTime,int deviation,long enterpriseTaskTypeId,String description
            ,String cycle);

    /**
     * The payload type is fixed to Long rather than left generic. Callers unboxing the value get a
     * NullPointerException if the response carries no data.
     */
    ApiResponse<Long> saveQRCode4CheckPoint(long userId,long agencyId,long id,String name,int flag);

    <T> ApiResponse<T> getCheckReqStaItem(long userId, long agencyId, long checkRuleId
            , long checkPointId,int status);

    <T> ApiResponse<T> validateQRCode(long userId, long agencyId, String code, int type);


    /**
     * 新接口
     */
    /**
     * 基础登录单位列表
     *
     * @param userId
     * @param agencyId
     * @param regionId
     * @param regionCompanyId
     * @param pageIndex
     * @param pageSize
     * @param type
     * @param level
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckAgencyList(long userId, long agencyId, long regionId, int regionCompanyId, int pageIndex,
                                          int pageSize, int type, int level,String keyword);
    /**
     * 基础登录单位详情
     *
     * @param userId
     * @param agencyId
     * @param targetAgencyId
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckAgencyDetail(long userId, long agencyId, long targetAgencyId);
    /**
     * 基础登录单位统计列表
     *
     * @param userId
     * @param agencyId
     * @param regionId
     * @param pageIndex
     * @param pageSize
     * @param type
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckAgencyStatList(long userId, long agencyId, long regionId, int pageIndex,
                                              int pageSize, int type);
    /**
     * 基础登录单位登录情况
     *
     * @param userId
     * @param agencyId
     * @param regionId
     * @param type
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckAgencyStatInfo(long userId, long agencyId, long regionId, int type);
    /**
     * 自查风险打点列表
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param pageIndex
     * @param pageSize
     * @param status
     * @param type
     * @param sort
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckPointList(long userId, long agencyId, long id, int pageIndex,
                                         int pageSize, int status, int type, int sort,String keyword);

    /**
     * 自查风险打点详情
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param code
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckPointDetail(long userId, long agencyId, long id, String code);
    /**
     * 基础登录单位人员列表
     *
     * @param userId
     * @param agencyId
     * @param regionId
     * @param pageIndex
     * @param pageSize
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckUserList(long userId, long agencyId, long regionId, int pageIndex,
                                          int pageSize, String keyword);
    /**
     * 基础登录单位人员详情
     *
     * @param userId
     * @param agencyId
     * @param targetAgencyId
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckUserDetail(long userId, long agencyId, long targetAgencyId);
    /**
     * 问题情况
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param regionId
     * @param companyId
     * @param startTime
     * @param endTime
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckRecordInfo(long userId, long agencyId, long id, int regionId, int companyId
            ,String startTime,String endTime,String keyword);
    /**
     * 问题列表
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param pageIndex
     * @param pageSize
     * @param startTime
     * @param endTime
     * @param status
     * @param type
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckRecordList(long userId, long agencyId, long id, int pageIndex,
                                              int pageSize, String startTime,String endTime,int status,int type,String keyword);
    /**
     * 问题详情
     *
     * @param userId
     * @param agencyId
     * @param id
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckRecordDetail(long userId, long agencyId, long id);
    /**
     * 问题统计列表
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param type
     * @param startTime
     * @param endTime
     * @param pageIndex
     * @param pageSize
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckRecordStatList(long userId, long agencyId, long id, int type, String startTime,String endTime
            ,int pageIndex,int pageSize,String keyword);

    /**
     * 自查打点统计
     *
     * @param userId
     * @param agencyId
     * @param id
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckPointStatList(long userId, long agencyId, long id);
    /**
     * 自查风险打点统计信息
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param type
     * @param status
     * @param flag
     * @param keyword
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckPointInfo(long userId, long agencyId, long id, int type, int status
            ,int flag,String keyword);
    /**
     * 自查系统饼状图数据
     *
     * @param userId
     * @param agencyId
     * @return
     */
    <T> ApiResponse<T> getSelfCheckPrompt(long userId, long agencyId);

    /**
     * 凭二维码获得自查风险打点
     *
     * @param userId
     * @param agencyId
     * @param code
     *
     * @return
     */
    <T> ApiResponse<T> getSelfCheckQRcodeValidate(long userId, long agencyId, String code);


    /**
     * 添加基础登录
     *
     * @param userId
     * @param agencyId
     * @param name
     * @param flag
     * @param phone
     * @param linkMan
     * @param address
     * @return
     */
    <T> ApiResponse<T> saveSelfCheckAgency(long userId, long agencyId, String name, int flag, long phone,
                                       String linkMan, String address);
    /**
     * 保存自查内容
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param filingTime
     * @param result
     * @param latitude
     * @param longitude
     * @param files
     * @param note
     * @param recordId
     *
     * @return
     */
    <T> ApiResponse<T> saveSelfCheckResult(long userId, long agencyId, long id, long filingTime, String result
            , double latitude, double longitude, FileBean[] files
            ,String note,long recordId);
    /**
     * 提交打点后人员处理情况
     *
     * @param userId
     * @param agencyId
     * @param id
     * @param note
     * @param file
     *
     * @return
     */
    <T> ApiResponse<T> submitSelfCheckRecordDeal(long userId, long agencyId, long id, String note, FileBean[] file);
    <T> ApiResponse<T> getSelfCheckSCQRcodeValidate(long userId, long agencyId, String code);
}
