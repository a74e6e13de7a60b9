/*
 * Shows one image, loaded by Glide from the string passed to log, in a full-screen dialog
 * fragment, optionally with a grow-in and shrink-out scale animation. log packs the image and the
 * animation switch into the fragment arguments and shows it. onCreateView reads them back,
 * inflates the layout and makes a tap on the picture close the dialog. onActivityCreated caches
 * the dialog window in a field that onStart then resizes, so the code relies on the lifecycle
 * calling onActivityCreated before onStart.
 */
package com.telrotia.hssdk.view;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import com.bumptech.glide.Glide;
import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.Objects;

public class PictureDiaFra extends MyDiagFragment {

    /**
     * Set in onActivityCreated and null until then; onStart dereferences it.
     */
    private Window window;
    /**
     * Shared by the opening and closing animation; each assignment replaces the previous one.
     */
    ScaleAnimation scaleAnimation;

    /**
     * Any nonzero isAnim turns on both scale animations, while 0 shows and closes the image
     * without them. The fragment is shown with an empty tag.
     */
    public static void log(FragmentManager fragmentManager, String img, int isAnim) {
        PictureDiaFra fra = new PictureDiaFra();
        Bundle bundle = new Bundle();
        bundle.putString("img", img);
        bundle.putInt("isAnim", isAnim);
        fra.setArguments(bundle);
        fra.show(fragmentManager, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full-screen, non-focusable window with translucent system bars
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Plain assignment replaces every flag the window already had with just these four, rather
        // than adding them to the existing ones.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        window.setAttributes(params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        }
        View root = inflater.inflate(ResourceUtil.getLayoutId(getActivity().getApplicationContext(), "fra_picture"), container, false);
        PhotoView photoView = (PhotoView) root.findViewById(ResourceUtil.getId(getActivity().getApplicationContext(), "img"));

        // The window animation style is looked up by name through the SDK's application context
        // rather than the activity's.
        getDialog().getWindow().setWindowAnimations(ResourceUtil.getStyleId(HSSDK.getApplicationContext(), "animate_dialog_scale_center"));
        int isAnim = getArguments().getInt("isAnim", 0);
        if (isAnim != 0) {
            // Scales from 0 to full size on both axes about the view's centre (pivot at 0.5 of its
            // own width and height) over 500 ms.
            scaleAnimation = new ScaleAnimation(0.f, 1.0f, 0.f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(500);
            root.startAnimation(scaleAnimation);
        }

        Glide.with(this).load(getArguments().getString("img")).into(photoView);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAnim != 0) {
                    // Reverse of the opening animation: shrinks from full size to 0 about the same
                    // centre.
                    scaleAnimation = new ScaleAnimation(1.0f, 0.f, 1.0f, 0.f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    root.startAnimation(scaleAnimation);
                    // Dismiss once the shrink animation has finished
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Waits the same 500 ms as the animation duration, so the view has
                                // shrunk before the dialog is dismissed.
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            dismiss();
                        }
                    }).start();
                } else {
                    dismiss();
                }
            }
        });
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Cached and the feature requested before super runs, because DialogFragment's
        // onActivityCreated sets the dialog content and window features must be requested before
        // content is set.
        window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
    }
}
