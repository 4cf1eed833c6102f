/*
 * Opens xUtils database handles by name, appending ".db" to the given int or string so that 7 and
 * "7" both open "7.db", always at version 1 with an upgrade listener that only logs; executeSql
 * runs one statement and swallows any DbException.
 */
package database;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;

public class DbUtilsCreator {
	
    private DbUtilsCreator(Context context) {
	}
    
    /**
     * Overwritten by every createDb call, so it holds only the handle most recently opened.
     */
    private static DbUtils dbUtils;
    private static final int DB_VERSION = 1;

	public static DbUtils createDb(Context context, int dbName){
		dbUtils = DbUtils.create(context, dbName + ".db", DB_VERSION, upgradeListener);
		return dbUtils;
	}
	
	public static DbUtils createDb(Context context, String dbName){
		dbUtils = DbUtils.create(context, dbName + ".db", DB_VERSION, upgradeListener);
		return dbUtils;
	}

	private static DbUpgradeListener upgradeListener = new DbUpgradeListener() {
		
		@Override
		public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
			LogUtils.d("update db name = " + db.getDaoConfig().getDbName() + ",db version =" + db.getDaoConfig().getDbVersion() +
                    ",oldversion = " + oldVersion + ",new version = " + newVersion);
		}
	};
	
	
	public static void executeSql(DbUtils db, String sql){
		try {
			db.execNonQuery(sql);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


}
