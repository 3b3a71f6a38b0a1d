/*
 * Shows advertisement images, one per AdItem. Each image is loaded by ImageLoader into the single
 * ImageView of the ad layout, with goods_select_def as the placeholder.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixdera.api2.model.AdItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class GoodsAdAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held as given; the elements are cast to AdItem in getView.
     */
    private List items;
    private LayoutInflater inflater;

    public GoodsAdAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.items.size();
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
        // A new row is inflated on every call in place of convertView, so the holder is set up on
        // that fresh view.
        convertView = this.inflater.inflate(R.layout.goods_bottom_ad_layout, null);

        AdHolder holder = (AdHolder) convertView.getTag();
        if (holder == null) {
            holder = new AdHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.goods_icon_view);
            convertView.setTag(holder);
        }
        // The image URL comes from the AdItem at this position.
        ImageLoader.getInstance().displayImage(((AdItem)items.get(position)).getImageUrl(), holder.icon, ImageOptions.getOptions(R.drawable.goods_select_def));

        return convertView;
    }

    /**
     * Holds the row's one ImageView through the view tag.
     */
    static class AdHolder {
        ImageView icon;
    }
}
