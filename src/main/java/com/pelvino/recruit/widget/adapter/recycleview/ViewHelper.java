/*
 * Declares the view-setter contract for list item holders, once for RecyclerView holders and once
 * for AbsListView holders, with the same set of methods. Each setter finds a child view by its id
 * and returns VH, so calls can be chained on one holder.
 */
package com.pelvino.recruit.widget.adapter.recycleview;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Adapter;

public interface ViewHelper<VH> {
    /**
     * Setter contract for holders used in a RecyclerView; VH must be a BaseViewHolder.
     */
    interface RecyclerView<VH extends BaseViewHolder> {

        VH setText(int viewId, String value);

        VH setTextColor(int viewId, int textColor);

        VH setTextColorRes(int viewId, int textColorRes);

        VH linkify(int viewId);

        /**
         * The typeface comes first here because the varargs id list has to be the last parameter,
         * so one call can cover several views.
         */
        VH setTypeface(Typeface typeface, int... viewId);

        VH setTypeface(int viewId, Typeface typeface);

        VH setImageResource(int viewId, int imageResId);

        VH setImageBitmap(int viewId, Bitmap imageBitmap);

        VH setImageDrawable(int viewId, Drawable imageDrawable);

        /**
         * Takes a resource id, while setImageDrawable takes a Drawable object.
         */
        VH setImageDrawableRes(int viewId, int imageDrawableRes);

        VH setImageUrl(int viewId, String imageUrl);

        VH setBackgroundColor(int viewId, int color);

        VH setBackgroundColorRes(int viewId, int colorRes);

        VH setAlpha(int viewId, float value);

        VH setVisible(int viewId, boolean visible);

        /**
         * Overloaded for a nested RecyclerView adapter; the other overload takes an
         * android.widget.Adapter.
         */
        VH setAdapter(int viewId, android.support.v7.widget.RecyclerView.Adapter adapter);

        VH setAdapter(int viewId, Adapter adapter);

        VH setTag(int viewId, Object tag);

        /**
         * The keyed form takes a tag key next to the view id, and the two-argument form takes only
         * the view id.
         */
        VH setTag(int viewId, int key, Object tag);

        VH setChecked(int viewId, boolean checked);

        VH setProgress(int viewId, int progress);

        /**
         * Sets the progress and the maximum in one call; setMax sets only the maximum.
         */
        VH setProgress(int viewId, int progress, int max);

        VH setMax(int viewId, int max);

        VH setRating(int viewId, float rating);

        VH setRating(int viewId, float rating, int max);
    }

    /**
     * Same setter set as the RecyclerView contract, declared separately for AbsListView holders.
     */
    interface AbsListView<VH extends BaseViewHolder> {
        VH setText(int viewId, String value);

        VH setTextColor(int viewId, int textColor);

        VH setTextColorRes(int viewId, int textColorRes);

        VH linkify(int viewId);

        /**
         * Varargs form, which applies one typeface to several view ids.
         */
        VH setTypeface(Typeface typeface, int... viewId);

        VH setTypeface(int viewId, Typeface typeface);

        VH setImageResource(int viewId, int imageResId);

        VH setImageBitmap(int viewId, Bitmap imageBitmap);

        VH setImageDrawable(int viewId, Drawable imageDrawable);

        VH setImageDrawableRes(int viewId, int imageDrawableRes);

        VH setImageUrl(int viewId, String imageUrl);

        VH setBackgroundColor(int viewId, int color);

        VH setBackgroundColorRes(int viewId, int colorRes);

        VH setAlpha(int viewId, float value);

        VH setVisible(int viewId, boolean visible);

        VH setAdapter(int viewId, android.support.v7.widget.RecyclerView.Adapter adapter);

        VH setAdapter(int viewId, Adapter adapter);

        VH setTag(int viewId, Object tag);

        VH setTag(int viewId, int key, Object tag);

        VH setChecked(int viewId, boolean checked);

        VH setProgress(int viewId, int progress);

        VH setProgress(int viewId, int progress, int max);

        VH setMax(int viewId, int max);

        VH setRating(int viewId, float rating);

        VH setRating(int viewId, float rating, int max);
    }
}
