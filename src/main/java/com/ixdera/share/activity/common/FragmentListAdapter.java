package com.ixdera.share.activity.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.i;
import android.support.v4.app.n;

import java.util.ArrayList;

/**
 * Just a simple adapter for pages
 * 
 */
public class FragmentListAdapter extends n {
	private ArrayList fragments;

	public FragmentListAdapter(i fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int b() {
		return fragments.size();
	}

	@Override
	public Fragment a(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int a(Object object) {
		return super.a(object);
	}
}
