/*
 * Refills the county spinner when a city is picked on the order screen, and discards any outlets
 * loaded for the previous choice.
 */
package com.ixdera.share.activity.goods;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.ixdera.share.activity.goods.adapter.CitySpinnerAdapter;
import com.unicom.vobao.R;

/**
 * 选择区域
 */
class RegionSelectListener implements AdapterView.OnItemSelectedListener {
	final GoodsOrderActivity activity;

	RegionSelectListener(GoodsOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		final int cityId = activity.cityCache.getCityIds()[position];
		// A non-positive city id gets a single placeholder entry, and the county spinner is made
		// unclickable.
		if (cityId > 0) {
			// selectCity runs before the county names are read from the cache for the new adapter.
			activity.cityCache.selectCity(cityId);
			final CitySpinnerAdapter countyAdapter = new CitySpinnerAdapter(
					activity, android.R.layout.simple_spinner_item,
					activity.cityCache.getCountyNames());
			activity.countySpinner.setAdapter(countyAdapter);
			activity.countySpinner.setClickable(true);
		} else {
			final ArrayAdapter adapter = new ArrayAdapter(
					activity,
					android.R.layout.simple_spinner_item,
					new String[] { "选择区县"});
			activity.countySpinner.setAdapter(adapter);
			activity.countySpinner.setClickable(false);
		}
		//地市变化后清空营业厅数据
		if(activity.outlets != null){
			activity.outlets.clear();
			if(activity.outletAdapter != null){
				activity.outletAdapter.notifyDataSetChanged();
				//隐藏营业厅数据列表
				activity.findViewById(R.id.outlets_layout).setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
