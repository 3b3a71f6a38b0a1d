/*
 * Shows a two-tab pager whose first page is an AgioFragment and whose second is a
 * GoodsSelectFragment, both created with the start index from the "curr" extra. onCreate sets up
 * the title bar, then the underline cursor, then the pager, whose page changes go to an
 * AgioPageChangeListener holding this activity. Tab labels only move the pager. updateTabStyles
 * restyles the labels, and moveCursorTo slides the cursor, using currentIndex to remember where
 * the cursor sits between animations.
 */
package com.ixdera.share.activity.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.activity.common.FragmentListAdapter;
import com.ixdera.util.DisplayUtils;
import com.ixdera.util.ImageOptions;
import com.unicom.vobao.R;

import java.util.ArrayList;

public class AgioActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView cursorView;
    private int cursorWidth;
    /**
     * Left gap that centres the cursor inside one half of the screen; initCursor sets it.
     */
    private int cursorOffset;
    /**
     * Tab the cursor was last moved to; moveCursorTo uses it as the animation start.
     */
    private int currentIndex = 0;
    private int[] tabIds = { R.id.youh_tab1, R.id.youh_tab2 };
    ArrayList fragments = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agio);
        ((TextView) findViewById(R.id.the_title_bar_text_id)).setText("享优惠");
        findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        initCursor();
        initViewPager();
    }

    private void initViewPager() {
        int currIndex = this.getIntent().getIntExtra("curr", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.page);
        this.fragments.add(AgioFragment.newInstance(currIndex));
        this.fragments.add(GoodsSelectFragment.newInstance(currIndex));
        // The adapter is set before setCurrentItem so that the pager has pages to select.
        viewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), this.fragments));
        viewPager.setOnPageChangeListener(new AgioPageChangeListener(this));
        viewPager.setCurrentItem(currIndex);
        findViewById(R.id.youh_tab1).setOnClickListener(new TabClickListener(0, viewPager));
        findViewById(R.id.youh_tab2).setOnClickListener(new TabClickListener(1, viewPager));
    }

    // highlights the tab at the given index, resets the others
    void updateTabStyles(int paramInt) {
        // The loop exits only through the return once every tab id has been visited; an index
        // outside 0..1 leaves both tabs in the plain style.
        for (int i = 0; ; i++) {
            if (i >= tabIds.length) {
                return;
            }
            if (i == paramInt) {
                ((TextView) findViewById(tabIds[i])).setTextAppearance(this.context, R.style.flow_oil_station_tab_item_text_select_style);
            } else {
                ((TextView) findViewById(tabIds[i])).setTextAppearance(this.context, R.style.flow_oil_station_tab_item_text_style);
            }
        }
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.title_bar_back_btn_id:
                 finish();
                 break;
         }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initCursor() {
        this.cursorView = ((ImageView) findViewById(R.id.cursor_view));
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line);
        this.cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.flow_viewpager_item_aim_line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // For a 1080-pixel screen and a 200-pixel bitmap: (540 - 200) / 2 = 170, so the cursor
        // sits 170 pixels into its half.
        this.cursorOffset = ((screenW / 2 - this.cursorWidth) / 2);
        // The background is rescaled to half of the width that DisplayUtils reports, keeping the
        // bitmap's own height.
        cursorView.setBackgroundDrawable(ImageOptions.createScaledDrawable(bitmap, DisplayUtils.getScaledScreenWidth(dm) / 2, bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postTranslate(this.cursorOffset, 0.0F);
        this.cursorView.setImageMatrix(matrix);
    }

    final void moveCursorTo(int to) {
        // One step is a full half-screen slot: with the numbers above, 2 * 170 + 200 = 540, so tab
        // 1 starts 540 pixels to the right of tab 0.
        int step = 2 * this.cursorOffset + this.cursorWidth;
        // Starting from step * currentIndex lets each animation begin where the previous one left
        // the cursor, since fill-after holds it at the end position.
        Animation animation = new TranslateAnimation(step * this.currentIndex, step * to, 0.0F, 0.0F);
        this.currentIndex = to;
        animation.setFillAfter(true);
        animation.setDuration(300L);
        this.cursorView.startAnimation(animation);
    }

    public class TabClickListener implements View.OnClickListener {
        private int tabIndex = 0;
        private ViewPager pager;

        public TabClickListener(int tabIndex, ViewPager pager) {
            this.tabIndex = tabIndex;
            this.pager = pager;
        }

        @Override
        public void onClick(View v) {
            this.pager.setCurrentItem(this.tabIndex);
        }
    }
}
