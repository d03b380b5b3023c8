/*
 * Shows one agency for viewing, adding or editing, on top of the DtlAbsLineAty2 detail screen. The
 * photo view is created before the base builds the rows. It is added to the detail area in
 * onCustomDetail, and any photo change requests a save. In add mode a few fields, such as parent,
 * type, address and coordinates, are restored from a JSON copy kept in MyShared; onModelCache
 * writes that copy and the search button clears it. The contact row repeats as often as
 * mContactExtraCnt says; this count grows to the downloaded extra-contact list and moves with add
 * and remove icon clicks. Field taps open selectors for parent, type and address.
 */
package com.ixnomex.baseifire.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlAgencyPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyAddress;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Monitor;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.User;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DtlAgencyAty extends DtlAbsLineAty2<Agency> {

    /**
     * MyShared key for the cached agency JSON. onModelCache writes it, onFindModelCache reads it
     * and onSearchBtnClick deletes it.
     */
    private final static String KEY_CACHE_AGENCY_JSON = "KEY_CACHE_AGENCY_JSON";

    private SelectPhotoView mPhotoView;
    /**
     * Set on the first download that reaches the photo block and never reset, so later downloads
     * do not append the same network photos again.
     */
    private boolean mPhotosLoaded = false;
    /**
     * Menu ids matched in onMenuClick. onGetMenus builds entries only for the building and address
     * ids.
     */
    private final static int MENU_ID_USER = 1;
    private final static int MENU_ID_BUILDING = 2;
    private final static int MENU_ID_MONITOR = 3;
    private final static int MENU_ID_ADDRESS9 = 4;
    /**
     * Config field name of the repeatable contact row, compared in onConfigRepeat, needCollect,
     * onCollectItem and onDetailViewIconClick.
     */
    private final static String SPECAL_FIELD_CONTACT = "contact_";
    /**
     * Number of extra contact rows to draw. onConfigRepeat raises it to the model's extra-list
     * size, and icon clicks add or subtract one.
     */
    private int mContactExtraCnt = 0;

    @Override
    protected boolean hasModifyPermission() {
        // Both the session permission check and the screen's isEnableModify flag must be true; the
        // photo view and the address screen use this result.
        return SessionProxy.hasPermission(8) && isEnableModify;
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        // Add mode always gets the add title. Otherwise the input model's enterprise flag picks
        // one of two titles, and the generic title is used when there is no input model yet.
        setTitle(getString(isAddMode ? R.string.detail_agency_add : (mInputTModel != null ? (mInputTModel.isEnterprise() ? R.string.detail_agency_enterprise : R.string.detail_agency_agency) : R.string.detail_agency)));
        mPhotoView = new SelectPhotoView(this);
        mPhotoView.enableSelectPhoto(true);
        // The limit tip is formatted with the same 5, so both values must change together.
        mPhotoView.setMaxCount(5);
        mPhotoView.setPhotoChangeListener(new SelectPhotoView.OnSelectPhotoChangeListener() {
            @Override
            public void onPhotoChange(int i, String s) {
                // Any photo change, whatever the index or path, triggers an immediate save
                // request.
                requestSave(true);
            }

            @Override
            public void onPhotoFinishLoad(LazyImageView lazyImageView, boolean b) {}
        });
        mPhotoView.setCountLimitTip(String.format(this.getString(R.string.add_photo_limit), 5));
        // Read at creation time only, so isEnableModify must already be set when onCreateUI runs.
        mPhotoView.enableAddPhoto(hasModifyPermission());
        mPhotoView.enableDeletePhoto(hasModifyPermission());
        // The rows (and onCustomDetail, which adds the photo view) are built last, once the
        // photo view exists.
        super.onCreateUI(savedInstanceState);
    }

    @Override
    protected DtlAbsPresenter<Agency> getDtlPresenter() {
        return new DtlAgencyPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, Agency agency) {
        // onCustomDetail can run again on every rebuild. Adding a view that already has this
        // parent would throw, so it is added only when missing.
        if(parent.indexOfChild(mPhotoView) == -1) {
            parent.addView(mPhotoView);
        }
    }

    @Override
    protected Agency onInitRawEditModel() {
        return new Agency();
    }

    @Override
    protected boolean onFindModelCache(Agency agency, List<DetailView.DetailConfig> configs) {
        // Returns true only when a cached string exists and parses. Only parent, type, address and
        // coordinates are copied into the model, not name or contacts. Any parse error is logged
        // and treated as no cache.
        String json = MyShared.getString(KEY_CACHE_AGENCY_JSON, null);
        LogUtil.logd("onFindModelCache agency " + json);
        if(!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                Agency temp = gson.fromJson(json, Agency.class);

                agency.setParentId(temp.getParentId());
                agency.setParentName(temp.getParentName());
                agency.setAgencyType(temp.getAgencyType());
                agency.setAgencyTypeName(temp.getAgencyTypeName());
                agency.setAddress(temp.getAddress());
                agency.setLat(temp.getLat());
                agency.setLng(temp.getLng());
            } catch (Exception e) {
                LogUtil.loge("onFindModelCache agency err " + json);
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onInitModelWithNotCache(Agency agency) {
        // Only add mode gets a default parent. It is the agency the screen was opened with, or
        // else the presenter's current agency. Edit mode leaves the model as downloaded.
        if(isAddMode) {
            if(mInputTModel != null) {
                agency.setParentId(mInputTModel.getAgencyId());
                agency.setParentName(mInputTModel.getAgencyName());
            }
            else {
                agency.setParentId(mDtlAbsPresenter.getCurrentAgency().getAgencyId());
                agency.setParentName(mDtlAbsPresenter.getCurrentAgency().getAgencyName());
            }
        }
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<Agency> presenter) {
        if(mInputTModel != null) {
            presenter.download(mInputTModel.getAgencyId());
        }
        else {
            // Without an input model, the intent's "agencyId" extra is used. A missing extra reads
            // as 0, so nothing is downloaded and mInputTModel stays null.
            long agencyId = getIntent().getLongExtra("agencyId", 0);
            if(agencyId > 0) {
                // Builds a minimal input model so menu clicks and later re-downloads have an id
                // and name to use.
                mInputTModel = new Agency();
                mInputTModel.setAgencyId(agencyId);
                mInputTModel.setAgencyName(getIntent().getStringExtra("agencyName"));
                presenter.download(agencyId);
            }
        }
    }

    @Override
    protected int onConfigRepeat(boolean needReGenerateView, Agency agency, DetailView.DetailConfig config) {
        // For the contact row, the count is the larger of the current counter and the model's
        // extra list, so it never shrinks here. For example, counter 1 with 3 extras gives 3, and
        // counter 4 after user adds with 3 extras stays 4.
        if(SPECAL_FIELD_CONTACT.equals(config.field)) {
            if(!CommUtil.isEmptyList(agency.getContact_Extra_()) && mContactExtraCnt < agency.getContact_Extra_().size()) {
                mContactExtraCnt = agency.getContact_Extra_().size();
            }
            return mContactExtraCnt;
        }
        return super.onConfigRepeat(needReGenerateView, agency, config);
    }

    @Override
    protected void onModelCache(Agency agency) {
        // The whole agency is serialized, although onFindModelCache reads back only some of its
        // fields.
        Gson gson = new Gson();
        String json = gson.toJson(agency);
        LogUtil.logd("onModelCache agency " + json);

        MyShared.saveString(KEY_CACHE_AGENCY_JSON, json);
    }

    @Override
    protected void onSearchBtnClick(View view) {
        super.onSearchBtnClick(view);
        // Leaving through the search button drops the cached entry after the base handling has
        // run.
        MyShared.remove(KEY_CACHE_AGENCY_JSON);
    }

    @Override
    protected Agency onCleanModelInfo(Agency agency) {
        // Clearing discards every field and starts from an empty agency.
        return new Agency();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the dictionary dialog state tied to this activity, which the type selector may
        // have created.
        SelDictDialog.destroy(this);
    }

    @Override
    protected List<Menu> onGetMenus() {
        // Menus exist only for an existing agency; add mode returns null. The address entry is
        // listed before the building entry.
        if(!isAddMode) {
            List<Menu> menus = new ArrayList<>();

            Menu menu9 = new Menu();
            menu9.menuId = MENU_ID_ADDRESS9;
            menu9.iconId = R.mipmap.icon_dtlmenu_adreess9;
            menu9.title = getString(R.string.detail_agency_list_address9);
            menus.add(menu9);

            Menu menuBuilding = new Menu();
            menuBuilding.menuId = MENU_ID_BUILDING;
            menuBuilding.iconId = R.mipmap.icon_dtlmenu_building;
            menuBuilding.title = getString(R.string.detail_agency_list_building);
            menus.add(menuBuilding);

            return menus;
        }
        return null;
    }

    @Override
    protected void onMenuClick(Menu menu) {
        // The user, building and monitor cases read mInputTModel, while the address case reads the
        // edited model.
        Agency agency = mInputTModel;
        switch (menu.menuId) {
            case MENU_ID_USER:
                User user = new User();
                user.setAgencyId(agency.getAgencyId());
                user.setAgencyName(agency.getAgencyName());
                ListUserAty.start(this, user, null, null, isEnableModify, ListUserAty.class);
                break;
            case MENU_ID_BUILDING:
                Building building = new Building();
                building.setAgencyId(agency.getAgencyId());
                building.setAgencyName(agency.getAgencyName());
                building.setAddress(agency.getAddress());
                building.setLeaf(agency.isLeaf());
                ListBuildingAty.start(this, building, null, null, isEnableModify, ListBuildingAty.class);
                break;
            case MENU_ID_MONITOR:
                Monitor monitor = new Monitor();
                monitor.setAgencyId(agency.getAgencyId());
                monitor.setAgencyName(agency.getAgencyName());
                monitor.setLeaf(agency.isLeaf());
                ListMonitorAty.start(this, monitor, null, null, isEnableModify, ListMonitorAty.class);
                break;
            case MENU_ID_ADDRESS9:
                AgencyAddress address = new AgencyAddress();
                // The address screen gets a copy of the edited model's address info plus its id
                // and name. Any change made there triggers a full re-download of this agency.
                address.copy(mEditModel.getAgencyAddressInfo());
                address.setAgencyName(mEditModel.getAgencyName());
                address.setAgencyId(mEditModel.getAgencyId());
                DtlAgencyAddrAty.start(this, false, address, new OnDtlDataChangeListener<AgencyAddress>() {

                    @Override
                    public void onDataAdd(AgencyAddress model) { }

                    @Override
                    public void onDataChanged(AgencyAddress changedModel) {
                        onDownloadInfoAtFirst(mDtlAbsPresenter);
                    }
                }, hasModifyPermission(), DtlAgencyAddrAty.class);
                break;
        }
    }

    @Override
    protected void onDownloadSuccess(Agency agency) {
        if(agency != null) {
            // After each download, the title switches between enterprise and agency by the
            // downloaded flag.
            setTitle(agency.isEnterprise() ? R.string.detail_agency_enterprise : R.string.detail_agency_agency);
            if (mPhotoView != null && !mPhotosLoaded) {
                mPhotosLoaded = true;
                List<Photo> photos = agency.getPhotos();
                // A null or empty photo list adds nothing, but mPhotosLoaded stays true.
                if (photos != null && !photos.isEmpty()) {
                    for (Photo p : photos) {
                        mPhotoView.addNetUrl(p.getUrl(), p.getPhotoId());
                    }
                }
            }
            // Reloads the rows when extra contacts arrived, so onConfigRepeat can size the
            // repeated contact rows to the downloaded list.
            if(!CommUtil.isEmptyList(agency.getContactExtra())) {
                reLoad(false, null);
            }
        }
    }

    @Override
    protected boolean onUploadSuccess(Agency agency, Long newId) {
        // Leaves photo delete mode before the base handles the upload result.
        mPhotoView.onExitPhotoDeleteMode();
        return super.onUploadSuccess(agency, newId);
    }

    @Override
    protected boolean needCollect(DetailView detailView) {
        // Contact rows, main or extra, are always collected, bypassing the base rule.
        if(SPECAL_FIELD_CONTACT.equals(detailView.getConfig().field)) {
            return true;
        }

        return super.needCollect(detailView);
    }

    @Override
    protected boolean onCollectItem(DetailView detailView, Agency agency, boolean isFromCache) {
        // Cached collection skips validation. Otherwise each contact row must hold a phone number:
        // extras index into the getContact_Extra_ list and the main row uses getContact_. Any
        // other item is accepted without consulting the base class.
        if(!isFromCache) {
            if (SPECAL_FIELD_CONTACT.equals(detailView.getConfig().field)) {
                String checkContact = "";
                int index = detailView.getExtraIndex();
                if (index >= 0) {
                    checkContact = agency.getContact_Extra_().get(index);
                } else {
                    checkContact = agency.getContact_();
                }
                if (!StringUtil.isPhoneNumber(checkContact)) {
                    ToastUtil.showToast(this, R.string.err_contact_incomplete);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected boolean collectCustomInfo(Agency agency, boolean needCheck) {
        if(mDtlAbsPresenter != null) {
            // Hands every photo in the view to the presenter. The method never fails, so photos
            // never block a save.
            mDtlAbsPresenter.setPhotos(mPhotoView.getAllPhotos());
        }
        return true;
    }

    @Override
    public void onDetailViewIconClick(DetailView detailView, int btnId) {
        if (SPECAL_FIELD_CONTACT.equalsIgnoreCase(detailView.getConfig().field)) {
            // ICON_REPEAT on an extra row removes that row after requesting a save. On the main row
            // it adds one. Either way the view is rebuilt around the clicked row.
            if(btnId == DetailView.ICON_REPEAT) {
                //添加或删除联系方式
                if(detailView.isExtraItem()) {
                    requestSave(true);
                    --mContactExtraCnt;
                }else {
                    ++mContactExtraCnt;
                }
                reLoad(true, detailView);
            } else if(btnId == DetailView.ICON_PHONE) {
                // ICON_PHONE dials a number. It takes the edited text first, then the stored extra
                // contact's mobile, then the model's "mobile" field. Anything failing
                // isPhoneNumber only shows a toast.
                String contact = "";
                // Typed text wins because the model may still hold the old value until collection.
                if(detailView.isChanged()) {
                    contact = detailView.getContent();
                }
                else if(detailView.getExtraIndex() >= 0) {
                    contact = mEditModel.getContactExtra().get(detailView.getExtraIndex()).getMobile();
                }
                else {
                    contact = detailView.getContentOfModel(mEditModel, "mobile");
                }
                if(StringUtil.isPhoneNumber(contact))
                    CommUtil.callPhoneNumber(this, contact);
                else
                    ToastUtil.showToast(this, R.string.err_phone_format);
            }
        }
        else {
            super.onDetailViewIconClick(detailView, btnId);
        }
    }

    @Override
    public void onDetailViewContentClick(final DetailView detailView) {
        String tag = detailView.getConfig().field;
        // Parent selection puts the chosen agency both as text and as the row's model object.
        if("parentName".equalsIgnoreCase(tag)) {
            SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency agency) {
                    LogUtil.logd("onAgencySelect " + agency.getAgencyName());
                    detailView.setContent(agency.getAgencyName(), agency, true, true);
                }
            }, SelAgencyAty.class,
                    4,
                1);
        }
        else if("agencyTypeName".equalsIgnoreCase(tag)) {
            DictValue defaultDictValue = SessionProxy.getDictValue();
            // The default dictionary comes from the session's agency dictionary value, or 0 when
            // the session has none. A false return from start means no dictionary was found, and
            // only a toast is shown.
            Long defaultDict = defaultDictValue != null ? defaultDictValue.getAgencyDictValue() : 0;
            boolean ret = SelDictDialog.start(this, detailView.getConfig().name, defaultDict, new SelDictDialog.OnDictSelectListener() {
                @Override
                public void onDictSelect(Dict dict) {
                    LogUtil.logd("onDictSelect " + dict);
                    detailView.setContent(dict.getDictName(), dict, true, true);
                }
            });
            if(!ret) {
                ToastUtil.showToast(detailView.getView().getContext(), R.string.err_dict_type_nofound);
            }
        }
        else if("address".equalsIgnoreCase(tag)) {
            Agency agency = new Agency();
            // Collects the address row into a throwaway agency so that the current address and
            // coordinates seed the POI search.
            detailView.collectContent(agency, true, false);
            final ChgLatLng latLng = new ChgLatLng();
            latLng.lat = agency.getLat();
            latLng.lng = agency.getLng();
            MapHelper.poiSearch(this, latLng, agency.getAddress(), new MapHelper.OnPoiSelectListener() {
                @Override
                public void onPoiSelect(String address, ChgLatLng latLng, Area area) {
                    Agency changedAgency = new Agency();
                    changedAgency.setAddress(address);
                    changedAgency.setLat(latLng.lat);
                    changedAgency.setLng(latLng.lng);
                    // Province, city and district are set only when the picked POI has an area;
                    // otherwise they stay unset on the changed agency.
                    if(area != null) {
                        changedAgency.setProvince(area.province);
                        changedAgency.setCity(area.city);
                        changedAgency.setDistrict(area.district);
                    }

                    // Passes a whole agency so the row can take address, coordinates and area
                    // together.
                    detailView.setContent(changedAgency, true, true);
                }
            });
        }
    }
}
