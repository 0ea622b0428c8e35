/*
 * Converts between org.json values, Gson-mapped beans, string maps and flat text. Arrays and
 * objects go to beans by printing each JSON object with toString and parsing that text with a new
 * Gson instance. Beans go back to JSON through Gson. Objects become maps of their non-empty string
 * values, and maps become quoted JSON or key=value text. No state is kept between calls. Bad input
 * is reported by skipping an element, returning an empty map or object, or returning an empty
 * string.
 */
package com.garletix.lianfirecontrol.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
    public JSONUtil() {
    }

    /**
     * Every element goes through getJSONObject, then through Gson as text into clazz, with a new
     * Gson per element. An element that is not an object makes getJSONObject throw JSONException,
     * which is printed and skipped. For [{"id":1}, 5] the result therefore holds one bean, not
     * two.
     */
    public static <T> List<T> jsonArrayToBeanList(JSONArray array, List<T> list, Class<T> clazz) {
        int size = array.length();
        list = new LinkedList<>();

        for (int i = 0; i < size; ++i) {
            try {
                JSONObject obj = array.getJSONObject(i);
                T t = new Gson().fromJson(obj.toString(), clazz);
                list.add(t);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return (List) list;
    }

    /**
     * Works like the overload above but shares one Gson across all elements. An empty array
     * returns an empty LinkedList and never creates a Gson.
     */
    public static <T> List<T> jsonArrayToBeanList(JSONArray array, Class<T> clazz) {
        int size = array.length();
        List list = new LinkedList();
        if (size > 0) {
            Gson gson = new Gson();

            for (int i = 0; i < size; ++i) {
                try {
                    JSONObject obj = array.getJSONObject(i);
                    T t = gson.fromJson(obj.toString(), clazz);
                    list.add(t);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return list;
    }

    public static <T> T jsonObjectToBean(JSONObject object, T t, Class<T> clazz) {
        // The object is printed with toString and parsed back by Gson, so a null object throws
        // NullPointerException here.
        return (T) (new Gson().fromJson(object.toString(), clazz));
    }

    public static <T> T jsonObjectToBean(JSONObject object, Class<T> clazz) {
        return (T) (new Gson().fromJson(object.toString(), clazz));
    }

    /**
     * The type is handed to Gson so that generic element types, such as a TypeToken type,
     * serialize by their declared form. A null or empty list yields "" rather than "[]".
     */
    public static <T> String beanListToJsonArray(List<T> list, Type type) {
        String jsonStr = new String();
        return list != null && list.size() > 0 ? (new Gson()).toJson(list, type) : jsonStr;
    }

    public static <T> String beanToJson(T t, Type type) {
        String jsonStr = new String();
        // A null bean yields "" rather than the text null.
        return t != null ? (new Gson()).toJson(t, type) : jsonStr;
    }

    public static <T> String beanToJson(T t) {
        String jsonStr = new String();
        return t != null ? (new Gson()).toJson(t) : jsonStr;
    }

    /**
     * Null, empty or unparsable text gives an empty map. Each key is read with getString, and keys
     * whose value is empty are left out. If getString throws for any key, the entries gathered so
     * far are discarded and an empty map is returned. Example: {"a":"1","b":""} gives {a=1}.
     */
    public static HashMap<String, String> jsonObjectToMap(String keyStr) {
        if (StringUtils.isEmpty(keyStr)) {
            return new HashMap();
        } else {
            JSONObject object;
            try {
                object = new JSONObject(keyStr);
            } catch (JSONException e) {
                return new HashMap();
            }

            HashMap<String, String> map = new HashMap();
            Iterator iterator = object.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                try {
                    String value = object.getString(key);
                    if (StringUtils.isEmpty(value)) {
                        continue;
                    }

                    map.put(key, value);
                } catch (JSONException e) {
                    return new HashMap();
                }
            }

            return map;
        }
    }

    public static HashMap<String, String> jsonObjectToMap(JSONObject keyStr) {
        // A null object is swapped for an empty one, so the result is an empty map instead of a
        // NullPointerException.
        if (keyStr == null) {
            keyStr = new JSONObject();
        }

        HashMap<String, String> map = new HashMap();
        Iterator iterator = keyStr.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            try {
                String value = keyStr.getString(key);
                if (StringUtils.isEmpty(value)) {
                    continue;
                }

                map.put(key, value);
            } catch (JSONException e) {
                return new HashMap();
            }
        }

        return map;
    }

    public static LinkedHashMap<String, String> jsonObjectToLinkMap(JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }

        // LinkedHashMap keeps entries in the order the JSONObject's keys() iterator returns them.
        // The null handling, the skipping of empty values and the all-or-nothing failure match
        // jsonObjectToMap.
        LinkedHashMap<String, String> map = new LinkedHashMap();
        Iterator iterator = object.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            try {
                String value = object.getString(key);
                if (StringUtils.isEmpty(value)) {
                    continue;
                }

                map.put(key, value);
            } catch (JSONException e) {
                return new LinkedHashMap();
            }
        }

        return map;
    }

    public static String getWantedValueByJsonStr(String jsonStr, String key) {
        HashMap<String, String> map = jsonObjectToMap(jsonStr);
        // The result is "" when the map is empty, which covers empty or invalid input and input
        // whose values are all empty. A key missing from a non-empty map gives null.
        return map != null && map.size() > 0 ? (String) map.get(key) : "";
    }

    /**
     * Parsing, skipping and failure match the String overload of jsonObjectToMap. The values
     * stored are still the Strings from getString, so every value is a String, not a nested JSON
     * object.
     */
    public static HashMap<String, Object> jsonObjectToMapObject(String keyStr) {
        if (StringUtils.isEmpty(keyStr)) {
            return new HashMap();
        } else {
            JSONObject object;
            try {
                object = new JSONObject(keyStr);
            } catch (JSONException e) {
                return new HashMap();
            }

            HashMap<String, Object> map = new HashMap();
            Iterator iterator = object.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                try {
                    String value = object.getString(key);
                    if (StringUtils.isEmpty(value)) {
                        continue;
                    }

                    map.put(key, value);
                } catch (JSONException e) {
                    return new HashMap();
                }
            }

            return map;
        }
    }

    private static String escape(Object text) {
        // JSONObject.quote escapes the text and wraps it in double quotes, and the substring drops
        // that outer pair so callers can add their own. A null argument goes through
        // String.valueOf and becomes the text null.
        String quoted = JSONObject.quote(String.valueOf(text));
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Builds {"k":"v",...} by hand. The flag keeps a comma out before the first entry, and the
     * loop's update clause writes each value's closing quote. Every value is therefore written as
     * a JSON string: {n=1} gives {"n":"1"}. A null map gives null and an empty map gives "{}".
     */
    public static String mapToJSonStr(Map<String, ?> keyMap) {
        if (keyMap == null) {
            return null;
        } else {
            boolean flag = true;
            StringBuilder sb = new StringBuilder();
            sb.append("{");

            for (Iterator iterator = keyMap.keySet().iterator(); iterator.hasNext(); sb.append("\"")) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(",");
                }

                String key = iterator.next().toString();
                sb.append("\"");
                sb.append(escape(key));
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(escape(keyMap.get(key)));
            }

            sb.append("}");
            return sb.toString();
        }
    }

    /**
     * Builds the same text as mapToJSonStr and parses it into a JSONObject. If parsing fails, an
     * empty JSONObject is returned instead.
     */
    public static JSONObject mapToJSon(Map<String, String> keyMap) {
        if (keyMap == null) {
            return null;
        } else {
            boolean flag = true;
            StringBuilder sb = new StringBuilder();
            sb.append("{");

            for (Iterator iterator = keyMap.keySet().iterator(); iterator.hasNext(); sb.append("\"")) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(",");
                }

                String key = iterator.next().toString();
                sb.append("\"");
                sb.append(escape(key));
                sb.append("\"");
                sb.append(":");
                sb.append("\"");
                sb.append(escape(keyMap.get(key)));
            }

            sb.append("}");

            try {
                return new JSONObject(sb.toString());
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /**
     * The output is not JSON. It is key=value pairs joined by the separator, with no quoting or
     * escaping, in the map's iteration order. Example: {a=1,b=2} with "&" gives "a=1&b=2", and a
     * null value is appended as the text null.
     */
    public static String mapObjectToJSonStr(Map<String, Object> keyMap, String separator) {
        if (keyMap == null) {
            return null;
        } else {
            boolean flag = true;
            StringBuilder sb = new StringBuilder();

            for (Iterator iterator = keyMap.keySet().iterator(); iterator.hasNext();) {
                if (flag) {
                    flag = false;
                } else {
                    sb.append(separator);
                }

                String key = iterator.next().toString();
                sb.append(key);
                sb.append("=");
                sb.append(keyMap.get(key));
            }

            return sb.toString();
        }
    }
}
