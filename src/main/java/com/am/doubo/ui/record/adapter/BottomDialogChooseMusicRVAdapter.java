/*
 * Lists music tracks in a bottom dialog, with an optional header row at position 0 that shifts
 * every data row down by one. Tapping a row toggles a looping preview of the track's URL through
 * the one PLMediaPlayer the adapter owns. The row's confirm button downloads the track into the
 * "music" cache directory if it is not there yet, then opens RecordActivity with its path, a
 * hasBgm flag and its id. The like button sends an add or cancel favorite request and, off the hot
 * page, reports the changed track to OnLickChangedListener. Selection lives in mSelectArray and
 * playback is gated by mIsCanPlay; both are shared by all rows and rebuilt on each tap.
 */
package com.am.doubo.ui.record.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseApplication;
import com.am.doubo.entity.MusicInfo;
import com.am.doubo.entity.ResultBean;
import com.am.doubo.network.DialogCallBack;
import com.am.doubo.network.DownloadAndHandleTask;
import com.am.doubo.network.Ok;
import com.am.doubo.ui.record.RecordActivity;
import com.am.doubo.utils.EmptyUtils;
import com.am.doubo.utils.IntentUtils;
import com.am.doubo.utils.LogUtils;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BottomDialogChooseMusicRVAdapter extends RecyclerView.Adapter<BottomDialogChooseMusicRVAdapter.ViewHolder> {


    /**
     * Set through setOnLickChangedListener; may stay null, so each use is null-checked.
     */
    private OnLickChangedListener mOnLickChangedListener;
    /**
     * Created in the constructor and never recreated, so after releasePlayMusic it can no longer
     * play.
     */
    private PLMediaPlayer mPLMediaPlayer;
    private AppCompatActivity mActivity;
    /**
     * Only HOT_MUSIC is compared against; any other page value makes favorite changes reach the
     * listener.
     */
    private static final int HOT_MUSIC = 1; //当前为热门音乐
    private static final int COLLECT_MUSIC = 2;//当前为收藏的音乐

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The empty list is replaced by the constructor argument, so a null argument leaves mDataList
     * null.
     */
    private List<MusicInfo> mDataList = new ArrayList<>();
    //添加HeaderView
    public static final int TYPE_HEADER = 0; //顶部view
    public static final int TYPE_NORMAL = 1; //普通条目View
    private View mHeaderView;
    /**
     * URL of the row last tapped for preview, passed to the player as its data source.
     */
    private volatile String mCurrentFilePath;
    private DownloadAndHandleTask mBgmLoadTask;
    /**
     * Keyed by data index, not adapter position; cleared before every put, so it holds at most one
     * entry.
     */
    private SparseBooleanArray mSelectArray;
    /**
     * Read by onPrepared, so a row deselected while the track is still preparing does not start
     * playing.
     */
    private boolean mIsCanPlay = false;
    /**
     * Changed only by the two-argument setDatas.
     */
    private int mCurrentPage = HOT_MUSIC;
    private ViewHolder mPreHolder;


    public BottomDialogChooseMusicRVAdapter(Context context, List<MusicInfo> musicInfo, AppCompatActivity activity) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mActivity = activity;
        mDataList = musicInfo;
        mSelectArray = new SparseBooleanArray();
        // Looping keeps the preview repeating until a pause. Playback starts in onPrepared, not
        // right after prepareAsync.
        mPLMediaPlayer = new PLMediaPlayer(mContext);
        mPLMediaPlayer.setLooping(true);
        mPLMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                if (mIsCanPlay) {
                    mPLMediaPlayer.start();
                }

            }
        });
    }


    /**
     * Formats seconds as mm:ss, e.g. 125 gives "02:05", or as hh:mm:ss from one hour on; zero or
     * negative gives "00:00".
     */
    public String secToTime(int time) {
        String timeStr = null;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                // Example: 3725 seconds gives minute 62, then hour 1, minute 2, second 5, so the
                // result is "01:02:05".
                int hour = minute / 60;
                minute = minute % 60;
                second = time % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0 to 9 with a leading zero, e.g. 7 gives "07". Negatives and values of 10 or more are
     * returned as they are.
     */
    public String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }


    /**
     * 条目被点击时的事件，按钮状态变为暂停，播放被选中音乐
     */
    private void onItemClickEvent(final ViewHolder holder, final int position, final MusicInfo info) {
        // Set again on every bind, so each listener captures the position and info of its current
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectArray.clear(); //点击时先把记录选中条目的都清空
                // The activated state of the confirm button marks the selected row, so a second
                // tap on it deselects and pauses.
                if (holder.btn_sure_camera.isActivated()) {
                    //当前正是被选中的条目
                    mIsCanPlay = false;
                    holder.btn_sure_camera.setVisibility(View.GONE);
                    holder.btn_sure_camera.setActivated(false);
                    mSelectArray.put(position, false);
                    holder.iv_music_playing.setImageResource(R.drawable.icon_music_paly);
                    pausePlayMusic();
                } else {
                    mIsCanPlay = true;
                    holder.btn_sure_camera.setVisibility(View.VISIBLE);
                    holder.btn_sure_camera.setActivated(true);
                    mSelectArray.put(position, true);
                    holder.iv_music_playing.setImageResource(R.drawable.icon_music_pause);


                    try {
                        mCurrentFilePath = mDataList.get(position).getUrl();
                        // The previous track is stopped before the new URL is set. prepareAsync
                        // returns at once, and onPrepared starts playback only while mIsCanPlay is
                        // still true.
                        mPLMediaPlayer.stop();
                        mPLMediaPlayer.setDataSource(mCurrentFilePath);
                        mPLMediaPlayer.prepareAsync();

                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsCanPlay = false;
                        mSelectArray.clear();
                    }
                }
                // Rebinds every row so the row selected before loses its button and pause icon;
                // only this position is left in mSelectArray.
                notifyDataSetChanged();

            }
        });

        //根据位置判断当前是否被选中
        if (mSelectArray.get(position, false)) {
            holder.btn_sure_camera.setVisibility(View.VISIBLE);
            holder.btn_sure_camera.setActivated(true);
            holder.iv_music_playing.setImageResource(R.drawable.icon_music_pause);
        } else {
            holder.btn_sure_camera.setVisibility(View.GONE);
            holder.btn_sure_camera.setActivated(false);
            holder.iv_music_playing.setImageResource(R.drawable.icon_music_paly);
        }

        holder.btn_sure_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing also clears mSelectArray, so rows rebound later show nothing selected.
                pausePlayMusic();
                final String filePath = getFilePath(position);
                LogUtils.e("bottomDialog", filePath);
                File file = new File(filePath);
                // No cached copy yet: the URL is downloaded to filePath, and RecordActivity opens
                // only when the completed path equals the requested one.
                if (!file.exists()) {
                    //如果当前音乐找不到返回文件则进行下载
                    DownloadAndHandleTask.DownloadListener listener = new DownloadAndHandleTask.DownloadListener() {
                        @Override
                        public void onCompleted(String filePathCompleted) {
                            if (!TextUtils.isEmpty(filePath) && filePath.equals(filePathCompleted)) {
                                pausePlayMusic();
                                Bundle bundle = new Bundle();
                                bundle.putString("music_path", filePath);
                                bundle.putBoolean("hasBgm", true);
                                bundle.putInt("music_id", info.getId());
                                IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
                            }
                        }
                    };
                    // Replaces any earlier task reference on each press; earlier tasks are not
                    // cancelled here.
                    mBgmLoadTask = new DownloadAndHandleTask(filePath, listener, mActivity);
                    mBgmLoadTask.execute(mDataList.get(position).getUrl());

                } else {

                    // Cached copy found: the same bundle keys as the download branch are used, and
                    // the activity opens at once.
                    Bundle bundle = new Bundle();
                    bundle.putString("music_path", filePath);
                    bundle.putBoolean("hasBgm", true);
                    bundle.putInt("music_id", info.getId());
                    IntentUtils.startActivity(mContext, RecordActivity.class, bundle);
                }
            }
        });
        // The local favorite flag is changed only after the server call succeeds, so a later
        // rebind shows the confirmed state.
        holder.iv_collect.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                //like
                Ok.getInstance().musicAddFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        info.setIsFavorite("1");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_success));
                        // Off the hot page the listener is told about the track, so that list can
                        // be refreshed.
                        if (mCurrentPage != HOT_MUSIC) {
                            if (mOnLickChangedListener != null) {
                                mOnLickChangedListener.unLickChange(info);
                            }
                        }
                    }
                });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                //unLike
                Ok.getInstance().musicCancelFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        info.setIsFavorite("0");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_cancel));
                        if (mCurrentPage != HOT_MUSIC) {
                            if (mOnLickChangedListener != null) {
                                mOnLickChangedListener.unLickChange(info);
                            }
                        }
                    }
                });
            }


        });


    }


    public String getFilePath(int position) {
        // Keeps the URL's last path segment with its slash, e.g. ".../a/song.mp3" gives
        // "/song.mp3" appended to the cache directory. The URL must contain '/', or substring gets
        // -1 and throws.
        String fileName = mDataList.get(position).getUrl().substring(mDataList.get(position).getUrl().lastIndexOf('/'));
        return WilloFileUtils.getCacheDirectory("music") + fileName;
    }

    /**
     * 暂停播放音乐
     */
    public void pausePlayMusic() {

        // Pauses rather than stops, and clears the selection without notifying, so rows only look
        // deselected after their next bind.
        if (null != mPLMediaPlayer) {
            mPLMediaPlayer.pause();

        }

        if (mSelectArray != null) {
            mSelectArray.clear();
        }
    }

    /**
     * 释放播放器资源
     */
    public void releasePlayMusic() {

        // The player field still points to the released instance afterwards.
        if (null != mPLMediaPlayer) {
            mPLMediaPlayer.release();

        }


    }

    /****
     * 调用此方法在recyclerView中添加HeadView
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Inserting at position 0 shifts all data rows by one, which getRealPosition undoes.
        notifyItemInserted(0);
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header when it is set.
        return mHeaderView == null ? mDataList.size() : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The header holder wraps mHeaderView itself; its constructor skips all view lookups.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }

        View view = mLayoutInflater.inflate(R.layout.item_bottom_dialog, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Replaces the list reference without clearing mSelectArray, so a selected index now marks
     * whatever track sits at that index.
     */
    public void setDatas(List<MusicInfo> dataList) {

        mDataList = dataList;
        notifyDataSetChanged();
    }


    /**
     * The page value decides whether favorite changes reach the listener.
     */
    public void setDatas(List<MusicInfo> dataList, int currentPage) {
        mCurrentPage = currentPage;
        mDataList = dataList;
        notifyDataSetChanged();
    }


    /**
     * 获取RecyclerView实际位置
     */

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // With a header, layout position 3 maps to data index 2.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        //如果是HeaderView，不用做更改
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The data index comes from the holder, not the position parameter, and is what the click
        // handlers and mSelectArray use.
        final int pos = getRealPosition(holder);
        final MusicInfo info = mDataList.get(pos);
        holder.tv_music_name.setText(info.getTitle());
        // Example: a duration of 125 is shown as "02:05".
        if (EmptyUtils.isNotEmpty(info.getDuration())) {
            String sec = secToTime(info.getDuration());
            holder.tv_time.setText(sec);

        } else {
            holder.tv_time.setText("00:00");
        }
        holder.tv_music_name.setText(info.getTitle());


        String isFavorite = info.getIsFavorite();
        // A null or empty flag leaves the LikeButton as the last binding set it; "0" means not
        // liked, and any other value means liked.
        if (EmptyUtils.isNotEmpty(isFavorite)) {
            if (isFavorite.equals("0")) {
                //未收藏过
                holder.iv_collect.setLiked(false);

            } else {
                holder.iv_collect.setLiked(true);
            }

        }
        String coverPicUrl = info.getCoverPicUrl();
        // Rows without a cover URL get the default picture instead of the previous row's cover.
        if (EmptyUtils.isNotEmpty(coverPicUrl)) {
            Glide.with(mContext).load(coverPicUrl).into(holder.iv_cover);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).into(holder.iv_cover);
        }
        String author = info.getAuthor();
        // An empty author clears the previous text of a reused row.
        if (EmptyUtils.isNotEmpty(author)) {
            holder.tv_singer.setText(author);
        } else {
            holder.tv_singer.setText("");
        }
        //条目点击事件
        onItemClickEvent(holder, pos, info);

    }

    public void setOnLickChangedListener(OnLickChangedListener onLickChangedListener) {
        mOnLickChangedListener = onLickChangedListener;
    }

    /**
     * 当前页面是已收藏音乐点击取消收藏时刷新页面
     */

    public interface OnLickChangedListener {
        /**
         * Called after both a successful like and a successful unlike, off the hot page only.
         */
        void unLickChange(MusicInfo musicInfo);
    }


    /**
     * A holder built on the header view keeps all of these fields null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LikeButton iv_collect;
        private TextView tv_time;
        private ImageView iv_other;
        private TextView tv_singer;
        private TextView tv_music_name;
        private ImageView iv_cover;
        private ImageView iv_music_playing;
        private Button btn_sure_camera;


        ViewHolder(View view) {
            super(view);
            if (view == mHeaderView) {
                return;
            }

            iv_cover = view.findViewById(R.id.iv_cover);
            tv_music_name = view.findViewById(R.id.tv_music_name);
            tv_singer = view.findViewById(R.id.tv_singer);
            tv_time = view.findViewById(R.id.tv_time);
            iv_collect = view.findViewById(R.id.iv_collect);
            iv_other = view.findViewById(R.id.iv_other);
            btn_sure_camera = view.findViewById(R.id.btn_sure_camera);
            iv_music_playing = view.findViewById(R.id.iv_music_playing);

        }
    }
}
