/*
 * Shows the signed-in user's rental order history as a paged list with pull-to-refresh and
 * load-more, plus an edit mode for deleting several orders at once. onViewCreated finds the views,
 * requests page 1 and wires up the adapter. Every page request goes through loadOrders, and the
 * shared historyCallback either replaces or appends rows, depending on the page number the server
 * reports, then stores that number for the next load-more. The hosting activity switches edit mode
 * through onRentalDelete, and editMode, allChecked and the adapter's flags are kept in step there
 * and whenever a load comes back empty. Deleting one order removes its row locally, while a batch
 * delete or a successful evaluation reloads page 1.
 */
package cn.midaria.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.OrderDetailsRentCarActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.activity.ShareDialogNormalActivity;
import cn.midaria.activity.UseTheCarEvaluateActivity;
import cn.midaria.adapter.CarRentalHistoryAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.Announcement;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.NoticeResponse;
import cn.midaria.model.OrderBill2;
import cn.midaria.model.OrderBillList;
import cn.midaria.UserSession;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarRentalOrderHistoryFragment extends BaseFragment implements OrderTabHistoryListActivity.RentalOrderDeleteListener, XListView.OnXListViewListener {
    private XListView orderListView;
    private CarRentalHistoryAdapter adapter;
    private TextView deleteView, checkAllView;
    private RelativeLayout menuLayout;
    /**
     * True while the delete menu and the per-row check buttons are shown; onRentalDelete toggles
     * it, and a load that returns no rows forces it back to false.
     */
    private boolean editMode = false;
    /**
     * The last page number the server returned; onLoadMore asks for currentPage + 1, so after page
     * 3 arrives the next request is for page 4.
     */
    private int currentPage = 1;
    /**
     * Mirrors the check-all toggle; the button label and the adapter's select-all flag follow it,
     * and it is reset to false whenever edit mode ends.
     */
    protected boolean allChecked = false;
    /**
     * Filled in by the generated view binder rather than by bindViews, and shown or hidden by
     * updateEmptyState.
     */
    @BindView(R.id.ll_car_main_view)
    LinearLayout llMain;//主要布局
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;//无数据布局

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be attached to an OrderTabHistoryListActivity, and
        // any other host throws ClassCastException; registering here lets the activity's delete
        // action reach onRentalDelete.
        OrderTabHistoryListActivity activity = (OrderTabHistoryListActivity) context;
        activity.setRentalDeleteListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first because setupList attaches listeners to the views it looks up.
        bindViews(view);
        refreshData();
        setupList();
    }

    /**
     * Looks up the list, the delete and check-all buttons, and the edit menu, none of which the
     * generated binder sets.
     */
    public void bindViews(View view) {
        orderListView = (XListView) view.findViewById(R.id.listViewOrder);
        deleteView = (TextView) view.findViewById(R.id.tvDelect);
        checkAllView = (TextView) view.findViewById(R.id.tvCheckAll);
        menuLayout = (RelativeLayout) view.findViewById(R.id.rl_histroy_menu);
    }

    public void refreshData() {
        // Resetting to 1 leads the callback to replace the adapter's rows instead of appending to
        // them.
        currentPage = 1;
        loadOrders(currentPage);
    }

    public void setupList() {
        // The fragment itself is the click listener, and both ids are handled in onClickEvent.
        deleteView.setOnClickListener(this);
        checkAllView.setOnClickListener(this);
        orderListView.setXListViewListener(this);
        // Load-more starts enabled, and each response then sets it from hasNextPage.
        orderListView.setPullLoadEnable(true);
        orderListView.setPullRefreshEnable(true);
        // editMode is still false here, so rows start without check buttons; later changes go
        // through setShowDelButton.
        adapter = new CarRentalHistoryAdapter(getActivity().getApplicationContext(),
                editMode);
        orderListView.setAdapter(adapter);
        adapter.setListener(new CarRentalHistoryAdapter.CarRentalItemListener() {
            @Override
            public void onItemAction(int type, OrderBill2 item) {
                // Actions from the adapter: an item tap opens details, the red packet shares, a
                // long press deletes one order and evaluate opens the evaluation screen.
                switch (type) {
                    case CarRentalHistoryAdapter.CLICK_ITEM:
                        Intent intent = new Intent(getActivity(), OrderDetailsRentCarActivity.class);
                        // Details open only when both the order status and the return-car
                        // confirmation equal these exact strings; a tap on any other order does
                        // nothing.
                        if ("已付费".equals(item.getOrderStatus()) &&
                                "已关门".equals(item.getReturnCarConfirm())) {
                            intent.putExtra("plateNumber", item.getCarNumber());
                            intent.putExtra("orderId", item.getOrderId());
                            intent.putExtra("carId", item.getCarId());
                            startActivity(intent);
                        }
                        break;
                    case CarRentalHistoryAdapter.CLICK_LUCKY_MONEY:
                        shareOrder(item.getOrderId());
                        break;
                    case CarRentalHistoryAdapter.CLICK_LONG_ITEM://删除
                        // Asks for confirmation before deleting only this one order.
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                        builder.setMessage("是否删除?");
                        builder.setPositiveButton(R.string.dialog_positive_button_text,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        HashMap<String, String> params = new HashMap<>();
                                        // Sends the single id in the same orderIds parameter the
                                        // batch delete uses, with the same type value.
                                        params.put("orderIds", item.getOrderId());
                                        params.put("type", "1");
                                        showLoading2();
                                        MyApplication.getComponents().deleteOrder(getActivity(), params,
                                                new ApiCallback() {
                                                    @Override
                                                    public void onFailure(String errorEvent, String message) {
                                                        dismissLoading();
                                                    }

                                                    @Override
                                                    public void showResponseMessage(BaseResponse data) {
                                                        dismissLoading();
                                                        ToastUtils.showToast(getActivity(), data.getResult().getMessage());
                                                    }

                                                    @Override
                                                    public void onSuccess(BaseResponse data) {
                                                        dismissLoading();
                                                        if (data.getResult().isSuccess()) {
                                                            ToastUtils.showToast(getActivity(), "删除成功");
                                                            // Unlike the batch delete, this removes the row
                                                            // locally without reloading, and the no-data layout
                                                            // appears once the last row is gone.
                                                            adapter.removeItem(item);
                                                            adapter.notifyDataSetChanged();
                                                            updateEmptyState(adapter.getData().size() > 0);
                                                        }
                                                    }
                                                }, BaseResponse.class);
                                    }
                                });
                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        Dialog mDialog = builder.create();
                        // A non-cancelable dialog ignores back and outside taps, so only its two
                        // buttons close it.
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;
                    case CarRentalHistoryAdapter.CLICK_EVALUATE:
                        Intent it = new Intent(getActivity(), UseTheCarEvaluateActivity.class);
                        it.putExtra("key_order_id", item.getOrderId());
                        it.putExtra("key_plate_num", item.getCarNumber());
                        it.putExtra("from_activity_info", "2");
                        // Request code 3003 is matched in onActivityResult, which reloads page 1
                        // when the evaluation returns RESULT_OK.
                        startActivityForResult(it, 3003);
                        break;
                }
            }
        });
    }

    /**
     * Fetches share content for one order and opens the share screen with it; a failure shows
     * nothing.
     */
    private void shareOrder(final String orderId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        MyApplication.getComponents().getOrderShareInfo(getActivity(), params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        ToastUtils.showToast(getActivity(), data.getResult().getMessage());
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        // The cast relies on the response having been parsed as NoticeResponse,
                        // the class passed as the last argument of the request.
                        NoticeResponse mRedPacketBean = (NoticeResponse) data;
                        if (mRedPacketBean != null) {
                            Announcement mRedPacketInfo = mRedPacketBean.getData();
                            Intent it = new Intent(getActivity(), ShareDialogNormalActivity.class);
                            it.putExtra("content", mRedPacketInfo.getContent());
                            it.putExtra("imgUrl", mRedPacketInfo.getIcon());
                            it.putExtra("title", mRedPacketInfo.getTitle());
                            // The same link is passed for both share targets.
                            it.putExtra("urlSina", mRedPacketInfo.getLink());
                            it.putExtra("urlWX", mRedPacketInfo.getLink());
                            it.putExtra("AnimationTag", "0");
                            // orderId is final so this anonymous callback can pass it on to the
                            // share screen.
                            it.putExtra("orderId", orderId);
                            startActivity(it);
                        }
                    }
                }, NoticeResponse.class);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tvDelect:
                // With nothing checked, a toast is shown and no dialog opens, so
                // deleteSelectedOrders only runs when at least one row is checked.
                if (hasCheckedItems()) {
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                    builder.setMessage("是否确定删除选中的订单，删除的订单将不能恢复");
                    builder.setPositiveButton(R.string.dialog_positive_button_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteSelectedOrders();
                                }
                            });
                    builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    Dialog mDialog = builder.create();
                    mDialog.setCancelable(false);
                    mDialog.show();
                } else {
                    ToastUtils.showToast(getActivity(), "请选择要删除的订单");
                }
                break;
            case R.id.tvCheckAll:
                // Each tap flips the selection: the first selects every row and changes the label,
                // and the second clears them all and restores the label.
                allChecked = !allChecked;
                if (allChecked) {
                    checkAllView.setText("全不选");
                } else {
                    checkAllView.setText("全选");
                }
                adapter.setSelectAll(allChecked);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Joins the ids of the checked rows into one comma-separated string, sends it in a single
     * delete request, and reloads page 1 on success.
     */
    private void deleteSelectedOrders() {
        List<OrderBill2> list = adapter.getData();
        ArrayList<String> listId = new ArrayList<>();
        listId.clear();
        for (int i = 0; i < list.size(); i++) {
            OrderBill2 item = (OrderBill2) list.get(i);
            String orderIds = item.getOrderId();
            Boolean isCheck = item.getIsCheckButton();
            if (isCheck) {
                listId.add(orderIds);
            }
        }
        String idstr = "";
        // The last id is appended without a separator, so checked ids A, B and C give "A,B,C" with
        // no trailing comma.
        for (int i = 0; i < listId.size(); i++) {
            Log.i("ids", "选择的是:" + listId.get(i));
            if (i == listId.size() - 1) {
                idstr = idstr + listId.get(i);
            } else {
                idstr = idstr + listId.get(i) + ",";
            }
        }
        Log.i("ids", "选择的是:" + idstr);
        Log.i("ids", "------------------------------");


        HashMap<String, String> params = new HashMap<>();
        params.put("orderIds", idstr);
        params.put("type", "1");
        showLoading2();
        MyApplication.getComponents().deleteOrder(getActivity(), params,
                new ApiCallback() {
                    @Override
                    public void onFailure(String errorEvent, String message) {
                        dismissLoading();
                    }

                    @Override
                    public void showResponseMessage(BaseResponse data) {
                        dismissLoading();
                    }

                    @Override
                    public void onSuccess(BaseResponse data) {
                        dismissLoading();
                        if (data.getResult().isSuccess()) {
                            ToastUtils.showToast(getActivity(), "删除成功");
                            // Reloading page 1 replaces every row, so currentPage and the
                            // load-more flag come back from the server instead of being patched
                            // locally.
                            loadOrders(1);
                        }
                    }
                }, BaseResponse.class);
    }

    /**
     * Builds the history request for the signed-in user; refresh, load-more, first load and both
     * reload paths all come through here, and the results arrive in historyCallback.
     */
    private void loadOrders(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("currentPage", "" + page);
        params.put("userType", "" + UserSession.getInstance().getUserType());
        params.put("redShareFlag", "2");

        // Every branch of historyCallback dismisses this loading indicator.
        showLoading2();
        MyApplication.getComponents().getRentalOrderHistory(getActivity(),
                params, historyCallback, OrderBillList.class);
    }

    /**
     * Shared by every history request, so it cannot tell which request it is answering; it relies
     * only on the page number in the response.
     */
    ApiCallback historyCallback = new ApiCallback() {
        @Override
        public void onSuccess(BaseResponse data) {
            dismissLoading();
            OrderBillList response = (OrderBillList) data;
            if (response != null) {
                List<OrderBill2> mOrderRentalCarHistoryItem = response.getList();
                // The page the server reports, not the one requested, decides whether rows are
                // replaced or appended: page 1 resets them, and any other page adds to them.
                if (response.getCurrentPage() == 1) {
                    adapter.resetItems(mOrderRentalCarHistoryItem);
                } else {
                    adapter.addNewItems(mOrderRentalCarHistoryItem);
                }
                currentPage = response.getCurrentPage();
                // When hasNextPage is false, pull-to-load is turned off, so onLoadMore is not
                // triggered past the last page.
                orderListView.setPullLoadEnable(response.hasNextPage());
                orderListView.stopRefresh();
                orderListView.stopLoadMore();
                // An empty result leaves edit mode: it hides the menu, clears the check flags,
                // resets the label and shows the no-data layout, so a later non-empty load starts
                // clean.
                if (adapter.getData().size() == 0) {
                    menuLayout.setVisibility(View.GONE);
                    editMode = false;
                    adapter.setShowDelButton(editMode);
                    allChecked = false;
                    adapter.setSelectAll(allChecked);
                    checkAllView.setText("全选");
                    updateEmptyState(false);
                } else {
                    updateEmptyState(true);
                }
            }
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            // Both failure paths stop the refresh and load-more animations so the list is not left
            // spinning; the rows already shown stay as they are.
            dismissLoading();
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
        }

        @Override
        public void showResponseMessage(BaseResponse data) {
            dismissLoading();
            orderListView.stopRefresh();
            orderListView.stopLoadMore();
        }
    };


    @Override
    public void onRefresh() {
        // A pull-down refresh always restarts from page 1, the same as refreshData.
        currentPage = 1;
        loadOrders(currentPage);
    }

    @Override
    public void onLoadMore() {
        // A failed load leaves currentPage unchanged, so the next pull asks for the same page
        // again.
        loadOrders(currentPage + 1);
    }

    @Override
    public void onRentalDelete() {
        List<OrderBill2> list = adapter.getData();
        if (list.size() > 0 && list != null) {
            if (!editMode) {
                editMode = true;
                menuLayout.setVisibility(View.VISIBLE);
                adapter.setShowDelButton(editMode);
                adapter.notifyDataSetChanged();
            } else {
                editMode = false;
                menuLayout.setVisibility(View.GONE);
                allChecked = false;
                adapter.setSelectAll(allChecked);
                checkAllView.setText("全选");
                adapter.setShowDelButton(editMode);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(getActivity(), "暂无订单处理");
        }
    }

    /**
     * Returns at the first checked row; an empty list returns false.
     */
    private boolean hasCheckedItems() {
        List<OrderBill2> list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            OrderBill2 item = list.get(i);
            Boolean isCheck = item.getIsCheckButton();
            if (isCheck) {
                return true;
            }
        }
        return false;
    }

    /**
     * 按是否有数据切换主布局与无数据布局
     */
    private void updateEmptyState(Boolean flag) {
        if (flag.booleanValue()) {
            llMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        } else {
            llMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the evaluation screen, started with 3003, reloads the
        // list; a cancelled one leaves it untouched.
        if (requestCode == 3003 && resultCode == Activity.RESULT_OK) {
            loadOrders(1);
        }
    }

}
