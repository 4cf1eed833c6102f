/*
 * Wraps xUtils DbUtils calls behind one eagerly built singleton whose constructor stores the
 * application context in a static field that every method uses. Each call fetches its database
 * handle anew: overloads without a name go to "data.db" through DbUtilsProvider, while those
 * taking an int or string go through DbUtilsCreator to "<name>.db", so each distinct name picks
 * its own file. Every method catches DbException and only prints its stack trace, so writes fail
 * with no signal to the caller and readers return their initial null or false, which for
 * single-row finders looks the same as no match.
 */
package database;

import android.content.Context;

import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.taltaro.rentcard.application.MMApp;

import java.util.List;

public class UserDbStore {
	
	/**
	 * Built when the class is initialized, so MMApp.getAppContext() should already return a
	 * context the first time UserDbStore is touched.
	 */
	private static UserDbStore instance = new UserDbStore();
	/**
	 * Static yet assigned in the private constructor; it is set once, when the single instance is
	 * created.
	 */
	private static Context context;
	private UserDbStore(){
		context = MMApp.getAppContext();
	}
	public static UserDbStore getInstance(){
		return instance;
	}
	
	
	/**
	 * Writes to "data.db"; on DbException the caller gets no signal, only a printed stack trace.
	 */
	public void saveOrUpdate(Object entity)
	{
		try {
			DbUtilsProvider.getDataDb(context).saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * userId becomes the file name, so 42 writes into "42.db", the same file
	 * DbUtilsProvider.getCurrentUserDb opens for user 42.
	 */
	public void saveOrUpdate(Object entity, int userId)
	{
		try {
			DbUtilsCreator.createDb(context, userId).saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The string is used as given plus ".db": "cache" writes into the same file
	 * DbUtilsProvider.getCacheDb opens.
	 */
	public void saveOrUpdate(Object entity, String dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Batch upsert into "data.db"; a DbException ends the call partway and only prints the trace.
	 */
	public void saveOrUpdateAll(List<?> result)
	{
		try {
			DbUtilsProvider.getDataDb(context).saveOrUpdateAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deletes every row of clazz before saving result, so the new rows are not wiped by the
	 * delete; the two steps are separate calls, so a DbException in saveAll leaves the table
	 * already emptied.
	 */
	public void replaceAllOfClass(List<?> result, Class<?> clazz)
	{
		try {
			DbUtilsProvider.getDataDb(context).deleteAll(clazz);
			// Fetches the "data.db" handle again for the second step; an empty result list leaves
			// the table with no rows of clazz.
			DbUtilsProvider.getDataDb(context).saveAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * dbName names the file: 3 writes to "3.db".
	 */
	public void saveOrUpdateAll(List<?> result, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).saveOrUpdateAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 
	 * @param entity 插入时若主键已存在 将会先删除原来的记录 再插入
	 */
	public void replace(Object entity)
	{
		try {
			DbUtilsProvider.getDataDb(context).replace(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same primary-key replacement as replace(Object), but in "<dbName>.db".
	 */
	public void replace(Object entity, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).replace(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 
	 * @param result 插入前会 删除已有的重复记录
	 */

	public void replaceAll(List<?> result)
	{
		try {
			DbUtilsProvider.getDataDb(context).replaceAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void replaceAll(List<?> result, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).replaceAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 
	 * @param entity 忽略主键 自增长
	 */
	public void save(Object entity)
	{
		try {
			DbUtilsProvider.getDataDb(context).save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	public void save(Object entity, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).save(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void saveAll(List<?> result)
	{
		try {
			DbUtilsProvider.getDataDb(context).saveAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void saveAll(List<?> result, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).saveAll(result);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Returns the saveBindingId outcome from "data.db"; false both when the library reports no
	 * save and when a DbException was thrown.
	 */
	public boolean trySave(Object entity)
	{
		boolean result = false;
		try {
			result = DbUtilsProvider.getDataDb(context).saveBindingId(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Same as trySave(Object), but against "<dbName>.db".
	 */
	public boolean trySave(Object entity, int dbName)
	{
		boolean result = false;
		try {
			result = DbUtilsCreator.createDb(context, dbName).saveBindingId(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Batch form of the saveBindingId call in trySave, but returns nothing, so a failure is
	 * visible only in the log.
	 */
	public void saveAllWithIds(List<?> entities)
	{
		try {
			DbUtilsProvider.getDataDb(context).saveBindingIdAll(entities);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void saveAllWithIds(List<?> entities, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).saveBindingIdAll(entities);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	

	public void delete(Object entity)
	{
		try {
			DbUtilsProvider.getDataDb(context).delete(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteById(Class<?> clazz, Object idValue)
	{
		try {
			DbUtilsProvider.getDataDb(context).deleteById(clazz, idValue);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void delete(Object entity, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).delete(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The WhereBuilder chooses which rows of clazz's table are deleted in "data.db".
	 */
	public void deleteWhere(Class<?> clazz, WhereBuilder whereBuilder)
	{
		try {
			DbUtilsProvider.getDataDb(context).delete(clazz, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteWhere(Class<?> clazz, WhereBuilder whereBuilder, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).delete(clazz, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes only the listed entities; deleteAllOf(Class) is the call that clears every row of a
	 * class in "data.db".
	 */
	public void deleteAll(List<?> entitys)
	{
		try {
			DbUtilsProvider.getDataDb(context).deleteAll(entitys);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAll(List<?> entitys, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).deleteAll(entitys);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Clears every row of clazz in "data.db"; its per-file counterpart is deleteAll(Class, int),
	 * whose name differs.
	 */
	public void deleteAllOf(Class<?> clazz)
	{
		try {
			DbUtilsProvider.getDataDb(context).deleteAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteAll(Class<?> clazz, int dbName)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).deleteAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 根据主键更新实体类
	 * @param entity
	 * @param columnNames
	 */
	public void update(Object entity, String... columnNames)
	{
		
		try {
			// columnNames restricts the update to those columns of the row with the entity's
			// primary key.
			DbUtilsProvider.getDataDb(context).update(entity, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * dbName sits before the varargs so column names can still follow freely, e.g. update(e, 3,
	 * "name") updates only name in "3.db".
	 */
	public void update(Object entity, int dbName, String... columnNames)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).update(entity, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新实体类
	 * @param entity
	 * @param whereBuilder
	 * @param columnNames
	 */
	public void updateWhere(Object entity, WhereBuilder whereBuilder, String... columnNames)
	{
		
		try {
			// Unlike update, the affected rows come from whereBuilder rather than the entity's
			// primary key, and the entity supplies the new values.
			DbUtilsProvider.getDataDb(context).update(entity, whereBuilder, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void updateWhere(Object entity, WhereBuilder whereBuilder, int dbName, String... columnNames)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).update(entity, whereBuilder, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新多个实体类
	 * @param entitys
	 * @param columnNames
	 */
	public void updateAll(List<?> entitys, String... columnNames)
	{
		try {
			// Each entity is updated by its own primary key, limited to columnNames, in "data.db".
			DbUtilsProvider.getDataDb(context).updateAll(entitys, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void updateAll(List<?> entitys, int dbName, String... columnNames)
	{
		try {
			DbUtilsCreator.createDb(context, dbName).updateAll(entitys, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 更新多个实体类
	 * @param entitys
	 * @param whereBuilder
	 * @param columnNames
	 */
	public void updateAllWhere(List<?> entitys, WhereBuilder whereBuilder, String... columnNames)
	{
		try {
			DbUtilsProvider.getDataDb(context).updateAll(entitys, whereBuilder, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void updateAllWhere(List<?> entitys, WhereBuilder whereBuilder, int dbName, String... columnNames){
		try {
			DbUtilsCreator.createDb(context, dbName).updateAll(entitys, whereBuilder, columnNames);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

    /**
     * The unchecked cast only informs the compiler; a stored object of another type would fail at
     * the caller's assignment, not here. Null means no row or a caught DbException.
     */
    @SuppressWarnings("unchecked")
	public <T> T findById(Class<T> clazz, Object idValue)
	{
    	
		Object tt = null;
		try {
			tt = DbUtilsProvider.getDataDb(context).findById(clazz, idValue);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return (T) tt;
	}
    
    public <T> T findById(Class<T> clazz, Object idValue, int dbName)
	{
		Object tt = null;
		try {
			tt = DbUtilsCreator.createDb(context, dbName).findById(clazz, idValue);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return (T) tt;
	}
    
    /**
     * String form of the file name, so findById(c, id, "cache") reads from the same file
     * DbUtilsProvider.getCacheDb opens.
     */
    public <T> T findById(Class<T> clazz, Object idValue, String dbName)
	{
		Object tt = null;
		try {
			tt = DbUtilsCreator.createDb(context, dbName).findById(clazz, idValue);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return (T) tt;
	}
    
    /**
     * Returns the first row the selector matches in "data.db", cast to whatever T the caller
     * assigns it to; null on no match or on DbException.
     */
    @SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector)
	{
    	Object result = null;
		try {
			result = DbUtilsProvider.getDataDb(context).findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return (T) result;
    	
	}

    public <T> T findFirst(Selector selector, int dbName)
	{
    	Object result = null;
		try {
			result = DbUtilsCreator.createDb(context, dbName).findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return (T) result;
    	
	}
    
    @SuppressWarnings("unchecked")
	public <T> T findFirst(Class<T> clazz)
	{
    	Object result = null;
		try {
			result =  DbUtilsProvider.getDataDb(context).findFirst(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return (T) result;
    	
	}
    
    /**
     * Per-file variant of findFirst(Class), reading "<dbName>.db".
     */
    public <T> T findFirst(Class<T> clazz, int dbName)
	{
    	Object result = null;
		try {
			result =  DbUtilsCreator.createDb(context, dbName).findFirst(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return (T) result;
    	
	}

    /**
     * The result list keeps its initial null when a DbException is caught, so callers should check
     * for null before iterating.
     */
    public <T> List<T> findAll(Selector selector)
	{
    	List<T> result = null;
		try {
			result =  DbUtilsProvider.getDataDb(context).findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return result;
    	
	}
    public <T> List<T> findAll(Selector selector, int dbName)
	{
    	List<T> result = null;
		try {
			result =  DbUtilsCreator.createDb(context, dbName).findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return result;
    	
	}

    /**
     * Loads every row of clazz from "data.db" into memory at once.
     */
    public <T> List<T> findAll(Class<T> clazz)
	{
    	List<T> result = null;
		try {
			result =  DbUtilsProvider.getDataDb(context).findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return result;
    	
	}
    
    public <T> List<T> findAll(Class<T> clazz, int dbName)
	{
    	List<T> result = null;
		try {
			result =  DbUtilsCreator.createDb(context, dbName).findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return result;
    	
	}
    
    /***********************************************
     *   根据原生sql搜索第一条
     ***********************************************/
    public DbModel findModelFirst(SqlInfo sqlInfo)
    {
        DbModel result = null;
        try
        {
            // Runs the raw SQL held in sqlInfo against "data.db" and keeps the first row as a
            // column-to-value DbModel, or null.
            result = DbUtilsProvider.getDataDb(context).findDbModelFirst(sqlInfo);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Raw SQL against "<dbName>.db"; passing a user id as dbName queries that user's file.
     */
    public DbModel findModelFirst(SqlInfo sqlInfo, int dbName)
    {
        DbModel result = null;
        try
        {
            result = DbUtilsCreator.createDb(context, dbName).findDbModelFirst(sqlInfo);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Same as the SqlInfo form, but the query is built by a DbModelSelector, which can select
     * chosen columns rather than whole entities.
     */
    public DbModel findModelFirst(DbModelSelector selector)
    {
        DbModel result = null;
        try
        {
            result = DbUtilsProvider.getDataDb(context).findDbModelFirst(selector);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }
    public DbModel findModelFirst(DbModelSelector selector, int dbName)
    {
        DbModel result = null;
        try
        {
            result = DbUtilsCreator.createDb(context, dbName).findDbModelFirst(selector);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns every row of the raw query as DbModel objects; null after a DbException.
     */
    public List<DbModel> findModelAll(SqlInfo sqlInfo)
    {
        List<DbModel> result = null;
        try
        {
            result = DbUtilsProvider.getDataDb(context).findDbModelAll(sqlInfo);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public List<DbModel> findModelAll(SqlInfo sqlInfo, int dbName)
    {
        List<DbModel> result = null;
        try
        {
            result = DbUtilsCreator.createDb(context, dbName).findDbModelAll(sqlInfo);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }

    public List<DbModel> findModelAll(DbModelSelector selector)
    {
        List<DbModel> result = null;
        try
        {
            result = DbUtilsProvider.getDataDb(context).findDbModelAll(selector);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Per-file form of findModelAll(DbModelSelector); like all int overloads it fetches the
     * "<dbName>.db" handle anew on every call.
     */
    public List<DbModel> findModelAll(DbModelSelector selector, int dbName)
    {
        List<DbModel> result = null;
        try
        {
            result = DbUtilsCreator.createDb(context, dbName).findDbModelAll(selector);
        } catch (DbException e)
        {
            e.printStackTrace();
        }

        return result;
    }



}
