/*
 * Drives an ExpandableListView of video comments, where each group row is a top-level comment and
 * its children are the replies loaded so far. Rows are bound from two index-aligned lists,
 * mCommentBeanList for groups and mChildArray for replies, through cached view holders. The group
 * expand button fetches the first page of five replies, replaces that group's children and expands
 * it. The last child's link then fetches later pages or clears and collapses the group. Each
 * VideoComment carries the expand flag, page number and button state shared by binding and these
 * fetches. The like button calls the praise add or cancel request, adjusts the count, rolls back
 * on failure and notifies an optional listener.
 */
package com.am.doubo.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.RePlaySecondCommet;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.entity.VideoComment;
import com.am.doubo.manager.UserInfoManager;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.NormalCallBack;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.detail.UserInfoActivity;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.TimeUtils;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;

public class CommentAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "CommentAdapter";

    /**
     * One entry per group row. The constructor replaces this list with the caller's list, so the
     * adapter and the caller share one list object.
     */
    private List<VideoComment> mCommentBeanList = new ArrayList<>();
    /**
     * Reply lists indexed by group position. There must be a list for every group, because
     * getChildrenCount and bindChildView index it directly. The fetch callbacks add to and clear
     * these inner lists in place.
     */
    private List<List<RePlaySecondCommet>> mChildArray;
    private Context mContext;
    /**
     * Kept so that binding and the fetch callbacks can expand or collapse a group directly, not
     * only through user taps.
     */
    private ExpandableListView mExpandableListView;
    /**
     * User id of the video's author. A comment or reply whose user id equals it shows the author
     * badge; it holds INIT (-1) only until the constructor assigns the real id.
     */
    private int mUserID = INIT;
    /**
     * Optional listener for like results; every call site checks it for null first.
     */
    private OnCommentAdapterListener OnCommentAdapterListener;

    /**
     * These three values serve both as VideoComment.groupBtnState (group expand button) and as a
     * reply's on_off flag (the child expand link).
     */
    public static final int INIT = -1;
    public static final int OPEN = 0;
    public static final int CLOSE = 1;

    public CommentAdapter(Context context, int userId, List<VideoComment> commentList
            , List<List<RePlaySecondCommet>> childList, ExpandableListView expandableListView) {
        mContext = context;
        mCommentBeanList = commentList;
        mChildArray = childList;
        mExpandableListView = expandableListView;
        this.mUserID = userId;
    }

    @Override
    public int getGroupCount() {
        return mCommentBeanList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCommentBeanList.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Standard holder reuse: a row is inflated once and its holder stored in the tag. Every
        // bind sets each field on both branches, because a recycled view still shows the previous
        // row's values.
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_item_layout, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        bindGroupView(groupPosition, holder, isExpanded);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if mChildArray has no list at this group position, so the child lists must stay
        // as long as the comment list.
        return mChildArray.get(groupPosition).size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_reply_item_layout, parent, false);
            holder = new ChildHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        bindChildView(groupPosition, childPosition, isLastChild, holder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Fills one reply row from mChildArray[groupPosition][childPosition]. It sets badges, names,
     * content, time and translation, and decides whether this row carries the expand link. It also
     * writes the reply's on_off flag, which the expand link reads when tapped.
     */
    private void bindChildView(int groupPosition, int childPosition, boolean isLastChild, ChildHolder holder) {
        final RePlaySecondCommet reply = mChildArray.get(groupPosition).get(childPosition);
        Integer userId = reply.getUserId();
        // Objects.equals boxes mUserID and compares it with the Integer, so a null reply user id
        // just hides the badge instead of throwing.
        if (Objects.equals(mUserID, userId)) {
            holder.tv_isauthor.setVisibility(View.VISIBLE);
        } else {
            holder.tv_isauthor.setVisibility(View.GONE);
        }
        Integer receiverId = reply.getReceiveId();
        // The receiver badge appears only when a receiver id is present and equals the author id.
        // A null receiver id always hides it.
        if (EmptyUtils.isNotEmpty(receiverId)) {
            if (mUserID == receiverId) {
                holder.tv_isauthor_reciver.setVisibility(View.VISIBLE);
            } else {
                holder.tv_isauthor_reciver.setVisibility(View.GONE);

            }
        } else {
            holder.tv_isauthor_reciver.setVisibility(View.GONE);

        }

        String str_user_name = reply.getUserNickName();
        String str_reciver_name = reply.getReceiveNickName();
        // Type 1 marks a reply aimed at another user: the reply label and the receiver name are
        // shown. Any other value, or null, hides both and also the receiver badge.
        Integer type = reply.getType();
        if (EmptyUtils.isNotEmpty(str_user_name)) {
            holder.tv_name.setText(str_user_name);
        } else {
            // Without a nickname, the user id appended to a fixed prefix becomes the name, so the
            // row is never blank.
            holder.tv_name.setText("Willo_" + reply.getUserId());
        }
        if (EmptyUtils.isNotEmpty(type)) {
            if (type == 1) {
                holder.tv_replay.setVisibility(View.VISIBLE);
                holder.tv_reciver.setVisibility(View.VISIBLE);
                if (EmptyUtils.isNotEmpty(str_reciver_name)) {
                    holder.tv_reciver.setText(str_reciver_name);
                } else {
                    holder.tv_reciver.setVisibility(View.GONE);
                }

            } else {
                holder.tv_replay.setVisibility(View.GONE);
                holder.tv_reciver.setVisibility(View.GONE);
                holder.tv_isauthor_reciver.setVisibility(View.GONE);
            }
        } else {
            //type 为空时的评论回复显示
            if (EmptyUtils.isNotEmpty(str_user_name)) {
                holder.tv_name.setText(str_user_name);
            } else {
                holder.tv_name.setText("Willo_" + reply.getUserId());
            }
            holder.tv_replay.setVisibility(View.GONE);
            holder.tv_reciver.setVisibility(View.GONE);
            holder.tv_isauthor_reciver.setVisibility(View.GONE);

        }

        // Tapping the name opens UserInfoActivity. isMySelf is true when the logged-in user id
        // equals the reply author's id, and user_id carries that author's id.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isMyself = false;
                int userId = UserInfoManager.getInstance().getUserId();
                int commentUserId = reply.getUserId();
                if (userId == commentUserId) {
                    isMyself = true;
                } else {
                    isMyself = false;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMySelf", isMyself);
                bundle.putInt("user_id", reply.getUserId());
                IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
            }
        });
        // Same profile navigation for the receiver name, using the receiver id for both the
        // isMySelf check and user_id.
        holder.tv_reciver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isMyself = false;
                int userId = UserInfoManager.getInstance().getUserId();
                int commentUserId = reply.getReceiveId();
                if (userId == commentUserId) {
                    isMyself = true;
                } else {
                    isMyself = false;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMySelf", isMyself);
                bundle.putInt("user_id", reply.getReceiveId());
                IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
            }
        });
        String str_content = reply.getComment();
        if (!TextUtils.isEmpty(str_content)) {
            holder.tv_content.setText(str_content);
        } else {
            // Empty or null content shows the no_comment resource string instead of an empty line.
            holder.tv_content.setText(BaseApplication.getAppResources().getString(R.string.no_comment));
        }
        String str_time = reply.getCreatetime();
        if (EmptyUtils.isNotEmpty(str_time)) {
            // string2ago turns the creation time string into relative text. A missing time clears
            // the field so a recycled row keeps no old time.
            holder.tv_time.setText(TimeUtils.string2ago(str_time));
        } else {
            holder.tv_time.setText(null);
        }

        // Only the last loaded child shows the expand link. Example: commentCount 12 with 5 loaded
        // puts the last child at position 4, not 11, so the row shows unfold_more and on_off OPEN.
        // Once all 12 are loaded, position 11 equals 12 - 1, so it shows pack_up and on_off CLOSE.
        // A null count hides the link.
        final VideoComment videoComment = mCommentBeanList.get(groupPosition);
        final Integer commentCount = videoComment.getCommentCount();
        if (EmptyUtils.isNotEmpty(commentCount)) {
            if (isLastChild) {
                holder.tv_expand.setVisibility(View.VISIBLE);
                if (childPosition == commentCount - 1) {
                    holder.tv_expand.setText(BaseApplication.getAppResources().getString(R.string.pack_up));
                    reply.setOn_off(CommentAdapter.CLOSE);
                } else {
                    holder.tv_expand.setText(BaseApplication.getAppResources().getString(R.string.unfold_more));
                    reply.setOn_off(CommentAdapter.OPEN);
                }
            } else {
                // Non-last children are marked CLOSE and hide the link; only the last child's flag
                // matters for the tap.
                reply.setOn_off(CommentAdapter.CLOSE);
                holder.tv_expand.setVisibility(View.GONE);
            }
        } else {
            holder.tv_expand.setVisibility(View.GONE);
        }
        // The tap reads on_off when it happens, so the flag set above during binding decides
        // whether the next page loads or the group folds up.
        holder.tv_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandChildCommet(reply, videoComment, groupPosition);
            }
        });
//        翻译
        String str_translate = reply.getTranslate();
        // The translation block is shown only when a translation string exists, and its text is
        // cleared otherwise for recycled rows.
        if (EmptyUtils.isNotEmpty(str_translate)) {
            holder.ll_translate.setVisibility(View.VISIBLE);
            holder.tv_translate.setText(str_translate);
        } else {
            holder.ll_translate.setVisibility(View.GONE);
            holder.tv_translate.setText(null);
        }
    }

    /**
     * Fills one comment row: author badge, avatar, name, text, like state and count, time, expand
     * button and translation. It also wires the profile, like and expand handlers. It brings the
     * list's expansion in line with the comment's stored expand flag.
     */
    private void bindGroupView(final int groupPosition, GroupHolder holder, boolean isExpanded) {
        final VideoComment videoComment = mCommentBeanList.get(groupPosition);
        Integer userId = videoComment.getUserId();
        if (Objects.equals(mUserID, userId)) {
            holder.isAuthor.setVisibility(View.VISIBLE);
        } else {
            holder.isAuthor.setVisibility(View.GONE);
        }
        String str_iconUrl = videoComment.getIcoUrl();
        if (EmptyUtils.isNotEmpty(str_iconUrl)) {
            // An image is loaded in both branches, the URL or the default_icon drawable, so a
            // recycled ImageView never keeps another user's avatar.
            Glide.with(mContext).load(str_iconUrl).into(holder.icon);
        } else {
            Glide.with(mContext).load(R.drawable.default_icon).into(holder.icon);
        }
        // Avatar tap opens the commenter's profile, with isMySelf true when the logged-in user id
        // equals the comment's user id.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isMyself = false;
                int userId = UserInfoManager.getInstance().getUserId();
                int commentUserId = videoComment.getUserId();
                if (userId == commentUserId) {
                    isMyself = true;
                } else {
                    isMyself = false;
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("isMySelf", isMyself);
                bundle.putInt("user_id", videoComment.getUserId());
                IntentUtils.startActivity(mContext, UserInfoActivity.class, bundle);
            }
        });
        String str_userName = videoComment.getNickName();
        if (EmptyUtils.isNotEmpty(str_userName)) {
            holder.userName.setText(str_userName);
        } else {
            holder.userName.setText("Willo_" + videoComment.getUserId());
        }
        // The comment text is set directly, with no fallback string as the reply rows have.
        holder.comment.setText(videoComment.getComment());
        Integer praiseCount = videoComment.getPraiseCount();
        String isPraise = videoComment.getIsPraise();
        if (EmptyUtils.isNotEmpty(praiseCount)) {
            holder.loveCount.setText("" + praiseCount);
        } else {
            holder.loveCount.setText("0");
        }
        // isPraise "0" means not liked, and any other non-empty value means liked. A null or empty
        // flag shows as not liked.
        if (EmptyUtils.isNotEmpty(isPraise)) {
            if (isPraise.equals("0")) {
                holder.loveButton.setLiked(false);
            } else {
                holder.loveButton.setLiked(true);
            }
        } else {
            holder.loveButton.setLiked(false);
        }
        String time = videoComment.getCreatetime();
        if (EmptyUtils.isNotEmpty(time)) {
            holder.time.setText(TimeUtils.string2ago(time));
        } else {
            holder.time.setText(null);
        }
        // LikeButton changes its own state on tap. These callbacks send the matching request and
        // then confirm or undo that state. The count and the isPraise flag are written back into
        // the VideoComment so a later rebind shows the same values.
        holder.loveButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(final LikeButton likeButton) {
                Ok.getInstance().videoCommentPraiseAdd(videoComment.getId()
                        , new NormalCallBack<ResultBean>() {

                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                videoComment.setIsPraise("1");
                                likeButton.setLiked(true);
                                Integer praiseCount = videoComment.getPraiseCount();
                                if (EmptyUtils.isNotEmpty(praiseCount)) {
                                    // Example: praiseCount 7 becomes 8 in both the model and the
                                    // label; a null count becomes 1.
                                    videoComment.setPraiseCount(praiseCount + 1);
                                    holder.loveCount.setText("" + (praiseCount + 1));
                                } else {
                                    videoComment.setPraiseCount(1);
                                    holder.loveCount.setText("1");
                                }
                                if (OnCommentAdapterListener != null) {
                                    OnCommentAdapterListener.onPraiseSuccess();
                                }
                            }

                            @Override
                            protected void onResponseError(Call call, int code, Exception exception) {
                                super.onResponseError(call, code, exception);
                                // On a server error or a failed connection the like is undone,
                                // with the flag back to "0" and the button unliked, and the count
                                // is left unchanged.
                                videoComment.setIsPraise("0");
                                likeButton.setLiked(false);
                            }

                            @Override
                            protected void onConnectionFailed(Call call, IOException exception) {
                                super.onConnectionFailed(call, exception);
                                videoComment.setIsPraise("0");
                                likeButton.setLiked(false);
                            }
                        });
            }

            @Override
            public void unLiked(final LikeButton likeButton) {
                // Mirror of the like path: on success the flag becomes "0" and the count drops by
                // one, and on failure the liked state is restored.
                Ok.getInstance().videoCommentPraiseCancel(videoComment.getId()
                        , new NormalCallBack<ResultBean>() {

                            @Override
                            protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                                videoComment.setIsPraise("0");
                                likeButton.setLiked(false);
                                Integer praiseCount = videoComment.getPraiseCount();
                                if (EmptyUtils.isNotEmpty(praiseCount)) {
                                    // The count never goes below zero: 1 becomes 0, and 0, a
                                    // negative value or null all show 0.
                                    if (praiseCount >= 1) {
                                        videoComment.setPraiseCount(praiseCount - 1);
                                        holder.loveCount.setText("" + (praiseCount - 1));
                                    } else {
                                        videoComment.setPraiseCount(0);
                                        holder.loveCount.setText("0");
                                    }
                                } else {
                                    videoComment.setPraiseCount(0);
                                    holder.loveCount.setText("0");
                                }
                                if (OnCommentAdapterListener != null) {
                                    OnCommentAdapterListener.onUnPraiseSuccess();
                                }
                            }

                            @Override
                            protected void onResponseError(Call call, int code, Exception exception) {
                                super.onResponseError(call, code, exception);
                                // A failed cancel puts the flag back to "1" and relights the
                                // button, so the display matches the server's unchanged state.
                                videoComment.setIsPraise("1");
                                likeButton.setLiked(true);
                            }

                            @Override
                            protected void onConnectionFailed(Call call, IOException exception) {
                                super.onConnectionFailed(call, exception);
                                videoComment.setIsPraise("1");
                                likeButton.setLiked(true);
                            }
                        });
            }
        });
        // The expand button appears, with its divider line, only when replies exist and the state
        // is INIT or OPEN. CLOSE, set after the first page loads, hides both. With no replies or a
        // null count the button is hidden but the line stays.
        Integer commentCount = videoComment.getCommentCount();
        int groupBtnState = videoComment.getGroupBtnState();
        if (commentCount != null) {
            if (commentCount > 0) {
                switch (groupBtnState) {
                    case INIT:
                        holder.expand.setText(mContext.getResources().getString(R.string.expand_more));
                        holder.expand.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        break;
                    case OPEN:
                        holder.expand.setText(mContext.getResources().getString(R.string.expand_more));
                        holder.expand.setVisibility(View.VISIBLE);
                        holder.line.setVisibility(View.VISIBLE);
                        break;
                    case CLOSE:
                        holder.expand.setText(mContext.getResources().getString(R.string.expand_more));
                        holder.expand.setVisibility(View.GONE);
                        holder.line.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } else {
                holder.expand.setVisibility(View.GONE);
                holder.line.setVisibility(View.VISIBLE);
            }
        } else {
            holder.expand.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }


        // The list's own expansion can drift from the model, for example after
        // notifyDataSetChanged or row reuse. So the stored isExpand flag is applied here, and only
        // when the two differ, to avoid redundant expand or collapse calls.
        if (videoComment.isExpand() != isExpanded) {
            if (videoComment.isExpand()) {
                mExpandableListView.expandGroup(groupPosition);
            } else {
                mExpandableListView.collapseGroup(groupPosition);
            }
        }

        // The expand button always loads page 1 via expandGroupCommet, whatever replies are
        // already present.
        holder.expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandGroupCommet(videoComment, holder, groupPosition);
            }
        });
//        翻译
        String str_translate = videoComment.getTranslate();
        if (EmptyUtils.isNotEmpty(str_translate)) {
            holder.llTranslate.setVisibility(View.VISIBLE);
            holder.tvTranslate.setText(str_translate);
        } else {
            holder.llTranslate.setVisibility(View.GONE);
            holder.tvTranslate.setText(null);
        }


    }

    /**
     * Handles the last child's link. With on_off OPEN it requests page currentPage with size 5 and
     * appends the result. It then expands the group and advances the page, so currentPage 2 asks
     * for page 2 and leaves 3. An empty or null result changes nothing. Otherwise it folds the
     * group back up.
     */
    private void expandChildCommet(RePlaySecondCommet reply, VideoComment videoComment, int groupPosition) {
        if (reply.getOn_off() == OPEN) {
            final int page = videoComment.getCurrentPage();
            Ok.getInstance().videoCommentSecondQuery(videoComment.getId()
                    , page, 5
                    , new DialogCallBack<ResultBean<List<RePlaySecondCommet>>>(mContext,
                            BaseApplication.getAppResources().getString(R.string.loading_comment)) {

                        @Override
                        protected void onSuccess(Call call, Response response, ResultBean<List<RePlaySecondCommet>> listResultBean) {
                            // getData may return null or an empty list. Both skip the update, so
                            // the link stays as unfold_more and the same page is asked for again
                            // on the next tap.
                            List<RePlaySecondCommet> commetList = listResultBean.getData();
                            if (EmptyUtils.isNotEmpty(commetList)) {
                                mChildArray.get(groupPosition).addAll(commetList);
                                mExpandableListView.expandGroup(groupPosition, true);
                                videoComment.setExpand(true);
                                videoComment.setCurrentPage(page + 1);
                                notifyDataSetChanged();
                            }
                        }
                    });
        } else {
            // Clearing the replies and resetting the page to 1 and the button to OPEN returns the
            // group to its initial look. The expand button shows again, and the next expand
            // refetches from the first page.
            mChildArray.get(groupPosition).clear();
            mExpandableListView.collapseGroup(groupPosition);
            videoComment.setExpand(false);
            videoComment.setCurrentPage(1);
            videoComment.setGroupBtnState(OPEN);
            notifyDataSetChanged();
        }

    }

    /**
     * Always requests page 1 with size 5 and replaces this group's replies with the result. It
     * sets currentPage to 2 so the child link continues with the second page. It hides the button
     * on the holder at once and stores CLOSE so a later rebind keeps it hidden.
     */
    private void expandGroupCommet(VideoComment videoComment, GroupHolder holder, int groupPosition) {
        Ok.getInstance().videoCommentSecondQuery(videoComment.getId()
                , 1, 5
                , new DialogCallBack<ResultBean<List<RePlaySecondCommet>>>(mContext,
                        BaseApplication.getAppResources().getString(R.string.loading_comment)) {

                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean<List<RePlaySecondCommet>> listResultBean) {
                        List<RePlaySecondCommet> moreCommetList = listResultBean.getData();
                        if (EmptyUtils.isNotEmpty(moreCommetList)) {
                            videoComment.setGroupBtnState(CLOSE);
                            holder.expand.setVisibility(View.GONE);
                            holder.line.setVisibility(View.GONE);
                            // The group's existing list object is cleared and refilled rather than
                            // replaced, so mChildArray keeps the same inner list instance.
                            List<RePlaySecondCommet> childArray = mChildArray.get(groupPosition);
                            if (childArray != null) {
                                childArray.clear();
                            }
                            childArray.addAll(moreCommetList);
                            mExpandableListView.expandGroup(groupPosition, true);
                            videoComment.setExpand(true);
                            videoComment.setCurrentPage(2);
                            notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Caches the views of comment_item_layout once per inflated group row so binding avoids
     * repeated findViewById lookups.
     */
    private class GroupHolder {
        CircleImageView icon;
        TextView userName;
        TextView comment;
        TextView time;
        LikeButton loveButton;
        TextView loveCount;
        TextView expand;
        View line;
        TextView isAuthor;
        LinearLayout llTranslate;
        TextView tvTranslate;

        public GroupHolder(View rootView) {
            llTranslate = rootView.findViewById(R.id.ll_translate);
            tvTranslate = rootView.findViewById(R.id.tv_translate);
            icon = rootView.findViewById(R.id.iv_icon);
            userName = rootView.findViewById(R.id.tv_user_name);
            comment = rootView.findViewById(R.id.tv_comment);
            time = rootView.findViewById(R.id.tv_time);
            loveButton = rootView.findViewById(R.id.iv_love);
            loveCount = rootView.findViewById(R.id.tv_love_count);
            expand = rootView.findViewById(R.id.tv_expand);
            line = rootView.findViewById(R.id.line);
            isAuthor = rootView.findViewById(R.id.tv_isauthor);
        }
    }

    /**
     * Caches the views of comment_reply_item_layout once per inflated reply row. The ids
     * ll_translate, tv_translate, tv_time, tv_expand and tv_isauthor are looked up in this layout,
     * not in the group layout.
     */
    private class ChildHolder {
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_expand;
        private TextView tv_isauthor;
        private TextView tv_replay;
        private TextView tv_reciver;
        private TextView tv_isauthor_reciver;
        private LinearLayout ll_translate;
        private TextView tv_translate;

        public ChildHolder(View rootView) {
            ll_translate = rootView.findViewById(R.id.ll_translate);
            tv_translate = rootView.findViewById(R.id.tv_translate);
            tv_name = rootView.findViewById(R.id.reply_item_user);
            tv_content = rootView.findViewById(R.id.reply_item_content);
            tv_time = rootView.findViewById(R.id.tv_time);
            tv_expand = rootView.findViewById(R.id.tv_expand);
            tv_isauthor = rootView.findViewById(R.id.tv_isauthor);
            tv_replay = rootView.findViewById(R.id.tv_replay);
            tv_reciver = rootView.findViewById(R.id.reply_item_reciver);
            tv_isauthor_reciver = rootView.findViewById(R.id.tv_isauthor_reciver);
        }
    }


    /**
     * Holds a single listener. A new call replaces the old one, and passing null stops
     * notifications, since every call site checks for null.
     */
    public void setOnCommentAdapterListener(CommentAdapter.OnCommentAdapterListener l){
        this.OnCommentAdapterListener = l;
    }

    /**
     * 增加点赞数的监听接口
     */
    public interface OnCommentAdapterListener {
        /**
         * 点赞成功
         */
        void onPraiseSuccess();

        /**
         * 取消点赞成功
         */
        void onUnPraiseSuccess();
    }

    /**
     * 回复评论监听
     */
    public interface OnReplayCommentListener {
        void onReplaySuccess(int position);

        void onReplaySuccess();
    }

}
