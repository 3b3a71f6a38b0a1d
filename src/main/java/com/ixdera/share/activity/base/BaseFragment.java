/*
 * Base fragment that reports each fragment as a named page to StatsAgent, starting the page in
 * onResume and ending it in onPause under the same pageName. It also tracks in viewDestroyed
 * whether the fragment's current view has been torn down, so async callbacks can check it before
 * touching views.
 */
package com.ixdera.share.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.agent.StatsAgent;
import com.ixdera.util.Logger;

/**
 * &emsp;&emsp; 碎片基类
 * 用于页面统计
 */
public abstract class BaseFragment extends Fragment {
	public String pageName;

	/* 标记view是否已被销毁 */
	public boolean viewDestroyed = false;

	@Override
	public void onResume(){
		super.onResume();
		// A null or empty pageName falls back to the simple class name, e.g. a subclass named
		// HomeFragment reports "HomeFragment"; a subclass sets pageName before onResume to report
		// another name.
		if (TextUtils.isEmpty(pageName))
			pageName = getClass().getSimpleName();
		Logger.logError("log", "clsName21:" + pageName);
		// Opens a page period that onPause() closes under the same name.
		StatsAgent.onPageStart( pageName);
	}

	@Override
	public void onPause(){
		super.onPause();
		if (TextUtils.isEmpty(pageName))
			pageName = getClass().getSimpleName();
		Logger.logError("log", "clsName22:" + pageName);
		StatsAgent.onPageEnd( pageName);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Subclasses that override this and call super reset the flag each time a new view is
		// built.
		viewDestroyed = false;
		return super.onCreateView( inflater, container, savedInstanceState );
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Set after super.onDestroyView() returns; onCreateView clears it again.
		viewDestroyed = true;
	}
}
