/*
 * Supplies a ViewPager with pages, taken in order from a list of fragments that the caller owns.
 */
package com.ixdera.share.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Just a simple adapter for pages
 * 
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
	/**
	 * This is a raw list held by reference, not a copy, and every element must be a Fragment or
	 * getItem throws ClassCastException.
	 */
	private List fragments;

	public FragmentListAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// The base class reports positions as unchanged, so notifyDataSetChanged does not replace
		// pages that already exist.
		return super.getItemPosition(object);
	}
}
