// Stand-in for xUtils 2's WhereBuilder (no registry serves xUtils): a where clause with "?"
// placeholders and the values bound to them.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String clause;
    private final String[] args;

    public WhereBuilder(String clause, String... args) {
        this.clause = clause;
        this.args = args;
    }

    public String getClause() {
        return clause;
    }

    public String[] getArgs() {
        return args;
    }
}
