/*
 * Pager adapter whose pages come from a list of TabInfo entries added with addTab. Each entry
 * creates its fragment lazily from its class name and arguments the first time it is requested.
 * Returning POSITION_NONE makes the pager drop and rebuild every page on each
 * notifyDataSetChanged.
 */
package cn.midaria.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.midaria.fragment.TabInfo;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
  public List<TabInfo> tabs = new ArrayList<TabInfo>();
  private Context context;

  public TabPagerAdapter(Context ctx, FragmentManager fm) {
    super(fm);
    context = ctx;
  }

  @Override
  public int getCount() {
    return tabs.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabs.get(position).title;
  }

  @Override
  public int getItemPosition(Object object) {
    return POSITION_NONE;
  }

  @Override
  public Fragment getItem(int position) {
    TabInfo tab = tabs.get(position);
    // The created fragment is cached on the TabInfo, so later calls return the same instance.
    if (tab.fragment == null) {
      tab.fragment =
          Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
    }
    return tab.fragment;
  }

  /**
   * 添加一个tab
   *
   * @param title fragment的标题
   * @param tag fragment 的tag
   * @param fragmentClass fragment的类
   * @param args 传给fragment的参数
   */
  public void addTab(String title, String tag, Class<?> fragmentClass,
      Bundle args) {
    TabInfo tab = new TabInfo(title, tag, fragmentClass, args);
    // Does not notify the pager; call notifyDataSetChanged after adding tabs once the pager is
    // attached.
    tabs.add(tab);
  }



}
