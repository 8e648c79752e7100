/*
 * Renders fee records as a timeline through CommonAdapter: each row shows the record's time, cause
 * and amount, plus year-month and day headers that appear only where they differ from the row
 * above. These choices compare fixed-length prefixes of the createTime strings of neighbouring
 * rows, so the list is expected in time order and every createTime must be at least ten characters
 * long. The divider views around the timeline are shown or hidden from the same comparisons.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.FeeRecordInfo;
import cn.midaria.util.DateUtils;
import cn.midaria.util.StringUtils;

import java.util.Calendar;

public class RecordReserveAdapter extends CommonAdapter<FeeRecordInfo> {

    public RecordReserveAdapter(Context context) {
        super(context, R.layout.item_record_reserve);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, FeeRecordInfo feeRecord) {
        TextView nameView = (TextView) holder.getView(R.id.tv_record_name);
        TextView timeView = (TextView) holder.getView(R.id.tv_record_time);
        TextView MonyeyView = (TextView) holder.getView(R.id.tv_record_money);
        TextView tv_item_reserve_desc = (TextView) holder.getView(R.id.tv_record_desc);
        TextView tv_item_reserve_year_month = (TextView) holder.getView(R.id.tv_item_reserve_year_month);
        TextView tv_item_reserve_day = (TextView) holder.getView(R.id.tv_item_reserve_day);
        TextView tv_item_reserve_week = (TextView) holder.getView(R.id.tv_item_reserve_week);

        View v_div_lt = holder.getView(R.id.v_div_lt);
        View v_div_lb = holder.getView(R.id.v_div_lb);
        View v_div_rb = holder.getView(R.id.v_div_rb);
        holder.getView(R.id.v_div_rt);

        Calendar calendar = DateUtils.toCalendar(feeRecord.getCreateTime());
        //计算时间
        String year = calendar.get(Calendar.YEAR) + "";
        // Calendar months are zero-based, hence the +1; single digits are padded, so month 3
        // prints as 03, while the day is left unpadded.
        int monthY = calendar.get(Calendar.MONTH) + 1;
        String month = (monthY > 9 ? monthY + "" : ("0" + monthY));
        int dayD = calendar.get(Calendar.DATE);
        String day = dayD + "";
        int chour = calendar.get(Calendar.HOUR_OF_DAY);
        String hour = chour > 9 ? chour + "" : ("0" + chour);
        int cminute = calendar.get(Calendar.MINUTE);
        String minute = cminute > 9 ? cminute + "" : "0" + cminute;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so this gives indices 0 to 6 into
        // WEEK_DAYS, starting at Sunday.
        int weekD = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        //设置UI
        nameView.setText(context.getString(R.string.me_pay_violation));
        tv_item_reserve_year_month.setText(year + "年" + month + "月");
        tv_item_reserve_day.setText(day + "日");
        tv_item_reserve_week.setText(DateUtils.WEEK_DAYS[weekD]);
        timeView.setText(hour + ":" + minute);

        // The neighbour checks below treat this as the row's index in the data and read
        // getItem(position - 1) and getItem(position + 1).
        int position = holder.getPosition();
        tv_item_reserve_desc.setText("原因:"+feeRecord.getCause());

        //设置分割线
        if (position != 0 && feeRecord.getCreateTime().substring(0, 8).equals(getItem(position - 1).getCreateTime().substring(0, 8))) {
            //不是第一条，并且与上一个月相同
            tv_item_reserve_year_month.setVisibility(View.GONE);
        } else {
            //第一条或者与上一个月不同
            tv_item_reserve_year_month.setVisibility(View.VISIBLE);
        }
        // Ten characters are compared here and eight in the month check above; a row whose
        // ten-character prefix matches the row above hides both its day and weekday labels.
        if (position != 0 && feeRecord.getCreateTime().substring(0, 10).equals(getItem(position - 1).getCreateTime().substring(0, 10))) {
            //不是第一条时，并且与上一个日期相同
            tv_item_reserve_day.setVisibility(View.GONE);
            tv_item_reserve_week.setVisibility(View.GONE);
        } else {
            //第一条或者与上一个日期不同
            tv_item_reserve_day.setVisibility(View.VISIBLE);
            tv_item_reserve_week.setVisibility(View.VISIBLE);

        }
        //设置中间竖线
        if (position != getCount() - 1 && (position >= getCount() - 1 || feeRecord.getCreateTime().substring(0, 8).equals(getItem(position + 1).getCreateTime().substring(0, 8)))) {
            v_div_rb.setVisibility(View.GONE);
            v_div_lb.setVisibility(View.GONE);
        } else {
            v_div_rb.setVisibility(View.VISIBLE);
            v_div_lb.setVisibility(View.VISIBLE);
        }

        //设置左上角的短线
        if (tv_item_reserve_week.getVisibility() == View.VISIBLE) {
            //如果显示了周几，就同时显示左上角的线
            v_div_lt.setVisibility(View.VISIBLE);
        } else {
            v_div_lt.setVisibility(View.GONE);
        }

        // The fee is formatted by StringUtils and placed into the unit_rmb string resource.
        double money = feeRecord.getFee();
        MonyeyView.setText(context.getString(R.string.unit_rmb, StringUtils.formatMoney(money)));
    }
}
