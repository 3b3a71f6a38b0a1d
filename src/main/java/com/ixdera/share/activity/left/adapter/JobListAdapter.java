/*
 * Lists the jobs from the jobNames resource array with an icon and a radio button, and keeps one
 * chosen row. selectedRow counts from 1 and is set from outside. Drawing that row checks its
 * button and records its name and icon, and getSelectedId maps the row to the matching entry of
 * the parallel jobIds array.
 */
package com.ixdera.share.activity.left.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixdera.resources.Drawables;
import com.unicom.vobao.R;

public class JobListAdapter extends BaseAdapter {


	/**
	 * Row number counted from 1, so row 1 is position 0; a value of 0 matches no row, so none is
	 * checked.
	 */
	private int selectedRow;

	/**
	 * The job id from jobIds of the selected row.
	 */
	public int getSelectedId() {
		// The minus one turns the 1-based row into an array index, so row 3 returns jobIds[2].
		return jobIds[selectedRow - 1];
	}
	
	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	private String selectedName;

	public String getSelectedName() {
		return selectedName;
	}

	private int selectedIcon;

	public int getSelectedIcon() {
		return selectedIcon;
	}

	/**
	 * jobNames and jobIds are read as parallel arrays, with the same position naming and
	 * identifying one job.
	 */
	private String[] jobNames;

	private int[] jobIds;

	private LayoutInflater inflater;

	public JobListAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		Resources resources = context.getResources();
		jobNames = resources.getStringArray(R.array.jobNames);
		jobIds = resources.getIntArray(R.array.jobIds);
	}

	@Override
	public int getCount() {
		return jobNames.length;
	}

	@Override
	public Object getItem(int i) {
		return jobNames[i];
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		JobViewHolder jobViewHolder;
		if (null != view) {
			jobViewHolder = (JobViewHolder) view.getTag();
		} else {
			view = inflater.inflate(R.layout.job_list_item, null);
			jobViewHolder = new JobViewHolder();
			jobViewHolder.iconView = (ImageView) view
					.findViewById(R.id.job_icon_view);
			jobViewHolder.nameView = (TextView) view
					.findViewById(R.id.job_name_view);
			jobViewHolder.radioButton = (RadioButton) view
					.findViewById(R.id.job_radio_btn);
			view.setTag(jobViewHolder);
		}

		// Icons are looked up by position in a fixed table, which needs at least as many entries
		// as jobNames; an entry of 0 falls back to the default icon.
		final int resId = Drawables.Icons.iconIds[i];
		if (resId != 0) {
			jobViewHolder.iconView.setBackgroundResource(resId);
		} else {
			jobViewHolder.iconView.setBackgroundResource(R.drawable.job_default_icon);
		}

		jobViewHolder.nameView.setText(jobNames[i]);

		// When the selected row is drawn, that job's name and icon are filled in; until then
		// getSelectedName returns null and getSelectedIcon returns 0. selectedRow stays a row, so a
		// later redraw checks the same row.
		if (selectedRow == i+1) {
			jobViewHolder.radioButton.setChecked(true);
			this.selectedName = jobNames[i];
			this.selectedIcon = Drawables.Icons.iconIds[i];
		} else {
			jobViewHolder.radioButton.setChecked(false);
		}

		return view;
	}

	static class JobViewHolder {
		ImageView iconView;
		TextView nameView;
		RadioButton radioButton;
	}
}
