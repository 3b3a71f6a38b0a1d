/*
 * Shows CallRecord items in a flat list, with one row per record giving its mobile number and
 * time. Recycled views keep a RecordHolder tag, which is created the first time a view has no tag.
 * Ids are plain positions.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdera.api2.model.CallRecord;
import com.unicom.vobao.R;

import java.util.List;

public class FlowRecordAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Raw list whose elements are cast to CallRecord in getView; any other element type throws.
     */
    private List items;
    private Context context;
    /**
     * Overwritten on every getView call, so it holds whichever record was bound last, which
     * depends on scrolling order rather than on user choice.
     */
    CallRecord selected = null;

    public FlowRecordAdapter(Context context, List contents) {
        this.context = context;
        this.items = contents;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the list supplies none to recycle.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.flow_record_item_ayout, null);
        }

        // Holder creation is keyed on the tag rather than on convertView, so a recycled view that
        // somehow lacks a tag still gets one.
        RecordHolder holder = (RecordHolder) convertView.getTag();
        if (holder == null) {
            holder = new RecordHolder();
            holder.mobileView = (TextView) convertView.findViewById(R.id.mobile_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.time_view);
            convertView.setTag(holder);
        }
        selected = (CallRecord) this.items.get(position);
        holder.mobileView.setText(selected.getMobile());
        holder.timeView.setText(selected.getTime());
        return convertView;
    }


    static class RecordHolder {
        TextView mobileView;
        TextView timeView;
    }
}
