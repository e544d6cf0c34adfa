/*
 * Shows a bottom popup listing a video's comments as a two-level expandable list, where top-level
 * comments are groups and their replies are children. Two parallel lists back the adapter and must
 * stay index-aligned. The entry at index i in mCommnetList owns the reply list at index i in
 * mReplayList, so every add or remove touches both. Comments load page by page through Ok: the
 * first page at construction, and later pages on pull-up. Taps and long presses open ReplayDialog
 * or CommentSelectDialog. Their listeners here post, reply, delete, copy or translate, patch the
 * local lists, refresh the adapter and report results to the host's OnCommentDialogListener.
 */
package com.am.doubo.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.adapter.CommentAdapter;
import com.am.doubo.baidu.BaiduHttpGet;
import com.am.doubo.baidu.TransApi;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.MsgComment;
import com.am.doubo.entity.RePlaySecondCommet;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoComment;
import com.am.doubo.entity.VideoInfo;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.utils.CountUtils;
import com.am.doubo.utils.DisplayUtils;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.KeyBoardUtils;
import com.am.doubo.utils.NetWorkUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.view.NormalClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The constructors build and wire the popup but do not display it. Callers invoke show()
 * afterwards, which places it at the bottom using the separately inflated root view as anchor.
 */
public class CommentDialog extends PopupWindow {
    /**
     * Used for a plain video. The popup takes 70% of the screen height, truncated to int; for
     * example, a 2000 px screen gives 1400 px. No message comment is pinned, so the first page
     * appears in the order the server returns it.
     */
    public CommentDialog(Context context, Activity activity, int recyclerviewId, VideoInfo videoInfo, OnCommentDialogListener onCommentDialogListener) {
        super(context);

        int sreenHeight = DisplayUtils.getScreenHeight(context);
        double desHeight = (sreenHeight * 0.7);
        this.mActivity = activity;
        this.mOnCommentDialogListener = onCommentDialogListener;

        View popupView = activity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_comment, null);
        // The view inflated from recyclerviewId is not part of the popup content. It is used only
        // as the anchor handed to showAtLocation in show().
        this.mRootview = activity.getLayoutInflater().inflate(recyclerviewId, null);

        setAnimationStyle(R.style.bottomShow);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) desHeight);

        setContentView(popupView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable lets the input field take focus and the keyboard. ADJUST_PAN pans the window
        // instead of resizing it when the keyboard opens, so the fixed popup height stays as set.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initCommentDialogUi(popupView, videoInfo, null);
    }
    /**
     * Used when opening from a comment message. The height is the full screen minus the status
     * bar; for example, 2000 minus a 60 px bar gives 1940 px. The msgComment is passed on so that
     * comment is pinned at the top of the first page.
     */
    public CommentDialog(Context context, Activity activity, int recyclerviewId, VideoInfo videoInfo, MsgComment msgComment, OnCommentDialogListener onCommentDialogListener) {
        super(context);

        int sreenHeight = DisplayUtils.getScreenHeight(context) - DisplayUtils.getStatusBarHeight(context);
        this.mActivity = activity;
        this.mOnCommentDialogListener = onCommentDialogListener;

        View popupView = activity.getLayoutInflater().inflate(R.layout.bottom_popupwindow_comment, null);
        this.mRootview = activity.getLayoutInflater().inflate(recyclerviewId, null);

        setAnimationStyle(R.style.bottomShow);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) sreenHeight);

        setContentView(popupView);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setFocusable(true);
        setOutsideTouchable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initCommentDialogUi(popupView, videoInfo, msgComment);
    }

    private CommentAdapter mCommentAdapter;
    /**
     * Top-level comments in display order; index i is group i in the adapter. Paging appends to
     * the end, while a newly posted comment is inserted at index 0.
     */
    private List<VideoComment> mCommnetList = new ArrayList<>();
    /**
     * Reply lists, index-aligned with mCommnetList, from which the adapter reads child rows by
     * group index. Paging here adds an empty list per comment. This class appends a reply to a
     * list after the user posts one.
     */
    private List<List<RePlaySecondCommet>> mReplayList = new ArrayList<>();
    private View mRootview;
    private Activity mActivity;
    private TextView mTv_comment_dialog_conment;
    private EditText mEt_commnet_dialog;
    /**
     * Total shown in the header text, seeded from the video. It is incremented on a new top-level
     * comment and decremented on deleting one. It is set to 0 when the video gives none, so the
     * decrement on delete has a value to unbox.
     */
    private Integer mCommentCount;
    private Integer mVideoId;
    /**
     * Page numbers start at 1. loadMoreComment increments the number before each request, so the
     * first pull-up asks for page 2 with the fixed size of 10.
     */
    private int mCommentPageNum = 1;
    private int mCommentPageSize = 10;
    /**
     * Kept so the no-data state owned by the first-page callback can be switched on when the count
     * drops to 0, and off again when it rises back to 1.
     */
    private NormalCallBack<ResultBean<List<VideoComment>>> mFirstGetDataNormalCallBack;
    private OnCommentDialogListener mOnCommentDialogListener;

    /**
     * Requests page mCommentPageNum, which is still 1 here, for the video and appends the result
     * to the shared lists. The callback receives the loading view and refresh layout so
     * NormalCallBack can drive their states. It passes false where loadMoreComment passes true.
     */
    private void getcommnetList(VideoInfo videoInfo, View loadingView, SmartRefreshLayout refreshLayout, MsgComment msgComment) {
        mFirstGetDataNormalCallBack = new NormalCallBack<ResultBean<List<VideoComment>>>(loadingView, refreshLayout, false, mCommentPageSize, BaseApplication.getAppContext().getString(R.string.loading_comment), BaseApplication.getAppResources().getString(R.string.no_comment)) {
            @Override
            protected void onConnectionFailed(Call call, IOException e) {
                // Both overrides only delegate, so connection and response errors are handled
                // entirely by NormalCallBack.
                super.onConnectionFailed(call, e);
            }

            @Override
            protected void onResponseError(Call call, int code, Exception e) {
                super.onResponseError(call, code, e);
            }


            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoComment>> listResultBean) {
                List<VideoComment> commentList = listResultBean.getData();
                // When opened from a message, the pinned comment is dropped from the server page
                // by id and re-added first, so it shows once and on top. The i-- steps back after
                // a removal so the element that shifted into slot i is also checked. For example,
                // ids [7, 7, 9] with pinned 7 leave [9].
                if (msgComment != null) {
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getId().equals(msgComment.getCommentId())) {
                            commentList.remove(i--);
                        }
                    }
                    // The pinned VideoComment is rebuilt field by field from the MsgComment. The
                    // praise flag is stored as its string form, and the nickname and icon come
                    // from the message author's fields.
                    VideoComment videoComment = new VideoComment();
                    videoComment.setId(msgComment.getCommentId());
                    videoComment.setVideoId(msgComment.getVideoId());
                    videoComment.setUserId(msgComment.getUserId());
                    videoComment.setComment(msgComment.getComment());
                    videoComment.setCreatetime(msgComment.getCreatetime());
                    videoComment.setPraiseCount(msgComment.getPraiseCount());
                    videoComment.setCommentCount(msgComment.getCommentCount());
                    videoComment.setIsPraise(String.valueOf(msgComment.getIsPraise()));
                    videoComment.setNickName(msgComment.getUserNickName());
                    videoComment.setIcoUrl(msgComment.getUserIcoUrl());
                    commentList.add(0, videoComment);
                }

                // When the page has entries, each starts collapsed before being appended after any
                // comments already held. The matching reply lists are added right after so indices
                // line up.
                if (EmptyUtils.isNotEmpty(commentList)) {
                    for (int i = 0; i < commentList.size(); i++) {
                        commentList.get(i).setExpand(false);
                    }
                    mCommnetList.addAll(commentList);
                    // one empty reply list per loaded comment
                    for (int i = 0; i < commentList.size(); i++) {
                        List<RePlaySecondCommet> list = new ArrayList<>();
                        mReplayList.add(list);
                    }

                    // The adapter already exists when this runs, because getcommnetList is called
                    // at the end of initCommentDialogUi, after the adapter is created.
                    if (mCommentAdapter != null) {
                        mCommentAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        // The callback is stored in the field before the request, so the delete and post handlers
        // can later toggle its no-data state.
        Ok.getInstance().videoCommentList(mCommentPageNum, mCommentPageSize, videoInfo.getId(), mFirstGetDataNormalCallBack);
    }

    /**
     * Binds the popup views, wires the input field and list interactions, attaches the adapter,
     * and finally starts the first page load. The load comes last so the adapter and listeners are
     * in place when results arrive.
     */
    private void initCommentDialogUi(View dialogView, VideoInfo videoInfo, MsgComment msgComment) {
        mTv_comment_dialog_conment = dialogView.findViewById(R.id.tv_commet_dialog_conment);
        ImageView iv_commet_dialog_cancel = dialogView.findViewById(R.id.iv_commet_dialog_cancel);
        ImageView iv_comment_dialog_aite = dialogView.findViewById(R.id.iv_comment_dialog_aite);
        ImageView iv_comment_dialog_send = dialogView.findViewById(R.id.iv_comment_dialog_send);
        mEt_commnet_dialog = dialogView.findViewById(R.id.et_commnet_dialog);
        LinearLayout loadingView = dialogView.findViewById(R.id.ll_loading);

        KeyBoardUtils.setEditTextEnabled(mActivity, mEt_commnet_dialog);

        // The count and id are cached in fields because the later post and delete handlers use
        // mCommentCount and mVideoId rather than the VideoInfo.
        mCommentCount = videoInfo.getCommentCount();
        mVideoId = videoInfo.getId();
        // The send icon starts disabled, and the text watcher below leaves it that way. Text entry
        // happens in ReplayDialog, which opens when the field is tapped.
        iv_comment_dialog_send.setEnabled(false);

        if (EmptyUtils.isEmpty(mCommentCount)) {
            mCommentCount = 0;
        }

        // The header uses the comment_count format with the number passed through
        // CountUtils.intToStr. The same formatting is repeated wherever mCommentCount changes.
        String content = String.format(BaseApplication.getAppResources().getString(R.string.comment_count), CountUtils.intToStr(mCommentCount));
        mTv_comment_dialog_conment.setText(content);

        iv_commet_dialog_cancel.setOnClickListener(v -> dismiss());

        mEt_commnet_dialog.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        SmartRefreshLayout refreshLayout = dialogView.findViewById(R.id.smartRefreshLayout_comment);
        // Only pull-up load-more is enabled and pull-down refresh is off. The list therefore grows
        // by pages and is not reloaded from page 1 while the popup lives.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new NormalClassicsFooter(mActivity));
        refreshLayout.setFooterHeight(40);
        // Each pull-up fetches the next page. The msgComment goes along so the pinned comment is
        // filtered out of later pages as well.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            loadMoreComment(loadingView, refreshLayout, msgComment, videoInfo);
        });
        mExpandableListView = dialogView.findViewById(R.id.recyclerview_commnet_dialog);
        // The adapter receives mCommnetList and mReplayList themselves, so changes made to them
        // here appear after notifyDataSetChanged. The video's creator id is passed as well.
        mCommentAdapter = new CommentAdapter(mActivity, videoInfo.getCreateBy(), mCommnetList, mReplayList, mExpandableListView);
        mCommentAdapter.setOnCommentAdapterListener(mOnCommentAdapterListener);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setChildIndicator(null);
        // Removing both indicators and using a transparent selector means rows show no default
        // arrow or press highlight.
        mExpandableListView.setSelector(new ColorDrawable(0));
        // Tapping the input opens ReplayDialog with group and child positions of -1 and no
        // receiver name, unlike the row positions passed when replying. A posted top-level comment
        // comes back through mOnReplayListener.onInput.
        mEt_commnet_dialog.setOnClickListener(v -> {
            new ReplayDialog(mActivity, null, mOnTranslateDialogListener, -1, -1, videoInfo.getId(), null, mOnReplayListener).show();
        });
        // Tapping one's own comment opens the action sheet; the first flag is true for the current
        // user's item and the second is true for a group row. Tapping someone else's comment opens
        // a reply box addressed to its author. Returning true consumes the click, so tapping does
        // not expand or collapse the group.
        mExpandableListView.setOnGroupClickListener(((expandableListView, view, groupPosition, id) -> {
            if (Objects.equals(UserInfoManager.getInstance().getUserId(), mCommnetList.get(groupPosition).getUserId())) {
                new CommentSelectDialog(mActivity, true, true, mCommnetList.get(groupPosition).getId(), mCommnetList.get(groupPosition).getComment(), groupPosition, -1, onCommentSelectDialogListener).show();
            } else {
                new ReplayDialog(mActivity, null, mOnTranslateDialogListener, groupPosition, -1, videoInfo.getId(), mCommnetList.get(groupPosition).getNickName(), mOnReplayListener).show();
            }
            return true;
        }));

        // Reply rows use the same split. The user's own reply opens the action sheet with the
        // group flag false. Another user's reply opens the reply box with both positions and that
        // reply author's nickname.
        mExpandableListView.setOnChildClickListener((expandableListView, view, groupPosition, childPosition, id) -> {
            if (Objects.equals(UserInfoManager.getInstance().getUserId(), mReplayList.get(groupPosition).get(childPosition).getUserId())) {
                new CommentSelectDialog(mActivity, true, false, mReplayList.get(groupPosition).get(childPosition).getId(), mReplayList.get(groupPosition).get(childPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
            } else {
                new ReplayDialog(mActivity, null, mOnTranslateDialogListener, groupPosition, childPosition, videoInfo.getId(), mReplayList.get(groupPosition).get(childPosition).getUserNickName(), mOnReplayListener).show();
            }
            return true;

        });
        mExpandableListView.setOnGroupExpandListener(groupPosition -> {

        });
        // A long press on any row opens the action sheet, with the first flag telling whether the
        // row belongs to the current user. The flat list position is first converted into a packed
        // group/child position.
        mExpandableListView.setOnItemLongClickListener((parent, view, position, id) -> {
            long packedPosition = mExpandableListView.getExpandableListPosition(position);
            //判断即将要显示的列表项是一级还是二级
            int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
            int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
            // A child index of -1 means the pressed row is a group header, so the item is read
            // from mCommnetList. Otherwise it comes from that group's reply list.
            if (childPosition == -1) {
                Integer userId = mCommnetList.get(groupPosition).getUserId();
                if (Objects.equals(UserInfoManager.getInstance().getUserId(), userId)) {
                    new CommentSelectDialog(mActivity, true, true, mCommnetList.get(groupPosition).getId(), mCommnetList.get(groupPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                } else {
                    new CommentSelectDialog(mActivity, false, true, mCommnetList.get(groupPosition).getId(), mCommnetList.get(groupPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                }
            } else {
                Integer userId = mReplayList.get(groupPosition).get(childPosition).getUserId();
                if (Objects.equals(UserInfoManager.getInstance().getUserId(), userId)) {
                    new CommentSelectDialog(mActivity, true, false, mReplayList.get(groupPosition).get(childPosition).getId(), mReplayList.get(groupPosition).get(childPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                } else {

                    new CommentSelectDialog(mActivity, false, false, mReplayList.get(groupPosition).get(childPosition).getId(), mReplayList.get(groupPosition).get(childPosition).getComment(), groupPosition, childPosition, onCommentSelectDialogListener).show();
                }

            }
            return true;

        });

        mExpandableListView.setAdapter(mCommentAdapter);

        //加载评论列表
        getcommnetList(videoInfo, loadingView, refreshLayout, msgComment);
    }

    /**
     * Carries out the action chosen in CommentSelectDialog. The group and child positions it was
     * opened with locate the item in mCommnetList or mReplayList.
     */
    private CommentSelectDialog.OnCommentSelectDialogListener onCommentSelectDialogListener = new CommentSelectDialog.OnCommentSelectDialogListener() {
        @Override
        public void onGroupTranslate(int groupposition, int childposition, String content) {
            // Translation is only attempted with a network connection. Otherwise the no-network
            // toast is shown.
            if (NetWorkUtils.isNetConnected(mActivity)) {
                // On success, the translated text is stored on the group comment and the adapter
                // redraws. A failed translation leaves the row unchanged.
                TransApi.getTransResult(mActivity, content, new BaiduHttpGet.OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String content) {
                        mCommnetList.get(groupposition).setTranslate(content);
                        mCommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String info) {

                    }
                });
            } else {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_network));
            }
        }

        @Override
        public void onChildTranslate(int groupposition, int childposition, String content) {
            if (NetWorkUtils.isNetConnected(mActivity)) {
                // Works like the group case, but the translation is stored on the reply at
                // groupposition and childposition.
                TransApi.getTransResult(mActivity, content, new BaiduHttpGet.OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String content) {
                        mReplayList.get(groupposition).get(childposition).setTranslate(content);
                        mCommentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String info) {

                    }
                });
            } else {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.no_network));
            }
        }

        @Override
        public void onRepory(int commentId) {
            // Reporting is not done here; the comment id is handed straight to the host.
            if (mOnCommentDialogListener != null) {
                mOnCommentDialogListener.onRrpory(commentId);
            }
        }

        @Override
        public void onDeleteGroupComment(int commentId, int groupposition, int childposition) {

            // DialogCallBack shows a waiting dialog during the request. The local lists, count and
            // header change only in onSuccess, after the server confirms the delete.
            Ok.getInstance().videoCommentDelete(commentId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {

                    //移除然后刷新
                    mCommnetList.remove(groupposition);
                    // Both lists lose the same index so the remaining comments keep their own
                    // reply lists. Removing from only one would shift replies onto the wrong
                    // comment.
                    mReplayList.remove(groupposition);
                    mCommentAdapter.notifyDataSetChanged();
                    mCommentCount--;
                    // When the count reaches 0, for example after deleting the only comment from
                    // 1, the first-page callback switches into its no-data state. inputComment
                    // reverses this when the count climbs back to 1.
                    if (mCommentCount == 0 && mFirstGetDataNormalCallBack != null) {
                        mFirstGetDataNormalCallBack.showStateNoMoreDate(true);
                    }
                    String content = String.format(BaseApplication.getAppResources().getString(R.string.comment_count), CountUtils.intToStr(mCommentCount));
                    mTv_comment_dialog_conment.setText(content);
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.delete_commnet_success));
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onDeleteGroupCommentSuccess();
                    }
                }

            });
        }

        @Override
        public void onDeleteChildComment(int commentId, int groupposition, int childposition) {
            Ok.getInstance().videoCommentSecondDelete(commentId, new DialogCallBack<ResultBean>(mActivity, BaseApplication.getAppResources().getString(R.string.waitting)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.delete_commnet_success));
                    // The reply is removed and the parent's reply count drops by one, so 3 becomes
                    // 2 and a null count becomes 0. The header total is left as it is.
                    mReplayList.get(groupposition).remove(childposition);
                    Integer count = mCommnetList.get(groupposition).getCommentCount();
                    mCommnetList.get(groupposition).setCommentCount(count != null ? count - 1 : 0);
                    mCommentAdapter.notifyDataSetChanged();
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onDeleteChildCommentSuccess();
                    }
                }
            });

        }

        @Override
        public void onCopyGroupComment(int groupposition, int childposition) {
            // The plain-text clip under the label copy_content replaces the clipboard's primary
            // clip with the comment text. No toast is shown here.
            ClipboardManager copyManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData copycontent = ClipData.newPlainText("copy_content", mCommnetList.get(groupposition).getComment());
            copyManager.setPrimaryClip(copycontent);
        }

        @Override
        public void onCopyChildComment(int groupposition, int childposition) {
            ClipboardManager copyManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData copycontent = ClipData.newPlainText("copy_content", mReplayList.get(groupposition).get(childposition).getComment());
            copyManager.setPrimaryClip(copycontent);

        }
    };

    /**
     * Advances to the next page and appends it, reusing the first-load steps. The difference is
     * that the pinned comment is only removed and not re-added, because it already sits at the
     * top. The request uses the cached mVideoId.
     */
    private void loadMoreComment(LinearLayout loadingView, SmartRefreshLayout refreshLayout, MsgComment msgComment, VideoInfo videoinfo) {
        mCommentPageNum++;
        Ok.getInstance().videoCommentList(mCommentPageNum, mCommentPageSize, mVideoId, new NormalCallBack<ResultBean<List<VideoComment>>>(loadingView, refreshLayout, true, mCommentPageSize, BaseApplication.getAppContext().getString(R.string.loading_comment), BaseApplication.getAppResources().getString(R.string.no_comment)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<List<VideoComment>> listResultBean) {
                List<VideoComment> commentList = listResultBean.getData();
                if (msgComment != null) {
                    for (int i = 0; i < commentList.size(); i++) {
                        if (commentList.get(i).getId().equals(msgComment.getCommentId())) {
                            commentList.remove(i--);
                        }

                    }
                }
                if (EmptyUtils.isNotEmpty(commentList)) {
                    for (int i = 0; i < commentList.size(); i++) {
                        commentList.get(i).setExpand(false);
                    }
                    mCommnetList.addAll(commentList);

                    // one empty reply list per loaded comment
                    for (int i = 0; i < commentList.size(); i++) {
                        List<RePlaySecondCommet> list = new ArrayList<>();
                        mReplayList.add(list);
                    }

                    // The adapter exists by now: pull-up can only happen after initCommentDialogUi
                    // has created it during construction.
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 底部弹出dialog回复一级留言
     */
    private void replayComment(int groupposition, String replayContent) {
        // Replies to a top-level comment with type 0, using the comment's id and its author as
        // receiver. No request is made when EmptyUtils treats the comment id as empty.
        VideoComment commnetBean = mCommnetList.get(groupposition
        );
        Integer commentId = commnetBean.getId();

        if (EmptyUtils.isNotEmpty(commentId)) {
            Ok.getInstance().videoCommentSecondAdd(0, commentId, commnetBean.getUserId(), replayContent, new DialogCallBack<ResultBean<RePlaySecondCommet>>(mActivity, BaseApplication.getAppResources().getString(R.string.publish_comment)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<RePlaySecondCommet> resultBean) {
                    RePlaySecondCommet data = resultBean.getData();
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                    Integer count = mCommnetList.get(groupposition).getCommentCount();
                    // The returned reply is patched locally before joining the group's reply list:
                    // on_off is set to 0, and the current user's nickname is filled in when one is
                    // known.
                    data.setOn_off(0);
                    String userNickName = UserInfoManager.getInstance().getNickName();
                    if (EmptyUtils.isNotEmpty(userNickName)) {
                        data.setUserNickName(userNickName);
                    }

                    //添加到数据
                    List<RePlaySecondCommet> replysecondlist = mReplayList.get(groupposition);

                    // Both branches append the reply and differ only in the count: 4 becomes 5,
                    // while a missing count starts at 1.
                    if (EmptyUtils.isNotEmpty(count)) {
                        mCommnetList.get(groupposition).setCommentCount(count + 1);
                        replysecondlist.add(data);
                    } else {
                        mCommnetList.get(groupposition).setCommentCount(1);
                        replysecondlist.add(data);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onGroupCommentSuccess();
                    }
                }
            });
        }
    }

    /**
     * 点击弹出dialog评论二级留言
     */
    private void replaySecondComment(int groupposition, int position, String replayContent) {
        // Replying to a reply uses type 1, the comment id stored on that reply, and that reply's
        // author as receiver. The receiver's name is also read here so it can be set on the
        // result.
        int receivedid = mReplayList.get(groupposition).get(position).getUserId();
        String receivename = mReplayList.get(groupposition).get(position).getUserNickName();
        int commentId = mReplayList.get(groupposition).get(position).getCommentId();

        if (EmptyUtils.isNotEmpty(commentId)) {
            Ok.getInstance().videoCommentSecondAdd(1, commentId, receivedid, replayContent, new DialogCallBack<ResultBean<RePlaySecondCommet>>(mActivity, BaseApplication.getAppResources().getString(R.string.publish_comment)) {
                @Override
                protected void onSuccess(Call call, Response response, ResultBean<RePlaySecondCommet> resultBean) {
                    RePlaySecondCommet data = resultBean.getData();
                    ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                    Integer count = mCommnetList.get(groupposition).getCommentCount();
                    data.setOn_off(0);
                    String userNickName = UserInfoManager.getInstance().getNickName();
                    if (EmptyUtils.isNotEmpty(userNickName)) {
                        data.setUserNickName(userNickName);
                    }
                    // Unlike replayComment, this sets the sender id, receiver id and receiver name
                    // locally. The new reply is appended to the end of the same group's list, not
                    // placed directly under the replied-to row.
                    data.setUserId(UserInfoManager.getInstance().getUserId());
                    data.setReceiveId(receivedid);
                    if (EmptyUtils.isNotEmpty(receivename)) {
                        data.setReceiveNickName(receivename);
                    }

                    //添加到数据
                    List<RePlaySecondCommet> replysecondlist = mReplayList.get(groupposition);

                    if (EmptyUtils.isNotEmpty(count)) {
                        mCommnetList.get(groupposition).setCommentCount(count + 1);
                        replysecondlist.add(data);
                    } else {
                        mCommnetList.get(groupposition).setCommentCount(1);
                        replysecondlist.add(data);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    if (mOnCommentDialogListener != null) {
                        mOnCommentDialogListener.onChildCommentSuccess();
                    }
                }
            });
        }
    }

    /**
     * 底部弹出dialog发表评论,一级
     */
    private void inputComment(String editText) {

        // Posts a new top-level comment for mVideoId. The returned comment is inserted at the head
        // of the list, ahead of any pinned message comment.
        Ok.getInstance().videoCommentAdd(mVideoId, editText, new DialogCallBack<ResultBean<VideoComment>>(mActivity, BaseApplication.getAppResources().getString(R.string.publish_comment)) {
            @Override
            protected void onSuccess(Call call, Response response, ResultBean<VideoComment> resultBean) {
                ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.comment_sccess));
                final VideoComment drawCommnetBean = resultBean.getData();
                // Display fields of the fresh comment are reset (button state -1, page 0). The
                // current user's nickname and icon are filled in when present.
                drawCommnetBean.setGroupBtnState(-1);
                drawCommnetBean.setCurrentPage(0);
                String nickName = UserInfoManager.getInstance().getNickName();
                if (EmptyUtils.isNotEmpty(nickName)) {
                    drawCommnetBean.setNickName(nickName);
                }
                String userIcon = UserInfoManager.getInstance().getUserIcon();
                if (EmptyUtils.isNotEmpty(userIcon)) {
                    drawCommnetBean.setIcoUrl(userIcon);
                }
                mCommnetList.add(0, drawCommnetBean);


                ArrayList<RePlaySecondCommet> replysecondList = new ArrayList<>();
                // An empty reply list is inserted at index 0 too, so every existing reply list
                // moves down one place along with its comment.
                mReplayList.add(0, replysecondList);
                mCommentAdapter.notifyDataSetChanged();
                // Scrolls to the top so the comment just inserted at index 0 is visible.
                mExpandableListView.smoothScrollToPosition(0);

                if (EmptyUtils.isNotEmpty(mCommentCount)) {
                    mCommentCount++;
                } else {
                    mCommentCount = 1;
                }
                String content = String.format(BaseApplication.getAppResources().getString(R.string.comment_count), CountUtils.intToStr(mCommentCount));

                mTv_comment_dialog_conment.setText(content);
                // If this post takes the count from 0 to 1, the no-data state set by the first
                // load or by a delete is cleared.
                if (mCommentCount == 1 && mFirstGetDataNormalCallBack != null) {
                    mFirstGetDataNormalCallBack.showStateNoMoreDate(false);
                }
                if (mOnCommentDialogListener != null) {
                    mOnCommentDialogListener.onInputCommentSuccess();
                }
            }
        });
    }

    /**
     * Receives text submitted in ReplayDialog and routes it to a new comment, a reply to a group,
     * or a reply to a reply. The first two clear the inline field, and the third leaves it as it
     * is.
     */
    private ReplayDialog.OnReplayListener mOnReplayListener = new ReplayDialog.OnReplayListener() {

        @Override
        public void onInput(int position, String content) {

            mEt_commnet_dialog.setText(null);
            inputComment(content);
        }

        @Override
        public void onReplay(int position, String content) {
            mEt_commnet_dialog.setText(null);
            replayComment(position, content);
        }

        @Override
        public void onReplaySecond(int groupPosition, int childPosition, String content) {
            replaySecondComment(groupPosition, childPosition, content);
        }
    };
    /**
     * Passes the adapter's praise and unpraise results on to the host listener when one is set.
     */
    private CommentAdapter.OnCommentAdapterListener mOnCommentAdapterListener = new CommentAdapter.OnCommentAdapterListener() {
        @Override
        public void onPraiseSuccess() {
            if (mOnCommentDialogListener != null) {
                mOnCommentDialogListener.onPraiseSuccess();
            }

        }

        @Override
        public void onUnPraiseSuccess() {
            if (mOnCommentDialogListener != null) {
                mOnCommentDialogListener.onUnPraiseSuccess();
            }

        }
    };
    private ExpandableListView mExpandableListView;
    /**
     * Reopens ReplayDialog after TranslateDialog, with the same positions, video id and receiver
     * name, so the reply still targets the same row.
     */
    private TranslateDialog.OnTranslateDialogListener mOnTranslateDialogListener = new TranslateDialog.OnTranslateDialogListener() {
        @Override
        public void OnCancel(boolean translateEable, String content, int groupPosition, int childPoistion, int videoId, String receiveName) {
            // On cancel, the reply box returns with the current text only when translateEable is
            // true. Otherwise nothing reopens.
            if (translateEable) {
                new ReplayDialog(mActivity, content, mOnTranslateDialogListener, groupPosition, childPoistion, videoId, receiveName, mOnReplayListener).show();

            }
        }

        @Override
        public void Ontranslate(String language, boolean returnParent, String content, int groupPosition, int childPoistion, int videoId, String receiveName) {
            // When returnParent is true, the text is translated into the chosen language. The
            // reply box then reopens with the result, or with the untranslated text if translation
            // fails. When returnParent is false, nothing happens here.
            if (returnParent) {
                TransApi.getTransResult(mActivity, content, language, new BaiduHttpGet.OnHttpResponseListener() {
                    @Override
                    public void onSuccess(String result) {
                        //回传成功返回父Dialog
                        new ReplayDialog(mActivity, result, mOnTranslateDialogListener, groupPosition, childPoistion, videoId, receiveName, mOnReplayListener).show();
                    }

                    @Override
                    public void onFailed(String erroMsg) {
                        //回传失败返回父Dialog
                        new ReplayDialog(mActivity, content, mOnTranslateDialogListener, groupPosition, childPoistion, videoId, receiveName, mOnReplayListener).show();
                    }
                });
            }
        }
    };

    /**
     * Anchors the popup to mRootview at the bottom edge with zero offsets. Nothing is shown when
     * mRootview is null.
     */
    public void show() {
        if (mRootview != null) {
            this.showAtLocation(mRootview, Gravity.BOTTOM, 0, 0);
        }
    }


    /**
     * Events raised to the host. The success methods fire after a server-confirmed post or delete,
     * or after the adapter reports a praise change. onRrpory passes on a report request with the
     * comment id.
     */
    public interface OnCommentDialogListener {
        void onInputCommentSuccess();

        void onGroupCommentSuccess();

        void onChildCommentSuccess();

        void onPraiseSuccess();

        void onUnPraiseSuccess();

        void onDeleteGroupCommentSuccess();

        void onDeleteChildCommentSuccess();

        void onRrpory(int commentId);

    }
}
