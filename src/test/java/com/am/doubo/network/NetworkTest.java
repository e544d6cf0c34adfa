/*
 * Checks, against the test server, how the request callbacks react to each kind of reply: a
 * code-200 envelope, a 401, other server codes, an HTTP error status and a body that cannot be
 * parsed. Each test fires an asynchronous request through Ok or OkHttpManager, then waits on a
 * side effect of the callback: a captured value, a changed login flag or the latest toast. The
 * tests share the UserInfoManager singleton, so the login flag and token a test saves are what its
 * request is sent with.
 */
package com.am.doubo.network;

import com.am.doubo.AppTest;
import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.UserInfo;
import com.am.doubo.manager.UserInfoManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The envelope rules every request rests on (Ok → OkHttpManager → NormalCallBack/DialogCallBack). */
public class NetworkTest extends AppTest {

    @Test
    public void code200HandsTheParsedDataToOnSuccess() {
        Api user = new Api(newPhone());
        // The token is saved before the request so that userDetail is sent as the user just
        // created.
        UserInfoManager.getInstance().saveToken(user.token);
        // The callback runs on another thread, so its result goes into an AtomicReference and the
        // test waits until that is filled.
        AtomicReference<UserInfo> got = new AtomicReference<>();
        Ok.getInstance().userDetail(user.id, new NormalCallBack<ResultBean<UserInfo>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<UserInfo> result) {
                got.set(result.getData());
            }
        });
        waitUntil(() -> got.get() != null);
        assertEquals(user.id, (int) got.get().getId());
    }

    @Test
    public void code401LogsTheUserOut() {
        UserInfoManager.getInstance().saveIsLogin(true);
        // The server does not know this token, so the reply carries code 401. The empty onSuccess
        // is enough because only the side effects are checked: the logout and the need_login
        // toast.
        UserInfoManager.getInstance().saveToken("stale-token");
        Ok.getInstance().msg_count(new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
            }
        });
        waitUntil(() -> !UserInfoManager.getInstance().isLogin());
        assertEquals(BaseApplication.getAppResources().getString(R.string.need_login), lastToast());
    }

    @Test
    public void otherCodesToastTheirMeaning() {
        // DialogCallBack needs a host activity, so a bare Activity is built and taken through
        // setup.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // 603: the server's own message
        Ok.getInstance().verify("12", "86", new DialogCallBack<ResultBean>(host, "") {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
            }
        });
        // "12" cannot be a valid phone number, so the expected toast is the server's own text,
        // passed through unchanged.
        waitUntil(() -> "手机号格式不正确".equals(lastToast()));
        // 601: a wrong SMS code
        String phone = newPhone();
        new Api(phone);
        Ok.getInstance().login(phone, "000000x", "86", "中国", "1.0", "Android", "Android", new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
            }
        });
        waitUntil(() -> BaseApplication.getAppResources().getString(R.string.code_err).equals(lastToast()));
    }

    @Test
    public void anHttpErrorShowsItsCodeAndAParseErrorDoesNot() {
        // The API has no such path, so the reply is HTTP 404, which the callback toasts as
        // "errCode：" followed by the status.
        OkHttpManager.getInstance().postRequest(SERVER.getApiUrl() + "/no-such-path", new HashMap<String, Object>(), new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
            }
        });
        waitUntil(() -> "errCode：404".equals(lastToast()));
        // Toasts are cleared so the assertNull below sees only what the second request shows.
        org.robolectric.shadows.ShadowToast.reset();
        AtomicReference<Boolean> failed = new AtomicReference<>();
        // The assertion on failed below expects this body not to parse as a ResultBean, so
        // onResponseError is reached with a non-null exception instead of onSuccess.
        OkHttpManager.getInstance().postRequest(SERVER.getBaseUrl() + "/regi/", new HashMap<String, Object>(), new NormalCallBack<ResultBean>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean result) {
                failed.set(false);
            }

            @Override
            protected void onResponseError(Call call, int errCode, Exception e) {
                // The super call keeps the default error handling running, and the asserts below
                // check it: no toast and no login.
                super.onResponseError(call, errCode, e);
                failed.set(e != null);
            }
        });
        waitUntil(() -> failed.get() != null);
        assertEquals(true, failed.get());
        // A parse error shows no toast, unlike the 404 above.
        assertNull(lastToast());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }
}
