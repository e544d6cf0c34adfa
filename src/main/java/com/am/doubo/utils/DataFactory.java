/*
 * Builds item lists for ImageTextAdapter: 25 filters and five beauty entries with fixed names.
 * Each item gets a ColorDrawable whose hue steps evenly around the colour wheel. Saturation and
 * brightness are the same for every item.
 */
package com.am.doubo.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.am.doubo.ui.record.adapter.ImageTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the record screen's filter and beauty lists, in the order of its filterTypes and
 * BeautyType tables. Each picture is a plain colour swatch.
 */
public class DataFactory {
    private static final int FILTER_COUNT = 25;
    private static final String[] BEAUTY_NAMES = {"无", "自然", "专业", "花颜", "柔肤"};

    private DataFactory() {
    }

    public static List<ImageTextAdapter.Data> getImgFilterData(Context context) {
        List<ImageTextAdapter.Data> list = new ArrayList<>();
        for (int i = 0; i < FILTER_COUNT; i++) {
            // Labels count from 1: i = 0 gives 滤镜1 and i = 24 gives 滤镜25.
            list.add(new ImageTextAdapter.Data(swatch(i, FILTER_COUNT), "滤镜" + (i + 1)));
        }
        return list;
    }

    public static List<ImageTextAdapter.Data> getBeautyTypeDate(Context context) {
        List<ImageTextAdapter.Data> list = new ArrayList<>();
        for (int i = 0; i < BEAUTY_NAMES.length; i++) {
            list.add(new ImageTextAdapter.Data(swatch(i, BEAUTY_NAMES.length), BEAUTY_NAMES[i]));
        }
        return list;
    }

    private static ColorDrawable swatch(int index, int count) {
        // Hue is 360 * index / count in float math: index 5 of 25 gives 72 degrees, and so does
        // index 1 of 5.
        return new ColorDrawable(Color.HSVToColor(new float[]{360f * index / count, 0.6f, 0.9f}));
    }
}
