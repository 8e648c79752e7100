/*
 * Picks a photo from the camera, an assist camera or the gallery, and returns its Uri to the
 * caller under KEY_RESULT_URI with RESULT_OK. onViewReady reads the pick way, crop settings and
 * assist config from the intent, then opens a picker directly or through a chooser dialog. Every
 * picker result goes to ImageCropper.handleResult together with a ResultCallback, which finishes
 * this activity. Across recreation, pickerStarted is saved under KEY_HAD_SAVED and restoreState
 * rebuilds the crop params, callback and assist mode from the bundle, so a started picker is not
 * opened a second time.
 */
package cn.midaria.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import cn.midaria.assistcamera.AssistCameraActivity;
import cn.midaria.assistcamera.AssistMode;
import cn.midaria.util.PermissionUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.imagecropper.CropParams;
import cn.midaria.util.imagecropper.ImageCropCallback;
import cn.midaria.util.imagecropper.ImageCropper;

import java.lang.ref.WeakReference;

/**
 * 调用系统相机或相册 进行调用 暗屏时最大呢内存回收 恢复
 */

public class PickPicActivity extends BaseActivity{

	public static final int REQUEST_CODE_PICK = 100; //请求码

	/** 拍照|相册  0 拍照+相册 1 拍照  2 相册 */
	public static final String KEY_PICK_WAY = "key_pick_way";

	/** 返回值 */
	public static final String KEY_RESULT_URI = "key_result_uri";

	//拍照|相册
	public static final int PICK_WAY_BOTH = 0;

	//拍照
	public static final int PICK_WAY_CAMERA = 1;

	//相册
	public static final int PICK_WAY_ALBUM = 2;

	//key
	private static final String KEY_HAD_SAVED = "key_had_saved";

	/**
	 * Bundle key for the CropParams parcel written in saveState and read in restoreState.
	 */
	private static final String KEY_CROP_PARAM = "key_crop_param";

	/**
	 * Bundle key for the serialized AssistMode, which may be null.
	 */
	private static final String KEY_ASSISTANT = "key_assistant";

	/**
	 * Built from the intent by parseCropParams or restored from the bundle. The same instance is
	 * handed to ResultCallback, whose getCropParams is what the picker methods read.
	 */
	private CropParams cropParams;

	/**
	 * Handed to ImageCropper.handleResult in onActivityResult. Rebuilt on restore so it refers to
	 * the live instance.
	 */
	private ImageCropCallback cropCallback;

	/**
	 * Read from the "key_assist_config" extra. When it is non-null it overrides pickWay and the
	 * assist camera is opened.
	 */
	private AssistMode assistMode;

	/** 拍照|相册  0 拍照+相册 1 拍照  2 相册 */
	private int pickWay = PICK_WAY_BOTH;

	/**
	 * True once state has been saved. A recreated instance skips reading the intent and opening
	 * the picker again only if a camera or gallery had already been started.
	 */
	private boolean hadSaved = false;

	/** True once a camera, assist camera or gallery screen has been started. */
	private boolean pickerStarted = false;

	/** 屏幕宽高 */
	private int screenWidth = 0;

	/** 屏幕宽高 */
	private int screenHeight = 0;

	/**
	 * Returns -1 instead of a layout id; together with the empty View from getContentView, the
	 * chooser dialog is the only UI this activity shows.
	 */
	@Override
	protected int getLayoutId() {
		return -1;
	}

	@Override
	public View getContentView() {
		return new View(this);
	}

	/**
	 * if (savedInstanceState == null) 表示程序没有被系统重新启动过的情况，所有步骤都要执行 <br>
	 * else 程序启动过的话，恢复上次保存过的状态，不执行后续步骤
	 */
	@Override
	protected void onViewReady(Bundle savedInstanceState) {
		super.onViewReady(savedInstanceState);

		// Screen size is read before parseCropParams because it supplies the default compress
		// bounds.
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		screenHeight = outMetrics.heightPixels;

		if (savedInstanceState != null) {
			hadSaved = savedInstanceState.getBoolean(KEY_HAD_SAVED, false);
			// The restored flag is kept in pickerStarted so a later save writes true again, and it
			// survives more than one recreation.
			pickerStarted = hadSaved;
		}

		// Only when no picker was started yet. Otherwise the camera or gallery is already showing. Its
		// result reaches onActivityResult through the callback rebuilt in restoreState, and
		// opening again would start a second picker.
		if(!hadSaved) {
			// A missing extra means PICK_WAY_BOTH.
			pickWay = getIntent().getIntExtra(KEY_PICK_WAY, PICK_WAY_BOTH);

			cropParams= parseCropParams(getIntent());
			cropCallback = new ResultCallback(this, cropParams);

			//辅助拍照模式
			assistMode = (AssistMode) getIntent().getSerializableExtra("key_assist_config");

			// Posted to the decor view so the picker or dialog starts after the current setup has
			// finished and the window exists.
			getWindow().getDecorView().post(new Runnable() {

				@Override
				public void run() {
					// Priority: assist camera first, then the camera alone for PICK_WAY_CAMERA.
					// PICK_WAY_BOTH and PICK_WAY_ALBUM both go to the dialog, which lists only the
					// matching items.
					if(assistMode != null) {
						openAssistCamera();
					} else if (pickWay == PICK_WAY_CAMERA) {
						openCamera();
					} else {
						showPickDialog();
					}
				}

			});
		}

	}

	/**
	 * parse CropParams from intent
	 * @param intent
	 * @return cropParams
	 */
	private CropParams parseCropParams(Intent intent) {
		// Fields whose extras are absent keep CropParams' defaults. With no extras at all, the
		// object is returned untouched.
		CropParams cParams = new CropParams();

		if(intent != null && intent.getExtras()!=null){
			Bundle extras = intent.getExtras();

			cParams.useCrop = extras.getBoolean("crop");

			cParams.compress = extras.getBoolean("compress");

			if(cParams.compress) {//对照片进行缩放压缩
				// Example: with compress set and no size extras on a 1080x1920 screen, the bounds
				// are 1080 by 1920 at quality 90. If the screen size is still 0, they fall back to
				// 640 by 854.
				cParams.maxWidth = extras.getInt("compress_width",
						screenWidth > 0 ? screenWidth : 640);
				cParams.maxHeight = extras.getInt("compress_height",
						screenHeight > 0 ? screenHeight : 854);
				cParams.quality = extras.getInt("compress_quality", 90);
			}

			// aspectX and aspectY become outputX and outputY, and each is 0 when absent.
			cParams.outputX = extras.getInt("aspectX", 0);
			cParams.outputY = extras.getInt("aspectY", 0);

			// Only 1 selects the front camera. Both 0 and a missing extra, read as -1, leave the
			// rear camera.
			cParams.useFrontCamera = extras.getInt("camera_facing", -1) == 1; //0 后置 1前置

		}


		return cParams;
	}

	private void showPickDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		// Back or a touch outside the dialog cancels it, and the activity then finishes with
		// RESULT_CANCELED.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finishWithCancel();
			}
		});

		String[] items;
		// The item index depends on pickWay. Example: for PICK_WAY_ALBUM the single item "相册" sits
		// at index 0, so the branches below must check pickWay as well as which.
		if(pickWay == PICK_WAY_CAMERA) {
			items = new String[]{"拍照"};
		} else if(pickWay == PICK_WAY_ALBUM) {
			items = new String[]{"相册"};
		} else {
			items = new String[]{"拍照", "相册"};
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				// Every picker path calls resetOutputUri on the shared params before building its
				// intent.
				CropParams cropParams = cropCallback.getCropParams();
				cropParams.resetOutputUri();

				// Index 0 is the camera only when the camera is listed, that is for
				// PICK_WAY_CAMERA or PICK_WAY_BOTH.
				if(which == 0 && (pickWay == PICK_WAY_CAMERA || pickWay == PICK_WAY_BOTH)) {
					// The camera needs a usable camera plus storage read and write. Otherwise
					// permissions are requested, a toast is shown, and the activity finishes as
					// cancelled right away.
					if(PermissionUtils.isCameraAvailable() && PermissionUtils.hasStorageReadPermission(PickPicActivity.this) && PermissionUtils.hasStorageWritePermission(PickPicActivity.this)) {
						Intent intentCamera = ImageCropper.buildCameraIntent(cropParams, getBaseContext());
						// Set before starting, so a state save while the camera is in front
						// records that a picker is already open.
						pickerStarted = true;
						// The camera and gallery request codes are ImageCropper's. Both are handed
						// to ImageCropper.handleResult.
						startActivityForResult(intentCamera, ImageCropper.REQUEST_CAMERA);
					}else {
						//权限没有打开，引导用户至隐私管控页面
						requestAllPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
						ToastUtils.showShort(PickPicActivity.this, "缺少相机或储存卡权限\n请到设置里开启");
						finishWithCancel();
					}
				} else if(which == 1 || (which == 0 && pickWay == PICK_WAY_ALBUM)) {
					// The gallery needs storage read and write but not the camera.
					if(PermissionUtils.hasStorageReadPermission(PickPicActivity.this) && PermissionUtils.hasStorageWritePermission(PickPicActivity.this)) {
						Intent intent = ImageCropper.buildGalleryIntent(cropParams);
						pickerStarted = true;
						startActivityForResult(intent, ImageCropper.REQUEST_GALLERY);
					} else {
						requestAllPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						ToastUtils.showShort(PickPicActivity.this, "缺少储存卡权限\n请到设置里开启");
						finishWithCancel();
					}
				}
			}
		});

		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);

	}

	/**
	 * Opens AssistCameraActivity with the output Uri and assist config. The same permission checks
	 * and failure handling as openCamera apply.
	 */
	private void openAssistCamera() {
		if(PermissionUtils.isCameraAvailable() && PermissionUtils.hasStorageReadPermission(this) && PermissionUtils.hasStorageWritePermission(this)) {
			CropParams cropParams = cropCallback.getCropParams();
			cropParams.resetOutputUri();
			Intent it = new Intent(this, AssistCameraActivity.class);
			it.putExtra("key_output", cropParams.outputUri);
			it.putExtra("key_assist_config", assistMode);
			pickerStarted = true;
			// Because REQUEST_CAMERA is used, handleResult treats this result like a system camera
			// result.
			startActivityForResult(it, ImageCropper.REQUEST_CAMERA); //requestCode 与系统保持一致
		} else {
			//权限没有打开，引导用户至隐私管控页面
			requestAllPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
			ToastUtils.showShort(PickPicActivity.this, "缺少相机或储存卡权限\n请到设置里开启");
			finishWithCancel();
		}
	}

	/**
	 * Starts the system camera directly, with no dialog, for PICK_WAY_CAMERA.
	 */
	private void openCamera() {
		if(PermissionUtils.isCameraAvailable() && PermissionUtils.hasStorageReadPermission(this) && PermissionUtils.hasStorageWritePermission(this)) {
			CropParams cropParams = cropCallback.getCropParams();
			cropParams.resetOutputUri();
			Intent intentCamera = ImageCropper.buildCameraIntent(cropParams, this.getBaseContext());
			pickerStarted = true;
			startActivityForResult(intentCamera, ImageCropper.REQUEST_CAMERA);
		} else {
			//权限没有打开，引导用户至隐私管控页面
			requestAllPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
			ToastUtils.showShort(PickPicActivity.this, "缺少相机或储存卡权限\n请到设置里开启");
			finishWithCancel();
		}
	}

	/**
	 * 放弃截图
	 */
	private void finishWithCancel(){
		// Returns no data. Passing 0, 0 to overridePendingTransition after finish turns off the
		// exit animation.
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, 0);
	}

	// ========= 解决系统不稳定状态恢复=======

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the state before hadSaved is set, so hadSaved has no effect on what saveState
		// writes.
		saveState(outState);
		hadSaved = true;

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// Rebuilds the crop params, callback and assist mode from the bundle. hadSaved is then
		// cleared for this live instance.
		restoreState(savedInstanceState);
		hadSaved = false;
	}

	private void saveState(Bundle outState){
		// Under KEY_HAD_SAVED this stores pickerStarted, not hadSaved. A recreated instance
		// therefore reopens the picker only if none had been started.
		outState.putBoolean(KEY_HAD_SAVED, pickerStarted);
		outState.putParcelable(KEY_CROP_PARAM, cropParams);
		outState.putSerializable(KEY_ASSISTANT, assistMode);
	}

	private void restoreState(Bundle savedInstanceState){
		cropParams = savedInstanceState.getParcelable(KEY_CROP_PARAM);
		// A new callback is made so its weak reference points at this instance and not the
		// destroyed one.
		cropCallback = new ResultCallback(this, cropParams);
		assistMode = (AssistMode) savedInstanceState.getSerializable(KEY_ASSISTANT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera, gallery and any intent started through ResultCallback.handleIntent all come back
		// here, and ImageCropper decides from the request code.
		ImageCropper.handleResult(this, cropCallback, requestCode, resultCode, data);
	}


	/**
	 * Keeps the activity through a WeakReference so the static callback does not hold it. It also
	 * carries the CropParams that ImageCropper reads through getCropParams.
	 */
	private static class ResultCallback implements ImageCropCallback {
		WeakReference<PickPicActivity> activityRef;
		CropParams cropParams;

		private ResultCallback(PickPicActivity activity, CropParams params) {
			this.activityRef = new WeakReference<PickPicActivity>(activity);
			this.cropParams = params;
		}

		/**
		 * Intermediate steps need no action here; the final Uri arrives in onPhotoReady.
		 */
		@Override
		public void onCropped(Uri outputUri) {

		}

		@Override
		public void onCompressed(Uri sourceUri) {

		}

		@Override
		public void onPhotoReady(Uri croppedUri) {
			// The caller receives the final Uri under KEY_RESULT_URI.
			Intent data = new Intent();
			data.putExtra(KEY_RESULT_URI, croppedUri);
			activityRef.get().setResult(RESULT_OK, data);
			activityRef.get().finish();
		}

		@Override
		public void onCancel() {
			// Finishes with RESULT_CANCELED, as a dismissed dialog does.
			activityRef.get().finishWithCancel();
		}

		@Override
		public void onFailed(String error) {
			Intent data = new Intent();
			activityRef.get().setResult(RESULT_OK, data);
			activityRef.get().finish();		
		}

		@Override
		public void handleIntent(Intent intent, int requestCode) {
			// Lets ImageCropper start a further step from the activity, so its result also reaches
			// onActivityResult. Nothing is started if the activity has been collected.
			Activity activity = activityRef.get();
			if (activity != null) {
				activity.startActivityForResult(intent, requestCode);
			}	
		}

		@Override
		public CropParams getCropParams() {
			return cropParams;
		}

	};

	@Override
	public void onSettingsReturned() {
		super.onSettingsReturned();
		// On return from the settings screen, all three permissions are requested again.
		requestAllPermissions(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	@Override
	public void onPermissionGranted(String permission) {
		super.onPermissionGranted(permission);
		// Only the camera permission gets a toast; storage grants pass without notice.
		switch (permission) {
			case Manifest.permission.CAMERA:
				ToastUtils.showShort(PickPicActivity.this,"相机权限申请成功");
				break;
		}
	}

	@Override
	public void onPermissionDenied(String permission) {
		super.onPermissionDenied(permission);
		switch (permission) {
			case Manifest.permission.CAMERA:
				ToastUtils.showShort(PickPicActivity.this,"相机权限申请拒绝");
				break;
		}
	}

	@Override
	public void onPermissionRequestCancelled() {
		super.onPermissionRequestCancelled();
		// A cancelled permission request finishes the activity as cancelled.
		ToastUtils.showShort(PickPicActivity.this, "权限获取失败");
		finishWithCancel();
	}

}
