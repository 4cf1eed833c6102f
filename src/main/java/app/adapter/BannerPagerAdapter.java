/*
 * Backs an endlessly scrolling image banner. The constructor builds one ImageView per URL up
 * front, each starting from a placeholder resource and handed to ImageLoader with its URL. With
 * two or more views, getCount reports Integer.MAX_VALUE. instantiateItem and destroyItem fold any
 * pager position back onto the fixed view list by remainder, so the same few views are attached
 * and removed again as the user swipes.
 */
package app.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltaro.rentcard.R;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图片展示
 */
public class BannerPagerAdapter extends PagerAdapter {

    private List<String> urls = new ArrayList<>();
    private List<ImageView> imageViews;
    private Activity activity;

    public BannerPagerAdapter(Activity activity, List<String> urls) {
        this.activity = activity;
        this.urls = urls;
        loadBanners(activity, urls);
    }

    private void loadBanners(Activity context, List<String> urls) {
        imageViews = new ArrayList<>();
        //list长度不足以无缝轮播
        if (urls.size() == 2) {
            // A view can have only one parent. With just two views, the pages on either side of
            // the current one would map to the same view. Four views (A, B, A, B) keep any three
            // neighbouring positions on distinct views.
            addBannerView(context, urls.get(0));
            addBannerView(context, urls.get(1));
            addBannerView(context, urls.get(0));
            addBannerView(context, urls.get(1));
        } else {
            for (int i = 0; i < urls.size(); i++) {
                addBannerView(context, urls.get(i));
            }
        }
    }

    private void addBannerView(Activity context, String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.rent_card_placeholder_rect);
        imageViews.add(imageView);
        ImageLoader.loadImage(context, imageView, url);

    }

    @Override
    public int getCount() {
        // With one view or none, the pager holds exactly that many pages and never scrolls.
        // Otherwise the huge count lets the user keep swiping while positions wrap in
        // instantiateItem.
        if (imageViews.size() <= 1) {    //单张图片或无图片
            return imageViews.size();
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example with four views: position 6 gives 6 % 4 = 2, the third view.
        position = position % imageViews.size();
        ImageView imageView = imageViews.get(position);
        ((ViewPager) container).addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        position = position % imageViews.size();
        ((ViewPager) container).removeView(imageViews.get(position));
    }
}
