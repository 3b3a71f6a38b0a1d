/*
 * Fills a GridView with goods icons. Each cell loads the icon URL of the GoodsItem at its position
 * into one ImageView, with goods_select_def as the placeholder.
 */
package com.ixdera.share.activity.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixdera.api2.model.GoodsItem;
import com.ixdera.util.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class GoodsSelectAdapter extends BaseAdapter {

    private Context context;
    private List goods;
    private LayoutInflater inflater;
    /**
     * The grid passed in is used only as the parent when inflating cells.
     */
    private GridView gridView;

    public GoodsSelectAdapter(Context context, List goods, GridView gridView) {
        this.context = context;
        this.goods = goods;
        this.gridView = gridView;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return this.goods.size();
    }

    @Override
    public Object getItem(int position) {
        return this.goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating against the grid with attachToRoot false builds the cell's root layout
        // parameters for the GridView without adding the view, since the grid adds it itself. A
        // new cell is made on every call.
        convertView = this.inflater.inflate(R.layout.goods_select_layout, this.gridView, false);

        IconHolder holder = (IconHolder) convertView.getTag();
        if (holder == null) {
            holder = new IconHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.goods_icon_view);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(((GoodsItem)goods.get(position)).getIconUrl(), holder.icon, ImageOptions.getOptions(R.drawable.goods_select_def));

        return convertView;
    }

    /**
     * Keeps the cell's ImageView in the view tag.
     */
    static class IconHolder {
        ImageView icon;
    }
}
