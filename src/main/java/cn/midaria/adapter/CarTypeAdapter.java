/*
 * Lists price options, each with a check box. Price type "5" marks a package that has its own
 * logo, a help icon and a fixed name, and it cannot be checked together with other options.
 * convert fills a row from its PriceItem and sets two click handlers: the help icon opens the
 * item's price URL in WebActivity, and the row area toggles selection. The selection is stored in
 * each item's selctCheckInfo flag, so redraws read it back from the model, and selectItem enforces
 * the exclusive rule before refreshing the list.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.midaria.R;
import cn.midaria.activity.WebActivity;
import cn.midaria.adapter.base.CommonAdapter;
import cn.midaria.adapter.base.holder.ViewHolder;
import cn.midaria.model.PriceItem;

import java.util.List;

public class CarTypeAdapter extends CommonAdapter<PriceItem> {

    public CarTypeAdapter(List<PriceItem> data, Context context) {
        // Every row uses the item_having_car_reseve layout.
        super(data, context, R.layout.item_having_car_reseve);
    }

    @Override
    protected void convert(ViewHolder viewHolder, final PriceItem bean) {

        TextView imgCarTypeLogo = (TextView) viewHolder
                .findView(R.id.imgCarTypeLogo);
        ImageView ivFavorableHelp = (ImageView) viewHolder
                .findView(R.id.ivFavorableHelp);
        TextView tvTypeName = (TextView) viewHolder.findView(R.id.tvTypeName);
        TextView tvPriceContent = (TextView) viewHolder
                .findView(R.id.tvPriceContent);
        TextView tvPriceContentExplain = (TextView) viewHolder
                .findView(R.id.tvPriceContentExplain);
        final CheckBox checkboxSelect = (CheckBox) viewHolder
                .findView(R.id.checkboxSelect);
        TextView tvCarTypeValue = (TextView) viewHolder
                .findView(R.id.tvCarTypeValue);
        RelativeLayout rlMain = (RelativeLayout) viewHolder
                .findView(R.id.rlCbSelect);

		 // Type 5 shows its logo and help icon. Other types hide the logo with GONE but make the
		 // help icon INVISIBLE, which keeps its space in the row.
		 if(bean.getPriceType().equals("5")){
			 imgCarTypeLogo.setVisibility(View.VISIBLE);
			 ivFavorableHelp.setVisibility(View.VISIBLE);
		 }else{
			 imgCarTypeLogo.setVisibility(View.GONE);
			 ivFavorableHelp.setVisibility(View.INVISIBLE);
		 }

        if (!"5".equals(bean.getPriceType())) {
            tvCarTypeValue.setVisibility(View.VISIBLE);
            String info = "";
            // The car type text is the label and value joined directly, or empty when the item has
            // no car type info.
            if (bean.getCarTypeInfo() != null) {
                info = bean.getCarTypeInfo().getLabel()
                        + bean.getCarTypeInfo().getValue();
            }
            tvCarTypeValue.setText(info);
            tvTypeName.setText(bean.getPriceName());
        } else {
            tvCarTypeValue.setVisibility(View.GONE);
            tvTypeName.setText("长途无忧套餐");
        }

        ivFavorableHelp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking help does nothing when the item has no price URL.
                if (!TextUtils.isEmpty(bean.getPriceUrl())) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", bean.getPriceUrl());
                    context.startActivity(intent);
                }
            }
        });

        // The title and description are parsed as HTML, so tags in them become formatting.
        tvPriceContent.setText(Html.fromHtml(bean.getTitle()));
        tvPriceContentExplain.setText(Html.fromHtml(bean
                .getDescribe()));

        // The check box state comes from the model, so a recycled row shows its current item's
        // choice.
        checkboxSelect.setChecked(bean.getSelctCheckInfo());

        rlMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unchecking clears only this item; checking goes through selectItem, which
                // applies the exclusive rule.
                if (checkboxSelect.isChecked()) {
                    checkboxSelect.setChecked(false);
                    bean.setSelctCheckInfo(false);
                } else {
                    selectItem(checkboxSelect, bean.getPriceType(), bean);
                }
            }
        });
    }

    public List<PriceItem> getData() {
        return data;
    }

    /**
     * Choosing type 5 first clears every item, so it ends up the only one checked. Choosing any
     * other type clears only type-5 items, so several other items can stay checked together.
     * Example: with A (type 1, checked), B (type 5) and C (type 2), checking C leaves A and C
     * checked; checking B afterwards leaves only B. The clicked box and its model flag are then
     * set, and notifyDataSetChanged redraws the other rows from their flags.
     */
    private void selectItem(CheckBox cb, String id, PriceItem bean) {
        if (id.equals("5")) {
            for (int i = 0; i < data.size(); i++) {
                PriceItem item = data.get(i);
                item.setSelctCheckInfo(false);
            }
        } else {
            for (int i = 0; i < data.size(); i++) {
                PriceItem item = data.get(i);
                if (item.getPriceType().equals("5")) {
                    if (item.getSelctCheckInfo()) {
                        item.setSelctCheckInfo(false);
                    }
                }
            }
        }
        cb.setChecked(true);
        bean.setSelctCheckInfo(true);
        notifyDataSetChanged();
    }
}
