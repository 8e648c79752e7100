/*
 * Reads a ServiceConfig from the "navigation_item_key" argument and, once the view exists, opens
 * WebActivity with the config's content as the "url" extra. The title is stored but not passed on.
 */
package cn.midaria.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import cn.midaria.R;
import cn.midaria.activity.WebActivity;
import cn.midaria.fragment.BaseFragment;
import cn.midaria.model.ServiceConfig;

public class WebViewFragment extends BaseFragment {

    /**
     * 网页地址
     */
    private String url;
    /**
     * 标题
     */
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bun = getArguments();
        // Without arguments, url stays null and WebActivity is started with a null "url" extra.
        if (bun != null) {
            ServiceConfig item = (ServiceConfig) bun.getSerializable("navigation_item_key");
            // The content is treated as the page address and the service key as the title.
            url = item.getContent();
            title = item.getServiceKey();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragmet_home_web_view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs every time the view is created, so a recreated view launches WebActivity again.
        Intent it = new Intent(getActivity(), WebActivity.class);
        it.putExtra("url", url);
        startActivity(it);
    }
}
