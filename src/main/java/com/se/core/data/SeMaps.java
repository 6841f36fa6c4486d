package com.se.core.data;

import java.util.ArrayList;

public class SeMaps extends ArrayList<SeMap> {
    /**
     * First map with exactly this name; a null or empty name, or no match, gives null.
     */
    public SeMap getMapByName(String name) {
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
