/*
 * Binds picture-and-text items into a RecyclerView and keeps one chosen position, which is drawn
 * with a 6-pixel ring and a label in SELECTED_COLOR. A tap stores the holder's current adapter
 * position, redraws every row so the old choice loses its ring, then passes the new position to
 * the listener set through setOnImageItemClick. clear() puts the choice back to -1, which no row
 * matches, so nothing is ringed. The list is kept by reference, so changes the caller makes to it
 * show up after the next notify.
 */
package com.am.doubo.ui.record.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.am.doubo.R;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Round picture with a name under it, for the beauty and filter choices of the record screen. The
 * chosen item is ringed until clear() or another choice.
 */
public class ImageTextAdapter extends RecyclerView.Adapter<ImageTextAdapter.ViewHolder> {
    private static final int SELECTED_COLOR = Color.parseColor("#FFFF3B5C");
    private Context mContext;
    private List<Data> mList;
    /**
     * -1 means nothing is chosen; onBindViewHolder compares each row's position against this
     * value.
     */
    private int mSelectedPosition = -1;
    private OnImageItemClickListener mOnImageItemClickListener;

    public ImageTextAdapter(Context context, List<Data> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_text, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Data data = mList.get(position);
        boolean selected = position == mSelectedPosition;
        holder.ivImage.setImageDrawable(data.image);
        // A width of 0 hides the ring, so the ring colour on the next line can be set on every
        // bind without showing.
        holder.ivImage.setBorderWidth(selected ? 6 : 0);
        holder.ivImage.setBorderColor(SELECTED_COLOR);
        holder.tvText.setText(data.text);
        holder.tvText.setTextColor(selected ? SELECTED_COLOR : Color.WHITE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than taken from bind time, because rows
                // can shift after binding; with no position yet RecyclerView gives -1, which also
                // reads as no choice.
                mSelectedPosition = holder.getAdapterPosition();
                // A full redraw is needed because both the old and the new chosen rows change, and
                // the old index is no longer kept.
                notifyDataSetChanged();
                if (mOnImageItemClickListener != null) {
                    // The listener hears of the choice after the redraw is queued; with no
                    // listener set, a tap still moves the ring.
                    mOnImageItemClickListener.onClick(mSelectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnImageItemClick(OnImageItemClickListener listener) {
        mOnImageItemClickListener = listener;
    }

    /**
     * 清除选中状态
     */
    public void clear() {
        mSelectedPosition = -1;
        notifyDataSetChanged();
    }

    public static class Data {
        public Drawable image;
        public String text;

        public Data(Drawable image, String text) {
            this.image = image;
            this.text = text;
        }
    }

    public interface OnImageItemClickListener {
        void onClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView ivImage;
        TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            ivImage = (CircleImageView) itemView.findViewById(R.id.iv_image);
            tvText = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }
}
