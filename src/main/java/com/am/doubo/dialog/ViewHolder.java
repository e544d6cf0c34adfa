/*
 * Wraps an inflated root view and looks up child views by id, caching each result in a SparseArray
 * so repeat lookups skip findViewById. The setters fetch a view through getView and apply a single
 * property, so a dialog can configure a view with one call per id.
 */
package com.am.doubo.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

    private View convertView;
    private SparseArray<View> views;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View itemView) {
        return new ViewHolder(itemView);
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * The generic cast is unchecked, so requesting the wrong type fails with ClassCastException at
     * the caller's assignment. An id that is not found caches null and is searched again next
     * time.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int resouceId) {
        View view = getView(viewId);
        view.setBackgroundResource(resouceId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener clickListener) {
        View view = getView(viewId);
        view.setOnClickListener(clickListener);
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }
    public void setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
    }

    /**
     * Takes a string resource id, while the overload above takes literal text.
     */
    public void setText(int viewId, int stringRes) {
        TextView view = getView(viewId);
        view.setText(stringRes);
    }
}
