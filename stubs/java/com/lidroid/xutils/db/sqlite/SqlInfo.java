// Stand-in for xUtils 2's SqlInfo (no registry serves xUtils): a raw SQL query with "?"
// placeholders and the values bound to them.
package com.lidroid.xutils.db.sqlite;

public class SqlInfo {
    private final String sql;
    private final String[] args;

    public SqlInfo(String sql, String... args) {
        this.sql = sql;
        this.args = args;
    }

    public String getSql() {
        return sql;
    }

    public String[] getArgs() {
        return args;
    }
}
