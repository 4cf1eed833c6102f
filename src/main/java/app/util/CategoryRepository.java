/*
 * Builds the category list from a string array resource and maps a list position to its analytics
 * event. Both rely on the same order, so the array and the switch must change together.
 */
package app.util;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.CategoryType;

import java.util.ArrayList;
import java.util.List;

import app.common.StatTracker;

/**
 * The project categories of the benefit screens, in the order of StatTracker's category events;
 * ids (1..) are the backend's category ids.
 */
public class CategoryRepository {

    public static List<CategoryType> getCategories() {
        String[] names = MMApp.getAppContext().getResources().getStringArray(R.array.categories);
        List<CategoryType> categories = new ArrayList<CategoryType>();
        for (int i = 0; i < names.length; i++) {
            // Ids count from 1 in array order, so the third name gets id 3; every category shares
            // the same default and selected icons.
            categories.add(new CategoryType(i + 1, names[i], R.mipmap.category_default, R.mipmap.category_select));
        }
        return categories;
    }

    /**
     * Counts a visit of the category at this position.
     */
    public static void recordCategory(int position) {
        StatTracker tracker = StatTracker.getInstance();
        // Position is 0-based, so position i belongs to the category with id i + 1; a position
        // outside 0 to 10 records nothing.
        switch (position) {
            case 0: tracker.trackCheaplyMeibai(); break;
            case 1: tracker.trackCheaplyQudou(); break;
            case 2: tracker.trackCheaplyBushuibaoshi(); break;
            case 3: tracker.trackCheaplyKangshuailao(); break;
            case 4: tracker.trackCheaplyQuban(); break;
            case 5: tracker.trackCheaplyShaihouxiufu(); break;
            case 6: tracker.trackCheaplyMeitispa(); break;
            case 7: tracker.trackCheaplyAnmobaojian(); break;
            case 8: tracker.trackCheaplyShoushenxianti(); break;
            case 9: tracker.trackCheaplyYangshengtiaoli(); break;
            case 10: tracker.trackCheaplyGaokeji(); break;
        }
    }
}
