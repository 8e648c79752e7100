/*
 * Lists three agreements and opens each one in its own screen when tapped. The registration, car
 * rental and inspection-exemption items start AgreementDialogActivity, MerchantsDealDialogActivity
 * and ExemptCheckDealDialogActivity. The views and the click handler are wired by the matching
 * ViewBinder.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.R;
import cn.midaria.widget.PreferenceItemView;

public class MidariaAgreementActivity extends BaseActivity {

    @BindView(R.id.piv_agreement_register)
    PreferenceItemView mPivAgreementRegister;
    @BindView(R.id.piv_agreement_car_rental)
    PreferenceItemView mPivAgreementCarRental;
    @BindView(R.id.piv_agreement_exempt_check)
    PreferenceItemView mPivAgreementExemptCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_midaria_agreement;
    }

    /**
     * The binder sends clicks from all three views here, so the switch on the view id decides
     * which screen opens; any other id does nothing.
     */
    @OnClick({R.id.piv_agreement_register, R.id.piv_agreement_car_rental, R.id.piv_agreement_exempt_check})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.piv_agreement_register://注册登记
                Intent agreementIntent = new Intent(this, AgreementDialogActivity.class);
                startActivity(agreementIntent);
                break;
            case R.id.piv_agreement_car_rental://车辆租赁
                Intent merchantsDealDialogIntent = new Intent(this, MerchantsDealDialogActivity.class);
                Bundle merchantsDealDialogBundle = new Bundle();
                // The car rental screen gets fixed contractNO and merchantId extras of "1", not
                // values taken from any order.
                merchantsDealDialogBundle.putString("contractNO", "1");
                merchantsDealDialogBundle.putString("merchantId", "1");
                merchantsDealDialogIntent.putExtras(merchantsDealDialogBundle);
                startActivity(merchantsDealDialogIntent);
                break;
            case R.id.piv_agreement_exempt_check://免检
                Intent exemptCheckDealDialogIntent = new Intent(this, ExemptCheckDealDialogActivity.class);
                startActivity(exemptCheckDealDialogIntent);
                break;
            default:
                break;
        }
    }
}
