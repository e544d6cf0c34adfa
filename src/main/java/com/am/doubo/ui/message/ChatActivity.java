/*
 * Runs a one-to-one XMPP chat screen with one peer, whose user name comes from the launching
 * intent's extras. initView reads the peer, builds the list adapter and keyboard and text
 * listeners, then calls getData to load saved history off the main thread. sendMsg sends and
 * stores a typed message on an io thread and appends it on the main thread. While the activity
 * lives, a local broadcast receiver appends incoming messages. The static
 * XmppConstans.CHAT_WITH_WHO holds the current peer from initView until onDestroy. onDestroy
 * broadcasts the last message sent, if any, after unregistering its own receiver.
 */
package com.am.doubo.ui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.xmppbean.ChatItem;
import com.am.doubo.entity.xmppbean.ChatMessage;
import com.am.doubo.entity.xmppbean.Dialogue;
import com.am.doubo.manager.AppManager;
import com.am.doubo.manager.SoftKeyBroadManager;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.ui.message.adapter.ChatAdapter;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.KeyBoardUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.TimeUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.xmpp.XmppHelper;
import com.am.doubo.xmpp.db.MessageDBHelper;
import com.am.doubo.xmpp.db.NewMessageDBHelper;
import com.am.doubo.xmpp.manager.ChatManager;
import com.am.doubo.xmpp.xmppconstans.XmppConstans;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

/**
 * 和朋友的真正的聊天界面
 */

public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.btn_send)
    Button mBtnSend;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_input)
    LinearLayout mLlInput;
    private ChatAdapter mChatAdapter;
    /**
     * Peer's XMPP user name from the intent extras; it keys history loading, sending and the
     * unread reset.
     */
    private String mUserName;

    private LinearLayoutManager mLayoutManager;
    // 广播接收器
    private NewMessageBroadcastReceiver mNewMessageBroadcastReceiver;
    private String mNickName;
    /**
     * Set true by the first successful send and never reset; it tells onDestroy whether to
     * broadcast the last message.
     */
    private boolean mIsSendMessage;
    /**
     * Text of the most recent successfully sent message only, used by the onDestroy broadcast.
     */
    private String mMsg;
    private String mIsBouthAttention;

    private BaseQuickAdapter.OnItemChildClickListener mOnItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping an item's child view opens that sender's profile, so the message name must
            // parse as an integer user id; isMySelf is true when it equals the logged-in user id.
            ChatMessage chatMessage = (ChatMessage) adapter.getData().get(position);
            int userId = Integer.parseInt(chatMessage.getName());
            boolean isMyself = UserInfoManager.getInstance().getUserId() == userId;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isMySelf", isMyself);
            bundle.putInt("user_id", userId);
            // 进入用户详情
            IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
        }
    };
    private SoftKeyBroadManager mSoftKeyBroadManager;
    private SoftKeyBroadManager.SoftKeyboardStateListener mSoftKeyboardStateListener = new SoftKeyBroadManager.SoftKeyboardStateListener() {
        @Override
        public void onSoftKeyboardClosed() {
            // When the keyboard closes, the input bar is shown again and the field loses focus.
            mLlInput.setVisibility(View.VISIBLE);
            mEtContent.clearFocus();
        }

        @Override
        public void onSoftKeyboardOpened(int keyboardHeightInPx) {
            // 弹出软键盘
            mLlInput.setVisibility(View.INVISIBLE);
            mEtContent.requestFocus();
            // Posting with a 100 ms delay lets the scroll run after this callback returns; it only
            // scrolls when there are at least two items.
            mEtContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mChatAdapter != null && mChatAdapter.getData().size() > 1) {
                        mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                    }
                }
            }, 100);
        }
    };

    /**
     * Called from every onStart, so the null check keeps one receiver instance registered across
     * stop and start cycles.
     */
    private void registerReverver() {
        // 已注册过则不重复注册
        if (mNewMessageBroadcastReceiver != null) {
            return;
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        mNewMessageBroadcastReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.am.doubo.xmpp.NEWMESSAGE");
        broadcastManager.registerReceiver(mNewMessageBroadcastReceiver, intentFilter);
    }

    /**
     * 发送消息
     */
    private void sendMsg() {
        // Empty input shows a toast and sends nothing; otherwise the field is cleared at once,
        // before the asynchronous send finishes.
        final String msg = mEtContent.getText().toString();
        if (EmptyUtils.isEmpty(msg)) {
            ToastUitls.showShort(getResources().getString(R.string.msg_send_empty));
            return;
        }
        mEtContent.setText(null);
        Observable.create(new ObservableOnSubscribe<ChatItem>() {
            @Override
            public void subscribe(ObservableEmitter<ChatItem> emitter) throws Exception {
                // Network send, both database writes and the emit all run on an io thread; an
                // exception from any step goes to onError instead of onNext.
                ChatManager.sendMsg(mUserName, msg, 0);
                LogUtils.e("xmpp", "发送消息->" + msg);
                String time = TimeUtils.millis2String(System.currentTimeMillis());
                ChatItem chatItem = new ChatItem(0, mUserName, mNickName, "",
                        msg, time, 1);
                // Records the conversation time with direction "out", then saves the message
                // itself to the local history that getData reads.
                NewMessageDBHelper.getInstance(mContext).saveNewMessage(XmppHelper.getIntence().getUsername(mUserName), time, "out");
                // 保存到本地
                MessageDBHelper.getInstance(mContext).saveMassage(chatItem);
                emitter.onNext(chatItem);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChatItem>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ChatItem chatItem) {
                        // Back on the main thread, the message is appended as layout 1, the same
                        // layout getData uses for outgoing history, and becomes the text onDestroy
                        // will broadcast.
                        mChatAdapter.addData(new ChatMessage(XmppConstans.USER_NAME, chatItem.msg, chatItem.head, 1));
                        mMsg = chatItem.msg;
                        mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                        mIsSendMessage = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.msg_send_failed));
                        // On failure, the sent text is put back only if the field is still empty,
                        // so anything typed since is not overwritten.
                        if (mEtContent.length() == 0) {
                            mEtContent.setText(msg);
                        }
                        if (e != null && e.getMessage() != null) {
                            LogUtils.e(TAG, e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Unregisters the single receiver created by registerReverver.
     */
    private void unRegisterReverver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
        broadcastManager.unregisterReceiver(mNewMessageBroadcastReceiver);
    }

    /**
     * Loads the whole stored conversation with mUserName on an io thread and replaces the
     * adapter's data with it.
     */
    public void getData() {
        Observable.create(new ObservableOnSubscribe<List<ChatMessage>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ChatMessage>> emitter) {
                // 从数据库中读取聊天记录
                List<ChatItem> chatItemList = MessageDBHelper.getInstance(mContext).getChatMessage(mUserName);
                List<ChatMessage> chatMessageList = new ArrayList<>();
                for (ChatItem chatItem : chatItemList) {
                    // Rows with inOrOut equal to 1 are outgoing: their user name becomes the local
                    // user's and they use layout 1; every other row uses layout 2.
                    int mLayoutId = 2;
                    if (chatItem.inOrOut == 1) {
                        // 发出去的消息
                        chatItem.username = XmppConstans.USER_NAME;
                        mLayoutId = 1;
                    }
                    ChatMessage chatMessage = new ChatMessage(chatItem.username, chatItem.msg, chatItem.head, mLayoutId);
                    chatMessageList.add(chatMessage);
                }
                // 修改状态:将跟该人的聊天已读未读全部设为已读
                NewMessageDBHelper.getInstance(mContext).chanageMessageCount(mUserName);
                emitter.onNext(chatMessageList);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ChatMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ChatMessage> chatMessages) {
                        mChatAdapter.setNewData(chatMessages);
                        // After loading, the list jumps to the last message.
                        mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Send starts disabled and the TextWatcher below enables it only while the field has text.
        mIsSendMessage = false;
        mBtnSend.setEnabled(false);
        Bundle bundle = getIntent().getExtras();
        // 获取要聊天的好友
        mUserName = bundle.getString(XmppConstans.XMPP_USER_NAME);
        // Shared static state that marks whom the user is chatting with now; onDestroy clears it.
        XmppConstans.CHAT_WITH_WHO = mUserName;
        // A nickname passed in the extras wins; otherwise the peer's VCard nickname is used, and
        // the title is left blank if neither yields one.
        if (EmptyUtils.isNotEmpty(bundle.getString(XmppConstans.XMPP_USER_NICKNAME))) {
            mNickName = bundle.getString(XmppConstans.XMPP_USER_NICKNAME);
        } else {
            VCard vCard = XmppHelper.getIntence().getUserInfo(mUserName);
            if (vCard != null) {
                mNickName = vCard.getNickName();
            }
        }
        if (EmptyUtils.isNotEmpty(mNickName)) {
            mTvTitle.setText(mNickName);
        } else {
            mTvTitle.setText("");
        }
        Bitmap userImage = XmppHelper.getIntence().getUserImage(mUserName);

        // Adapter starts with no data and the peer's avatar bitmap; getData fills it later.
        mChatAdapter = new ChatAdapter(null, userImage);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mChatAdapter);
        mChatAdapter.setOnItemChildClickListener(mOnItemChildClickListener);
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false leaves the event to
                // the RecyclerView so scrolling still works.
                KeyBoardUtils.closeKeybord(mEtContent, mContext);
                return false;
            }
        });

        // The keyboard listener is attached to the decor view once and detached in onDestroy.
        if (mSoftKeyBroadManager == null) {
            mSoftKeyBroadManager = new SoftKeyBroadManager(getWindow().getDecorView());
            mSoftKeyBroadManager.addSoftKeyboardStateListener(mSoftKeyboardStateListener);
        }
        // 输入框有文字才能发送
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    mBtnSend.setEnabled(false);
                } else {
                    mBtnSend.setEnabled(true);
                }
            }
        });
        // Runs last because its main-thread callback uses mChatAdapter and mRecyclerView set up
        // above.
        getData();
    }

    /**
     * Counts as near the bottom when the list is non-empty and size minus the last visible index
     * is at most 3; e.g. 20 items with index 17 visible gives 3, so true, while index 15 gives 5,
     * so false.
     */
    public boolean isBottom() {
        boolean isBottom = false;
        int mCount = mChatAdapter.getData().size() - mLayoutManager.findLastVisibleItemPosition();
        if (mChatAdapter.getData().size() > 0 && mCount <= 3) {
            isBottom = true;
        }
        return isBottom;
    }


    @OnClick({R.id.iv_back, R.id.btn_send, R.id.ll_input})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                KeyBoardUtils.closeKeybord(mEtContent, mContext);
                finish();
                break;
            case R.id.btn_send:
                // No break: after a send, control falls through to the ll_input case so the
                // keyboard stays open.
                sendMsg();
                // 发送后继续保持键盘打开
            case R.id.ll_input:
                KeyBoardUtils.openKeybord(mEtContent, mContext);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清空跟谁在聊天
        XmppConstans.CHAT_WITH_WHO = "";
        removeSoftKeyBroadManager();
        // The receiver is removed before the broadcast below, so this activity does not append its
        // own outgoing message again.
        unRegisterReverver();
        // If anything was sent, a Dialogue and a ChatMessage carrying the last sent text go out on
        // the same local action so other listeners can update.
        if (mIsSendMessage) {
            Intent intent = new Intent();
            String key = mUserName;
            Dialogue dialogue = new Dialogue(key, mUserName, 0, 0, mMsg);
            ChatMessage chatMessage = new ChatMessage(mUserName, mMsg, "", 1);
            intent.putExtra("newdialogue", dialogue);
            intent.putExtra("newmessage", chatMessage);
            intent.setAction("com.am.doubo.xmpp.NEWMESSAGE");
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReverver();
    }

    public void removeSoftKeyBroadManager() {
        if (mSoftKeyBroadManager != null) {
            mSoftKeyBroadManager.removeSoftKeyboardStateListener(mSoftKeyboardStateListener);
            mSoftKeyBroadManager = null;
        }
    }

    @Override
    protected void configureWindow() {
        // Also registers this activity with AppManager; the window features are requested here,
        // before the content view is set.
        AppManager.getAppManager().addActivity(this);
        // 去掉标题（得在setContentView之前调用）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 启用内容转场动画
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    /**
     * 接收消息的广播
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips broadcasts whose intent or context is null, or that carry no "newmessage"
            // ChatMessage.
            if (intent == null || context == null) {
                LogUtils.e(TAG, "Message-onReceive:intent或context为空");
                return;
            }
            ChatMessage chatMessage = intent.getParcelableExtra("newmessage");
            if (chatMessage == null) {
                LogUtils.e(TAG, "Message-onReceive:chatMessage");
                return;
            }
            mChatAdapter.addData(chatMessage);
            // 如果已接近底部，滚到底部
            if (isBottom()) {
                if (mRecyclerView != null && mChatAdapter != null) {
                    mRecyclerView.scrollToPosition(mChatAdapter.getData().size() - 1);
                }
            }
        }
    }
}
