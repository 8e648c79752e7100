/*
 * Shows a payment plan in a RecyclerView, one row per instalment, each read from a JSONObject with
 * month, money and insurance fields. Each row turns those strings into an instalment label and two
 * yuan amounts.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.midaria.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPlanAdapter extends RecyclerView.Adapter<PayPlanAdapter.PayPlanViewHolder> {

    private Context context;
    private List<JSONObject> items = new ArrayList<>();

    public PayPlanAdapter(Context context, List<JSONObject> imagesPaths) {
        this.context = context;
        // Replaces the initial empty list with the caller's list as it is; a null list would fail
        // in getItemCount.
        this.items = imagesPaths;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PayPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_car_pay_plan_detail, parent, false);
        return new PayPlanViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(PayPlanViewHolder holder, int position) {
        bindPlanItem(holder, position);
    }

    public void bindPlanItem(PayPlanViewHolder holder, final int position) {
        JSONObject path = items.get(position);
        try {
            String month = path.getString("month");
            String money = path.getString("money");
            String insurance = path.getString("insurance");

            // Example: month "3", money "1200" and insurance "50" display as 第3期, 1200元 and 50元.
            holder.monthView.setText("第" + month + "期");
            holder.moneyView.setText(money + "元");
            holder.insuranceView.setText(insurance + "元");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }



    /**
     * Views are looked up once per holder in the constructor and reused for every bind.
     */
    protected class PayPlanViewHolder extends RecyclerView.ViewHolder {

        private TextView monthView;
        private TextView moneyView;
        private TextView insuranceView;

        public PayPlanViewHolder(View itemView) {
            super(itemView);
            monthView = (TextView) itemView.findViewById(R.id.tv_month);
            moneyView = (TextView) itemView.findViewById(R.id.tv_pay_money);
            insuranceView = (TextView) itemView.findViewById(R.id.tv_pay_insurance);

        }
    }


}
