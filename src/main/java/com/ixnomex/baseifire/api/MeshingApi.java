/*
 * Declares the server paths and call signatures for grid patrol work: grid tasks and their
 * inspections, grids, grid agencies and users, penalty and filing records, hidden dangers,
 * supervised agency photos and mesh statistics. Every String constant is a path that starts with
 * "servlet/" and repeats its own constant name. Every method takes the caller's userId and
 * agencyId first. All methods but getHiddenDangerkReport are generic in T, which Java infers at
 * each call site, so the caller picks the payload type inside ApiResponse and nothing checks it
 * against the reply.
 */
package com.ixnomex.baseifire.api;

import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.HiddenDangerReport;
import com.ixnomex.presenter.model.from.InspectionRecordsAnswer;

import java.util.List;

//网格化接口
public interface MeshingApi {

    /**
     * Names the codes 1 and 2 for inspect and reinspect; interface fields are implicitly public
     * static final, so callers reach them as MeshingApi constants.
     */
    public static final int INSPECT_TIME_INSPECT=1,INSPECT_TIME_REINSPECT=2;
    /**
     * Codes 1 for record and 2 for problem; the recordType parameters below are int in the detail
     * methods and long in downloadGridInspectTable, and these values fit either.
     */
    public static final int INSPECT_RECORD_TYPE_RECORD=1,INSPECT_RECORD_TYPE_PROBLEM=2;
    /**
     * Codes 1 for save and 2 for submit; as plain ints, nothing in the types stops another number
     * being passed in their place.
     */
    public static final int SAVE_TYPE_SAVE=1,SAVE_TYPE_SUBMIT=2;

    /**
     * Paths for grid tasks, inspections, grids, agencies, users and reports; they carry no scheme
     * or host, so a base address has to be joined on before a request.
     */
    String getGridTaskList="servlet/getGridTaskList",getGridTaskInfo="servlet/getGridTaskInfo",getGridInspectTaskList="servlet/getGridInspectTaskList"
            ,getGridInspectTaskDetail="servlet/getGridInspectTaskDetail",getGridQRcodeValidate="servlet/getGridQRcodeValidate",getGridAgencyList="servlet/getGridAgencyList"
            ,getGridAgencyDetail="servlet/getGridAgencyDetail",saveGridAgency="servlet/saveGridAgency",getGridUserList="servlet/getGridUserList",getGridUserDetail="servlet/getGridUserDetail"
            ,saveGridUser="servlet/saveGridUser",getGridList="servlet/getGridList",getGridDetail="servlet/getGridDetail",saveGrid="servlet/saveGrid"
            ,getGridReport="servlet/getGridReport",getCurrentGridTask="servlet/getCurrentGridTask",saveGridInspectResult="servlet/saveGridInspectResult"
            ,setGridInspectComplete="servlet/setGridInspectComplete",savePhoto4GridInspect="servlet/savePhoto4GridInspect",getGridInspectRecordList="servlet/getGridInspectRecordList"
            ,getGridInspectReviewStepsList="servlet/getGridInspectReviewStepsList",downloadGridInspectTable="servlet/downloadGridInspectTable"
    ;

    /**
     * Penalty, filing and inspection-handling paths; these constants are spelled
     * getInspectPenalize and getInspectFiling while the methods are named getInspectionPenalize
     * and getInspectionFiling, so a method name cannot be used directly to find its constant for
     * these.
     */
    String getInspectPenalizeList="servlet/getInspectPenalizeList",getInspectPenalizeDetail="servlet/getInspectPenalizeDetail"
            ,getInspectFilingList="servlet/getInspectFilingList",getInspectFilingDetail="servlet/getInspectFilingDetail",saveInspectFiling="servlet/saveInspectFiling"
            ,getInspectionFeedback="servlet/getInspectionFeedback",submitInspectionFeedback="servlet/submitInspectionFeedback",getInspectionPoliceList="servlet/getInspectionPoliceList"
            ,submitInspectionTransfer="servlet/submitInspectionTransfer",submitInspectionReport="servlet/submitInspectionReport",submitInspectionCancel="servlet/submitInspectionCancel"
            ,submitInspectionClose="servlet/submitInspectionClose",submitInspectionSkip="servlet/submitInspectionSkip"
            ;

    /**
     * Problem, hidden-danger, supervised-agency and mesh paths in one declaration;
     * getHiddenDangerkReport keeps the same spelling in constant and method, so the two still
     * match by name.
     */
    String getGridInspectProblemsList="servlet/getGridInspectProblemsList",saveGridInspectResult2="servlet/saveGridInspectResult2"
            ,getProblemsReportStepsList="servlet/getProblemsReportStepsList",getHiddenDangerList="servlet/getHiddenDangerList",getHiddenDangerDetail="servlet/getHiddenDangerDetail"
            ,getHiddenDangerResultList="servlet/getHiddenDangerResultList",setHiddenDangerResult="servlet/setHiddenDangerResult",reportHiddenDanger="servlet/reportHiddenDanger"
            ,getHiddenDangerkReport="servlet/getHiddenDangerkReport"


    ,getSuperviseAgencyList="servlet/getSuperviseAgencyList",saveAgencyPhoto="servlet/saveAgencyPhoto",removeAgencyPhoto="servlet/removeAgencyPhoto"
    ,getMeshUserList="servlet/getMeshUserList",getMeshUserDetail="servlet/getMeshUserDetail",getMeshAgencyList="servlet/getMeshAgencyList"
    ,getMeshAgencyInfo="servlet/getMeshAgencyInfo",getMeshAgencyDetail="servlet/getMeshAgencyDetail",getMeshTaskList="servlet/getMeshTaskList"
    ,getMeshTaskInfo="servlet/getMeshTaskInfo",getMeshTaskDetail="servlet/getMeshTaskDetail";
    /**
     * Paged task list filtered by regionAgencyId, a time range and keyword; the times are Strings,
     * so their format is not fixed by this signature.
     */
    public <T> ApiResponse<T> getGridTaskList(long userId, long agencyId, long regionAgencyId, String startTime, String endTime
            ,int pageIndex,int pageSize,int type,String keyword);
    /**
     * Takes the same time and keyword filters as the list for a single taskId, without paging.
     */
    public <T> ApiResponse<T> getGridTaskInfo(long userId, long agencyId,long taskId,int type,String startTime,String endTime
                                              ,String keyword);
    /**
     * Also sends the caller's position, with latitude before longitude, plus days and isOut
     * filters.
     */
    public <T> ApiResponse<T> getGridInspectTaskList(long userId, long agencyId,int pageIndex,int pageSize,int type,double latitude,double longitude,int days,int isOut,String keyword);

    public <T> ApiResponse<T> getGridInspectTaskDetail(long userId, long agencyId,long taskId);
    public <T> ApiResponse<T> getGridQRcodeValidate(long userId, long agencyId,String code);
    /**
     * pageIndex comes before regionAgencyId and pageSize after it, so arguments must follow this
     * order rather than that of the task lists.
     */
    public <T> ApiResponse<T> getGridList(long userId, long agencyId,int pageIndex,long regionAgencyId,int pageSize
    ,int layer,int status,String keyword);

    public <T> ApiResponse<T> getGridDetail(long userId, long agencyId,long regionAgencyId);
    /**
     * gridInspectCycleId is a String unlike the other ids, and layer is a long here while
     * getGridList takes layer as an int.
     */
    public <T> ApiResponse<T> saveGrid(long userId, long agencyId,long targetAgencyId,String name
            ,long gridRegionAgencyId,long parentRegionAgencyId,long layer,String gridInspectCycleId,String note);

    /**
     * Separate region and agency filters sit between pageIndex and pageSize, as in getGridList.
     */
    public <T> ApiResponse<T> getGridAgencyList(long userId, long agencyId,int pageIndex,long gridRegionAgencyId
    ,long filterRegionAgencyId,long filterAgencyId,int pageSize,int status,int type,int isOut,String keyword);

    public <T> ApiResponse<T> getGridAgencyDetail(long userId, long agencyId,long targetAgencyId);
    /**
     * longitude comes before latitude here, the reverse of getGridInspectTaskList.
     */
    public <T> ApiResponse<T> saveGridAgency(long userId, long agencyId,long targetAgencyId,String name
            ,long gridRegionAgencyId,String note,double longitude,double latitude,String linkMan,String linkTelephone,long agencyTypeId,long agencyTypeLev
            ,long majorProId,long majorFirId);

    public <T> ApiResponse<T> getGridUserList(long userId, long agencyId,int pageIndex,long regionAgencyId,long filterRegionAgencyId
            ,long filterAgencyId,int pageSize,int type,int status,int isOut,String keyword);
    public <T> ApiResponse<T> getGridUserDetail(long userId, long agencyId,long targetUser);
    /**
     * gridCompanyAgencyIds and dutyList are single Strings, so several values travel in whatever
     * joined form the caller builds.
     */
    public <T> ApiResponse<T> saveGridUser(long userId, long agencyId,long targetUser,String name,long gridRegionAgencyId
                                            ,String note,String telephone,String gridCompanyAgencyIds,String dutyList);

    public <T> ApiResponse<T> getGridReport(long userId, long agencyId,String startTime,String endTime);
    public <T> ApiResponse<T> getCurrentGridTask(long userId, long agencyId);

    /**
     * Uploads FileBean files for one task, with type and relatedId sent alongside them.
     */
    public <T> ApiResponse<T> savePhoto4GridInspect(long userId, long agencyId,
                                                    long taskId,int type,long relatedId,FileBean[] fileBeans);
    /**
     * Answers go as a List of InspectionRecordsAnswer while files go as one String, not as
     * FileBean uploads.
     */
    public <T> ApiResponse<T> saveGridInspectResult(long userId, long agencyId, long taskId, long recordId, double latitude,double longitude
                                                    , String note
                                                    , List<InspectionRecordsAnswer> inspectionRecordsAnswers
                                                    , int getHasPatrol,int type,String files);
    /**
     * Sends both a files String and a FileBean array, plus the nextTaskId.
     */
    public <T> ApiResponse<T> setGridInspectComplete(long userId, long agencyId, long taskId, int score,
                                                     String note,String files,int status,long nextTaskId,FileBean[] fileBeans);
    public <T> ApiResponse<T> getGridInspectRecordList(long userId, long agencyId, long taskId, int pageIndex, int pageSize);
    public <T> ApiResponse<T> getGridInspectReviewStepsList(long userId, long agencyId, long taskId);
    /**
     * recordType is a long here though getInspectionPenalizeDetail and getInspectionFilingDetail
     * take it as an int.
     */
    public <T> ApiResponse<T> downloadGridInspectTable(long userId, long agencyId, long recordType, long penalizeOrFilingId);

    public <T> ApiResponse<T> getInspectionPenalizeList(long userId, long agencyId, int pageIndex, int pageSize,String keyword);
    public <T> ApiResponse<T> getInspectionPenalizeDetail(long userId, long agencyId, long taskId
            ,long penalizeOrFilingId,int recordType,int type);
    public <T> ApiResponse<T> getInspectionFilingList(long userId, long agencyId, int pageIndex, int pageSize,int status,String keyword);
    public <T> ApiResponse<T> getInspectionFilingDetail(long userId, long agencyId, long penalizeId,long penalizeOrFilingId,int recordType,int type,int flag);
    /**
     * Pairs a files String with a FileBean array, as setGridInspectComplete does.
     */
    public <T> ApiResponse<T> saveInspectionFiling(long userId, long agencyId, long penalizeId,String files,FileBean[] fileBeans);
    public <T> ApiResponse<T> getInspectionFeedback(long userId, long agencyId, long penalizeId);

    /**
     * filingId is an int while penalizeId is a long.
     */
    public <T> ApiResponse<T> submitInspectionFeedback(long userId, long agencyId, long penalizeId,int filingId
                                                       ,int result, int status,int cancelType , String note, FileBean[] fileBeans);

    public <T> ApiResponse<T> getInspectionPoliceList(long userId, long agencyId, String keyword);

    /**
     * ids is a single String, with one penalizeId and a note.
     */
    public <T> ApiResponse<T> submitInspectionTransfer(long userId, long agencyId, String ids,long penalizeId,String note);

    public <T> ApiResponse<T> submitInspectionReport(long userId, long agencyId, String files,String note);
    /**
     * penalizeId is a String here and in submitInspectionClose but a long in the feedback and
     * filing methods.
     */
    public <T> ApiResponse<T> submitInspectionCancel(long userId, long agencyId, String penalizeId);
    public <T> ApiResponse<T> submitInspectionClose(long userId, long agencyId, String penalizeId
            ,int firstPenalty,int secondPenalty,int status,int result,String note,FileBean[] fileBeans,String penalties);
    /**
     * longitude comes before latitude; the transfer fields go with isTransferred as an int and
     * transferAgencyIds as one String.
     */
    public <T> ApiResponse<T> submitInspectionSkip(long userId, long agencyId, long taskId, String note
                                                   , double longitude, double latitude, int isTransferred, String transferReason
                                                   , String transferAgencyIds, FileBean[] fileBeans);

    /**
     * Sends problemIds as one String in place of the answer list of saveGridInspectResult, with
     * latitude and longitude after it.
     */
    public <T> ApiResponse<T> saveGridInspectResult2(long userId, long agencyId, long taskId, long recordId
                                                    ,String note, int getHasPatrol,String problemIds,double latitude,double longitude,String files);

    public <T> ApiResponse<T> getProblemsReportStepsList(long userId, long agencyId, long relatedId, int type);

    public <T> ApiResponse<T> getHiddenDangerList(long userId, long agencyId,int pageIndex,int pageSize,String keyword);
    public <T> ApiResponse<T> getHiddenDangerDetail(long userId, long agencyId,long id);
    public <T> ApiResponse<T> getHiddenDangerResultList(long userId, long agencyId,long hiddenDangerId,int pageIndex,int pageSize,String keyword);
    /**
     * Sends flag, note and FileBean uploads for one hiddenDangerId.
     */
    public <T> ApiResponse<T> setHiddenDangerResult(long userId, long agencyId,long hiddenDangerId,int flag,String note,FileBean[] fileBeans);
    /**
     * Sends both imageIds and FileBean uploads; longitude comes before latitude.
     */
    public <T> ApiResponse<T> reportHiddenDanger(long userId, long agencyId,long gridId,long gridRegionAgencyId
            ,String note,double longitude,double latitude,String address,String imageIds,String name,FileBean[] fileBeans);
    /**
     * The only method with a fixed payload type, so callers get HiddenDangerReport without
     * choosing T.
     */
    public ApiResponse<HiddenDangerReport> getHiddenDangerkReport(long userId, long agencyId, String startTime, String endTime);


    public <T> ApiResponse<T> getSuperviseAgencyList(long userId, long agencyId, int pageIndex, int pageSize,int status,String keyword);
    /**
     * Sends only the files; no agency is named beyond the caller's agencyId.
     */
    public <T> ApiResponse<T> saveAgencyPhoto(long userId, long agencyId, FileBean[] fileBeans);
    public <T> ApiResponse<T> removeAgencyPhoto(long userId, long agencyId,String photoId);


    /**
     * Filters by gridAgencyId, a time range, type, status and keyword, with no paging parameters.
     */
    public <T> ApiResponse<T> getMeshUserList(long userId, long agencyId,long gridAgencyId,String startTime,String endTime
            ,int type,int status,String keyword);
    public <T> ApiResponse<T> getMeshUserDetail(long userId, long agencyId,long gridAgencyId,String startTime,String endTime);
    /**
     * Takes pageIndex but no pageSize, unlike the grid lists.
     */
    public <T> ApiResponse<T> getMeshAgencyList(long userId, long agencyId, long gridAgencyId, int pageIndex, int type,
                                                int status, int sort,String keyword);
    /**
     * Takes both one gridAgencyId and a gridAgencyIds String, plus a rectify int.
     */
    public <T> ApiResponse<T> getMeshAgencyInfo(long userId, long agencyId, long gridAgencyId, int rectify,
                                                String gridAgencyIds);
    public <T> ApiResponse<T> getMeshAgencyDetail(long userId, long agencyId, long gridAgencyId);
    /**
     * Combines paging, a time range, the caller's position with latitude first, filterType and
     * isImportant.
     */
    public <T> ApiResponse<T> getMeshTaskList(long userId, long agencyId, long targetId, int pageIndex,
                                              int pageSize, String startTime, String endTime, double latitude, double longitude,
                                              int filterType, int isImportant, String keyword);
    /**
     * Returns a summary for one taskId, filtered by type, status and a time range.
     */
    public <T> ApiResponse<T> getMeshTaskInfo(long userId, long agencyId, long taskId, int type,
                                              int status, String startTime, String endTime);
    public <T> ApiResponse<T> getMeshTaskDetail(long userId, long agencyId, long taskId);

}
