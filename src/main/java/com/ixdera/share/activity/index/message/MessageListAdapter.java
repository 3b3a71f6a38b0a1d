/*
 * Binds a list of MessageItem objects to rows built from message_list_item, showing each message's
 * title, content and creation time. The title colour and the state icon come from two values: the
 * read state picks the colour and the icon set, and the message type picks the icon within that
 * set. Each row's child views are looked up once when the row is inflated and kept in a ViewHolder
 * stored as the row's tag, so recycled rows skip findViewById.
 */
package com.ixdera.share.activity.index.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api2.model.MessageItem;
import com.unicom.vobao.R;

import java.util.List;

/**
 * @ClassName: MessageListAdapter
 */
public class MessageListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored, not copied, and getView casts every element to MessageItem, so
     * the list may hold nothing else.
     */
    private List items;
    private LayoutInflater inflater;
    /**
     * Overwritten on every getView call, so it only ever holds the item bound most recently.
     */
    MessageItem currentItem = null;

    public MessageListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return items.size();

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries the holder that the inflate branch attached with
            // setTag.
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflating with a null parent means the row's root layout parameters are not taken
            // from the list.
            convertView = inflater.inflate(R.layout.message_list_item, null);
            holder = new ViewHolder();
            holder.stateView = (ImageView) convertView.findViewById(R.id.message_state_view);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_view);
            holder.timeView = (TextView) convertView.findViewById(R.id.create_time_view);
            convertView.setTag(holder);
        }
        currentItem = (MessageItem) items.get(position);
        int state = currentItem.getReadState();
        int msgType = currentItem.getMsgType();

        // A read state of 0 means unread: it gets the unread title colour, and type 1 gets
        // message_not_open_logo while any other type gets sys_msg_logo. For example, state 0 with
        // type 2 shows sys_msg_logo.
        if (state == 0) {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.msg_title_not_read));
            if (msgType == 1) {
                holder.stateView.setBackgroundResource(R.drawable.message_not_open_logo);
            } else {
                holder.stateView.setBackgroundResource(R.drawable.sys_msg_logo);
            }
        } else {
            // Any state other than 0 counts as read, so state 1 and state 7 look the same.
            holder.titleView.setTextColor(context.getResources().getColor(R.color.msg_title_read));
            if (msgType == 1) {
                holder.stateView.setBackgroundResource(R.drawable.message_open_logo);
            } else {
                holder.stateView.setBackgroundResource(R.drawable.sys_msg_open_logo);
            }
        }

        holder.titleView.setText(currentItem.getTitle());
        holder.contentView.setText(currentItem.getContent());
        holder.timeView.setText(currentItem.getCreateTime());

        return convertView;
    }

    static class ViewHolder {
        ImageView  stateView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
}
