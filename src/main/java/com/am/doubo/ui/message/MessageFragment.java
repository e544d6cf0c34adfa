/*
 * Builds the message tab: three rows that open the like, comment and system message screens and
 * carry unread badges from the server, plus a list of chat dialogues loaded by DialogueTask, which
 * reports back through onXmppResponse. Dialogues reload when the view is built, on resume while
 * the tab is shown, when the tab is unhidden, and on every local NEWMESSAGE_ACTION broadcast.
 * Unread counts are fetched only in onResume. The receiver is registered in initView2 and
 * unregistered in onDestroy, so it lives as long as the fragment.
 */
package com.am.doubo.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.am.doubo.MainActivity;
import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.base.BaseFragment;
import com.am.doubo.entity.MsgUnRead;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.xmppbean.Dialogue;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.message.adapter.IMMsgListAdapter;
import com.am.doubo.utils.CountUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.xmpp.tasks.DialogueTask;
import com.am.doubo.xmpp.tasks.XmppResponse;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息 tab: entries to likes, comments and system messages with their unread counts, and the chat
 * dialogues stored by the XMPP side, reloaded whenever a chat message is stored.
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener, XmppResponse.Listener<List<Dialogue>> {
    /**
     * Badge views; setCount hides each one when its count is zero or absent.
     */
    private TextView mTvLikeCount;
    private TextView mTvCommentCount;
    private TextView mTvSystemCount;
    private IMMsgListAdapter mIMMsgListAdapter;

    /**
     * Listens through the app-wide LocalBroadcastManager, so any component that posts
     * NEWMESSAGE_ACTION triggers a reload here.
     */
    private BroadcastReceiver mNewMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getDialogues();
            // A received message (not one sent from a chat) shows the dot on the tab while
            // another tab is open.
            Dialogue dialogue = intent.getParcelableExtra(XmppConstans.RECEIVER_NEWDIALOGUE);
            // isHidden is true while another tab is in front. The instanceof test also fails when
            // getActivity returns null, so the cast never runs on a detached fragment.
            if (isHidden() && dialogue != null && dialogue.getUnLookNumber() > 0
                    && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setTipMsg(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        mTvLikeCount = (TextView) mRootView.findViewById(R.id.tv_like_count);
        mTvCommentCount = (TextView) mRootView.findViewById(R.id.tv_comment_count);
        mTvSystemCount = (TextView) mRootView.findViewById(R.id.tv_system_count);
        mRootView.findViewById(R.id.ll_like).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_comment).setOnClickListener(this);
        mRootView.findViewById(R.id.ll_system).setOnClickListener(this);

        RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; onXmppResponse fills it through setNewData.
        mIMMsgListAdapter = new IMMsgListAdapter(null);
        recyclerView.setAdapter(mIMMsgListAdapter);
        mIMMsgListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The name of the tapped dialogue is passed to ChatActivity under XMPP_USER_NAME.
                Dialogue dialogue = (Dialogue) adapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putString(XmppConstans.XMPP_USER_NAME, dialogue.getName());
                IntentUtils.startActivity(mContext, ChatActivity.class, bundle);
            }
        });
        // Registered through the application instance, the same one used for the unregister in
        // onDestroy.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance())
                .registerReceiver(mNewMessageReceiver, new IntentFilter(XmppConstans.NEWMESSAGE_ACTION));
        // Initial load of dialogues only; the unread counts wait for onResume.
        getDialogues();
    }

    /**
     * Paired with initView2, which runs once per fragment (its view is kept).
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).unregisterReceiver(mNewMessageReceiver);
    }

    /**
     * Back from a message or chat screen the counts and dialogues may have been read; only the
     * shown tab asks the server (it is shown only to a logged-in user).
     */
    @Override
    public void onResume() {
        super.onResume();
        // The mRootView check skips the requests when no view has been built yet.
        if (!isHidden() && mRootView != null) {
            getMsgPriseAndCommentCount();
            getDialogues();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only showing the tab reloads dialogues; the unread counts are not refreshed here.
        if (!hidden) {
            getDialogues();
        }
    }

    /**
     * 获取赞、评论和系统消息的未读数
     */
    public void getMsgPriseAndCommentCount() {
        Ok.getInstance().msg_count(new NormalCallBack<ResultBean<MsgUnRead>>() {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<MsgUnRead> msgUnReadResultBean) {
                // Null data leaves the badges as they were.
                MsgUnRead data = msgUnReadResultBean.getData();
                if (data != null) {
                    setCount(mTvLikeCount, data.getVideoPraiseCount());
                    setCount(mTvCommentCount, data.getVideoMessageCount());
                    setCount(mTvSystemCount, data.getSystemMsgCount());
                }
            }
        });
    }

    private void setCount(TextView textView, Integer count) {
        if (textView == null) {
            return;
        }
        // The null test must come first, because count != 0 unboxes the Integer and would throw on
        // null. Non-zero counts pass through CountUtils.intToStr99 before display.
        if (count != null && count != 0) {
            textView.setText(CountUtils.intToStr99(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    private void getDialogues() {
        // Each call starts a new DialogueTask that answers through onXmppResponse or
        // onXmppErrorResponse.
        new DialogueTask(this, mContext).execute();
    }

    @Override
    public void onXmppResponse(List<Dialogue> response) {
        // The adapter is null before initView2 runs; setNewData replaces the whole list.
        if (mIMMsgListAdapter != null) {
            mIMMsgListAdapter.setNewData(response);
        }
    }

    @Override
    public void onXmppErrorResponse(Exception e) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_like:
                IntentUtils.startActivity(mContext, MsgLikeActivity.class);
                break;
            case R.id.ll_comment:
                IntentUtils.startActivity(mContext, MsgCommentActivity.class);
                break;
            case R.id.ll_system:
                IntentUtils.startActivity(mContext, MsgSystemActivity.class);
                break;
            default:
                break;
        }
    }
}
