/*
 * Renders coupon rows showing the amount with a half-size currency sign, the description, and the
 * expiry date rewritten from yyyy-MM-dd HH:mm:ss to yyyy.MM.dd. Each row also gets a type label
 * chosen from one adapter-wide couponType code. Colours are resolved once in the constructor and
 * reused by every bind. In invalid-only mode each row shows the coupon's status text and the
 * invalid look. Otherwise applyBackground picks a type-specific background and expiry colour, and
 * code "5" also gets the invalid look.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.CouponItem;
import cn.midaria.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CouponAdapter extends CommonAdapter<CouponItem> {
    /**
     * One type code for the whole list, not per coupon: "1", "2", "3" and "5" get labels, anything
     * else an empty label.
     */
    private String couponType;
    private boolean showOnlyInvalid;
    private SimpleDateFormat parseFormat;
    private SimpleDateFormat displayFormat;
    /**
     * The -1 defaults are replaced by resolved colours in the constructor.
     */
    private int rentalColor = -1;
    private int chargeColor = -1;
    private int parkingColor = -1;
    private int invalidColor = -1;
    private int invalidWhiteColor = -1;


    public CouponAdapter(Context context, String couponType, boolean isShowOnlyInvalid) {
        super(context, R.layout.item_coupon);

        this.couponType = couponType;
        this.showOnlyInvalid = isShowOnlyInvalid;

        rentalColor = resolveColor(R.color.color_text_coupon_rental_car);
        chargeColor = resolveColor(R.color.color_text_coupon_charge);
        parkingColor = resolveColor(R.color.color_text_coupon_parking);
        invalidColor = resolveColor(R.color.color_text_coupon_invalid);
        invalidWhiteColor = resolveColor(R.color.color_text_coupon_invalid_in_white);

        // parseFormat reads the coupon's toDate string and displayFormat writes the shown date;
        // both belong to this adapter instance.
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

        // The span covers the single currency character, so only it is drawn at half size; the
        // appended amount keeps the normal size.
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
        } else if ("5".equals(couponType)) {
            tvCouponType.setText(R.string.coupon_invalid_coupon);
        } else {
            tvCouponType.setText("");
        }

        // Only this branch sets the status text; the other branch clears it, so a recycled row
        // does not show a stale status.
        if (showOnlyInvalid) {
            tvCouponStatus.setText(bean.getStatus());
            applyInvalidStyle(viewHolder);
        } else {
            tvCouponStatus.setText("");
            String cpnType = this.couponType;
            applyBackground(viewHolder, cpnType);
        }
    }

    /**
     * Only the row at position 0 gets the full-colour background; every other row uses the light
     * variant. Types other than "1", "2", "3" and "5" leave the background and colour untouched, so a
     * recycled view keeps its earlier look.
     */
    private void applyBackground(ViewHolder holder, String couponType) {
        RelativeLayout bg = (RelativeLayout) holder.findView(R.id.rl_coupon_bg_top);
        TextView tvValidUntil = (TextView) holder.findView(R.id.tv_valid_until);
        if ("1".equals(couponType)) {
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_rental : R.drawable.bg_coupon_rental_light);
            tvValidUntil.setTextColor(rentalColor);
        } else if ("2".equals(couponType)) {
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_charge : R.drawable.bg_coupon_charge_light);
            tvValidUntil.setTextColor(chargeColor);
        } else if ("3".equals(couponType)) {
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_parking : R.drawable.bg_coupon_parking_light);
            tvValidUntil.setTextColor(parkingColor);
        }else if("5".equals(couponType)){
            // Type "5" first sets the parking background and colour. applyInvalidStyle then
            // overwrites the background with the invalid one and the expiry colour with the
            // invalid white colour.
            bg.setBackgroundResource(holder.getPosition() == 0 ? R.drawable.bg_coupon_parking : R.drawable.bg_coupon_parking_light);
            tvValidUntil.setTextColor(parkingColor);
            applyInvalidStyle(holder);
        }
    }

    /**
     * Switches the background and the balance, type and expiry colours to the invalid scheme.
     */
    private void applyInvalidStyle(ViewHolder holder) {
        RelativeLayout bg = (RelativeLayout) holder.findView(R.id.rl_coupon_bg_top);
        TextView tvBalance = (TextView) holder.findView(R.id.tv_balance);
        TextView tvCouponType = (TextView) holder.findView(R.id.tv_coupon_type);
        TextView tvValidUntil = (TextView) holder.findView(R.id.tv_valid_until);
        bg.setBackgroundResource(R.drawable.bg_coupon_invalid);
        tvBalance.setTextColor(invalidColor);
        tvCouponType.setTextColor(invalidColor);
        tvValidUntil.setTextColor(invalidWhiteColor);
    }

    /**
     * Converts yyyy-MM-dd HH:mm:ss to yyyy.MM.dd; text that fails to parse yields an empty string
     * instead of an error.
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


}
