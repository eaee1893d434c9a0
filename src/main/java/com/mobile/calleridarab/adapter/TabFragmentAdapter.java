/*
 * Serves a fixed list of fragments to a pager: the page count is the list's size, and each
 * position returns the fragment at that index of the caller's list.
 */
package com.mobile.calleridarab.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> fragments;
	public TabFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public int getCount() {
		return fragments.size();
	}
	@Override
	public Fragment getItem(int arg0) {
		return fragments.get(arg0);
	}
}
