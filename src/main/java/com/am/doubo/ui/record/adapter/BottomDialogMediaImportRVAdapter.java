/*
 * Shows the items of a MediaStorage as square cells, each a third of the screen width wide, and
 * reports taps to an OnItemClickListener with the item and its thumbnail view. A thumbnail file
 * that exists on disk is loaded with Glide. Otherwise the cell shows gray and asks
 * ThumbnailGenerator for a bitmap, which is applied only if the holder still shows the same media.
 * The adapter is itself the click listener of every cell and finds the holder through the view
 * tag.
 */
package com.am.doubo.ui.record.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.media.MediaInfo;
import com.am.doubo.media.MediaStorage;
import com.am.doubo.media.ThumbnailGenerator;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

public class BottomDialogMediaImportRVAdapter extends RecyclerView.Adapter<BottomDialogMediaImportRVAdapter.ViewHolder> implements View.OnClickListener {
    private List<MediaInfo> mMediaList;
    private MediaStorage mStorage;
    private Context mContext;
    private ThumbnailGenerator mGenerator;
    private ViewGroup.LayoutParams mParams;
    private OnItemClickListener mItemListener;


    public BottomDialogMediaImportRVAdapter(MediaStorage mediaStorage, ThumbnailGenerator generator, Context context) {
        mStorage = mediaStorage;
        mGenerator = generator;
        // The list reference is read once here and used for both count and binding.
        mMediaList = mediaStorage.getMediaList();
        mContext=context;


    }

    public interface OnItemClickListener {
        public void onItemClick(MediaInfo mediaInfo, View thumbnailView);
    }

    @Override
    public void onClick(View v) {
        // The tag is set in the ViewHolder constructor.
        ViewHolder holder = (ViewHolder) v.getTag();
        int positon = holder.getAdapterPosition();
        // A removed or not yet laid out row has no adapter position, so its click is dropped.
        if (positon == RecyclerView.NO_POSITION) {
            return;
        }
        if (mItemListener != null) {
            mItemListener.onItemClick(mMediaList.get(positon), holder.thumbImage);
        }

    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        mItemListener = itemListener;
    }

    @Override
    public BottomDialogMediaImportRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bottom_dialog_import_music, parent, false);
        // Example: a width of 1080 px gives 360 by 360 px cells.
        int imageWidth = (int) (parent.getContext().getResources().getDisplayMetrics().widthPixels / 3);
        mParams = v.getLayoutParams();
        mParams.width = imageWidth;
        mParams.height = imageWidth;
        v.setLayoutParams(mParams);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindDate(mMediaList.get(position), holder);
    }

    private void bindDate(final MediaInfo media, final ViewHolder holder) {
        // Set before the null check, so a recycled holder also drops its old media and late
        // thumbnails for it are ignored.
        holder.boundMedia = media;
        if (media == null) {
            return;
        }

        if(media.thumbPath!=null&&isFileExist(media.thumbPath)){
           String path="file://"+media.thumbPath;
            Glide.with(mContext).load(path).into(holder.thumbImage);

        }else {
            holder.thumbImage.setImageDrawable(new ColorDrawable(android.graphics.Color.GRAY));
            // The gray drawable stays until the callback delivers a bitmap.
            mGenerator.generateThumbnail(media.type, media.id, 0, new ThumbnailGenerator.OnThumbnailGenerateListener() {

                @Override
                public void onThumbnailGenerate(int key, Bitmap bitmap) {
                    // Only a bitmap for the media the holder still shows, matching its type and id, is shown.
                    if (holder.boundMedia == media && key == ThumbnailGenerator.generateKey(media.type, media.id)) {
                        holder.thumbImage.setImageBitmap(bitmap);
                    }
                }
            });
        }
        final int duration = media.duration;


        // A duration of zero or less leaves the text from the holder's previous binding.
        if (duration > 0) {
            // Example: 125400 ms rounds to 125 s and shows "2:05"; 59600 ms rounds to 60 s and
            // shows "1:00".
            int seconds = Math.round(duration / 1000.f);
            int min = (int) (seconds / 60);
            int sec = seconds % 60;
            holder.duration.setText(String.format(String.format("%d:%02d", min, sec)));
        }

    }


    /**
     * Null gives false; otherwise true only if the path exists on disk.
     */
    private boolean isFileExist(String file) {
        if(file==null){
            return false;
        }
        File file1 = new File(file);
        if(file1.exists()) {
            return true;
        }else {
            return false;
        }
    }


    @Override
    public int getItemCount() {
        return mMediaList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private TextView duration;
        private MediaInfo boundMedia;

        ViewHolder(View view) {
            super(view);
            thumbImage = view.findViewById(R.id.gallery_item_view);
            duration = view.findViewById(R.id.gallery_item_duration);
            view.setTag(this);
        }
    }
}
