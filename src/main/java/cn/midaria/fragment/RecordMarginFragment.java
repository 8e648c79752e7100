/*
 * Shows the user's margin records in a paged pull-to-refresh list, along with a service phone line
 * that dials when tapped. onViewCreated wires the adapter, requests page 1 through onRefresh and
 * loads the phone number. Each page response either replaces the items (page 1, with the live
 * margin entry first when one exists) or appends them, then records the server's current page and
 * turns load-more on or off. Tapping a record starts the refund flow: after 500 ms the user state
 * is requested. A frozen account gets a blocking notice; otherwise the refund prompt is fetched
 * and shown in a dialog that can open the return-margin screen. Every branch of that flow
 * dismisses the loading indicator shown at the tap.
 */
package cn.midaria.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.activity.ApplyToReturnMarginActivity;
import cn.midaria.adapter.MarginRecordAdapter;
import cn.midaria.callback.ApiCallback;
import cn.midaria.model.BaseResponse;
import cn.midaria.model.RefundRecord;
import cn.midaria.model.response.LiveMarginResult;
import cn.midaria.model.response.RefundResult;
import cn.midaria.model.response.ServicePhoneResponse;
import cn.midaria.model.response.UserAuthState;
import cn.midaria.UserSession;
import cn.midaria.util.EventTracker;
import cn.midaria.util.IntentHelper;
import cn.midaria.util.MainHandler;
import cn.midaria.util.StringUtils;
import cn.midaria.widget.CommonDialog;
import cn.midaria.widget.xlistview.XListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordMarginFragment extends BaseFragment implements XListView.OnXListViewListener {

    @BindView(R.id.lv_records)
    XListView listView;

    @BindView(R.id.tv_hot_tel)
    TextView tvTel;

    private MarginRecordAdapter adapter;
    /**
     * The last page number the server reported as current; onLoadMore asks for the page after it.
     */
    private int page = 1;
    /**
     * Stays empty until loadHotTel receives a non-empty number, and while it is empty a tap on the
     * phone line does nothing.
     */
    private String hotTel = "";

    public static RecordMarginFragment newInstance() {
        RecordMarginFragment fragment = new RecordMarginFragment();
        // No arguments are put in the bundle; the fragment needs no parameters.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_margin_transaction_record;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter gets recordListener, so a record click starts the refund check rather than
        // plain navigation.
        adapter = new MarginRecordAdapter(getActivity(), recordListener);
        // Load-more stays off until a response says there is a next page.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);
        // The first page and the phone number are requested in parallel, and each updates its own
        // view when it returns.
        onRefresh();
        loadHotTel();
    }

    @OnClick({ R.id.tv_hot_tel })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hot_tel:
                // An empty hotTel means the number has not loaded yet or came back empty, so no
                // dial intent is sent.
                if (!StringUtils.isEmpty(hotTel))
                    IntentHelper.dialPhone(getActivity(), hotTel);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reset at once, so a load-more fired before the response arrives asks for page 2.
        page = 1;
        loadRecords(1);
    }

    @Override
    public void onLoadMore() {
        // The next page is based on the page the server last reported, not on the last number
        // requested. For example, if the server last reported page 3, this asks for page 4.
        loadRecords(page + 1);
    }

    private void loadRecords(int pNum) {

        MyApplication.getComponents().fetchMarginRecords(getActivity(), pNum, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                LiveMarginResult response = (LiveMarginResult) data;
                if (response != null) {
                    List<RefundRecord> records = response.getList();
                    // The branch uses the page number in the response, not pNum. Page 1 replaces
                    // the whole list, and any later page is appended.
                    if (response.getCurrentPage() == 1) {
                        if (response.hasMoneyOfAssure()) {
                            // The live margin entry is inserted at index 0 of the fetched list
                            // before reset, so it shows as the first row. It is added only on page
                            // 1, so it is not repeated as more pages load.
                            records.add(0, response.getLiveMargin());
                        }
                        adapter.resetItems(records);
                    } else
                        adapter.addNewItems(records);
                    page = response.getCurrentPage();
                    // hasNextPage alone decides whether pulling up can load more. On the last
                    // page, load-more is turned off.
                    listView.setPullLoadEnable(response.hasNextPage());
                    listView.stopRefresh();
                    listView.stopLoadMore();
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                // A server message or a failure only stops the refresh and load-more indicators.
                // The list and page stay as they were.
                listView.stopRefresh();
                listView.stopLoadMore();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                listView.stopRefresh();
                listView.stopLoadMore();
            }
        });

    }

    /**
     * 得到客服电话信息
     */
    private void loadHotTel() {
        MyApplication.getComponents().getServicePhone(getContext(), new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                final ServicePhoneResponse response = (ServicePhoneResponse) data;
                String tel = response.getServicePhone();
                // When the number is empty, the previous hotTel and label text are kept. A server
                // message or a failure also leaves them as they were.
                if (!StringUtils.isEmpty(tel)) {
                    hotTel = tel;
                    showHotTel(tel);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
            }

            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

    private void showHotTel(String tel) {
        // The number is put into a string resource, then the span runs from the first place the
        // number appears to the end of the text. So the number, and any text after it, takes the
        // blue color.
        String telFormat = getString(R.string.hot_tel_pre_text, tel);
        SpannableString spanText = new SpannableString(telFormat);
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_midaria_blue)),
                telFormat.indexOf(tel), telFormat.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTel.setText(spanText);
    }

    /**
     * A record click logs the start event, shows the loading indicator, then starts the delayed
     * account-state check. Each path that follows dismisses that indicator.
     */
    private MarginRecordAdapter.OnRecordClickListener recordListener = new MarginRecordAdapter.OnRecordClickListener() {
        @Override
        public void onClick2(View v) {
            EventTracker.onEvent(getContext(), "evt_deposit_return_start");
            showLoading2();
            checkMarginStatus();
        }
    };

    /**
     * 检查是否可申请退款
     */
    private void checkCustomerPrompt() {
        // Sends the session's user id as customerId. Every callback dismisses the loading
        // indicator first, and a failure also shows a network error.
        Map<String, String> map = new HashMap<>();
        map.put("customerId", UserSession.getInstance().getUserId());
        MyApplication.getComponents().fetchCustomerPrompt(getContext(), map, new ApiCallback() {
            @Override
            public void onSuccess(BaseResponse data) {
                dismissLoading();
                final RefundResult prompt = (RefundResult) data;
                // If ensureDataMap returns false, the loading indicator is dismissed and no dialog
                // appears.
                if (prompt.ensureDataMap()) {
                    showRefundPrompt(prompt);
                }
            }

            @Override
            public void showResponseMessage(BaseResponse data) {
                dismissLoading();
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                dismissLoading();
                showNetworkError(getActivity());
            }
        });
    }

    /**
     * 显示退款提示信息
     *
     * @param prompt 提示信息
     */
    private void showRefundPrompt(RefundResult prompt) {
        CharSequence msg = highlightKeywords(prompt.getRefundMsg(), prompt.getReplace());
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
        builder.setMessage(msg);
        // The negative button continues the refund by opening ApplyToReturnMarginActivity. The
        // positive button only closes the dialog.
        builder.setNegativeButton("继续退", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent it = new Intent(getActivity(), ApplyToReturnMarginActivity.class);
                startActivity(it);
            }
        });
        // The continue button's text is drawn in a fixed grey.
        builder.setNegativeTextColor(Color.parseColor("#9B9B9B"));
        builder.setPositiveButton("不退了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * 高亮关键字
     *
     * @param msg     提示信息
     * @param replace 关键字
     */
    private CharSequence highlightKeywords(String msg, String[] replace) {
        // With a null or empty replace array, msg is returned unchanged. Otherwise each non-empty
        // key gets a color span only at its first place in msg. For example, with msg "abcabc" and
        // key "abc", only characters 0 to 3 are colored. Keys not found in msg are skipped.
        if (replace != null && replace.length != 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            for (String key : replace) {
                if (key != null && key.length() != 0) {
                    int index = msg.indexOf(key);
                    int len = key.length();
                    if (index != -1) {
                        builder.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#ff6465")),
                                index,
                                index + len,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
            }
            return builder;
        }
        return msg;
    }


    /**
     * 延迟查询账户状态，有未处理的违章时提示，否则继续检查退款提示
     */
    private void checkMarginStatus() {
        // The check runs after 500 ms. The activity is checked first, because it may have finished
        // while the check was waiting.
        MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null || getActivity().isFinishing()) {
                    dismissLoading();
                } else {
                    MyApplication.getComponents().requestUserState(getActivity(), new ApiCallback() {
                        @Override
                        public void onSuccess(BaseResponse data) {
                            // Checked again because the activity may have finished while the
                            // request was running.
                            if (getActivity() == null || getActivity().isFinishing()) {
                                dismissLoading();
                            } else {
                                UserAuthState resp = (UserAuthState) data;
                                // A frozen account gets a notice that cannot be cancelled or
                                // closed by touching outside it. Only its button closes it, and
                                // the refund flow stops there.
                                if (resp.isFrozen()) {
                                    dismissLoading();
                                    CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getActivity());
                                    builder.setTitle("提示");
                                    builder.setMessage("由于您的账户有违章暂未处理完毕，将违章处理完毕的凭证发至示例用车APP在线客服后方能申请退款。");
                                    builder.setPositiveButton(R.string.i_konw, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.setCanceledOnTouchOutside(false);
                                    Dialog mDialog = builder.create();
                                    mDialog.setCancelable(false);
                                    mDialog.show();
                                } else {
                                    // An account that is not frozen moves on to the refund prompt
                                    // check, which dismisses the loading indicator itself.
                                    checkCustomerPrompt();
                                }
                            }
                        }

                        @Override
                        public void showResponseMessage(BaseResponse data) {
                            dismissLoading();
                            // The loading indicator is dismissed first, then ApiCallback's default
                            // handling runs.
                            super.showResponseMessage(data);
                        }

                        @Override
                        public void onFailure(String errorEvent, String message) {
                            dismissLoading();
                            super.onFailure(errorEvent, message);
                        }
                    });

                }
            }
        }, 500);
    }


}
