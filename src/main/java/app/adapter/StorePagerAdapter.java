/*
 * Pages one NearlyShopFragment per StoreFragmentBean, each made from the bean and its index. Page
 * titles come from the bean's card name. setStores clears and rebuilds all fragments, and
 * getItemId and getItemPosition let the pager drop pages it no longer finds. storeBeans and
 * fragments are filled from the same list, so a title position always has a matching page.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltaro.rentcard.bean.Entity.StoreFragmentBean;

import app.card.NearlyShopFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 店家
 */
public class StorePagerAdapter extends FragmentPagerAdapter {

    private List<StoreFragmentBean> storeBeans;
    private List<NearlyShopFragment> fragments = new ArrayList<>();

    public StorePagerAdapter(FragmentManager fm, List<StoreFragmentBean> storeBeans) {
        super(fm);
        // Fragments are built before storeBeans is stored. Both come from the same list, so counts
        // and titles line up.
        reloadFragments(storeBeans);
        this.storeBeans = storeBeans;
    }

    public void setStores(List<StoreFragmentBean> storeBeans) {
        clearFragments();

        // An empty list leaves no pages, and getCount then returns 0.
        if (storeBeans.size() > 0) {
            createFragments(storeBeans);
        }

        this.storeBeans = storeBeans;

        notifyDataSetChanged();
    }

    private void reloadFragments(List<StoreFragmentBean> storeBeans) {

        clearFragments();

        if (storeBeans.size() > 0) {
            createFragments(storeBeans);
        }
    }

    private void clearFragments() {
        fragments.clear();
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        return getFragment(i);
    }

    public NearlyShopFragment getFragment(int i) {
        return fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return storeBeans.get(position).card.name;
    }

    /**
     * Each fragment has its own id, and one no longer in the list is dropped, so pages made by
     * setStores replace the shown ones.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // Kept fragments report their current index. Any other object gets POSITION_NONE, which
        // tells the pager to remove that page.
        return fragments.contains(object) ? fragments.indexOf(object) : POSITION_NONE;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void createFragments(List<StoreFragmentBean> storeBeans) {

        for (int i = 0; i < storeBeans.size(); i++) {
            // Each fragment receives its bean and its index in the list.
            fragments.add(NearlyShopFragment.newInstance(storeBeans.get(i), i));
        }
    }

    /**
     * Returns the live list, so changes made through it affect the pager.
     */
    public List<NearlyShopFragment> getFragments() {
        return fragments;
    }
}
