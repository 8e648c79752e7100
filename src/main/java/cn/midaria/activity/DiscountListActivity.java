/*
 * Shows a paged list of discounted rental cars under a banner in a pull-to-refresh XListView.
 * Pull-down reloads page 1 and load-more asks for currentPage + 1. Every reply goes through
 * loadDiscounts' callback: the page number in the response decides whether the adapter is reset or
 * appended to, and it becomes the new currentPage. hasNextPage turns load-more on or off, and both
 * list spinners are stopped on success, failure or a server message.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.widget.ImageView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CarRentalAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CalCarResponse;
import cn.midaria.model.response.DiscountActivity;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscountListActivity extends BaseActivity {
    private ImageView bannerView;
    private XListView listView;
    private CarRentalAdapter adapter;
    private List<CalCarResponse> discounts = new ArrayList<>();
    /**
     * Last page confirmed by the server. It only changes on success or on refresh, so a failed
     * load-more repeats the same next page: at page 2, the request for page 3 fails, and the next
     * pull asks for page 3 again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preferential_list;
    }

    @Override
    protected void initData() {
        // Uses listView and bannerView, so it needs initViews to have run first.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        toolbar.setTitle("优惠车辆");
        bannerView.setImageResource(R.drawable.pic_preferential_banner);
        adapter = new CarRentalAdapter(discounts, this, R.layout.item_preferential);
        listView.setAdapter(adapter);
        loadDiscounts(currentPage);
    }

    @Override
    protected void initViews() {
        listView = (XListView) findViewById(R.id.lv_preferential_list);
        bannerView = (ImageView) findViewById(R.id.iv_preferential_banner);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadDiscounts(currentPage);
            }

            @Override
            public void onLoadMore() {
                loadDiscounts(currentPage + 1);
            }
        });
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    public void loadDiscounts(int pNum) {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + pNum);
        // onSuccess casts the reply to DiscountActivity; only replies of that type are handled
        // here.
        MyApplication.getComponents().getDiscountList(this, params, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                DiscountActivity response = (DiscountActivity) data;
                discounts = response.getList();
                // A page-1 reply replaces all rows, using an empty list when the server returns
                // none. A later page is appended only if it has items, so an empty later page
                // leaves the list as it was.
                if (response.getCurrentPage() == 1) {
                    adapter.resetItems(discounts != null ? discounts : new ArrayList<CalCarResponse>());
                } else if (discounts != null && discounts.size() > 0) {
                    adapter.addAllItems(discounts);
                }
                currentPage = response.getCurrentPage();
                listView.setPullLoadEnable(response.hasNextPage());
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                listView.stopRefresh();
                listView.stopLoadMore();
                showNetworkError(DiscountListActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                listView.stopRefresh();
                listView.stopLoadMore();
                ToastUtils.showToast(DiscountListActivity.this, data.getMsg().getMessage());
            }
        });
    }
}
