/*
 * Base for presenters that filter by agency, date range, search key and sort type and that page
 * through list results. The constructor picks the agency and sets the date range to the current
 * year so far. Subclasses read the protected fields in doTask. checkListPage stores the paging
 * figures from successful responses so that hasNextPage can tell whether more pages remain, and
 * getFileBean builds upload descriptors from file paths.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.commom.FileBean;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.DateFmtUtil;

import java.util.Calendar;
import java.util.List;

public abstract class CondPresenter extends BasePresenter {

    protected int mPageSize = DEF_PAGE_SIZE;
    protected int mCurrentPage = 0;
    /**
     * Starts at 2 (FIRST_PAGE + 1), so hasNextPage is true before any response arrives: 0 < 2.
     */
    protected int mMaxPage = FIRST_PAGE +1;
    protected int mMaxCount = 0;
    protected String mEndDate;
    protected String mStartDate;
    protected String mSearchKey;
    protected Agency mCurrentAgency;

    private static final int DEF_PAGE_SIZE = 20;
    private static final int FIRST_PAGE = 0x0001;

    protected int mSortType;

    protected CondPresenter(Context context, OnLoadDataListener loadListener) {
        this(context, loadListener, null);
    }

    protected CondPresenter(Context context, OnLoadDataListener loadListener, Agency agency) {
        super(context, loadListener);

        // A null agency falls back to one built from the session by initializeAgency.
        if (agency != null)
            mCurrentAgency = agency;
        else
            this.initializeAgency();

        // The end date is today. Setting the day of year to 1 on the same Calendar makes the start
        // date the first day of this year, and both are formatted by DateFmtUtil.formatSim.
        Calendar now = Calendar.getInstance();
        mEndDate = DateFmtUtil.formatSim(now.getTime());
        now.set(Calendar.DAY_OF_YEAR, 1);
        mStartDate = DateFmtUtil.formatSim(now.getTime());
    }

    protected void checkListPage(ApiResponse<?> response) {
        // Failed responses leave all three paging fields as they were.
        if (response.isSuccess()) {
            mCurrentPage = response.getCurrentPage();
            mMaxPage = response.getMaxPage();
            mMaxCount = response.getMaxCount();
        }
    }

    private List<String> mFiles;

    public void setFiles(List<String> files) {
        this.mFiles = files;
    }

    /**
     * Returns null rather than an empty array when no files were set or the list is empty.
     * Otherwise it returns one FileBean per path, each tagged with the same from value.
     */
    protected FileBean[] getFileBean(String from) {
        FileBean[] fileBeans = null;
        if (mFiles != null && !mFiles.isEmpty()) {
            fileBeans = new FileBean[mFiles.size()];
            for (int i = 0, count = mFiles.size(); i < count; i++) {
                fileBeans[i] = new FileBean(mFiles.get(i), from);
            }
        }
        return fileBeans;
    }

    protected FileBean[] getFileBean(List<String> files, String from) {
        FileBean[] fileBeans = null;
        if (files != null && !files.isEmpty()) {
            fileBeans = new FileBean[files.size()];
            for (int i = 0, count = files.size(); i < count; i++) {
                fileBeans[i] = new FileBean(files.get(i), from);
            }
        }

        return fileBeans;
    }

    /**
     * Restores the constructor's paging values, so hasNextPage is true again.
     */
    protected void resetPage() {
        mCurrentPage = 0;
        mMaxPage = FIRST_PAGE + 1;
        mMaxCount = 0;
    }

    protected boolean hasNextPage() {
        return mCurrentPage < mMaxPage;
    }

    public void setSortType(int sortType) {
        this.mSortType = sortType;
    }

    public void setTime(String startTime, String endTime){
        this.mStartDate = startTime;
        this.mEndDate = endTime;
    }

    public void setCurrentAgency(Agency agency) {
        // A null argument is ignored and the current agency is kept.
        if (agency != null)
            this.mCurrentAgency = agency;
    }

    public void setSearchKey(String searchKey){
        mSearchKey = searchKey;
    }

    public String getSearchKey(){
        return mSearchKey;
    }

    public Agency initializeAgency() {
        // Without session info the new Agency keeps its defaults. Either way it replaces the
        // current agency and is returned.
        mCurrentAgency = new Agency();

        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        if (sessionInfo != null) {
            mCurrentAgency.setAgencyId(sessionInfo.getAgencyId());
            mCurrentAgency.setAgencyName(sessionInfo.getAgencyName());
            mCurrentAgency.setIsEnterprise(sessionInfo.getIsEnterprise());
        }
        return mCurrentAgency;
    }

    public Agency initializeGrid() {
        // Puts the session's grid id and name into the agency fields, so later calls that use
        // mCurrentAgency.getAgencyId send the grid id.
        mCurrentAgency = new Agency();

        SessionProxy.SessionInfo sessionInfo = SessionProxy.getInstance().getSessionInfo();
        mCurrentAgency.setAgencyId(sessionInfo.getGridId());
        mCurrentAgency.setAgencyName(sessionInfo.getGridName());
        mCurrentAgency.setIsEnterprise(sessionInfo.getIsEnterprise());
        return mCurrentAgency;
    }

    public Agency getCurrentAgency() {
        return mCurrentAgency;
    }

    public int getMaxCount() {
        return mMaxCount;
    }
}
