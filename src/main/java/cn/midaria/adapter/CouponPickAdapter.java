/*
 * Coupon list with a checkbox per row, whose picked state lives in a SparseArray keyed by list
 * position and holding the picked CouponItem. setPicked adds or removes an entry, optionally
 * asking a PickInterceptor first, and then redraws. bindViewHolder ticks the checkbox through
 * isPicked. Each row shows a half-size currency sign, the expiry rewritten to yyyy.MM.dd, and a
 * type label and background chosen from one adapter-wide couponType code.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CouponItem;
import cn.midaria.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CouponPickAdapter extends CommonAdapter<CouponItem> {
    /**
     * Optional; when null every pick request is accepted.
     */
    private PickInterceptor intercept;

    /**
     * Codes "1", "2" and "3" get a label and background; any other code leaves the label empty and
     * the background and expiry colour untouched.
     */
    private String couponType;
    private SimpleDateFormat parseFormat;
    private SimpleDateFormat displayFormat;
    private int rentalColor = -1;
    private int chargeColor = -1;
    private int parkingColor = -1;
    private int invalidColor = -1;
    private int invalidWhiteColor = -1;

    /**
     * Keys are list positions, so picks stay tied to positions, not to coupons, if data changes.
     */
    SparseArray<CouponItem> pickedCoupons = new SparseArray<>(0);

    public CouponPickAdapter(Context context, String couponType) {
        super(context, R.layout.item_coupon_pick);

        this.couponType = couponType;
        rentalColor = resolveColor(R.color.color_text_coupon_rental_car);
        chargeColor = resolveColor(R.color.color_text_coupon_charge);
        parkingColor = resolveColor(R.color.color_text_coupon_parking);
        invalidColor = resolveColor(R.color.color_text_coupon_invalid);
        invalidWhiteColor = resolveColor(R.color.color_text_coupon_invalid_in_white);

        parseFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        displayFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
    }

    private int resolveColor(@ColorRes int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    @Override
    protected void bindViewHolder(ViewHolder viewHolder, CouponItem bean) {
        TextView tvBalance = (TextView) viewHolder.findView(R.id.tv_balance);
        TextView tvCouponDescription = (TextView) viewHolder.findView(R.id.tv_coupon_description);
        TextView tvValidUntil = (TextView) viewHolder.findView(R.id.tv_valid_until);
        TextView tvCouponType = (TextView) viewHolder.findView(R.id.tv_coupon_type);
        TextView tvCouponStatus = (TextView) viewHolder.findView(R.id.tv_coupon_status);
        CheckBox cbPick = (CheckBox) viewHolder.findView(R.id.cb_pick);

        // Set on every bind so a recycled row does not keep the checkbox state of its previous
        // item.
        cbPick.setChecked(isPicked(viewHolder.getPosition()));


        // Only the one-character currency sign is halved; the appended amount keeps full size.
        SpannableString ss = new SpannableString("￥");
        ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvBalance.setText(ss);
        tvBalance.append(AppUtils.trimTrailingZeros(bean.getBalance()));
        tvCouponDescription.setText(bean.getDescribe());
        tvValidUntil.setText(context.getString(R.string.valid_until, formatDate(bean.getToDate())));
        if ("1".equals(couponType)) {
            tvCouponType.setText(R.string.coupon_car_rental);
        } else if ("2".equals(couponType)) {
            tvCouponType.setText(R.string.coupon_charge);
        } else if ("3".equals(couponType)) {
            tvCouponType.setText(R.string.coupon_parking);
        } else {
            tvCouponType.setText("");
        }

        tvCouponStatus.setText("");
        String cpnType = this.couponType;
        applyBackground(viewHolder, cpnType);
    }

    private void applyBackground(ViewHolder holder, String couponType) {
        RelativeLayout bg = (RelativeLayout) holder.findView(R.id.rl_coupon_bg_top);
        TextView tvValidUntil = (TextView) holder.findView(R.id.tv_valid_until);
        if ("1".equals(couponType)) {
            // Only the first row gets the full-colour background; later rows use the light
            // variant.
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_rental : R.drawable.bg_coupon_rental_light);
            tvValidUntil.setTextColor(rentalColor);
        } else if ("2".equals(couponType)) {
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_charge : R.drawable.bg_coupon_charge_light);
            tvValidUntil.setTextColor(chargeColor);
        } else if ("3".equals(couponType)) {
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_parking : R.drawable.bg_coupon_parking_light);
            tvValidUntil.setTextColor(parkingColor);
        }
    }

    /**
     * Turns yyyy-MM-dd HH:mm:ss into yyyy.MM.dd and returns an empty string when parsing fails.
     */
    private String formatDate(String dateStr) {
        String s = "";
        try {
            Date d = parseFormat.parse(dateStr);
            s = displayFormat.format(d);
        } catch (ParseException ignored) {
        }
        return s;
    }

    private boolean isValidPosition(int position) {
        return position >= 0 && position < data.size();
    }

    /**
     * True only for a position inside data that has an entry in pickedCoupons.
     */
    public boolean isPicked(int position) {
        return isValidPosition(position) && getCoupon(position) != null;
    }

    public void setPicked(int position, boolean value) {
        if (isValidPosition(position)) {
            // A false answer from the interceptor removes any existing pick at that position, the
            // same as passing value false. The interceptor sees the picks as they were before this
            // one is added.
            if (value && (intercept == null || intercept.intercept(position, pickedCoupons))) {
                pickedCoupons.put(position, getItem(position));
            } else {
                pickedCoupons.delete(position);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the picked map, not data, so it returns null for a coupon that is not picked.
     */
    public CouponItem getCoupon(int key) {
        return pickedCoupons.get(key);
    }

    /**
     * SparseArray keeps its keys sorted, so the list comes out in ascending position order.
     */
    public List<CouponItem> getPickedCoupons() {
        List<CouponItem> coupons = new ArrayList<>();
        for (int i = 0, size = pickedCoupons.size(); i < size; i++) {
            coupons.add(pickedCoupons.valueAt(i));
        }
        return coupons;
    }

    /**
     * Does not redraw; call notifyDataSetChanged to untick the checkboxes.
     */
    public void clearPicked() {
        pickedCoupons.clear();
    }

    public void setIntercept(PickInterceptor intercept) {
        this.intercept = intercept;
    }

    /**
     * Decides whether the coupon at position may be picked, given the current picks; true accepts
     * it.
     */
    public interface PickInterceptor {
        boolean intercept(int position, SparseArray<CouponItem> pickedCoupons);
    }

}
