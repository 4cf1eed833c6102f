// Stand-in for xUtils 2's Selector (no registry serves xUtils): the rows of an entity's table,
// all of them or those a WhereBuilder picks (null).
package com.lidroid.xutils.db.sqlite;

public class Selector {
    private final Class<?> entityType;
    private final WhereBuilder where;

    public Selector(Class<?> entityType, WhereBuilder where) {
        this.entityType = entityType;
        this.where = where;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public WhereBuilder getWhere() {
        return where;
    }
}
