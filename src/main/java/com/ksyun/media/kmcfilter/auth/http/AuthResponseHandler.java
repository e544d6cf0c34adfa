/*
 * Turns the raw status and body from a request task into either a success body or a numeric error
 * code with a message, for subclasses to handle. A null body is checked first, then the status:
 * 200 succeeds, anything above 500 is a network error, and every other status is read as a JSON
 * error object whose Code string picks the error number.
 */
package com.ksyun.media.kmcfilter.auth.http;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthResponseHandler implements HttpRequestTask.ResponseCallback {

    protected abstract void onSuccess(String response);

    protected abstract void onError(int code, String msg);

    @Override
    public void onResponse(int statusCode, String response) {
        // The request task passes a null body when it hit an exception (status 600), so this check
        // catches that case before any status branch runs.
        if (response == null) {
            onError(1006, "response is null");
            return;
        }

        if(statusCode == 200)
        {
            onSuccess(response);
        }
        else if (statusCode > 500) {
            onError(1009, "network error");
        }
        else
        {
            try {
                // For example a 400 body {"Error":{"Code":"TokenNotMatch"}} leads to onError(1002,
                // "TokenNotMatch"), while a missing Error or Code key throws JSONException and
                // ends at 1004.
                JSONObject  errorInfo = new JSONObject(response).getJSONObject("Error");

                if(errorInfo != null){
                    String errCode = errorInfo.getString("Code");

                    if(errCode.equals("InvalidToken"))
                    {
                        onError(1003,"InvalidToken");
                    }
                    else if(errCode.equals("TokenNotMatch"))
                    {
                        onError(1002,"TokenNotMatch");
                    }
                    else if(errCode.equals("ServiceTimeout"))
                    {
                        onError(1007,"ServiceTimeout");
                    }
                    else if(errCode.equals("ServiceException"))
                    {
                        onError(1008,"ServiceException");
                    }
                    else if(errCode.equals("InvalidParameters"))
                    {
                        onError(1001,"InvalidParameters");
                    }
                    else{
                        onError(1004,"AUTH_ERROR_KMCS_ERROR_UNKONWN");
                    }
                }else{
                    Log.e("IKMCAuthorize","HTTP error null");
                    onError(1004, "HTTP error null");
                }
            }
            catch (JSONException e) {
                onError(1004, "error json parse error");
            }
        }
    }
}
