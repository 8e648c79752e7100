/*
 * Shows a full-width share panel that sends the title, text, link and image given by the launching
 * intent to WeChat, WeChat Moments or Sina Weibo through the Umeng share SDK, or opens the SMS
 * composer. onCreate reads the extras and then calls super.onCreate. findViews binds the target
 * views and the share API. initToolbar then shows the targets picked by a digit-coded extra. Each
 * SDK share reports back through shareListener, which closes the panel and toasts the outcome.
 * onActivityResult passes every activity result on to the share API.
 */
package cn.midaria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.midaria.R;
import cn.midaria.util.ToastUtils;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的分享dialog
 */
public class ShareDialogNormalActivity extends BaseActivity implements
		View.OnClickListener {

	private String content;
	private String title;
	/**
	 * May be null or empty, in which case createShareImage shares a bundled default logo instead.
	 */
	private String imageUrl;
	private String sinaUrl;
	private String smsContent;
	private String wxUrl;
	private LinearLayout shareContainer;
	private View cancelView;
	private View shareView;
	private LinearLayout weixinLayout;
	private LinearLayout weixinCircleLayout;
	private LinearLayout sinaWeiboLayout;
	private LinearLayout smsLayout;
	/**
	 * Digit-coded set of visible targets read from the "showItemIndex" extra, 0 when absent;
	 * initToolbar decodes it.
	 */
	private int itemIndex;
	private static int shareType;

	/**
	 * All three outcomes end the same way: the panel is finished first and then a toast reports
	 * success, failure or cancellation.
	 */
	public UMShareListener shareListener = new UMShareListener() {

		@Override
		public void onResult(SHARE_MEDIA platform) {
			ShareDialogNormalActivity.this.finish();
			ToastUtils.show(ShareDialogNormalActivity.this, "分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			ShareDialogNormalActivity.this.finish();
			ToastUtils.show(ShareDialogNormalActivity.this, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			ShareDialogNormalActivity.this.finish();
			ToastUtils.show(ShareDialogNormalActivity.this, "分享取消");

		}
	};

	/**
	 * Assigned in findViews and used by onActivityResult, so results must not arrive before the
	 * views are bound.
	 */
	private UMShareAPI shareApi = null;

	/**
	 * Lists every installed package name and tests exact membership. For example, "com.sina.weibo"
	 * yields true only if that package name is present. A null or empty name skips the lookup and
	 * returns false.
	 */
	public static boolean isAppInstalled(Context context, String uri) {
		boolean installed = false;
		if (!TextUtils.isEmpty(uri)) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> pinfo = pm.getInstalledPackages(0);
			List<String> pName = new ArrayList<String>();
			if (pinfo != null) {
				for (int i = 0; i < pinfo.size(); i++) {
					String pn = pinfo.get(i).packageName;
					pName.add(pn);
				}
			}
			installed = pName.contains(uri);
		}
		return installed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent != null) {
			// Extras are read first because initToolbar, called below, depends on itemIndex.
			content = intent.getStringExtra("content");
			imageUrl = intent.getStringExtra("imgUrl");
			sinaUrl = intent.getStringExtra("urlSina");
			wxUrl = intent.getStringExtra("urlWX");
			title = intent.getStringExtra("title");
			itemIndex = intent.getIntExtra("showItemIndex", 0);
			smsContent = intent.getStringExtra("smsContent");
			try {
				PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY",
						"YOUR_SINA_APP_SECRET");
				PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
						"YOUR_WEIXIN_APP_SECRET");
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onCreate(savedInstanceState);
			// Done after super.onCreate so the window spans the screen width but is only as tall
			// as its content.
			getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			initToolbar();
		}
	}

	/**
	 * Each digit of itemIndex names a target: 1 is WeChat, 2 is Moments and 3 is SMS. For example,
	 * 23 shows Moments and SMS, and 0 shows WeChat and Moments. A code outside the listed ones,
	 * such as 2 or 32, changes nothing. This dereferences the layouts that findViews assigns, so
	 * those must already be set.
	 */
	private void initToolbar() {
		if (itemIndex != 0) {
			if (itemIndex == 1) {
				weixinLayout.setVisibility(View.VISIBLE);
			} else if (itemIndex == 12) {
				weixinLayout.setVisibility(View.VISIBLE);
				weixinCircleLayout.setVisibility(View.VISIBLE);
			} else if (itemIndex == 123) {
				weixinLayout.setVisibility(View.VISIBLE);
				weixinCircleLayout.setVisibility(View.VISIBLE);
				smsLayout.setVisibility(View.VISIBLE);
			} else if (itemIndex == 23) {
				weixinCircleLayout.setVisibility(View.VISIBLE);
				smsLayout.setVisibility(View.VISIBLE);
			} else if (itemIndex == 3) {
				smsLayout.setVisibility(View.VISIBLE);
			} else if (itemIndex == 13) {
				weixinLayout.setVisibility(View.VISIBLE);
				smsLayout.setVisibility(View.VISIBLE);
			}
		} else {
			weixinLayout.setVisibility(View.VISIBLE);
			weixinCircleLayout.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_share_dialog_normal;
	}

	@Override
	protected void initViews() {
		super.initViews();
		findViews();
	}

	/**
	 * 查找布局文件中的各个控件
	 */
	private void findViews() {
		// Share API is obtained here alongside the views so onActivityResult can forward results
		// to it.
		shareApi = UMShareAPI.get(this);
		weixinLayout = (LinearLayout) findViewById(R.id.asd_weixin);
		weixinCircleLayout = (LinearLayout) findViewById(R.id.asd_weixin_circle);
		sinaWeiboLayout = (LinearLayout) findViewById(R.id.asd_sina_weibo);
		smsLayout = (LinearLayout) findViewById(R.id.sms_share);
		smsLayout.setOnClickListener(this);
		cancelView = (View) findViewById(R.id.ivCancle);
		cancelView.setOnClickListener(this);
		shareView = (View) findViewById(R.id.flShare);
		weixinLayout.setOnClickListener(this);
		shareContainer = (LinearLayout) findViewById(R.id.asd_linearLayout1);
		weixinCircleLayout.setOnClickListener(this);
		sinaWeiboLayout.setOnClickListener(this);
		// The target container is shown while the flShare view is hidden but still takes up its
		// space.
		shareContainer.setVisibility(View.VISIBLE);
		shareView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ivCancle:
			finish();
			break;
		case R.id.asd_weixin:
			shareType = 1;
			shareToWeixin();
			break;

		case R.id.asd_weixin_circle:
			shareType = 2;
			shareToWeixinCircle();
			break;

		case R.id.asd_sina_weibo:
			shareType = 3;
			// Weibo is shared only when its package is installed; otherwise a toast tells the user
			// it is missing.
			boolean weibInstall = isAppInstalled(this, "com.sina.weibo");
			if (weibInstall) {
				shareToSina();
			} else {
				ToastUtils.show(this, "您还没有安装新浪微博!");
			}

			break;
		case R.id.sms_share:
			sendSms();
			break;
		default:
			break;
		}

	}

	private UMImage createShareImage() {
		UMImage imageToShare;
		// Treats null and "" alike and falls back to decoding the bundled logo drawable.
		if (imageUrl == null || "".equals(imageUrl)) {
			imageToShare = new UMImage(this, BitmapFactory.decodeResource(this.getResources(), R.drawable.img_weixin_logo_default));
			return imageToShare;
		} else {
			imageToShare = new UMImage(this, imageUrl);
			return imageToShare;
		}
	}

	// 分享到微信
	private void shareToWeixin() {
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(shareListener).withTitle(title).withText(content)
				.withTargetUrl(wxUrl).withMedia(createShareImage()).share();
	}

	// 分享到微信朋友圈
	private void shareToWeixinCircle() {
		new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(shareListener).withTitle(title).withText(content)
				.withTargetUrl(wxUrl).withMedia(createShareImage()).share();
	}

	// 短信分享
	private void sendSms() {
		// The SMS body comes from the smsContent extra, not from content or imageUrl.
		String smsText = content + "地址:" + imageUrl;
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", smsContent);
		intent.setType("vnd.android-dir/mms-sms");
		// Request code 1002 also reaches onActivityResult and is passed to the share API along
		// with SDK results.
		startActivityForResult(intent, 1002);
	}

	// 新浪微博
	private void shareToSina() {
		// Uses sinaUrl as the target link, while both WeChat targets use wxUrl.
		new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(shareListener).withTitle(title).withText(content)
				.withTargetUrl(sinaUrl).withMedia(createShareImage()).share();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The share SDK needs the result from the platform app to fire shareListener, so this
		// forwarding must stay.
		shareApi.onActivityResult(requestCode, resultCode, data);
	}

}
