/*
 * Plain BaseAdapter for the coupon choice list that inflates coupon_item rows and caches their
 * views in a CouponViewHolder stored as the row's tag. Each row shows the face value, the expiry,
 * a name built from the coupon type, and the coupon name. A select icon marks the coupon whose id
 * equals selectedId. The hideIcons flag hides the select icon and tjIcon. addCoupons and
 * setSelected only change state, so callers must refresh the list to see the change.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.model.CouponDetail;
import cn.midaria.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠劵信息Adapter
 */
public class CouponInfoAdapter extends BaseAdapter {

  private Context context;
  private List<CouponDetail> coupons = new ArrayList<CouponDetail>();
  /**
   * Id of the marked coupon; null or empty means no coupon is marked and the select icon's image
   * is left as it was.
   */
  private String selectedId;

  private boolean hideIcons;

  public CouponInfoAdapter(Context context, String balanceId) {
    this.context = context;
    this.selectedId = balanceId;
  }
  //隐藏标签和选中图标
  public CouponInfoAdapter(Context context, String balanceId, boolean isgone) {
    this.context = context;
    this.selectedId = balanceId;
    this.hideIcons = isgone;
  }

  public void addCoupons(List<CouponDetail> data) {
    coupons.addAll(data);
  }

  @Override
  public int getCount() {
    return coupons.size();
  }

  @Override
  public Object getItem(int position) {
    return coupons.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The list position doubles as the item id, so ids are not stable across list changes.
    return position;
  }

  /**
   * Returns null only when the list is empty; on a non-empty list an out-of-range position throws
   * IndexOutOfBoundsException.
   */
  public CouponDetail getCoupon(int position) {
    CouponDetail couponDetai = null;
    if (coupons != null && coupons.size() > 0) {
      couponDetai = coupons.get(position);
    }
    return couponDetai;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    CouponViewHolder holder;
    final CouponDetail couponInfo = coupons.get(position);
    // Inflated only when there is no recycled view; after that the holder's fields are reused
    // through the tag.
    if (convertView == null) {
      holder = new CouponViewHolder();

      convertView = LayoutInflater.from(context).inflate(R.layout.coupon_item, parent, false);

      holder.moneyText = (TextView) convertView.findViewById(R.id.money_txt);
      holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name);
      holder.typeText = (TextView) convertView.findViewById(R.id.coupon_type);
      holder.limitTimeText = (TextView) convertView.findViewById(R.id.coupon_limit_time);
      holder.selectIcon = (ImageView) convertView.findViewById(R.id.select_icon);
      holder.banTwoText = (TextView) convertView.findViewById(R.id.ban_two);
      holder.banCityText = (TextView) convertView.findViewById(R.id.ban_city_or_date);
      holder.tjIcon = (TextView) convertView.findViewById(R.id.tj_icon);
      
      convertView.setTag(holder);
    } else {
      holder = (CouponViewHolder) convertView.getTag();
    }
    if (selectedId != null && !selectedId.equals("")) {
      if (selectedId.equals(couponInfo.getId())) {
        holder.selectIcon.setImageResource(R.drawable.icon_pay_select_selected);
      } else {
        holder.selectIcon.setImageResource(R.drawable.icon_pay_select_default);
      }
    }
    
    if (hideIcons){
      holder.selectIcon.setVisibility(View.GONE);
      holder.tjIcon.setVisibility(View.GONE);
    } else {
      holder.selectIcon.setVisibility(View.VISIBLE);
      holder.tjIcon.setVisibility(View.VISIBLE);
    }
    holder.moneyText.setText(String.valueOf(couponInfo.getBalance()));
    holder.limitTimeText.setText("有效期至" + DateUtils.formatDate(couponInfo.getToDate()));
    // Type 1 shows a fixed instant-discount label. Every other type shows threshold and amount,
    // e.g. fill balance 100 and balance 10 give 满100减10.
    if (couponInfo.getCouponType() == 1) {
      holder.nameText.setText("立减券");
    } else {
      holder.nameText.setText("满"+ couponInfo.getFillBalance() +"减" + couponInfo.getBalance());
    }
    holder.typeText.setText(couponInfo.getCouponName());
    return convertView;
  }

  /**
   * 当优惠券选中时设置选中效果图标
   */
  public void setSelected(String couponId, boolean isSelected) {
    // Deselecting stores an empty string, which getView treats as no selection; no redraw is
    // triggered here.
    if (isSelected) {
      this.selectedId = couponId;
    } else {
      this.selectedId = "";

    }
  }

  private class CouponViewHolder {
    private TextView moneyText; // 优惠券面值
    private TextView nameText; // 优惠券名称（立减/满减）
    private TextView typeText;
    private TextView limitTimeText; // 优惠券有效期至
    private TextView banTwoText;
    private TextView banCityText;
    private TextView tjIcon;
    private ImageView selectIcon; // 选中/未选择图标
  }

  public void clear() {
  }

}
