/*
 * Reads every stored new-message dialogue from the local database in the background and hands the
 * list to the listener.
 */
package com.am.doubo.xmpp.tasks;

import android.content.Context;

import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.xmppbean.Dialogue;
import com.am.doubo.xmpp.db.NewMessageDBHelper;

import java.util.List;

public class DialogueTask extends BaseAsyncTask<Void, Void, List<Dialogue>>
{
    public DialogueTask(XmppResponse.Listener<List<Dialogue>> listener, Context context)
    {
        super(listener, context);
    }

    @Override
    protected XmppResponse<List<Dialogue>> doInBackground(Void... params)
    {
        // Uses the application instance rather than the passed context, and always reports
        // success; any exception is not wrapped.
        return XmppResponse.success(NewMessageDBHelper.getInstance(BaseApplication.getInstance()).getAllNewMessage());
    }
}
