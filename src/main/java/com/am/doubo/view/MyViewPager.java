/*
 * ViewGroup that, in each constructor, adds one ImageView child per entry of image_id and sets
 * that resource as the image's background.
 */
package com.am.doubo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.am.doubo.R;

public class MyViewPager extends ViewGroup {
    /**
     * Two entries, so two child images are added.
     */
    private int[] image_id = {R.mipmap.ic_launcher, R.mipmap.ic_launcher};

    public MyViewPager(Context context) {
        super(context);
        initView();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        for (int i = 0; i < image_id.length; i++) {
            // getContext() is usable here because every constructor calls initView after super has
            // stored the context.
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(image_id[i]);
            addView(imageView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
