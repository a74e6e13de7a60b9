/*
 * Caches the child views of one inflated ListView row, so repeated lookups skip findViewById. get
 * either inflates a new row, which stores this holder as its tag, or takes the holder back from a
 * recycled row and updates its position. The setters find children through getView and return the
 * holder so calls can be chained.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 *
 * ListView 复用的 ViewHolder
 *
 */

public class ListViewViewHolder {
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public ListViewViewHolder(Context context, ViewGroup viewGroup, int layoutId,
                              int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflates without attaching to the parent; the tag set next is what get reads back when
        // the row is reused.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        mConvertView.setTag(this);
    }

    /**
     * A non-null convertView must have been created by this class, since its tag is cast to
     * ListViewViewHolder; on reuse the cached child views are kept and only the position changes.
     */
    public static ListViewViewHolder get(Context context, View convertView,
                                         ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ListViewViewHolder(context, parent, layoutId, position);
        } else {
            ListViewViewHolder holder = (ListViewViewHolder) convertView.getTag();
            holder.mPosition = position;//复用时更新位置
            return holder;
        }
    }

    /**
     * Lookups are cached by id; a null result is stored too, but the null check repeats the lookup
     * next time. The cast is unchecked, so a wrong target type fails in the caller.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public ListViewViewHolder setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * text must be a colour string that Color.parseColor accepts, such as "#FF0000"; anything else
     * makes parseColor throw IllegalArgumentException.
     */
    public ListViewViewHolder setTextColor(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setTextColor(Color.parseColor(text));
        return this;
    }

    public ListViewViewHolder setImageView(int viewId, int drawableId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(drawableId);
        return this;
    }

    public ListViewViewHolder setImageView(int viewId, Bitmap bm) {
        ImageView imageView = getView(viewId);
        imageView.setImageBitmap(bm);
        return this;
    }

    public ListViewViewHolder setImageView(int viewId, String url) {
        // 未按地址加载图片
        ImageView imageView = getView(viewId);
        return this;
    }

    /**
     * starNum is passed to setRating as a whole-number rating out of maxNum stars.
     */
    public ListViewViewHolder setRatingBar(int viewId, int maxNum, int starNum) {
        RatingBar ratingBar = getView(viewId);
        ratingBar.setNumStars(maxNum);
        ratingBar.setRating(starNum);
        return this;
    }

}
