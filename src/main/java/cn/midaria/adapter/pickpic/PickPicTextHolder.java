/*
 * Text-only row that sets a title and a subtitle from the item, with no image and no click
 * handling.
 */
package cn.midaria.adapter.pickpic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.adapter.PickPicRecyclerAdapter;

public class PickPicTextHolder extends PickPicBaseHolder {
    TextView titleView;
    TextView subtitleView;
    /**
     * Child views are found by bindViews from the base constructor, so both fields are set by the
     * time bindData runs.
     */
    public PickPicTextHolder(View itemView) {
        super(itemView);
    }

    public PickPicTextHolder(LayoutInflater inflater, ViewGroup viewGroup) {
        super(inflater, R.layout.item_pic_text, viewGroup);
    }

    @Override
    public void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.sub_title);
    }

    @Override
    public void bindData(PickPicRecyclerAdapter.MetaData data, int position) {
        // The title and subtitle are set on every bind, so a recycled row never keeps another
        // item's text.
        titleView.setText(data.title);
        subtitleView.setText(data.subTitle);
    }


}
