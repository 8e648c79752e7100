/*
 * Backs a view pager with one fragment per registered tab. addTab appends a TabInfo to the public
 * tabs list, and the pager reads each page's title and fragment from that list by position. addTab
 * only appends and does not notify the pager itself.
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

public class FragmentTabAdapter extends FragmentStatePagerAdapter {

	public List<TabInfo> tabs = new ArrayList<TabInfo>();
	private Context context;

	public FragmentTabAdapter(Context ctx, FragmentManager fm) {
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

	/**
	 * Returning POSITION_NONE makes the pager drop and rebuild every page on each
	 * notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		TabInfo tab = tabs.get(position);

		// The fragment is created once from the tab's class name and args, then cached in the
		// TabInfo and reused on later calls.
		if (tab.fragment == null) {
			tab.fragment = Fragment.instantiate(context, tab.fragmentClass.getName(), tab.args);
		}
		return tab.fragment;
	}

	public void addTab(String title, String tag, Class<?> cls, Bundle args) {
		TabInfo tab = new TabInfo(title, tag, cls, args);
		tabs.add(tab);
	}
}
