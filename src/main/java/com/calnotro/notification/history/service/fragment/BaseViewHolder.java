/*
 * Holds one RecyclerView row. It looks up child views by id and caches them in a SparseArray, then
 * offers chained setters for text, images, checked state and visibility, all built on that lookup.
 */
package com.calnotro.notification.history.service.fragment;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * The cache is keyed by view id and lasts as long as this holder, which the RecyclerView
     * reuses across rows.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        // If the id is not in the row, findView returns null, so every setter needs an id that
        // exists in the row's layout.
        ImageView view = findView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }


    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }


    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }


    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = findView(viewId);
        // A view that is neither a CompoundButton nor a CheckedTextView is left as it is.
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setChecked(checked);
        } else if (view instanceof CheckedTextView) {
            ((CheckedTextView) view).setChecked(checked);
        }
        return this;
    }


    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A null lookup result is stored too, but get then returns null again, so a missing id is
        // searched for on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked. Asking for the wrong view type fails with a ClassCastException at
        // the caller's assignment, not here.
        return (T) view;
    }


    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // Hidden views use INVISIBLE, so they keep their layout space. This method never sets
        // GONE.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }
}
