// Stand-in for xUtils 2's DbModel (no registry serves xUtils): one result row, column name to text.
package com.lidroid.xutils.db.table;

import java.util.Map;

public class DbModel {
    private final Map<String, String> values;

    public DbModel(Map<String, String> values) {
        this.values = values;
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }
}
