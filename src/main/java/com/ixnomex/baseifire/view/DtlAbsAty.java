/*
 * Provides an abstract detail screen that shows, adds or edits a model T. Edits go into the copy
 * mEditModel rather than into mInputTModel. Loading, showing and collecting run in EditAsync with
 * request types 1 (show input model), 2 (show editable copy, loading it first) and 3 (collect,
 * validate and upload). The presenter reports results through downloadListener and uploadListener.
 * Focus on the root layout decides whether the save button (right button) is visible.
 */
package com.ixnomex.baseifire.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixnomex.baseifire.R;
import com.ixnomex.baseifire.presenter.DtlAbsPresenter;
import com.ixnomex.presenter.model.BaseModel;
import com.ixnomex.presenter.view.OnGetDataListener;
import com.ixnomex.utils.CommUtil;
import com.ixnomex.utils.LogUtil;
import com.ixnomex.utils.ToastUtil;

public abstract class DtlAbsAty<T extends BaseModel> extends DtlAbsTransferAty<T>
		implements View.OnFocusChangeListener {
	/**
	 * Cleared by the first type 1 or 2 EditAsync, so the long initialisation and the first
	 * download or cache lookup run once per activity instance.
	 */
	private boolean isFirstShow = true;
	protected boolean isAutoHideRightButton = true;
	private View mRootLayout;

	protected DtlAbsPresenter<T> mDtlAbsPresenter;
	//编辑时复制的对象
	protected T mEditModel;

	/**
	 * The edit copy is restored from saved state first, so unsaved edits survive recreation. In
	 * edit mode a fresh copy starts from mInputTModel. The presenter must be set before
	 * showEditInfo because EditAsync hands it to onDownloadInfoAtFirst. When checkInputModel
	 * fails, only a toast is shown and no UI is built.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			mEditModel = (T) savedInstanceState.getSerializable("editModel");
		}
		if(mEditModel == null){
			mEditModel = onInitRawEditModel();
			if(!isAddMode){
				mEditModel.copy(mInputTModel);
			}
		}
		if(checkInputModel()) {
			setRigtBtnSrcId(R.mipmap.barbtn_save);
			setSearchBtnSrcId(R.mipmap.barbtn_delete);
			onCreateUI(savedInstanceState);
			this.mDtlAbsPresenter = getDtlPresenter();
			super.setPresenter(mDtlAbsPresenter);
			showEditInfo();
		}else{
			ToastUtil.showToast(this,R.string.err_unique_id);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current field values into mEditModel, flagged as a save-state collection, then
		// serialises it under the same key onCreate reads back.
		if(hasModifyPermission() || isAddMode){
			collectTempEditInfo();
			outState.putSerializable("editModel",mEditModel);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Routes through setContentView(View) so the inflated root also gets the focus setup.
		mRootLayout = View.inflate(this,layoutResID,null);
		setContentView(mRootLayout);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		mRootLayout = view;
		// The root must be focusable in touch mode so requestHideRightButton can move focus onto
		// it, which hides the save button through onFocusChange.
		mRootLayout.setFocusable(true);
		mRootLayout.setFocusableInTouchMode(true);
		mRootLayout.setOnFocusChangeListener(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		mRootLayout = view;
		mRootLayout.setFocusable(true);
		mRootLayout.setFocusableInTouchMode(true);
		mRootLayout.setOnFocusChangeListener(this);
	}

	protected boolean checkInputModel(){
		return isAddMode || supportEmptyInputModle() || mInputTModel!=null;
	}

	protected boolean supportEmptyInputModle(){
		return false;
	}

	//加载、显示或收集详情内容
	private class EditAsync extends AsyncTask<Integer, Integer, Boolean> {
		private int reqType;
		private boolean findcahce;

		public EditAsync(int reqType) {
			this.reqType = reqType;
			findcahce = false;
		}

		@Override
		protected void onPreExecute() {
			showLoading();
		}

		/**
		 * Runs off the main thread, so the subclass hooks called here (onInitLongTimeEvent,
		 * onDownloadInfoAtFirst, onFindModelCache, onInitModelWithNotCache, collectInfo,
		 * checkEidtModel, onModelCache) must not touch views.
		 */
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean retStatus = false;
			if(isFirstShow){
				onInitLongTimeEvent();
			}
			//mEditModel在onCreate里面已经初始化
			if(mEditModel == null){
				mEditModel = onInitRawEditModel();
			}

			switch (this.reqType) {
				case 1:
					if(isFirstShow){
						isFirstShow = false;
						onDownloadInfoAtFirst(mDtlAbsPresenter);
					}
					// Type 1 succeeds only when an input model exists.
					retStatus = (mInputTModel != null);
					break;
				case 2:
					if(isFirstShow){
						isFirstShow = false;
						// Add mode first tries a cached draft and otherwise fills the copy from
						// the input model; edit mode downloads instead. Type 2 always reports
						// success.
						if(isAddMode) {
							findcahce = onFindModelCache(mEditModel);
							if(!findcahce){
								onInitModelWithNotCache(mEditModel);
							}
						}else{
							onDownloadInfoAtFirst(mDtlAbsPresenter);
						}
					}
					retStatus = true;
					break;
				case 3:
					// && skips validation when collection already failed. A draft is cached only
					// in add mode and only after both steps pass.
					retStatus = collectInfo(mEditModel)&&checkEidtModel(mEditModel);
					if(retStatus && isAddMode) {
						onModelCache(mEditModel);
					}
					break;
				default:
					break;
			}
			return retStatus;
		}

		@Override
		protected void onPostExecute(Boolean params) {
			// On failure nothing is shown or uploaded, but the loading indicator is still hidden
			// below.
			if(params) {
				if (this.reqType == 3) {
					CommUtil.hideKeyboard(mRootLayout);
					upload2Server(mEditModel);
				} else if (this.reqType == 2) {
					// A restored draft enables the clear button and shows the save button, since
					// the draft has not been uploaded yet.
					if(findcahce){
						setSearchEnable(true);
						requestSave();
					}
					updateUI(mEditModel);
					if(mRootLayout!=null){
						mRootLayout.requestFocus();
					}
					onUpdateUIFinish(mEditModel);
				} else if (this.reqType == 1) {
					// Type 1 displays the input model itself, not the edit copy.
					updateUI(mInputTModel);
					onUpdateUIFinish(mEditModel);
				}
			}
			hideLoading();
		}
	}

	protected void onInitModelWithNotCache(T emptyModel){
		emptyModel.copy(mInputTModel);
	}

	protected void onInitLongTimeEvent(){

	}
	protected void onUpdateUIFinish(T model){

	}

	protected abstract T onInitRawEditModel();
	//cache or server
	protected abstract void onDownloadInfoAtFirst(DtlAbsPresenter<T> presenter);
	protected abstract void updateUI(T model);
	protected void onDownloadSuccess(T model){

	}
	protected abstract void onCreateUI(Bundle savedInstanceState);

	protected boolean collectInfo(final T model){
		return collectInfo(model,false);
	}
	protected abstract boolean collectInfo(final T model, boolean isSaveInstanceState);

	protected boolean checkEidtModel(T model){
		return true;
	}

	protected boolean onFindModelCache(T model){
		return false;
	}
	protected void onModelCache(T model){

	}
	/**
	 * The default ignores its argument and returns mEditModel unchanged; onSearchBtnClick then
	 * refills it from the input model.
	 */
	protected T onCleanModelInfo(T model){
		return mEditModel;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 生成对应的presenter,及对应业务的实现
     */
	protected abstract DtlAbsPresenter<T>  getDtlPresenter();

	/**
	 * Copies into the existing edit copy instead of replacing it, so onDownloadSuccess sees the
	 * same object. showEditInfo then repaints, and because isFirstShow is already false, it does
	 * not download again.
	 */
	protected OnGetDataListener<T> downloadListener = new OnGetDataListener<T>(){
		@Override
		public void onSuccess(String message, T inputModel) {
			if(inputModel!=null) {
				mInputTModel = inputModel;
				if (mEditModel != null) {
					mEditModel.copy(mInputTModel);
					onDownloadSuccess(mEditModel);
				}else{
					mEditModel = mInputTModel;
				}
				showEditInfo();
				if(mDtlDataChangeListener!=null){
					mDtlDataChangeListener.onDataChanged(mInputTModel);
				}
			}else{
				ToastUtil.showToast(DtlAbsAty.this,R.string.err_server);
			}
		}
	};
	//新增或更新成功后的回调
	protected boolean onUploadSuccess(T model,Long id){
		return true;
	}
	protected void saveDataBeforeUpLoad(T model){

	}
	/**
	 * saveDataBeforeUpLoad always runs; without a presenter nothing is uploaded and uploadListener
	 * is never called.
	 */
	protected void upload2Server(T model){
		saveDataBeforeUpLoad(model);
		if(mDtlAbsPresenter!=null) {
			mDtlAbsPresenter.upload(model);
		}
	}

	protected OnGetDataListener<Long> uploadListener = new OnGetDataListener<Long>() {
		@Override
		public void onSuccess(String message, Long id) {
			showError(message,-100);
			// The result of onUploadSuccess matters only in add mode, where true closes the
			// screen. In edit mode the saved values are copied back into the input model before
			// listeners are notified.
			boolean isFinish = onUploadSuccess(mEditModel,id);
			requestHideRightButton();
			if(isAddMode) {
				if(mDtlDataChangeListener!=null){
					mDtlDataChangeListener.onDataAdd(mEditModel);
				}
				if(isFinish){
					DtlAbsAty.this.finish();
				}
			}else{
				if(mInputTModel!=null) {
					mInputTModel.copy(mEditModel);
					if(mDtlDataChangeListener!=null){
						mDtlDataChangeListener.onDataChanged(mInputTModel);
					}
				}
			}
		}
	};
	protected void showInputInfo(){
		new EditAsync(1).execute();
	}
	protected void showEditInfo(){
		new EditAsync(2).execute();
	}
	private void collectEditInfo(){
		new EditAsync(3).execute();
	}
	@Override
	protected void onRightBtnClick(View varView) {
		collectEditInfo();
	}

	/**
	 * Clearing works only in add mode: the copy is reset from the input model, the clear button is
	 * disabled and the screen is redrawn.
	 */
	@Override
	protected void onSearchBtnClick(View varView) {
		if(isAddMode) {
			mEditModel = onCleanModelInfo(mEditModel);
			onInitModelWithNotCache(mEditModel);
			setSearchEnable(false);
			showEditInfo();
		}
	}

	protected boolean hasModifyPermission(){
		return isEnableModify;
	}

	protected void requestSave(){
		setRightBtnVisibility(View.VISIBLE);
	}
	//让根布局获取焦点，以隐藏保存按钮
	protected void requestHideRightButton(){
		if(mRootLayout!=null){
			// If the root already has focus, requestFocus causes no focus change, so onFocusChange
			// would not fire; the save button is hidden directly instead.
			if(mRootLayout.hasFocus()){
				LogUtil.logd("mRootLayout already hasFocus");
				if(isAutoHideRightButton()) {
					setRightBtnVisibility(View.GONE);
				}
			}
			LogUtil.logd("mRootLayout requestFocus "+mRootLayout.requestFocus());
		}
	}

	protected boolean isAutoHideRightButton(){
		return isAutoHideRightButton;
	}

	/**
	 * The root gains focus after a save or a redraw, which hides the save button. It loses focus
	 * when the user enters a field, which shows the save button if modification is allowed.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		LogUtil.logd("mRootLayout onFocusChange "+hasFocus);
		if(hasFocus) {
			if (isAutoHideRightButton()) {
				setRightBtnVisibility(View.GONE);
			}
		}else{
			if(hasModifyPermission()) {
				setRightBtnVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected int customTheme() {
		return R.style.AppTheme_keyboard_overlay;
	}

	protected void collectTempEditInfo() {
		collectInfo(mEditModel,true);
	}

	/**
	 * These values match the literal request types 1-3 that EditAsync switches on.
	 */
	public static final int DETAIL_MODE_UPDATE = 0x01;
	public static final int DETAIL_MODE_EDIT = 0x02;
	private static final int DETAIL_MODE_COLLECT = 0x03;
}
