/*
 * Turns an OkGo HTTP response body into the callback's result type T. The body is read once as a
 * string and logged. It is then parsed into the class given to the constructor or, when that is
 * null, into the type argument read from the concrete subclass's generic superclass. For a
 * BaseResponse wrapper whose argument is ArrayList<X> or a plain class X, only the "object" member
 * of the JSON is parsed into X and stored in a new BaseResponse. Other types are handed whole to
 * JsonUtil through a TypeReference, and each successful parse closes the response before
 * returning.
 */
package com.ixretor.extend.jackson;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixretor.extend.BaseResponse;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class JacksonCallback<T> extends AbsCallback<T> {
    /**
     * Target class for parsing; when null, convertResponse falls back to reading the type argument
     * from the subclass declaration.
     */
    private Class<T> clazz;

    public JacksonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) return null;
        T data = null;
        // string() consumes the body, so json is the only copy that every branch below parses.
        String json = body.string();
        OkLogger.i(json);
        if (clazz == null) {
            // 如果没有设置数据的具体类型，则拿到父类中的参数的具体类型
            Type genType = this.getClass().getGenericSuperclass();

            // Requires this object's class to extend JacksonCallback directly with a type
            // argument, for example an anonymous subclass of JacksonCallback<BaseResponse<Foo>>;
            // index 0 is T itself.
            Type type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            if (type instanceof ParameterizedType) {
                ParameterizedType cType = (ParameterizedType)type;
                Type rawType = cType.getRawType();
                Type argType = cType.getActualTypeArguments()[0];
                if (rawType == BaseResponse.class) {
                    if (argType instanceof ParameterizedType) {
                        //嵌套的泛型类型，ArrayList时按数组解析
                        cType = (ParameterizedType) argType;
                        rawType = cType.getRawType();
                        argType = cType.getActualTypeArguments()[0];
                        if (rawType == ArrayList.class) {
                            Class<?> inside = getClass(argType);
                            BaseResponse<List<?>> baseResponse = new BaseResponse();
                            JSONObject array = new JSONObject(json);
                            // A missing or non-array "object" member falls back to "[]", so the
                            // result holds an empty list rather than failing.
                            JSONArray jsonArray = array.optJSONArray("object");
                            baseResponse.object = JsonUtil.toList(jsonArray == null ? "[]" : jsonArray.toString(), inside);
                            response.close();
                            return (T) baseResponse;
                        }else {
                            // The TypeReference carries the caller's concrete type read from the
                            // subclass declaration.
                            data = JsonUtil.jsonToBean(json, typeReference(type));
                            response.close();
                            return data;
                        }
                    }
                    Class<?> inside = getClass(argType);
                    BaseResponse<Object> baseResponse = new BaseResponse<>();
                    JSONObject object = new JSONObject(json);
                    // Same fallback for objects: when "object" is absent or not a JSON object,
                    // "{}" is parsed into the inner class.
                    JSONObject jsonObject = object.optJSONObject("object");
                    baseResponse.object = JsonUtil.jsonToBean(jsonObject == null ? "{}" : jsonObject.toString(), inside);
                    response.close();
                    return (T) baseResponse;
                }
                data = JsonUtil.jsonToBean(json, typeReference(type));
                response.close();
                return data;
            }
            data = JsonUtil.jsonToBean(json, typeReference(type));
            response.close();
        }else {
            // 已指定具体类型，直接进行json与javaBean的解析
            data = JsonUtil.jsonToBean(json, clazz);
            response.close();
            return data;
        }
        // Reached only when clazz is null and the type argument is a plain class, so the body is
        // parsed as that class.
        return data;
    }

    /**
     * Overriding getType makes Jackson use the runtime Type passed in instead of the unresolved T
     * captured by this anonymous class's own declaration.
     */
    private TypeReference<T> typeReference(final Type type) {
        return new TypeReference<T>() {
            @Override
            public Type getType() {
                return type;
            }
        };
    }

    private String getClassName(Type type) {
        if (type == null) {
            return "";
        }
        String className = type.toString();
        // Type.toString for a Class yields "class com.a.Foo" or "interface com.a.Bar"; stripping
        // the prefix gives the name Class.forName expects.
        if (className.startsWith("class ")) {
            className = className.substring("class ".length());
        } else if (className.startsWith("interface ")) {
            className = className.substring("interface ".length());
        }
        return className;
    }

    private Class<?> getClass(Type type) throws ClassNotFoundException {
        final String className = getClassName(type);
        if (className == null || className.isEmpty()) {
            // A null type gives an empty name, so callers get null instead of a lookup attempt.
            return null;
        }
        return Class.forName(className);
    }

    private Object newInstance(Type type)
            throws ClassNotFoundException,
            java.lang.InstantiationException,
            IllegalAccessException {
        final Class<?> clz = getClass(type);
        if (clz == null) {
            return null;
        }
        return clz.newInstance();
    }
}
