/*
 * Reads and writes a single JSON string with Gson, under a key made from UserPrefs.getUserId at
 * call time, so switching users switches entries. cacheFavorites overwrites whatever was stored
 * for that user.
 */
package app.cache;

import com.google.gson.Gson;
import com.taltaro.rentcard.application.MMApp;
import com.taltaro.rentcard.application.UserPrefs;
import com.taltaro.rentcard.bean.Entity.FavoriteListItem;

import app.util.JsonUtils;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The first page of the user's favourites, kept as JSON in the preferences file "favorite_cache"
 * under the user's id, so the list shows before the network answers.
 */
public class FavoriteCache {

    private static final String PREFS_NAME = "favorite_cache";
    private static FavoriteCache instance = new FavoriteCache();

    public static FavoriteCache getInstance() {
        return instance;
    }

    /**
     * null when nothing has been cached for this user.
     */
    public List<FavoriteListItem> getCachedFavorites() {
        String json = PrefsHelper.getStringIn(MMApp.getAppContext(), PREFS_NAME, key(), null);
        FavoriteListItem[] items = JsonUtils.fromJson(json, FavoriteListItem[].class);
        // The array is copied into an ArrayList because Arrays.asList alone gives a fixed-size
        // list, and callers may need to add or remove items.
        return items == null ? null : new ArrayList<FavoriteListItem>(Arrays.asList(items));
    }

    public void cacheFavorites(List<FavoriteListItem> favorites) {
        PrefsHelper.putStringIn(MMApp.getAppContext(), PREFS_NAME, key(), new Gson().toJson(favorites));
    }

    private String key() {
        return String.valueOf(UserPrefs.getUserId());
    }
}
