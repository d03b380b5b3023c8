/*
 * Edits an existing grid member agency or adds a new one on a generic detail screen, adding a
 * photo strip, pickers for the owning agency and grid, a map search for the address, and a check
 * on the phone number. The base presenter downloads the record by the input model's agency id, and
 * onFindModelCache can prefill a new record from JSON stored in shared preferences. Saving goes in
 * two steps: the record upload returns the server id, onUploadSuccess points both photo presenters
 * at that id, and onSaveCustomInfo then uploads only local photos not yet sent. Deleting a remote
 * photo asks for confirmation and calls the server, and the photo leaves the view only when the
 * server reports success. The shared state is mInputTModel's agency id, the savePhoto path list
 * and the two lazily created photo presenters.
 */
package com.ixnomex.baseifire.view.aty.mesh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.mesh.AddEnterPhotoPresenter;
import com.ixnomex.baseifire.presenter.mesh.DelEnterPhotoPresenter;
import com.ixnomex.baseifire.presenter.mesh.DtlMeshGridAgencyPresenter;
import com.ixnomex.baseifire.view.BaseActivity;
import com.ixnomex.baseifire.view.DialogHelper;
import com.ixnomex.baseifire.view.DtlAbsLineAty2;
import com.ixnomex.baseifire.view.DtlAbsTransferAty;
import com.ixnomex.baseifire.view.DtlAgencyAddrAty;
import com.ixnomex.baseifire.view.ListAbsAty;
import com.ixnomex.baseifire.view.SelAgencyAty;
import com.ixnomex.baseifire.view.SelDictDialog;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.AgencyAddress;
import com.ixnomex.presenter.model.Grid;
import com.ixnomex.presenter.model.GridAgency;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 修改网格成员单位信息
 */
public class DtlMeshGridAgencyAty extends DtlAbsLineAty2<GridAgency> {
    /**
     * Both field names are matched case-insensitively against the clicked DetailView's config
     * field in onDetailViewContentClick.
     */
    protected static final String SELECT_BELONG_AGNECY_FIELD = "belongAgencyName";            // 所属单位
    protected static final String SELECT_BELONG_GRID_FIELD = "gridName";                      // 所属网格

    /**
     * Shared preferences key that onFindModelCache reads; a missing value is read as null.
     */
    private static final String KEY_CACHE_GRID_AGENCY_JSON = "KEY_CACHE_GRID_AGENCY_JSON";//添加单位信息json数据
    /**
     * Given to the photo view as its limit and also formatted into the tip shown when the limit is
     * exceeded.
     */
    private static final int MAX_PHOTO_COUNT = 5;       // 单位照片数量

    /**
     * Keeps the photo view from being created and added to the parent again when onCustomDetail
     * runs more than once.
     */
    private boolean isAddtoParent = false;
    private SelectPhotoView mPhotoView;

    /**
     * Both photo presenters are bound to one agency id; they are null until an agency id is known,
     * in onCreateUI, onUploadSuccess or the delete dialog.
     */
    private DelEnterPhotoPresenter mDelPhotoPresenter;
    private AddEnterPhotoPresenter mAddPhotoPresenter;

    @Override
    protected DtlAbsPresenter<GridAgency> getDtlPresenter() {
        // The download and upload listeners come from the base class, which receives the results
        // through them.
        return new DtlMeshGridAgencyPresenter(this, this, downloadListener, uploadListener);
    }

    @Override
    protected GridAgency onInitRawEditModel() {
        return new GridAgency();
    }

    @Override
    protected boolean hasModifyPermission() {
        // One permission check governs record editing, the editable flag passed to the address
        // screen, and deleting remote photos.
        return SessionProxy.hasOperatePermission(256);
    }

    @Override
    protected void onCreateUI(Bundle savedInstanceState) {
        super.onCreateUI(savedInstanceState);
        setTitle(getString(isAddMode ? R.string.detail_enterprise_add : R.string.detail_enterprise));

        // A new record still has agency id 0, so the presenters are not built here;
        // onUploadSuccess builds them once the server returns an id.
        if (mInputTModel != null && mInputTModel.getAgencyId() != 0) {
            mDelPhotoPresenter = new DelEnterPhotoPresenter(DtlMeshGridAgencyAty.this, this,
                    mDelDataListener, mInputTModel.getAgencyId());
            mAddPhotoPresenter = new AddEnterPhotoPresenter(DtlMeshGridAgencyAty.this, this,
                    mAddDataListener, mInputTModel.getAgencyId());
        }
    }

    @Override
    protected void onInitModelWithNotCache(GridAgency model) {
        // Copies only the grid and the owning agency from the caller, so a blank form keeps its
        // context; onCleanModelInfo reuses this.
        if (mInputTModel != null) {
            model.setGridId(mInputTModel.getGridId());
            model.setGridName(mInputTModel.getGridName());

            model.setBelongAgencyId(mInputTModel.getBelongAgencyId());
            model.setBelongAgencyName(mInputTModel.getBelongAgencyName());
        }
    }

    @Override
    protected List<BaseActivity.Menu> onGetMenus() {
        // Add mode returns null, so no menu appears; the address menu hands the current agency id
        // to another screen and is offered only for existing records.
        if (!isAddMode) {
            List<BaseActivity.Menu> list = new ArrayList<>();

            // 单位地址列表菜单
            BaseActivity.Menu menu = new BaseActivity.Menu();
            menu.menuId = 1;
            menu.iconId = R.mipmap.icon_dtlmenu_adreess9;
            menu.title = getString(R.string.detail_agency_list_address9);
            list.add(menu);

            return list;
        }

        return null;
    }

    @Override
    protected void onMenuClick(BaseActivity.Menu menuEntity) {
        if (menuEntity.menuId == 1) {
            // Builds a separate address object carrying the agency name and id, so the address
            // screen edits a copy; additions are ignored and changes reload this record.
            AgencyAddress addr = new AgencyAddress();
            addr.copy(mEditModel.getAgencyAddressInfo());
            addr.setAgencyName(mEditModel.getAgencyName());
            addr.setAgencyId(mEditModel.getAgencyId());

            DtlAgencyAddrAty.start(this, false, addr, new DtlAbsTransferAty.OnDtlDataChangeListener<AgencyAddress>() {
                @Override
                public void onDataAdd(AgencyAddress model) {

                }

                @Override
                public void onDataChanged(AgencyAddress model) {
                    onDownloadInfoAtFirst(mDtlAbsPresenter);
                }
            }, hasModifyPermission(), DtlAgencyAddrAty.class);
        }
    }

    @Override
    protected void onDownloadInfoAtFirst(DtlAbsPresenter<GridAgency> presenter) {
        // With no input model nothing is downloaded and the form keeps its initial values.
        if (mInputTModel != null) {
            presenter.download(mInputTModel.getAgencyId());
        }
    }

    @Override
    protected boolean onFindModelCache(GridAgency model, List<DetailView.DetailConfig> DetailConfig) {
        String json = MyShared.getString(KEY_CACHE_GRID_AGENCY_JSON, null);
        LogUtil.logd("onFindModelCache agency " + json);

        // Any parse failure is logged and returns false, which leaves the fields copied so far in
        // place; a null or empty string returns false at once.
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                GridAgency agency = gson.fromJson(json, GridAgency.class);
                // Only grid, owning agency, type, address, coordinates, contact, mobile and photos
                // are copied; every other field of model keeps its value.
                model.setGridId(agency.getGridId());
                model.setGridName(agency.getGridName());

                model.setBelongAgencyId(agency.getBelongAgencyId());
                model.setBelongAgencyName(agency.getBelongAgencyName());

                model.setAgencyType(agency.getAgencyType());
                model.setAgencyTypeName(agency.getAgencyTypeName());
                model.setAddress(agency.getAddress());
                model.setLat(agency.getLat());
                model.setLng(agency.getLng());
                model.setContact(agency.getContact());
                model.setMobile(agency.getMobile());

                model.setPhotos(agency.getPhotos());

                return true;
            } catch (Exception e) {
                LogUtil.loge("onFindModelCache agency err " + json);
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }

    @Override
    protected void onCustomDetail(ViewGroup parent, GridAgency model) {
        if (!isAddtoParent) {
            // The unique key is set before the view is used, and onDestroy clears it.
            mPhotoView = new SelectPhotoView(this);
            mPhotoView.setUniqueKey("DtlMeshGridAgencyAty_mPhotoView");
            mPhotoView.setMaxCount(MAX_PHOTO_COUNT);
            mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
            mPhotoView.setDeleteListener(mOnDeletePhotoListener);
            mPhotoView.setCountLimitTip(String.format(getString(R.string.add_photo_limit), MAX_PHOTO_COUNT));
            parent.addView(mPhotoView);
            isAddtoParent = true;
        }

        // 网络照片
        List<Photo> netPhotos = model.getPhotos();
        if (netPhotos != null && !netPhotos.isEmpty()) {
            for (Photo p : netPhotos) {
                // Each network photo carries its server id, and requestDeletePhoto later receives
                // that id; a nonzero id marks the photo as remote.
                mPhotoView.addNetUrl(p.getUrl(), p.getPhotoId());
            }
        }

        // 本地照片
        mPhotoView.pickPhotos(model.getTempPhotoForLocal());
        mPhotoView.findCachePhoto();
    }

    @Override
    protected boolean collectCustomInfo(GridAgency model, boolean silent) {
        // Stores the current local photo paths on the model before the base collection runs, so
        // onCustomDetail can restore them.
        model.setTempPhotoForLocal(mPhotoView.getLocalPhotos());
        return super.collectCustomInfo(model, silent);
    }

    /**
     * Holds the paths already uploaded, so a repeated save does not send them again;
     * mAddDataListener replaces its contents after each successful upload.
     */
    private List<String> savePhoto = new ArrayList<>();  //已上传成功的本地照片路径

    /**
     * Returns true only when a presenter exists, at least one path is new and add() succeeds. For
     * example, local [a, b, c] with [a, b] already saved sends only [c]; if all are saved it
     * returns false.
     */
    private boolean savePhoto() {
        if (null != mAddPhotoPresenter) {
            List<String> requestPhotos = new ArrayList<>(mPhotoView.getLocalPhotos());
            Iterator<String> iterator = requestPhotos.iterator();
            while (iterator.hasNext()) {
                String o = iterator.next();
                if (savePhoto.contains(o)) {
                    iterator.remove();
                }
            }

            if (!requestPhotos.isEmpty()) {
                mAddPhotoPresenter.setPhotos(requestPhotos);
                if (mAddPhotoPresenter.add()) {
                    ToastUtil.showToast(this, R.string.upload_photo_tip);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 拍照模块取消操作
     */
    @Override
    protected void onLeftBtnClick(View view) {
        // Back first leaves the photo delete mode if it is active; the screen is closed by the
        // base class only when that mode was not on.
        if (!mPhotoView.onExitPhotoDeleteMode()) {
            super.onLeftBtnClick(view);
        }
    }

    /**
     * 重置model状态
     */
    @Override
    protected GridAgency onCleanModelInfo(GridAgency model) {
        // Returns a fresh model that has only the caller's grid and agency, rather than clearing
        // fields one by one.
        GridAgency newModel = new GridAgency();
        onInitModelWithNotCache(newModel);
        return newModel;
    }

    @Override
    protected void onDownloadSuccess(GridAgency model) {
        super.onDownloadSuccess(model);
        // The caller is notified with mInputTModel, not with the freshly downloaded model.
        if (mDtlDataChangeListener != null) mDtlDataChangeListener.onDataChanged(mInputTModel);
    }

    @Override
    protected boolean onUploadSuccess(final GridAgency model, Long resultValue) {
        // When the server id differs from the input id, both presenters are retargeted and the
        // input id is updated, so later photo saves, deletes and downloads use it. For example,
        // input 0 with result 42 gives presenters for 42 and an input id of 42.
        if (resultValue != mInputTModel.getAgencyId()) {
            if (mAddPhotoPresenter == null) {
                mAddPhotoPresenter = new AddEnterPhotoPresenter(DtlMeshGridAgencyAty.this, this,
                        mAddDataListener, resultValue);
            } else {
                mAddPhotoPresenter.setAgencyId(resultValue);
            }

            if (mDelPhotoPresenter == null) {
                mDelPhotoPresenter = new DelEnterPhotoPresenter(DtlMeshGridAgencyAty.this, this,
                        mDelDataListener, resultValue);
            } else {
                mDelPhotoPresenter.setAgencyId(resultValue);
            }

            mInputTModel.setAgencyId(resultValue);
        }

        return super.onUploadSuccess(model, resultValue);
    }

    // ************************************** 上传下载 ****************************************

    @Override
    protected boolean onSaveCustomInfo(GridAgency model) {
        // The && short-circuits, so photos are uploaded only for a record that already has an id;
        // the result says whether an upload started.
        return (mInputTModel.getAgencyId() != 0 && savePhoto());
    }

    // ************************************** 图片模块处理 **************************************
    private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
        @Override
        public void onPhotoFinishLoad(LazyImageView imageView, boolean hasLocal) {

        }

        @Override
        public void onPhotoChange(int headerResource, String url) {
            // 1: 添加照片
            if (headerResource == 1) {
                // Adding a photo starts a save at once; any other headerResource value is ignored.
                requestSave();
            }
        }
    };

    private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener() {
        @Override
        public void onDeletePhoto(String photoUrl) {
        }

        @Override
        public boolean requestDeletePhoto(final String photo, final long photoId) {
            // An id of 0 marks a local photo, and returning true lets the view remove it directly.
            // Remote photos return false, so they stay shown until mDelDataListener gets the
            // server's success.
            if (photoId != 0) {
                if (!hasModifyPermission()) {
                    ToastUtil.showToast(DtlMeshGridAgencyAty.this, R.string.err_login_permission);
                    return false;
                }

                showDailog(getString(R.string.detail_device_del_remote_photo_tip),
                        null, new DialogHelper.DialogSuccessListener() {
                            @Override
                            public void onDialogConfirm() {
                                // 删除远程服务器上的图片
                                if (mDelPhotoPresenter == null) {
                                    // Built here with the current input id when onCreateUI and
                                    // onUploadSuccess did not create one.
                                    mDelPhotoPresenter = new DelEnterPhotoPresenter(DtlMeshGridAgencyAty.this, DtlMeshGridAgencyAty.this, mDelDataListener, mInputTModel.getAgencyId());
                                }

                                // The presenter takes the id as a string, and this call sends one
                                // id per request.
                                mDelPhotoPresenter.setPhotosId(Long.toString(photoId));
                                mDelPhotoPresenter.delete();
                            }
                        }
                );

                return false;
            }

            return true;
        }
    };

    private OnGetDataListener<Long> mDelDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String resultTip, Long photoId) {
            ToastUtil.showToast(DtlMeshGridAgencyAty.this, resultTip);
            // Removes the photo from the input model, the view and the file cache, then tells the
            // caller so its list refreshes.
            delInputDevicePhoto(photoId);
            // 刷新列表
            if (mDtlDataChangeListener != null) mDtlDataChangeListener.onDataAdd(mInputTModel);
        }
    };

    private OnGetDataListener<Long> mAddDataListener = new OnGetDataListener<Long>() {
        @Override
        public void onSuccess(String resultTip, final Long data) {
            ToastUtil.showToast(DtlMeshGridAgencyAty.this, resultTip);
            // The save button is hidden and the uploaded set is replaced with every local path
            // present now, which marks them all as sent for savePhoto.
            requestHideRightButton();
            savePhoto.clear();
            savePhoto.addAll(mPhotoView.getLocalPhotos());

            // 刷新列表
            if (mDtlDataChangeListener != null) mDtlDataChangeListener.onDataAdd(mInputTModel);

            // 添加模式下照片上传成功后，关闭界面
            if (isAddMode) {
                // finish() does not return, so the cleanup and download below still run in add
                // mode.
                finish();
            }

            if (mInputTModel != null) {
                // The uploaded local copies are removed from the view, and a download through a
                // fresh presenter brings them back as network photos with server ids.
                for (String url : savePhoto) {
                    mPhotoView.deletePicture(url);
                }
                getDtlPresenter().download(mInputTModel.getAgencyId());
            }
        }

        @Override
        public void onFailed(String resultTip, int stateCode, Long data) {
            // A failure starts another save; savePhoto was not updated, so the same pending photos
            // are sent again.
            requestSave();
        }
    };

    /**
     * 删除单位照片
     *
     * @param photoId 　图片id
     */
    private void delInputDevicePhoto(long photoId) {
        // Removes only the first photo with a matching id and also deletes its cached file; a null
        // or empty list, or no match, changes nothing.
        List<Photo> photos = mInputTModel.getPhotos();
        if (photos == null || photos.isEmpty()) {
            return;
        }

        Iterator<Photo> itor = photos.iterator();
        while (itor.hasNext()) {
            Photo photo = itor.next();
            if (photo.getPhotoId() == photoId) {
                itor.remove();
                mPhotoView.deletePicture(photo.getUrl());
                FileManager.deleteCacheFile(photo.getUrl());
                LogUtil.logd("delInputDevicePhoto id " + photoId + "," + photo.getUrl());
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SelDictDialog.destroy(this);
        // Releases the photo view's resources and clears its key after the dictionary dialog is
        // destroyed.
        mPhotoView.recycle();
        mPhotoView.setUniqueKey(null);
    }

    @Override
    public void onDetailViewContentClick(final DetailView view) {
        String field = view.getConfig().field;
        if (SELECT_BELONG_AGNECY_FIELD.equalsIgnoreCase(field)) {
            // Changing the owning agency is refused for a user who lacks the first permission code
            // but holds the second; every other combination may pick.
            if (!SessionProxy.hasOperatePermission(262144)
                    && SessionProxy.hasOperatePermission(524288)) {
                ToastUtil.showToast(this, R.string.err_agency_grid_user_change_agency);
                return;
            }

            ListAbsAty.ListTransfer<Agency> transfer = new ListAbsAty.ListTransfer<>();
            transfer.singlelistener = new ListAbsAty.OnListSelectListener<Agency>() {
                @Override
                public void onListSelect(Agency model) {
                    LogUtil.logd("onAgencySelect " + model.getAgencyName());
                    // The picked agency object goes into the view along with its name, so
                    // collection can read its id from it.
                    view.setContent(model.getAgencyName(), model, true, true);
                }
            };

            SelAgencyAty.start(this, transfer, SelAgencyAty.class, 4, 1);
        } else if (SELECT_BELONG_GRID_FIELD.equalsIgnoreCase(field)) {
            if (!SessionProxy.hasOperatePermission(262144)
                    && SessionProxy.hasOperatePermission(524288)) {
                ToastUtil.showToast(this, R.string.err_agency_grid_user_change_grid);
                return;
            }

            // The grid can be changed only while the input record's inTask is 0; any other value
            // shows a refusal tip.
            if (mInputTModel.getInTask() == 0) {
                ListAbsAty.ListTransfer<Grid> transfer = new ListAbsAty.ListTransfer<>();
                transfer.singlelistener = new ListAbsAty.OnListSelectListener<Grid>() {
                    @Override
                    public void onListSelect(Grid model) {
                        // The grid's display name is read through getAgencyName.
                        LogUtil.logd("onGridSelect " + model.getAgencyName());
                        view.setContent(model.getAgencyName(), model, true, true);
                    }
                };

                SelGridAty.start(this, transfer, SelGridAty.class, 64, 1);
            } else {
                ToastUtil.showToast(this, R.string.err_mesh_agency_change_grid);
            }
        } else if ("address".equalsIgnoreCase(field)) {
            // The current address and coordinates are read from the view into a temporary Agency
            // to seed the map search. A chosen POI writes the address and coordinates back, and
            // writes province, city and district only when an area is returned.
            Agency target = new Agency();
            view.collectContent(target, true, false);
            ChgLatLng chgLatLng = new ChgLatLng();
            chgLatLng.lat = target.getLat();
            chgLatLng.lng = target.getLng();
            MapHelper.poiSearch(this, chgLatLng, target.getAddress(), new MapHelper.OnPoiSelectListener() {
                @Override
                public void onPoiSelect(String addr, ChgLatLng chgLatLng, Area area) {
                    Agency entity = new Agency();
                    entity.setAddress(addr);
                    entity.setLat(chgLatLng.lat);
                    entity.setLng(chgLatLng.lng);
                    if (area != null) {
                        entity.setProvince(area.province);
                        entity.setCity(area.city);
                        entity.setDistrict(area.district);
                    }
                    view.setContent(entity, true, true);
                }
            });
        }
    }

    /**
     * 联系电话仅在修改后收集
     */
    @Override
    protected boolean needCollect(DetailView dv) {
        // The mobile number is collected only after the user edits it; the base rule decides every
        // other field.
        if ("mobile".equals(dv.getConfig().field)) {
            return dv.isChanged();
        } else
            return super.needCollect(dv);
    }

    /**
     * 校验联系电话
     */
    @Override
    protected boolean onCollectItem(DetailView dv, GridAgency model, boolean silent) {
        // 联系人电话
        if (!silent) {
            // Checked only in non-silent collection; a silent pass returns true without checking.
            if ("mobile".equals(dv.getConfig().field)) {
                if (!StringUtil.isPhoneNumber(model.getMobile())) {
                    ToastUtil.showToast(this, R.string.err_phone_number);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The body is empty, so this screen stores nothing in the model cache here.
     */
    @Override
    protected void onModelCache(GridAgency model) {

    }
}
