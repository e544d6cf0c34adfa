/*
 * Lets the user pick a cover frame from a local video. A MediaMetadataRetriever opened on extra
 * local_path backs a seek bar whose range is the video duration, and each position decodes a frame
 * into mCover and the preview. Confirming writes mCover as a JPEG into the picture cache and
 * returns its path as extra cover_path with RESULT_OK. The retriever lives from initView to
 * onDestroy, where it is released.
 */
package com.am.doubo.ui.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.am.doubo.R;
import com.am.doubo.base.BaseActivity;
import com.am.doubo.utils.ToastUitls;
import com.am.doubo.utils.WilloFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选封面: the seek bar runs over the video of extra "local_path" and shows the frame at that time;
 * the shown frame is saved as a jpg and returned as extra "cover_path".
 */
public class ChooseCoverActivity extends BaseActivity {
    private MediaMetadataRetriever mRetriever;
    private ImageView mIvCover;
    /**
     * Last decoded frame; saveCover writes what the preview shows and does nothing while this is
     * null.
     */
    private Bitmap mCover;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_cover;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.choose_cover));
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mRetriever = new MediaMetadataRetriever();
        mRetriever.setDataSource(getIntent().getStringExtra("local_path"));
        String duration = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekbar);
        // Duration metadata is a string in milliseconds. When it is missing the range is 0, so
        // only the first frame can be shown.
        seekBar.setMax(duration == null ? 0 : Integer.parseInt(duration));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for programmatic changes as well as drags, and decodes a frame on the UI
                // thread each time.
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows the first frame before any seek, so there is a cover to save right away.
        showFrame(0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCover();
            }
        });
    }

    private void showFrame(int timeMs) {
        // getFrameAtTime takes microseconds, so 2500 ms becomes 2500000 us; the 1000L keeps the
        // product in long. OPTION_CLOSEST_SYNC returns the sync frame nearest that time, so the
        // frame shown can differ slightly from the seek position.
        mCover = mRetriever.getFrameAtTime(timeMs * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        mIvCover.setImageBitmap(mCover);
    }

    private void saveCover() {
        if (mCover == null) {
            return;
        }
        // The file name is fixed, so each save overwrites the previous cover.
        File file = new File(WilloFileUtils.getCacheDirectory("picture"), "choose_cover.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100; the stream is closed before the path is returned.
            mCover.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (IOException e) {
            // On failure the error message is shown as a toast and the screen stays open.
            ToastUitls.showShort(e.getMessage());
            return;
        }
        Intent data = new Intent();
        data.putExtra("cover_path", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release errors are caught and printed so they don't break out of onDestroy.
        try {
            mRetriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
