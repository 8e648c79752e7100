/*
 * Shows a web page like its parent and adds a toolbar menu whose price-detail item opens the
 * charging-rule page for the city code passed in the intent.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.midaria.R;
import cn.midaria.callback.ApiUrls;

public class OrderPriceDetailWebActivity extends WebActivity {

    private String cityCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMenuInflater().inflate(R.menu.menu_toolbar_order_price_detail,toolbar.getMenu());

        cityCode = getIntent().getStringExtra("cityCode");

        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.price_detail:
                        Intent it = new Intent(OrderPriceDetailWebActivity.this, WebActivity.class);
                        // The city code is appended as a query parameter; every menu click is
                        // reported as handled, whether it matched or not.
                        it.putExtra("url", ApiUrls.chargingRuleUrl + "?cityCode=" + cityCode);
                        startActivity(it);
                }
                return true;
            }
        });
    }
}
