/*
 * Gives RecyclerView rows a fluent way to fill their child views by id. Each setter gets the view
 * through getView, which searches itemView once per id and keeps the result. It then casts the
 * view to the widget type the setter needs and returns the holder. The Res variants first resolve
 * a resource id through the item view's context, then hand the value to the plain setter.
 */
package com.pelvino.recruit.widget.adapter.recycleview;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * RecycleViewAdapter 使用的ViewHolder, 缓存子View, 所有set方法返回自身以便链式调用
 */
public class HelperViewHolder extends BaseViewHolder implements ViewHelper.RecyclerView<HelperViewHolder> {

    /**
     * Per-holder cache from view id to child view; a recycled holder keeps the same itemView, so
     * its entries stay valid.
     */
    private SparseArray<View> mViews = new SparseArray<>();

    public HelperViewHolder(View view) {
        super(view);
    }

    /**
     * 根据id获取子View, 结果缓存
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so the id must name a view of the type the caller assigns it to,
        // or that assignment throws ClassCastException.
        return (T) view;
    }

    @Override
    public HelperViewHolder setText(int viewId, String value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    @Override
    public HelperViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    @Override
    public HelperViewHolder setTextColorRes(int viewId, int textColorRes) {
        // A color resource id must go through this variant; passed to setTextColor it would be
        // read as an ARGB value.
        return setTextColor(viewId, ContextCompat.getColor(itemView.getContext(), textColorRes));
    }

    @Override
    public HelperViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        // Linkify.ALL marks links in the text the view holds now, so call this after setText.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    @Override
    public HelperViewHolder setTypeface(Typeface typeface, int... viewId) {
        // The varargs form applies one typeface to several text views, in the given order, through
        // the single-view overload.
        for (int id : viewId) {
            setTypeface(id, typeface);
        }
        return this;
    }

    @Override
    public HelperViewHolder setTypeface(int viewId, Typeface typeface) {
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        return this;
    }

    @Override
    public HelperViewHolder setImageResource(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    @Override
    public HelperViewHolder setImageBitmap(int viewId, Bitmap imageBitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(imageBitmap);
        return this;
    }

    @Override
    public HelperViewHolder setImageDrawable(int viewId, Drawable imageDrawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(imageDrawable);
        return this;
    }

    @Override
    public HelperViewHolder setImageDrawableRes(int viewId, int imageDrawableRes) {
        return setImageDrawable(viewId, ContextCompat.getDrawable(itemView.getContext(), imageDrawableRes));
    }

    /**
     * 网络图片用Fresco加载, View须是SimpleDraweeView
     */
    @Override
    public HelperViewHolder setImageUrl(int viewId, String imageUrl) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(imageUrl);
        return this;
    }

    @Override
    public HelperViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    @Override
    public HelperViewHolder setBackgroundColorRes(int viewId, int colorRes) {
        return setBackgroundColor(viewId, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    @Override
    public HelperViewHolder setAlpha(int viewId, float value) {
        getView(viewId).setAlpha(value);
        return this;
    }

    @Override
    public HelperViewHolder setVisible(int viewId, boolean visible) {
        // Hidden views use GONE, so they give up their space in the row layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    public HelperViewHolder setAdapter(int viewId, android.support.v7.widget.RecyclerView.Adapter adapter) {
        // There are two setAdapter overloads: this one for a nested RecyclerView, and the next for
        // AdapterView subclasses such as ListView or Spinner.
        android.support.v7.widget.RecyclerView view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public HelperViewHolder setAdapter(int viewId, Adapter adapter) {
        AdapterView<Adapter> view = getView(viewId);
        view.setAdapter(adapter);
        return this;
    }

    @Override
    public HelperViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    @Override
    public HelperViewHolder setTag(int viewId, int key, Object tag) {
        // Android requires the key to be an app resource id; otherwise View.setTag throws
        // IllegalArgumentException.
        getView(viewId).setTag(key, tag);
        return this;
    }

    @Override
    public HelperViewHolder setChecked(int viewId, boolean checked) {
        // Any Checkable view works, for example CheckBox or Switch.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    @Override
    public HelperViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = getView(viewId);
        view.setProgress(progress);
        return this;
    }

    @Override
    public HelperViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max:
        // starting from max 100, asking for 150 of 200 would otherwise end at 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    @Override
    public HelperViewHolder setMax(int viewId, int max) {
        ProgressBar view = getView(viewId);
        view.setMax(max);
        return this;
    }

    @Override
    public HelperViewHolder setRating(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    @Override
    public HelperViewHolder setRating(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set before the rating, in the same order as setProgress with a max above.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }
}
