/*
 * Reads a parking space's identifiers from the launching intent, then fetches that space's price
 * data. From the response it fills a deposit line, a reservation-hold line and a price table with
 * one inflated row per car type. The appoint button first checks the merchant contract: an unread
 * contract opens a contract dialog for a result, and only result 102 from it continues. A read
 * contract goes straight to the space-status query. Each request shows the loading indicator, and
 * every one of its callbacks dismisses it.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ContractInfo2;
import cn.midaria.model.OrderIdRequest;
import cn.midaria.model.ParkingPriceInfo;
import cn.midaria.util.ImageLoader2;
import cn.midaria.widget.InnerScrollView;

import java.util.HashMap;
import java.util.List;

public class Appoint4ParkDetailsActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private LinearLayout linearLayout;
	private ImageView parkOnImage;
	private ImageView parkDownImage;
	private ImageView iconImage;
	private InnerScrollView scrollView;
	private TableLayout priceTable;
	private TableRow firstRow;
	private TextView firstText;
	private TextView thirtyMinText;
	private TextView inFourHourText;
	private TextView outFourHourText;
	private TextView twentyFourHourText;
	private Button appointButton;
	private String spaceId, siteName, siteCode, merchantId;
	private double siteLat, siteLng;
	private TextView moneyText;
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 //获取从上个页面传递过来的值
		if (getIntent() != null) {
			spaceId = getIntent().getStringExtra("spaceId");//停车位id
			siteName = getIntent().getStringExtra("siteName");//停车点名字
			merchantId = getIntent().getStringExtra("merchantId");//租赁商或商铺id
			siteCode = getIntent().getStringExtra("site_code");//停车点code
			siteLat = getIntent().getDoubleExtra("siteLat", 0);//停车点纬度
			siteLng = getIntent().getDoubleExtra("siteLng", 0);//停车点经度
		}
		// The fields are filled before super.onCreate so they are already set for anything the
		// base class runs during creation; initData reads siteName and initToolbar reads the ids.
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apoint4_park_details;
	}

	@Override
	protected void initViews() {
		super.initViews();
		linearLayout = (LinearLayout) findViewById(R.id.linear);
		iconImage = (ImageView) findViewById(R.id.ivIcon);
		scrollView = (InnerScrollView) findViewById(R.id.scrollView1);
		priceTable = (TableLayout) findViewById(R.id.tablelayout);
		firstRow = (TableRow) findViewById(R.id.tableRow1);
		firstText = (TextView) findViewById(R.id.textView1);
		thirtyMinText = (TextView) findViewById(R.id.tvThirtyMin);
		inFourHourText = (TextView) findViewById(R.id.tvIn4);
		outFourHourText = (TextView) findViewById(R.id.tvOut4);
		twentyFourHourText = (TextView) findViewById(R.id.tv24h);
		appointButton = (Button) findViewById(R.id.btAppoint);
		moneyText = (TextView) findViewById(R.id.tvMoney);
		timeText = (TextView) findViewById(R.id.tvTime);
		parkOnImage = (ImageView) findViewById(R.id.ivParkOn);
		parkDownImage = (ImageView) findViewById(R.id.ivParkDown);
	}

	@Override
	protected void initData() {
		super.initData();
		//toolbar标题设置为停车点名
		toolbar.setTitle(siteName);
		appointButton.setOnClickListener(this);
		// initToolbar does not touch the toolbar; it starts the price request that fills the rest
		// of the screen.
		initToolbar();
	}

	//加载界面数据
	public void initToolbar() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Unlike the space-status query, this request also carries the logged-in customer id from
		// the session.
		params.put("customerId", UserSession.getInstance().getUserId());
		params.put("merchantId", merchantId);//商家编号
		params.put("site_code", siteCode);//停车点code
		params.put("spaceId", spaceId);//停车位id
		showLoading();
		MyApplication.getComponents().queryParkingPrice(this,params, new ApiCallback() {

			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				try {
					// The response class passed with the request is ParkingPriceInfo. A failed
					// cast, a null map or a null price list raises an exception that the catch
					// below turns into the network error screen.
					ParkingPriceInfo parkInfoBean = (ParkingPriceInfo) data;
					ParkingPriceInfo.ParkingMap parkInfoMap = parkInfoBean
							.getMap();
					
					//加载缩略图
					ImageLoader2.loadImage(parkInfoMap.getImgUrl(), iconImage
							, R.drawable.iv_default_placeholder
							, R.drawable.iv_default_placeholder);
					//加载保证金及保留时间
					moneyText.setText("1."+"停车需缴纳"+parkInfoBean.getMinSure()+"元保证金：");
					timeText.setText("2."+"预约该停车位系统将为您自动保留"+parkInfoBean.getRetainBook()+"分钟：");
					List<ParkingPriceInfo.PriceItem> priceList = parkInfoBean.getPriceList();
					//加载价格表
					int priceSize = priceList.size();
					// The array is sized to the list, so an empty list builds no rows and then
					// falls into the two-or-fewer branch that hides both scroll hints.
					TableRow tableRows[] = new TableRow[priceSize];
					for (int i = 0; i < priceSize; i++) {
						ParkingPriceInfo.PriceItem price = priceList.get(i);
						// The row is inflated without a parent and attached by priceTable.addView
						// at the end of the loop. Nothing clears the table first, so rows are
						// appended after any it already holds.
						tableRows[i] = (TableRow) LayoutInflater.from(Appoint4ParkDetailsActivity.this).inflate(
								R.layout.item_park_reservations_table, null);
						//车型
						TextView carModel = (TextView) tableRows[i]
								.findViewById(R.id.textView4);
						carModel.setText(price.getCarModel());
						//半小时价格
						TextView hourHalfCost = (TextView) tableRows[i]
								.findViewById(R.id.textView8);	
						// Only the exact text "0.00" shows as free, so "0" or "0.0" would print as
						// "0元/小时". A value of "5.00" prints "5.00元/小时". The 24-hour cost below
						// gets "元" without the per-hour suffix.
						if("0.00".equals(price.getHourHalfCost()))hourHalfCost.setText("免费");	
						else hourHalfCost.setText(price.getHourHalfCost() + "元/小时");
						//4小时内价格
						TextView hour4Cost = (TextView) tableRows[i]
								.findViewById(R.id.textView9);
						if("0.00".equals(price.getHour4Cost()))hour4Cost.setText("免费");
						else hour4Cost.setText(price.getHour4Cost() + "元/小时");
						//4小时外价格
						TextView hourOtherCost = (TextView) tableRows[i]
								.findViewById(R.id.textView10);
						if("0.00".equals(price.getHourOtherCost()))hourOtherCost.setText("免费");
						else hourOtherCost.setText(price.getHourOtherCost() + "元/小时");
						//24小时价格
						TextView hourDayCost = (TextView) tableRows[i]
								.findViewById(R.id.textView17);
						if("0.00".equals(price.getHourDayCost()))hourDayCost.setText("免费");
						else hourDayCost.setText(price.getHourDayCost() + "元");
						priceTable.addView(tableRows[i]);
					}
					// With two rows or fewer both hint arrows are hidden and no touch listener is
					// set. With more rows this activity listens on the scroll view, so onTouch
					// hides the arrows on the first drag.
					if (priceSize <= 2) {
						parkDownImage.setVisibility(View.GONE);
						parkOnImage.setVisibility(View.GONE);
					} else {
						scrollView.setOnTouchListener(Appoint4ParkDetailsActivity.this);
					}

				} catch (Exception e) {
					// Rows added before the exception stay in the table, and the network error is
					// shown on top of them.
					e.printStackTrace();
					showNetworkError(Appoint4ParkDetailsActivity.this);
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
			     showNetworkError(Appoint4ParkDetailsActivity.this);
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				showToast(Appoint4ParkDetailsActivity.this,data.getMsg().getMsg());
			}


		}, ParkingPriceInfo.class);
		
	}

	//查询停车位状态
	public void loadSpaceStatus() {
		// This request sends only the space, merchant and site code. It is reached either when the
		// contract is already read or after the contract dialog returns 102.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("spaceId", spaceId);
		params.put("merchantId", merchantId);//商家编号
		params.put("site_code", siteCode);//停车点code
		showLoading();
		MyApplication.getComponents().querySpaceStatus(this,params, new ApiCallback() {
             @Override
			public void onSuccess(BaseResponse data) {
            	 dismissLoading();
				OrderIdRequest spaceStatus = (OrderIdRequest) data;
			}
			
			@Override
			public void onFailure(String errorEvent,
					String message) {
				dismissLoading();
			     showNetworkError(Appoint4ParkDetailsActivity.this);
			}
			
			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				showToast(Appoint4ParkDetailsActivity.this,data.getMsg().getMsg());
			}
		}, OrderIdRequest.class);
	}

	//检查商家合约
	private void checkMerchantContract() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("merchantId", merchantId);
		showLoading();
		// No request is sent to reserve the space until this contract check has answered.
		MyApplication.getComponents().queryMerchantContract(this,params,new ApiCallback() {

			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				try {
					ContractInfo2 bean = (ContractInfo2) data;
					String isRead = bean.getIsRead();
					// 判断是否已经签订合同
					if ("no".equals(isRead)) {
						Intent it = new Intent(Appoint4ParkDetailsActivity.this,
								MerchantsDealDialogActivity.class);
						Bundle bd = new Bundle();
						bd.putString("contractNO", bean.getContractNO());
						bd.putString("merchantId", merchantId);
						it.putExtras(bd);
						// Request code 101 is the one onActivityResult matches before it continues
						// to the space-status query.
						startActivityForResult(it, 101);
					} else {
						loadSpaceStatus();
					}
				} catch (Exception e) {
					// A failure while reading the contract response is only logged. The loading
					// indicator was already dismissed, so the screen simply stays as it was.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
				showNetworkError(Appoint4ParkDetailsActivity.this);
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				showToast(Appoint4ParkDetailsActivity.this,data.getMsg().getMsg());
			}
		}, ContractInfo2.class);

	}

	//滑动时隐藏上下滑动提示图标
	@Override
	public boolean onTouch(View view, MotionEvent mEvent) {

		switch (mEvent.getAction()) {
		case MotionEvent.ACTION_MOVE:
			parkOnImage.setVisibility(View.GONE);
			parkDownImage.setVisibility(View.GONE);
			// These values compare the scroll position with the child's full height: a scrollY of
			// 0 means the top, and scrollY plus the view height equal to that measured height
			// means the bottom.
			int scrollY = view.getScrollY();
			int height = view.getHeight();
			int scrollViewMeasuredHeight = scrollView.getChildAt(0)
					.getMeasuredHeight();
			if (scrollY == 0) {
				parkDownImage.setVisibility(View.GONE);
				parkOnImage.setVisibility(View.GONE);
			}
			if ((scrollY + height) == scrollViewMeasuredHeight) {
				parkDownImage.setVisibility(View.GONE);
				parkOnImage.setVisibility(View.GONE);
			}
			break;
		}
		// Returning false leaves the event unconsumed, so the scroll view still performs the
		// scroll.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled dialog or any other result code leaves the user on this screen with nothing
		// sent.
		if (requestCode == 101 && resultCode == 102) {
			loadSpaceStatus();
		}		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 预约点击事件
		case R.id.btAppoint:
			//检查合约
			checkMerchantContract();
			break;
		}
	}
}
