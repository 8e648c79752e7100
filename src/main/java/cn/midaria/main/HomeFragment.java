package cn.midaria.main;

import cn.midaria.R;
import cn.midaria.fragment.BaseFragment;

/**
 * The car-sale home tab (service key 1005). Reselecting it opens the car-sale list
 * (HomeTabFragment).
 */
public class HomeFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
