/*
 * Renders HTML into a TextView with tappable links, and returns a placeholder drawable at once for
 * each image. When Glide delivers the image, it is scaled to the view's width with its aspect
 * ratio kept and put into the placeholder, and the text is set again so the new size is laid out.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/** Shows HTML in a TextView; its images load with Glide and are fitted to the view's width. */
public class RichTextUtils {

    public static void showRichHtmlWithImageContent(final Activity activity, final TextView textView, final String html) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final UrlDrawable holder = new UrlDrawable();
                Glide.with(activity).load(source).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Uses the view's width, or the image's own width while the view is not
                        // laid out and reports 0.
                        int width = textView.getWidth() > 0 ? textView.getWidth() : resource.getIntrinsicWidth();
                        // Keeps the aspect ratio: a 400x300 image in a 1080-pixel view gets a
                        // height of 300*1080/400 = 810; an image with no intrinsic width keeps its
                        // intrinsic height.
                        int height = resource.getIntrinsicWidth() > 0
                                ? resource.getIntrinsicHeight() * width / resource.getIntrinsicWidth() : resource.getIntrinsicHeight();
                        resource.setBounds(0, 0, width, height);
                        holder.setBounds(0, 0, width, height);
                        holder.drawable = resource;
                        // Setting the same text again makes the TextView measure and draw again
                        // with the placeholder's new bounds.
                        textView.setText(textView.getText());
                    }
                });
                // The placeholder starts with empty bounds, so it takes no space until its image
                // arrives.
                return holder;
            }
        }, null));
    }

    private static class UrlDrawable extends android.graphics.drawable.BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(android.graphics.Canvas canvas) {
            // Draws nothing until the loaded image has been set.
            if (drawable != null) drawable.draw(canvas);
        }
    }
}
