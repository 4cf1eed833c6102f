/*
 * Maps three kinds of storage onto files opened through DbUtilsCreator: shared data in "data.db",
 * cached data in "cache.db", and per-user data in a file named after the current user id.
 */
package database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.taltaro.rentcard.application.UserPrefs;

public class DbUtilsProvider {

    private static final String CACHE_DB_NAME = "cache";
    private static final String DATA_DB_NAME = "data";

    /**
     * 获取dataDb数据库
     * @param context
     * @return
     */
    public static DbUtils getDataDb(Context context)
    {
        return DbUtilsCreator.createDb(context, DATA_DB_NAME);
    }

    /**
     * 获取cacheDb
     * @param context
     * @return
     */
    public static DbUtils getCacheDb(Context context)
    {
        return DbUtilsCreator.createDb(context, CACHE_DB_NAME);
    }

    /***********************************************
     *             Get current user's db
     ***********************************************/
    public static DbUtils getCurrentUserDb(Context context)
    {
        // A user id of 0 yields null, so callers must check the result; id 42 opens "42.db".
        return UserPrefs.getUserId() == 0 ? null : DbUtilsCreator.createDb(context, String.valueOf(UserPrefs.getUserId()));
    }
}
