/*
 * Shows the buy-now screen for a car. It fills the buyer's name and phone number from the user
 * session and renders an agreement sentence whose title part is a coloured clickable link. Views
 * reach the fields through the view binder, which also routes submit clicks to onClick. Clicking
 * the link opens a web page screen with a url and title. Submitting moves on to the order detail
 * screen only when the agreement checkbox is ticked; otherwise a toast asks the user to agree.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.util.ToastUtils;

/**
 * The fields are package-visible so the binder in the same package can assign them and null them
 * again.
 */
public class CarBuyNowActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_shop_name)
    TextView    tv_shop_name;
    @BindView(R.id.tv_mobile)
    TextView           tvMobile;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.iv_notice)
    ImageView          ivNotice;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tv_description)
    TextView     tvDescription;
    @BindView(R.id.tv_car_info)
    TextView        tvCarInfo;
    @BindView(R.id.tv_num)
    TextView        tvNum;
    @BindView(R.id.tv_car_take_mode)
    TextView       tvCarTakeMode;
    @BindView(R.id.edt_invite_code)
    EditText           edtInviteCode;
    @BindView(R.id.tv_month)
    TextView         tvMonth;
    @BindView(R.id.tv_first_payment)
    TextView        tvFirstPayment;
    @BindView(R.id.tv_compulsory_insurance)
    TextView   tvCompulsoryInsurance;
    @BindView(R.id.tv_insurance_premium)
    TextView    tvInsurancePremium;
    @BindView(R.id.tv_amortization_loan)
    TextView   tvAmortizationLoan;
    @BindView(R.id.tv_invitation_to_discount)
    TextView  tvInvitationToDiscount;
    @BindView(R.id.cb_sale_agreement)
    CheckBox           cbSaleAgreement;
    @BindView(R.id.tv_total_pay)
    TextView        tvTotalPay;
    @BindView(R.id.tv_submit)
    TextView        tvSubmit;
    @BindView(R.id.tv_sale_aggrement)
    TextView        tv_sale_aggrement;
    @BindView(R.id.ll_main)
    LinearLayout ll_main;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_car_now;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    /**
     * Relies on the bound view fields, which are null before binding and after unbind.
     */
    @Override
    protected void initData() {
        String mobile = UserSession.getInstance().getTelephone();
        String name = UserSession.getInstance().getRealName();
        tv_name.setText(name);
        tvMobile.setText(mobile);

        String full = "您已阅读并同意示例科技《新车售卖服务协议书》";
        String start = "您已阅读并同意示例科技";
        String end = "《新车售卖服务协议书》";
        SpannableString spanttt = new SpannableString(full);
        // start and end are each 11 characters, so the span covers indices 11 to 22, exactly the
        // bracketed title at the end of full; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge out of the span.
        spanttt.setSpan(new TextViewURLSpanRed(end), start.length(), start.length() + end.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_sale_aggrement.setText(spanttt);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would not respond.
        tv_sale_aggrement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * An inner class so it can use the activity's resources and start activities; clickString is
     * the text the span was created for.
     */
    protected class TextViewURLSpanRed extends ClickableSpan {
        private String clickString;

        public TextViewURLSpanRed(String s) {
            super();
            clickString = s;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets the colour and turns off the underline, overriding ClickableSpan's default link
            // look.
            ds.setColor(getResources().getColor(R.color.color_place_wire_blue));
            ds.setUnderlineText(false);

        }

        @Override
        public void onClick(View widget) {
            // Only a span built for the agreement title opens a page; a span built with any other
            // string does nothing when clicked.
            if (clickString.equals("《新车售卖服务协议书》")) {
                Intent it = new Intent(CarBuyNowActivity.this, WebActivity.class);
                it.putExtra("url", "https://www.baidu.com");
                it.putExtra("title", "新车售卖服务协议书");
                startActivity(it);
            }
        }
    }

    /**
     * The binder attaches this listener through the OnClick id; only tv_submit is handled, and any
     * other id falls through the switch with no effect.
     */
    @Override
    @OnClick(R.id.tv_submit)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The checkbox gates submission; if it is unticked, the agreement sentence is
                // shown as a toast and the user stays on this screen.
                if (!cbSaleAgreement.isChecked()) {
                    ToastUtils.show("请阅读并同意示例科技《新车售卖服务协议书》");
                } else {
                    Intent intent = new Intent(this, CarOrderDetailActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
