/*
 * Base for network callbacks that learns its result type T at construction, from the concrete
 * subclass's generic superclass, and keeps it canonicalized in mType. Subclasses implement the
 * hooks for request start, raw response, progress, parsed result, connection failure, response
 * error, missing network and finish.
 */
package com.am.doubo.network;

import com.am.doubo.entity.ResultBean;
import com.google.gson.internal.$Gson$Types;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallBack<T extends ResultBean> {

    public Type mType;

    public BaseCallBack() {
        mType = resolveTypeArgument(getClass());
    }

    /**
     * Needs T given concretely by the subclass, e.g. an anonymous new
     * DialogCallBack<ResultBean>(ctx, msg){...} yields ResultBean; a subclass declared without
     * type arguments has a plain Class superclass and throws.
     */
    static Type resolveTypeArgument(Class<?> subclass){
        Type superclass = subclass.getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        // Only the first type argument is taken, so T must be the leading parameter of the direct
        // superclass.
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    protected abstract void onConnectionFailed(Call call, IOException e);

    protected abstract void onResponseError(Call call,int responesCode,Exception e);

    protected abstract void onNoNetwork();

    protected abstract void onProgress(int currentProgress,long totalProgress,int id);

    protected abstract void onResult(Call call,Response response,T result);

    protected abstract void onRequestStart(Request request);

    protected abstract void onResponse(Response response);

    protected abstract void onFinish();


}
