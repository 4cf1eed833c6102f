/*
 * Pages through guide images with a FragmentPagerAdapter. Its fragment list is built once in the
 * constructor, so page count and order follow the image id list as it was then.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltaro.rentcard.base.AbsBaseFragment;

import app.card.GuideFragment;

import java.util.ArrayList;
import java.util.List;

public class StepFragmentAdapter extends FragmentPagerAdapter {
    private List<AbsBaseFragment> fragments = new ArrayList<>();
    private List<Integer> imageIds;

    public StepFragmentAdapter(FragmentManager fm, List<Integer> imageIds) {
        super(fm);
        this.imageIds = imageIds;
        createFragments();
    }

    private void createFragments() {
        for (int i = 0; i < imageIds.size(); i++) {
            // Each GuideFragment receives one image id and its zero-based page index; three ids
            // give fragments for pages 0, 1 and 2.
            fragments.add(GuideFragment.newInstance(imageIds.get(i), i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
