/*
 * Hosts a MarginFragment chosen from the launching intent, and adds a toolbar menu action that
 * opens the margin transaction records. onCreate reads the preauth flag and the user type before
 * super.onCreate. initData builds the fragment and wires the menu listener on the toolbar supplied
 * by BaseActivity.
 */
package cn.midaria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import cn.midaria.R;
import cn.midaria.fragment.MarginFragment;

public class MarginActivity extends BaseActivity {

    public static final String EXTRA_IS_FROM_PREAUTH = "isBeFromPreauth";
    public static final String EXTRA_MARGIN_USER_TYPE = "margin_user_type";

    /**
     * The defaults false and "" stay in place when the matching extra is absent, so a plain launch
     * takes the user-type path with an empty type.
     */
    private boolean isFromPreauth = false;
    private String marginUserType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().hasExtra(EXTRA_IS_FROM_PREAUTH)) {
            isFromPreauth = getIntent().getBooleanExtra(EXTRA_IS_FROM_PREAUTH, false);
        }

        if(getIntent().hasExtra(EXTRA_MARGIN_USER_TYPE)){
            marginUserType = getIntent().getStringExtra(EXTRA_MARGIN_USER_TYPE);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_margin;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }


    @Override
    protected void initData() {



        MarginFragment fragment = null;
        // The preauth flag wins: when it is true the user type is ignored. Because this branch
        // runs only when the flag is true, newInstanceFromPreauth always receives true.
        if(isFromPreauth){
            fragment = MarginFragment.newInstanceFromPreauth(isFromPreauth);
        }else{
            fragment = MarginFragment.newInstanceByUserType(marginUserType);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();
        fragTransaction.replace(R.id.content_layout, fragment);
        fragTransaction.commitAllowingStateLoss();

        // Returning true consumes every menu click, including ids other than action_margin_record.
        // That item opens TransactionRecordActivity with record type "1".
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_margin_record:
                        Intent it = new Intent(MarginActivity.this, TransactionRecordActivity.class);
                        it.putExtra("key_record_type","1");
                        startActivity(it);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }


}
