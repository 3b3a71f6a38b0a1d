/*
 * Reports each activity as a named StatsAgent page: onResume starts it and onPause ends it under
 * the same pageName, which defaults to the subclass's simple class name when empty.
 */
package com.ixdera.share.activity.base;

import android.text.TextUtils;

import com.analytics.agent.StatsAgent;
import com.ixdera.util.Logger;

/**
 * 　页面统计基类
 */
public abstract class BaseNormalActivity extends BaseActivity {
	public String pageName;

	@Override
	protected void onResume() {
		super.onResume();
		// Both methods apply the default, so the start and end calls always carry the same name.
		if (TextUtils.isEmpty(pageName))
			pageName = getClass().getSimpleName();
		Logger.logError("log", "clsName11:" + pageName);
		StatsAgent.onPageStart(pageName);
		/* 页面统计，启动时 */
		StatsAgent.onResume( this );
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (TextUtils.isEmpty(pageName))
			pageName = getClass().getSimpleName();
		Logger.logError("log", "clsName12:" + pageName);
		StatsAgent.onPageEnd(pageName);
		/* 页面统计，停止时 */
		StatsAgent.onPause( this );
	}
}
