/*
 * Loads the outlets for the county picked in the order screen's county spinner.
 */
package com.ixdera.share.activity.goods;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选取营业厅数据
 * 
 */
class OptionSelectListener implements AdapterView.OnItemSelectedListener {
	final GoodsOrderActivity activity;

	OptionSelectListener(GoodsOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Position 0 loads nothing. Position n uses the county id at index n of the cache's array.
		if (position > 0) {
			final int countyId = activity.cityCache.getCountyIds()[position];
			activity.loadOutlets(countyId);
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
