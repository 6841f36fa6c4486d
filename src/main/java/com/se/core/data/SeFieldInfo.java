/*
 * Name and type code of one attribute field.
 */
package com.se.core.data;

import com.se.core.constant.FieldTypeConstant;

public class SeFieldInfo {
    private String mName = "";
    private int mType;

    public SeFieldInfo() {
        mName = "";
        // A new field has an empty name and the DB_BOOLEAN type code until set.
        mType = FieldTypeConstant.DB_BOOLEAN;
    }

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        mName = value;
    }

    public int getType() {
        return mType;
    }

    public void setType(int value) {
        mType = value;
    }
}
