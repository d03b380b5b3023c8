/*
 * Turns the agency address form into one save request. uploadTask splits each combined
 * name-and-mobile text field into a name and a mobile, then rebuilds the three contact lists. Each
 * list is built from a primary string plus extra strings. A string that
 * StringUtil.isProtectPhoneNumber accepts is matched back to an entry of the record's original
 * list; any other string is split by DtlAgencyPresenter.splitCMString into a new entry. Everything
 * goes to mApiImpl.saveAgencyAddressInfo, and downloadTask does nothing, so this presenter only
 * uploads.
 */
package com.ixnomex.baseifire.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.view.DtlAgencyAddrAty;
import com.ixnomex.presenter.model.AgencyAddress;
import com.ixnomex.presenter.model.SimpleRegulation;
import com.ixnomex.presenter.model.SimpleUser;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存单位地址 Presenter-
 */
public class SaveAgencyAddrPresenter extends DtlAbsPresenter<AgencyAddress> {

    public SaveAgencyAddrPresenter(Context context, OnLoadDataListener onLoadDataListener, OnGetDataListener<AgencyAddress> onLoadedSucDataListener, OnGetDataListener<Long> onUploadSucDataListener) {
        super(context, onLoadDataListener, onLoadedSucDataListener, onUploadSucDataListener);
    }

    /**
     * Returns the first user whose display text, built by
     * DtlAgencyAddrAty.getSimpleUserShowString, contains the given string, scanning in list order;
     * returns null when none does or the list is empty.
     */
    private SimpleUser findWithProtectPhoneNumber(String mobile, List<SimpleUser> list) {
        for (SimpleUser user : list) {
            String aimString = DtlAgencyAddrAty.getSimpleUserShowString(user);
            if (aimString.contains(mobile)) {
                return user;
            }
        }
        return null;
    }

    /**
     * Appends to contacts, in order, one entry for each primary or extra string that can be
     * resolved. Strings that match no original user and cannot be split are dropped without
     * notice. The original list is copied, so removing matches never alters it.
     */
    private void dealMultiUsers(List<SimpleUser> contacts, String contact, List<String> extraContacts, List<SimpleUser> originalContacts) {
        if (extraContacts == null) {
            extraContacts = new ArrayList<>();
        }
        // The primary contact goes in front so it is resolved first and comes out first in
        // contacts.
        extraContacts.add(0, contact);
        //处理值可能发生变化的情况
        List<SimpleUser> users = new ArrayList<>();
        if (originalContacts != null) {
            users.addAll(originalContacts);
        }
        for (String userStr : extraContacts) {
            //如果是手机号码
            if (StringUtil.isProtectPhoneNumber(userStr)) {
                SimpleUser simpleUser = findWithProtectPhoneNumber(userStr, users);
                if (simpleUser != null) {
                    contacts.add(simpleUser);
                    // Removing the match stops a second identical string from picking the same
                    // original user again, so two equal strings need two matching originals.
                    users.remove(simpleUser);
                }
            } else {
                String[] users2 = new String[2];
                // On success splitCMString fills users2 with the name and then the mobile, and a
                // new SimpleUser is built from those two parts.
                if (DtlAgencyPresenter.splitCMString(userStr, users2)) {
                    SimpleUser simpleUser = new SimpleUser();
                    simpleUser.setUserName(users2[0]);
                    simpleUser.setUserMobile(users2[1]);
                    contacts.add(simpleUser);
                    LogUtil.logd("dealMultiUsers add " + simpleUser.getUserName() + simpleUser.getUserMobile());
                }
            }
        }
        // Anything still in users is an original contact that no string selected; it is only
        // logged and is left out of the request.
        if (users.isEmpty()) {
            LogUtil.logd("dealMultiUsers Retrieve all users");
        } else {
            for (SimpleUser simpleUser : users) {
                LogUtil.logd("dealMultiUsers remove users :" + simpleUser.getUserName() + simpleUser.getUserMobile());
            }
        }
    }

    /**
     * Same first-match scan as findWithProtectPhoneNumber, over regulations, searching the text
     * from DtlAgencyAddrAty.getRegulationShowString.
     */
    private SimpleRegulation findWithProtectPhoneNumber2(String mobile, List<SimpleRegulation> list) {
        for (SimpleRegulation simpleRegulation : list) {
            String aimString = DtlAgencyAddrAty.getRegulationShowString(simpleRegulation);
            if (aimString.contains(mobile)) {
                return simpleRegulation;
            }
        }
        return null;
    }

    /**
     * Regulation counterpart of dealMultiUsers, with the same order and matching rules; only the
     * way a split string becomes an entry differs.
     */
    private void dealMultiRegulations(List<SimpleRegulation> contacts, String contact, List<String> extraContacts, List<SimpleRegulation> originalContacts) {
        if (extraContacts == null) {
            extraContacts =  new ArrayList<>();
        }
        extraContacts.add(0, contact);
        //处理值可能发生变化的情况
        List<SimpleRegulation> users = new ArrayList<>();
        if (originalContacts != null) {
            users.addAll(originalContacts);
        }
        for (String userStr : extraContacts) {
            //如果是手机号码
            if (StringUtil.isProtectPhoneNumber(userStr)) {
                SimpleRegulation simpleUser = findWithProtectPhoneNumber2(userStr, users);
                if (simpleUser != null) {
                    contacts.add(simpleUser);
                    users.remove(simpleUser);
                }
            } else {
                String[] users2 = new String[2];
                if (DtlAgencyPresenter.splitCMString(userStr, users2)) {
                    SimpleRegulation simpleUser = new SimpleRegulation();
                    String value = users2[0];
                    // The name part may carry a second field after an ASCII or full-width colon.
                    // For example, "Unit:Chief" gives regulation name "Unit" and user name
                    // "Chief", while "Unit" alone sets only the regulation name.
                    String[] regualtion = value.split("[:：]");
                    simpleUser.setRegulationName(regualtion[0]);
                    if (regualtion.length > 1) {
                        simpleUser.setRegulationUserName(regualtion[1]);
                    }
                    simpleUser.setRegulationUserMobile(users2[1]);
                    contacts.add(simpleUser);
                    LogUtil.logd("dealMultiRegulations add " + simpleUser.getRegulationName() + simpleUser.getRegulationUserMobile());
                }
            }
        }
        if (users.isEmpty()) {
            LogUtil.logd("dealMultiRegulations Retrieve all Regulation");
        } else {
            for (SimpleRegulation simpleRegulation : users) {
                LogUtil.logd("dealMultiRegulations remove Regulation :" + simpleRegulation.getRegulationName() + simpleRegulation.getRegulationUserMobile());
            }
        }
    }

    @Override
    protected void downloadTask(long taskId, long val) {

    }

    @Override
    protected void uploadTask(long taskId, AgencyAddress val) {
        // One two-slot array is shared by the three splits below; each successful splitCMString
        // overwrites both slots before they are read.
        String[] users = new String[2];
        //单位负责人
        String ownUser = val.getOwner();
        // Only non-empty strings with no '*' are split; otherwise ownerName and ownerMobile keep
        // whatever val already holds. The two grid fields below follow the same rule.
        if (!TextUtils.isEmpty(ownUser) && !ownUser.contains("*"))
        if (DtlAgencyPresenter.splitCMString(ownUser , users)) {
            val.setOwnerName(users[0]);
            val.setOwnerMobile(users[1]);
        }
        //上级网格员
        String grider = val.getGrider();
        if (!TextUtils.isEmpty(grider) && !grider.contains("*"))
        if (DtlAgencyPresenter.splitCMString(grider , users)) {
            val.setGridUserName(users[0]);
            val.setGridUserMobile(users[1]);
        }
        //网格管理员
        String grider2 = val.getGrider2();
        if (!TextUtils.isEmpty(grider2) && !grider2.contains("*"))
        if (DtlAgencyPresenter.splitCMString(grider2 , users)) {
            val.setGridManagerName(users[0]);
            val.setGirdManegerMobile(users[1]);
        }
        //安全保卫部门负责人
        List<SimpleUser> contacts = new ArrayList<>();
        // Each list pairs the form's primary and extra strings with the list the record originally
        // held, so matched protected entries are carried over unchanged.
        dealMultiUsers(contacts, val.getMultiContact1(), val.getMultiContact1Extra_(), val.getAgencyAddressInfoUser());

        //单位内部消防管理人员
        List<SimpleUser> contacts2 = new ArrayList<>();
        dealMultiUsers(contacts2, val.getMultiContact2(), val.getMultiContact2Extra_(), val.getAgencyAddressInfoContact());

        //相关监管单位
        List<SimpleRegulation> contacts3 = new ArrayList<>();
        dealMultiRegulations(contacts3, val.getMultiContact3(), val.getMultiContact3Extra_(), val.getAgencyAddressInfoRegulation());

        // Sends the login ids, the record ids, the address hierarchy and parts, the owner, the
        // three rebuilt lists and the grid and fire-service fields in one call.
        ApiResponse<Long> responseMsg = mApiImpl.saveAgencyAddressInfo(getLoginUserId(), getLoginAgencyId(), val.getAgencyAddressInfoId(), val.getAgencyId()
                , val.getProvinceName(), val.getProvinceId(), val.getCityName(), val.getCityId()
                , val.getDistrictName(), val.getDistrictId(), val.getTownName(), val.getTownId(), val.getVillageName(), val.getVillageId()
                , val.getAddressRoad(), val.getAddressHouse(), val.getAddressVillage(), val.getAddressBuilding(), val.getAddressUnit(), val.getAddressFloor(), val.getAddressRoom(), val.getOwnerName(), val.getOwnerMobile()
                , contacts, contacts2, contacts3, val.getGridUserName(), val.getGridUserMobile(), val.getGridManagerName(), val.getGirdManegerMobile()
                , val.getFireDepartment(), val.getFireBrigade(), val.getFireDetachment(), val.getPoliceStation());
        // postResult delivers this task's flag, message and the Long from the response object to
        // mUploadListener.
        postResult(taskId, responseMsg.getFlag(), responseMsg.getMsg(), responseMsg.getObj(), mUploadListener);
    }
}
