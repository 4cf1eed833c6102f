/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per entry in list order.
 * getItem and getFragment both read that list, so the page count and contents follow whatever the
 * list holds.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.taltaro.rentcard.base.AbsBaseFragment;

import java.util.List;

public class BaseFragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<AbsBaseFragment> fragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<AbsBaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public AbsBaseFragment getFragment(int index) {
        return fragments.get(index);
    }

    public List<AbsBaseFragment> getFragments() {
        return fragments;
    }
}
