/*
 * Builds a GET query with the app's own package name, the token, any extra key-value pairs and
 * fixed version and OS fields, then executes it as a background request.
 */
package com.ksyun.media.kmcfilter.auth.http;

import android.content.Context;

import java.util.Map;

public class PackageTokenRequest extends HttpRequestTask {

    public PackageTokenRequest(ResponseCallback listener) {
        super(listener);
    }

    public void requestWithParams(Context context, String token, Map<String, String> params) {
        StringBuilder urlParams = new StringBuilder("https://kmc.api.ksyun.com/");

        urlParams.append("?PackageName=");
        urlParams.append(context.getPackageName());
        urlParams.append("&Token=");
        urlParams.append(token);

        if (params != null) {
            // Pairs are appended in the map's iteration order, after the token and before the
            // fixed fields.
            for (String key: params.keySet()) {
                urlParams.append("&"+key+"="+params.get(key));
            }
        }
        
        urlParams.append("&Version=2017-05-31");
        urlParams.append("&OS=Android");
        execute(new String[]{urlParams.toString()});
    }
}
