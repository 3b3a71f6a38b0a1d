/*
 * Adds a StatsAgent resume and pause report, without a page name, on top of BaseActivity's session
 * check and statistics.
 */
package com.ixdera.share.activity.base;

import com.analytics.agent.StatsAgent;

/**
 * &emsp;&emsp; 碎片
 * 用于统计页面停留时间
 */
public class BaseFragmentActivity extends BaseActivity{

	@Override
	protected void onResume() {
		super.onResume();
		StatsAgent.onResume( this );
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatsAgent.onPause( this );
	}
}
