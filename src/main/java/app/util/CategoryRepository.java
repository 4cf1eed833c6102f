package app.util;

import com.taltaro.rentcard.R;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.bean.Entity.CategoryType;

import java.util.ArrayList;
import java.util.List;

/**
 * The project categories of the benefit screens; ids are the backend's category ids.
 */
public class CategoryRepository {
    private static final int[] NAMES = {R.string.cheaply_meibai, R.string.cheaply_quban, R.string.cheaply_qudou,
            R.string.cheaply_bushuibaoshi, R.string.cheaply_kangshuailao, R.string.cheaply_shaihouxiufu,
            R.string.cheaply_gaokeji, R.string.cheaply_meitispa, R.string.cheaply_shoushenxianti,
            R.string.cheaply_anmobaojian, R.string.cheaply_yangshengtiaoli};

    public static List<CategoryType> getCategories() {
        List<CategoryType> categories = new ArrayList<CategoryType>();
        for (int i = 0; i < NAMES.length; i++) {
            categories.add(new CategoryType(i + 1, MMApp.getAppContext().getString(NAMES[i]),
                    R.mipmap.category_default, R.mipmap.category_select));
        }
        return categories;
    }

    /**
     * The chosen category is not remembered between visits.
     */
    public static void recordCategory(int position) {
    }
}
