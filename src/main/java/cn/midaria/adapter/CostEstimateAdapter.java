/*
 * Builds the cost-estimate address list as a vertical route joined by dots and lines: a start
 * site, an add-waypoint row, optional removable waypoints, a return site and an end time. The
 * constructor seeds four rows, and convert chooses icons, hints and click actions purely from the
 * row's position relative to data.size(). Clicking a row's left icon area inserts or removes a
 * waypoint in data and redraws. The delete icon only clears a row's name.
 */
package cn.midaria.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.activity.RentCostEstimatingActivity;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.LocationInfo;
import cn.midaria.util.ToastUtils;

/**
 * 费用预估地址适配器
 */
public class CostEstimateAdapter extends CommonAdapter<LocationInfo> {

  RentCostEstimatingActivity activity;

 /**
  * Four rows result: position 0 holds the passed bean, 1 is the add row, 2 the return site and 3
  * the end time.
  */
 public CostEstimateAdapter(RentCostEstimatingActivity context, LocationInfo bean) {
        super(context, R.layout.item_cost_estimate);
        addItem(bean);
        addItem(new LocationInfo());
        addItem(new LocationInfo());
        addItem(new LocationInfo());
        activity = context;
	}
	
	@Override
	protected void convert(ViewHolder viewHolder, LocationInfo bean) {
    //找到上下点/线
    ImageView ivDotTop = (ImageView) viewHolder.findView(R.id.iv_estimate_dot_top);
    ImageView ivDotBottom = (ImageView) viewHolder.findView(R.id.iv_estimate_dot_bottom);
    View ivLineTop = viewHolder.findView(R.id.iv_estimate_line_top);
    View ivLineBottom = viewHolder.findView(R.id.iv_estimate_line_bottom);

    //图标
    final ImageView ivIc = (ImageView) viewHolder.findView(R.id.iv_estimate_ic);
    //内容
    final TextView tv = (TextView) viewHolder.findView(R.id.tv_estimate);
    //删除
    final ImageView ivDel = (ImageView) viewHolder.findView(R.id.iv_estimate_del);
    //图标布局
    LinearLayout layoutLeft = (LinearLayout) viewHolder.findView(R.id.layout_estimate_left);
    //内容布局
    RelativeLayout layout = (RelativeLayout) viewHolder.findView(R.id.layout_estimate_right);

    // Captured per bind; the listeners below are recreated on each bind and act on this position.
    final int position = viewHolder.getPosition();

    //设置当前点,线样式
    if (position == 0) {//第一个点
      ivDotTop.setVisibility(View.INVISIBLE);
      ivLineTop.setVisibility(View.GONE);
      ivDotBottom.setVisibility(View.VISIBLE);
      ivLineBottom.setVisibility(View.VISIBLE);
    } else if (position == data.size() - 1) {//最后一个点
      ivDotBottom.setVisibility(View.INVISIBLE);
      ivLineBottom.setVisibility(View.GONE);
      ivDotTop.setVisibility(View.VISIBLE);
      ivLineTop.setVisibility(View.VISIBLE);
    } else {
      ivDotTop.setVisibility(View.VISIBLE);
      ivLineTop.setVisibility(View.VISIBLE);
      ivDotBottom.setVisibility(View.VISIBLE);
      ivLineBottom.setVisibility(View.VISIBLE);
    }

    //设置当前图标
    if (position == 0) {
      ivIc.setImageResource(R.drawable.ic_estimate_qu);
      tv.setHint(activity.getString(R.string.cost_estimate_site_start));
    } else if (position == 1) {
      ivIc.setImageResource(R.drawable.ic_estimate_add);
      tv.setHint(activity.getString(R.string.cost_estimate_poi_));
    } else if (position == data.size() - 1) {
      ivIc.setImageResource(R.drawable.ic_estimate_time);
      tv.setHint(activity.getString(R.string.cost_estimate_time_end));
    } else if (position == data.size() - 2) {
      ivIc.setImageResource(R.drawable.ic_estimate_huan);
      tv.setHint(activity.getString(R.string.cost_estimate_site_end));
    } else {
      ivIc.setImageResource(R.drawable.ic_estimate_reduce);
      tv.setHint(activity.getString(R.string.cost_estimate_poi_));
    }


    //添加减少途经点
    layoutLeft.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (position == 1) { //添加
          // Each insert goes just before the return site at size - 2; from four rows that allows
          // two inserts (sizes 5 and 6) before the toast is shown.
          if (data.size() < 6) {
            data.add(data.size() - 2, new LocationInfo());
            notifyDataSetChanged();
          } else {
            ToastUtils.show(activity.getString(R.string.cost_estimate_pathby));
          }
        } else if (position == 0 || position <= 1 || position >= data.size() - 2) {

          //减少
        } else {
          // Only waypoint rows between position 1 and size - 2 reach this branch; after removal
          // the activity's toolbar is refreshed.
          data.remove(position);
          notifyDataSetChanged();
          activity.initToolbar();
        }
      }
    });

    //只有当操作的点既不是第一个，也不是最后一个,并且数据不为空的情况下才能进行删除操作
    if (position != 0 && position != data.size() - 1) {
      if(!TextUtils.isEmpty(data.get(position).getName())) {//如果数据为空,则不显示删除按钮
        ivDel.setVisibility(View.VISIBLE);
      } else {
        ivDel.setVisibility(View.GONE);
      }

      //删除点
      ivDel.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Clears the name instead of removing the row, so the list keeps its length.
          data.get(position).setName("");
          notifyDataSetChanged();
        }
      });
    } else {
      ivDel.setVisibility(View.GONE);
    }

    // Text comes from data at the captured position rather than from bean.
    tv.setText(data.get(position).getName());
  }
}
