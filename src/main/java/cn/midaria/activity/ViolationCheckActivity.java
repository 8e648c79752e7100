/*
 * Offers two entries. One opens a web page listing violations for the current user and reports
 * that query to the server. The other opens ViolationActivity for payment. Both entries send their
 * clicks to onClick.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.midaria.MyApplication;
import cn.midaria.R;
import cn.midaria.UserSession;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.BaseResponse;
import cn.midaria.widget.PreferenceItemView;

import java.util.HashMap;
import java.util.Map;

/**
 * 违章查询或者违章缴费
 */
public class ViolationCheckActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.piv_search_violation)
    PreferenceItemView piv_search_violation;
    @BindView(R.id.piv_violation)
    PreferenceItemView piv_violation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_violaition_check;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        // This only defers to BaseActivity and adds no setup of its own.
        super.initData();
    }

    @Override
    @OnClick({R.id.piv_search_violation,R.id.piv_violation})
    public void onClick(View v){
        // The user id is read once per click, but only the search branch uses it.
        String userId = UserSession.getInstance().getUserId();
        switch (v.getId()){
            case R.id.piv_search_violation:
                Intent it = new Intent(this, WebActivity.class);
                // peccancyListUrl is a format string filled with the user id, token and user type
                // in that order, and WebActivity receives the result under "url".
                it.putExtra("url", String.format(ApiUrls.peccancyListUrl,userId,UserSession.getInstance().getUserToken(),UserSession.getInstance().getUserType()));
                startActivity(it);
                // The report is sent right after starting the web page, without waiting for the
                // page to load.
                reportViolationQuery();
                break;
            case R.id.piv_violation:
                Intent it2 = new Intent(this, ViolationActivity.class);
                startActivity(it2);
                break;
        }
    }

    private void reportViolationQuery(){
        Map<String,String> map = new HashMap<>();
        // The request sends type "2" through markCouponsRead with a null callback, so this screen
        // handles no response.
        map.put("type","2");
        MyApplication.getComponents().markCouponsRead(this,map,null,BaseResponse.class);
    }
}
