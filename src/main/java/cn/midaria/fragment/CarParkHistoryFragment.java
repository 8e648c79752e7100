/*
 * Shows the user's parking-order history as a paged pull-to-refresh list and lets orders be
 * deleted one at a time by long press or in a batch through an edit menu. onViewCreated finds the
 * views, requests page 1 and wires the adapter. Each successful response goes to
 * handleOrderResult, which reads the shared isRefresh flag to either replace the rows or append
 * them, and tracks the last loaded page. The host activity toggles edit mode through onParkDelete,
 * and the check-all and delete buttons then act on each item's check state in the adapter.
 * showContent switches between the list and the empty view based on the adapter's row count.
 */
package cn.midaria.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import cn.midaria.activity.OrderTabHistoryListActivity;
import cn.midaria.adapter.CarParkHistoryAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.PagedListResponse;
import cn.midaria.model.ParkingOrderItem;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * ParkDeleteListener lets the host activity call onParkDelete, and the XListView listener delivers
 * onRefresh and onLoadMore from the list's pull gestures.
 */
public class CarParkHistoryFragment extends BaseFragment implements OrderTabHistoryListActivity.ParkDeleteListener, XListView.OnXListViewListener {
    private XListView listView;
    private CarParkHistoryAdapter adapter;
    private TextView deleteButton;
    private TextView checkAllButton;
    /**
     * Package-private rather than private so CarParkHistoryFragment$$ViewBinder can assign it; it
     * is null until that binder runs, and showContent dereferences it.
     */
    @BindView(R.id.ll_car_main_view)
    LinearLayout llMain;
    private RelativeLayout menuLayout;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    /**
     * Collects the loaded pages alongside the adapter: cleared on a refresh, appended on each
     * non-empty page.
     */
    private List<ParkingOrderItem> orders = new ArrayList<>();
    /**
     * Shared by the request callbacks. True means a response replaces the list and stops the
     * refresh indicator; false means it appends and stops the load-more indicator.
     */
    private boolean isRefresh = true;
    /**
     * Number of the last page loaded. It is reset to 1 on a refresh and raised only when a
     * load-more returns rows, so a failed or empty load-more leaves it unchanged.
     */
    private int page = 1;
    /**
     * Not sent in the request; a response with fewer rows than this is taken as the final page.
     */
    private int pageSize = 7;
    private Boolean editMode = false;
    /**
     * Current state of the check-all toggle; reset to false whenever the edit menu is hidden or
     * the list empties.
     */
    protected boolean allChecked = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host to be OrderTabHistoryListActivity; any other context makes this cast
        // throw ClassCastException.
        OrderTabHistoryListActivity activity = (OrderTabHistoryListActivity) context;
        activity.setParkDeleteListener(this);
    }



    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_history;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run before setupList, which attaches listeners to the buttons and list it
        // finds. setupList must also create the adapter before any response reaches
        // handleOrderResult.
        initViews(view);
        loadData();
        setupList();
    }
    public void initViews(View view) {
        listView = (XListView) view.findViewById(R.id.listViewOrder);
        deleteButton = (TextView) view.findViewById(R.id.tvDelect);
        checkAllButton = (TextView) view.findViewById(R.id.tvCheckAll);
        menuLayout = (RelativeLayout)view.findViewById(R.id.rl_histroy_menu);
    }

    public void loadData() {
        // No isRefresh change is needed: it starts as true, so the first page replaces the (empty)
        // list.
        requestOrders("1");
    }

    public void setupList() {

        // The fragment itself is the click listener; onClickEvent switches on these two ids.
        deleteButton.setOnClickListener(this);
        checkAllButton.setOnClickListener(this);

        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);

        // The adapter starts with editMode false, so delete checkboxes stay hidden until
        // onParkDelete turns them on.
        adapter = new CarParkHistoryAdapter(getActivity().getApplicationContext(),editMode);
        listView.setAdapter(adapter);

        adapter.setListener(new CarParkHistoryAdapter.CarParkItemListener() {
            @Override
            public void onItemAction(int type, ParkingOrderItem item) {
                // Only the long-press action is handled; any other type is ignored.
                switch (type) {
                    // Long-pressing a row asks for confirmation, then deletes just that order.
                    case CarParkHistoryAdapter.CLICK_LONG_ITEM: //点击删除按钮
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                        builder.setMessage("是否确定删除选中的订单，删除的订单将不能恢复");
                        builder.setPositiveButton(R.string.dialog_positive_button_text,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        final HashMap<String, String> params = new HashMap<>();
                                        params.put("orderIds", item.getId());
                                        // The same type value is sent as in deleteSelectedOrders;
                                        // only the orderIds differ (one id here, a comma-joined
                                        // list there).
                                        params.put("type", "3");

                                        showLoading2();
                                        MyApplication.getComponents().deleteOrder(getActivity(), params, new ApiCallback() {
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
                                                // Both failure callbacks only hide the loader, so
                                                // the row stays and no message is shown.
                                                if (data.getMsg().isSuccess()) {
                                                    ToastUtils.showToast(getActivity(), "删除成功");
                                                    // The row is dropped from the adapter without
                                                    // re-requesting, unlike a batch delete, which
                                                    // reloads page 1.
                                                    adapter.removeItem(item);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, BaseResponse.class);
                                    }
                                }
                        );
                        builder.setNegativeButton(R.string.dialog_negative_button_text,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        Dialog mDialog = builder.create();
                        // Not cancelable, so the dialog can only be closed by one of its two
                        // buttons.
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.tvDelect:

                // This guard means deleteSelectedOrders is only reached with at least one checked
                // row, so it never sends an empty id string.
                if(hasCheckedItem()){
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                    builder.setMessage("是否确定删除选中的订单，删除的订单将不能恢复？");
                    builder.setPositiveButton(R.string.dialog_positive_button_text,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    deleteSelectedOrders();
                                }
                            }
                    );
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
                }else {
                    ToastUtils.showToast(getActivity(), "请选择要删除的订单");
                }



                break;
            case R.id.tvCheckAll :
                // Flips the toggle; the label then shows what the next tap will do ("全不选" after
                // selecting all).
                allChecked = !allChecked? true:false;
                if(allChecked){
                    checkAllButton.setText("全不选");
                }else {
                    checkAllButton.setText("全选");
                }


                // setSelectAll changes every row's check state; notifyDataSetChanged is needed to
                // redraw the checkboxes.
                adapter.setSelectAll(allChecked);

                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * page is sent as the currentPage string. Each of the three callbacks dismisses the loader
     * that showLoading2 opened.
     */
    private void requestOrders(String page) {
        final HashMap<String, String> params = new HashMap<>();
        params.put("customerId", UserSession.getInstance().getUserId());
        params.put("currentPage", page);
        showLoading2();
        MyApplication.getComponents().getParkHistoryOrders(getActivity(), params, new ApiCallback() {
            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                stopListLoading();
                // Both error callbacks switch to the no-data view whatever isRefresh is, even if
                // rows were already on screen.
                showContent(false);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                stopListLoading();
                showContent(false);
            }

            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                if (data.getMsg().isSuccess()) {
                    // The cast holds because PagedListResponse.class is passed as the response
                    // type to parse.
                    PagedListResponse bean = (PagedListResponse) data;
                    handleOrderResult(bean);
                } else {
                    // A non-success message only stops the pull indicator and keeps the current
                    // rows and page.
                    stopListLoading();
                }
            }
        }, PagedListResponse.class);
    }

    private void stopListLoading() {
        // Stops whichever indicator the pending request started, as chosen by the last onRefresh
        // or onLoadMore.
        if (isRefresh) {
            listView.stopRefresh();
        } else {
            listView.stopLoadMore();
        }
    }

    /**
     * 处理订单结果
     */
    private void handleOrderResult(PagedListResponse data) {
        int size = data.getList().size();
        // An empty page: on a refresh it wipes every row; on a load-more it keeps the rows and
        // reports there are no more orders.
        if (size == 0) {
            if (isRefresh) {
                orders.clear();
                page = 1;
                listView.stopRefresh();
                //没有数据的时候清空列表
                adapter.clear();
            } else {
                listView.setVisibility(View.VISIBLE);
                listView.stopLoadMore();
                ToastUtils.showToast(getActivity(), "没有更多订单了.");
            }
            // After any empty page, load-more is disabled until a refresh returns a full page.
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);

            // With no rows left, the edit menu is hidden and check-all is reset, so stale
            // selection state does not carry over to later data.
            if(adapter.getData().size()==0){
                menuLayout.setVisibility(View.GONE);
                allChecked = false;
                adapter.setSelectAll(allChecked);
                checkAllButton.setText("全选");
            }

        } else {
            // A refresh replaces the rows and restarts paging at 1; a load-more appends the new
            // rows.
            if (isRefresh) {
                orders.clear();
                adapter.clear();
                page = 1;
                listView.stopRefresh();
            } else {
                // Example: page is 1 and onLoadMore requests "2"; a non-empty reply sets page to
                // 2, so the next load-more asks for "3".
                page++;
                listView.stopLoadMore();
            }
            orders.addAll(data.getList());
            adapter.addNewItems(data.getList());

            // Example with pageSize 7: a page of 5 rows disables further load-more, while a page
            // of 7 keeps it enabled, even if no more rows exist.
            if (size < pageSize) {
                listView.setPullLoadEnable(false);
                listView.setPullRefreshEnable(true);
            } else {
                listView.setPullLoadEnable(true);
                listView.setPullRefreshEnable(true);
            }
        }
        // Visibility follows the adapter's total rows, not this page's size, so an empty load-more
        // still shows the list.
        if(adapter.getData().size()==0){
            showContent(false);
        }else {
            showContent(true);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting isRefresh makes handleOrderResult replace the rows instead of appending them.
        isRefresh = true;
        requestOrders("1");
    }

    @Override
    public void onLoadMore() {
        isRefresh = false;
        // Requests the page after the last loaded one; page itself only advances once that page
        // arrives with rows.
        requestOrders((page + 1) + "");
    }

    private void deleteSelectedOrders(){
        List<ParkingOrderItem> list = adapter.getData();
        ArrayList<String> listId = new ArrayList<>();
        listId.clear();

        // Collects the ids of every checked row in adapter order.
        for (int i=0;i<list.size();i++){
            ParkingOrderItem item = list.get(i);
            String orderIds = item.getId();
            Boolean isCheck = item.getIsCheckButton();

            if(isCheck){
                listId.add(orderIds);
            }
        }
        String idstr = "";
        // Joins the ids with commas and no trailing comma. For example, checked ids 11 and 12 give
        // "11,12", and a single id gives "11".
        for(int i=0; i<listId.size();i++){
            Log.i("ids","选择的是:"+listId.get(i));
            if(i==listId.size()-1){
                idstr += listId.get(i);
            }else {
                idstr += listId.get(i)+",";
            }
        }
        Log.i("ids","选择的是:"+idstr);
        Log.i("ids","------------------------------");

        final HashMap<String, String> params = new HashMap<>();
        params.put("orderIds", idstr);
        params.put("type", "3");

        showLoading2();
        MyApplication.getComponents().deleteOrder(getActivity(), params, new ApiCallback() {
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
                if (data.getMsg().isSuccess()) {
                    ToastUtils.showToast(getActivity(), "删除成功");
                    // After a batch delete, the list reloads from page 1 in refresh mode instead
                    // of removing rows locally.
                    isRefresh = true;
                    requestOrders("1");
                }
            }
        }, BaseResponse.class);
    }


    @Override
    public void onParkDelete() {
        List<ParkingOrderItem> list = adapter.getData();

        // With rows present, each call toggles edit mode; with none, only a toast is shown and
        // editMode stays as it was.
        if(list.size()>0 && list!=null){
            // Entering edit mode shows the check-all/delete menu and the per-row delete controls.
            if(!editMode){
                editMode = true;
                menuLayout.setVisibility(View.VISIBLE);
                adapter.setShowDelButton(editMode);
                adapter.notifyDataSetChanged();
            }else {
                // Leaving edit mode also clears every row's check and resets the check-all label,
                // so the next entry starts unselected.
                editMode = false;
                menuLayout.setVisibility(View.GONE);
                allChecked = false;
                checkAllButton.setText("全选");
                adapter.setSelectAll(allChecked);
                adapter.setShowDelButton(editMode);
                adapter.notifyDataSetChanged();
            }

        }else {
            ToastUtils.showToast(getActivity(), "暂无订单处理");
        }
    }

    private boolean hasCheckedItem(){
        boolean hasChecked;
        List<ParkingOrderItem> list = adapter.getData();
        // Returns true at the first checked row; an empty list returns false.
        for (int i=0;i<list.size();i++){

            ParkingOrderItem item = list.get(i);
            Boolean isCheck = item.getIsCheckButton();

            if(isCheck){
                hasChecked = true;
                return hasChecked;
            }
        }
        hasChecked = false;
        return hasChecked;
    }

    /**
     * Exactly one of the list container and the no-data view is visible after each call.
     */
    private void showContent(Boolean flag){
        if(flag){
            llMain.setVisibility(View.VISIBLE);
            rlNoData.setVisibility(View.GONE);
        }else {
            llMain.setVisibility(View.GONE);
            rlNoData.setVisibility(View.VISIBLE);
        }
    }
}
