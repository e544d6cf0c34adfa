/*
 * Holds either a result or an exception from a background task. Instances come only from the
 * success and error factories. The Listener interface receives the unwrapped value or the
 * exception.
 */
package com.am.doubo.xmpp.tasks;

public class XmppResponse<T>
{
    private XmppResponse(T result)
    {
        this.result = result;
    }

    private XmppResponse(Exception exception)
    {
        this.exception = exception;
    }

    public static <T> XmppResponse<T> error(Exception e)
    {
        return new XmppResponse<T>(e);
    }

    public static <T> XmppResponse<T> success(T result)
    {
        return new XmppResponse<T>(result);
    }

    private Exception exception;
    private T result;

    public Exception getException()
    {
        return exception;
    }

    public T getResult()
    {

        return result;
    }

    public boolean isSuccess()
    {
        // Success depends only on the exception being null, so error(null) counts as success and
        // success(null) delivers a null result.
        return exception == null;

    }

    public interface Listener<T>
    {
        void onXmppErrorResponse(Exception e);

        void onXmppResponse(T response);
    }
}
