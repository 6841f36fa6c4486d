package com.talratia.JsonData;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

public class JsonData {

    /**
     * json parsed into clazz; null when json is empty or not of that shape.
     */
    public static <T> T toBean(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
