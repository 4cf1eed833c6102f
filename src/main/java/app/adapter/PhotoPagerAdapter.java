/*
 * Backs a full-screen photo pager. Each page is a zoomable PhotoView that loads its ScanPicBean's
 * image URL and closes the hosting activity on a single tap. Each created view is registered with
 * the JazzyViewPager under its position, and destroyItem looks it up there to remove it.
 * isViewFromObject accepts either the view itself or an OutlineContainer whose first child is the
 * page.
 */
package app.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.taltaro.rentcard.bean.Entity.album.ScanPicBean;
import com.taltaro.rentcard.customview.JazzyViewPager;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {

    private JazzyViewPager viewPager;
    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list, which is then used as is.
     */
    private List<ScanPicBean> photos = new ArrayList<>();

    public PhotoPagerAdapter(Activity activity, JazzyViewPager viewPager, List<ScanPicBean> photos) {
        this.activity = activity;
        this.viewPager = viewPager;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    public View createPhotoView(ViewGroup container, int position) {
        final PhotoView iv = new PhotoView(container.getContext());
        iv.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // A tap anywhere on the photo leaves the viewer by finishing the activity.
                activity.finish();
            }
        });

        ImageLoader.loadPhoto(iv, photos.get(position).getImage_url());

        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // destroyItem relies on this registration to find the view for a position when the page is
        // removed.
        viewPager.setObjectForPosition(iv, position);

        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(viewPager.findViewFromObject(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view instanceof com.taltaro.rentcard.customview.OutlineContainer) {
            // For an OutlineContainer the page matches when its first child is the object that
            // instantiateItem returned.
            return ((com.taltaro.rentcard.customview.OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }
}
