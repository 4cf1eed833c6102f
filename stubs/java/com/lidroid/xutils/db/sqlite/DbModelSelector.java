// Stand-in for xUtils 2's DbModelSelector (no registry serves xUtils): column expressions read
// from the rows that a Selector picks.
package com.lidroid.xutils.db.sqlite;

public class DbModelSelector {
    private final Selector selector;
    private final String[] columns;

    public DbModelSelector(Selector selector, String... columns) {
        this.selector = selector;
        this.columns = columns;
    }

    public Selector getSelector() {
        return selector;
    }

    public String[] getColumns() {
        return columns;
    }
}
