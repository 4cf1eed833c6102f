// Stand-in for xUtils 2's DbUtils (no registry serves xUtils): keeps plain objects in Android's
// SQLite, one table per class.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.DbModelSelector;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A table is named by @Table, else by the class name, and keyed by the @Id field, else the field
 * "id". Its columns are the non-static, non-@Transient fields of simple types; values are bound.
 */
public class DbUtils {
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final DaoConfig daoConfig;
    private final SQLiteDatabase database;
    private final Set<Class<?>> createdTables = new HashSet<Class<?>>();

    private DbUtils(Context context, String dbName, int dbVersion, DbUpgradeListener upgradeListener) {
        daoConfig = new DaoConfig(dbName, dbVersion);
        database = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
        int oldVersion = database.getVersion();
        if (oldVersion != dbVersion) {
            // Without a listener the old tables and rows stay and only the version number changes,
            // unlike xUtils, which drops every table when the version differs and no upgrade
            // listener is set.
            if (oldVersion != 0 && upgradeListener != null) {
                upgradeListener.onUpgrade(this, oldVersion, dbVersion);
            }
            database.setVersion(dbVersion);
        }
    }

    /** One instance per database file, so asking again for every operation is cheap. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener upgradeListener) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = instances.get(path);
        // A cached, open instance is returned as it is, so a later call with another dbVersion or
        // upgradeListener has no effect; xUtils runs its version check on every create.
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context, dbName, dbVersion, upgradeListener);
            instances.put(path, dbUtils);
        }
        return dbUtils;
    }

    public DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity; an auto-increment key is left to the table. */
    public void save(Object entity) throws DbException {
        try {
            insert(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                insert(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity and sets the key the table gave it on an auto-increment key field. */
    public boolean saveBindingId(Object entity) throws DbException {
        try {
            insertBindingId(entity);
            return true;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveBindingIdAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                insertBindingId(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity, or replaces the row with the same key. */
    public void saveOrUpdate(Object entity) throws DbException {
        try {
            saveOrReplace(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                saveOrReplace(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Inserts the entity; a row with the same key is removed first. */
    public void replace(Object entity) throws DbException {
        try {
            replaceRow(entity);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void replaceAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                replaceRow(entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the row with the entity's key. */
    public void delete(Object entity) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            deleteRows(table, idWhere(table, table.id.get(entity)));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        try {
            TableInfo table = table(entityType);
            deleteRows(table, idWhere(table, idValue));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes the rows that whereBuilder picks; null deletes them all. */
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            deleteRows(table(entityType), whereBuilder);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                deleteRows(table, idWhere(table, table.id.get(entity)));
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        try {
            deleteRows(table(entityType), null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all but the key when none are named) to the row with the entity's key. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        try {
            TableInfo table = table(entity.getClass());
            updateRows(entity, idWhere(table, table.id.get(entity)), updateColumnNames);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Writes the named columns (all but the key when none are named) to the rows whereBuilder picks. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        try {
            updateRows(entity, whereBuilder, updateColumnNames);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        try {
            for (Object entity : entities) {
                TableInfo table = table(entity.getClass());
                updateRows(entity, idWhere(table, table.id.get(entity)), updateColumnNames);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void updateAll(List<?> entities, WhereBuilder whereBuilder, String... updateColumnNames)
            throws DbException {
        try {
            for (Object entity : entities) {
                updateRows(entity, whereBuilder, updateColumnNames);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The row with the given key, or null. */
    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        try {
            return first(query(entityType, idWhere(table(entityType), idValue), "1"));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        try {
            // Only the selector's entity type and where clause reach the query, so any ordering or
            // offset it holds is not applied here; xUtils runs the selector's whole SQL, including
            // order by, limit and offset.
            return first(query((Class<T>) selector.getEntityType(), selector.getWhere(), "1"));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        try {
            return first(query(entityType, null, "1"));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        try {
            return query((Class<T>) selector.getEntityType(), selector.getWhere(), null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        try {
            return query(entityType, null, null);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        try {
            return first(models(database.rawQuery(sqlInfo.getSql(), sqlInfo.getArgs())));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public DbModel findDbModelFirst(DbModelSelector selector) throws DbException {
        try {
            return first(models(modelCursor(selector, "1")));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        try {
            return models(database.rawQuery(sqlInfo.getSql(), sqlInfo.getArgs()));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public List<DbModel> findDbModelAll(DbModelSelector selector) throws DbException {
        try {
            return models(modelCursor(selector, null));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** The table of entityType, created on first use. */
    private synchronized TableInfo table(Class<?> entityType) {
        TableInfo table = new TableInfo(entityType);
        if (!createdTables.contains(entityType)) {
            database.execSQL(table.createSql());
            createdTables.add(entityType);
        }
        return table;
    }

    private long insert(Object entity) throws IllegalAccessException {
        TableInfo table = table(entity.getClass());
        return database.insertOrThrow(quote(table.name), null, table.values(entity, !table.autoId));
    }

    private void insertBindingId(Object entity) throws IllegalAccessException {
        long rowId = insert(entity);
        TableInfo table = table(entity.getClass());
        if (table.autoId) {
            Class<?> idType = table.id.getType();
            table.id.set(entity, idType == int.class || idType == Integer.class ? (Object) (int) rowId : (Object) rowId);
        }
    }

    private void saveOrReplace(Object entity) throws IllegalAccessException {
        TableInfo table = table(entity.getClass());
        if (table.autoId && !table.hasId(entity)) {
            insertBindingId(entity);
        } else {
            replaceRow(entity);
        }
    }

    private void replaceRow(Object entity) throws IllegalAccessException {
        TableInfo table = table(entity.getClass());
        database.replaceOrThrow(quote(table.name), null, table.values(entity, !table.autoId || table.hasId(entity)));
    }

    private void deleteRows(TableInfo table, WhereBuilder where) {
        database.delete(quote(table.name), where == null ? null : where.getClause(),
                where == null ? null : where.getArgs());
    }

    private void updateRows(Object entity, WhereBuilder where, String... columnNames) throws IllegalAccessException {
        TableInfo table = table(entity.getClass());
        database.update(quote(table.name), table.values(entity, false, columnNames),
                where == null ? null : where.getClause(), where == null ? null : where.getArgs());
    }

    private static WhereBuilder idWhere(TableInfo table, Object idValue) {
        return new WhereBuilder(quote(table.id.getName()) + "=?", String.valueOf(idValue));
    }

    private <T> List<T> query(Class<T> entityType, WhereBuilder where, String limit) throws Exception {
        TableInfo table = table(entityType);
        Constructor<T> constructor = entityType.getDeclaredConstructor();
        constructor.setAccessible(true);
        Cursor cursor = database.query(quote(table.name), null, where == null ? null : where.getClause(),
                where == null ? null : where.getArgs(), null, null, null, limit);
        List<T> rows = new ArrayList<T>();
        try {
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        readColumn(cursor, index, field, row);
                    }
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private Cursor modelCursor(DbModelSelector selector, String limit) {
        Selector rows = selector.getSelector();
        // Only the column list and the inner where clause are used, so any group by, having or
        // ordering on the selector is not applied, unlike xUtils.
        WhereBuilder where = rows.getWhere();
        return database.query(quote(table(rows.getEntityType()).name), selector.getColumns(),
                where == null ? null : where.getClause(), where == null ? null : where.getArgs(),
                null, null, null, limit);
    }

    private static List<DbModel> models(Cursor cursor) {
        List<DbModel> models = new ArrayList<DbModel>();
        try {
            while (cursor.moveToNext()) {
                Map<String, String> values = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    values.put(cursor.getColumnName(i), cursor.getString(i));
                }
                models.add(new DbModel(values));
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    private static <T> T first(List<T> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static void readColumn(Cursor cursor, int index, Field field, Object row) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(row, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else {
            field.set(row, cursor.getString(index));
        }
    }

    /** The SQLite type of a field's column, or null when the field is not stored. */
    private static String columnType(Class<?> type) {
        // Fields of any other type, such as Date, byte[], byte or char, get null here and are left
        // out of the table without notice, whereas xUtils stores them through its column
        // converters.
        if (type == String.class) {
            return "TEXT";
        }
        if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
            return "REAL";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        return null;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** How one entity class maps to its table. */
    private static class TableInfo {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        final Field id;
        final boolean autoId;

        TableInfo(Class<?> entityType) {
            Table annotation = entityType.getAnnotation(Table.class);
            // Column names always come from field names, since no @Column is read here, unlike
            // xUtils, where @Column can give a field's column another name.
            name = annotation != null ? annotation.name() : entityType.getSimpleName();
            Field idField = null;
            Field namedId = null;
            for (Class<?> type = entityType; type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
                            || field.isAnnotationPresent(Transient.class) || columnType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    columns.add(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        idField = field;
                    } else if (field.getName().equals("id") && namedId == null) {
                        namedId = field;
                    }
                }
            }
            id = idField != null ? idField : namedId;
            Class<?> idType = id == null ? null : id.getType();
            autoId = id != null && !id.isAnnotationPresent(NoAutoIncrement.class) && (idType == int.class
                    || idType == Integer.class || idType == long.class || idType == Long.class);
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Field field = columns.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(field.getName())).append(' ')
                        .append(columnType(field.getType()));
                if (field == id) {
                    sql.append(autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        boolean hasId(Object entity) throws IllegalAccessException {
            Object value = id.get(entity);
            return value != null && !(value instanceof Number && ((Number) value).longValue() == 0);
        }

        /** The entity's column values; the key only when withId, the named columns only when some are named. */
        ContentValues values(Object entity, boolean withId, String... onlyColumns) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            List<String> only = Arrays.asList(onlyColumns);
            for (Field field : columns) {
                if (field == id ? !withId : !only.isEmpty() && !only.contains(field.getName())) {
                    continue;
                }
                String column = quote(field.getName());
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else {
                    values.put(column, (String) value);
                }
            }
            return values;
        }
    }

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    /** The name and version the database was opened with. */
    public static class DaoConfig {
        private final String dbName;
        private final int dbVersion;

        DaoConfig(String dbName, int dbVersion) {
            this.dbName = dbName;
            this.dbVersion = dbVersion;
        }

        public String getDbName() {
            return dbName;
        }

        public int getDbVersion() {
            return dbVersion;
        }
    }
}
