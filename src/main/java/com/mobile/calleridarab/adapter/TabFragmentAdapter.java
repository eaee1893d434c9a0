package com.mobile.calleridarab.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.j;
import androidx.fragment.app.m;

import java.util.ArrayList;

public class TabFragmentAdapter extends m {
	ArrayList<Fragment> fragments;
	/**
	 * The pages are exactly this list, in this order.
	 */
	public TabFragmentAdapter(j fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}
	@Override
	public int e() {
		return fragments.size();
	}
	@Override
	public Fragment u(int arg0) {
		return fragments.get(arg0);
	}
}
