/*
 * Lets the user pick rental price packages, decide on insurance and choose between personal and
 * enterprise payment, then returns the choice to the calling screen. onCreate builds the list with
 * a footer of insurance, enterprise and agreement controls, then starts loadReserveInfo. On
 * success that call splits the price list into personal and enterprise lists and runs setupViews,
 * which sets the initial control states and attaches their listeners. The listeners keep
 * insuranceFlag, the adapter contents and the order button in step with the footer controls.
 * submitSelection reads the selected items from the adapter and hands the ids, insuranceFlag and
 * pay type back through setResult.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.adapter.CarTypeAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.PayCheckResult;
import cn.midaria.model.PriceInfo;
import cn.midaria.model.PriceItem;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.UserSession;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HavingCarReserveActivity extends BaseActivity {

    @BindView(R.id.mListView)
    ListView listView;
    @BindView(R.id.tv_place_an_order)
    Button tvPlaceAnOrder;
    private String merchantId;
    private String siteId;
    private String minSurplusKms;
    /**
     * Set only when loadReserveInfo succeeds; setupViews and the protocol click read it, so it is
     * null until then.
     */
    private PriceInfo reserveInfo;
    /**
     * Starts empty and is given to the adapter at creation; setupViews later replaces the
     * adapter's items with one of the classified lists.
     */
    private List<PriceItem> allItems = new ArrayList<>();
    private CarTypeAdapter adapter;
    private View footerView;
    /**
     * 0不保险 1保险
     */
    private String insuranceFlag = "1";
    /**
     * 是否为企业支付
     */
    CheckBox enterpriseCheckBox;
    CheckBox insuranceSwitch;
    TextView insuranceValue, counselInsurance;
    ImageView insuranceHelp;
    LinearLayout enterpriseLayout;
    CheckBox agreeCheckBox;
    TextView agreeProtocol;
    LinearLayout agreeSelectView;
    /**
     * Assigned from the server response and not read anywhere else in this class.
     */
    private boolean insuranceRequired;
    /**
     * 企业支付价格信息
     */
    private List<PriceItem> enterpriseItems = new ArrayList<>();
    /**
     * 个人支付价格信息
     */
    private List<PriceItem> defaultItems = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_having_car_reserve;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are read before super.onCreate; only merchantId goes into the request in
        // loadReserveInfo.
        merchantId = getIntent().getStringExtra("merchantId");
        siteId = getIntent().getStringExtra("siteId");
        minSurplusKms = getIntent().getStringExtra("minSurplusKms");
        super.onCreate(savedInstanceState);
        // listView is used right after super.onCreate, so it must already be bound by the time
        // that call returns.
        adapter = new CarTypeAdapter(allItems, this);
        // The footer is inflated with no parent and added before setAdapter; all footer controls
        // below are looked up in the footer rather than in the activity layout.
        footerView = LayoutInflater.from(this).inflate(R.layout.item_having_car_default, null);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);
        insuranceHelp = (ImageView) footerView.findViewById(R.id.iv_insurance_help);
        enterpriseLayout = (LinearLayout) footerView.findViewById(R.id.ll_enterprise_layout);
        enterpriseCheckBox = (CheckBox) footerView.findViewById(R.id.cb_enterprise);
        insuranceSwitch = (CheckBox) footerView.findViewById(R.id.avr_switch_button);
        insuranceValue = (TextView) footerView.findViewById(R.id.avr_insurance_value);
        counselInsurance = (TextView) footerView.findViewById(R.id.tv_counsel_insurance);
        agreeSelectView = (LinearLayout) footerView.findViewById(R.id.ll_checkbox_agree_select_view);
        agreeProtocol = (TextView) footerView.findViewById(R.id.tv_agree_protocol);
        agreeCheckBox = (CheckBox) footerView.findViewById(R.id.checkbox_agree_select);
        // The agreement box starts checked before its listener exists, so this does not change the
        // order button; the listener that enables and disables the button is attached later in
        // setupViews.
        agreeCheckBox.setChecked(true);
        // If the request fails, setupViews never runs: the list stays empty, no footer listeners
        // are attached, and placing an order only shows the "choose a package" toast.
        loadReserveInfo();
        tvPlaceAnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection();
            }
        });
    }

    /**
     * Runs once the data has loaded. The first price item's display status picks the insurance
     * mode. When it is shown, insurance is on and the switch is hidden and locked if the driver is
     * new or the item forces insurance. When it is hidden, the switch is unchecked, locked and
     * insuranceFlag is "0". Enterprise pay, if allowed, is shown and pre-selected. Listeners are
     * attached after these setChecked calls, so insuranceFlag is set directly here instead of
     * through the switch listener.
     */
    private void setupViews() {
        // Insurance and enterprise setup are skipped when the price list is empty; the listeners
        // and the initial list below still run.
        if (reserveInfo.getPriceList() != null && reserveInfo.getPriceList().size() > 0) {
            boolean displaystatus = false;
            if (reserveInfo != null) {
                displaystatus = reserveInfo.getPriceList().get(0).isDisplayStatus();
            }
            if (displaystatus) {
                insuranceFlag = "1";
                boolean isNewDriver = false;
                //判断驾驶员是否为新手
                if (!reserveInfo.getInsuranceInfo().isExperiencedDriver()) {
                    isNewDriver = true;
                } else {
                    isNewDriver = false;
                }
                //判断是否开启强制保险
                boolean isNeedSurance = reserveInfo.getPriceList().get(0).isNeedInsurance();
                if (isNewDriver || isNeedSurance) {
                    insuranceSwitch.setVisibility(View.GONE);
                } else {
                    if (!enterpriseCheckBox.isChecked()) {
                        insuranceSwitch.setVisibility(View.VISIBLE);
                    } else {
                        insuranceSwitch.setVisibility(View.GONE);
                    }
                }
                insuranceSwitch.setChecked(true);
                // The switch stays clickable only when insurance is optional. The enterprise
                // listener later reads this clickability to decide whether the switch may
                // reappear.
                insuranceSwitch.setClickable(isNewDriver || isNeedSurance ? false : true);
            } else {
                insuranceSwitch.setChecked(false);
                insuranceSwitch.setClickable(false);
                insuranceFlag = "0";
            }
            // 可企业支付时显示企业支付选项并默认选中
            PayCheckResult isPay = reserveInfo.getPayCheck();
            if (isPay != null && isPay.isEnterprisePay()) {
                enterpriseLayout.setVisibility(View.VISIBLE);
                enterpriseCheckBox.setChecked(true);
                // Enterprise pay being pre-selected overrides the visibility chosen above and
                // hides the switch, while it stays checked.
                insuranceSwitch.setVisibility(View.GONE);
            } else {
                enterpriseLayout.setVisibility(View.GONE);
            }
            PriceItem itemInfo = reserveInfo.getPriceList().get(0);
            // For example, an hour price of 10 and a day price of 80 give "￥10元/时， 80元/天". The day
            // part is added only when the insurance info's day price is non-empty, but the text
            // uses the first item's day price.
            StringBuilder sbMessage = new StringBuilder("￥" + itemInfo.getInsuranceHourPrice() + "元/时");
            if (!TextUtils.isEmpty(reserveInfo.getInsuranceInfo().getDayPrice())) {
                sbMessage.append("， " + itemInfo.getInsuranceDayPrice() + "元/天");
            }
            insuranceValue.setText(sbMessage);
        }
        agreeSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(false);
                } else {
                    agreeCheckBox.setChecked(true);
                }
            }
        });
        agreeProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens when the response had no insurance info.
                if (reserveInfo.getInsuranceInfo() != null) {
                    Intent it = new Intent(HavingCarReserveActivity.this, WebActivity.class);
                    it.putExtra("url", reserveInfo.getInsuranceInfo().getProtocolUrl());
                    it.putExtra("title", "不计免赔服务");
                    startActivity(it);
                }
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The order button is enabled exactly while the agreement box is checked.
                if (isChecked) {
                    tvPlaceAnOrder.setEnabled(true);
                } else {
                    tvPlaceAnOrder.setEnabled(false);
                }
            }
        });

        // The initial list follows the enterprise box as set above. Selection flags are not
        // cleared here, unlike on later toggles.
        if (!enterpriseCheckBox.isChecked()) {
            adapter.resetItems(defaultItems);
        } else {
            adapter.resetItems(enterpriseItems);
        }
        //个人支付、企业支付切换
        enterpriseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enterpriseCheckBox.isChecked()) {
                    enterpriseCheckBox.setChecked(false);
                } else {
                    enterpriseCheckBox.setChecked(true);
                }
            }
        });
        enterpriseCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    adapter.resetItems(copyUnselected(enterpriseItems));
                    insuranceSwitch.setVisibility(View.GONE);
                } else {
                    insuranceSwitch.setVisibility(insuranceSwitch.isClickable() ? View.VISIBLE : View.GONE);
                    adapter.resetItems(copyUnselected(defaultItems));
                }
                // When insurance is optional, switching pay type turns it back on, which goes
                // through the switch listener and sets insuranceFlag to "1" if it was off.
                if (insuranceSwitch.isClickable()) {
                    insuranceSwitch.setChecked(true);
                }
            }
        });
        insuranceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the only place a user action changes insuranceFlag; the price text is
                // hidden while insurance is off.
                insuranceFlag = isChecked ? "1" : "0";
                if (isChecked) {
                    insuranceValue.setVisibility(View.VISIBLE);
                } else {
                    insuranceValue.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Asks for the price info of merchantId for the logged-in user, with a loading indicator that
     * every callback dismisses. Only onSuccess with a non-null body classifies the prices and
     * builds the footer state.
     */
    private void loadReserveInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("merchantId", merchantId);
        params.put("customerId", UserSession.getInstance().getUserId());
        showLoading();
        MyApplication.getComponents().getHavingCarReserveInfo(this, params, new ApiCallback() {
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
                reserveInfo = (PriceInfo) data;
                if (reserveInfo != null) {
                    //将所有价格信息进行分类，企业支付与个人支付
                    classifyPriceTypes(reserveInfo.getPriceList());
                    insuranceRequired = reserveInfo.isInsuranceRequired();
                    setupViews();
                }
            }
        }, PriceInfo.class);
    }

    /**
     * 对价格进行分类：类型2为企业支付，类型3两者皆可，其余为个人支付
     *
     * @param list 全部价格信息
     */
    private void classifyPriceTypes(List<PriceItem> list) {
        // A null or empty list leaves both lists unchanged. Items are appended and the lists are
        // not cleared here, so each call adds to what earlier calls stored. For example, types
        // "1", "2", "3" give default [1, 3] and enterprise [2, 3]. Any other type, including null,
        // counts as personal. A type "3" item is the same object in both lists.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String mPriceType = list.get(i).getPriceType();
                if ("2".equals(mPriceType)) {
                    enterpriseItems.add(list.get(i));
                } else if ("3".equals(mPriceType)) {
                    enterpriseItems.add(list.get(i));
                    defaultItems.add(list.get(i));
                } else {
                    defaultItems.add(list.get(i));
                }
            }
        }
    }

    /**
     * Collects the ids of items whose select flag is set in the adapter's current list and returns
     * them as a comma-joined string. For example, ids a, b, c become "a,b,c". The result also
     * carries insuranceFlag and payType "2" for enterprise or "1" for personal, and the screen
     * finishes with RESULT_OK. If nothing is selected, it only shows a toast and stays open.
     */
    private void submitSelection() {
        if (adapter != null) {
            List<PriceItem> adapterList = adapter.getData();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < adapterList.size(); i++) {
                if (adapterList.get(i).isSelctCheckInfo()) {
                    ids.add(adapterList.get(i).getId());
                }
            }
            if (ids.size() < 1) {
                ToastUtils.showToast(HavingCarReserveActivity.this, "请选择你套餐");
            } else {
                Log.i("selectIds", "" + ids.size());
                StringBuffer sbids = new StringBuffer();
                for (int j = 0; j < ids.size(); j++) {
                    // A comma follows every id except the last, so a single id produces no
                    // separator.
                    if (j + 1 != ids.size()) {
                        sbids.append(ids.get(j) + ",");
                    } else {
                        sbids.append(ids.get(j));
                    }
                }
                Intent it = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("priceTypeIds", sbids.toString());
                bundle.putString("insurance", insuranceFlag);
                if (enterpriseCheckBox.isChecked()) {
                    bundle.putString("payType", "2");
                } else {
                    bundle.putString("payType", "1");
                }
                it.putExtras(bundle);
                setResult(RESULT_OK, it);
                finish();
            }
        }
    }

    /**
     * 显示信息弹窗
     *
     * @param info 弹窗内容
     */
    private void showInfoDialog(String info) {
        // The dialog cannot be dismissed by back or an outside tap; "查看" closes it and then
        // fetches and dials the service phone through initToolbar.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(HavingCarReserveActivity.this);
        builder.setMessage(info);
        builder.setPositiveButton("查看", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                initToolbar();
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
    }

    /**
     * Fetches the service phone number and opens the dialer only when the number is non-empty.
     * Every callback dismisses the loading indicator.
     */
    public void initToolbar() {
        showLoading();
        MyApplication.getComponents().getServicePhone(HavingCarReserveActivity.this, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                ServicePhoneResponse response = (ServicePhoneResponse) data;
                String tel = response.getPhone();
                if (!StringUtils.isEmpty((CharSequence) tel)) {
                    IntentHelper.dialPhone((Context) HavingCarReserveActivity.this, tel);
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

    /**
     * 返回键、导航栏处理：确认后退出
     */
    private void confirmExit() {
        // The dialog cannot be cancelled, so back does nothing while it is open. Only the positive
        // button finishes the screen.
        CommonDialog.CommonDialogBuilder builderCall = new CommonDialog.CommonDialogBuilder(this);
        builderCall.setMessage("温馨提示：您未选择车辆套餐或选择的套餐尚未提交，确定退出？");
        builderCall.setPositiveButton(R.string.dialog_positive_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                dialog.dismiss();
            }
        });
        builderCall.setNegativeButton(R.string.dialog_negative_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialogCall = builderCall.create();
        mDialogCall.setCancelable(false);
        mDialogCall.show();
    }

    /**
     * 返回键处理
     */
    @Override
    public void onBackPressed() {
        // Back does not leave directly; it routes through confirmExit like the navigation button.
        confirmExit();
    }

    /**
     * 导航栏处理
     *
     * @param v 导航视图
     */
    @Override
    public void onNavigationClick(View v) {
        confirmExit();
    }

    @Override
    protected boolean shouldFinishOnNavigation() {
        // Returns false, so leaving through navigation is left to onNavigationClick and its
        // confirmation dialog.
        return false;
    }

    /**
     * 将列表项全部置为未选中并复制到新列表
     *
     * @param listData 待复制项数据列表
     * @return 新列表
     */
    private List<PriceItem> copyUnselected(List<PriceItem> listData) {
        // This clears the select flag on the original items, not on copies. Because type "3" items
        // are shared, their selection is cleared in both the personal and enterprise lists. The
        // returned list is new but holds the same objects.
        List<PriceItem> newList = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            listData.get(i).setSelctCheckInfo(false);
            newList.add(listData.get(i));
        }
        return newList;
    }

}
