/*
 * Builds a GET query carrying the package name, token and module list plus fixed action, version
 * and OS fields, then runs it through the inherited background request task.
 */
package com.ksyun.media.kmcfilter.auth.http;

public class AuthInfoRequest extends HttpRequestTask {

    public AuthInfoRequest(ResponseCallback listener) {
        super(listener);
    }

    public void requestAuthInfo(String pkgName, String token, String modules) {
        execute(new String[]{"https://kmc.api.ksyun.com/?PackageName="+
                pkgName+
                "&Token="+
                token+
                "&Action=GetAuthInfo"+
                "&Version=2017-05-31"+
                "&OS=Android"+
                "&Module="+modules});
    }
}
