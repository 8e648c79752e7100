/*
 * Shows and submits a car owner certification form with owner name, brand, plate, car type and a
 * photo. onCreate fetches any saved record, and the record's status decides whether the form is
 * locked, editable or blank. TextWatchers copy the three text fields into carOwnerName, carBrand
 * and plateNumber, and validateInput and submitCarOwnerInfo read those fields rather than the
 * views. Tapping the photo starts a picture pick, and the picked file is uploaded; its "url" and
 * "data" results become iconUrl and ficonUrl, and both must be non-empty before a submit goes out.
 * A submit whose response reports success closes the screen.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.VehicleInfo;
import cn.midaria.model.response.BlankResult;
import cn.midaria.model.response.CarInfoResult;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.Logger;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.imagecropper.ImageCropper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckCarOwnerActivity extends BaseActivity implements View.OnClickListener {

	private EditText etCarBrand;
	private EditText etPlateNumber;
	private EditText etCarOwner;
	private RadioGroup rgCarType;
	private RadioButton rbRanyou;
	private RadioButton rbDiandong;
	private RadioButton rbHunhe;
	private ImageView ivPhoto;
	private Button btnSubmit;
	/**
	 * Endpoint used only by uploadImage for picked photos.
	 */
	private String UPLOAD_URL = "https://api.rental.example/web-api/system/uploadFastdfs/imageUpload.htm";
	private TextView tvTips;
	/**
	 * Filled either from the loaded record or from the last upload response; validateInput
	 * requires both iconUrl and ficonUrl to be non-empty.
	 */
	private String iconUrl = "";
	private String ficonUrl = "";
	/**
	 * Copies of the text fields kept current by the watchers in initData; the setText calls in
	 * fillCarOwnerInfo also update them through those watchers.
	 */
	private String carOwnerName = "";
	private String carBrand = "";
	private String plateNumber = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetches the saved record each time the activity is created.
		loadCarOwnerInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes any loading dialog left open by a pending request and releases the cropper.
		dismissLoading();
		ImageCropper.release();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_car_owner;
	}

	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected void initViews() {
		etCarBrand = (EditText) findViewById(R.id.edt_car_brand);
		etPlateNumber = (EditText) findViewById(R.id.edt_plate_number);
		rgCarType = (RadioGroup) findViewById(R.id.rg_car_type);
		etCarOwner = (EditText) findViewById(R.id.edt_car_owner);
		rbRanyou = (RadioButton) findViewById(R.id.rb_ranyou);
		rbDiandong = (RadioButton) findViewById(R.id.rb_diandong);
		rbHunhe = (RadioButton) findViewById(R.id.rb_hunhe);
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		tvTips = (TextView) findViewById(R.id.tv_tips);
	}

	@Override
	protected void initData() {
		ivPhoto.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		tvTips.setVisibility(View.GONE);
		etCarBrand.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Brand and plate are stored exactly as typed, with no trimming.
				carBrand = s.toString();
			}
		});
		etPlateNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				plateNumber = s.toString();
			}
		});

		etCarOwner.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the owner name is trimmed before it is stored.
				carOwnerName = s.toString().trim();
			}
		});

		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Returns true for every item, so the toolbar treats all menu clicks as handled,
				// even ids other than online_service.
				switch (item.getItemId()) {
					case R.id.online_service:
						//进入客服界面
						IntentHelper.startCustomerService(CheckCarOwnerActivity.this, "carOwnerCertification");
						break;
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit:
				if (validateInput()) {
					submitCarOwnerInfo();
				}
				break;
			case R.id.iv_photo:
				// The picked image comes back in onActivityResult under
				// PickPicActivity.REQUEST_CODE_PICK.
				IntentHelper.pickPicture(CheckCarOwnerActivity.this, false, true);
				break;
			default:
				break;
		}

	}

	/**
	 * Checks stop at the first failure and show its toast, in this order: owner name, brand,
	 * plate, plate length, then both image URLs. A plate of 15 characters passes and one of 16
	 * fails.
	 */
	private boolean validateInput() {
		boolean isValid = false;
		String carBrand = this.carBrand;
		String plateNumber = this.plateNumber;
		String carOwnerName = this.carOwnerName;
		if (StringUtils.isEmpty(carOwnerName)) {
			ToastUtils.show(this, R.string.warning_input_car_owner);
		} else if (StringUtils.isEmpty(carBrand)) {
			ToastUtils.show(this, R.string.warning_input_car_brand);
		} else if (StringUtils.isEmpty(plateNumber)) {
			ToastUtils.show(this, R.string.warning_input_plate_number);
		} else if (plateNumber.length() > 15) {
			ToastUtils.show(this, R.string.warning_input_plate_number_long);
		} else if (StringUtils.isEmpty(iconUrl) || StringUtils.isEmpty(ficonUrl)) {
			ToastUtils.show(this, R.string.prompt_please_take_a_pic);
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * A null record leaves the form as initData set it.
	 */
	private void fillCarOwnerInfo(VehicleInfo carOwnerInfo) {
		if (carOwnerInfo != null) {
			etCarBrand.setText(StringUtils.nullToEmpty(carOwnerInfo.getCarBrand()));
			etPlateNumber.setText(StringUtils.nullToEmpty(carOwnerInfo.getCarNumber()));
			String imgUrl = StringUtils.nullToEmpty(carOwnerInfo.getFastdfsUrl());
			// Asks for an image sized to 200 by 127 dp, converted to pixels for this screen's
			// density.
			imgUrl = ImageLoader2.getResizedUrl(imgUrl, DensityUtil.dip2px(this, 200.0F), DensityUtil.dip2px(this, 127.0F));
			ImageLoader2.display(imgUrl, ivPhoto, R.drawable.placeholder_in_car_owner, R.drawable.placeholder_in_car_owner);
			String type = carOwnerInfo.getCarType();
			type = StringUtils.nullToEmpty(type);
			// Matches the type by substring in a fixed order. "燃油" is checked first, so a type
			// containing both "燃油" and "电动" selects rb_ranyou. An empty or unmatched type falls
			// back to rb_diandong.
			if (type.contains("燃油")) {
				rgCarType.check(R.id.rb_ranyou);
			} else if (type.contains("电动")) {
				rgCarType.check(R.id.rb_diandong);
			} else if (type.contains("混")) {
				rgCarType.check(R.id.rb_hunhe);
			} else {
				rgCarType.check(R.id.rb_diandong);
			}
			String status = carOwnerInfo.getStatus();
			// For "待认证" every input is locked, submit is hidden and the tips are shown.
			if ("待认证".equals(status)) {
				etCarOwner.setText(StringUtils.nullToEmpty(carOwnerInfo.getCarOwnerName()));
				etCarBrand.setEnabled(false);
				etPlateNumber.setEnabled(false);

				ivPhoto.setClickable(false);
				etCarOwner.setEnabled(false);
				setInputEnabled(false);
				btnSubmit.setVisibility(View.GONE);
				tvTips.setVisibility(View.VISIBLE);
			} else if ("完成认证".equals(status)) {
				etCarOwner.setText(StringUtils.nullToEmpty(carOwnerInfo.getCarOwnerName()));
				etCarBrand.setEnabled(false);
				etPlateNumber.setEnabled(false);
				ivPhoto.setClickable(false);
				etCarOwner.setEnabled(false);
				setInputEnabled(false);
				btnSubmit.setVisibility(View.GONE);
				tvTips.setVisibility(View.GONE);
			} else if ("认证不通过".equals(status)) {
				etCarOwner.setText(StringUtils.nullToEmpty(carOwnerInfo.getCarOwnerName()));
				etCarBrand.setEnabled(true);
				etPlateNumber.setEnabled(true);
				ivPhoto.setClickable(true);
				etCarOwner.setEnabled(true);
				setInputEnabled(true);
				btnSubmit.setVisibility(View.VISIBLE);
				tvTips.setVisibility(View.VISIBLE);
			} else {
				etCarOwner.setText("");
				etCarBrand.setEnabled(true);
				etPlateNumber.setEnabled(true);
				ivPhoto.setClickable(true);
				etCarOwner.setEnabled(true);
				setInputEnabled(true);
				btnSubmit.setVisibility(View.VISIBLE);
				tvTips.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setInputEnabled(boolean enable) {
		// Disabling a RadioGroup does not disable its children, so each button is disabled as
		// well.
		rgCarType.setEnabled(enable);
		rgCarType.setClickable(enable);
		rbRanyou.setEnabled(enable);
		rbDiandong.setEnabled(enable);
		rbHunhe.setEnabled(enable);
	}

	private void uploadImage(String path) {
		showLoading();
		Map<String, String> param = new HashMap<>();
		// Metadata sent with the upload as form parameters.
		param.put("biz", "user");
		param.put("bizKey", "用户证件");
		ImageUploader upload = ImageUploader.getInstance();
		// Attaches the listener before starting, so this upload's callbacks reach this activity.
		upload.setUploadListener(new UploadCallback(this));
		upload.uploadFile(path, "upload", UPLOAD_URL, param);
	}

	/**
	 * Static and holding only a weak reference, so the uploader's listener does not keep a closed
	 * activity reachable; callbacks that arrive after the activity is gone do nothing.
	 */
	private static class UploadCallback implements ImageUploader.UploadListener {

		WeakReference<CheckCarOwnerActivity> activityRef;

		public UploadCallback(CheckCarOwnerActivity acRef) {
			this.activityRef = new WeakReference<>(acRef);
		}

		@Override
		public void onFailure(String message) {
			CheckCarOwnerActivity ac = activityRef.get();
			if (ac != null) {
				ac.dismissLoading();
				ToastUtils.show(ac, R.string.upload_failed);
			}
		}

		@Override
		public void onSuccess(String result) {
			CheckCarOwnerActivity ac = activityRef.get();
			if (ac != null) {
				ac.dismissLoading();
				// The success toast is shown before parsing. getString throws when a key is
				// missing, and the exception is only printed. If only "data" is absent, iconUrl is
				// already updated while ficonUrl keeps its old value.
				ToastUtils.show(ac, R.string.upload_sucessful);
				try {
					JSONObject obj = new JSONObject(result);
					ac.iconUrl = obj.getString("url");
					ac.ficonUrl = obj.getString("data");
					Logger.error("TAGA:" + ac.iconUrl + "," + ac.ficonUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onProgress(int uploadSize) {

		}

		@Override
		public void onFileSize(long fileSize) {

		}

	}

	private void loadCarOwnerInfo() {
		showLoading();
		// The request carries no parameters.
		Map<String, String> map = new HashMap<>();
		MyApplication.getApi().getCarOwnerInfo(this, map, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				// The cast matches CarInfoResult.class, which is passed as the response type
				// below.
				CarInfoResult response = (CarInfoResult) data;
				VehicleInfo carInfo = response.getCarInfo();
				// URLs are taken only from an existing record, so a first visit keeps both empty
				// until an upload succeeds.
				if (carInfo != null) {
					iconUrl = StringUtils.nullToEmpty(carInfo.getIcon());
					ficonUrl = StringUtils.nullToEmpty(carInfo.getFastdfsUrl());
				}
				fillCarOwnerInfo(carInfo);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
			}
		}, CarInfoResult.class);
	}

	private void submitCarOwnerInfo() {
		showLoading();
		String carType;
		// Maps the checked button to its resource string. With no selection, carType is the
		// diandong string, the same fallback fillCarOwnerInfo uses.
		switch (rgCarType.getCheckedRadioButtonId()) {
			case R.id.rb_ranyou: {
				carType = getResources().getString(R.string.ranyou);
			}
			break;
			case R.id.rb_diandong:
				carType = getResources().getString(R.string.diandong);
				break;
			case R.id.rb_hunhe: {
				carType = getResources().getString(R.string.hunhe);
			}
			break;
			default:
				carType = getResources().getString(R.string.diandong);
		}

		Map<String, String> map = new HashMap<>();
		map.put("carNumber", plateNumber);
		map.put("carType", carType);
		map.put("icon", iconUrl);
		map.put("ficon", ficonUrl);
		map.put("carBrand", carBrand);
		map.put("carOwnerName", carOwnerName);

		MyApplication.getApi().submitCarOwnerInfo(this, map, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				BlankResult response = (BlankResult) data;
				// The screen closes only when the message reports success; otherwise only the
				// loading dialog is dismissed.
				if (response.getMsg().isSuccess()) {
					ToastUtils.show(CheckCarOwnerActivity.this, R.string.prompt_for_submit_successfully);
					finish();
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
				showNetworkError(CheckCarOwnerActivity.this);
			}

			// Server messages are shown as a toast, and the form stays open so the user can edit
			// and submit again.
			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				ToastUtils.showText(CheckCarOwnerActivity.this, data.getMsg().getMessage());
			}

		}, BlankResult.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PickPicActivity.REQUEST_CODE_PICK && resultCode == RESULT_OK) {
			Bitmap bmp;
			try {
				// A null data or uri throws here and reaches the catch, which shows the crop
				// failure toast.
				Uri uri = data.getParcelableExtra("key_result_uri");
				String picPath = uri.getEncodedPath();
				// The upload starts before the preview is decoded, so if decoding fails, the crop
				// failure toast appears while the upload continues.
				uploadImage(picPath);
				// The preview is decoded scaled to the photo view's current width.
				bmp = BitmapUtils.decodeScaled(picPath, ivPhoto.getWidth());
				ivPhoto.setImageBitmap(bmp);
			} catch (Exception e) {
				ToastUtils.show(this, R.string.crop_fail);
			}
		}
	}
}
