/*
 * Lets the user pick a price package for a car on an existing order and submits that choice.
 * onCreate reads the ids from the intent, sets up the list and its selection listener, then
 * requests the car's package prices. The response has its check flags reset and is split by price
 * type, and the main group goes to the adapter with the preselected type. A tap marks one item as
 * the single selection, but items of type 6 are first checked against the server's open time.
 * Confirm sends the chosen item and closes with RESULT_OK once the server accepts it.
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
import cn.midaria.model.PriceListResponse;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 套餐价格
 *
 */
public class OrderPackagePriceActivity extends BaseActivity {

    @BindView(R.id.recycler_car_price)
    RecyclerView recyclerCarPrice;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_confirm)
    TextView imgConfirm;
    private PriceListAdapter priceAdapter;
    /**
     * Filled from the intent in onCreate; the empty defaults are replaced by whatever
     * getStringExtra returns, which is null when an extra is absent.
     */
    private String carId = "";
    private String orderId = "";
    private String selectTypePrice = "";
    private String merchantId = "";

    // 主要价格列表
    private List<PriceItem2> mainPriceList = new ArrayList<>();

    //可选价格列表
    private List<PriceItem2> optionalPriceList = new ArrayList<>();
    // 选中价格
    private PriceItem2 selectedPrice = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        carId = getIntent().getStringExtra("carId");
        orderId = getIntent().getStringExtra("orderId");
        selectTypePrice = getIntent().getStringExtra("selectTypePrice");
        merchantId = getIntent().getStringExtra("merchantId");
        // The adapter is created here, before the price request, because the request's success
        // callback writes the list into priceAdapter.
        initRecyclerView();
        initToolbar();
    }

    /**
     * Requests the package prices for merchantId and carId behind a loading indicator, then fills
     * the list from the response.
     */
    private void initToolbar() {
        showLoading();
        HashMap<String, String> parms = new HashMap<>();
        parms.put("merchantId", merchantId);
        parms.put("carId", carId);

        MyApplication.getComponents().getCarPackagePrices(this, parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                PriceListResponse bean = (PriceListResponse) data;

                if (bean != null) {
                    // Clears every check flag first so no item arrives selected from the response;
                    // the adapter then applies selectTypePrice to the main group.
                    clearSelection(bean.getPrice());
                    splitPrices(bean.getPrice());
                    priceAdapter.replaceAndSelectType(mainPriceList, selectTypePrice);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                super.onFailure(errorEvent, message);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(OrderPackagePriceActivity.this, data.getMsg().getMessage());
            }
        }, PriceListResponse.class);
    }

    @Override
    protected void initData() {
        super.initData();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                // Confirm is ignored until an item has been chosen, which lets submitOrderPrice
                // read selectedPrice without its own null check.
                if(selectedPrice!=null){
                   submitOrderPrice();
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager llMge = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerCarPrice.setLayoutManager(llMge);
        priceAdapter = new PriceListAdapter(this);
        recyclerCarPrice.addItemDecoration(new SpaceItemDecoration(30));
        recyclerCarPrice.setAdapter(priceAdapter);
        priceAdapter.setSelectListener(new PriceListAdapter.PriceSelectListener() {
            @Override
            public void onSelected(int position, List<PriceItem2> mDatas) {
                PriceItem2 bean = mDatas.get(position);
                // Type 6 items are selected only inside the callback of an asynchronous open-time
                // check; every other type is selected at once.
                if ("6".equals(bean.getPriceType())) {// 判断是否在套餐使用范围内
                    selectCarPrice(bean.getMerchantId(), bean.getId(), position, mDatas);
                } else {
                    // Single selection: all flags are cleared before the tapped item is checked,
                    // so tapping position 2 after position 0 leaves only position 2 checked.
                    clearSelection(mDatas);
                    mDatas.get(position).setIsCheckOps(true);
                    setSelectedPrice(mDatas.get(position));
                    priceAdapter.notifyDataSetChanged();
                    recyclerCarPrice.scrollToPosition(position);
                }
            }
        });
    }

    /**
     * 根据 priceType 分组
     */
    private void splitPrices(List<PriceItem2> list) {
        // Both groups are rebuilt on every call, so a null or empty list leaves both empty.
        mainPriceList.clear();
        optionalPriceList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String mPriceType = list.get(i).getPriceType();
                // Type 2 goes only to the optional group, type 3 to both, and anything else, null
                // included, to the main group; types 1, 2, 3 give main [1, 3] and optional [2, 3].
                if ("2".equals(mPriceType)) {
                    optionalPriceList.add(list.get(i));
                } else if ("3".equals(mPriceType)) {
                    optionalPriceList.add(list.get(i));
                    mainPriceList.add(list.get(i));
                } else {
                    mainPriceList.add(list.get(i));
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_package_price;
    }

    private void setSelectedPrice(PriceItem2 priceBean) {
        this.selectedPrice = priceBean;
    }

    // 判断车辆是否在套餐使用范围内
    private void selectCarPrice(String merchantId, String idStr, int position, List<PriceItem2> mDatas) {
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
                // Only an isOpenTime of 1 selects the item, with the same steps as the direct
                // path; any other value shows the returned open time after the explanatory prefix.
                if (bean.getIsOpenTime() == 1) { // 在套餐使用范围内
                    clearSelection(mDatas);
                    mDatas.get(position).setIsCheckOps(true);
                  setSelectedPrice(mDatas.get(position));
                    priceAdapter.notifyDataSetChanged();
                    recyclerCarPrice.scrollToPosition(position);
                } else {
                    showTipDialog(bean.getOpenTime(), true);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                // Server messages and failures use the same dialog but without the open-time
                // prefix.
                showTipDialog(data.getMsg().getMessage(), false);
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showTipDialog(message, false);
            }
        }, OpenTimeInfo.class);
    }

    private void clearSelection(List<PriceItem2> mDatas) {
        if (mDatas == null || mDatas.size() < 1) {
            return;
        } else {
            for (PriceItem2 item : mDatas) {
                item.setIsCheckOps(false);
            }
        }
    }

    /**
     * Shows a left-aligned message; hideText follows the prefix when isShowHide is true and stands
     * alone otherwise.
     */
    private void showTipDialog(String hideText, boolean isShowHide) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_LEFT);
        StringBuffer sbStr = new StringBuffer();
        if (isShowHide) { // 是否显示开放时间提示前缀
            sbStr.append("当前无法使用该套餐，开放时间为：\n");
        }
        sbStr.append(hideText);
        builder.setMessage(sbStr.toString());
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        // Not cancelable, so back or an outside tap does not close it; only the positive button
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    /**
     * Requires selectedPrice to be set. Sends the order id, car id and the chosen item's id, name
     * and merchant id, taking the merchant from the item rather than from the intent field.
     */
    private void submitOrderPrice(){
        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", orderId);
        parms.put("priceTypeId", selectedPrice.getId());
        parms.put("priceTypeName",selectedPrice.getPriceName());
        parms.put("carId",carId);
        parms.put("merchantId",selectedPrice.getMerchantId());

        MyApplication.getComponents().updateOrderPackagePrice(this, parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(OrderPackagePriceActivity.this,"操作成功");
                // 结束设置成功
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                ToastUtils.show(OrderPackagePriceActivity.this, data.getMsg().getMessage());
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                ToastUtils.show(OrderPackagePriceActivity.this, message);
            }
        }, BaseResponse.class);
    }


    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Skips adapter position 0, so with a space of 30 the first row sits flush and each
            // later row gets 30 pixels above it.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = space;
        }
    }
}
