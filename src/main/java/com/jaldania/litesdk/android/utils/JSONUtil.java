/*
 * Converts between JSON text and Java objects with Jackson's ObjectMapper, and uses org.json for
 * the JSONObject that objectToJson returns. The two parse methods return null instead of throwing,
 * both when the input exactly equals a fixed server error body and when Jackson fails, so callers
 * must check for null.
 */
package com.jaldania.litesdk.android.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.JavaType;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    /**
     * 把要解析的json对像转换为对象
     *
     * @param jsonStr
     * @param obj     传入要解析的对象xxx.class
     * @return 返回的为解析完的xxx实体对象
     */
    public static <T> T JSONToObj(String jsonStr, Class<T> obj) {
        T t = null;
        try {
            // Only an exact match returns early; any other text goes to Jackson.
            if (TextUtils.equals(jsonStr, "{\"Message\":\"出现错误。\"}")) {
                return t;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            t = objectMapper.readValue(jsonStr, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 把要解析的json数组转换为list集合
     *
     * @param jsonStr
     * @param cls     传入要解析的对象xxx.class
     * @return 返回的为解析完的xxx实体对象的List集合
     */
    public static <T> List<T> JSONToList(String jsonStr, Class<T> cls) {
        List<T> lst = null;
        try {
            if (TextUtils.equals(jsonStr, "{\"Message\":\"出现错误。\"}")) {
                return lst;
            }
            ObjectMapper mapper = new ObjectMapper();
            // Builds ArrayList of cls as the target type, so elements are bound to cls rather than
            // to generic maps.
            JavaType javaType = mapper.getTypeFactory().constructParametricType(ArrayList.class, cls);
            lst = (List<T>) mapper.readValue(jsonStr, javaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }

    /**
     * 对象转化为JSONObject
     *
     * @param obj 要转化的对象
     * @return JSONObject
     * @throws IOException
     * @throws JSONException
     */
    public static <T> JSONObject objectToJson(T obj) throws JSONException,
            IOException {
        ObjectMapper mapper = new ObjectMapper();

        String jsonStr;
        try {
            // Jackson serializes the object and org.json parses the text again, so the JSONObject
            // holds only the fields that Jackson writes out.
            jsonStr = mapper.writeValueAsString(obj);
        } catch (IOException e) {
            throw e;
        }
        // Throws JSONException when the text is not a JSON object, e.g. when obj is a list, which
        // Jackson writes as an array.
        return new JSONObject(jsonStr);
    }
}
