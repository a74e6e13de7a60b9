/*
 * open first closes any dialog already shown under the same tag, then shows a new one. It hands
 * over the announcement and type through fields, not arguments. These fields aren't saved, so an
 * instance the system recreates finds announcement null, dismisses itself in onCreate, and
 * onCreateView returns no view. The view is a ViewPager with one page per list entry, plus a close
 * button; if the checkbox is ticked when it closes, a preference flag chosen by the type is
 * stored.
 */
package com.telrotia.hssdk.view;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;

import com.telrotia.hssdk.blankj.SPUtils;
import com.telrotia.hssdk.entity.GameAnnounceMent;
import com.telrotia.hssdk.util.ResourceUtil;

import java.util.List;

/**
 * The game's announcements, one AnnounceMentPage each, to swipe through. Type 0 holds the general
 * announcements, type 1 those of the red-packet activity; "not today" keeps that type from showing
 * again until the next day.
 */
public class GameAnnouncementFrg extends MyDiagFragment {

    /**
     * The tag under which open shows the dialog and close finds it.
     */
    private static final String TAG = "GameAnnouncementFrg";

    private GameAnnounceMent announcement;
    private int type;

    public static void open(Activity activity, GameAnnounceMent bean, int type) {
        if (activity == null) return;
        // A second open replaces the earlier dialog rather than stacking a new one on it.
        close(activity);
        GameAnnouncementFrg frg = new GameAnnouncementFrg();
        frg.announcement = bean;
        frg.type = type;
        frg.show(activity.getFragmentManager(), TAG);
    }

    public static void close(Activity activity) {
        if (activity == null) return;
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(TAG);
        // The instanceof check also skips a missing fragment.
        if (fragment instanceof GameAnnouncementFrg) {
            ((GameAnnouncementFrg) fragment).dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it; only the close button does.
        setCancelable(false);
        if (announcement == null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (announcement == null) {
            // No view for a dialog that is already being dismissed in onCreate.
            return null;
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            // requestFeature has to run before the dialog's content is set, which DialogFragment
            // does after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "game_announcement_frg"), container, false);
        final List<GameAnnounceMent.ListBean> list = announcement.getList();
        ViewPager pager = view.findViewById(ResourceUtil.getId(getActivity(), "view_pager"));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is built when the pager needs it and removed in destroyItem; the page
                // view itself is the object matched in isViewFromObject.
                GameAnnounceMent.ListBean item = list.get(position);
                View page = new AnnounceMentPage(getActivity(), item.getTitle(), item.getContent());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        final CheckBox notToday = view.findViewById(ResourceUtil.getId(getActivity(), "cb_not_today"));
        view.findViewById(ResourceUtil.getId(getActivity(), "iv_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 writes the red-packet flag, and any other type writes the general flag;
                // here the flag is only ever written as true.
                if (notToday.isChecked()) {
                    SPUtils.getInstance().put(type == 1 ? "not_reminding_red_today" : "not_reminding_today", true);
                }
                // The dialog closes whether or not the box is ticked.
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
