/*
 * Shows the user's reserved-charging order history as a paged pull-to-refresh list, with single
 * and batch deletion. loadPage sends the page request, and handleOrderData either replaces or
 * extends orderList and the adapter, depending on isRefresh and the returned count. The host
 * activity toggles edit mode through onElectricizeDelete, which shows the check-all/delete menu.
 * Deletes go through the same API component: a long-press removes one item locally, while a batch
 * delete reloads page 1. isRefresh, pageNo, editMode and allChecked are shared between these
 * callbacks, so each path resets the ones it changes.
 */
package cn.midaria.fragment;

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
import cn.midaria.UserSession;
import cn.midaria.activity.OrderDetailsElectricizeActivity;
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.adapter.ElectricizeHistoryAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.OrderItem;
import cn.midaria.model.ParkingListResponse;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarElectricizeHistoryFragment extends BaseFragment implements OrderTabHistoryListActivity.ElectricizeDeleteListener, XListView.XListViewListener {
    private XListView listView;
    private TextView deleteButton;
    private TextView checkAllButton;
    private List<OrderItem> orderList = new ArrayList<>();
    private ElectricizeHistoryAdapter adapter;
    /**
     * Chooses whether handleOrderData replaces the list (true) or appends to it (false);
     * onRefresh, onLoadMore and a successful batch delete set it just before calling loadPage.
     */
    private boolean isRefresh = true;
    /**
     * Number of the last page appended; onLoadMore requests pageNo + 1, and handleOrderData
     * increments it only when that page returns items.
     */
    private int pageNo = 1;
    /**
     * Not sent with the request; only compared with the returned count to decide whether another
     * page may exist.
     */
    private int pageSize = 7;
    private RelativeLayout menuView;
    /**
     * Passed to the adapter's constructor and later toggled by onElectricizeDelete to show or hide
     * the per-row delete controls.
     */
    private Boolean editMode = false;
    /**
     * Mirrors the check-all button label; every path that hides the menu or leaves edit mode
     * resets it to false and pushes it to the adapter.
     */
    protected boolean allChecked = false;
    @BindView(R.id.ll_car_main_view)
    LinearLayout llMain;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_history;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be OrderTabHistoryListActivity, otherwise this cast throws
        // ClassCastException; registering here lets the activity's delete action reach this
        // fragment.
        OrderTabHistoryListActivity activity = (OrderTabHistoryListActivity) context;
        activity.setElectricizeDeleteListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // The page-1 request goes out before setupListeners creates the adapter, which
        // handleOrderData then uses when the response is handled.
        loadFirstPage();
        setupListeners();
    }

    public void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.listViewOrder);
        deleteButton = (TextView) view.findViewById(R.id.tvDelect);
        checkAllButton = (TextView) view.findViewById(R.id.tvCheckAll);
        menuView = (RelativeLayout) view.findViewById(R.id.rl_histroy_menu);
    }

    public void loadFirstPage() {
        loadPage("1");
    }

    public void setupListeners() {
        deleteButton.setOnClickListener(this);
        checkAllButton.setOnClickListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);

        listView.setPullRefreshEnable(true);

        // The adapter gets the application context, while dialogs and toasts below use
        // getActivity().
        adapter = new ElectricizeHistoryAdapter(getActivity().getApplicationContext(), editMode);
        listView.setAdapter(adapter);

        adapter.setOnItemActionListener(new ElectricizeHistoryAdapter.OnElectricizeActionListener() {
            @Override
            public void onItemAction(final int type, final OrderItem item) {
                switch (type) {
                    // Long-press asks for confirmation and then deletes just that one order; the
                    // dialog cannot be dismissed by back or an outside touch, so the user must
                    // pick a button.
                    case ElectricizeHistoryAdapter.ACTION_LONG_CLICK:
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                        builder.setMessage("是否删除?");
                        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                HashMap<String, String> params = new HashMap<>();
                                // A single id goes in orderIds, the same key the batch delete
                                // fills with a comma-joined list; type "2" is sent on both delete
                                // paths.
                                params.put("orderIds", item.getOrderId());
                                params.put("type", "2");
                                showLoading2();
                                MyApplication.getComponents().deleteOrder(getActivity(), params, new ApiCallback() {
                                    @Override
                                    public void onSuccess(BaseResponse data) {
                                        dismissLoading();
                                        if (data.getMsg().isSuccess()) {
                                            ToastUtils.showToast(getActivity(), "删除成功");
                                            // On success the item is dropped from the adapter
                                            // locally, with no reload, so pageNo and orderList
                                            // keep their old values.
                                            adapter.removeItem(item);
                                            adapter.notifyDataSetChanged();
                                        }

                                    }

                                    @Override
                                    public void onFailure(String errorEvent, String message) {
                                        dismissLoading();
                                    }

                                    @Override
                                    public void showResponseMessage(BaseResponse data) {
                                        dismissLoading();
                                        // A server-side error message is shown to the user,
                                        // whereas onFailure only dismisses the loading indicator.
                                        ToastUtils.showToast(getActivity(), data.getMsg().getMessage());
                                    }
                                }, BaseResponse.class);
                            }
                        });
                        builder.setNegativeButton(R.string.dialog_negative_button_text,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        Dialog mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;
                    // Tapping a row opens the details screen only when the order status is "已付费";
                    // other rows ignore the tap.
                    case ElectricizeHistoryAdapter.ACTION_ITEM_CLICK:
                        Intent intent = new Intent(getActivity(), OrderDetailsElectricizeActivity.class);
                        if ("已付费".equals(item.getOrderStatus())) {
                            intent.putExtra("orderStatus", item.getOrderStatus());
                            intent.putExtra("id", item.getOrderId());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    // region 点击事件
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tvDelect:
                // The confirmation dialog appears only if at least one row is checked; otherwise a
                // toast asks the user to select orders.
                if (hasCheckedItems()) {
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                    builder.setMessage("是否确定删除选中的订单，删除的订单将不能恢复？");
                    builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            deleteSelected();
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_negative_button_text,
                            new DialogInterface.OnClickListener() {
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
                // Flips allChecked and relabels the button to match, so its text always shows the
                // action the next tap will perform.
                allChecked = !allChecked ? true : false;
                if (allChecked) {
                    checkAllButton.setText("全不选");
                } else {
                    checkAllButton.setText("全选");
                }
                adapter.setAllChecked(allChecked);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    private void loadPage(String page) {
        HashMap<String, String> params = new HashMap<>();
        // The request names the current user, the page number as a string, and the order kind
        // "预约充电"; the page size is not sent.
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("currentPage", page);
        params.put("kind", "预约充电");
        showLoading2();
        MyApplication.getComponents().fetchOrderList(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                if (data.getMsg().isSuccess()) {
                    // The cast holds because ParkingListResponse.class is passed as the response
                    // type for this call.
                    ParkingListResponse bean = (ParkingListResponse) data;
                    handleOrderData(bean);

                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                // On failure both the refresh and the load-more indicators are stopped, because
                // this callback does not know which gesture started the request.
                listView.stopRefresh();
                listView.stopLoadMore();
                showNetworkError(getActivity());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                listView.stopRefresh();
                listView.stopLoadMore();
                ToastUtils.showToast(getActivity(), data.getMsg().getMessage());
            }
        }, ParkingListResponse.class);

    }

    private void handleOrderData(ParkingListResponse data) {
        // The raw count of the returned page is taken before any filtering below, so the pageSize
        // comparison uses the server's count.
        int size = data.getList().size();
        if (size == 0) {
            // An empty refresh empties both the local list and the adapter and resets pageNo to 1;
            // an empty load-more keeps the existing rows and only tells the user there is nothing
            // more.
            if (isRefresh) {
                orderList.clear();
                pageNo = 1;
                listView.stopRefresh();
                adapter.clear();
            } else {
                listView.setVisibility(View.VISIBLE);
                listView.stopLoadMore();
                ToastUtils.showToast(getActivity(), "没有更多订单了.");
            }
            // With an empty page, load-more is switched off; pull-to-refresh stays enabled so the
            // list can still be reloaded.
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);

            // When nothing is left to show, the edit menu is hidden and check-all is reset, so a
            // stale "全不选" label cannot remain over an empty list.
            if (adapter.getItems().size() == 0) {
                menuView.setVisibility(View.GONE);
                allChecked = false;
                adapter.setAllChecked(allChecked);
                checkAllButton.setText("全选");
            }
        } else {
            if (isRefresh) {
                orderList.clear();
                adapter.clear();
                pageNo = 1;
                listView.stopRefresh();
            } else {
                // Load-more success advances pageNo: with pageNo 2, onLoadMore requests "3" and
                // pageNo becomes 3 only here, after items arrive.
                pageNo++;
                listView.stopLoadMore();
            }
            // start marks where this page's rows begin in orderList, so that only the newly added
            // slice is handed to the adapter.
            int start = orderList.size();
            orderList.addAll(data.getList());
            if (orderList != null && orderList.size() > 0) {
                OrderItem item = orderList.get(0);
                // Only the first entry of the whole accumulated list is checked: if its status is
                // neither "已取消" nor "已付费", it is removed before slicing.
                if (!(item.getOrderStatus().equals("已取消")) && !(item.getOrderStatus().equals("已付费"))) {
                    orderList.remove(0);
                }
            }

            // The slice is copied into a new ArrayList so the adapter does not hold a subList view
            // backed by orderList.
            adapter.addNewItems(new ArrayList<>(orderList.subList(start, orderList.size())));
            // A short page means the last page: for example, 5 items with pageSize 7 turns
            // load-more off, while exactly 7 leaves it on.
            if (size < pageSize) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(true);
            } else {
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
            }
        }
        // Chooses between the list layout and the no-data layout based on what the adapter holds
        // after this update.
        if (adapter.getItems().size() == 0) {
            showContent(false);
        } else {
            showContent(true);
        }
    }
    // endregion

    // region 下拉刷新，上拉加载
    @Override
    public void onRefresh() {
        isRefresh = true;
        loadPage("1");
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Requests the page after the last one appended; pageNo itself changes only when that
        // response arrives with items.
        loadPage((pageNo + 1) + "");
    }
    // endregion

    // region 切换编辑删除模式
    @Override
    public void onElectricizeDelete() {
        // Called by the host activity; edit mode is toggled only while the adapter has items,
        // otherwise the user gets a toast.
        List<OrderItem> list = adapter.getItems();
        if (list.size() > 0 && list != null) {
            if (!editMode) {
                editMode = true;
                menuView.setVisibility(View.VISIBLE);
                adapter.setShowDelButton(editMode);
                adapter.notifyDataSetChanged();
            } else {
                // Leaving edit mode also clears check-all and its label, so re-entering later
                // starts with nothing selected.
                editMode = false;
                menuView.setVisibility(View.GONE);
                checkAllButton.setText("全选");
                allChecked = false;
                adapter.setAllChecked(allChecked);
                adapter.setShowDelButton(editMode);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtils.showToast(getActivity(), "暂无订单处理");
        }
    }
    // endregion

    // region 选中删除
    private void deleteSelected() {
        // Collects the ids of checked adapter rows and joins them with commas, then sends one
        // delete request; for example, ids a, b and c become "a,b,c".
        List<OrderItem> list = adapter.getItems();
        ArrayList<String> listId = new ArrayList<>();
        listId.clear();
        for (int i = 0; i < list.size(); i++) {
            OrderItem item = list.get(i);
            String orderIds = item.getOrderId();
            Boolean isCheck = item.isChecked();
            if (isCheck) {
                listId.add(orderIds);
            }
        }

        String idstr = "";
        for (int i = 0; i < listId.size(); i++) {
            Log.i("ids", "选择的是:" + listId.get(i));
            // The last id gets no trailing comma, so a single selected id is sent as it is.
            if (i == listId.size() - 1) {
                idstr += listId.get(i);
            } else {
                idstr += listId.get(i) + ",";
            }
        }

        Log.i("ids", "选择的是:" + idstr);
        Log.i("ids", "------------------------------");

        HashMap<String, String> params = new HashMap<>();
        params.put("orderIds", idstr);
        params.put("type", "2");
        showLoading2();
        MyApplication.getComponents().deleteOrder(getActivity(), params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                if (data.getMsg().isSuccess()) {
                    ToastUtils.showToast(getActivity(), "删除成功");
                    // After a batch delete the list is reloaded from page 1 in refresh mode
                    // instead of removing rows locally.
                    isRefresh = true;
                    loadPage("1");
                }

            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }
        }, BaseResponse.class);
    }

    /**
     * Stops at the first checked row; an empty adapter yields false, which makes the delete button
     * show its "select orders" toast.
     */
    private boolean hasCheckedItems() {
        boolean has = false;
        List<OrderItem> list = adapter.getItems();
        for (int i = 0; i < list.size(); i++) {
            OrderItem item = list.get(i);
            Boolean isCheck = item.isChecked();
            if (isCheck) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Exactly one of the main layout and the no-data layout is visible after each call.
     */
    private void showContent(Boolean flag) {
        if (flag) {
            llMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        } else {
            llMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }
    // endregion
}
