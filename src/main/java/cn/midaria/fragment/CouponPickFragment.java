/*
 * Lets the user pick one or more coupons from a paged server list and returns the chosen IDs and
 * their summed balance to the host activity. Whenever the fragment's view exists and the fragment
 * becomes visible to the user, it refreshes the list and loads the combination rules. Responses
 * land in couponCallback, which replaces or appends adapter items according to the page number.
 * The fragment registers itself as the adapter's pick interceptor, and intercept uses the rules
 * held in allowedTypes to decide whether a coupon may join those already checked. Confirm builds
 * the result Intent and finishes the activity.
 */
package cn.midaria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CouponPickAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.CouponItem;
import cn.midaria.model.response.CouponPage;
import cn.midaria.model.response.PriceRules;
import cn.midaria.util.ListUtil;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponPickFragment
        extends BaseFragment
        implements CouponPickAdapter.PickInterceptor, XListView.OnXListViewListener {
    @BindView(R.id.lv_coupon_list)
    XListView couponListView;
    @BindView(R.id.tv_for_invalid_coupon)
    TextView mTvForInvalidCoupon;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    protected Bundle extras = null;
    protected String couponType;
    protected CouponPickAdapter couponAdapter;
    /**
     * Page number of the last successful response; onRefresh resets it to 1, and otherwise only
     * couponCallback changes it.
     */
    protected int currentPage = 1;
    /**
     * Maps a coupon type to the types it may be combined with. It starts empty, so until
     * loadAllowedTypes succeeds, getAllowedTypes returns an empty list and any coupon whose type
     * differs from every checked coupon is refused.
     */
    private Map<Integer, List<Integer>> allowedTypes = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            couponType = args.getString("key_coupon_type");
            extras = args.getBundle("key_extras_params");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponListView.setXListViewListener(this);
        couponListView.setPullLoadEnable(false);
        couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // XListView counts its header rows in position, so they are subtracted to get the
                // adapter index; the tap then toggles that item's picked state.
                int pos = position - couponListView.getHeaderViewsCount();
                couponAdapter.setPicked(pos, !couponAdapter.isPicked(pos));
            }
        });
        couponAdapter = new CouponPickAdapter(getContext(), couponType);
        couponAdapter.setIntercept(this);
        couponListView.setAdapter(couponAdapter);
        mTvForInvalidCoupon.setVisibility(View.GONE);
        btnConfirm.setVisibility(View.VISIBLE);
        // Covers the case where the fragment was marked visible before its view existed, since
        // setUserVisibleHint skips loading in that case.
        if (getUserVisibleHint()) {
            onRefresh();
            loadAllowedTypes();
        }
    }

    @Override
    @OnClick(R.id.btn_confirm)
    protected void onClickEvent(View view) {
        super.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_confirm:
                List<CouponItem> coupons = couponAdapter.getPickedCoupons();
                // With nothing picked, the user is prompted and no result is set, so the activity
                // stays open.
                if (coupons.isEmpty()) {
                    ToastUtils.show(getActivity(), R.string.please_choose_coupon);
                    break;
                }
                StringBuilder sb = new StringBuilder();
                // Null entries are skipped; e.g. picks with IDs 5 and 9 and balances 10.0 and 2.5
                // give "5,9" and 12.5 once the trailing comma is removed below.
                double money = 0;
                for (CouponItem c : coupons) {
                    if (c != null) {
                        sb.append(c.getId() + ",");
                        money += c.getBalanceAmount();
                    }
                }
                if (sb.toString().endsWith(",")) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                Intent it = new Intent();
                it.putExtra("key_result_coupon_ids", sb.toString());
                it.putExtra("key_result_coupon_money", money);
                getActivity().setResult(Activity.RESULT_OK, it);
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible is false before the view is attached, so an early hint does not load here and
        // onViewCreated does the first load instead.
        if (isVisibleToUser && isVisible()) {
            onRefresh();
            loadAllowedTypes();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void loadAllowedTypes() {
        MyApplication.getComponents().loadCouponRules(getContext(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                PriceRules response = (PriceRules) data;
                allowedTypes = response.getRules();
            }

            // On failure the previously loaded rules stay in place.
            @Override
            public void onFailure(String errorEvent, String message) { }

            @Override
            public void showResponseMessage(BaseResponse data) { }
        });
    }

    @Override
    public void onRefresh() {
        String type = couponType;
        currentPage = 1;
        fetchPage(type, currentPage);
    }

    @Override
    public void onLoadMore() {
        // currentPage is not advanced here; the callback sets it from the response, so after a
        // failed load the next load requests the same page again.
        fetchPage(couponType, currentPage + 1);
    }

    private void fetchPage(String couponType, int pageNum) {
        requestPage(couponType, pageNum);
    }

    private void requestPage(String couponType, int pageNum) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("coupon", couponType);
        map.put("currentPage", pageNum + "");
        // With extras present, the fillbalance and orderid values are added; without them only the
        // coupon type and page are sent.
        if (extras != null) {
            map.put("fillbalance", extras.getString("fillbalance"));
            map.put("orderid", extras.getString("orderid"));
        }
        MyApplication.getComponents().getSelectableCouponList(getContext(), map, couponCallback, CouponPage.class);
    }

    ApiCallback couponCallback = new ApiCallback() {
        @Override
        public void onSuccess(BaseResponse data) {
            CouponPage response = (CouponPage) data;
            if (response != null) {
                List<CouponItem> coupons = response.getList();
                // Page 1 means a fresh list, so earlier picks are cleared along with the items;
                // later pages are appended to the existing items.
                if (response.getCurrentPage() == 1) {
                    couponAdapter.clearPicked();
                    couponAdapter.resetItems(coupons);
                } else {
                    couponAdapter.addNewItems(coupons);
                }
                currentPage = response.getCurrentPage();
                // Pull-to-load stays off until the server reports another page.
                couponListView.setPullLoadEnable(response.hasNextPage());
                couponListView.stopRefresh();
                couponListView.stopLoadMore();
            }
        }

        @Override
        public void onFailure(String errorEvent, String message) {
            couponListView.stopRefresh();
            couponListView.stopLoadMore();
        }

        @Override
        public void showResponseMessage(BaseResponse data) {
            couponListView.stopRefresh();
            couponListView.stopLoadMore();
        }
    };

    @Override
    public boolean intercept(int checkPos, SparseArray<CouponItem> couponChecked) {
        CouponItem coupon = couponAdapter.getItem(checkPos);
        if (coupon != null && couponChecked.indexOfValue(coupon) < 0) {
            int size = couponChecked.size();
            if (size != 0) {
                int i;
                List<Integer> allowItems = new ArrayList<>();
                for (i = 0; i < size; i++) {
                    int key = couponChecked.keyAt(i);
                    CouponItem c = couponChecked.valueAt(i);
                    // 同类别的优惠券只保留新选的一张，取消已选的那张
                    if (c.getType() == coupon.getType()) {
                        couponChecked.delete(key);
                        return true;
                    }
                    List<Integer> allowedTypes = getAllowedTypes(c.getType());
                    // 第一张已选券直接取其列表 . 之后的券与其求交集
                    if (i == 0) {
                        allowItems.addAll(allowedTypes);
                        continue;
                    }
                    allowItems = ListUtil.intersect(allowItems, allowedTypes);
                }
                if (allowItems.contains(coupon.getType())) {
                    return true;
                } else {
                    ToastUtils.showMessage(getActivity(), "该券不能与已选优惠券叠加使用");
                    return false;
                }
            } else {
                return true;
            }
        }
        return false;
    }

    private List<Integer> getAllowedTypes(int type) {
        List<Integer> list = allowedTypes.get(type);
        // A type with no rule entry allows nothing, so a null list becomes an empty one before it
        // reaches addAll or the intersection.
        return list == null ? new ArrayList<Integer>() : list;
    }

}
