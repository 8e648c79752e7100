/*
 * Shows a paged coupon list in one of three modes chosen by the fragment arguments: invalid
 * coupons only, valid coupons to pick from, or the plain list with a link to the invalid ones.
 * Pull-to-refresh and load-more both go through loadPage, which picks one of three requests by
 * mode. All requests share one callback that fills the adapter and stops the list spinners. The
 * first load starts either when the view is created while visible or when the fragment later
 * becomes visible. In pick mode, tapping a row returns that coupon to the calling activity as the
 * result.
 */
package cn.midaria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.InvalidCouponActivity;
import cn.midaria.adapter.CouponAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponItem;
import cn.midaria.model.response.CouponPageResponse;
import cn.midaria.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupon List Fragment
 */
public class CouponListFragment extends BaseFragment implements XListView.OnXListViewListener {
    protected XListView listView;
    protected TextView invalidCouponView;
    protected CouponAdapter couponAdapter;
    private LinearLayout footerView;
    /**
     * Sent as the coupon parameter of every page request, and also given to the adapter and to the
     * invalid-coupon screen.
     */
    protected String couponType;
    ///显示只有无效的红包选项
    protected boolean showOnlyInvalid = false;
    ///显示挑选红包的View
    protected boolean wannaPickCoupon = false;

    /**
     * Only the pick request reads it; its fillbalance and orderid strings are copied into the
     * query.
     */
    protected Bundle extrasParams = null;

    /**
     * Last page the server reported as loaded; onLoadMore asks for the one after it, so once page
     * 2 arrives the next pull requests page 3.
     */
    protected int pageNum = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them every flag stays false and the type stays null,
        // giving the plain list.
        Bundle args = getArguments();
        if (args != null) {
            couponType = args.getString("key_coupon_type");
            showOnlyInvalid = args.getBoolean("key_coupon_show_only_invalid");
            wannaPickCoupon = args.getBoolean("key_wanna_pick_coupon");
            extrasParams = args.getBundle("key_extras_params");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (XListView) view.findViewById(R.id.lv_coupon_list);
        listView.setXListViewListener(this);
        // Load-more stays off until a response reports a further page.
        listView.setPullLoadEnable(false);

        // Rows are selectable only when picking valid coupons; the invalid-only list never returns
        // a result.
        if (wannaPickCoupon && !showOnlyInvalid) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent it = new Intent();
                    // 列表有一个头部，位置需要减一
                    it.putExtra("key_result_coupon", couponAdapter.getItem(position - 1));
                    getActivity().setResult(Activity.RESULT_OK, it);
                    getActivity().finish();
                }
            });
        }

        couponAdapter = new CouponAdapter(getContext(), couponType, showOnlyInvalid);
        listView.setAdapter(couponAdapter);

        invalidCouponView = (TextView) view.findViewById(R.id.tv_for_invalid_coupon);
        if (showOnlyInvalid || wannaPickCoupon) {
            invalidCouponView.setVisibility(View.GONE);
        } else {
            invalidCouponView.setOnClickListener(this);
        }

        // Covers the case where the fragment is already visible when its view is built; otherwise
        // setUserVisibleHint starts the first load.
        if (getUserVisibleHint()) {
            onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_for_invalid_coupon: {
                Intent it = new Intent(getActivity(), InvalidCouponActivity.class);
                it.putExtra("key_coupon_type", couponType);
                startActivity(it);
                break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false before the view exists, so an early hint does not refresh against a
        // null list; onViewCreated handles that case instead.
        if (isVisibleToUser && isVisible()) {
            onRefresh();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 分页加载的回调
     */
    ApiCallback responseCallback = new ApiCallback() {
        @Override
        public void onSuccess(BaseResponse data) {
            // Page 1 replaces the adapter items and later pages append. pageNum then follows the
            // page the server reports, and load-more is enabled only while another page exists.
            CouponPageResponse response = (CouponPageResponse) data;
            if (response != null) {
                List<CouponItem> coupons = response.getList();
                if (response.getCurrentPage() == 1) {
                    couponAdapter.resetItems(coupons);
                } else {
                    couponAdapter.addNewItems(coupons);
                }
                pageNum = response.getCurrentPage();
                listView.setPullLoadEnable(response.hasNextPage());
                listView.stopRefresh();
                listView.stopLoadMore();

                if (!response.hasNextPage()) {
                }
            }
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }

        @Override
        public void showResponseMessage(BaseResponse data) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
    };

    @Override
    public void onRefresh() {
        // The counter is reset before the request, so after a failed refresh load-more still
        // starts from page 2.
        pageNum = 1;
        loadPage(couponType, 1);
    }

    @Override
    public void onLoadMore() {
        loadPage(couponType, pageNum + 1);
    }

    private void loadPage(String couponType, int pNum) {
        // Invalid mode takes priority when both flags are set.
        if (showOnlyInvalid) {
            loadInvalidCoupons(couponType, pNum);
        } else if (wannaPickCoupon) {
            loadPickCoupons(couponType, pNum);
        } else {
            loadCoupons(couponType, pNum);
        }
    }

    private void loadPickCoupons(String couponType, int pNum) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon", couponType);
        map.put("currentPage", "" + pNum);
        if (extrasParams != null) {
            // Bundle.getString yields null for a missing key, so an absent value is stored as a
            // null map entry.
            map.put("fillbalance", extrasParams.getString("fillbalance"));
            map.put("orderid", extrasParams.getString("orderid"));
        }
        MyApplication.getComponents().getSelectableCouponList(getContext(), map, responseCallback, CouponPageResponse.class);
    }

    private void loadCoupons(String couponType, int pNum) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon", couponType);
        map.put("currentPage", "" + pNum);

        MyApplication.getComponents().getCouponList(getContext(), map, responseCallback, CouponPageResponse.class);
    }

    private void loadInvalidCoupons(String couponType, int pNum) {
        Map<String, String> map = new HashMap<>();
        map.put("coupon", couponType);
        map.put("currentPage", "" + pNum);
        MyApplication.getComponents().getInvalidCouponList(getContext(), map, responseCallback, CouponPageResponse.class);
    }

    //显示没有更多内容的FootView
    private void showNoMoreFooter() {
        // The footer is removed before it is re-added so it is never attached twice; it is
        // inflated only once and then reused.
        if (footerView != null) {
            hideNoMoreFooter();
        } else {
            footerView = (LinearLayout) View.inflate(getActivity(), R.layout.layout_coupon_no_more, null);
        }
        listView.addFooterView(footerView);
    }

    //隐藏
    private void hideNoMoreFooter() {
        if (footerView != null) {
            listView.removeFooterView(footerView);
        }
    }
}
