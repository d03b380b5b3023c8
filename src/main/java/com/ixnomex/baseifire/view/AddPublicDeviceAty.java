/*
 * A form for creating a public device: a name, an owning agency, a device type, a map position, a
 * description and up to three photos. Each picker stores its choice as the tag of its TextView (a
 * Dict for agency and type, a ChgLatLng for position). submit() reads those tags back, so an unset
 * tag means nothing was picked. submit() builds a PublicDevice and hands it, with the photo paths,
 * to the inner AddPublicDevicePresenter, whose uploadTask calls savePublicDevice and posts the
 * result to mOnGetDataListener. That listener shows the server message, notifies any change
 * listener and closes the form.
 */
package com.ixnomex.baseifire.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.api.ApiResponse;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.map.Area;
import com.ixnomex.map.ChgLatLng;
import com.ixnomex.map.MapHelper;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.PublicDevice;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.List;

public class AddPublicDeviceAty extends DtlAbsTransferAty<PublicDevice> implements View.OnClickListener {

	private TextView mSubmit;
	private EditText mName;
	private TextView mType;
	private TextView mPosition;
	private TextView mOrganization;
	private EditText mDesc;
	private SelectPhotoView mSelectPhotoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.device_public_add));
		setContentView(R.layout.aty_device_public_add);
		this.findView();
		this.initView();
	}

	private void initView() {
		this.mOrganization.setOnClickListener(this);
		this.mType.setOnClickListener(this);
		this.mPosition.setOnClickListener(this);
		this.mSubmit.setOnClickListener(this);

		LinearLayout linearLayoutPhoto = (LinearLayout) this.findViewById(R.id.lv_device_public_photos);
		this.mSelectPhotoView = new SelectPhotoView(this);
		// The limit and the tip text both use 3, so change them together or the tip will disagree
		// with the enforced count.
		this.mSelectPhotoView.setMaxCount(3);
		this.mSelectPhotoView.setCountLimitTip(String.format(getString(R.string.add_photo_limit), 3));
		linearLayoutPhoto.addView(this.mSelectPhotoView);
	}

	private void findView() {
		this.mName = (EditText) this.findViewById(R.id.tv_device_public_name);
		this.mType = (TextView) this.findViewById(R.id.tv_device_public_type);
		this.mPosition = (TextView) this.findViewById(R.id.tv_device_public_position);
		this.mOrganization = (TextView) this.findViewById(R.id.tv_device_public_organization);
		this.mSubmit = (TextView) this.findViewById(R.id.tv_device_submit);
		this.mDesc = (EditText) this.findViewById(R.id.edt_device_public_desc);
	}

	/**
	 * Only the upload path is used here: uploadTask sends the form's fields plus the photo files
	 * registered through setPhotos.
	 */
	class AddPublicDevicePresenter extends DtlAbsPresenter<PublicDevice> {
		public AddPublicDevicePresenter(Context context, OnLoadDataListener onHttpListener, OnGetDataListener<PublicDevice> onGetDataListener, OnGetDataListener<Long> onUploadListener) {
			super(context, onHttpListener, onGetDataListener, onUploadListener);
		}

		@Override protected void downloadTask(long requestId, long id) {

		}

		@Override protected void uploadTask(long requestId, PublicDevice tModel) {

			// Sends the logged-in user and agency ids alongside the chosen agency.
			// getFileBean("photos") adds the files given to setFiles, and the type id is cast to
			// int for this call.
			ApiResponse res = mApiImpl.savePublicDevice(getLoginUserId(), getLoginAgencyId(),
					tModel.getAgencyId(), (int) tModel.getPublicDeviceTypeId(),
					tModel.getDeviceName(), tModel.getDescribe(), tModel.getAddress(),
					tModel.getLng(), tModel.getLat(), getFileBean("photos"));
			// postResult delivers the flag, message and object to mUploadListener; submit() passes
			// mOnGetDataListener as the upload listener.
			postResult(requestId, res.getFlag(), res.getMsg(), res.getObj(), mUploadListener);

		}

		@Override public void setPhotos(List<String> files) {
			setFiles(files);
		}
	}

	private OnGetDataListener<Long> mOnGetDataListener = new OnGetDataListener<Long>() {
		// The toast shows the message text returned by the server for the save.
		@Override public void onSuccess(String msg, Long id) {
			ToastUtil.showToast(AddPublicDeviceAty.this, msg);
			if(mDtlDataChangeListener != null) {
				mDtlDataChangeListener.onDataAdd(mInputTModel);
			}
			finish();
		}
	};

	@Override public void onClick(View view) {
		switch(view.getId()) {
			case R.id.tv_device_public_organization:
				SelAgencyAty.start(this, new ListAbsAty.OnListSelectListener<Agency>() {
					@Override public void onListSelect(Agency agency) {
						LogUtil.logd("onAgencySelect " + agency.getAgencyName());
						mOrganization.setText(agency.getAgencyName());
						// The agency is wrapped in a Dict (id, name) so that submit() can read its
						// id with getDictId(), the same way as for the type.
						Dict dict = new Dict(agency.getAgencyId(), agency.getAgencyName());
						mOrganization.setTag(dict);
					}
				}, SelAgencyAty.class, 4, 1);
				break;

			case R.id.tv_device_public_position:
				MapHelper.poiSearch(this, null, null, new MapHelper.OnPoiSelectListener() {
					@Override public void onPoiSelect(String address, ChgLatLng latLng, Area city) {
						mPosition.setText(address);
						// The address text becomes the saved address and the ChgLatLng tag
						// supplies the coordinates, both from the same POI pick.
						mPosition.setTag(latLng);
					}
				});
				break;
			case R.id.tv_device_public_type:
				DictValue dictValue;
				Long dictIdByType;
				dictValue = SessionProxy.getDictValue();
				// Without a session DictValue the dictionary id falls back to 0. If
				// SelDictDialog.start returns false, the user is told the type dictionary was not
				// found.
				dictIdByType = dictValue != null ? dictValue.getAgencyPoiTypeDicValue() : 0L;
				if(!SelDictDialog.start(this,
						getString(R.string.select_device),
						dictIdByType, new SelDictDialog.OnDictSelectListener() {
					@Override public void onDictSelect(Dict dict) {
						LogUtil.logd("onDictSelect " + dict);
						mType.setText(dict.getDictName());
						mType.setTag(dict);
					}
				})) {
					ToastUtil.showToast(this, R.string.err_dict_type_nofound);
				}
				break;
			case R.id.tv_device_submit:
				submit();
				break;
			default:
				break;
		}
	}

	private boolean submit() {
		// The checks run in a fixed order (name, agency, type, position). The first missing field
		// shows a toast built from that view's hint and stops the submit. Only the name is
		// trimmed, and the description may be empty.
		String name = mName.getText().toString().trim();
		if(TextUtils.isEmpty(name)) {
			ToastUtil.showToast(this, getString(R.string.err_input_emtpy, mName.getHint()));
			return false;
		}
		Dict org = (Dict) mOrganization.getTag();
		if(org == null) {
			ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mOrganization.getHint()));
			return false;
		}
		Dict dict = (Dict) mType.getTag();
		if(dict == null) {
			ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mType.getHint()));
			return false;
		}
		ChgLatLng chgLatLng = (ChgLatLng) mPosition.getTag();
		if(chgLatLng == null) {
			ToastUtil.showToast(this, getString(R.string.err_select_emtpy_fmt, mPosition.getHint()));
			return false;
		}
		String address = mPosition.getText().toString();
		String desc = mDesc.getText().toString();
		PublicDevice publicDevice = new PublicDevice();
		publicDevice.setDeviceName(name);
		publicDevice.setAgencyId(org.getDictId());
		publicDevice.setPublicDeviceTypeId(dict.getDictId());
		publicDevice.setAddress(address);
		publicDevice.setLat(chgLatLng.lat);
		publicDevice.setLng(chgLatLng.lng);
		publicDevice.setDescribe(desc);

		// A new presenter is built for every submit. The photos must be set before upload so that
		// uploadTask can find them under "photos".
		AddPublicDevicePresenter orderPresenter = new AddPublicDevicePresenter(this, this, null, mOnGetDataListener);
		orderPresenter.setPhotos(mSelectPhotoView.getLocalPhotos());
		orderPresenter.upload(publicDevice);
		return true;
	}
}
