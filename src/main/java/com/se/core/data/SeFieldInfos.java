/*
 * List of field descriptions with a lookup by name.
 */
package com.se.core.data;

import java.util.ArrayList;

public class SeFieldInfos extends ArrayList<SeFieldInfo> {
    /**
     * The first exact, case-sensitive name match wins; null or empty names and misses return null.
     */
    public SeFieldInfo getFieldInfoByName(String name) {
        if (name == null || name.equals(""))
            return null;
        int length = this.size();
        String temp;
        for (int i = 0; i < length; i++) {
            temp = this.get(i).getName();
            if (temp.equals(name))
                return this.get(i);
        }
        return null;
    }
}
