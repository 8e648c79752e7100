/*
 * Shows a paged list of parking spaces for the site named in the intent, with pull-to-refresh and
 * load-more driving loadParkList. currentPage tracks the last page loaded, and it is stepped back
 * one when a load-more request fails. Picking a space opens a confirmation dialog that cannot be
 * cancelled; confirming sends a lock request. On success a countdown popup appears, and its OK
 * button opens the order list and finishes this screen.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.ParkSpaceAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OrderCountDown;
import cn.midaria.model.PageResult;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.ParkCarTimerPopup;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Appoint4ParkListActivity extends BaseActivity implements
		XListView.OnXListViewListener {

	private String siteId; 
	private String siteName;
	private double siteLat,siteLng;
	private XListView parkListView;
	private ParkSpaceAdapter adapter;
	private int currentPage = 1;
	/**
	 * The same list object is handed to the adapter, which replaces or appends its items as pages
	 * arrive.
	 */
	private List<PageResult.ParkingSpace> parkList = new ArrayList<PageResult.ParkingSpace>();
	private TextView emptyView;
	/**
	 * Holds the most recently created instance until that instance is destroyed.
	 */
	public static Appoint4ParkListActivity instance;
	private LinearLayout mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//获取从上个页面传递过来的值
		if (getIntent() != null) {
			Intent it = getIntent();
			siteId = it.getStringExtra("id");//停车点id
			siteName = it.getStringExtra("siteName");//停车点名字
			siteLat = it.getDoubleExtra("siteLat", 0);//停车点纬度
			siteLng = it.getDoubleExtra("siteLng", 0);//停车点经度
		}
		super.onCreate(savedInstanceState);
		// instance is set after super.onCreate, so the static reference points to this activity
		// only once base creation has finished.
		instance = this;

	}

	@Override
	protected void onDestroy() {
		// The identity check keeps an older activity's destruction from clearing a newer one: if A
		// is created, then B (instance is B), and A is destroyed, instance stays B.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_park_list;
	}

	@Override
	protected int getToolbarId() {
		return R.id.toolbar;
	}

	@Override
	protected void initViews() {
		super.initViews();
		parkListView = (XListView) findViewById(R.id.lv_park_list);
		emptyView = (TextView) findViewById(R.id.empty_view);
		mainView = (LinearLayout) findViewById(R.id.ll_main_view);
	}
	
	
	//向后端发送停车所在的停车点和停车位信息
	private void lockParkingSpace(final PageResult.ParkingSpace bean) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("customerId", UserSession.getInstance().getUserId());
		params.put("spaceId", bean.getId());
		params.put("siteId", bean.getSiteId());
		showLoading();
		//发起落锁停车异步请求
		MyApplication.getComponents().lockSpace(this,params, new ApiCallback() {

			@Override
			public void onSuccess(BaseResponse data) {
				// The server message is toasted before the response is cast to OrderCountDown for
				// the countdown value.
				ToastUtils.show(Appoint4ParkListActivity.this,
						data.getMsg().getMsg());
				//停止加载
				dismissLoading();
				OrderCountDown mParkingRecordBean = (OrderCountDown) data;
				//显示预约后倒计时
				ParkCarTimerPopup mPopwindow = new ParkCarTimerPopup(
						Appoint4ParkListActivity.this, bean.getSpaceNO(),
						mParkingRecordBean.getCountDown());
				//设置在mainView显示的位置为(居中)
				mPopwindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
				//设置停车界面确认点击后跳转
				mPopwindow.setOnParkCarOkClickListener(new ParkCarTimerPopup.OnParkCarOkClickListener() {
					@Override
					public void onParkCarOk() {
						//跳转到订单界面，传递赋值为2
						Intent itOrder = new Intent(
								Appoint4ParkListActivity.this,
								OrderListTabActivity.class);
						itOrder.putExtra("key", "2");
						startActivity(itOrder);
						// Finishing removes this list from the back stack, so back from the order
						// list does not return here.
						finish();
					}
				});
			}

			@Override
			public void onFailure(String errorEvent, String message){
				dismissLoading();
				showNetworkError(Appoint4ParkListActivity.this);
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				showToast(Appoint4ParkListActivity.this,data.getMsg().getMsg());
			}

		}, OrderCountDown.class);
		
	}

	@Override
	protected void initData() {
		super.initData();
		parkListView.setXListViewListener(this);
		// Load-more starts enabled and is then set from the page count after each successful
		// response.
		parkListView.setPullLoadEnable(true);
		parkListView.setPullRefreshEnable(true);
		// 绑定适配器
		adapter = new ParkSpaceAdapter(parkList, this);
		parkListView.setAdapter(adapter);
		toolbar.setTitle(siteName);
		currentPage = 1;
		//加载停车位列表
		loadParkList(1);
		// 停车位的监听回调
		adapter.setSelectListener(new ParkSpaceAdapter.ParkSelectListener() {

			@Override
			public void onParkSelected(final PageResult.ParkingSpace bean) {
				//点击停车位显示弹出的停车确认对话框
				CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(
						Appoint4ParkListActivity.this);
				builder.setMessage("请确定在" + bean.getSpaceNO() + "车位停车？");
				builder.setPositiveButton("落锁停车",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								//点击确认同意则开始停车(调用上面的lockParkingSpace(...)方法)
								lockParkingSpace(bean);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				Dialog mDialog = builder.create();
				// Without cancel the dialog closes only through one of its two buttons, so a lock
				// request is sent only by an explicit confirm.
				mDialog.setCancelable(false);
				mDialog.show();
			}

		});
	}

	@Override
	public void onRefresh() {
		currentPage = 1;
		loadParkList(1);
	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request; if it fails, the failure callbacks step it
		// back, so page 3 failing leaves currentPage at 2.
		currentPage += 1;
		loadParkList(currentPage);
	}
	
	//分页加载停车位列表
	private void loadParkList(final int pageIndex) {
		HashMap<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a missing siteId into the text "null" rather than omitting the
		// parameter.
		params.put("siteId", String.valueOf(siteId));
		params.put("currentPage", String.valueOf(pageIndex));//当前页数
		//开始加载界面
		showLoading();
		MyApplication.getComponents().queryParkSpaces(this,params, new ApiCallback() {

			@Override
			public void onSuccess(BaseResponse data) {
				//停止加载界面并更新数据
				dismissLoading();
				PageResult appoint4ParkBean = (PageResult) data;
				if (appoint4ParkBean == null) {
					emptyView.setVisibility(View.VISIBLE);
				} else {
					emptyView.setVisibility(View.GONE);
					List<PageResult.ParkingSpace> tempList = appoint4ParkBean.getList();
					// The server's page number, not pageIndex, decides between replacing the list
					// (page 1) and appending to it.
					if (appoint4ParkBean.getCurrentPage() == 1) {
						adapter.resetItems(tempList);
						if (tempList == null || tempList.isEmpty()) {// 数据为空
							showToast(Appoint4ParkListActivity.this,
									"该租赁点没有可用的停车点");
						}
					} else {
						adapter.addNewItems(tempList);
					}
					currentPage = appoint4ParkBean.getCurrentPage();
					// Load-more stays enabled only while more pages remain: with pageCount 3, it
					// is disabled once currentPage reaches 3.
					parkListView
							.setPullLoadEnable((appoint4ParkBean.getPageCount() > appoint4ParkBean
									.getCurrentPage()) ? true : false);
					parkListView.stopRefresh();
					parkListView.stopLoadMore();
				}
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
				// Page 1 has nothing to fall back to, so only later pages are rolled back.
				if (pageIndex > 1) {
					currentPage = pageIndex - 1;
				}
				parkListView.stopRefresh();
				parkListView.stopLoadMore();
				showNetworkError(Appoint4ParkListActivity.this);
			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				// A server-side message counts as a failed load here too, so the page and the list
				// indicators are restored in the same way.
				if (pageIndex > 1) {
					currentPage = pageIndex - 1;
				}
				parkListView.stopRefresh();
				parkListView.stopLoadMore();
				showToast(Appoint4ParkListActivity.this,data.getMsg().getMsg());
			}

		}, PageResult.class);

	}
	
	
}
