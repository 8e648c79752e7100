/*
 * Lists a car's package prices so one can be chosen, and returns the chosen item to the caller.
 * onCreate reads the car id, the default package and the full price list from the intent, clears
 * their checked flags and splits them into main and limited lists. initToolbar then shows the main
 * list with the default passed to the adapter. Tapping a row checks it at once, except for price
 * type "6", which first asks the server whether the package is open and shows a notice dialog if
 * not. Confirm returns the selected item as "selectBean" with RESULT_OK.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.PriceListAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OpenTimeInfo;
import cn.midaria.model.PriceItem2;
import cn.midaria.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PackagePriceActivity extends BaseActivity{

	
	@BindView(R.id.recycler_car_price)
	RecyclerView recyclerCarPrice;
	@BindView(R.id.img_back)
	ImageView imgBack;
	@BindView(R.id.img_confirm)
	TextView imgConfirm;
	
	private PriceListAdapter carPriceAdapter;
	/**
	 * Sent with the open-time check; onCreate replaces it with the intent extra, which may be
	 * null.
	 */
	private String carId = "";
	private PriceItem2 defaultPriceBean; //默认套餐
	/**
	 * The list that is handed to the adapter; classifyPrices fills it.
	 */
	private List<PriceItem2> mainPrices = new ArrayList<>();
	private List<PriceItem2> limitedPrices = new ArrayList<>();

	/**
	 * Stays null until a row is chosen, so confirming without a choice returns an intent with no
	 * selectBean extra.
	 */
	private PriceItem2 selectedPrice = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		carId = getIntent().getStringExtra("carId");
		defaultPriceBean = (PriceItem2) getIntent().getSerializableExtra("defaultPackagePriceBean");
		List<PriceItem2> listDate = (List<PriceItem2>) getIntent().getSerializableExtra("carPackagePriceList");
		
		// Flags are cleared before classifying; both lists hold these same objects, so no row
		// arrives checked before initToolbar passes the default to the adapter.
		clearSelections(listDate);
		classifyPrices(listDate);

		initToolbar();
	}

	@Override
	protected void initData(){

		super.initData();
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		imgConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent data = new Intent();
				if(selectedPrice != null) {
					data.putExtra("selectBean", selectedPrice);
				}
				setResult(RESULT_OK,data);
				finish();
			}
		});
	}

	private void initToolbar() {
		
		LinearLayoutManager llMge = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerCarPrice.setLayoutManager(llMge);
		carPriceAdapter = new PriceListAdapter(this);
		// Adds 30 pixels above every row except the first; see SpaceItemDecoration.
		recyclerCarPrice.addItemDecoration(new SpaceItemDecoration(30));
		recyclerCarPrice.setAdapter(carPriceAdapter);
		carPriceAdapter.setSelectListener(new PriceListAdapter.PriceSelectListener() {
			@Override
			public void onSelected(final int position, final List<PriceItem2> mDatas) {
				final PriceItem2 bean = mDatas.get(position);
				// Type "6" packages are selectable only inside their open time, so the selection
				// waits for the server's answer in requestSelectPrice.
				if ("6".equals(bean.getPriceType())) {
					requestSelectPrice(bean.getMerchantId(), bean.getId(), position, mDatas);
				} else {
					// Single choice: every flag in the adapter's list is reset before the tapped
					// one is set, and notifyDataSetChanged redraws all rows.
					clearSelections(mDatas);
					mDatas.get(position).setIsCheckOps(true);
					setSelectedPrice(mDatas.get(position));
					carPriceAdapter.notifyDataSetChanged();
					recyclerCarPrice.scrollToPosition(position);
				}
			}
		});

		carPriceAdapter.replaceAndSelectBean(mainPrices, defaultPriceBean);
	}

	/**
	 * 处理套餐信息，价格类型为2的加入到特殊列表，为3的同时加入两个列表，其余加入主列表
	 */
	private void classifyPrices(List<PriceItem2> list) {
		mainPrices.clear();
		limitedPrices.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String mPriceType = list.get(i).getPriceType();
				// Example: types 1, 2 and 3 give mainPrices [1, 3] and limitedPrices [2, 3]. A
				// null type falls into mainPrices, since equals is called on the literal.
				if ("2".equals(mPriceType)) {
					limitedPrices.add(list.get(i));
				} else if("3".equals(mPriceType)) {

					limitedPrices.add(list.get(i));
					mainPrices.add(list.get(i));
				}
				else {
					mainPrices.add(list.get(i));
				}
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_package_price;
	}

	private void setSelectedPrice(PriceItem2 priceBean) {
		selectedPrice = priceBean;
	}

	/**
	 * The position and list from the tap are captured, so a success repeats the same single-choice
	 * step as the listener.
	 */
	private void requestSelectPrice(String merchantId, String idStr, final int position, final List<PriceItem2> mDatas) {
		showLoading();
		HashMap<String, String> parms = new HashMap<>();
		parms.put("customerId", UserSession.getInstance().getUserId());
		parms.put("merchantId", merchantId);
		parms.put("carId", carId);
		parms.put("merchantPriceId", idStr);
		MyApplication.getComponents().checkPackageOpenTime(this, parms, new ApiCallback() {
			@Override
			public void onSuccess(BaseResponse data) {
				dismissLoading();
				OpenTimeInfo bean = (OpenTimeInfo) data;
				// A value of 1 means the package is open now; any other value shows the open-time
				// text after an explanatory prefix.
				if (bean.getIsOpenTime() == 1) {
					clearSelections(mDatas);
					mDatas.get(position).setIsCheckOps(true);
					setSelectedPrice(mDatas.get(position));
					carPriceAdapter.notifyDataSetChanged();
					recyclerCarPrice.scrollToPosition(position);
				} else {
					showNoticeDialog(bean.getOpenTime(), true);
				}

			}

			@Override
			public void showResponseMessage(BaseResponse data) {
				dismissLoading();
				// Shows the server's message text without the open-time prefix.
				showNoticeDialog(data.getMsg().getContent(), false);
			}

			@Override
			public void onFailure(String errorEvent, String message) {
				dismissLoading();
				showNoticeDialog(message, false);
			}

		}, OpenTimeInfo.class);
	}

	private void clearSelections(List<PriceItem2> mDatas){
		if (mDatas == null || mDatas.size() < 1) {
			return;
		}

		for(PriceItem2 item:mDatas){
			item.setIsCheckOps(false);
		}
	}

	/**
	 * 显示套餐提示对话框
	 */
	private void showNoticeDialog(String hideText, boolean isShowHide){
		CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
		builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_LEFT);
		// With isShowHide true the message is the fixed prefix followed by hideText; otherwise it
		// is hideText alone.
		StringBuffer sbStr = new StringBuffer();
		if(isShowHide){
			sbStr.append("当前无法使用该套餐，开放时间为：\n");
		}
		sbStr.append(hideText);
		builder.setMessage(sbStr.toString());
		builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog mDialog = builder.create();
		// The dialog is not cancelable, so only the positive button closes it.
		mDialog.setCancelable(false);
		mDialog.show();
	}
	
	class SpaceItemDecoration extends RecyclerView.ItemDecoration {

		int spacing;
        
        public SpaceItemDecoration(int space) {
        	this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Position 0 gets no top offset, so three rows are spaced 0, 30 and 30.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
