/*
 * Shows a province wheel and a city wheel in an alert dialog, starting from the province and city
 * ids given to the constructor. onCreate turns those ids into wheel positions through the shared
 * AreaDataManager, fills both wheels and listens only to the province wheel. Each time the
 * province wheel stops, the city wheel is rebuilt for the new province. The confirm button turns
 * the city wheel's position back into an id and passes both ids to the listener, while cancel only
 * dismisses.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixdera.user.AreaDataManager;
import com.ixdera.util.DisplayUtils;
import com.unicom.vobao.R;

import kankan.wheel.widget.WheelView;

public class AreaWheelDialog extends AlertDialog implements kankan.wheel.widget.OnWheelScrollListener {
	WheelView provinceWheel;
	WheelView cityWheel;
	Context context;
	/**
	 * Holds province and city ids, not wheel positions; AreaDataManager converts between the two.
	 */
	private int provinceIndex;
	private int cityIndex;
	OnAreaSelectListener listener;

	public AreaWheelDialog(Context context, int provinceIndex, int cityIndex,OnAreaSelectListener listener) {
		super(context);
		this.context = context;
		this.provinceIndex = provinceIndex;
		this.cityIndex = cityIndex;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_wheel_layout);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The width is the screen width minus 40 px, so a 1080 px screen gives a 1040 px dialog.
		params.width = DisplayUtils.getScreenWidth(context) - 40;
		getWindow().setAttributes(params);
		provinceWheel = (WheelView) getWindow().findViewById(
				R.id.province_wheel);
		cityWheel = (WheelView) getWindow().findViewById(R.id.city_wheel);
		AreaDataManager areaDataManager = AreaDataManager
				.getInstance(context);
		// The ids are turned into positions before the adapters are set, so the wheels open on the
		// chosen area.
		int provincePosition = areaDataManager.getProvincePosition(provinceIndex);
		int cityPosition = areaDataManager.getCityPosition(provinceIndex,cityIndex);

		provinceWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<>(context,
				areaDataManager.getProvinces()));
		// getCities takes no argument, so the list shown is whatever the shared AreaDataManager
		// returns at this point.
		cityWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<>(context,
				areaDataManager.getCities()));

		// Only province changes need a reaction; the city wheel's position is read only when the
		// user confirms.
		provinceWheel.addScrollingListener(this);

		provinceWheel.setCurrentItem(provincePosition);
		cityWheel.setCurrentItem(cityPosition);


		findViewById(R.id.sub_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
						// Turns the city wheel's position into an id by indexing getCityIds();
						// provinceIndex is already an id, kept current by onScrollingFinished.
						cityIndex = AreaDataManager.getInstance(context).getCityIds()[cityWheel.getCurrentItem()];
						listener.onAreaSelected(provinceIndex, cityIndex);
					}
				});

		findViewById(R.id.cancel_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {

	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// a new province resets the city wheel to that province's cities
		if (wheel == provinceWheel) {
			AreaDataManager areaDataManager = AreaDataManager
					.getInstance(context);
			int currentItem = wheel.getCurrentItem();
			// The province position is turned back into an id. cityIndex is reset to 0 before the
			// lookup, so the old province's city id is never paired with the new province.
			provinceIndex = areaDataManager.getProvinceIds()[currentItem];
			cityIndex = 0;
			int cityPosition =areaDataManager.getCityPosition(provinceIndex, cityIndex);
			// A new adapter is needed because the city list changed; the current item is set
			// afterwards so it indexes the new list.
			cityWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<>(context,areaDataManager.getCities()));
			cityWheel.setCurrentItem(cityPosition);
		}
	}
	
	/**
	 * Receives ids, never wheel positions.
	 */
	public static interface OnAreaSelectListener{
		void onAreaSelected(int proId,int cityId);
	}

}
