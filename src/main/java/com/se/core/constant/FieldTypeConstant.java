/*
 * Integer codes for attribute field types. The codes are not contiguous: 9, 11 and 13 through 20
 * are unassigned, so code must not treat them as a dense range.
 */
package com.se.core.constant;

public interface FieldTypeConstant {
    /**
     * Boolean
     */
    int DB_BOOLEAN = 1;
    /**
     * Byte
     */
    int DB_BYTE = 2;
    /**
     * Integer
     */
    int DB_INTEGER = 3;
    /**
     * Long
     */
    int DB_LONG = 4;
    /**
     * Currency
     */
    int DB_CURRENCY = 5;
    /**
     * Single
     */
    int DB_SINGLE = 6;
    /**
     * Double
     */
    int DB_DOUBLE = 7;
    /**
     * Date
     */
    int DB_DATE = 8;
    /**
     * Text
     */
    int DB_TEXT = 10;
    /**
     * Memo
     */
    int DB_MEMO = 12;
    /**
     * Float
     */
    int DB_FLOAT = 21;
    /**
     * Time
     */
    int DB_TIME = 22;

}
