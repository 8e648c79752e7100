/*
 * Lists parking sites, each row showing name, free-space count, distance, address and a navigation
 * button. A keyword set through setKeyWord colours its first match in the name and in the address
 * on every bind. The navigation button hands NaviLauncher the location given at construction, the
 * site's coordinates and the ConditionChecker passed in.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.SiteList2;
import cn.midaria.util.map.ConditionChecker;
import cn.midaria.util.navigtor.NaviLauncher;

import com.baidu.mapapi.model.LatLng;

import java.text.DecimalFormat;
import java.util.List;

/*
 *  描述：停车场列表适配器
 */
public class ParkingListAdapter extends CommonAdapter<SiteList2.SiteItem> {

    /**
     * bindViews overwrites these fields at the start of every convert, so they refer to the row
     * being bound only during that call.
     */
    private ImageView iconView;
    private TextView titleView; //停车场名
    private TextView availView; //可用车位
    private TextView distanceView; //距离
    private TextView addressView;
    private TextView workTimeView;
    private Button naviButton;

    private LatLng currentLocation;
    ConditionChecker naviListener;

    private String keyWord = "";

    /**
     * This constructor leaves currentLocation and naviListener null. Highlighting a
     * matched keyword and navigating both use context.
     */
    public ParkingListAdapter(List<SiteList2.SiteItem> data, Context context, int layoutid) {
        super(data, context, layoutid);
    }

    /**
     * currentLocation becomes the navigation start point for every row.
     */
    public ParkingListAdapter(LatLng currentLatLng, List<SiteList2.SiteItem> data, Context context, int layoutid,
                              ConditionChecker lis) {
        this(data, context, layoutid);
        this.currentLocation = currentLatLng;
        naviListener = lis;

    }


    @Override
    protected void convert(ViewHolder viewHolder, SiteList2.SiteItem bean) {
        bindViews(viewHolder);

        iconView.setBackgroundResource(R.drawable.iv_parking);


        titleView.setText(highlightText(bean.getSiteName()));
        availView.setText(bean.getNum() + "可停车");
        distanceView.setText(formatDistance(bean.getDistance()));
        addressView.setText(highlightText(bean.getAddress()));

        // The site is stored on the button as its tag and read back on click, so the handler uses
        // the row's current item even after the view is recycled for another site.
        naviButton.setTag(bean);
        naviButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigate((SiteList2.SiteItem) v.getTag());
            }
        });

    }

    private void bindViews(ViewHolder viewHolder) {
        iconView = viewHolder.findView(R.id.ivIcon);
        titleView = viewHolder.findView(R.id.tvTitle);
        availView = viewHolder.findView(R.id.tvAvail);
        distanceView = viewHolder.findView(R.id.tvDistance);
        addressView = viewHolder.findView(R.id.tvAddress);
        workTimeView = viewHolder.findView(R.id.tvWorkTime);
        naviButton = viewHolder.findView(R.id.btNavi);
    }

    /**
     * Converts a distance in metres to kilometres with two decimals. For example, "1234" becomes
     * 1.234 and is shown as "1.23km". Null or empty input gives "0.0km", and text that is not a
     * number makes parseDouble throw NumberFormatException.
     */
    private String formatDistance(String distance) {
        String s = "0.0km";

        if (TextUtils.isEmpty(distance))
            return s;

        DecimalFormat format = new DecimalFormat("0.00");
        Double distanceKm = Double.parseDouble(distance);
        distanceKm = distanceKm / 1000;
        s = format.format(distanceKm) + "km";

        return s;
    }

    private void navigate(SiteList2.SiteItem bean) {
        // LatLng takes latitude first and longitude second.
        LatLng pointLatlng = new LatLng(bean.getLat(), bean.getLng());
        NaviLauncher.startNavi(context, currentLocation, pointLatlng, naviListener);
    }

    /**
     * Rebinds all rows so the new keyword's highlight appears at once.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
        notifyDataSetChanged();
    }

    /**
     * Colours only the first case-sensitive occurrence of the keyword. For the text "北门停车场" with
     * the keyword "停车", indexOf returns 2 and the span runs from 2 up to 4, exclusive. Empty text
     * gives an empty builder, and an empty keyword or no match leaves the text plain.
     */
    private SpannableStringBuilder highlightText(String text) {
        SpannableStringBuilder ssb;
        if (TextUtils.isEmpty(text)) {
            ssb = new SpannableStringBuilder();
        } else {
            if (TextUtils.isEmpty(keyWord)) {
                ssb = new SpannableStringBuilder(text);
            } else {
                int index = text.indexOf(keyWord);
                if (index == -1) {
                    ssb = new SpannableStringBuilder(text);
                } else {
                    //创建一个 SpannableStringBuilder对象
                    ssb = new SpannableStringBuilder(text);
                    //设置字体颜色
                    ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.font_color_2)),
                            index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ssb;
    }
}
