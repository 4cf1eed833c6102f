/*
 * Pages a list of BaseFragment supplied by the caller, titled from a fixed array. getCount follows
 * the list size, while getPageTitle indexes a three-entry array, so titles exist for positions 0
 * to 2 only.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltaro.rentcard.base.BaseFragment;

import java.util.List;

public class WalletPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    /**
     * Titles are matched by position, so the first title goes with the first fragment in the list.
     */
    private String[] titles = {"租卡收入", "即将到账", "提现记录"};

    public WalletPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int i) {
        return getFragment(i);
    }

    public BaseFragment getFragment(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Returns the same list given to the constructor, not a copy.
     */
    public List<BaseFragment> getFragments() {

        return fragments;
    }
}
