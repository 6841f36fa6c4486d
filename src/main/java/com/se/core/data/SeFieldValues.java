/*
 * Untyped list of attribute values; it adds nothing to ArrayList.
 */
package com.se.core.data;

import java.util.ArrayList;

public class SeFieldValues extends ArrayList<Object> {
}
