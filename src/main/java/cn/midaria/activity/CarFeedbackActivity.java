/*
 * Shows and edits the car-condition feedback for one order, identified by the plate number, order
 * id and car id passed in the launching Intent. On creation it loads any existing feedback from
 * the server and fills the verdict radio group, three rating bars, comment box and picture grid.
 * Photos are picked through another activity, uploaded one at a time, and the returned original
 * and thumbnail URLs are added to the grid adapter. Submitting reads every control, turns the
 * adapter's URL pairs into two parallel JSON arrays, validates them, and posts the result before
 * closing with RESULT_OK.
 */
package cn.midaria.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.PickPicAdapter;
import cn.midaria.adapter.PickPicAdapter.Pic;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OrderEvaluation2;
import cn.midaria.model.response.FeedbackResult;
import cn.midaria.callback.ApiCallback;
import cn.midaria.util.BitmapUtils;
import cn.midaria.util.DensityUtil;
import cn.midaria.util.EmojiUtils;
import cn.midaria.util.ImageLoader2;
import cn.midaria.util.ImageUploader;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.ListUtil;
import cn.midaria.util.OrderCache;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.util.imagecropper.ImageCropper;
import cn.midaria.widget.MyGridView;
import cn.midaria.widget.photoview.HackyViewPager;
import cn.midaria.widget.photoview.PhotoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车况反馈页面
 * 
 */
public class CarFeedbackActivity extends BaseActivity {
	
	/**
	 * Intent extra keys; callers must put the plate number, order id and car id under these names.
	 */
	public static final String PLATE_NUM_KEY = "key_plate_num";
	public static final String ORDER_ID_KEY = "key_order_id";
	public static final String CAR_ID_KEY = "key_car_id";
	private static final String SHOW_IN_GALLERY_ACTION = "action_show_in_galley";
	/**
	 * Limit used only for the remaining-characters hint, not enforced on the input itself.
	 */
	private static final int MAX_TEXT_LENGTH = 200;

	private String orderId;
	private String carId;

	private RadioGroup evaluationGroup;

	private RatingBar appearanceBar;
	private RatingBar healthBar;
	private RatingBar performanceBar;

	private EditText userFeelEdit;
	private TextView leftCountView;
	private MyGridView picGrid;
	private Button submitButton;
	private PickPicAdapter picAdapter;

	private String plateNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The extras are read before super.onCreate so that these fields already hold their values
		// during the base class setup.
		plateNum = getIntent().getStringExtra(PLATE_NUM_KEY);
		orderId = getIntent().getStringExtra(ORDER_ID_KEY);
		carId = getIntent().getStringExtra(CAR_ID_KEY);

		super.onCreate(savedInstanceState);

		loadFeedback();
		// Converts the 75 dp field default into pixels once; uploadImage and addUploadedPic then
		// use this pixel size for the server-side zoom and the local thumbnail decode.
		thumbSize = DensityUtil.dpToPx(this, thumbSize);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissLoading();
		ImageCropper.release();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_car_feedback;
	}

	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected void initViews() {
		super.initViews();
		evaluationGroup = (RadioGroup) findViewById(R.id.rg_final_evaluation);
		appearanceBar = (RatingBar) findViewById(R.id.rb_evaluation_car_appearance);
		healthBar = (RatingBar) findViewById(R.id.rb_evaluation_health_in_car);
		performanceBar = (RatingBar) findViewById(R.id.rb_evaluation_car_performance);

		userFeelEdit = (EditText) findViewById(R.id.etv_user_feel);
		leftCountView = (TextView) findViewById(R.id.tv_left_text_count);
		picGrid = (MyGridView) findViewById(R.id.gv_pics_about_car);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	@Override
	protected void initData() {
		// The toolbar title shows the plate number taken from the Intent, which may be null if the
		// caller omitted it.
		toolbar.setTitle(plateNum);
		userFeelEdit.addTextChangedListener(textWatcher);
		leftCountView.setText(getString(R.string.prompt_left_text_count,
				MAX_TEXT_LENGTH));

		picAdapter = new PickPicAdapter(this);
		picGrid.setAdapter(picAdapter);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Pic pic = (Pic) picAdapter.getItem(position);
				// A TYPE_ADD cell opens the picture picker, and a TYPE_PICTURE cell opens a
				// full-screen preview that starts at the tapped position.
				if (pic.type == PickPicAdapter.TYPE_ADD) {
					IntentHelper.pickPicture(CarFeedbackActivity.this, false,
							true);

				} else if (pic.type == PickPicAdapter.TYPE_PICTURE) {

					List<String> imgUris = picAdapter.getUris();
					showPhotoPreview(picGrid, position, imgUris);

				}
			}
		});

		appearanceBar.setOnRatingBarChangeListener(ratingListener);
		performanceBar.setOnRatingBarChangeListener(ratingListener);
		healthBar.setOnRatingBarChangeListener(ratingListener);

		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The verdict code defaults to "0" (good) when no radio button is checked, because
				// the switch has no matching case for -1.
				String judgement = "0";
				switch (evaluationGroup.getCheckedRadioButtonId()) {
				case R.id.rb_evaluation_good:
					judgement = "0";
					break;
				case R.id.rb_evaluation_normal:
					judgement = "1";
					break;
				case R.id.rb_evaluation_bad:
					judgement = "2";
					break;
				}

				// Casting truncates the float rating, so 3.5 stars is sent as 3.
				int appearance = (int) appearanceBar.getRating();
				int healthInCar = (int) healthBar.getRating();
				int performance = (int) performanceBar.getRating();
				String userFeel = userFeelEdit.getText().toString();

				// Despite its name, initToolbar returns the original and thumbnail image arrays
				// built from the grid's uploaded URL pairs.
				Pair<JSONArray, JSONArray> pair = initToolbar();
				if (validateFeedback(judgement, appearance, healthInCar,
						performance, userFeel, pair.first.toString(),
						pair.second.toString())) {
					submitFeedback(judgement, appearance + "", healthInCar + "",
							performance + "", userFeel, pair.first.toString(),
							pair.second.toString());
				}
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick from PickPicActivity is handled; other results, including cancel,
		// are ignored.
		if (requestCode == PickPicActivity.REQUEST_CODE_PICK
				&& resultCode == RESULT_OK) {
			// Any failure here, such as a null Intent or a missing "key_result_uri" extra, is
			// caught and reported as a crop failure.
			try {
				Uri uri = data
						.getParcelableExtra("key_result_uri");
				String picPath = uri.getEncodedPath();
				uploadImage(picPath);
			} catch (Exception e) {
				ToastUtils.showToast(this, R.string.crop_fail);
			}
		}
	}

	/**
	 * Builds two arrays of equal length in grid order, each entry shaped as {"fileUrl": url}, the
	 * first from pair.first (original) and the second from pair.second (thumbnail).
	 */
	private Pair<JSONArray, JSONArray> initToolbar() {
		List<Pair<String, String>> uploadedUrls = picAdapter.getUriPairs();
		JSONArray orgImgArray = new JSONArray();
		JSONArray thumbImgArray = new JSONArray();
		for (Pair<String, String> pair : uploadedUrls) {
			JSONObject jOrg = new JSONObject();
			JSONObject jThumb = new JSONObject();
			try {
				jOrg.put("fileUrl", pair.first);
				orgImgArray.put(jOrg);
				jThumb.put("fileUrl", pair.second);
				thumbImgArray.put(jThumb);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return new Pair<JSONArray, JSONArray>(orgImgArray, thumbImgArray);
	}

	/**
	 * Empty or null paths are skipped without showing the loading dialog; otherwise the result is
	 * delivered to UploadCallback.
	 */
	private void uploadImage(String imgPath) {
		if (!StringUtils.isEmpty(imgPath)) {
			showLoading();
			HashMap<String, String> param = new HashMap<String, String>();
			param.put("filename", "1111");
			param.put("upload", imgPath);
			param.put("biz", "order");
			param.put("bizKey", "车况反馈");
			// Requests a square server thumbnail of the pixel size, for example "150x150" when
			// thumbSize converted to 150 px.
			param.put("zoom", thumbSize + "x" + thumbSize);

			ImageUploader upload = ImageUploader.getInstance();
			upload.setUploadListener(new UploadCallback(this));
			upload.upload(imgPath, "upload", uploadUrl, param);
			// Remembered here so addUploadedPic can decode a local thumbnail from the same file
			// once the upload callback arrives.
			picPath = imgPath;
		}
	}

	/**
	 * Fetches the saved feedback for orderId; when one exists its id is kept so the next submit
	 * includes it, and the form is prefilled.
	 */
	private void loadFeedback() {
		showLoading();
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", orderId);
		MyApplication.getComponents().queryFeedback(this, params,
				new ApiCallback() {

					@Override
					public void onSuccess(BaseResponse data) {
						dismissLoading();
						FeedbackResult response = (FeedbackResult) data;
						OrderEvaluation2 feedback = response.getFeedback();
						if (feedback != null) {
							feedbackId = feedback.getId();
							fillFeedback(feedback);
						}

					}

					@Override
					public void onFailure(String errorEvent, String message) {
						dismissLoading();
						showNetworkError(CarFeedbackActivity.this);
					}

					@Override
					public void showResponseMessage(BaseResponse data) {
						dismissLoading();
						ToastUtils.showToast(CarFeedbackActivity.this, data
								.getMsg().getMessage());

					}
				});
	}

	/**
	 * Maps the stored verdict codes "0", "1" and "2" back to the good, normal and bad radio
	 * buttons; any other value leaves the group unchanged.
	 */
	private void fillFeedback(OrderEvaluation2 feedback) {

		String jud = StringUtils.nullToEmpty(feedback.getJudgement());
		if ("0".equals(jud)) {
			evaluationGroup.check(R.id.rb_evaluation_good);
		} else if ("1".equals(jud)) {
			evaluationGroup.check(R.id.rb_evaluation_normal);
		} else if ("2".equals(jud)) {
			evaluationGroup.check(R.id.rb_evaluation_bad);
		}

		float appearance = feedback.getAppearance();
		float healthInCar = feedback.getHealth();
		float performance = feedback.getPerformance();

		// These calls run with fromUser false, so ratingListener does not raise a stored 0 to 1.
		appearanceBar.setRating((int) appearance);
		healthBar.setRating((int) healthInCar);
		performanceBar.setRating((int) performance);

		userFeelEdit.setText(StringUtils.nullToEmpty(feedback.getUserComment()));

		fillImages(feedback);

	}

	/**
	 * Images are restored only when both URL arrays are present, non-empty and the same length,
	 * because the two arrays are paired by index.
	 */
	private void fillImages(OrderEvaluation2 feedback) {
		String[] imgList = feedback.getImageList();
		String[] fastImgList = feedback.getFastImageList();
		if (imgList == null || fastImgList == null || imgList.length == 0
				|| fastImgList.length == 0 || imgList.length != fastImgList.length) {
			return;
		}

		List<Pair<String, String>> picPairs = new ArrayList<Pair<String, String>>();
		for (int i = 0; i < imgList.length; i++) {
			// Restored pictures use the thumbnail URL as the display URI and carry no bitmap,
			// unlike freshly uploaded ones.
			Pic pic = new Pic(PickPicAdapter.TYPE_PICTURE, fastImgList[i], null,
					imgList[i], fastImgList[i]);
			picAdapter.addPic(pic);
		}
	}

	// 验证车况反馈信息
	private boolean validateFeedback(String judgement, int appearance,
			int healthInCar, int performance, String userComment,
			String imgListJson, String fastImgListJson) {
		// The emoji check runs first, so a comment with emoji is rejected whatever the photos and
		// ratings are.
		if (EmojiUtils.containsEmoji(userComment)) {
			ToastUtils.showToast(this, "暂不支持表情，请删除后重试");
			return false;
		}

		try {
			JSONArray jArrayImgs = new JSONArray(imgListJson);
			JSONArray jArrayFastImgs = new JSONArray(fastImgListJson);

			// Photos are required unless all three ratings are above 3; for example ratings 4, 5,
			// 4 pass without photos, but 4, 4, 3 without photos show the upload prompt.
			if ((jArrayImgs.length() == 0 || jArrayFastImgs.length() == 0)
					&& !(appearance > 3 && healthInCar > 3 && performance > 3)) {
				ToastUtils.showToast(this, "请上传照片");
				return false;
			}
		} catch (Exception e) {
			// A JSON parse failure rejects the submission without any message.
			return false;
		}

		return true;
	}

	/**
	 * 提交用车反馈
	 */
	private void submitFeedback(String judgement, String appearance,
			String healthInCar, String performance, String userComment,
			String imgListJson, String fastImgListJson) {
		showLoading();
		HashMap<String, String> param = new HashMap<String, String>();
		// The id is added only when loadFeedback found an existing record; otherwise feedbackId
		// stays empty.
		if (!StringUtils.isEmpty(feedbackId)) {
			param.put("id", feedbackId);
		}
		param.put("orderId", orderId);

		param.put("judgement", judgement);
		param.put("appearance", appearance);
		param.put("health", healthInCar);
		param.put("performance", performance);
		param.put("userComment",
				StringUtils.isEmpty(userComment) ? "" : userComment);
		param.put("imageList", imgListJson);
		param.put("fastImageList", fastImgListJson);

		MyApplication.getComponents().saveFeedback(this, param,
				new ApiCallback() {

					@Override
					public void onSuccess(BaseResponse data) {
						dismissLoading();
						ToastUtils.showToastLong(CarFeedbackActivity.this,
								R.string.submit_feedback_success);
						// On success the order is marked evaluated in the local cache before the
						// result is set and the screen is closed, so the caller can see the new
						// state.
						OrderCache.markEvaluated(CarFeedbackActivity.this,
								orderId, "true");
						CarFeedbackActivity.this.setResult(RESULT_OK);
						CarFeedbackActivity.this.finish();

					}

					@Override
					public void onFailure(String errorEvent, String message) {
						dismissLoading();
						showNetworkError(CarFeedbackActivity.this);
					}

					@Override
					public void showResponseMessage(BaseResponse data) {
						dismissLoading();
						ToastUtils.showToastLong(CarFeedbackActivity.this,
								R.string.submit_feedback_fail);

					}
				}, BaseResponse.class);
	}

	/**
	 * 往九宫格最后一个添加成功上传的图片
	 * 
	 * @param pair
	 *            第一个为原图地址，第二个为缩略图地址
	 */
	private void addUploadedPic(Pair<String, String> pair) {
		// Uses the path stored by the most recent uploadImage call, and the thumbnail bitmap and
		// file URI come from that local file, while the pair holds the remote URLs.
		Bitmap bmp = BitmapUtils.decodeThumbnail(picPath, thumbSize);
		Uri uri = Uri.fromFile(new File(StringUtils.nullToEmpty(picPath)));
		Pic pic = new Pic(PickPicAdapter.TYPE_PICTURE, uri.toString(), bmp, pair.first,
				pair.second);
		if (picAdapter != null) {
			picAdapter.addPic(pic);
		}
	}

	/**
	 * 显示图片预览界面
	 * 
	 * @param v
	 *            窗口显示锚点控件
	 * @param position
	 *            当前显示的是哪一张
	 * @param imgUris
	 *            所有要显示的图片
	 */
	private void showPhotoPreview(View v, int position, List<String> imgUris) {
		// Opens a full-screen focusable popup with a swipeable pager of all grid images, starting
		// at the tapped position, and dims the activity window while it is open.
		View contentView = LayoutInflater.from(v.getContext()).inflate(
				R.layout.photoview_popwindos, null);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		final WindowManager.LayoutParams lp = ((Activity) v.getContext())
				.getWindow().getAttributes();
		// The dimming is undone only in the back-key handler below, which restores alpha to 1
		// before dismissing.
		lp.alpha = 0.7f;
		((Activity) v.getContext()).getWindow().setAttributes(lp);

		HackyViewPager mViewPager = (HackyViewPager) contentView
				.findViewById(R.id.view_pager);

		mViewPager.setAdapter(new PhotoPagerAdapter(v.getContext(), imgUris));
		mViewPager.setCurrentItem(position);

		contentView.setFocusable(true);
		popupWindow.setTouchable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					lp.alpha = 1f;
					((Activity) v.getContext()).getWindow().setAttributes(lp);
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}

	/**
	 * Holds the activity weakly so an upload in progress does not keep a finished activity alive;
	 * results that arrive after it is collected are dropped.
	 */
	private static class UploadCallback implements ImageUploader.UploadListener {
		WeakReference<CarFeedbackActivity> activityRef;

		public UploadCallback(CarFeedbackActivity ac) {
			activityRef = new WeakReference<CarFeedbackActivity>(ac);
		}

		@Override
		public void onUploadFailed(String message) {
			CarFeedbackActivity ac = activityRef.get();
			if (ac != null) {
				ac.dismissLoading();
				ToastUtils.showToast(ac, R.string.upload_failed);
			}
		}

		@Override
		public void onUploadSuccess(String result) {
			CarFeedbackActivity ac = activityRef.get();
			if (ac != null) {
				// The success toast is shown before the response is parsed, and dismissLoading
				// sits inside the try so the dialog closes even if parsing then fails.
				ToastUtils.showToast(ac, R.string.upload_sucessful);
				try {
					ac.dismissLoading();
					JSONObject obj = new JSONObject(result);
					// The response's "url" field is the original image and "data" is the
					// thumbnail, and they become the first and second values of the pair.
					String imgOrgUrl = obj.getString("url");
					String imgThumbUrl = obj.getString("data");
					Pair<String, String> pair = new Pair<String, String>(
							imgOrgUrl, imgThumbUrl);
					ac.addUploadedPic(pair);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onUploadProgress(int uploadSize) {

		}

		@Override
		public void onUploadTotal(long fileSize) {
		}
	}

	/**
	 * Each page is a PhotoView created on demand and removed again in destroyItem, with
	 * placeholder images shown while loading, for empty URIs and on failure.
	 */
	private static class PhotoPagerAdapter extends PagerAdapter {

		private List<String> uris = new ArrayList<String>();

		private DisplayImageOptions imageOptions;
		private Context context;

		public PhotoPagerAdapter(Context ctx, List<String> uris) {
			this.context = ctx;
			this.uris = ListUtil.copyList(uris);
			imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true)
					.showImageForEmptyUri(R.drawable.default_placeholder_img)
					.showImageOnFail(R.drawable.default_placeholder_img)
					.showImageOnLoading(R.drawable.default_placeholder_img)
					.build();
		}

		@Override
		public int getCount() {
			return uris.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			return createPageView(container, position);
		}

		public View createPageView(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			ImageLoader2.displayImage(uris.get(position), photoView,
					imageOptions);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * instantiateItem returns the page view itself, so a page matches its key by identity.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Shows how many characters remain below the limit, for example 165 after typing 35
			// characters.
			leftCountView.setText(getString(R.string.prompt_left_text_count,
					(MAX_TEXT_LENGTH - s.toString().length())));
		}
	};

	RatingBar.OnRatingBarChangeListener ratingListener = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			// Only user gestures are clamped, so the user cannot choose fewer than one star, for
			// example a drag to 0 becomes 1.
			if (fromUser && (rating < 1f)) {
				ratingBar.setRating(1f);
			}
		}
	};

	private String uploadUrl = "https://api.rental.example/web-api/system/uploadFastdfs/imageUpload.htm";

	private String picPath = "";
	private int thumbSize = 75;
	/**
	 * An empty value means no existing feedback was loaded, so submitFeedback sends no id.
	 */
	private String feedbackId = "";
}
