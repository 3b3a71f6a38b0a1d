/*
 * Lists outlets with name, address and phone, a letter label, and a radio button marking the
 * selected row. The caller sets selectedIndex and must refresh the list for the radio change to
 * show; the adapter itself never changes it. Each row is inflated anew on every call.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdera.api2.model.Outlet;
import com.unicom.vobao.R;

import java.util.List;

public class OutletAdapter extends BaseAdapter{
	
	private Context context;
	private List outlets;
	private LayoutInflater inflater;
	/**
	 * -1 selects no row, because positions start at 0.
	 */
	private int selectedIndex = -1;
	
	/**
	 * 26 labels, indexed by row position.
	 */
	private static final String[] LETTERS = {
		"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
		"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	
	public OutletAdapter(Context context, List outlets) {
		this.context = context;
		this.outlets = outlets;
		this.inflater = LayoutInflater.from(this.context);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		// Does not redraw; the new selection appears on the next getView.
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return this.outlets.size();
	}

	@Override
	public Object getItem(int position) {
		return this.outlets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = this.inflater.inflate(R.layout.outlets_item_layout, null);

		OutletHolder holder = (OutletHolder) convertView.getTag();
		if (holder == null) {
			holder = new OutletHolder();
			holder.name = (TextView) convertView.findViewById(R.id.outlets_name_view);
			holder.address = (TextView) convertView.findViewById(R.id.outlets_address_view);
			holder.contact = (TextView) convertView.findViewById(R.id.outlets_contact_view);
			holder.radio = (RadioButton) convertView.findViewById(R.id.outlets_radio_btn);
			holder.tag = (TextView) convertView.findViewById(R.id.tag_view);
			convertView.setTag(holder);
		}

		Outlet outlet = (Outlet) outlets.get(position);

		// letter labels only when every row can get its own letter
		if (getCount() <= LETTERS.length) {
			// The position maps straight to a letter: 0 gives A and 25 gives Z. With 27 outlets,
			// every tag is blank instead.
			holder.tag.setText(LETTERS[position]);
		} else {
			holder.tag.setText("");
		}
		holder.name.setText(outlet.getName());
		holder.address.setText("地址:" + outlet.getAddress());
		holder.contact.setText("电话:" + outlet.getPhone());
		// Only the row whose position equals selectedIndex is checked. With -1, or an index past
		// the end, no row is checked.
		if (this.selectedIndex == position) {
			holder.radio.setChecked(true);
		} else {
			holder.radio.setChecked(false);
		}

		return convertView;
	}
	
	static class OutletHolder {
		TextView name;
		TextView address;
		TextView contact;
		TextView tag;
		RadioButton radio;
	}
	
}
