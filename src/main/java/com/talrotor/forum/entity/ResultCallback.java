/*
 * Abstract base for typed request callbacks. Subclasses must implement onError and onSuccess;
 * onBefore and onAfter are optional hooks that do nothing by default.
 */
package com.talrotor.forum.entity;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调。mClazz 是子类给出的类型参数，OkHttpClientManager 按它解析返回的 JSON；
 * 没有给类型参数的回调按 String 处理，收到原始文本。
 */
public abstract class ResultCallback<T> {
    public Type mClazz;

    public ResultCallback() {
        mClazz = getSuperclassTypeParameter(getClass());
    }

    /**
     * Reads only the direct generic superclass, so new ResultCallback<Foo>(){} yields Foo. Suppose
     * class B extends A, and A extends ResultCallback<Foo>. B sees plain A, which is not
     * parameterized, so B falls back to String.class.
     */
    static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return String.class;
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public abstract void onError(Request request, Exception e, int code);

    public abstract void onSuccess(T response);
}
