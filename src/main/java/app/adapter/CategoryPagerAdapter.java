/*
 * Builds one BenefitListFragment per category, passing it the category and its index, and serves
 * these as ViewPager pages titled with the category name. setCategories rebuilds the whole
 * fragment list before notifying, so the fragments match the new categories in length and order.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.card.BenefitListFragment;
import com.taltaro.rentcard.bean.Entity.CategoryType;

import java.util.ArrayList;
import java.util.List;

public class CategoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<BenefitListFragment> fragments;
    private List<CategoryType> categories;

    public CategoryPagerAdapter(FragmentManager fm, List<CategoryType> categories) {
        super(fm);
        this.categories = categories;
        buildFragments(categories);
    }

    public void setCategories(List<CategoryType> categories) {
        this.categories = categories;
        buildFragments(categories);
        notifyDataSetChanged();
    }

    /**
     * Creates a new list each time instead of clearing the old one. For example, three categories
     * give fragments at indexes 0, 1 and 2.
     */
    private void buildFragments(List<CategoryType> categories) {
        fragments = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            fragments.add(BenefitListFragment.newInstance(categories.get(i), i));
        }
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    public BenefitListFragment getFragment(int index) {
        return fragments.get(index);
    }

    public List<BenefitListFragment> getFragments() {
        return fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }
}
