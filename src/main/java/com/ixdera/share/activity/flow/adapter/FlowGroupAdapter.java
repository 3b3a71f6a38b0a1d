/*
 * Adapts a list of FlowGroup objects to an expandable list. Group rows show each group's title,
 * and child rows show one FlowPackage with its icon, name and a score line. The type given to the
 * constructor, 2 or any other value, picks the score wording and the button background in child
 * rows. FlowItemClickListener reads the same type and groups list through package access to choose
 * which screen to open. Row views are recycled, with their child views cached in holder objects
 * stored as view tags.
 */
package com.ixdera.share.activity.flow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api2.model.FlowGroup;
import com.ixdera.api2.model.FlowPackage;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

/**
 * Two-level list: each FlowGroup is a header and its FlowPackage entries are the children. The type
 * field picks the wording and the click target for every row.
 */
public class FlowGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Raw list whose elements are cast to FlowGroup in every accessor, so any other element type
     * throws ClassCastException. The caller's list is kept by reference, and click listeners read
     * it when the click happens.
     */
    List groups;
    Context context;
    int type; //2:兑换 其他:订购
    private LayoutInflater inflater;

    public FlowGroupAdapter(Context context, List groups, int type) {
        this.context = context;
        this.groups = groups;
        this.type = type;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // The child count is the size of that group's item list, and a groupPosition outside the
        // list throws from List.get.
        return ((FlowGroup) groups.get(groupPosition)).getItems().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return ((FlowGroup) groups.get(groupPosition)).getItems().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        // Ids are positions within the parent, so two groups reuse the same child ids.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        // A recycled row already carries the GroupHolder set in the inflate branch, so
        // findViewById runs once per created view.
        if (convertView != null) {
            holder = (GroupHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so the new view has no layout params from the parent
            // until the list attaches it.
            convertView = inflater.inflate(R.layout.flow_list_group_layout, null);
            holder = new GroupHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.flow_group_name_view);
            convertView.setTag(holder);
        }
        FlowGroup current = (FlowGroup) getGroup(groupPosition);
        holder.titleView.setText(current.getTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView != null) {
            holder = (ChildHolder) convertView.getTag();
        } else {
            convertView = inflater.inflate(R.layout.flow_list_child_layout, null);
            holder = new ChildHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.flow_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
            holder.scoreView = (TextView) convertView.findViewById(R.id.score_view);
            holder.actionButton = (ImageView) convertView.findViewById(R.id.btn_view);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        }

        // The package is looked up again on every bind, so a recycled view always shows the row at
        // its current position.
        FlowPackage current = (FlowPackage) ((FlowGroup) groups.get(groupPosition)).getItems().get(childPosition);
        // The icon URL is loaded asynchronously, with icon_default passed through ImageOptions as
        // the placeholder option.
        ImageLoader.getInstance().displayImage(current.getIconUrl(), holder.icon, ImageOptions.getOptions(R.drawable.icon_default));
        holder.nameView.setText(current.getName());
        // In exchange mode the text states the score cost, and the background depends on status:
        // status 1 gets flow_changed_btn and every other value gets flow_change_btn.
        if (type == 2) {//兑换
            holder.scoreView.setText("兑换需" + current.getScore());
            if (current.getStatus() == 1) {
                holder.actionButton.setBackgroundResource(R.drawable.flow_changed_btn);
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.flow_change_btn);
            }

        } else {//订购
            // In order mode only the reward text is set, and the button keeps the background from
            // the layout.
            holder.scoreView.setText("订购可得" + current.getScore());
        }

        // A new listener is attached on every bind so that it holds this row's positions,
        // replacing the one left from the view's earlier row.
        holder.itemLayout.setOnClickListener(new FlowItemClickListener(this, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {

        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Holds the child-row views found once at inflation and reused on every later bind of a
     * recycled view.
     */
    static class ChildHolder {
        ImageView icon;
        TextView nameView;
        TextView scoreView;
        ImageView actionButton;
        RelativeLayout itemLayout;
    }

    static class GroupHolder {
        TextView titleView;
    }
}
