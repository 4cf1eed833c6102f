/*
 * Builds each page from the card list: getItem asks PopularProjectFragment for a fragment holding
 * the card at that position, and getCount follows the list's size.
 */
package app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltaro.rentcard.bean.Entity.ZKCardList;

import java.util.List;

import app.card.PopularProjectFragment;

/**
 * One PopularProjectFragment page per popular card, given its card and position.
 */
public class CardPagerAdapter extends FragmentPagerAdapter {

    private List<ZKCardList> cards;

    public CardPagerAdapter(FragmentManager fm, List<ZKCardList> cards) {
        super(fm);
        this.cards = cards;
    }

    /**
     * Only swaps the list and sends no change notification, so the caller must notify the adapter
     * before the pager picks up the new count.
     */
    public void setCards(List<ZKCardList> cards) {
        this.cards = cards;
    }

    public List<ZKCardList> getCards() {
        return cards;
    }

    @Override
    public Fragment getItem(int position) {
        return PopularProjectFragment.newInstance(cards.get(position), position);
    }

    @Override
    public int getCount() {
        return cards.size();
    }
}
