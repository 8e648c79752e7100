/*
 * Shows one bill period at a time from a fixed list of period labels and lets the user move
 * between them with previous and next controls whose labels and visibility depend on where the
 * shown period sits in the list. The repayment button opens a payment popup whose pay and close
 * actions are posted as OrderStatus events on EventBus. The activity receives those same events on
 * the main thread and shows a toast for each status. It registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.model.OrderStatus;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.PayPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/***
 * 我的账单详情页
 */

public class MyBillDetailActivity extends BaseActivity {

    @BindView(R.id.tv_notice)
    TextView tvNotice; //支付提醒
    @BindView(R.id.tv_previous)
    TextView tvPrevious; //上一期
    @BindView(R.id.tv_bill_overdue)
    TextView tvBillOverdue; //逾期账单
    @BindView(R.id.tv_next_step)
    TextView tvNextStep; //下一期
    @BindView(R.id.tv_outstanding_accounts)
    TextView tvOutstandingAccounts; //未出账单
    @BindView(R.id.tv_money_stages)
    TextView tvMoneyStages; //周期金额
    @BindView(R.id.iv_compulsory_insurance_status)
    ImageView ivCompulsoryInsuranceStatus; //强制险状态
    @BindView(R.id.tv_money_compulsory_insurance)
    TextView tvMoneyCompulsoryInsurance; //强制险保费
    @BindView(R.id.iv_next_insurance_status)
    ImageView ivNextInsuranceStatus; //下期保险状态
    @BindView(R.id.tv_money_next_insurance)
    TextView tvMoneyNextInsurance; //下期保费
    @BindView(R.id.ll_next_insurance)
    LinearLayout llNextInsurance; //下期保险状态
    @BindView(R.id.tv_repayment)
    TextView tvRepayment; //立即还款
    @BindView(R.id.tv_moth_day)
    TextView tvMothDay; //月份
    @BindView(R.id.tv_repayment_day)
    TextView tvRepaymentDay; //还款日期
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;  //主界面展示Layout
    @BindView(R.id.tv_day_pay)
    TextView tvDayPay;  //每期账单页面
    @BindView(R.id.tv_payment)   //还款期
    TextView tvPayment;

    /**
     * Holds period labels as numeric strings; showPeriod parses them, so each entry must be a
     * whole number.
     */
    private List<String> periods = new ArrayList<>();
    /**
     * Index of the period the previous/next buttons step from; it must stay between 0 and
     * periods.size() - 1, because showPeriod reads periods.get(index).
     */
    private int currentIndex = 0; //当前页面全局显示的指数
    /**
     * Written only when showPeriod is called with type 0.
     */
    private int displayedIndex = 1; //手动点击页面显示的指数

    /**
     * Kept so onDestroy can dismiss the popup if it is still showing.
     */
    private PayPopupWindow payDialog; //支付弹窗


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_detail;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // Clearing first keeps the list at five entries if initViews runs more than once.
        if (periods.size() != 0) {
            periods.clear();
        }
        //暂时模拟数据
        periods.add("1");
        periods.add("2");
        periods.add("3");
        periods.add("4");
        periods.add("5");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // Type 0 records the start index in displayedIndex and leaves currentIndex at 0.
        showPeriod(currentIndex, 0); //显示第1期数据
    }


    private void showPeriod(int index, int type) {
        // With an empty list nothing is shown and neither index changes.
        if (periods.size() == 0) return;
        final String s = periods.get(index);
        tvMothDay.setText(s + "期");
        if (periods.size() >= 1) {
            // The labels come from the parsed period value, not from the index. Because addition
            // runs left to right, integer + 1 + "期" with integer 1 gives "2期", not "11期".
            int integer = Integer.valueOf(s);
            // With the five entries: index 0 shows "1期", hides previous and shows next as "2期";
            // index 2 shows "3期" with "2期" and "4期"; index 4 shows "5期", previous "4期" and hides
            // next. Hiding the button at each end keeps clicks from moving the index outside the
            // list.
            if (index == 0) {
                tvPrevious.setVisibility(View.GONE);
                if (periods.size() > 1) {
                    tvNextStep.setVisibility(View.VISIBLE);
                    tvNextStep.setText(integer + 1 + "期");
                } else {
                    tvNextStep.setVisibility(View.GONE);
                }
            } else if (index != 0 && index != periods.size() - 1) {
                tvPrevious.setVisibility(View.VISIBLE);
                tvNextStep.setVisibility(View.VISIBLE);
                tvPrevious.setText(integer - 1 + "期");
                tvNextStep.setText(integer + 1 + "期");
            } else if (index == periods.size() - 1) {
                tvPrevious.setVisibility(View.VISIBLE);
                tvNextStep.setVisibility(View.GONE);
                tvPrevious.setText(integer - 1 + "期");
            }
        } else {
            tvPrevious.setVisibility(View.GONE);
            tvNextStep.setVisibility(View.GONE);
        }

        // Type 1 comes from the previous/next clicks and type 0 from initData; any other type
        // updates neither index.
        if (type == 1) {
            currentIndex = index;
        } else if (type == 0) {
            displayedIndex = index;
        }
    }


    @OnClick({R.id.tv_previous, R.id.tv_next_step, R.id.tv_repayment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_previous:
                // "Previous" steps back from currentIndex and "Next" steps forward from it, both
                // recording the result in currentIndex. For example, after one "next" from the
                // start, currentIndex is 1, and "previous" then gives currentIndex 0.
                currentIndex = currentIndex - 1;
                showPeriod(currentIndex, 1);
                break;
            case R.id.tv_next_step:
                currentIndex = currentIndex + 1;
                showPeriod(currentIndex, 1);
                break;
            // The popup gets a JSON object with a fixed title and payment amount; a failure
            // building it is only printed, and no popup is shown.
            case R.id.tv_repayment:
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("title", "确认支付");
                    jsonObject.put("payment", "5000");
                    payDialog = new PayPopupWindow(this, jsonObject);
                    payDialog.setPayListener(new PayPopupWindow.PayListener() {
                        @Override
                        public void onPay(int payType) {
                            // Paying posts status 14 and closing posts 16; onOrderStatusEvent
                            // turns these into the success and cancel toasts.
                            EventBus.getDefault().post(new OrderStatus(14));
                        }

                        @Override
                        public void onClose() {
                            EventBus.getDefault().post(new OrderStatus(16));
                        }
                    });
                    payDialog.showAtBottom(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity goes away, so it is never left showing over a
        // destroyed screen.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Runs on the main thread because it shows toasts; codes other than 14, 15 and 16 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderStatusEvent(OrderStatus orderStatus) {
        int orderStatusCode = orderStatus.getOrderStatusCode();
        switch (orderStatusCode) {
            case 14:
                ToastUtils.showText("支付成功");
                break;
            case 15:
                ToastUtils.showText("支付失败");
                break;
            case 16:
                ToastUtils.showText("支付取消");
                break;
        }
    }

}
