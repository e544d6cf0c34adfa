/*
 * Base for background tasks whose result is wrapped in an XmppResponse and passed to a listener on
 * the main thread. The listener and context are held only through weak references, so a finished
 * task does not keep a screen alive. Subclasses build the response in doInBackground, and
 * onPostExecute routes it to the success or error callback.
 */
package com.am.doubo.xmpp.tasks;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class BaseAsyncTask<Params, Progress, T> extends AsyncTask<Params, Progress, XmppResponse<T>>
{

    /**
     * Cleared once the listener is garbage-collected, after which results are silently dropped.
     */
    private WeakReference<XmppResponse.Listener<T>> listenerWrapper;//listener的引用wrapper
    private WeakReference<Context> contextWrapper;//context的引用wrapper
    public BaseAsyncTask(XmppResponse.Listener<T> listener)
    {
        super();
        listenerWrapper = new WeakReference<XmppResponse.Listener<T>>(listener);
    }

    public BaseAsyncTask(XmppResponse.Listener<T> listener, Context context)
    {
        super();
        listenerWrapper = new WeakReference<XmppResponse.Listener<T>>(listener);
        contextWrapper = new WeakReference<Context>(context);
    }

    /**
     * Returns null once the context has been collected; subclasses check for this before doing
     * work.
     */
    protected Context getContext()
    {
        return contextWrapper.get();
    }

    protected XmppResponse.Listener<T> getListener()
    {
        return listenerWrapper.get();
    }

    @Override
    protected void onPostExecute(XmppResponse<T> result)
    {
        XmppResponse.Listener<T> listener = getListener();
        // A null result (subclasses return one when their context is gone) or a collected listener
        // means no callback fires at all.
        if (listener != null && result != null)
        {
            if (result.isSuccess())
            {
                listener.onXmppResponse(result.getResult());
            }
            else
            {
                listener.onXmppErrorResponse(result.getException());
            }
        }
    }
}
