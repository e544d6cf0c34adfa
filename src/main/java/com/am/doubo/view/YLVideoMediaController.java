/*
 * A custom layout that shows the overlay on a playing video: location, avatar, nickname, follow
 * button, title, music and the like, comment and share icons with their counts. The constructors
 * inflate the layout, look up each child view and register this class as their click handler.
 * onClick then turns a tap into one call on the single onControllerListener, chosen by view id.
 * Getters hand the child views to the caller so it can fill in text and images.
 */
package com.am.doubo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.am.doubo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class YLVideoMediaController extends RelativeLayout implements View.OnClickListener {

    /**
     * 位置
     */
    private TextView mTvLocation;
    /**
     * 头像
     */
    private CircleImageView mIvUserIcon;
    /**
     * 昵称
     */
    private TextView mTvUserName;
    /**
     * 关注
     */
    private TextView mBtnAttention;
    /**
     * 视频标题
     */
    private TextView mTvVideoInfo;
    /**
     * 音乐
     */
    private TextView mTvMusic;
    /**
     * 点赞
     */
    private ImageView mIvStart;
    /**
     * 点赞人数
     */
    private TextView mTvStarCount;
    /**
     * 评论
     */
    private ImageView mIvComment;
    /**
     * 评论人数
     */
    private TextView mTvCommentCount;
    /**
     * 分享
     */
    private ImageView mIvShared;
    /**
     * 分享人数
     */
    private TextView mTvSharedCount;

    /**
     * Receives the tap callbacks. It may be null or never set, and taps are then dropped.
     */
    private onControllerListener mOnControllerListener;


    public YLVideoMediaController(Context context) {
        this(context, null);
    }

    public YLVideoMediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. initView must run before initListener, because initListener
     * calls setOnClickListener on the fields that initView fills.
     */
    public YLVideoMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initListener();
    }

    /**
     * 添加监听
     */
    private void initListener() {
        // Nine views get this class as their listener. The three count TextViews get none, so taps
        // on them never reach onClick.
        mTvLocation.setOnClickListener(this);
        mIvUserIcon.setOnClickListener(this);
        mTvUserName.setOnClickListener(this);
        mBtnAttention.setOnClickListener(this);
        mTvVideoInfo.setOnClickListener(this);
        mTvMusic.setOnClickListener(this);
        mIvStart.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mIvShared.setOnClickListener(this);
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Passing this as the root attaches the inflated layout to the controller, so the lookups
        // below search inside this view.
        View view = View.inflate(getContext(), R.layout.video_controller, this);
        mTvLocation = view.findViewById(R.id.tv_location);
        mIvUserIcon = view.findViewById(R.id.iv_user_icon);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mBtnAttention = view.findViewById(R.id.btn_attention);
        mTvVideoInfo = view.findViewById(R.id.tv_video_info);
        mTvMusic = view.findViewById(R.id.tv_music);
        // The like icon and its count use the ids iv_love and tv_love_count, and onClick matches
        // the same iv_love id.
        mIvStart = view.findViewById(R.id.iv_love);
        mTvStarCount = view.findViewById(R.id.tv_love_count);
        mIvComment = view.findViewById(R.id.iv_comment);
        mTvCommentCount = view.findViewById(R.id.tv_comment_count);
        mIvShared = view.findViewById(R.id.iv_shared);
        mTvSharedCount = view.findViewById(R.id.tv_shared_count);

    }


    /**
     * The getters return the live child views. Text or images set on them show directly in the
     * overlay.
     */
    public TextView getBtnAttention() {
        return mBtnAttention;
    }

    public ImageView getIvComment() {
        return mIvComment;
    }

    public ImageView getIvShared() {
        return mIvShared;
    }

    public ImageView getIvStart() {
        return mIvStart;
    }

    public CircleImageView getIvUserIcon() {
        return mIvUserIcon;
    }

    public TextView getTvCommentCount() {
        return mTvCommentCount;
    }

    public TextView getTvLocation() {
        return mTvLocation;
    }

    public TextView getTvMusic() {
        return mTvMusic;
    }

    public TextView getTvSharedCount() {
        return mTvSharedCount;
    }

    public TextView getTvStarCount() {
        return mTvStarCount;
    }

    public TextView getTvUserName() {
        return mTvUserName;
    }

    public TextView getTvVideoInfo() {
        return mTvVideoInfo;
    }


    @Override
    public void onClick(View v) {
        // Dispatch goes by the id from the layout, not by which field holds the view. For example,
        // the view with id tv_location triggers onTagClick. tv_user_name has a listener but
        // matches no case, so a tap on the nickname does nothing.
        switch (v.getId()) {
            case R.id.btn_attention:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onAttentionClick();
                }
                break;
            case R.id.iv_comment:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onCommentClick();
                }
                break;
            case R.id.iv_love:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onStarClick();
                }
                break;
            case R.id.iv_shared:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onSharedClick();
                }
                break;
            case R.id.iv_user_icon:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onUserIconClick();
                }
                break;
            case R.id.tv_location:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onTagClick();
                }
                break;
            case R.id.tv_video_info:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onVideoInfoClick();
                }
                break;
            case R.id.tv_music:
                if (mOnControllerListener != null) {
                    mOnControllerListener.onMusciClick();
                }
                break;

        }
    }

    /**
     * This setter and the ones like it replace only the stored reference. The new view is not
     * added to the layout and this class gives it no click listener.
     */
    public void setBtnAttention(Button mBtnAttention) {
        this.mBtnAttention = mBtnAttention;
    }

    public void setIvComment(ImageView mIvComment) {
        this.mIvComment = mIvComment;
    }

    public void setIvShared(ImageView mIvShared) {
        this.mIvShared = mIvShared;
    }

    public void setIvStart(ImageView mIvStart) {
        this.mIvStart = mIvStart;
    }

    public void setIvUserIcon(CircleImageView mIvUserIcon) {
        this.mIvUserIcon = mIvUserIcon;
    }

    /**
     * Can be called at any time. Each tap reads the field anew, so later taps go to the newest
     * listener.
     */
    public void setOnControllerListener(onControllerListener onClickListener) {
        this.mOnControllerListener = onClickListener;
    }

    public void setTvCommentCount(TextView mTvCommentCount) {
        this.mTvCommentCount = mTvCommentCount;
    }


    public void setTvMusic(TextView mTvMusic) {
        this.mTvMusic = mTvMusic;
    }

    public void setTvSharedCount(TextView mTvSharedCount) {
        this.mTvSharedCount = mTvSharedCount;
    }

    public void setTvStarCount(TextView mTvStarCount) {
        this.mTvStarCount = mTvStarCount;
    }

    /**
     * Stores into the location field, the one whose view, under id tv_location, reports
     * onTagClick.
     */
    public void setTvTag(TextView mTvTag) {
        this.mTvLocation = mTvTag;
    }

    public void setTvUserName(TextView mTvUserName) {
        this.mTvUserName = mTvUserName;
    }

    public void setTvVideoInfo(TextView mTvVideoInfo) {
        this.mTvVideoInfo = mTvVideoInfo;
    }

    /**
     * The method names follow the click cases in onClick. onTagClick is the callback for the
     * location text.
     */
    public interface onControllerListener {

        void onUserIconClick();//用户头像点击
        void onTagClick();//位置
        void onAttentionClick();//关注
        void onVideoInfoClick();//视频文本
        void onMusciClick();//音乐
        void onStarClick();//点赞
        void onCommentClick();//评论部分
        void onSharedClick();//分享部分
    }


}
