/*
 * Shows, creates and edits a single device record, adding device-specific behaviour on top of the
 * generic line-detail screen it extends. Fields are shown or hidden from the device's property and
 * extendInfo codes, and choosing a device type (from a list, a scanned code or the downloaded
 * record) re-applies those rules through setDeviceType. The toolbar button plays live video
 * through a separate player app, or sends a sound command to the device, depending on the device
 * property. Up to three local photos are uploaded once the record has a unit id, and paths already
 * handled are remembered so they are not sent twice. Location and type fields from the last cached
 * device prefill a new record.
 */
package com.ixnomex.baseifire.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.ActiveConnectDevPresenter;
import com.ixnomex.baseifire.presenter.AddPhotoPresenter;
import com.ixnomex.baseifire.presenter.AppVersionPresenter;
import com.ixnomex.baseifire.presenter.DelPhotoPresenter;
import com.ixnomex.baseifire.presenter.DeviceCodePatternPresenter;
import com.ixnomex.baseifire.presenter.DeviceProduceInfoPresenter;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.baseifire.presenter.DtlDevicePresenter;
import com.ixnomex.baseifire.presenter.ListDeviceInputTypePresenter;
import com.ixnomex.baseifire.presenter.ListDictPresenter;
import com.ixnomex.baseifire.presenter.ReadThresholdPresenter;
import com.ixnomex.baseifire.presenter.SessionProxy;
import com.ixnomex.baseifire.presenter.device.GetVideoLivePresenter;
import com.ixnomex.baseifire.view.scan.CaptureActivity;
import com.ixnomex.baseifire.view.scan.QrcodeChecker;
import com.ixnomex.commom.DetailView;
import com.ixnomex.commom.FileManager;
import com.ixnomex.commom.LazyImageView;
import com.ixnomex.commom.MyShared;
import com.ixnomex.commom.SearchPopupWindow;
import com.ixnomex.commom.SelectPhotoView;
import com.ixnomex.presenter.model.Agency;
import com.ixnomex.presenter.model.Building;
import com.ixnomex.presenter.model.Device;
import com.ixnomex.presenter.model.DeviceDict;
import com.ixnomex.presenter.model.Dict;
import com.ixnomex.presenter.model.DictValue;
import com.ixnomex.presenter.model.Photo;
import com.ixnomex.presenter.model.PlayInfo;
import com.ixnomex.presenter.model.Version;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.presenter.view.OnListDataListener;
import com.ixnomex.presenter.view.OnListDataSucListener;
import com.ixnomex.presenter.view.OnLoadDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.EncryptUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.StringUtil;
import com.ixnomex.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: Device 
 */
public class DtlDeviceAty extends DtlAbsLineAty2<Device> implements DetailView.OnDetailViewTextChangeListener{
	
	/**
	 * Config field name of the raw-alarm row; the row is shown only for property 10 and opens the
	 * raw alarm list when tapped.
	 */
	protected static final String FIELD_RAW_ALARM = "lastDtuAlarm";
	
	/**
	 * Shared-preferences key holding the last cached device as Gson JSON, read back by
	 * onFindModelCache to prefill a new record and removed when the model is cleaned.
	 */
	private static final String KEY_CACHE_DEVICE_JSON = "KEY_CACHE_DEVICE_JSON";
	
	/**
	 * Created on the first sound-button press and reused afterwards, with only its unit id
	 * refreshed before each send.
	 */
	private ActiveConnectDevPresenter mActiveConnectDevPresenter;
	
	/**
	 * Agency picked or restored from cache; when set, the building picker is limited to this
	 * agency.
	 */
	private Agency mSelectAgency;
	
	/**
	 * Guards onCustomDetail so repeated calls reuse the one photo view instead of adding another
	 * to the body.
	 */
	private boolean isAddtoParent = false;
	
	private static final int MAX_PHOTO_COUNT = 3;
	private SelectPhotoView mPhotoView;
	/**
	 * Local photo paths already reported back by the upload presenter, on success or failure;
	 * savePhoto skips these so the same path is not uploaded again.
	 */
	private List<String> savePhoto = new ArrayList<>();
	private AddPhotoPresenter mAddPhotoPresenter;
	private DelPhotoPresenter mDelPhotoPresenter;
	
	/**
	 * Created lazily by listDataListener the first time model names arrive; checkEidtModel uses it
	 * to check that the model id still matches the typed name.
	 */
	private SearchPopupWindow modelPopup;
	private DetailView modelView;
	/**
	 * Set by typing in the model field; once true it stays true, and later results are filtered by
	 * the field text.
	 */
	private boolean isModelTextChange = false;
	
	/**
	 * Code patterns from the server, null until DeviceCodePatternPresenter succeeds;
	 * startScanQrCode builds one checker per pattern.
	 */
	private List<String> mQrCodePattern;
	
	/**
	 * Remembers that the certification prompt was confirmed once, so later taps on a sub device's
	 * code start the scan straight away.
	 */
	private boolean isSubCertificateShow = false;
	
	/**
	 * At most one of these flags is set by fitDeviceType; onSearchBtnClick checks isVideo first.
	 */
	private boolean isVideo = false;
	private boolean isSoundAlarm = false;
	
	/**
	 * Editing needs both session permission 32 and the inherited isEnableModify flag; photo
	 * adding, photo deletion, model search and code scanning all check this.
	 */
	@Override
	protected boolean hasModifyPermission() {
		return SessionProxy.hasPermission(32) && isEnableModify;
	}
	
	@Override
	protected void onCreateUI(Bundle savedInstanceState) {
		super.onCreateUI(savedInstanceState);
		setTitle(getString(isAddMode ? R.string.detail_device_add : R.string.detail_device));
		
		// Only records that are not being added can switch the toolbar button to video or sound;
		// for a new record fitDeviceType does nothing.
		fitDeviceType(mInputTModel);
		// 扫码时按服务器给出的编码格式校验
		DeviceCodePatternPresenter patternPresenter = new DeviceCodePatternPresenter(this, this);
		// The request is asynchronous, so a scan started before it returns gets no pattern
		// checker.
		patternPresenter.setCallback(new OnGetDataListener<List<String>>() {
			@Override
			public void onSuccess(String message, List<String> data) {
				mQrCodePattern = data;
			}
		});
		patternPresenter.startTask();
	}
	
	protected void fitDeviceType(Device inputModel) {
		if (!isAddMode && inputModel != null) {
			// Integer division groups properties by tens: property 83 gives 83 / 10 = 8 and
			// selects video, while 79 gives 7 and falls through to the sound-button check.
			if (inputModel.getProperty() / 10 == 8) {
				setSearchBtnSrcId(R.mipmap.barbtn_video);
				setSearchEnable(true);
				isVideo = true;
			} else if (inputModel.getIsSoundBtn() == 1) {
				setSearchBtnSrcId(R.mipmap.barbtn_mute);
				setSearchEnable(true);
				isSoundAlarm = true;
			}
		}
	}
	
	/**
	 * Video devices start playback directly, without the update check in checkAndPlayVideo; sound
	 * devices send a command whose reply message is shown as a toast; any other device keeps the
	 * base search behaviour.
	 */
	@Override
	protected void onSearchBtnClick(View v) {
		if (isVideo) {
			playVideo(this, mInputTModel, this);
		} else if (isSoundAlarm) {
			if (mActiveConnectDevPresenter == null) {
				mActiveConnectDevPresenter = new ActiveConnectDevPresenter(this, this);
				mActiveConnectDevPresenter.setGetDataListener(new OnGetDataListener() {
					@Override
					public void onSuccess(String message, Object data) {
						ToastUtil.showToast(DtlDeviceAty.this, message);
					}
				});
			}
			// The unit id is set on every press, since the presenter is kept across presses.
			mActiveConnectDevPresenter.setUnitId(mInputTModel.getUnitId());
			mActiveConnectDevPresenter.send();
		} else {
			super.onSearchBtnClick(v);
		}
	}
	
	/**
	 * Static, so it is shared by every instance for the life of the process: once the update
	 * prompt is cancelled or no newer version is found, later calls go straight to playVideo.
	 */
	private static boolean notifyVideoUpdate = true;
	
	/**
	 * Reads the installed version of the player package (using "1.0" when it is not installed) and
	 * asks the server whether a newer one exists. If so, a dialog offers the download; cancelling
	 * it, or finding no update, plays the video and turns off further checks.
	 */
	public static void checkAndPlayVideo(Context context, OnLoadDataListener listener, Device device) {
		if (notifyVideoUpdate) {
			String needCheckVersionNam = "1.0";
			PackageManager packageManager = context.getPackageManager();
			// Scans every installed package and stops at the first whose name matches the player
			// package.
			List<PackageInfo> lists = packageManager.getInstalledPackages(0);
			for (PackageInfo packageInfo : lists) {
				if (packageInfo.packageName.equals("com.ixnomex.extend.vs"))
				{
					LogUtil.logi("video app version " + packageInfo.versionName);
					needCheckVersionNam = packageInfo.versionName;
					break;
				}
			}
			AppVersionPresenter appVersionPresenter = new AppVersionPresenter(context,
					listener,
					new OnGetDataListener<Version>() {
						@Override
						public void onSuccess(String message, Version version) {
							// Confirming the dialog only starts the download; the video is not
							// played on that path and the flag stays true, so the next call checks
							// again.
							if (version.hasNewVersion()) {
								DialogHelper.showDialog(context, 
										String.format(context.getString(R.string.update_has_new_version), version.getVersion()), 
										version.getDes(), 
										new DialogHelper.DialogSuccessListener() {
									
									@Override
									public void onDialogConfirm() {
										new VersionAbsAty.DownloadAsync(context, version.getUrl(), false).execute();
									}
									
									@Override
									public void onDialogCancel() {
										notifyVideoUpdate = false;
										playVideo(context, device, listener);
									}
								});
							} else {
								notifyVideoUpdate = false;
								playVideo(context, device, listener);
							}
						}
					});
			// The server is queried for the player package, not for this app.
			appVersionPresenter.setPackageName("com.ixnomex.extend.vs");
			appVersionPresenter.setVersionName(needCheckVersionNam);
			appVersionPresenter.request();
		}
		else {
			playVideo(context, device, listener);
		}
	}
	
	/**
	 * Fetches live-play info for the device's unit id and, on success, builds an explicit intent
	 * for the player activity in the companion package. The server sends credentials or URLs
	 * encrypted, and they are decrypted with the current user's id as the key.
	 */
	private static void playVideo(final Context context, Device device, OnLoadDataListener listener) {
		GetVideoLivePresenter getVideoLivePresenter = new GetVideoLivePresenter(context, listener);
		getVideoLivePresenter.setUnitId(device.getUnitId());
		getVideoLivePresenter.setCallback(new OnGetDataListener<PlayInfo>() {
			
			@Override
			public void onSuccess(String message, PlayInfo data) {
				// AES decrypt
				String key = "" + SessionProxy.getInstance().getUserInfo().getUserId();
				// setClassName targets a component in another package, so startPlay must handle
				// the case where that app is not installed.
				Intent intent = new Intent();
				String targetPackage = "com.ixnomex.extend.vs";
				String targetClass = "com.ixnomex.vs.player.PlayerAty";
				intent.setClassName(targetPackage, targetClass);
				// The live type is passed to the player for every branch, together with an update
				// flag that is always true.
				int liveType = data.getLiveType();
				
				// account based live type: pass device id, port and decrypted credentials
				if (11 == liveType) {
					// Values that fail to decrypt stay null; if only the password fails, the
					// decrypted user name is still sent.
					String username = data.getUsername();
					String pswd = data.getPassword();
					String aesUsername = null;
					String aesPswd = null;
					// A failure in either decryption is caught and logged, so the intent is still
					// sent with whatever was decrypted.
					try {
						aesUsername = EncryptUtil.makeAESDecrypt(username, key);
						aesPswd = EncryptUtil.makeAESDecrypt(pswd, key);
					} catch (Exception e) { 
						e.printStackTrace();
					}
					// Device id, port, account and password are the extras used for live type 11.
					intent.putExtra("INTENT_KEY_DEVICE_ID", data.getUserCode());
					intent.putExtra("INTENT_KEY_DEVICE_PORT", data.getPort());
					intent.putExtra("INTENT_KEY_DEVICE_ACCOUNT", aesUsername);
					intent.putExtra("INTENT_KEY_DEVICE_PSWD", aesPswd);
				} else {
					// Every other live type sends the decrypted live URL, plus a playback URL only
					// when the server supplied a non-empty one.
					String url = data.getLiveUrl();
					String playback = data.getPlaybackUrl();
					String DecryptLiveUrl = null;
					String DecryptPlaybackUrl = null;
					try {
						DecryptLiveUrl = EncryptUtil.makeAESDecrypt(url, key);
						// An empty playback URL is not decrypted and goes into the intent as null.
						if (!TextUtils.isEmpty(playback)) {
							DecryptPlaybackUrl = EncryptUtil.makeAESDecrypt(playback, key);
						}
					} catch (Exception e) { 
						e.printStackTrace();
					}
					intent.putExtra("INTENT_KEY_LIVE_URL", DecryptLiveUrl);
					intent.putExtra("INTENT_KEY_PLAYBACK_URL", DecryptPlaybackUrl);
				}
				
				intent.putExtra("INTENT_KEY_LIVE_TYPE", liveType);
				intent.putExtra("INTENT_KEY_UPDATE", true);
				
				startPlay(context, intent);
			}
		});
		getVideoLivePresenter.start();
	}
	
	/**
	 * Starts the player; if no activity matches the explicit component, it shows a dialog whose
	 * confirm button downloads the player app instead of crashing.
	 */
	private static void startPlay(Context context, Intent intent) {
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			DialogHelper.showDialog(context,
					context.getString(R.string.app_video_support_title),
					context.getString(R.string.app_video_support_content),
					new DialogHelper.DialogSuccessListener() {
						
						@Override
						public void onDialogConfirm() {
							new VersionAbsAty.DownloadAsync(context, "http://apps.example/FireManagerService/servlet/download?appType=11", false).execute();
						}
					});
		}
	}
	
	/**
	 * After the base fills the views, the type-dependent visibility is applied again from the
	 * record's own type through setDeviceType.
	 */
	@Override
	protected void updateUI(Device infoModel) {
		super.updateUI(infoModel);
		autofitDeviceInfo(infoModel);
	}
	
	/**
	 * Only the model-name row gets a text listener, which drives the model search in onTextChange.
	 */
	@Override
	protected void onSetListeners(DetailView view) {
		if ("modelName".equals(view.getConfig().field)) {
			view.setTextChangeListener(this);
		}
	}
	
	/**
	 * Clearing the model also drops the picked agency and the prefill cache, so the next new
	 * record starts empty.
	 */
	@Override
	protected Device onCleanModelInfo(Device lastModelInfo) {
		mSelectAgency = null;
		MyShared.remove(KEY_CACHE_DEVICE_JSON);
		return new Device();
	}
	
	@Override
	protected Device onInitRawEditModel() {
		return new Device();
	}

	/**
	 * A new presenter is built on every call; mAddDataListener relies on this when it calls
	 * getDtlPresenter().download.
	 */
	@Override
	protected DtlAbsPresenter<Device> getDtlPresenter() {
		return new DtlDevicePresenter(this, this, downloadListener, uploadListener);
	}
	
	/**
	 * Returning true lets the screen open with no input device, which is the add flow.
	 */
	@Override
	protected boolean supportEmptyInputModle() {
		return true;
	}
	
	/**
	 * With no input model, the id comes from the "unitId" intent extra; 0 (absent) means nothing
	 * is downloaded. A stub Device holding that id becomes the input model, so later calls that
	 * read mInputTModel.getUnitId() work.
	 */
	@Override
	protected void onDownloadInfoAtFirst(DtlAbsPresenter<Device> dtlPresenter) {
		if (mInputTModel != null) {
			dtlPresenter.download(mInputTModel.getUnitId());
		} else {
			long deviceId = getIntent().getLongExtra("unitId", 0);
			if (deviceId > 0) {
				mInputTModel = new Device();
				mInputTModel.setUnitId(deviceId);
				dtlPresenter.download(deviceId);
			}
		}
	}
	
	/**
	 * Serialises the whole model to JSON in shared preferences; onFindModelCache restores only
	 * some of its fields.
	 */
	@Override
	protected void onModelCache(Device infoModel) {
		Gson gson = new Gson();
		String json =  gson.toJson(infoModel);
		LogUtil.logd("onModelCache device " + json);
		MyShared.saveString(KEY_CACHE_DEVICE_JSON, json);
	}
	
	/**
	 * Prefills a new record from the cached device and returns true; returns false if there is no
	 * cache or the JSON fails to parse. Agency, building, floor and position always come from the
	 * cache, and the agency also becomes mSelectAgency so building search is limited to it.
	 */
	@Override
	protected boolean onFindModelCache(Device emptyModel, List<DetailView.DetailConfig> configs) {
		String json = MyShared.getString(KEY_CACHE_DEVICE_JSON, null);
		LogUtil.logd("onFindModelCache device " + json);
		if (!TextUtils.isEmpty(json)) {
			try {
				Gson	gson = new Gson();
				Device cache = gson.fromJson(json, Device.class);
				emptyModel.setAgencyId(cache.getAgencyId());
				emptyModel.setAgencyName(cache.getAgencyName());
				emptyModel.setBuildingId(cache.getBuildingId());
				emptyModel.setBuildingName(cache.getBuildingName());
				emptyModel.setFloor(cache.getFloor());
				emptyModel.setPosition(cache.getPosition());
				
				// An input model passed in (for example a sub device being added) supplies the
				// code and type string; otherwise the type, property and code are copied from the
				// cache.
				if (mInputTModel != null) {
					emptyModel.setUserCode(mInputTModel.getUserCode());
					emptyModel.setTypeStr(mInputTModel.getTypeStr());
				} else {
					emptyModel.setUnitTypeId(cache.getUnitTypeId());
					emptyModel.setProperty(cache.getProperty());
					emptyModel.setUnitTypeName(cache.getUnitTypeName());
					emptyModel.setUserCode(cache.getUserCode());
				}
				
				mSelectAgency = new Agency();
				mSelectAgency.setAgencyId(cache.getAgencyId());
				mSelectAgency.setAgencyName(cache.getAgencyName());
				return true;
			} catch(Exception e) {
				LogUtil.loge("onFindModelCache device err " + json);
				e.printStackTrace();
			}
		}
		// Reached for a missing or empty cache and also after a parse exception, so a corrupt
		// cache leaves the model empty.
		return false;
	}
	
	/**
	 * Decides row visibility before the base rules: negative counts hide the count rows, the
	 * raw-alarm row needs property 10, and several rows follow the presence of a code in
	 * extendInfo. maxValue and minValue always start hidden, and setDeviceType may show them
	 * later.
	 */
	@Override
	protected boolean onConfigShow(boolean isAddMode, Device infoModel,
			DetailView.DetailConfig detailConfig) {
		if ("subDeviceCount".equals(detailConfig.field)) {
			return infoModel.getSubDeviceCount() < 0 ? false : true;
		} else if ("deviceCount".equals(detailConfig.field)) {
			return infoModel.getDeviceCount() < 0 ? false : true;
		} else if (FIELD_RAW_ALARM.equals(detailConfig.field)) {
			return infoModel.getProperty() != 10 ? false : true;
		} else if ("validateCode".equals(detailConfig.field)) {
			// CommUtil.isContain checks extendInfo for a code: 1 controls validateCode, 2
			// modelName, and 5, 6 and 7 the length, width and height rows.
			return CommUtil.isContain(infoModel.getExtendInfo(), 1);
		} else if ("modelName".equals(detailConfig.field)) {
			return CommUtil.isContain(infoModel.getExtendInfo(), 2);
		} else if ("maxValue".equals(detailConfig.field)) {
			return false;
		} else if ("minValue".equals(detailConfig.field)) {
			return false;
		} else if ("unitLength".equals(detailConfig.field)) {
			return CommUtil.isContain(infoModel.getExtendInfo(), 5);
		} else if ("unitWidth".equals(detailConfig.field)) {
			return CommUtil.isContain(infoModel.getExtendInfo(), 6);
		} else if ("unitHeight".equals(detailConfig.field)) {
			return CommUtil.isContain(infoModel.getExtendInfo(), 7);
		}
		// Fields not listed here keep the base visibility rule.
		return super.onConfigShow(isAddMode, infoModel, detailConfig);
	}
	
	/**
	 * The type row stays editable for sub devices when the user may modify; every other case uses
	 * the base rule.
	 */
	@Override
	protected boolean onConfigEnable(boolean hasModifyPermission, Device infoModel,
			DetailView.DetailConfig detailConfig) {
		if ("unitTypeName".equals(detailConfig.field) 
				&& hasModifyPermission()
				&& infoModel.isSubDevice()) {
			return true;
		}
		return super.onConfigEnable(hasModifyPermission, infoModel, detailConfig);
	}
	
	/**
	 * If the typed model name no longer matches the id held in the popup data, the id is reset to
	 * 0 before the base check, so a stale model id is not saved with a free-typed name. With no
	 * popup yet, the model is passed through unchanged.
	 */
	@Override
	protected boolean checkEidtModel(Device infoModel) {
		if (modelPopup != null && !modelPopup.checkData(infoModel.getModelId(), infoModel.getModelName())) {
			infoModel.setModelId(0);
			LogUtil.logd("check model id no match name " + infoModel.getModelId() + " - " + infoModel.getModelName() + " so reset model id to 0");
		}
		return super.checkEidtModel(infoModel);
	}
	
	/**
	 * Runs after each download: hides the sub-device row for negative counts, shows the model row
	 * for property 10, enables type editing for sub devices and picks the toolbar button for the
	 * downloaded type.
	 */
	@Override
	protected void onDownloadSuccess(Device infoModel) {
		if (infoModel.getSubDeviceCount() < 0) {
			setViewVisable("subDeviceCount", false);
		}
		if (infoModel.getProperty() == 10) {
			setViewVisable("modelName", true);
		}
		if (infoModel.isSubDevice()) {
			setViewEnable("unitTypeName", true);
		}
		
		fitDeviceType(infoModel);
	}
	
	/**
	 * Clearing the building text also zeroes its id, so a saved record does not keep pointing at
	 * the old building.
	 */
	@Override
	protected void onDetailViewContentClean(DetailView.DetailConfig detailConfig, Device inputModel) {
		if ("buildingName".equals(detailConfig.field)) {
			inputModel.setBuildingId(0L);
			inputModel.setBuildingName(null);
		}
	}
	
	/**
	 * Entity id and unit id are compared by value after unboxing; when the server returns a
	 * different id (a newly created record), it is stored so the photo upload in savePhoto can use
	 * it.
	 */
	@Override
	protected boolean onUploadSuccess(Device modelInfo, Long entityId) {
		if (entityId != modelInfo.getUnitId()) {
			modelInfo.setUnitId(entityId);
		}
		return super.onUploadSuccess(modelInfo, entityId);
	}
	
	/**
	 * The mobile row is collected only when the user changed it, so an unedited value never goes
	 * through the phone check.
	 */
	@Override
	protected boolean needCollect(DetailView dtlView) {
		if ("mobile".equals(dtlView.getConfig().field)) {
			return dtlView.isChanged();
		}
		return super.needCollect(dtlView);
	}
	
	/**
	 * Only an incorrect mobile value stops collection, and only when StringUtil.isPhoneNumber also
	 * rejects it; every other field returns true here even when flagged incorrect.
	 */
	@Override
	protected boolean onCollectItem(DetailView dtlView, Device modelInfo,
			boolean isInputCorrect) {
		if (!isInputCorrect && "mobile".equals(dtlView.getConfig().field)) {
			if (!StringUtil.isPhoneNumber(modelInfo.getMobile())) {
				ToastUtil.showToast(this, R.string.err_phone_number);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Saving custom info means uploading new photos; the result is true only when an upload was
	 * started.
	 */
	@Override
	protected boolean onSaveCustomInfo(Device modelInfo) {
		return savePhoto();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SelDictDialog.destroy(this);
		mPhotoView.recycle();
		// Resetting the flag to -1 stops a running countdown: its next run matches neither branch,
		// so it neither reposts nor downloads.
		mThresholdFlag = -1;
	}
	
	/**
	 * Uploads the photo view's local photos that are not in savePhoto and returns true if an
	 * upload starts. The presenter is bound on first use to the edit model's unit id, or else the
	 * input model's; with neither it shows an error and returns false.
	 */
	private synchronized boolean savePhoto() {
		// The presenter keeps the unit id it was first built with for later calls.
		if (mAddPhotoPresenter == null) {
			if (mEditModel != null && mEditModel.getUnitId() != 0) {
				mAddPhotoPresenter = new AddPhotoPresenter(this, this, mAddDataListener, mEditModel.getUnitId());
			} else if (mInputTModel != null && mInputTModel.getUnitId() != 0) {
				mAddPhotoPresenter = new AddPhotoPresenter(this, this, mAddDataListener, mInputTModel.getUnitId());
			} else {
				LogUtil.loge("can not save photo for invalid device unitId");
				ToastUtil.showToast(this, getString(R.string.err_unique_id));
			}
		}
		
		if (mAddPhotoPresenter != null) {
			List<String> photos = new ArrayList<String>();
			photos.addAll(mPhotoView.getLocalPhotos());
			
			// Iterator.remove is used because removing from the list inside a for-each loop would
			// throw ConcurrentModificationException.
			Iterator<String> iterator = photos.iterator();  
			while(iterator.hasNext()) {
				String path = iterator.next();  
				if (savePhoto.contains(path)) {
					iterator.remove();
				}
			}
			// Returns false when every local photo was already handled, or when add() does not
			// start.
			if (!photos.isEmpty()) {
				mAddPhotoPresenter.setPhotos(photos);
				if (mAddPhotoPresenter.add()) {
					ToastUtil.showToast(this, R.string.upload_photo_tip);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * A back press first leaves photo delete mode; it closes the screen only if delete mode was
	 * not active.
	 */
	@Override
	protected void onLeftBtnClick(View v) {
		if (!mPhotoView.onExitPhotoDeleteMode()) {
			super.onLeftBtnClick(v);
		}
	}
	
	/**
	 * Builds the photo view on the first call and on every call refills it with the model's server
	 * photos, keyed by photo id. Adding photos is enabled only with modify permission.
	 */
	@Override
	protected void onCustomDetail(ViewGroup bodyView, Device inputModel) {
		if (!isAddtoParent) {
			mPhotoView = new SelectPhotoView(this);
			mPhotoView.enableSelectPhoto(true);
			mPhotoView.setMaxCount(MAX_PHOTO_COUNT);
			mPhotoView.setPhotoChangeListener(mPhotoChangeListener);
			mPhotoView.setDeleteListener(mOnDeletePhotoListener);
			mPhotoView.setCountLimitTip(String.format(getString(R.string.add_photo_limit), MAX_PHOTO_COUNT));
			mPhotoView.enableAddPhoto(hasModifyPermission());
			bodyView.addView(mPhotoView);
			isAddtoParent = true;
		}
		// Clearing first keeps repeated calls from listing the server photos twice.
		mPhotoView.recycle();
		List<Photo> photos = inputModel.getPhotos();
		if (photos != null && !photos.isEmpty()) {
			for(Photo p : photos) {
				mPhotoView.addNetUrl(p.getUrl(), p.getPhotoId());
			}
		}
	}
	
	/**
	 * Removes the photo with the given id from the input model's list, the photo view and the file
	 * cache once the server confirms deletion; the parameter is a photo id despite its name.
	 * Removing inside the loop is safe only because of the break straight after it.
	 */
	private void delInputDevicePhoto(long unitId) {
		Device d = mInputTModel;
		List<Photo> photos = d.getPhotos();
		if (photos != null && !photos.isEmpty()) {
			for (Photo p : photos) {
				if (p.getPhotoId() == unitId) {
					photos.remove(p);
					mPhotoView.deletePicture(p.getUrl());
					FileManager.deleteCacheFile(p.getUrl());
					LogUtil.logd("delInputDevicePhoto id " + unitId + "," + p.getUrl());
					break;
				}
			}
		}
	}
	
	/**
	 * Any change in photo count other than reaching MAX_PHOTO_COUNT (3) asks the screen to offer
	 * saving.
	 */
	private SelectPhotoView.OnSelectPhotoChangeListener mPhotoChangeListener = new SelectPhotoView.OnSelectPhotoChangeListener() {
		
		@Override
		public void onPhotoChange(int count, String photoUrl) {
			if (count != MAX_PHOTO_COUNT) {
				requestSave();
			}
		}
		
		@Override
		public void onPhotoFinishLoad(LazyImageView imageView, boolean isSuc) {
			
		}
	};
	
	/**
	 * Photos with a nonzero id come from the server and need confirmation, modify permission and a
	 * delete request; for these it returns false, and removal happens in delInputDevicePhoto after
	 * the server replies. Local photos (id 0) return true.
	 */
	private SelectPhotoView.OnDeletePhotoListener mOnDeletePhotoListener = new SelectPhotoView.OnDeletePhotoListener() {
		
		@Override
		public boolean requestDeletePhoto(String url, final long unitId) {
			if (unitId != 0) {
				if (hasModifyPermission()) {
					showDailog(getString(R.string.detail_device_del_remote_photo_tip),
							null,
							new DialogHelper.DialogListener() {
								@Override
								public void onDialogConfirm() {
									// As with photo upload, the presenter is bound on first use to
									// the edit model's unit id, or else the input model's.
									if (mDelPhotoPresenter == null) {
										if (mEditModel != null && mEditModel.getUnitId() != 0) {
											mDelPhotoPresenter = new DelPhotoPresenter(DtlDeviceAty.this, DtlDeviceAty.this, mDelDataListener, mEditModel.getUnitId());
										} else if (mInputTModel != null && mInputTModel.getUnitId() != 0) {
											mDelPhotoPresenter = new DelPhotoPresenter(DtlDeviceAty.this, DtlDeviceAty.this, mDelDataListener, mInputTModel.getUnitId());
										} else {
											LogUtil.loge("can not delete photo for invalid device unitId");
											ToastUtil.showToast(DtlDeviceAty.this , getString(R.string.err_unique_id));
										}
									}
									
									if (mDelPhotoPresenter != null) {
										mDelPhotoPresenter.setPhotoId(unitId);
										mDelPhotoPresenter.delete();
									}
								}
								
								@Override
								public void onDialogCancel() {
									
								}
								
								@Override
								public void onDialogDismiss() {
									
								}
							});
					
				} else {
					ToastUtil.showToast(DtlDeviceAty.this, R.string.err_login_permission);
				}
				return false;
			}
			return true;
		}
		
		@Override
		public void onDeletePhoto(String url) {
			
		}
	};
	
	/**
	 * The server returns the deleted photo id, which is used to remove the photo locally.
	 */
	private OnGetDataListener<Long> mDelDataListener = new OnGetDataListener<Long>() {
		@Override
		public void onSuccess(String message, Long data) {
			ToastUtil.showToast(DtlDeviceAty.this, message);
			delInputDevicePhoto(data);
		}
	};
	
	/**
	 * After a successful upload: remembers the uploaded paths, closes the screen in add mode, and
	 * otherwise removes those local copies and downloads the record again so the server versions
	 * appear.
	 */
	private OnGetDataListener<List<String>> mAddDataListener = new OnGetDataListener<List<String>>() {
		@Override
		public void onSuccess(String message, List<String> data) {
			ToastUtil.showToast(DtlDeviceAty.this, message);
			requestHideRightButton();
			
			savePhoto.addAll(data);
			
			// finish() does not return, so the code below still runs in add mode whenever an input
			// model exists.
			if (isAddMode) {
				finish();
			}
			if (mInputTModel != null) {
				for(String p : savePhoto) {
					mPhotoView.deletePicture(p);
				}
				getDtlPresenter().download(mInputTModel.getUnitId());
			}
		}
		
		// Paths reported in a failure are also remembered, so the save requested next will not
		// resend them.
		@Override
		public void onFailed(String message, int failType, List<String> extra) {
			savePhoto.addAll(extra);
			requestSave();
		}
	};
	
	/**
	 * Handles taps on a row's content by field name: agency and building open pickers, type loads
	 * a type list, the count rows open sub or related device lists, and the raw-alarm row opens
	 * the alarm list for this device. Matching ignores case, unlike onDetailViewIconClick.
	 */
	@Override
	public void onDetailViewContentClick(final DetailView dtlView) {
		String selectField = dtlView.getConfig().field;
		if ("agencyName".equalsIgnoreCase(selectField)) {
			SelAgencyAty.start(DtlDeviceAty.this, new ListAbsAty.OnListSelectListener<Agency>() {
				@Override
				public void onListSelect(Agency agency) {
					// The pick is copied into mSelectAgency so the building picker can filter by
					// it, and the agency's contact and mobile are shown as hints for the device's
					// own fields.
					if (mSelectAgency == null) {
						mSelectAgency = new Agency();
					}
					mSelectAgency.setAgencyId(agency.getAgencyId());
					mSelectAgency.setAgencyName(agency.getAgencyName());
					mSelectAgency.setContact(agency.getContact());
					mSelectAgency.setMobile(agency.getMobile());
					LogUtil.logd("onAgencySelect " + agency.getAgencyName() + "," + agency.getAgencyId());
					dtlView.setContent(agency, false, true);
					setViewContentHint("contact", mSelectAgency.getContact());
					setViewContentHint("mobile", mSelectAgency.getMobile());
				}
			}, SelAgencyAty.class, 8, 2);
		} else if ("buildingName".equalsIgnoreCase(selectField)) {
			// Without a picked agency the building search key is null.
			Building searchKey = null;
			if (mSelectAgency != null) {
				searchKey = new Building();
				searchKey.setAgencyId(mSelectAgency.getAgencyId());
				searchKey.setAgencyName(mSelectAgency.getAgencyName());
			}
			SelBuildingAty.start(DtlDeviceAty.this, 
					searchKey, 
					new ListAbsAty.OnListSelectListener<Building>() {
						@Override
						public void onListSelect(Building agency) {
							LogUtil.logd("onBuildingSelect " + agency.getBuildingName());
							dtlView.setContent(agency);
						}
					}, SelBuildingAty.class, 1);
		} else if ("dtuName".equalsIgnoreCase(selectField)) {
			// the DTU field has no selection action
		} else if ("unitTypeName".equalsIgnoreCase(selectField)) {
			// The type list is loaded on every tap and filtered by the input device's pTypeId when
			// one exists; the chosen entry goes through setDeviceType.
			ListDeviceInputTypePresenter listPersenter = new ListDeviceInputTypePresenter(this, this, new OnGetDataListener<List<DeviceDict>>() {
				@Override
				public void onSuccess(String message, List<DeviceDict> data) {
					SelListDialog.start(DtlDeviceAty.this, 
							dtlView.getConfig().name, 
							data, 
							true, 
							new StringUtil.IStringPicker<DeviceDict>() {
								@Override
								public String getString(DeviceDict t) {
									return t.getDictName();
								}
							}, 
							new SelListDialog.OnListSelectListener<DeviceDict>() {
								@Override
								public void onListSelect(DeviceDict select) {
									setDeviceType(select);
								}
							});
				}
			});
			if (mInputTModel != null) {
				listPersenter.setSearchId(mInputTModel.getpTypeId());
			}
			listPersenter.startTask();
		} else if ("subDeviceCount".equalsIgnoreCase(selectField)) {
			LogUtil.logd("onDictSelect subDeviceCount");
			// The list is editable unless the device has property 10; mInputTModel is read without
			// a null check here.
			ListAbsAty.ListTransfer<Device> provider = new ListAbsAty.ListTransfer<Device>();
			provider.inputModel = mInputTModel;
			provider.enableModify = (mInputTModel.getProperty() == 10 
					? false : true);
			ListSubDeviceAty.start(this,
					provider,
					ListSubDeviceAty.class);
		} else if ("deviceCount".equalsIgnoreCase(selectField)) {
			LogUtil.logd("onDictSelect relateDeviceCount");
			ListAbsAty.ListTransfer<Device> provider = new ListAbsAty.ListTransfer<Device>();
			provider.inputModel = mInputTModel;
			provider.enableModify = (mInputTModel.getProperty() == 10 
					? false : true);
			ListRelateDeviceAty.start(this,
					provider,
					ListRelateDeviceAty.class);
		} else if (FIELD_RAW_ALARM.equalsIgnoreCase(selectField)) {
			// The raw alarm list gets the device's unit id and user code as extras.
			Intent intent = new Intent(this, ListRawAlarmAty.class);
			intent.putExtra("KEY_RAW_ALARM_DTUID", mInputTModel.getUnitId());
			intent.putExtra("KEY_RAW_ALARM_DTU_CODE", mInputTModel.getUserCode());
			startActivity(intent);
		}
	}
	
	/**
	 * Handles icon taps: agency opens its detail and reloads the device when it changes; model
	 * name starts a model search; user code certifies a sub device or scans a code; maxValue asks
	 * before reading thresholds. Model and code actions need modify permission, and other icons go
	 * to the base class.
	 */
	@Override
	public void onDetailViewIconClick(DetailView dtlView, int index) {
		String selectField = dtlView.getConfig().field;
		if ("agencyName".equals(selectField)) {
			// Without a picked agency, one is built from the input model so the agency detail has
			// an id to open.
			if (mSelectAgency == null) {
				mSelectAgency = new Agency();
				mSelectAgency.setAgencyId(mInputTModel.getAgencyId());
				mSelectAgency.setAgencyName(mInputTModel.getAgencyName());
			}
			DtlAgencyAty.start(DtlDeviceAty.this, false, mSelectAgency, new DtlAbsTransferAty.OnDtlDataChangeListener<Agency>() {
				@Override
				public void onDataChanged(Agency obj) {
					mDtlAbsPresenter.download(mInputTModel.getUnitId());
				}
				@Override
				public void onDataAdd(Agency obj) {
					
				}
			}, DtlAgencyAty.class);
		} else if ("modelName".equals(selectField) && hasModifyPermission()) {
			modelView = dtlView;
			getData();
		} else if ("userCode".equals(selectField) && hasModifyPermission()) {
			// Sub devices are certified rather than rescanned, and an approved sub device only
			// shows a repeat-certification error.
			if (mEditModel.isSubDevice()) {
				if (!mEditModel.isApproved()) {
					if (isSubCertificateShow) {
						certificateSubDevice();
					} else {
						DialogHelper.showDialog(this, getString(R.string.title_sub_certificate) + "?", null, new DialogHelper.DialogSuccessListener() {
							@Override
							public void onDialogConfirm() {
								certificateSubDevice();
								isSubCertificateShow = true;
							}
						});
					}
				} else {
					ToastUtil.showToast(this, R.string.err_certificate_repeat);
				}
			} else {
				startScanQrCode();
			}
		} else if ("maxValue".equalsIgnoreCase(selectField)) {
			// Confirming sends the read command, and sendReadCmd then reloads the record after a
			// countdown.
			DialogHelper.showDialog(DtlDeviceAty.this, 
					getString(R.string.device_manager_read_threshold), 
					getString(R.string.device_manager_read_threshold_tip), 
					new DialogHelper.DialogSuccessListener() {
						
						@Override
						public void onDialogConfirm() {
							sendReadCmd();
						}
					});
		} else {
			super.onDetailViewIconClick(dtlView, index);
		}
	}
	
	 /**
	  * Scans a code and fills the device from it. When server patterns exist, each becomes a
	  * CustomCodeChecker combined in a MultiCodeChecker; otherwise a null checker is passed.
	  */
	 private void startScanQrCode() {
		 QrcodeChecker.MultiCodeChecker checker = null;
		 if (mQrCodePattern != null && !mQrCodePattern.isEmpty()) {
			 CaptureActivity.CodeChecker[] chekers = new CaptureActivity.CodeChecker[mQrCodePattern.size()];
			 int index = 0;
			 for (String pattern : mQrCodePattern) {
				 chekers[index++] = new QrcodeChecker.CustomCodeChecker(pattern);
			 }
			 checker = new QrcodeChecker.MultiCodeChecker(chekers);
		 }
		 // A scan failure returns false and does nothing else here.
		 CaptureActivity.scan(this, 0, checker, new CaptureActivity.OnScanListener() {
			@Override
			public void onScanSuccess(int reqCode, final String qrcode, int scanType) {
				fitDeviceInfoByQrCode(qrcode);
			}
			
			@Override
			public boolean onScanFailed(int reqCode, int errorCode, String msg, String id) {
				return false;
			}
		});
	 }
	 
	/**
	 * Receives model names for the model field and shows them in a drop-down the width of the edit
	 * box. The popup is kept non-focusable, and it is dismissed when the list is empty.
	 */
	private OnListDataListener<Dict> listDataListener = new OnListDataListener<Dict> () {
		@Override
		public void onSuccess(String message, List<Dict> result, int pageNum) {
			if (modelPopup == null) {
				modelPopup = new SearchPopupWindow(DtlDeviceAty.this);
			}
			if (modelPopup != null) {
				modelPopup.setData(result);
				// Filtering by the field text applies only after the user has typed; a search
				// started from the icon shows the full list until then.
				if (isModelTextChange) {
					modelPopup.setSearchKey(modelView.getContent());
				}
				
				modelPopup.setWidth(modelView.getEdit().getWidth());
				modelPopup.setFocusable(false);
				
				if (modelPopup.getCount() > 0 && !modelPopup.isShowing()) {
					modelPopup.showAsDropDown(modelView.getEdit());
				} else if (modelPopup.getCount() <= 0) {
					modelPopup.dismiss();
				}
				
				// Picking an item writes its name and the Dict object into the model row and
				// closes the popup.
				modelPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						Dict dict = (Dict)parent.getItemAtPosition(position);
						modelView.setContent(dict.getDictName(), dict, true, true);
						modelPopup.dismiss();
					}
				});
			}
		}
		
		@Override
		public void onFailed(String message, int failType, int pageNum) {
			
		}
	};
	
	private Runnable searchModelRunnable = new Runnable() {
		@Override
		public void run() {
			getData();
		}
	};
	
	/**
	 * Each text change removes the pending search before posting it again, so several changes
	 * queued before the runnable runs lead to one request.
	 */
	@Override
	public void onTextChange(DetailView dtlView) {
		if ("modelName".equalsIgnoreCase(dtlView.getConfig().field)) {
			isModelTextChange = true;
			modelView = dtlView;
			modelView.getView().removeCallbacks(searchModelRunnable);
			modelView.getView().post(searchModelRunnable);
		}
	}
	
	/**
	 * Loads model names from a dictionary id kept in the session. Unit type 2119 uses the
	 * electrical-model id and any other type the host-model id; with no edit model or no session
	 * dictionary, id 0 is used.
	 */
	private void getData() {
		DictValue dictValue = SessionProxy.getDictValue();
		Long dictId = 0L; 
		if (mEditModel != null) {
			if (mEditModel.getUnitTypeId() == 2119) {
				dictId = (dictValue != null ? dictValue.getFireElectricalModelDictValue() : 0L);
			} else {
				dictId = (dictValue != null ? dictValue.getFireHostModelDictValue() : 0L);
			}
		}
		
		ListDictPresenter dictPersenter = new ListDictPresenter(this, this, listDataListener, dictId);
		dictPersenter.load();
	} 
	
	/**
	 * Looks up the scanned code on the server. With a device returned, it fills the code and
	 * validation code and, in add mode, also the type; with null data it fills the raw code. On
	 * failure it clears the type in add mode, keeps the raw code, then runs the listener's default
	 * failure handling.
	 */
	private void fitDeviceInfoByQrCode(final String qrcode) {
		if (!TextUtils.isEmpty(qrcode)) {
			DeviceProduceInfoPresenter productInfo = new DeviceProduceInfoPresenter(DtlDeviceAty.this, this, qrcode, new OnGetDataListener<Device>() {
				@Override
				public void onSuccess(String message, Device obj) {
					if (obj != null) {
						if (isAddMode) {
							DeviceDict dict = new DeviceDict();
							dict.setDictId(obj.getUnitTypeId());
							dict.setDictName(obj.getUnitTypeName());
							dict.setProperty(obj.getProperty());
							dict.setExtendInfo(obj.getExtendInfo());
							setDeviceType(dict);
						}
						setViewContent("userCode", obj.getUserCode());
						setViewContent("validateCode", obj.getValidateCode());
					} else {
						setViewContent("userCode", qrcode);
					}
				}
				@Override
				public void onFailed(String message, int failType, Device extra) {
					if (isAddMode) {
						setViewContent("unitTypeName", null);
					}
					setViewContent("userCode", qrcode);
					super.onFailed(message, failType, extra);
				}
			});
			productInfo.get();
		}
	}
	
	/**
	 * Applies type rules only when the record has both a nonzero type id and a type name, by
	 * wrapping them in a DeviceDict for setDeviceType.
	 */
	private void autofitDeviceInfo(Device inputModel) {
		if (inputModel != null && inputModel.getUnitTypeId() != 0 && !TextUtils.isEmpty(inputModel.getUnitTypeName())) {
			DeviceDict dict = new DeviceDict();
			dict.setDictId(inputModel.getUnitTypeId());
			dict.setDictName(inputModel.getUnitTypeName());
			dict.setProperty(inputModel.getProperty());
			dict.setExtendInfo(inputModel.getExtendInfo());
			setDeviceType(dict);
		}
	}
	
	/**
	 * Sets the type row and shows rows from the type's extendInfo codes (2 model, 1 validation, 5
	 * to 7 dimensions). Dimensions of zero or less are shown as empty text. Outside add mode,
	 * codes 3 and 4 show the max and min rows and load their hints.
	 */
	private void setDeviceType(DeviceDict select) {
		setViewContent("unitTypeName", select.getDictName(), select, true, true);
		setViewVisable("modelName", CommUtil.isContain(select.getExtendInfo(), 2));
		setViewVisable("validateCode", CommUtil.isContain(select.getExtendInfo(), 1));
		setViewVisable("unitLength", CommUtil.isContain(select.getExtendInfo(), 5));
		setViewVisable("unitWidth", CommUtil.isContain(select.getExtendInfo(), 6));
		setViewVisable("unitHeight", CommUtil.isContain(select.getExtendInfo(), 7));
		
		// mEditModel is read here without the null check made further down.
		if (mEditModel.getUnitWidth() <= 0) {
			setViewContent("unitWidth", "");
		}
		if (mEditModel.getUnitLength() <= 0) {
			setViewContent("unitLength", "");
		}
		if (mEditModel.getUnitHeight() <= 0) {
			setViewContent("unitHeight", "");
		}
		
		if (!isAddMode) {
			boolean enableMaxFlag = CommUtil.isContain(select.getExtendInfo(), 3);
			boolean enableMinFlag = CommUtil.isContain(select.getExtendInfo(), 4);
			setViewVisable("maxValue", enableMaxFlag);
			setViewVisable("minValue", enableMinFlag);
			
			if (enableMaxFlag || enableMinFlag) {
				autofitSubDeviceDoorsill(select.getDictId());
			}
		}
		
		// For sub devices the type is written into the edit model directly, and a type change
		// clears approval, so the device has to be certified again.
		if (mEditModel != null && mEditModel.isSubDevice()) {
			if (mEditModel.getUnitTypeId() != select.getDictId()) {
				mEditModel.setApproved(false);
			}
			mEditModel.setUnitTypeId(select.getDictId());
			mEditModel.setProperty(select.getProperty());
			mEditModel.setUnitTypeName(select.getDictName());
		}
	}
	
	/**
	 * Finds the threshold dictionary entry whose dict id equals the unit type id and shows its
	 * name as the hint for both threshold rows. Dict id 0 is used when the session has no
	 * dictionary; with no match the hints stay as they were.
	 */
	private void autofitSubDeviceDoorsill(final long unitTypeId) {
		DictValue dictValue = SessionProxy.getDictValue();
		long dictId = (dictValue != null ? dictValue.getDeviceThresholdDictValue() : 0);
		
		ListDictPresenter dictPersenter = new ListDictPresenter(this, this, new OnListDataSucListener<Dict> () {
			@Override
			public void onSuccess(String message, List<Dict> result, int pageNum) {
				if (result != null && !result.isEmpty()) {
					for(Dict d : result) {
						if (unitTypeId == d.getDictId()) {
							setViewContentHint("maxValue", d.getDictName());
							setViewContentHint("minValue", d.getDictName());
							break;
						}
					}
				}
			}
		}, dictId);
		dictPersenter.load();
	}
	
	/**
	 * Scans a certificate code and uploads the edit model with it attached. A scan failure shows
	 * the message and id in a dialog and returns true.
	 */
	private void certificateSubDevice() {
		CaptureActivity.scan(this, 0, new QrcodeChecker.CertCodeChecker(), new CaptureActivity.OnScanListener() {
			@Override
			public void onScanSuccess(int reqCode, final String qrcode, int scanType) {
				mEditModel.setCertificateCode(qrcode);
				mDtlAbsPresenter.upload(mEditModel);
			}
			
			@Override
			public boolean onScanFailed(int reqCode, int errorCode, String msg, String id) {
				DialogHelper.showDialog(DtlDeviceAty.this, msg + "\n" + id, null, new DialogHelper.DialogSuccessListener() {
					@Override
					public void onDialogConfirm() {
					}
				});
				return true;
			}
		});
	}
	
	/**
	 * Returning null leaves this screen without menu entries from this class.
	 */
	@Override
	protected List<BaseActivity.Menu> onGetMenus() {
		return null;
	}
	
	private ReadThresholdPresenter mReadThresholdPresenter;
	
	/**
	 * The presenter is built once and reused, with the unit id refreshed each time; a successful
	 * read starts a five-step countdown before the record is reloaded.
	 */
	private void sendReadCmd() {
		if (mReadThresholdPresenter == null) {
			mReadThresholdPresenter = new ReadThresholdPresenter(this, this);
			mReadThresholdPresenter.setCallback(new OnGetDataListener() {
				@Override
				public void onSuccess(String message, Object data) {
					updateInfo(5);
				}
			});
		}
		mReadThresholdPresenter.setUnitId(mInputTModel.getUnitId());
		mReadThresholdPresenter.startTask();
	}
	
	private Handler mHandler;
	/**
	 * Countdown value for mTtresholdRunnable; -1 means idle, and onDestroy resets it to stop a
	 * running countdown.
	 */
	private int mThresholdFlag = -1;
	
	/**
	 * Each call creates a new Handler on the calling thread and posts the first step at once.
	 */
	private void updateInfo(int flag) {
		mThresholdFlag = flag;
		mHandler = new Handler();
		mHandler.post(mTtresholdRunnable);
	}
	
	// counts down once per second, then reloads the device info
	private Runnable mTtresholdRunnable = new Runnable() {
		@Override 
		public void run() {
			// Tracing updateInfo(5): the runs show 5, 4, 3, 2 and 1, each about a second apart,
			// and the run that finds 0 downloads the record.
			if (mThresholdFlag > 0) {
				ToastUtil.showToast(DtlDeviceAty.this, Long.toString(mThresholdFlag));
				mHandler.postDelayed(mTtresholdRunnable, 1000);
			} else if (mThresholdFlag == 0) {
				// The 0 branch does not repost, so after the download the decrement leaves the
				// value at -1 and the countdown ends.
				mDtlAbsPresenter.download(mInputTModel.getUnitId());
			}
			mThresholdFlag--;
		}
	};
}
