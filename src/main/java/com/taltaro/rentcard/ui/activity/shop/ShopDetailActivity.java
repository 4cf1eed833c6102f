/*
 * Shows one shop's details: a looping, auto-advancing image banner in a collapsing app bar, the
 * shop name as its title, and a list of detail rows below. initData reads the "shop_id" extra,
 * builds the list and requests the detail once; a successful response is stored, feeds bindImages
 * for the banner and title, and is turned into rows by showDetail. A main-thread handler steps the
 * banner on a timer while the pager is idle and shown, and onDestroy stops it. The back arrow's
 * tint follows how far the app bar is collapsed, and the "more" callback opens the shop's card
 * list.
 */
package com.taltaro.rentcard.ui.activity.shop;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.adapter.ShopDetailAdapter;
import app.adapter.BannerPagerAdapter;

import app.common.ApiClient;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.util.LogUtils;
import com.taltaro.rentcard.R;
import com.taltaro.rentcard.base.BaseActivity;
import com.taltaro.rentcard.bean.Entity.ImageBean;
import com.taltaro.rentcard.bean.Entity.shopdetail.BaseShopDetail;
import com.taltaro.rentcard.bean.Entity.shopdetail.ShopDetail;

import app.net.ResultCallback;

import app.util.ShopDataCache;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener,
        ShopDetailAdapter.OnMoreClickListener{


    private AppBarLayout appBarLayout;
    private RecyclerView recyclerView;
    private CollapsingToolbarLayout collapsingToolbar;
    private ViewPager viewPager;
    private Drawable backIcon;
    private Toolbar toolbar;
    private ShopDetailAdapter adapter;
    private TextView pageCountView;
    private LinearLayoutManager layoutManager;
    private int shopId;


    public ShopDetailActivity() {

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void findViewById() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // mutate() gives this screen its own copy of the drawable, so the tint set in
        // onOffsetChanged does not alter the same icon used elsewhere.
        backIcon = AppCompatResources.getDrawable(this, R.drawable.abc_ic_ab_back_material).mutate();
        collapsingToolbar = (CollapsingToolbarLayout)findViewById(R.id.collapsing_toolbar);
        viewPager = (ViewPager) findViewById(R.id.vp_shop_pic);
        pageCountView = (TextView) findViewById(R.id.tv_page_count);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    protected void initData() {
        collapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
        collapsingToolbar.setCollapsedTitleTextColor(getResources().getColor(R.color.black_font));
        shopId = getIntent().getIntExtra("shop_id",0);
        // finish() does not return from this method, so the list setup still runs, but no detail is
        // requested for a finishing screen.
        if(shopId == 0){
            finish();
        }
        initRecyclerView();
        if(!isFinishing()){
            loadDetail();
        }
    }

    @Override
    protected void setListener() {
        appBarLayout.addOnOffsetChangedListener(new OffsetListener());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the pager position back to an image index for the counter. Example: with 4
                // images, position 13 gives 13 % 4 + 1, shown as "2/4".
                pageCountView.setText(position % imageUrls.size() + 1 + "/" + imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-advance pauses while the user drags or the pager settles, and resumes once
                // it is idle again.
                autoScroll = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        adapter.setOnMoreClickListener(this);
    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this);
        // The adapter keeps the details list, which stays empty until showDetail fills it.
        adapter = new ShopDetailAdapter(this,details);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<String> imageUrls;
    /**
     * Milliseconds between banner steps, used for the first message and for every repeat.
     */
    private final int autoScrollDelay = 5000;
    private boolean autoScroll = true;
    private ShopDetail shopDetail;

    private void bindImages(){
        // Without images the banner gets an empty list and shows no page. The title below is
        // still set.
        if(shopDetail.images == null){
            shopDetail.images = new ArrayList<>();
        }
        imageUrls = new ArrayList<>();
        // Only images with a non-empty l value become banner pages; the counter and the loop use
        // this filtered count.
        for(ImageBean imageBean:shopDetail.images){
            if(!TextUtils.isEmpty(imageBean.l)){
                imageUrls.add(imageBean.l);
            }
        }
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(this,imageUrls);
        viewPager.setAdapter(pagerAdapter);
        // scrollHandler is null once onDestroy has run, so a response arriving after that does not
        // start the timer.
        if(scrollHandler != null){
            scrollHandler.sendEmptyMessageDelayed(0,autoScrollDelay);
        }
        // 从中间位置开始，便于左右循环滑动
        int currentItem = imageUrls.size() * 3;
        // Example: with 4 images the pager opens at position 12, which the counter maps to 12 % 4
        // + 1 = 1.
        viewPager.setCurrentItem(currentItem);

        String title = shopDetail.name;
        // A non-empty branch name is appended in parentheses after the shop name.
        if(!TextUtils.isEmpty(shopDetail.branch_name)){
            title = title + "("+shopDetail.branch_name+")";
        }
        collapsingToolbar.setTitle(title);
    }

    private void loadDetail(){
        ApiClient.getInstance().getShopDetail(shopId, new ResultCallback<ShopDetail>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoadingDiaglog(R.string.msg_loading);
            }

            @Override
            public void onSuccess(ShopDetail shopDetail, int code, String message) {
                closeLoadingDialog();
                // A null detail only closes the dialog; banner, title and rows stay as they were.
                if (shopDetail != null) {
                    ShopDetailActivity.this.shopDetail = shopDetail;
                    bindImages();
                    showDetail(shopDetail);
                }
            }

            @Override
            public void onFailure(int code, String strMsg) {
                super.onFailure(code, strMsg);
                closeLoadingDialog();
                showToast(strMsg);
            }

            @Override
            public void onHttpError(HttpException e, String strMsg) {
                super.onHttpError(e, strMsg);
                closeLoadingDialog();
                showToast(R.string.server_error);
            }
        });
    }

    private List<BaseShopDetail> details = new ArrayList<>();

    private void showDetail(ShopDetail shopDetail){
        // Rows are appended to the details list the adapter holds, so the notify below shows them;
        // a null result adds nothing.
        List<BaseShopDetail> detailList = ShopDataCache.buildShopDetailList(shopDetail);
        if(detailList!=null){
            details.addAll(detailList);
            adapter.notifyDataSetChanged();
        }

    }

    // 每隔5秒自动切换到下一张图片
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // A skipped step still reschedules below, so the timer keeps running while the
                    // user drags or the banner is off screen, and moves again once these
                    // conditions hold.
                    if (viewPager != null && autoScroll && viewPager.isShown()) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                    }
                    break;
                }
                default:
                    break;
            }
            LogUtils.d("scroll to " + viewPager.getCurrentItem());
            // Every handled message queues the next one, so the single message from bindImages
            // keeps the banner moving until onDestroy removes pending messages.
            sendEmptyMessageDelayed(0, autoScrollDelay);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so the arrow is not re-tinted
        // while the screen is in the background.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages ends the repeat loop, and nulling the field keeps bindImages
        // from starting it again.
        scrollHandler.removeMessages(0);
        scrollHandler = null;
        super.onDestroy();
    }

    // 根据折叠程度切换返回图标颜色
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int absOffset = Math.abs(verticalOffset);
        // Integer math: with a total scroll range of 300 the boundary is 300 * 2 / 3 = 200, so
        // offsets up to 200 px keep a white arrow and deeper collapse turns it the black font
        // color.
        if(absOffset <= totalScrollRange * 2/3){
            backIcon.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
        }else{
            backIcon.setColorFilter(getResources().getColor(R.color.black_font), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
        }

    }

    class OffsetListener implements AppBarLayout.OnOffsetChangedListener{

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        }
    }

    @Override
    public void onMoreClick() {
        Intent cardsIntent = new Intent(getApplicationContext(),ShopCardsActivity.class);
        LogUtils.d("shop_id = "+shopId);
        // ShopCardsActivity reads this same "shop_id" key.
        cardsIntent.putExtra("shop_id",shopId);
        startActivity(cardsIntent);
    }
}
