/*
 * Lets a list walk an agency tree: branch pushes the current agency with its loaded rows and
 * paging onto mParents and loads the chosen child from page 1, and trunk pops that level and
 * delivers the saved rows again without a request. Subclasses fill mCache through doCache after
 * each successful page. Changing the agency type or load type invalidates running tasks through
 * onParamChanged.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;

import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 单位树列表: branch 进入下级单位, trunk 返回上级(显示缓存的上级列表)
 */
public abstract class ListAbsAgencyPresenter<T extends Agency> extends ListAbsPresenter<T> {

    protected int mAgencyType;
    protected int mLoadType;

    //上级单位及其已加载的列表和分页
    private static class Level<T> {
        Agency agency;
        List<T> data;
        int currentPage, maxPage, maxCount;
    }

    /**
     * push adds at the front, so the first element is the nearest parent and getLast is the level
     * entered first.
     */
    private final LinkedList<Level<T>> mParents = new LinkedList<>();
    //当前单位已加载的列表
    private List<T> mCache = new ArrayList<>();

    protected ListAbsAgencyPresenter(Context context, OnLoadDataListener loadListener, OnListDataListener<T> listDataListener, int agencyType, int loadType, Agency currentAgency) {
        super(context, loadListener, listDataListener);
        this.mAgencyType = agencyType;
        this.mLoadType = loadType;
        setCurrentAgency(currentAgency);
    }

    /**
     * 缓存当前单位加载到的数据, 第一页时重新开始
     */
    protected synchronized void doCache(List<T> data, int taskSubId) {
        // Page 1 or lower starts a new list so a refresh does not append to old rows.
        if (taskSubId <= 1)
            mCache = new ArrayList<>();
        if (data != null)
            mCache.addAll(data);
    }

    /**
     * @return true 类型已改变, 需重新加载
     */
    public boolean setAgencyType(int agencyType) {
        if (mAgencyType == agencyType)
            return false;
        mAgencyType = agencyType;
        // Only a real change invalidates running tasks and resets paging; the caller then has to
        // reload.
        onParamChanged();
        return true;
    }

    public boolean setLoadType(int loadType) {
        if (mLoadType == loadType)
            return false;
        mLoadType = loadType;
        onParamChanged();
        return true;
    }

    /**
     * 回到最上级单位
     */
    public synchronized void resetAgency() {
        if (!mParents.isEmpty()) {
            // getLast is the oldest pushed level, so the current agency becomes the one shown
            // before the first branch.
            mCurrentAgency = mParents.getLast().agency;
            mParents.clear();
        }
        onParamChanged();
    }

    /**
     * 进入下级单位并加载其列表
     */
    public synchronized void branch(Agency agency) {
        Level<T> level = new Level<>();
        level.agency = mCurrentAgency;
        level.data = mCache;
        level.currentPage = mCurrentPage;
        level.maxPage = mMaxPage;
        level.maxCount = mMaxCount;
        mParents.push(level);
        mCurrentAgency = agency;
        mCache = new ArrayList<>();
        // refresh invalidates tasks still loading the parent, so their replies cannot mix into the
        // child's list.
        refresh();
    }

    /**
     * 返回上级单位
     *
     * @return false 已是最上级
     */
    public synchronized boolean trunk() {
        if (mParents.isEmpty())
            return false;
        // Must come before the paging fields are restored, since it resets paging; it also drops
        // child loads still running.
        onParamChanged();
        Level<T> level = mParents.pop();
        mCurrentAgency = level.agency;
        mCache = level.data;
        mCurrentPage = level.currentPage;
        mMaxPage = level.maxPage;
        mMaxCount = level.maxCount;
        // A copy is delivered so later doCache appends do not change the list the listener holds;
        // it goes out as a successful page 1 with a fresh, valid task id.
        postListResult(newTaskId(), 0, "", new ArrayList<>(mCache), 1, mListDataListener);
        return true;
    }
}
