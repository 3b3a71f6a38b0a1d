/*
 * Shows a list of discounted goods, one row per GoodsItem, and lets the user favorite or share
 * each one. getView fills a row from the item at that position and attaches a
 * FavoriteClickListener and a ShareClickListener to the row's two icons; both listeners read this
 * adapter's context. The favorite listener sends its request with this adapter as the
 * ResponseListener, and onSuccess or onFailure then shows a toast. The context must be an
 * Activity, because both callbacks cast it.
 */
package com.ixdera.share.activity.goods.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.GoodsItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unicom.vobao.R;

import java.util.List;

public class AgioAdapter extends BaseAdapter implements ResponseListener {

    /**
     * Package-private so the click listeners can start activities and build requests with it. It
     * must be an Activity for the response callbacks' cast to work.
     */
    Context context;

    /**
     * Held by reference, not copied, so getCount follows the caller's list. Each element is cast
     * to GoodsItem in getView.
     */
    private List goods;

    private LayoutInflater inflater;

    public AgioAdapter(Context context, List goods) {
        this.context = context;
        this.goods = goods;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift whenever items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call in place of convertView, so the holder below is set
        // up on this new view.
        convertView = this.inflater.inflate(R.layout.big_agio_item_layout, null);

        AgioHolder holder = (AgioHolder) convertView.getTag();
        if (holder == null) {
            holder = new AgioHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.goods_icon_view);
            holder.tag = (TextView) convertView.findViewById(R.id.goods_tag_view);
            holder.name = (TextView) convertView.findViewById(R.id.goods_name_view);
            holder.newPrice = (TextView) convertView.findViewById(R.id.new_price_view);
            holder.oldPrice = (TextView) convertView.findViewById(R.id.old_price_view);
            holder.score = (TextView) convertView.findViewById(R.id.score_view);
            holder.priceLayout = (RelativeLayout) convertView.findViewById(R.id.price_layout);

            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.goods_sc_view);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.goods_share_view);
            convertView.setTag(holder);
        }

        final GoodsItem agioItem = (GoodsItem)goods.get(position);

        // "##" in the tip text marks a line break
        holder.tag.setText(Html.fromHtml(agioItem.getTip().replaceAll("##","<br />")));
        holder.name.setText(agioItem.getName());
        holder.newPrice.setText("￥" + agioItem.getDiscountPrice());
        // The old price row shows only when the market price is above the discount price. For
        // example, a price of 199 with a discount of 149 shows it, while equal prices hide the
        // whole price layout.
        if (agioItem.getPrice() > agioItem.getDiscountPrice()) {
            holder.oldPrice.setText("市场价:￥" + agioItem.getPrice());
            holder.priceLayout.setVisibility(View.VISIBLE);
        } else {
            holder.priceLayout.setVisibility(View.GONE);
        }
        holder.score.setText("预定送闪币" + agioItem.getScore());

        // The loading listener receives this adapter, the item and the holder; agio_list_def is
        // the placeholder set through ImageOptions.
        ImageLoader.getInstance().displayImage(agioItem.getIconUrl(), holder.icon, ImageOptions.getOptions(R.drawable.agio_list_def), new AgioIconLoadingListener(this, agioItem, holder));

        bindFavoriteClick(holder.favoriteIcon, agioItem.getId());
        bindShareClick(holder.shareIcon, agioItem);

        return convertView;
    }

    private void bindFavoriteClick(View view, int id) {
        // A new listener on each bind replaces the icon's previous one, so a click favorites the
        // item the row was last bound to.
        view.setOnClickListener(new FavoriteClickListener(this, id));
    }
    
    private void bindShareClick(View view, GoodsItem goods) {
        view.setOnClickListener(new ShareClickListener(this, goods));
    }

    static class AgioHolder {
        ImageView icon;
        TextView tag;
        TextView name;
        TextView newPrice;
        TextView oldPrice;
        TextView score;
        RelativeLayout priceLayout;

        ImageView favoriteIcon;
        ImageView shareIcon;
    }

    @Override
    public void onSuccess(int requestCode, ApiResult result) {
        // Skips the toast once the activity is finishing. requestCode is not checked, so every
        // success reported here shows the same favorite-success message.
        if (((Activity) context).isFinishing())
            return;
        ToastUtils.showShortToast(context, "收藏成功");
    }

    @Override
    public void onFailure(int requestCode, int result, String msg) {
        if (((Activity) context).isFinishing())
            return;

        // Shows the failure message text as it was received.
        ToastUtils.showShortToast(context, msg);
    }
}
