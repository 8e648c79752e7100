/*
 * Lists parking spaces through the CommonAdapter base and lets the user pick one. Idle spaces get
 * highlighted text and a select button, and every other space is grayed out with a lock status
 * shown. Tapping the select button hands that space to the optional ParkSelectListener.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.PageResult;

import java.util.List;

/**
 * 车位费出来选择的车位
 */
public class ParkSpaceAdapter extends CommonAdapter<PageResult.ParkingSpace> {

    public ParkSpaceAdapter(List<PageResult.ParkingSpace> data, Context mContext) {
        super(data, mContext, R.layout.park_list_details_item);

    }


    @Override
    protected void bindItem(ViewHolder holder, final PageResult.ParkingSpace parkItem) {
        TextView carParkIdHide = (TextView) holder.findView(R.id.car_park_id_hide);
        TextView carParkId = (TextView) holder.findView(R.id.car_park_id);
        TextView lockStatus = (TextView) holder.findView(R.id.tv_lock_status);
        TextView selectButton = (TextView) holder.findView(R.id.tv_Select_button);
        carParkId.setText(parkItem.getSpaceNO());
        // Only the exact status 空闲 counts as selectable, and getPstatus() must not return null
        // here. Each branch sets every color and visibility, so a recycled row never keeps the
        // look of an earlier space.
        if (parkItem.getPstatus().equals("空闲")) {
            carParkIdHide.setTextColor(context.getResources().getColor(R.color.color_park_text_black));
            carParkId.setTextColor(context.getResources().getColor(R.color.color_midaria_blue));
            selectButton.setVisibility(View.VISIBLE);
            lockStatus.setVisibility(View.GONE);

        } else {
            carParkIdHide.setTextColor(context.getResources().getColor(R.color.color_park_text_gray));
            carParkId.setTextColor(context.getResources().getColor(R.color.color_park_text_gray));
            selectButton.setVisibility(View.GONE);
            lockStatus.setVisibility(View.VISIBLE);
        }


        // The listener is attached in both cases, but the button is hidden for non-idle spaces, so
        // only idle ones can be picked.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onParkSelected(parkItem);
                }
            }
        });
    }


    /**
     * Null until setSelectListener is called; taps are ignored while it is null.
     */
    private ParkSelectListener selectListener;


    public interface ParkSelectListener {
        void onParkSelected(PageResult.ParkingSpace ParkingSpace);
    }

    public void setSelectListener(ParkSelectListener mParkCarSelectListener) {
        selectListener = mParkCarSelectListener;
    }


}
