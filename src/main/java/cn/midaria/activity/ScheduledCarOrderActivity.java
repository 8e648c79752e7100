/*
 * Shows an order confirmation screen. It fills the user's name and phone from the session and
 * renders an agreement sentence whose bracketed title is a tappable link. On submit it moves to
 * the order detail screen only when the agreement box is checked. getLayoutId and getToolbarId
 * hand ids to the base class, and initData reads the bound fields, so it depends on binding having
 * run first. Tapping the link opens the web screen with url and title extras.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.util.ToastUtils;

/**
 * 确认订单页面
 */
public class ScheduledCarOrderActivity extends BaseActivity {
    /**
     * The view binder fills each field from the id in its annotation and sets it back to null on
     * unbind.
     */
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.iv_notice)
    ImageView ivNotice;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_car_info)
    TextView tvCarInfo;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_car_take_mode)
    TextView tvCarTakeMode;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_first_payment)
    TextView tvFirstPayment;
    @BindView(R.id.tv_last_payment)
    TextView tvLastPayment;
    @BindView(R.id.tv_compulsory_insurance)
    TextView tvCompulsoryInsurance;
    @BindView(R.id.tv_insurance_premium)
    TextView tvInsurancePremium;
    @BindView(R.id.tv_amortization_loan)
    TextView tvAmortizationLoan;
    @BindView(R.id.tv_invitation_to_discount)
    TextView tvInvitationToDiscount;
    @BindView(R.id.cb_sale_agreement)
    CheckBox cbSaleAgreement;
    @BindView(R.id.tv_sale_aggrement)
    TextView tvSaleAggrement;
    @BindView(R.id.tv_total_pay)
    TextView tvTotalPay;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scheduled_car;
    }

    @Override
    protected void initData() {
        toolbar.setTitle("确认订单");
        // The name and phone are shown as the session returns them, and a null value gives empty
        // text because setText treats null as empty.
        String phone = UserSession.getInstance().getTelephone();
        String realName = UserSession.getInstance().getRealName();
        tvName.setText(realName);
        tvMobile.setText(phone);

        String info = "您已阅读并同意蓝鲸用车《车辆预定协议书》";
        String key1 = "您已阅读并同意蓝鲸用车";
        String key2 = "《车辆预定协议书》";
        SpannableString spanttt = new SpannableString(info);
        // The span runs from key1.length() to key1.length() + key2.length(). Here key1 has 11
        // characters and key2 has 9, so the range is [11, 20): exactly the bracketed title at the
        // end of info. info must stay equal to key1 + key2, or the range shifts.
        spanttt.setSpan(new AgreementSpan(key2), key1.length(), key1.length() + key2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvSaleAggrement.setText(spanttt);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // title would not respond.
        tvSaleAggrement.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @OnClick({R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // Submission is gated on the checkbox. When it is unchecked, a toast repeats the
                // agreement sentence and nothing else happens.
                if (!cbSaleAgreement.isChecked()) {
                    ToastUtils.showToast("请阅读并同意蓝鲸用车《车辆预定协议书》");
                    return;
                }
                // No extras are added, so the detail screen gets no data from this one.
                Intent intent = new Intent(ScheduledCarOrderActivity.this, ScheduledCarOrderDetailActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Styles and handles the agreement title. updateDrawState draws it in the place-wire blue
     * colour with no underline, and onClick opens the web screen.
     */
    protected class AgreementSpan extends ClickableSpan {
        private String clickText;

        public AgreementSpan(String clickString) {
            clickText = clickString;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_place_wire_blue));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Only a span built with exactly this title text opens a page. Any other clickText
            // makes the tap do nothing.
            if (clickText.equals("《车辆预定协议书》")) {
                Intent it = new Intent(ScheduledCarOrderActivity.this, WebActivity.class);
                it.putExtra("url", "https://www.baidu.com");
                it.putExtra("title", "车辆预定协议书");
                startActivity(it);
            }
        }
    }
}
