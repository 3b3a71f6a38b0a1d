/*
 * Shows one product's details, fetched by the goodsId extra, and offers share, favourite and order
 * actions. onCreate wires the buttons and requests "WoGoodsDetail". onSuccess and onFailure then
 * split on the request code: 0 for the detail load, anything else for the favourite post. The
 * detail response fills goodsDetail, which the share and favourite buttons read, and only then is
 * the content layout made visible. A missing id, an empty result or a failed detail load closes
 * the screen.
 */
package com.ixdera.share.activity.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.ixdera.api2.EmptyResultHandler;
import com.ixdera.api2.GoodsDetailHandler;
import com.ixdera.api2.listener.ResponseListener;
import com.ixdera.api2.model.GoodsItem;
import com.ixdera.api3.ApiResult;
import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.view.ImgScrollView;
import com.ixdera.util.ToastUtils;
import com.unicom.vobao.R;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener, ResponseListener {

    /**
     * Null until the detail request succeeds with data.
     */
    GoodsItem goodsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        findViewById(R.id.goods_order_btn).setOnClickListener(this);
        findViewById(R.id.goods_detail_share_btn).setOnClickListener(this);
        findViewById(R.id.goods_detail_sc_btn).setOnClickListener(this);
        loadGoodsDetail();
    }

    private void loadGoodsDetail() {
        int goodsId = getIntent().getIntExtra("goodsId", 0);
        // Zero, the default for a missing extra, and negative ids skip the request and close the
        // screen at once.
        if (goodsId > 0) {
            // Request code 0 marks the detail load, and both onSuccess and onFailure branch on it.
            GoodsDetailHandler handler = new GoodsDetailHandler(this.context, 0, this);
            Map params = new HashMap();
            params.put("goodsId", goodsId);
            handler.request("WoGoodsDetail", R.string.load_default, params);
        }
        else {
            showNotFoundAndExit();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // The share and favourite branches read goodsDetail, which is assigned only in
            // onSuccess for request code 0.
            case R.id.goods_detail_share_btn:
                intent = new Intent("activity.vobao.sharedialogactivity");
                intent.putExtra("dlgTitle", "商品分享");
                intent.putExtra("title", "");
                intent.putExtra("content", "");
                intent.putExtra("imgPath", "");
                intent.putExtra("url", "");
                intent.putExtra("objName", goodsDetail.getName());
                intent.putExtra("sourceCode", 210);
                intent.putExtra("id", goodsDetail.getId());
                intent.putExtra("discountPrice", goodsDetail.getDiscountPrice());
                intent.putExtra("goodsTip", goodsDetail.getTag());
                intent.putExtra("price", goodsDetail.getPrice());
                intent.putExtra("score", goodsDetail.getScore());
                intent.putExtra("shareIcon", goodsDetail.getShareIcon());
                // Share details travel as extras; the title, content, image path and url extras
                // are sent as empty strings.
                currentActivity.startActivity(intent);
                // Called right after startActivity so the dialog enter animation applies to this
                // transition, with no exit animation for this screen.
                overridePendingTransition(R.anim.dialog_enter, 0);
                break;
            case R.id.goods_detail_sc_btn:
                // The favourite post uses request code 25. onSuccess treats every non-zero code
                // as a favourite success.
                EmptyResultHandler handler = new EmptyResultHandler(this.context, 25, this);
                Map params = new HashMap();
                params.put("favoriteId", goodsDetail.getId());
                params.put("processType", 9);
                handler.request("FavoritePost", R.string.in_sc, params);
                break;
            case R.id.goods_order_btn:
                intent = new Intent("activity.vobao.goodsorderactivity");
                // The order screen gets the id from this screen's own intent, so ordering works
                // even before the detail has loaded.
                intent.putExtra("goodsId", getIntent().getIntExtra("goodsId", 0));
                startActivity(intent);
                break;
            case R.id.title_bar_back_btn_id:
                finish();
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, ApiResult result) {
        // A response that arrives after the activity is destroyed is dropped without touching any
        // view.
        if (this.isDestroyed) {
            return;
        }
        if (requestCode == 0) {
            if (result != null) {
                goodsDetail = (GoodsItem) result.getData();
                if (goodsDetail != null) {
                    ImgScrollView picView = (ImgScrollView) findViewById(R.id.goods_detail_img_view);
                    DisplayMetrics dm = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    picView.showImages(goodsDetail.getImageUrls(), R.drawable.goods_detail_def, dm);
                    // Tag text uses "##" as a line separator: "A##B" becomes "A<br />B", which
                    // Html.fromHtml renders on two lines.
                    if (!TextUtils.isEmpty(goodsDetail.getTag())) {
                        ((TextView) findViewById(R.id.goods_tag_view)).setText(Html.fromHtml(goodsDetail.getTag().replaceAll("##", "<br />")));
                    } else {
                        findViewById(R.id.goods_tag_view).setVisibility(View.GONE);
                    }
                    ((TextView) findViewById(R.id.goods_used_view)).setText("已有" + goodsDetail.getJoinCount() + "人参与");
                    ((TextView) findViewById(R.id.goods_name_view)).setText(goodsDetail.getName());
                    ((TextView) findViewById(R.id.new_price_view)).setText("￥" + goodsDetail.getDiscountPrice());
                    // The market price row appears only when the market price is higher than the
                    // discount price; an equal or lower price hides the whole row.
                    if (goodsDetail.getPrice() > goodsDetail.getDiscountPrice()) {
                        ((TextView) findViewById(R.id.old_price_view)).setText("市场价:￥" + goodsDetail.getPrice());
                    } else {
                        findViewById(R.id.price_layout).setVisibility(View.GONE);
                    }
                    ((TextView) findViewById(R.id.goods_present_view)).setText(Html.fromHtml(goodsDetail.getPresent()));
                    // The content stays hidden until every field is filled, so a failed load never
                    // shows a half-empty page.
                    findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
                }
                else {
                    showNotFoundAndExit();
                }
            }
            else {
                showNotFoundAndExit();
            }

        }
        else{
            ToastUtils.showShortToast(this.context, "收藏成功");
        }
    }

    /**
     * Shared exit path for a bad id and for a detail response with no data.
     */
    private void showNotFoundAndExit() {
        ToastUtils.showShortToast(this.context, "抱歉~商品不存在!");
        finish();
    }

    @Override
    public void onFailure(int requestCode, int errorCode, String errorMessage) {
        if (this.isDestroyed) {
            return;
        }
        ToastUtils.showShortToast(this.context, errorMessage);
        // Only a failed detail load closes the screen; a failed favourite post just shows its
        // message.
        if (requestCode == 0) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
