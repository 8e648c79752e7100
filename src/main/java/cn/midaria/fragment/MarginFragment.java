/*
 * Lets the user choose a deposit option and pay for it, or turn an existing preauthorization into
 * a deposit. Options load into a list whose footer holds a web description and an agreement
 * checkbox. Selecting an option, whether by tap or by the automatic first selection after loading,
 * copies its price, id and type into fields. The pay button reads those fields to pick a path: a
 * refusal for user type "2", a confirm dialog and transfer when opened from the preauth screen, a
 * card preauthorization for type 2 options, or the deposit payment screen. A credit-authorization
 * query runs alongside the list load and sets the flags checkPayable relies on.
 */
package cn.midaria.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.activity.MidariaPayMarginAndReserveActivity;
import cn.midaria.activity.UnionPayWebActivity;
import cn.midaria.activity.WalletActivity;
import cn.midaria.activity.WebActivity;
import cn.midaria.adapter.MarginSetAdapter2;
import cn.midaria.callback.ApiCallback;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.DataResponse;
import cn.midaria.model.ProductInfo;
import cn.midaria.model.response.CheckResult;
import cn.midaria.model.response.MarginItemListResult;
import cn.midaria.util.AppUtils;
import cn.midaria.util.EventTracker;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarginFragment extends BaseFragment {


	/**
	 * Argument key read in onViewCreated; the value "2" makes the pay button refuse with a toast.
	 */
	public static final String USER_TYPE_KEY = "fragment_user_type";

	private static final String FROM_PREAUTH_KEY = "is_from_preauth_activity";

	private ListView marginList;

	private Button payButton;

	private WebView descWebView;

	private MarginSetAdapter2 marginAdapter;

	/**
	 * Id of the selected option, sent with the preauth and transfer requests; it is null until an
	 * option is selected.
	 */
	private String storageId;

	private TextView agreeTextView;

	private CheckBox agreeCheckBox;

	private LinearLayout agreeLayout;

	/**
	 * Price of the selected option. It is set on selection, read again in checkPayable, and sent
	 * as text, so a price of 99 becomes "99.0".
	 */
	private double amount = 0;
	// 押金的分类
	private int marginType = 0;

	/**
	 * Has meaning only once configLoaded is true; only loadAuthConfig's success path sets it.
	 */
	private boolean creditAllowed = false;

	/**
	 * Set by every loadAuthConfig callback; while false, checkPayable rejects options that need
	 * the credit check.
	 */
	private boolean configLoaded = false;

	// 选中的是否是预授权类型
	private boolean isPreauthType = false;

	// 是否是从预授权页面跳转而来的
	private boolean fromPreauth = false;

	// 用户类别
	private String userType = "";


	public static MarginFragment newInstanceByUserType(String userType) {
		MarginFragment fragment = new MarginFragment();
		Bundle args = new Bundle();
		args.putString(USER_TYPE_KEY, userType);
		fragment.setArguments(args);
		return fragment;
	}

	public static MarginFragment newInstanceFromPreauth(boolean mfromflag) {
		MarginFragment fragment = new MarginFragment();
		Bundle args = new Bundle();
		args.putBoolean(FROM_PREAUTH_KEY, mfromflag);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_margin;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// getArguments() must be non-null, which both factory methods ensure; a missing key keeps
		// the field's default.
		if (getArguments().containsKey(FROM_PREAUTH_KEY)) {
			fromPreauth = getArguments().getBoolean(FROM_PREAUTH_KEY, false);
		}

		if (getArguments().containsKey(USER_TYPE_KEY)) {
			userType = getArguments().getString(USER_TYPE_KEY);
		}

		marginAdapter = new MarginSetAdapter2(getActivity());
		marginList = (ListView) view.findViewById(R.id.listView);
		marginList.setAdapter(marginAdapter);
		marginList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has no header, so position maps straight to an adapter item. Type 2
				// marks a preauth option, and only that type shows the agreement row.
				marginAdapter.setSelectedPosition(position);

				ProductInfo margin = (ProductInfo) marginAdapter.getItem(position);
				if (margin != null) {
					if (margin.getType() == 2) {
						isPreauthType = true;
						agreeLayout.setVisibility(View.VISIBLE);
					} else {
						isPreauthType = false;
						agreeLayout.setVisibility(View.GONE);
					}
					amount = margin.getPrice();
					storageId = margin.getId();
					marginType = margin.getType();
				}
			}
		});

		// Must run before loadMarginList and before onResume, because the selection code uses
		// agreeLayout and the lifecycle methods use descWebView.
		setupFooter();

		payButton = (Button) view.findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);

		// Both requests start together. Until the credit check answers, options that need it
		// cannot be paid and no message is shown.
		loadAuthConfig();

		loadMarginList();
	}

	@TargetApi(11)
	@Override
	public void onResume() {
		super.onResume();
		// resumeTimers and pauseTimers act on every WebView in the process, so they are kept
		// paired with this fragment's resume and pause.
		descWebView.onResume();
		descWebView.resumeTimers();
	}

	@TargetApi(11)
	@Override
	public void onPause() {
		super.onPause();
		descWebView.onPause();
		descWebView.pauseTimers();
	}

	private void setupFooter() {
		View v = View.inflate(getContext(), R.layout.view_margin_set_footer, null);

		descWebView = (WebView) v.findViewById(R.id.webv_desc);
		agreeLayout = (LinearLayout) v.findViewById(R.id.ll_agree_agreement);
		agreeCheckBox = (CheckBox) v.findViewById(R.id.cb_agree_bt);
		agreeCheckBox.setChecked(true);
		agreeTextView = (TextView) v.findViewById(R.id.tv_agree);

		// The footer sits after the last option, so the description and agreement row scroll with
		// the list.
		marginList.addFooterView(v);
		loadAgreementPage();

		agreeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), WebActivity.class);
				it.putExtra("url", "http://www.rental.example/deal/PreAuth_agreement.htm");
				startActivity(it);
			}
		});

		agreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (agreeCheckBox.isChecked()) {
					agreeCheckBox.setChecked(false);
				} else {
					agreeCheckBox.setChecked(true);
				}
			}
		});
	}

	private void loadAgreementPage() {
		// A zero colour makes the background transparent. The page is shown only after
		// AgreementWebViewClient sees it finish without an error.
		descWebView.setBackgroundColor(0);
		descWebView.setWebViewClient(new AgreementWebViewClient());
		descWebView.setWebChromeClient(new WebChromeClient());

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { // Hides the zooming buttons for Honeycomb (3.0) and later.
			descWebView.getSettings().setDisplayZoomControls(false);
		}
		// The mixed-content setting exists only from API 21; older versions keep their default.
		if (Build.VERSION.SDK_INT >= 21) {
			descWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		descWebView.loadUrl(ApiUrls.topupUrl);
	}

	private void loadMarginList() {
		HashMap<String, String> parms = new HashMap<>();
		// selectType chooses the option set the server returns: 1 when opened from the preauth
		// screen, 0 otherwise.
		if (fromPreauth) {
			parms.put("selectType", "1");
		} else {
			parms.put("selectType", "0");
		}
		MyApplication.getComponents().getMarginItems(getContext(), parms, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				MarginItemListResult response = (MarginItemListResult) data;
				if (response.getMsg().isSuccess()) {
					List<ProductInfo> list = response.getMarginList();
					// A null or empty list leaves the existing items in place. The first item is
					// then selected the same way a tap would, so the pay fields are set without
					// user input.
					if (list != null && list.size() != 0) {
						marginAdapter.resetItems(list);
					}
					if (marginAdapter.getCount() > 0) {
						marginAdapter.setSelectedPosition(0);
						ProductInfo margin = (ProductInfo) marginAdapter.getItem(0);
						if (margin != null) {
							if (margin.getType() == 2) {
								isPreauthType = true;
								agreeLayout.setVisibility(View.VISIBLE);
							} else {
								isPreauthType = false;
								agreeLayout.setVisibility(View.GONE);
							}
							amount = margin.getPrice();
							storageId = margin.getId();
							marginType = margin.getType();
						}
					}
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {

			}

			@Override
			public void showResponseMessage(BaseResponse data) {

			}
		}, MarginItemListResult.class);
	}

	private void startDepositPage(String type) {
		// Outside production the amount is replaced: 0.02 when no type is passed, 0.01 otherwise.
		if (!ApiUrls.isProduction) {
			amount = type == null ? 0.02 : 0.01;
		}
		Intent mIntent = new Intent(getActivity(), MidariaPayMarginAndReserveActivity.class);
		mIntent.putExtra("midaria_pay_price", StringUtils.formatAmount(amount));
		mIntent.putExtra("midaria_title_value", "缴纳押金");
		// A storage id extra is added only when a type is given, which onClickEvent does only for
		// type 3.
		if (!TextUtils.isEmpty(type)) {
			mIntent.putExtra("midaria_pay_storage_id", type);
		}
		mIntent.putExtra("is_from_activity", 10001);
		startActivity(mIntent);
	}

	private boolean checkPayable() {
		// Returns true only for a selected option with a positive price that needs no credit check
		// or has passed it. For example, an option that needs the check, tapped before the query
		// returns, yields false with no toast.
		boolean z = false;
		ProductInfo margin = marginAdapter.getSelectedItem();
		if (margin != null) {
			amount = margin.getPrice();
			if (amount <= 0) {
				ToastUtils.showToast(getActivity(),
						R.string.warning_non_supported_fee);
			} else if (margin.isCheck()) {
				if (configLoaded) {
					if (creditAllowed) {
						z = true;
					} else {
						ToastUtils.showToast(getActivity(), margin.getDescription());
					}
				}
			} else {
				z = true;
			}
		}
		return z;
	}

	/**
	 * 查询授权结果，返回后标记配置已加载
	 */
	private void loadAuthConfig() {
		MyApplication.getComponents().checkCreditAuth(getActivity(), new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				// On success creditAllowed takes the server's answer; on the other callbacks it
				// keeps its earlier value.
				configLoaded = true;
				CheckResult response = (CheckResult) data;
				creditAllowed = response.isCheck();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				super.onFailure(errorEvent, message);
				configLoaded = true;
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				super.showResponseMessage(data);
				configLoaded = true;
			}
		});
	}

	@Override
	protected void onClickEvent(View view) {
		super.onClickEvent(view);
		switch (view.getId()) {
			case R.id.btn_pay: {
				// Branch order matters: user type "2" is refused first, then the preauth-origin
				// flow, and only then does the selected option's type decide.
				if (userType.equals("2")) {
					ToastUtils.showToast(getActivity(), "免押金用户无需缴纳押金");
				} else {
					if (fromPreauth) {
						final CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(getActivity());
						builderCall.setMessage("确定将预授权转为押金");
						builderCall.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								transferPreauthToDeposit();
								dialog.dismiss();
							}
						});
						builderCall.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						Dialog mDialogCall = builderCall.create();
						mDialogCall.setCancelable(false);
						mDialogCall.show();
					} else {
						// Preauth options skip checkPayable and need only the agreement box
						// ticked.
						if (isPreauthType) {
							if (!agreeCheckBox.isChecked()) {
								ToastUtils.showToast(getActivity(), "请先同意信用卡授权三方协议");
							} else {
								payByUnionPay();
							}
						} else {
							if (checkPayable()) {
								EventTracker.onEvent(getActivity(), "evt_deposite_pay");
								// The event is logged before the rapid-click filter, so a quick
								// second tap is still logged but does not open the page twice.
								if (!AppUtils.isRapidClick()) {
									if (marginType == 3) {
										startDepositPage(String.valueOf(marginType));
									} else {
										startDepositPage(null);
									}
								}
							}
						}
					}
				}
			}
			break;
		}
	}


	private void payByUnionPay() {
		// The loading indicator is dismissed on every callback path. On success the response data
		// goes to the web screen as its body, and this activity closes.
		showLoading2();
		Map<String, String> param = new HashMap<String, String>();
		param.put("appClient", "android");
		param.put("appVersion", MyApplication.versionName);
		param.put("customerId", UserSession.getInstance().getUserId());
		param.put("storageId", storageId);
		param.put("txnAmt", "" + amount);
		MyApplication.getComponents().requestUnionPayPreauth(getActivity(), param, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				DataResponse mUnionPayResponse = (DataResponse) data;
				Intent it = new Intent(getActivity(), UnionPayWebActivity.class);
				it.putExtra("url_body", mUnionPayResponse.getData());
				it.putExtra("title", "预授权");
				startActivity(it);
				getActivity().finish();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				ToastUtils.showToast(getActivity(), data.getMsg().getMessage());
			}
		}, DataResponse.class);
	}

	private void reportPayResult(String outTradeId, String payCode, String payCodeMsg, String channelPaying) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("outTradeNo", outTradeId);
		param.put("code", payCode);
		param.put("codeDesc", payCodeMsg);
		param.put("chargeType", channelPaying);
		// The type is fixed at "3" for these reports; every callback ignores the outcome.
		param.put("type", "3");
		MyApplication.getComponents().postPayResult(getActivity(), param, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
			}

			@Override
			public void onFailure(String errorEvent, String message) {
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
			}
		}, BaseResponse.class);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	class AgreementWebViewClient extends WebViewClient {
		/**
		 * Reset when each page starts, so one failed load does not keep later successful pages
		 * hidden.
		 */
		private boolean errorOccurred = false;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			errorOccurred = false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (!errorOccurred) {
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("wtai://wp/mc;") || url.startsWith("tel:")) {
				Uri uri;
				if (url.startsWith("wtai://wp/mc;")) {
					uri = Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()));
				} else {
					uri = Uri.parse(url);
				}
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// 没有可处理拨号的应用
				}
				return true;
			}
			return false;
		}

		@TargetApi(Build.VERSION_CODES.M)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			// Each overload acts only within its own API range, from 23 up here and below 23 in
			// the deprecated one, so an error is handled once.
			if (Build.VERSION.SDK_INT >= 23) {
				super.onReceivedError(view, request, error);
				view.setVisibility(View.GONE);
				errorOccurred = true;
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (Build.VERSION.SDK_INT < 23) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				view.setVisibility(View.GONE);
				errorOccurred = true;
			}
		}
	}

	private void transferPreauthToDeposit() {
		// Sends the currently selected amount and storage id, so it relies on an option having
		// been selected.
		showLoading2();
		Map<String, String> param = new HashMap<String, String>();
		param.put("appClient", "android");
		param.put("appVersion", MyApplication.versionName);
		param.put("customerId", UserSession.getInstance().getUserId());
		param.put("txnAmt", "" + amount);
		param.put("storageId", storageId);
		MyApplication.getComponents().transferPreauthToDeposit(getActivity(), param, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				final CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
				builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
				builder.setMessage(data.getMsg().getMessage());
				builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭此页面，跳转到我的钱包界面
						Intent it = new Intent(getActivity(), WalletActivity.class);
						// CLEAR_TOP brings an existing wallet screen forward and removes the
						// screens above it before this one finishes.
						it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						getActivity().startActivity(it);
						getActivity().finish();
						dialog.dismiss();
					}
				});
				Dialog mDialog = builder.create();
				mDialog.setCancelable(false);
				mDialog.show();
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				ToastUtils.showToast(getActivity(), data.getMsg().getMessage());
			}
		}, BaseResponse.class);
	}
}
