/*
 * List of data sources with a lookup by alias.
 */
package com.se.core.data;

import java.util.ArrayList;

public class SeDataSources extends ArrayList<SeDataSource> {
    /**
     * Returns the first source whose alias equals the argument exactly, case-sensitive; a null or
     * empty alias, or no match, gives null.
     */
    public SeDataSource getDataSourceByAlias(String alias) {
        if (alias == null || alias.equals(""))
            return null;
        int length = this.size();
        String temp;
        for (int i = 0; i < length; i++) {
            temp = this.get(i).getAlias();
            if (alias.equals(temp))
                return this.get(i);
        }
        return null;
    }
}
