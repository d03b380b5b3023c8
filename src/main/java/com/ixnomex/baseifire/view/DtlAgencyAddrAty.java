/*
 * Shows and edits one agency address record on top of DtlAbsLineAty2. The record's fields come
 * from the edit model mEditModel. onInitLongTimeEvent first prepares that model: it seeds each
 * division level's parent id and builds name-plus-masked-phone display strings for the owner, grid
 * user, grid manager and three contact lists. The first complete entry of each list fills the main
 * row, and the later complete ones become extras, with their counts kept in mContactNExtraCnt.
 * onConfigRepeat turns those counts into row repeats, and the repeat icon changes them. Tapping a
 * province, city, district, town or village row loads the divisions under the level above and
 * writes the picked id and parent id back. On save, onCollectItem checks the name-and-phone rows
 * and checkEidtModel checks that the parent ids chain together.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.ListDivisionPresenter;
import com.ixnomex.baseifire.presenter.SaveAgencyAddrPresenter;
import com.ixnomex.commom.DetailView;
import com.ixnomex.presenter.model.AgencyAddress;
import com.ixnomex.presenter.model.Division;
import com.ixnomex.presenter.model.SimpleRegulation;
import com.ixnomex.presenter.model.SimpleUser;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DtlAgencyAddrAty extends DtlAbsLineAty2<AgencyAddress> {

    /**
     * Keys compared with DetailView.getConfig().field. Content clicks match the division keys with
     * case-sensitive equals. Icon clicks match the person keys with equalsIgnoreCase.
     */
    private static final String FIELD_PRIVONCE = "provinceName";
    private static final String FIELD_CITY = "cityName";
    private static final String FIELD_DISTRICT = "districtName";
    private static final String FIELD_TOWN = "townName";
    private static final String FIELD_VILLAGE = "villageName";
    private static final String FIELD_OWER = "owner";
    private static final String FIELD_GRIDER = "grider";
    private static final String FIELD_GRIDER2 = "grider2";

    /**
     * Fields shown as a main row plus repeated extra rows, one per list entry after the first
     * valid one.
     */
    private static final String MULTI_FIELD_CONTACT1 = "multiContact1";
    private static final String MULTI_FIELD_CONTACT2 = "multiContact2";

    /**
     * Extra-row counts for contact lists 1 and 2. onInitLongTimeEvent increments them, the repeat
     * icon raises or lowers them, and onConfigRepeat returns them.
     */
    private int                 mContact1ExtraCnt;
    private int                 mContact2ExtraCnt;

    /**
     * Extra-row count for the regulation list, kept the same way as the two counts above.
     */
    private static final String MULTI_FIELD_CONTACT3 = "multiContact3";
    private int                 mContact3ExtraCnt;

    @Override
    protected DtlAbsPresenter<AgencyAddress> getDtlPresenter() {
        // Passes the inherited download and upload listeners so the presenter's load and save
        // results flow back through the base class callbacks.
        SaveAgencyAddrPresenter presenter = new SaveAgencyAddrPresenter(this, this, super.downloadListener, super.uploadListener);
        return presenter;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected AgencyAddress onInitRawEditModel() {
        // The screen starts from an empty AgencyAddress, which the presenter then fills.
        return new AgencyAddress();
    }

    @Override
    protected void onInitLongTimeEvent() {
        // Copies each level's id into the next level's parent id so checkEidtModel accepts
        // unchanged data. For example, provinceId 5 gives cityPid 5, and that equals provinceId on
        // save.
        mEditModel.setCityPid(mEditModel.getProvinceId());
        mEditModel.setDistrictPid(mEditModel.getCityId());
        mEditModel.setTownPid(mEditModel.getDistrictId());
        mEditModel.setVillagePId(mEditModel.getTownId());

        // Builds each display string from the name, with null guarded through notNull, followed by
        // protectPhoneNumber of the mobile. The call button later reads the raw mobile from the
        // model, not this string.
        mEditModel.setOwner(StringUtil.notNull(mEditModel.getOwnerName()) + StringUtil.protectPhoneNumber(mEditModel.getOwnerMobile()));
        mEditModel.setGrider(StringUtil.notNull(mEditModel.getGridUserName()) + StringUtil.protectPhoneNumber(mEditModel.getGridUserMobile()));
        mEditModel.setGrider2(StringUtil.notNull(mEditModel.getGridManagerName()) + StringUtil.protectPhoneNumber(mEditModel.getGirdManegerMobile()));

        // Skips and removes users lacking a name or mobile until the first complete one, which
        // becomes multiContact1. The iterator then continues after it. Removing the incomplete
        // entries keeps list positions in step with rows, which the phone lookup relies on.
        // Example: [A without mobile, B, C without name, D] leaves the list as [B, D], shows B as
        // the main row and D as the one extra, and sets mContact1ExtraCnt to 1.
        if (mEditModel.getInfoUserCount() > 0) {
            Iterator<SimpleUser> contactIterator = mEditModel.getAgencyAddressInfoUser().iterator();

            while (true) {
                if (contactIterator.hasNext()) {
                    SimpleUser user = contactIterator.next();
                    if (!TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getUserMobile())) {
                        mEditModel.setMultiContact1(getSimpleUserShowString(user));
                        break;
                    } else {
                        contactIterator.remove();
                    }
                } else {
                    break;
                }
            }

            // Continues the same iterator over the rest of the list. Every complete user becomes
            // an extra string and raises the count by one, and incomplete ones are removed.
            List<String> extras = new ArrayList<>();
            while (contactIterator.hasNext()) {
                SimpleUser user = contactIterator.next();
                if (!TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getUserMobile())) {
                    extras.add(getSimpleUserShowString(user));
                    mContact1ExtraCnt++;
                } else {
                    contactIterator.remove();
                }
            }
            // The extra list is set on the model only when at least one extra exists.
            if (!extras.isEmpty()) {
                mEditModel.setMultiContact1Extra_(extras);
            }
        }

        // Same two-pass pruning for the contact list, filling multiContact2, its extras and
        // mContact2ExtraCnt.
        if (mEditModel.getInfoContactCount() > 0) {
            Iterator<SimpleUser> contactIterator = mEditModel.getAgencyAddressInfoContact().iterator();

            while (true) {
                if (contactIterator.hasNext()) {
                    SimpleUser user = contactIterator.next();
                    if (!TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getUserMobile())) {
                        mEditModel.setMultiContact2(getSimpleUserShowString(user));
                        break;
                    } else {
                        contactIterator.remove();
                    }
                } else {
                    break;
                }
            }

            List<String> extras = new ArrayList<>();
            while (contactIterator.hasNext()) {
                SimpleUser user = contactIterator.next();
                if (!TextUtils.isEmpty(user.getUserName()) && !TextUtils.isEmpty(user.getUserMobile())) {
                    extras.add(getSimpleUserShowString(user));
                    mContact2ExtraCnt++;
                } else {
                    contactIterator.remove();
                }
            }

            if (!extras.isEmpty()) {
                mEditModel.setMultiContact2Extra_(extras);
            }
        }

        // Same pruning for regulations. Here an entry counts as complete when it has a regulation
        // name and a regulation user mobile. The regulation user name is optional.
        if (mEditModel.getInfoRegulationCount() > 0) {
            Iterator<SimpleRegulation> regulationIterator = mEditModel.getAgencyAddressInfoRegulation().iterator();

            while (true) {
                if (regulationIterator.hasNext()) {
                    SimpleRegulation regulation = regulationIterator.next();
                    if (!TextUtils.isEmpty(regulation.getRegulationName()) && !TextUtils.isEmpty(regulation.getRegulationUserMobile())) {
                        mEditModel.setMultiContact3(getRegulationShowString(regulation));
                        break;
                    } else {
                        regulationIterator.remove();
                    }
                } else {
                    break;
                }
            }

            List<String> extras = new ArrayList<>();
            while (regulationIterator.hasNext()) {
                SimpleRegulation regulation = regulationIterator.next();
                if (!TextUtils.isEmpty(regulation.getRegulationName()) && !TextUtils.isEmpty(regulation.getRegulationUserMobile())) {
                    extras.add(getRegulationShowString(regulation));
                    mContact3ExtraCnt++;
                } else {
                    regulationIterator.remove();
                }
            }

            if (!extras.isEmpty()) {
                mEditModel.setMultiContact3Extra_(extras);
            }
        }
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);
        // The title comes from the agency name once the base class has built the UI.
        setTitle(mEditModel.getAgencyName());
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<AgencyAddress> presenter) {
        // Nothing extra is fetched here; the method only logs the agency id and record id.
        LogUtil.logd("onDownloadInfoAtFirst " + mEditModel.getAgencyId() + "," + mEditModel.getAgencyAddressInfoId());
    }

    @Override
    protected boolean onUploadSuccess(AgencyAddress remoteModel, Long id) {
        // Stores the id returned by the upload on the edit model before the base class handles
        // success.
        mEditModel.setAgencyAddressInfoId(id);
        return super.onUploadSuccess(remoteModel, id);
    }

    @Override
    protected int onConfigRepeat(boolean isEditable, AgencyAddress rawData, DetailView.DetailConfig rawSource) {
        // For the three multi fields, the repeat count is the number of extra rows. Every other
        // field gets the base class default.
        String currentField = rawSource.field;
        if (MULTI_FIELD_CONTACT1.equalsIgnoreCase(currentField)) {
            return mContact1ExtraCnt;
        }
        if (MULTI_FIELD_CONTACT2.equalsIgnoreCase(currentField)) {
            return mContact2ExtraCnt;
        }
        if (MULTI_FIELD_CONTACT3.equalsIgnoreCase(currentField)) {
            return mContact3ExtraCnt;
        }
        return super.onConfigRepeat(isEditable, rawData, rawSource);
    }

    // ICON_REPEAT adds or removes an extra item, ICON_PHONE calls the shown phone number
    @Override
    public void onDetailViewIconClick(DetailView detailView, int viewOrigin) {
        // Dispatches on the row's field. Multi fields handle both the repeat icon and the phone
        // icon. Owner and grid rows only dial. Anything else goes to the base class.
        String field = detailView.getConfig().field;
        if (MULTI_FIELD_CONTACT1.equalsIgnoreCase(field)) {
            if (viewOrigin == DetailView.ICON_REPEAT) {
                // Tapping the repeat icon on an extra row calls requestSave(true) and then drops
                // one row. On the main row it adds one row. reLoad then rebuilds the rows from the
                // new count.
                if (detailView.isExtraItem()) {
                    requestSave(true);
                    mContact1ExtraCnt--;
                } else {
                    mContact1ExtraCnt++;
                }
                reLoad(true, detailView);
            } else if (viewOrigin == DetailView.ICON_PHONE) {
                String phoneNumber = "";
                // An edited row dials what was typed. An unedited row dials the stored mobile from
                // the model list.
                if (detailView.isChanged()) {
                    phoneNumber = detailView.getContent();
                } else {
                    // The main row has a negative extra index and maps to list entry 0. Extra k
                    // maps to entry k+1, because entry 0 is the main row; for example, extra index
                    // 1 reads entry 2. The count check skips rows added by the repeat icon that
                    // have no list entry, leaving the number empty.
                    int index = detailView.getExtraIndex() < 0 ? 0 : detailView.getExtraIndex() + 1;
                    if (mEditModel.getInfoUserCount() > index) {
                        phoneNumber = mEditModel.getAgencyAddressInfoUser().get(index).getUserMobile();
                    }
                }
                // Nothing is dialled unless StringUtil.isPhoneNumber accepts the chosen string.
                if (StringUtil.isPhoneNumber(phoneNumber)) {
                    CommUtil.callPhoneNumber(this, phoneNumber);
                }
            }
        } else if (MULTI_FIELD_CONTACT2.equalsIgnoreCase(field)) {
            // Same handling for contact list 2, with positions checked against
            // getInfoContactCount.
            if (viewOrigin == DetailView.ICON_REPEAT) {
                if (detailView.isExtraItem()) {
                    requestSave(true);
                    mContact2ExtraCnt--;
                } else {
                    mContact2ExtraCnt++;
                }
                reLoad(true, detailView);
            } else if (viewOrigin == DetailView.ICON_PHONE) {
                String phoneNumber = "";
                if (detailView.isChanged()) {
                    phoneNumber = detailView.getContent();
                } else {
                    int index = detailView.getExtraIndex() < 0 ? 0 : detailView.getExtraIndex() + 1;
                    if (mEditModel.getInfoContactCount() > index) {
                        phoneNumber = mEditModel.getAgencyAddressInfoContact().get(index).getUserMobile();
                    }
                }
                if (StringUtil.isPhoneNumber(phoneNumber)) {
                    CommUtil.callPhoneNumber(this, phoneNumber);
                }
            }
        } else if (MULTI_FIELD_CONTACT3.equalsIgnoreCase(field)) {
            // Same handling for regulations. The dialled number is getRegulationUserMobile of the
            // matching entry.
            if (viewOrigin == DetailView.ICON_REPEAT) {
                if (detailView.isExtraItem()) {
                    requestSave(true);
                    mContact3ExtraCnt--;
                } else {
                    mContact3ExtraCnt++;
                }
                reLoad(true, detailView);
            } else if (viewOrigin == DetailView.ICON_PHONE) {
                String phoneNumber = "";
                if (detailView.isChanged()) {
                    phoneNumber = detailView.getContent();
                } else {
                    int index = detailView.getExtraIndex() < 0 ? 0 : detailView.getExtraIndex() + 1;
                    if (mEditModel.getInfoRegulationCount() > index) {
                        phoneNumber = mEditModel.getAgencyAddressInfoRegulation().get(index).getRegulationUserMobile();
                    }
                }
                if (StringUtil.isPhoneNumber(phoneNumber)) {
                    CommUtil.callPhoneNumber(this, phoneNumber);
                }
            }
        } else if (FIELD_OWER.equalsIgnoreCase(field)) {
            // Single-row person fields have no repeat. An unedited row falls back to the stored
            // owner mobile.
            String phoneNumber;
            if (detailView.isChanged()) {
                phoneNumber = detailView.getContent();
            } else {
                phoneNumber = mEditModel.getOwnerMobile();
            }
            if (StringUtil.isPhoneNumber(phoneNumber)) {
                CommUtil.callPhoneNumber(this, phoneNumber);
            }
        } else if (FIELD_GRIDER.equalsIgnoreCase(field)) {
            // Same for the grid user row, falling back to getGridUserMobile.
            String phoneNumber;
            if (detailView.isChanged()) {
                phoneNumber = detailView.getContent();
            } else {
                phoneNumber = mEditModel.getGridUserMobile();
            }
            if (StringUtil.isPhoneNumber(phoneNumber)) {
                CommUtil.callPhoneNumber(this, phoneNumber);
            }
        } else if (FIELD_GRIDER2.equalsIgnoreCase(field)) {
            // Same for the grid manager row, falling back to getGirdManegerMobile.
            String phoneNumber;
            if (detailView.isChanged()) {
                phoneNumber = detailView.getContent();
            } else {
                phoneNumber = mEditModel.getGirdManegerMobile();
            }
            if (StringUtil.isPhoneNumber(phoneNumber)) {
                CommUtil.callPhoneNumber(this, phoneNumber);
            }
        } else {
            super.onDetailViewIconClick(detailView, viewOrigin);
        }
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        // Each division row loads its choices from ListDivisionPresenter, searching under the id
        // chosen one level up. The result opens SelListDialog, which lists divisions by name.
        final String field = detailView.getConfig().field;
        if (FIELD_PRIVONCE.equals(field)) {
            OnListDataSucListener<Division> listener = new OnListDataSucListener<Division>() {
                @Override
                public void onSuccess(String message, List<Division> list, int code) {
                    SelListDialog.start(DtlAgencyAddrAty.this, "", list, new StringUtil.IStringPicker<Division>() {
                                @Override
                                public String getString(Division item) {
                                    return item.getDivisionName();
                                }
                            }, new SelListDialog.OnListSelectListener<Division>() {
                                @Override
                                public void onListSelect(Division item) {
                                    // The picked division's name goes into the row, and its id
                                    // becomes the province id. The province level sets no parent
                                    // id.
                                    detailView.setContent(item.getDivisionName(), item, true, false);
                                    mEditModel.setProvinceId(item.getDivisionId());
                                }
                            }
                    );
                }
            };
            // The province list uses the fixed searchId 1. Every lower level searches by the id
            // selected above it. All levels use searchType 2.
            ListDivisionPresenter presenter = new ListDivisionPresenter(this, this, listener);
            presenter.setSearchId(1L);
            presenter.setSearchType(2);
            presenter.load();
        } else if (FIELD_CITY.equals(field)) {
            OnListDataSucListener<Division> listener = new OnListDataSucListener<Division>() {
                @Override
                public void onSuccess(String message, List<Division> list, int code) {
                    SelListDialog.start(DtlAgencyAddrAty.this, "", list, new StringUtil.IStringPicker<Division>() {
                                @Override
                                public String getString(Division item) {
                                    return item.getDivisionName();
                                }
                            }, new SelListDialog.OnListSelectListener<Division>() {
                                @Override
                                public void onListSelect(Division item) {
                                    detailView.setContent(item.getDivisionName(), item, true, false);
                                    // Stores both the city id and the division's own parent id.
                                    // checkEidtModel later compares that parent id with
                                    // provinceId. So if the province is changed after the city was
                                    // picked, cityPid no longer matches and the save is refused.
                                    mEditModel.setCityId(item.getDivisionId());
                                    mEditModel.setCityPid(item.getDivisionPid());
                                }
                            }
                    );
                }
            };
            ListDivisionPresenter presenter = new ListDivisionPresenter(this, this, listener);
            // If no province has been chosen yet, this searches with whatever provinceId the model
            // holds.
            presenter.setSearchId(mEditModel.getProvinceId());
            presenter.setSearchType(2);
            presenter.load();
        } else if (FIELD_DISTRICT.equals(field)) {
            OnListDataSucListener<Division> listener = new OnListDataSucListener<Division>() {
                @Override
                public void onSuccess(String message, List<Division> list, int code) {
                    SelListDialog.start(DtlAgencyAddrAty.this, "", list, new StringUtil.IStringPicker<Division>() {
                                @Override
                                public String getString(Division item) {
                                    return item.getDivisionName();
                                }
                            }, new SelListDialog.OnListSelectListener<Division>() {
                                @Override
                                public void onListSelect(Division item) {
                                    detailView.setContent(item.getDivisionName(), item, true, false);
                                    // District choice records its id and parent id. The parent id
                                    // is checked against cityId on save.
                                    mEditModel.setDistrictId(item.getDivisionId());
                                    mEditModel.setDistrictPid(item.getDivisionPid());
                                }
                            }
                    );
                }
            };
            ListDivisionPresenter presenter = new ListDivisionPresenter(this, this, listener);
            // District choices are loaded under the currently selected city.
            presenter.setSearchId(mEditModel.getCityId());
            presenter.setSearchType(2);
            presenter.load();
        } else if (FIELD_TOWN.equals(field)) {
            OnListDataSucListener<Division> listener = new OnListDataSucListener<Division>() {
                @Override
                public void onSuccess(String message, List<Division> list, int code) {
                    SelListDialog.start(DtlAgencyAddrAty.this, "", list, new StringUtil.IStringPicker<Division>() {
                                @Override
                                public String getString(Division item) {
                                    return item.getDivisionName();
                                }
                            }, new SelListDialog.OnListSelectListener<Division>() {
                                @Override
                                public void onListSelect(Division item) {
                                    detailView.setContent(item.getDivisionName(), item, true, false);
                                    // Town choice records its id and parent id. The parent id is
                                    // checked against districtId.
                                    mEditModel.setTownId(item.getDivisionId());
                                    mEditModel.setTownPid(item.getDivisionPid());
                                }
                            }
                    );
                }
            };
            ListDivisionPresenter presenter = new ListDivisionPresenter(this, this, listener);
            // Town choices are loaded under the currently selected district.
            presenter.setSearchId(mEditModel.getDistrictId());
            presenter.setSearchType(2);
            presenter.load();
        } else if (FIELD_VILLAGE.equals(field)) {
            OnListDataSucListener<Division> listener = new OnListDataSucListener<Division>() {
                @Override
                public void onSuccess(String message, List<Division> list, int code) {
                    SelListDialog.start(DtlAgencyAddrAty.this, "", list, new StringUtil.IStringPicker<Division>() {
                                @Override
                                public String getString(Division item) {
                                    return item.getDivisionName();
                                }
                            }, new SelListDialog.OnListSelectListener<Division>() {
                                @Override
                                public void onListSelect(Division item) {
                                    detailView.setContent(item.getDivisionName(), item, true, false);
                                    // Village choice records its id and parent id. Note the setter
                                    // spelling setVillagePId.
                                    mEditModel.setVillageId(item.getDivisionId());
                                    mEditModel.setVillagePId(item.getDivisionPid());
                                }
                            }
                    );
                }
            };
            ListDivisionPresenter presenter = new ListDivisionPresenter(this, this, listener);
            // Village choices are loaded under the currently selected town.
            presenter.setSearchId(mEditModel.getTownId());
            presenter.setSearchType(2);
            presenter.load();
        }
    }

    @Override
    protected boolean onCollectItem(DetailView detailView, AgencyAddress rawModel, boolean isEditable) {
        // The checks run only when isEditable is false and the row has content. Other cases go
        // straight to the base collection.
        if (!isEditable) {
            String content = detailView.getContent();
            if (!TextUtils.isEmpty(content)) {
                String current = detailView.getConfig().field;
                if (MULTI_FIELD_CONTACT1.equals(current) || MULTI_FIELD_CONTACT2.equals(current)
                        || MULTI_FIELD_CONTACT3.equals(current) || FIELD_OWER.equals(current)
                        || FIELD_GRIDER.equals(current) || FIELD_GRIDER2.equals(current)) {
                     // An edited person row whose text still contains '*' is rejected with
                     // err_phone_edit, naming the row, and collection stops.
                     if (detailView.isChanged() && content.contains("*")) {
                         ToastUtil.showToast(this, getString(R.string.err_phone_edit, detailView.getConfig().name));
                         return false;
                     }
                    // The row's content must pass StringUtil.isNameAndPhoneNumber. Otherwise
                    // err_name_phone is shown and the row is not collected.
                    if (!StringUtil.isNameAndPhoneNumber(content)) {
                        ToastUtil.showToast(this, getString(R.string.err_name_phone, detailView.getConfig().name));
                        return false;
                    }
                }
            }
        }
        return super.onCollectItem(detailView, rawModel, isEditable);
    }

    @Override
    protected boolean checkEidtModel(AgencyAddress editModel) {
        // For each level, a parent id of 0 is not checked. A non-zero parent id must equal the id
        // chosen one level up. Example: cityPid 3 with provinceId 5 shows err_division and returns
        // false before the base check runs.
        if ((editModel.getCityPid() != 0 && editModel.getCityPid() != editModel.getProvinceId())
                || (editModel.getDistrictPid() != 0 && editModel.getDistrictPid() != editModel.getCityId())
                || (editModel.getTownPid() != 0 && editModel.getTownPid() != editModel.getDistrictId())
                || (editModel.getVillagePId() != 0 && editModel.getVillagePId() != editModel.getTownId())) {
            ToastUtil.showToast(this, getString(R.string.err_division));
            return false;
        }
        return super.checkEidtModel(editModel);
    }

    public static String getSimpleUserShowString(SimpleUser user) {
        // The name is joined to the masked mobile with no separator. This string is used for user
        // and contact rows.
        return user.getUserName() + StringUtil.protectPhoneNumber(user.getUserMobile());
    }

    public static String getRegulationShowString(SimpleRegulation regulation) {
        // Result is the regulation name, then, if a regulation user name is present, a full-width
        // colon and that name, then the masked mobile. Example: name R, user U gives "R：U"
        // followed by the masked number.
        StringBuilder builder = new StringBuilder();
        builder.append(regulation.getRegulationName());
        if (!TextUtils.isEmpty(regulation.getRegulationUserName())) {
            builder.append("\uff1a" + regulation.getRegulationUserName());
        }
        builder.append(StringUtil.protectPhoneNumber(regulation.getRegulationUserMobile()));
        return builder.toString();
    }
}
