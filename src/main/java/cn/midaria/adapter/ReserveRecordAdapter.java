/*
 * Binds balance records into a timeline-style list. Each row shows the type, the time of day and
 * the signed amount, plus a date header whose parts appear only where the date changes from the
 * previous row. Headers and dividers compare prefixes of the createdTime string with the
 * neighboring items. Grouping therefore works only where rows with equal prefixes sit next to each
 * other.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.model.BalanceRecord;
import cn.midaria.util.DateUtils;
import cn.midaria.util.StringUtils;

import java.util.Calendar;

public class ReserveRecordAdapter extends CommonAdapter<BalanceRecord> {

	public ReserveRecordAdapter(Context context) {
		super(context, R.layout.item_record_reserve);
	}

	@Override
	protected void bindViewHolder(final ViewHolder viewHolder, BalanceRecord item) {
		TextView tv_record_name = viewHolder.findView(R.id.tv_record_name);
		TextView tv_record_time = viewHolder.findView(R.id.tv_record_time);
		TextView tv_record_money = viewHolder.findView(R.id.tv_record_money);
		TextView tv_item_reserve_year_month = viewHolder.findView(R.id.tv_item_reserve_year_month);
		TextView tv_item_reserve_day = viewHolder.findView(R.id.tv_item_reserve_day);
		TextView tv_item_reserve_week = viewHolder.findView(R.id.tv_item_reserve_week);
		View v_div_lt = viewHolder.findView(R.id.v_div_lt);
		View v_div_lb = viewHolder.findView(R.id.v_div_lb);
		View v_div_rb = viewHolder.findView(R.id.v_div_rb);
		viewHolder.findView(R.id.v_div_rt);

		Calendar instance = DateUtils.toCalendar(item.getCreatedTime());

		// Calendar months are 0-based, hence the +1. Month, hour and minute are zero-padded to two
		// digits (3 becomes "03", 11 stays "11"), while the day is not.
		String year = "" + instance.get(Calendar.YEAR);
		int month = instance.get(Calendar.MONTH) + 1;
		String monthStr = "" + (month > 9 ? month : ("0" + month));
		int day = instance.get(Calendar.DAY_OF_MONTH);
		String dayStr = "" + day;
		int hour = instance.get(Calendar.HOUR_OF_DAY);
		String hourStr = "" + (hour > 9 ? hour : ("0" + hour));
		int minute = instance.get(Calendar.MINUTE);
		String minuteStr = "" + (minute > 9 ? minute : ("0" + minute));
		int week = instance.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
		// from 0 to 6 into weekNames.
		int weekStr = week - 1;

		tv_record_name.setText(item.getType());
		tv_item_reserve_year_month.setText(year + "年" + monthStr + "月");
		tv_item_reserve_day.setText(dayStr + "日");
		tv_item_reserve_week.setText(DateUtils.weekNames[weekStr]);
		tv_record_time.setText(hourStr + ":" + minuteStr);

		int position = viewHolder.getPosition();
		if (position == 0) {
			tv_item_reserve_year_month.setVisibility(View.VISIBLE);
		} else {
			// The year-month header shows on the first row and wherever the first 8 characters of
			// createdTime differ from the row above.
			if (item.getCreatedTime().substring(0, 8).equals(getItem(position - 1).getCreatedTime().substring(0, 8))) {
				tv_item_reserve_year_month.setVisibility(View.GONE);
			} else {
				tv_item_reserve_year_month.setVisibility(View.VISIBLE);
			}
		}

		if (position == 0) {
			tv_item_reserve_day.setVisibility(View.VISIBLE);
			tv_item_reserve_week.setVisibility(View.VISIBLE);
		} else {
			// The same rule, applied to the first 10 characters, decides whether the day and
			// weekday are shown.
			if (item.getCreatedTime().substring(0, 10).equals(getItem(position - 1).getCreatedTime().substring(0, 10))) {
				tv_item_reserve_day.setVisibility(View.GONE);
				tv_item_reserve_week.setVisibility(View.GONE);
			} else {
				tv_item_reserve_day.setVisibility(View.VISIBLE);
				tv_item_reserve_week.setVisibility(View.VISIBLE);
			}
		}

		// The bottom dividers mark the end of a group. They are shown on the last row, or when the
		// next row's first 8 characters differ.
		if (position == getCount() - 1) {
			v_div_rb.setVisibility(View.VISIBLE);
			v_div_lb.setVisibility(View.VISIBLE);
		} else if (position < getCount() - 1) {
			if (item.getCreatedTime().substring(0, 8).equals(getItem(position + 1).getCreatedTime().substring(0, 8))) {
				v_div_rb.setVisibility(View.GONE);
				v_div_lb.setVisibility(View.GONE);
			} else {
				v_div_rb.setVisibility(View.VISIBLE);
				v_div_lb.setVisibility(View.VISIBLE);
			}
		} else {
			v_div_rb.setVisibility(View.GONE);
			v_div_lb.setVisibility(View.GONE);
		}

		// The top-left divider follows the weekday label, so it appears exactly where a new day
		// begins.
		if (tv_item_reserve_week.getVisibility() == View.VISIBLE) {
			v_div_lt.setVisibility(View.VISIBLE);
		} else {
			v_div_lt.setVisibility(View.GONE);
		}

		double money = item.getAddBalance();
		// Positive amounts get a leading "+". Zero and negative amounts are shown as formatMoney
		// returns them.
		tv_record_money.setText(context.getString(R.string.unit_rmb, (money > 0 ? "+" : "") + StringUtils.formatMoney(money)));
	}

}
