/*
 * A settings screen whose layout and toolbar come from the BaseActivity hooks; initViews wires two
 * rows to onClick, which opens the matching screen.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.view.View;

import cn.midaria.R;

/**
 * 更多(设置)：修改密码、用户协议。
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_change_pwd).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id; any other id falls to default and does nothing.
        switch (v.getId()) {
            case R.id.tv_change_pwd:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;
            case R.id.tv_agreement:
                startActivity(new Intent(this, MidariaAgreementActivity.class));
                break;
            default:
                break;
        }
    }
}
