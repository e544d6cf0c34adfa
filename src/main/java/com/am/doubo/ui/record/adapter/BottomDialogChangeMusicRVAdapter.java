/*
 * Shows a music list in a bottom dialog as a RecyclerView with an optional header row, previews a
 * tapped track, and hands the confirmed track to a listener once it is on disk. Tapping a row
 * makes it the single entry in mSelectArray and points the shared PLMediaPlayer at the track URL.
 * The player starts once prepared, but only if mIsCanPlay is still set. notifyDataSetChanged then
 * rebinds every row from mSelectArray. The confirm button pauses playback, downloads the file into
 * the music cache directory when it is absent, and reports the path through OnMusicStatusListener.
 */
package com.am.doubo.ui.record.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.am.doubo.utils.EmptyUtils;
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

public class BottomDialogChangeMusicRVAdapter extends RecyclerView.Adapter<BottomDialogChangeMusicRVAdapter.ViewHolder>  {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private PLMediaPlayer mPLMediaPlayer;
    private BottomDialogChooseMusicRVAdapter.ViewHolder mPreHolder;
    private List<MusicInfo> mDataList = new ArrayList<>();
    //下载监听
    private OnMusicStatusListener mOnMusicDownloadCompleteListener;
    //取消喜欢监听
    private OnLickChangedListener mOnLickChangedListener;
    private static final int HOT_MUSIC = 1;
    private static final int COLLECT_MUSIC = 2;

    /**
     * Page number passed in by setDatas; like and unlike results reach OnLickChangedListener only
     * when this is not 1.
     */
    private int mCurrentPage = 1;

    //视图是否可以播放
    private boolean mIsCanPlay = false;
    /**
     * Selection state keyed by data position, not adapter position, so the header row never shifts
     * it; a click clears it first, so it holds at most one true entry.
     */
    private SparseBooleanArray mSelectArray;
    private AppCompatActivity mActivity;
    private DownloadAndHandleTask mBgmLoadTask;
    /**
     * URL last handed to the player as its data source.
     */
    private volatile String mCurrentFilePath;

    /**
     * When non-null, this view occupies adapter position 0 and every data row shifts down by one.
     */
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;

    public BottomDialogChangeMusicRVAdapter(Context context, List<MusicInfo> list, AppCompatActivity activity) {

        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        mActivity = activity;
        mDataList = list;
        mSelectArray = new SparseBooleanArray();

        // A single player is shared by every row, so selecting a new row replaces the previous
        // track instead of mixing audio.
        mPLMediaPlayer = new PLMediaPlayer(mContext);
        mPLMediaPlayer.setLooping(true);
        // Preparation is asynchronous, so the mIsCanPlay check lets a deselect made before
        // preparation finishes keep the track silent.
        mPLMediaPlayer.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int i) {
                //如果允许播放则开始播放
                if (mIsCanPlay) {
                    mPLMediaPlayer.start();
                }
            }
        });
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The header has its own view type, and its ViewHolder skips all child lookups.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View view = mLayoutInflater.inflate(R.layout.item_bottom_dialog, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The header row has no MusicInfo to bind.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // Uses the holder's layout position minus the header offset; with a header, adapter
        // position 3 maps to list index 2.
        final int pos = getRealPosition(holder);
        final MusicInfo info = mDataList.get(pos);

        holder.tv_music_name.setText(info.getTitle());
        // secToTime turns a duration of 125 into "02:05"; an empty duration shows "00:00".
        if (EmptyUtils.isNotEmpty(info.getDuration())) {
            //时长
            String duration = secToTime(info.getDuration());
            holder.tv_time.setText(duration);
        } else {
            holder.tv_time.setText("00:00");
        }

        holder.tv_music_name.setText(info.getTitle());
        String isFavorite = info.getIsFavorite();
        // "0" means not favorited and any other non-empty value means favorited; an empty value
        // leaves the recycled button's previous state unchanged.
        if (EmptyUtils.isNotEmpty(isFavorite)) {
            if (isFavorite.equals("0")) {
                holder.iv_collect.setLiked(false);
            } else {
                holder.iv_collect.setLiked(true);
            }
        }
        String coverPicUrl = info.getCoverPicUrl();
        if (EmptyUtils.isNotEmpty(coverPicUrl)) {
            Glide.with(mContext).load(coverPicUrl).into(holder.iv_cover);
        } else {
            Glide.with(mContext).load(R.drawable.default_pic).into(holder.iv_cover);
        }
        String author = info.getAuthor();
        if (EmptyUtils.isNotEmpty(author)) {
            holder.tv_singer.setText(author);
        } else {
            holder.tv_singer.setText("");
        }
        // Listeners are reassigned on every bind, so the captured position and info always match
        // the row currently shown.
        onItemClickEvent(holder, pos, info);

    }

    //播放音乐,下载监听
    private void onItemClickEvent(final ViewHolder holder, final int position, final MusicInfo info) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing first leaves at most one selected row after this click.
                mSelectArray.clear();
                // The activated state of the confirm button marks the row that is already
                // selected, so a second tap on it deselects it and pauses.
                if (holder.btn_sure_camera.isActivated()) {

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
                        // Stop resets the shared player before the new source is set; playback
                        // begins in the onPrepared callback, not here.
                        mCurrentFilePath = mDataList.get(position).getUrl();
                        mPLMediaPlayer.stop();
                        mPLMediaPlayer.setDataSource(mCurrentFilePath);
                        mPLMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                        mIsCanPlay = false;
                        mSelectArray.put(position, false);
                    }
                }
                // Rebinds all rows so the previously selected row loses its button and pause icon.
                notifyDataSetChanged();
            }
        });

        // Restores the row's selected look from mSelectArray, because recycled holders may carry
        // another row's state.
        if (mSelectArray.get(position, false)) {  //如果获取的状态选择的为true，说明此位置的holder的Button需要显示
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
            public void onClick(View view) {
                // Also clears mSelectArray; the rows only redraw on their next bind.
                pausePlayMusic();
                final String filePath = getFilePath(position);
                Log.e("BottomDialogChangeMusic", "下载到本地----->" + filePath);
                File file = new File(filePath);
                // An existing cached file skips the download and goes straight to onMusicComplete.
                if (!file.exists()) {
                    DownloadAndHandleTask.DownloadListener downloadListener = new DownloadAndHandleTask.DownloadListener() {
                        @Override
                        public void onCompleted(String path) {
                            // Fires the callback only when the finished path is the one this click
                            // asked for.
                            if (!TextUtils.isEmpty(filePath) && filePath.equals(path)) {
                                //音乐下载完毕
                                pausePlayMusic();
                                if (mOnMusicDownloadCompleteListener != null) {
                                    mOnMusicDownloadCompleteListener.onMusicDownloadComplete(info.getId(), filePath, true);
                                }
                            }
                        }
                    };
                    // Downloads the track URL into filePath.
                    mBgmLoadTask = new DownloadAndHandleTask(filePath, downloadListener, mActivity);
                    mBgmLoadTask.execute(mDataList.get(position).getUrl());
                } else {
                    if (mOnMusicDownloadCompleteListener != null) {
                        mOnMusicDownloadCompleteListener.onMusicComplete(info.getId(), filePath, true);
                    }
                }
            }
        });

        holder.iv_collect.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                Ok.getInstance().musicAddFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        info.setIsFavorite("1");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_success));
                        // On page 1 the result is only shown as a toast; on other pages the
                        // listener is also told about the changed item.
                        if (mCurrentPage != 1) {
                            if (mOnLickChangedListener != null) {
                                mOnLickChangedListener.unLickChange(info);
                            }
                        }
                    }
                });
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                Ok.getInstance().musicCancelFavorite(info.getId(), new DialogCallBack<ResultBean>(mContext, BaseApplication.getAppResources().getString(R.string.waitting)) {
                    @Override
                    protected void onSuccess(Call call, Response response, ResultBean resultBean) {
                        info.setIsFavorite("0");
                        ToastUitls.showShort(BaseApplication.getAppResources().getString(R.string.collect_cancel));
                        if (mCurrentPage != 1) {
                            if (mOnLickChangedListener != null) {
                                mOnLickChangedListener.unLickChange(info);
                            }
                        }

                    }
                });
            }
        });
    }

    /**
     * Builds the cache path from the last URL segment: a URL ending in "a/b/song.mp3" gives
     * "/song.mp3" appended to the music cache directory. The URL must contain '/', since
     * lastIndexOf returns -1 otherwise and substring(-1) throws.
     */
    public String getFilePath(int position) {

        String filePath;
        String fileName = mDataList.get(position).getUrl().substring(mDataList.get(position).getUrl().lastIndexOf('/'));
        filePath = WilloFileUtils.getCacheDirectory("music") + fileName;
        return filePath;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header when one is set; an empty list with a header still yields
        // 1.
        return mHeaderView == null ? mDataList.size() : mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0) {
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    public int getRealPosition(RecyclerView.ViewHolder holder) {
        // Layout position reflects the latest layout pass, so this stays consistent with the
        // position getItemViewType saw.
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    /**
     * 暂停音乐播放
     */
    public void pausePlayMusic() {
        // Pauses only while playing, so calling this when idle just clears the selection.
        if (mPLMediaPlayer != null && mPLMediaPlayer.isPlaying()) {
            mPLMediaPlayer.pause();
        }
        if (mSelectArray != null) {
            mSelectArray.clear();
        }
    }

    /**
     * 释放音乐播放器
     */
    public void releasePlayMusic() {
        // Frees the native player; the adapter cannot play again after this, since the player is
        // created only in the constructor.
        if (mPLMediaPlayer != null) {
            mPLMediaPlayer.release();
        }
    }

    /**
     * Seconds to "mm:ss". For example, 125 gives "02:05", and 0 or a negative value gives "00:00".
     * From 3600 up it gives "hh:mm:ss", so 3725 gives "01:02:05".
     */
    public String secToTime(int time) {
        String timeStr = null;
        int minute = 0;
        int second = 0;
        // Zero and negative durations both short-circuit to "00:00".
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            // A minute count below 60 means under an hour, so only two fields are shown.
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                minute = minute % 60;
                second = time % 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Replaces the list reference without touching mSelectArray, so a stale selection index can
     * carry over to the new data.
     */
    public void setDatas(List<MusicInfo> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    /**
     * Records the page so the like callbacks can tell page 1 from later pages.
     */
    public void setDatas(List<MusicInfo> list, int currentPage) {
        mCurrentPage = currentPage;
        mDataList = list;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Announces only position 0; the existing rows keep their adapter positions until a full
        // refresh.
        notifyItemInserted(0);
    }

    public void setOnLickChangedListener(OnLickChangedListener onLickChangedListener) {
        mOnLickChangedListener = onLickChangedListener;
    }

    public void setOnMusicDownloadCompleteListener(OnMusicStatusListener onMusicDownloadCompleteListener) {
        mOnMusicDownloadCompleteListener = onMusicDownloadCompleteListener;
    }

    /**
     * Pads 0 to 9 with a leading zero, so 7 gives "07" while 12 stays "12"; negative values are
     * not padded.
     */
    public String unitFormat(int time) {
        String timeStr = null;
        if (time >= 0 && time < 10) {
            timeStr = "0" + Integer.toString(time);
        } else {
            timeStr = "" + time;
        }
        return timeStr;
    }

    /**
     * Non-static inner class, so it can compare against the adapter's mHeaderView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_cover;
        private TextView tv_music_name;
        private TextView tv_singer;
        private TextView tv_time;
        private LikeButton iv_collect;
        private ImageView iv_other;
        private Button btn_sure_camera;
        private ImageView iv_music_playing;

        public ViewHolder(View itemView) {
            super(itemView);

            //如果是headerview 直接return
            if (itemView == mHeaderView) {
                return;
            }
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tv_music_name = (TextView) itemView.findViewById(R.id.tv_music_name);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            iv_collect = (LikeButton) itemView.findViewById(R.id.iv_collect);
            iv_other = (ImageView) itemView.findViewById(R.id.iv_other);
            btn_sure_camera = (Button) itemView.findViewById(R.id.btn_sure_camera);
            iv_music_playing = (ImageView) itemView.findViewById(R.id.iv_music_playing);

        }
    }

    /**
     * Called with the item whose favorite flag just changed, after the API call succeeds and only
     * when the current page is not 1.
     */
    public interface OnLickChangedListener {
        void unLickChange(MusicInfo info);
    }

    /**
     * onMusicDownloadComplete follows a fresh download and onMusicComplete follows a cache hit;
     * the adapter passes true as the flag in both cases.
     */
    public interface OnMusicStatusListener {
        void onMusicDownloadComplete(int id, String musicPath, boolean isDownloadOrPlayer);

        void onMusicComplete(int id, String musicPath, boolean isDownloadOrPlayer);
    }


}
