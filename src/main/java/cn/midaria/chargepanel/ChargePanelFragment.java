/*
 * Shows the ports of one scanned charging station in a grid and forwards user actions to the
 * presenter it is given. The scan result passed to newInstance travels in the arguments. Once the
 * view exists and a presenter is set, that result goes to loadStation, and the presenter answers
 * through the ChargePanelView methods. Tapping an idle port marks it selected in PortAdapter, and
 * the charge button sends that selection to startCharging; a merchant-contract dialog started from
 * here returns to onActivityResult, which can resend it.
 */
package cn.midaria.chargepanel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.midaria.R;
import cn.midaria.activity.MerchantsDealDialogActivity;
import cn.midaria.activity.OrderListTabActivity;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.ChargePileInfo;
import cn.midaria.util.ToastUtils;

import java.util.List;

public class ChargePanelFragment extends BaseFragment implements ChargePanelContract.ChargePanelView {
    @BindView(R.id.ports_view) GridView mPortsView;
    @BindView(R.id.btn_charge) Button mChargeBtn;

    private ChargePanelContract.ChargePanelPresenter presenter;
    private PortAdapter portAdapter;

    /**
     * The value is stored under SCAN_RESULT_KEY in the arguments, so it stays with the fragment
     * and is read back in onViewCreated as the stake number.
     */
    public static ChargePanelFragment newInstance(String result) {
        ChargePanelFragment fragment = new ChargePanelFragment();
        Bundle args = new Bundle();
        args.putString(ChargePanelContract.SCAN_RESULT_KEY, result);
        fragment.setArguments(args);
        return fragment;
    }

    public void setPresenter(ChargePanelContract.ChargePanelPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_charge_panel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The grid and button are used right after this call, so they must already be bound when
        // the base inflation returns.
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        mChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the adapter holds as the selection; the presenter answers a null
                // port with the select-port hint instead of charging.
                presenter.startCharging(portAdapter.getSelectedPort());
            }
        });
        portAdapter = new PortAdapter(getContext());
        mPortsView.setAdapter(portAdapter);
        mPortsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // select ignores busy ports, so tapping one leaves the previous choice in place.
                portAdapter.select(position);
                mPortsView.requestFocusFromTouch();
            }
        });
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setPresenter runs before the view exists. A fragment the framework restores after
        // recreation has no presenter and loads nothing: the activity replaces it with a new one.
        if (presenter != null && getArguments().containsKey(ChargePanelContract.SCAN_RESULT_KEY)) {
            String stakeNO = getArguments().getString(ChargePanelContract.SCAN_RESULT_KEY);
            presenter.loadStation(stakeNO);
        }
    }

    @Override
    public void showLoading() {
        showLoading2();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(getContext(), msg);
    }

    @Override
    public void showError(String msg) {
        showNetworkError(getActivity());
    }

    @Override
    public void showNoPortAvailable() {
        // With no ports nothing can be charged, so the message is shown and the whole activity
        // closes.
        ToastUtils.showLong(getContext(), "无可用充电口");
        getActivity().finish();
    }

    @Override
    public void showPorts(List<ChargePileInfo.PileInfo.PortInfo> portList) {
        portAdapter.addAllItems(portList);
    }

    @Override
    public void openMerchantDialog(String contractNO, String merchantId) {
        Intent it = new Intent(getContext(), MerchantsDealDialogActivity.class);
        Bundle bd = new Bundle();
        bd.putString("contractNO", contractNO);
        bd.putString("merchantId", merchantId);
        it.putExtras(bd);
        // Request code 101 is matched in onActivityResult, where the dialog's outcome decides
        // whether charging is retried.
        startActivityForResult(it, 101);
    }

    @Override
    public void showChargeSuccess() {
        ToastUtils.showShort(getContext(), "充电成功");
        Intent intent = new Intent(getContext(), OrderListTabActivity.class);
        intent.putExtra("key", "1");
        // The order list is opened before this panel finishes, so the user is left on the order
        // list.
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void showSelectPortHint() {
        ToastUtils.showShort(getContext(), "请选择充电口");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 102) {
            // The default 77 differs from 33, so a result without the extra does not retry
            // charging.
            int goMainActivity = data.getIntExtra("goMainActivity", 77);
            if (goMainActivity == 33) {
                // Retries with the same selected port; the presenter checks the merchant contract
                // again before submitting.
                presenter.startCharging(portAdapter.getSelectedPort());
            }
        }
    }

    /**
     * Grid adapter that keeps one selected position, with -1 meaning none. It styles each port
     * cell from two flags: whether the port is idle and whether it is selected.
     */
    private static class PortAdapter extends CommonAdapter<ChargePileInfo.PileInfo.PortInfo> {
        private int selectedPosition = -1;
        private int normalTextColor;
        private int selectedTextColor;
        private int disabledTextColor;

        public PortAdapter(Context context) {
            super(context, R.layout.item_charge_port);
            normalTextColor = context.getResources().getColor(R.color.cui_body_text_color_dark);
            selectedTextColor = Color.parseColor("#ffffff");
            disabledTextColor = context.getResources().getColor(R.color.cui_body_secondary_text_color);
        }

        @Override
        protected void bindViewHolder(ViewHolder viewHolder, ChargePileInfo.PileInfo.PortInfo port) {
            ViewGroup container = (ViewGroup) viewHolder.findView(R.id.port_container);
            TextView tv = (TextView) viewHolder.findView(R.id.port_view);
            tv.setText(port.getName() + " " + port.getCurrents());
            tv.setTag(port);
            final boolean isEnabled = port.isIdle();
            // Each cell works out its selected state again on every bind, which is why select
            // redraws the whole set.
            final boolean isSelected = selectedPosition == viewHolder.getPosition();

            setContainerBackground(container, isEnabled, isSelected);
            setTextColorState(tv, isEnabled, isSelected);
            setPortDrawable(tv, port.getMemo(), isEnabled, isSelected);
        }

        private void setContainerBackground(ViewGroup containerView, boolean isEnabled, boolean isSelected) {
            // The background follows selection only; the idle state changes the text color and the
            // icon instead.
            if (isSelected) {
                containerView.setBackgroundResource(R.drawable.bg_checked_blue);
            } else {
                containerView.setBackgroundResource(R.drawable.bg_check_white);
            }
        }

        private void setTextColorState(TextView tv, boolean isEnabled, boolean isSelected) {
            // Disabled wins over selected. A busy port sitting at selectedPosition, for example
            // after the data changes, gets grey text and the unable icon but still the blue
            // background.
            if (isEnabled && isSelected) {
                tv.setTextColor(selectedTextColor);
            } else if (!isEnabled) {
                tv.setTextColor(disabledTextColor);
            } else {
                tv.setTextColor(normalTextColor);
            }
        }

        private void setPortDrawable(TextView tv, String portType, boolean isEnabled, boolean isSelected) {
            int drawableId;
            // Only a memo equal to the literal "三插" picks the three-port icons; any other memo,
            // null included, falls to the seven-port set.
            if ("三插".equals(portType)) {
                if (isEnabled && isSelected) {
                    drawableId = R.drawable.ic_three_port_large_focus;
                } else if (!isEnabled) {
                    drawableId = R.drawable.ic_three_port_large_unable;
                } else {
                    drawableId = R.drawable.ic_three_port_large_normal;
                }
            } else {
                if (isEnabled && isSelected) {
                    drawableId = R.drawable.ic_seven_port_large_focus;
                } else if (!isEnabled) {
                    drawableId = R.drawable.ic_seven_port_large_unable;
                } else {
                    drawableId = R.drawable.ic_seven_port_large_normal;
                }
            }

            // The icon goes in the top slot, above the text.
            tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }

        public void select(int position) {
            ChargePileInfo.PileInfo.PortInfo port = getItem(position);
            // Only idle ports can become selected, so a selection made here always points at a
            // port that was idle when it was tapped.
            if (port != null && port.isIdle()) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        }

        public ChargePileInfo.PileInfo.PortInfo getSelectedPort() {
            // With no selection this looks up position -1; the charge button and onActivityResult
            // both pass the result straight to startCharging.
            return getItem(selectedPosition);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void clearSelection() {
            // Redraws only when something was selected, so clearing an empty selection causes no
            // refresh.
            if (selectedPosition != -1) {
                selectedPosition = -1;
                notifyDataSetChanged();
            }
        }
    }
}
