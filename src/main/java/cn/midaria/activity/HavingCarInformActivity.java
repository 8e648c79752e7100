/*
 * Lets a customer turn a "having car" notification for a site on or off, together with a minimum
 * remaining range. The extras merchantId and siteId come from the launching Intent. On start, the
 * current state is loaded from the server and applied to the toggle while applyingServerState is
 * set, so applying it does not send a request. After that, each toggle change and the submit
 * button call submitInform with havingCarType and minSurplusKms. The range picker stores its
 * choice in minSurplusKms without the "km" suffix. A reservation request maps server error codes
 * to dialogs that lead to real-name checks, orders, deposits, agreements or a customer-service
 * call.
 */
package cn.midaria.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.ContractCheckResult;
import cn.midaria.model.StateInfo;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.PreferenceItemView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 对外租车--有车通知
 */
public class HavingCarInformActivity extends BaseActivity {

    /**
     * Assigned by HavingCarInformActivity$$ViewBinder, which sets this and the next two fields to
     * null on unbind.
     */
    @BindView(R.id.piv_car_km)
    PreferenceItemView mPivCarKmInfo;
    @BindView(R.id.tb_having_car)
    ToggleButton tbHavingCar;
    @BindView(R.id.tv_submit_info)
    Button btSubmitInfo;

    /**
     * Built and given the range list in initPicker.
     */
    private com.bigkoo.pickerview.b_2 pickerView;
    private String merchantId;
    private String siteId;
    private ArrayList<String> carKmOptions = new ArrayList<>();
    /**
     * Digits only, sent as is. The default "30" matches the first option and the initial label
     * "30km".
     */
    private String minSurplusKms = "30";
    /**
     * Filled only by onActivityResult for REQUEST_CODE_PRICE and read by reserveCar; null until
     * then.
     */
    private String priceTypeIds, insurance, payType;//运价单类型ID，保险对象，支付方式
    /**
     * The only request code that onActivityResult acts on.
     */
    public static final int REQUEST_CODE_PRICE = 501;
    private String havingCarType = "0";//无车0、有车1
    /**
     * True only while loadHavingCarStatus applies the server state, so the listener skips
     * submitInform then.
     */
    private boolean applyingServerState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate. Each extra is null if the Intent lacks it, and is put into
        // the request maps as is.
        this.merchantId = getIntent().getStringExtra("merchantId");
        this.siteId = getIntent().getStringExtra("siteId");
        super.onCreate(savedInstanceState);
        this.mPivCarKmInfo.setDescription("30km");
        initKmOptions();
        // Must follow initKmOptions, because initPicker hands carKmOptions to the picker.
        initPicker();
        // Fires on every change of checked state, whether from the user or from setChecked in
        // code. Each change submits at once, except while the state loaded from the server is applied.
        tbHavingCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    havingCarType = "1";
                } else {
                    havingCarType = "0";
                }
                if (!applyingServerState) {
                    submitInform();
                }
            }
        });
        // Called after the listener is attached, so the applyingServerState flag is what stops the
        // loaded state from being sent back.
        loadHavingCarStatus();
    }

    private void initKmOptions() {
        carKmOptions.add("30km");
        carKmOptions.add("50km");
        carKmOptions.add("80km");
        carKmOptions.add("100km");
        carKmOptions.add("120km");
        carKmOptions.add("150km");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_having_car_inform;
    }

    @OnClick({R.id.tv_submit_info, R.id.piv_car_km, R.id.piv_having_car_view})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit_info:
                submitInform();
                break;
            case R.id.piv_car_km:
                pickerView.e();
                break;
            case R.id.piv_having_car_view:
                // setChecked fires the change listener, so tapping this row submits the new state
                // at once, just as tapping the toggle does.
                if (tbHavingCar.isChecked()) {
                    tbHavingCar.setChecked(false);
                } else {
                    tbHavingCar.setChecked(true);
                }
                break;
        }
    }

    /**
     * 提交有车通知
     */
    private void submitInform() {
        // Sends the current toggle state and the picked range for this site. On success a dialog is
        // shown whose button finishes the activity.
        HashMap<String, String> parms = new HashMap<>();
        parms.put("customerId", UserSession.getInstance().getUserId());
        parms.put("phone", UserSession.getInstance().getTelephone());
        // Holds the state from the last toggle change, so the submit button resends that state.
        parms.put("type", havingCarType);
        parms.put("siteId", siteId);
        // For example, after "80km" is picked this sends "80".
        parms.put("minSurplusKms", minSurplusKms);
        MyApplication.getComponents().submitHavingCarInform(this, parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The only way out of this dialog is its button, which finishes the activity.
                showSuccessDialog(data.getMsg().getMessage());
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                // A failed reply is shown as a toast and the screen stays open.
                ToastUtils.showText(HavingCarInformActivity.this, data.getMsg().getMessage());
            }
        }, BaseResponse.class);
    }

    /**
     * 查询客户是否提交有车通知
     */
    private void loadHavingCarStatus() {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("customerId", UserSession.getInstance().getUserId());
        parms.put("siteId", siteId);
        MyApplication.getComponents().queryHavingCarInform(this, parms, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                // The cast holds because StateInfo.class is passed as the response type of this
                // call.
                StateInfo bean = (StateInfo)data;
                String code = bean.getState();
                // CompoundButton calls its listener only when the checked state actually changes,
                // so a state that already matches sends nothing.
                applyingServerState = true;
                // Any state other than "1", null included, unchecks the toggle.
                if ("1".equals(code) && tbHavingCar != null) {
                    tbHavingCar.setChecked(true);
                } else if (tbHavingCar != null) {
                    tbHavingCar.setChecked(false);
                }
                // Cleared so that later user changes submit again.
                applyingServerState = false;
            }

            @Override
            public void showResponseMessage(BaseResponse data) {

            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }
        }, StateInfo.class);
    }

    /**
     * 预应约车
     */
    private void reserveCar() {
        // With the toggle on, the price, insurance and payment values last stored by
        // onActivityResult are sent. With it off, blanks are sent with payType "1".
        HashMap<String, String> param = new HashMap<>();
        param.put("customerId", UserSession.getInstance().getUserId());
        param.put("phone", UserSession.getInstance().getTelephone());
        param.put("merchantId", merchantId);
        param.put("siteId", siteId);
        param.put("minSurplusKms", minSurplusKms);
        if (tbHavingCar.isChecked()) {
            param.put("reserveStatus", "1");//预约状态1预约 0不预约
            param.put("priceTypeIds", priceTypeIds);//运价单类型ID
            param.put("insurance", insurance);//保险对象
            param.put("payType", payType);//支付方式
        } else {
            param.put("reserveStatus", "0");//预约状态1预约 0不预约
            param.put("priceTypeIds", "");//运价单类型ID
            param.put("insurance", "");//保险对象，不传值
            param.put("payType", "1");//支付方式
        }

        MyApplication.getComponents().reserveRentalCar(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                ToastUtils.showText(HavingCarInformActivity.this, data.getMsg().getMessage());
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {

            }

            @Override
            public void showResponseMessage(BaseResponse data) {

                // Every failed reply is toasted first. Codes not listed below get only the toast.
                showToast(HavingCarInformActivity.this, data.getMsg().getMessage());
                int mCode = data.getMsg().getCode();

                switch (mCode) {

                    // Codes 10001 and 10011 both offer a call to customer service through
                    // showInfoDialog.
                    case 10001:
                        showInfoDialog(data.getMsg().getMessage());
                        break;

                    // Asks for real-name verification. The dialog cannot be dismissed with back,
                    // so the user must pick a button.
                    case 10002:
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(HavingCarInformActivity.this);
                        builder.setMessage(data.getMsg().getMessage());
                        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                IntentHelper.startCheckRealName(HavingCarInformActivity.this);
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
                        break;

                    // Opens the rental orders screen and closes this one.
                    case 10010:
                        builder = new CommonDialog.CommonDialogBuilder(HavingCarInformActivity.this);
                        builder.setMessage(data.getMsg().getMessage());
                        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent itOrder = new Intent(HavingCarInformActivity.this, NewCarRentalOrderActivity.class);
                                startActivity(itOrder);
                                finish();
                            }

                        });

                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;

                    case 10011:
                        showInfoDialog(data.getMsg().getMessage());
                        break;

                    // Opens MarginActivity with isBeFromPreauth set to true; code 10020 below
                    // opens it without that extra.
                    case 10012:
                        builder = new CommonDialog.CommonDialogBuilder(HavingCarInformActivity.this);
                        builder.setMessage(data.getMsg().getMessage());
                        builder.setPositiveButton("转押金", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent it = new Intent(HavingCarInformActivity.this, MarginActivity.class);
                                it.putExtra("isBeFromPreauth", true);
                                startActivity(it);
                                finish();
                            }

                        });

                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;
                    case 10020:
                        builder = new CommonDialog.CommonDialogBuilder(HavingCarInformActivity.this);
                        builder.setMessage(data.getMsg().getMessage());
                        builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent it = new Intent(HavingCarInformActivity.this, MarginActivity.class);
                                startActivity(it);
                                finish();
                            }

                        });

                        builder.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        mDialog = builder.create();
                        mDialog.setCancelable(false);
                        mDialog.show();
                        break;
                    // Starts the agreement screen with request code 101 and also shows the
                    // customer-service dialog. onActivityResult acts only on REQUEST_CODE_PRICE,
                    // so a result for 101 changes nothing here.
                    case 10040: {
                        ToastUtils.showText(HavingCarInformActivity.this, "请先阅读相关协议");
                        Intent it = new Intent(HavingCarInformActivity.this, MerchantsDealDialogActivity.class);
                        Bundle bd = new Bundle();
                        bd.putString("contractNO", merchantId);
                        bd.putString("merchantId", merchantId);
                        it.putExtras(bd);
                        startActivityForResult(it, 101);
                        // 同时弹出查看客服电话的提示
                        showInfoDialog(data.getMsg().getMessage());
                        break;
                    }
                }
            }
        }, ContractCheckResult.class);
    }

    private void initPicker() {
        //条件选择器初始化，自定义布局
        pickerView = new com.bigkoo.pickerview.b_2.a_2(this, new com.bigkoo.pickerview.b_2.b_3() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = carKmOptions.get(options1);
                // options1 indexes carKmOptions. For example, index 2 gives "80km", which becomes
                // the label, and minSurplusKms becomes "80".
                mPivCarKmInfo.setDescription(tx);
                String newTx = tx.replace("km", "");
                minSurplusKms = newTx;
            }
        }).a(R.layout.view_picker_custom_options, new com.bigkoo.pickerview.b.a_2() {
            @Override
            public void a(View v) {
                TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.a();
                        pickerView.g();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickerView.g();
                    }
                });
            }
        }).a(false).a();
        // The same list that initKmOptions filled, so the index in the callback above lines up
        // with the labels.
        pickerView.a(carKmOptions);
    }

    /**
     * Not cancelable, so the user must choose to view, which looks up the service phone, or to
     * cancel.
     */
    private void showInfoDialog(String info) {
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setMessage(info);
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callServicePhone();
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
    }

    /**
     * 获取客服电话
     */
    public void callServicePhone() {
        // Each callback dismisses the loading indicator. A dial starts only if the returned number
        // is non-empty.
        showLoading();
        MyApplication.getComponents().getServicePhone(this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ServicePhoneResponse response = (ServicePhoneResponse) data;
                String tel = response.getTel();
                if (!StringUtils.isEmpty(tel)) {
                    IntentHelper.dialPhone(HavingCarInformActivity.this, tel);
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
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result stores the price, insurance and payment choices that reserveCar sends.
        if (requestCode == REQUEST_CODE_PRICE && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            priceTypeIds = bundle.getString("priceTypeIds");
            insurance = bundle.getString("insurance");
            payType = bundle.getString("payType");
        } else if (requestCode == REQUEST_CODE_PRICE) {
            // Any other result for this request turns the toggle off. The flag is false here, so
            // the listener runs submitInform with type "0".
            if (tbHavingCar.isChecked()) {
                tbHavingCar.setChecked(false);
            }
        }
    }

    /**
     * 提交成功提示框
     */
    private void showSuccessDialog(String strInfo) {
        // Centered and not cancelable. Its one button finishes the activity and then dismisses the
        // dialog.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
        builder.setGravity(CommonDialog.CommonDialogBuilder.GRAVITY_CENTER);
        builder.setMessage(strInfo);
        builder.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }

        });

        Dialog mDialog = builder.create();
        mDialog.setCancelable(false);
        mDialog.show();
    }
}
