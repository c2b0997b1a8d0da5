package com.obveria.network.utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** JSON helpers that answer null (or an empty list) for text that is not what was asked for. */
public class FastJsonUtils {

    /** The value under key as text; objects and arrays come back as their JSON text. */
    public static String getStr(String json, String key) {
        try {
            return JSON.parseObject(json).getString(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> getObjectsList(String json, Class<T> cls) {
        try {
            List<T> list = JSON.parseArray(json, cls);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<T>();
        }
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public static Map getJsonMap(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
