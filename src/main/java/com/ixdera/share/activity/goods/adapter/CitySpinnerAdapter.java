/*
 * Supplies the drop-down rows of a city spinner from a string array; the closed spinner keeps
 * ArrayAdapter's own view, built from textViewResourceId.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.unicom.vobao.R;

public class CitySpinnerAdapter extends ArrayAdapter{
	
	private LayoutInflater inflater;
	private String[] names;

	public CitySpinnerAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		inflater = LayoutInflater.from(context);
		// This is the same array handed to super, so a position indexes both alike.
		this.names = objects;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Each drop-down row is inflated anew, and convertView is not reused.
		convertView = this.inflater.inflate(R.layout.city_spinner_item_layout, null);
		TextView name = (TextView) convertView.findViewById(R.id.name_view);
		name.setText(names[position]);
		return convertView;
	}

}
