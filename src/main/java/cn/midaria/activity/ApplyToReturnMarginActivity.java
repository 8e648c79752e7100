/*
 * Lets the user pick one or more reasons for asking to get the deposit back, add an optional
 * suggestion, and send the request after confirming in a dialog. Reasons come from a string array
 * resource shown as checkboxes in a grid, and CauseAdapter records which positions are ticked.
 * Submitting checks that at least one reason is ticked and that the suggestion has no emoji, asks
 * for confirmation, then posts the joined reasons and the suggestion for the current user. On
 * success it opens the wallet screen and finishes; a server message is shown in a dialog and a
 * failure as a network error.
 */
package cn.midaria.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.util.EventTracker;
import cn.midaria.util.EmojiUtils;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.StringUtils;
import cn.midaria.util.ToastUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:申请退保证金
 */
public class ApplyToReturnMarginActivity extends BaseActivity implements View.OnClickListener {

    private MyGridView causeGrid;//原因GridView
    private EditText suggestionEdit;//建议edittext
    private Button submitButton;//提交按钮

    /**
     * Owns the selection state; getSelectedCauses reads the ticked reasons back from it.
     */
    private CauseAdapter causeAdapter;//适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_to_return_margin;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        // These lookups must run before initData, which attaches the adapter and listeners to
        // these views.
        causeGrid = (MyGridView) findViewById(R.id.gv_causes_for_application);
        suggestionEdit = (EditText) findViewById(R.id.edt_suggestions);
        submitButton = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initData() {
        String[] causes = getResources().getStringArray(R.array.causes_for_application);
        // Each reason's grid position is its index in this array, which is how CauseAdapter maps
        // ticked positions back to text.
        List<String> listCauses = Arrays.asList(causes);
        causeAdapter = new CauseAdapter(listCauses, this, R.layout.item_causes_for_application);
        causeGrid.setAdapter(causeAdapter);

        submitButton.setOnClickListener(this);

        suggestionEdit.addTextChangedListener(new TextWatcher() {

            // Counts the warnings shown, so the emoji toast appears at most once for this watcher;
            // validateInput still blocks submission on every attempt.
            int warnCount = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (EmojiUtils.containsEmoji(s.toString()) && warnCount == 0) {
                    ToastUtils.show(ApplyToReturnMarginActivity.this, "暂不支持表情，请删除后重试");
                    warnCount++;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_submit:
                // Tracked on every tap, before validation, so it counts attempts whether or not
                // they pass.
                EventTracker.onEvent(this,"evt_deposite_return");
                if (validateInput()) {
                    // The reasons are captured now, but the suggestion text is read again when the
                    // positive button is pressed.
                    final String[] causesArray = getSelectedCauses();
                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(this);
                    builder.setMessage(R.string.dialog_msg_prompt_for_apply_to_returning);
                    builder.setPositiveButton(R.string.dialog_positive_button_text, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                            submitApplication(causesArray, suggestionEdit.getText().toString());
                        }
                    });
                    builder.setNegativeButton(R.string.dialog_negative_button_text, new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(android.content.DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    Dialog mDialog = builder.create();
                    // Not cancelable, so only the two buttons close the dialog.
                    mDialog.setCancelable(false);
                    mDialog.show();
                }
                break;
        }
    }

    /**
     * 校验输入
     */
    private boolean validateInput() {
        // Checks run in order and only the first problem is reported: first a missing reason, then
        // an emoji in the suggestion. An empty suggestion passes.
        boolean flag = false;
        String[] causesArray = getSelectedCauses();
        if (causesArray.length == 0) {
            ToastUtils.show(this, R.string.prompt_please_choose_cause);
        } else if (EmojiUtils.containsEmoji(suggestionEdit.getText().toString())) {
            ToastUtils.show(this,"暂不支持表情，请删除后重试");
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * 获取被选中的原因
     */
    private String[] getSelectedCauses() {

        // Never null; an empty array means nothing is ticked.
        return causeAdapter.getSelectedCauses();
    }

    /**
     * 提交申请
     * @param causesArray
     * @param suggestions
     */
    private void submitApplication(String[] causesArray, String suggestions) {
        // The loading indicator is dismissed in every callback branch below.
        showLoading();
        Map<String, String> param = new HashMap<String, String>();
        param.put("customerId", UserSession.getInstance().getUserId());
        StringBuffer sb = new StringBuffer();
        // Each reason is followed by a semicolon, so ["A","B"] becomes "A;B;" and a single reason
        // "A" becomes "A;".
        for (String str : causesArray) {
            sb.append(str).append(";");
        }
        param.put("remarks", sb.toString());
        // An empty suggestion is sent as an empty string rather than left out of the request.
        param.put("advice", StringUtils.isEmpty((CharSequence) suggestions) ? "" : suggestions);

        MyApplication.getComponents().applyReturnDeposit(this, param, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                EventTracker.onEvent(ApplyToReturnMarginActivity.this,"evt_deposit_return_success");
                dismissLoading();
                ToastUtils.showLong(ApplyToReturnMarginActivity.this, R.string.prompt_for_apply_submit_successfully);
                // The wallet is started before finish, so going back from the wallet does not
                // return to this form.
                IntentHelper.startWallet(ApplyToReturnMarginActivity.this);
                finish();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(ApplyToReturnMarginActivity.this);
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
                // Shows the server's message in a cancelable dialog; the form keeps its inputs, so
                // the user can submit again.
                CommonDialog.CommonDialogBuilder builder=new CommonDialog.CommonDialogBuilder(ApplyToReturnMarginActivity.this);
                builder.setMessage(data.getMsg().getMessage());
                builder.setPositiveButton(R.string.dialog_positive_button_text, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog mDialog = builder.create();
                mDialog.setCancelable(true);
                mDialog.show();
            }
        }, BaseResponse.class);
    }

    //内部类 申请原因适配器
    private static class CauseAdapter extends CommonAdapter<String> {

        /**
         * Holds only ticked positions as keys mapped to true. Unticking deletes the key, so size()
         * equals the number of ticked reasons.
         */
        SparseBooleanArray selectedPositions = new SparseBooleanArray(0);

        public CauseAdapter(List<String> data, Context context, int layoutid) {
            super(data, context, layoutid);
        }

        @Override
        protected void bindViewHolder(ViewHolder viewHolder, String bean) {
            final ViewHolder holder=viewHolder;
            CheckBox cb = (CheckBox) holder.findView(R.id.cb_cause);
            cb.setText(bean);
            // 只在新建的条目上设置点击监听
            if (holder.isFirstBind()) {
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder when tapped, not fixed when the
                        // listener was set, since the listener is attached only on the first bind.
                        int pos=holder.getPosition();
                        if(selectedPositions.get(pos)){
                            selectedPositions.delete(pos);
                        }else{
                            selectedPositions.put(pos,true);
                        }
                    }
                });
            }
        }

        /**
         * 获取被选中的数量
         */
        private int getSelectedCount() {
            return selectedPositions.size();
        }
        /**
         * 获取被选中的原因列表
         *
         * @return 选中原因列表
         */
        public String[] getSelectedCauses() {
            String[] result = null;

            // SparseBooleanArray walks its keys in ascending order, so reasons come out in grid
            // order; ticking position 3 and then position 0 yields the item at 0 followed by the
            // item at 3.
            if(selectedPositions.size() != 0) {

                List<String> list = new ArrayList<String>();
                for(int i = 0; i < selectedPositions.size(); i++) {
                    if(selectedPositions.valueAt(i)) {
                        list.add(getItem(selectedPositions.keyAt(i)));
                    }
                }
                result = new String[list.size()];
                result = list.toArray(result);
            } else {
                // Returns an empty array instead of null, so callers can test length directly.
                result = new String[0];
            }
            return result;
        }
    }
}
