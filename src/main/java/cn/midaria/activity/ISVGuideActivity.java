/*
 * Stores the launching intent's extras once the view is ready. When continue is tapped, it starts
 * ISVSpeechActivity with those same extras and closes itself.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.midaria.R;

/**
 * 声纹识别引导页，点击继续后将收到的参数转交 ISVSpeechActivity
 */
public class ISVGuideActivity extends BaseActivity {

    Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_isv_guide;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        super.onViewReady(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            extras = intent.getExtras();
        }
    }

    @OnClick(R.id.tv_go_next)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_next:
                initToolbar();
                break;
            default:
                break;
        }
    }

    private void initToolbar() {

        // With no extras the tap does nothing and the guide stays open.
        if (extras != null) {
            Intent it = new Intent(ISVGuideActivity.this, ISVSpeechActivity.class);
            it.putExtras(extras);
            // Because this screen finishes right away, FORWARD_RESULT passes whatever result
            // ISVSpeechActivity sets to the activity that launched the guide.
            it.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(it);
            finish();
        }
    }

}
