// Stand-in for the KSYun streamer's filter chain: the ordered list of filters applied to the preview.
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {
    private final List<ImgFilterBase> mFilters = new ArrayList<>();

    /** The filters in use, in order. */
    public List<ImgFilterBase> getFilter() {
        return new ArrayList<>(mFilters);
    }

    public void addFilter(ImgFilterBase filter) {
        if (filter != null && !mFilters.contains(filter)) {
            mFilters.add(filter);
        }
    }

    /** Puts newFilter in oldFilter's place; a null newFilter just takes oldFilter out. */
    public void replaceFilter(ImgFilterBase oldFilter, ImgFilterBase newFilter, boolean releaseOld) {
        int index = mFilters.indexOf(oldFilter);
        if (index < 0) {
            return;
        }
        if (newFilter == null) {
            mFilters.remove(index);
        } else {
            mFilters.set(index, newFilter);
        }
        if (releaseOld) {
            oldFilter.release();
        }
    }
}
