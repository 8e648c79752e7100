/*
 * Shows a full-screen popup that summarises a charging order from a ChargeOrderDetail. It displays
 * the charging duration, a total of cost plus parking cost, and rows for equipment, cost and
 * parking cost. The constructor stores the detail and runs initView once. There, setRowValue hides
 * any row whose value parses to zero and otherwise appends a unit. The acknowledge button simply
 * dismisses.
 */
package cn.midaria.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.ChargeOrderDetail;
import cn.midaria.util.DateUtils;
import cn.midaria.util.StringUtils;

public class ElectricOrderDetailPopup extends PopupWindow {
    private Context context;
    /**
     * These views are looked up once in initView and are only written there.
     */
    private TextView knowButton,totalText,infoText,eqText,costText,serverText;
    private ChargeOrderDetail data;
    private LinearLayout rootView;

    public ElectricOrderDetailPopup(Context context, ChargeOrderDetail data) {
        super(context);
        this.context = context;
        this.data = data;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(true);
        setBackgroundDrawable(null);
        initView();
    }

    private void initView() {
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_electric_order_detail, null);
        totalText=(TextView)rootView.findViewById(R.id.tv_order_detial_total);
        infoText=(TextView)rootView.findViewById(R.id.tv_order_detial_info);
        knowButton=(TextView)rootView.findViewById(R.id.tv_order_detial_iknow);
        eqText=(TextView)rootView.findViewById(R.id.tv_order_detial_eq);
        costText=(TextView)rootView.findViewById(R.id.tv_order_detial_cost);
        serverText=(TextView)rootView.findViewById(R.id.tv_order_detial_server);
        RelativeLayout rlEqView=(RelativeLayout)rootView.findViewById(R.id.rl_eq_view);
        RelativeLayout rlCostView=(RelativeLayout)rootView.findViewById(R.id.rl_cost_view);
        RelativeLayout rlServerView=(RelativeLayout)rootView.findViewById(R.id.rl_server_view);
        // When data is null, every row and text keeps what the layout defines.
        if(data!=null){
            // chargingTime must be an integer string of minutes, because Long.parseLong throws
            // otherwise; formatDuration takes milliseconds, e.g. 90 becomes 5400000.
            infoText.setText("充电"+ DateUtils.formatDuration(Long.parseLong(data.getChargingTime())*60*1000));
            // The two amounts are summed as doubles and passed through StringUtils formatting
            // before display. The rows below still show the raw strings.
            double total=StringUtils.parseDouble(data.getCost())+StringUtils.parseDouble(data.getParkingCost());
            String heji=StringUtils.trimZeros(StringUtils.formatDouble(total));
            totalText.setText(heji);
            // The equipment value goes through the same zero test as the money rows, with "度" as
            // its suffix.
            setRowValue(data.getEquipmentNo(),eqText,rlEqView,"度");
            setRowValue(data.getCost(),costText,rlCostView,"元");
            setRowValue(data.getParkingCost(),serverText,rlServerView,"元");
        }
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(rootView);
    }
    /**
     * Shows the row with value plus unit, e.g. "3.5" with "元" gives "3.5元". A value that parses to
     * zero hides the row instead.
     */
    private void setRowValue(String value,TextView mTextView,RelativeLayout supreView,String type){
        if(StringUtils.parseDouble(value)==0) {
            supreView.setVisibility(View.GONE);
        }else {
            supreView.setVisibility(View.VISIBLE);
            mTextView.setText(value+type);
        }
    }
}
