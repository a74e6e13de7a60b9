/*
 * Thin wrappers over the framework FragmentManager; every transaction commits with
 * commitAllowingStateLoss, so it does not throw after state is saved, but the change may be lost
 * if the activity is recreated.
 */
package com.telrotia.hssdk.util;

import android.app.Fragment;
import android.app.FragmentManager;

/** Finds, adds, replaces and shows framework fragments by tag. A container id of 0 adds without a view. */
public class FragmentUtils {

    public static Fragment findFragment(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag);
    }

    public static void show(Fragment fragment) {
        FragmentManager fm = fragment.getFragmentManager();
        // A fragment that is not attached has no manager, and then show does nothing.
        if (fm != null) {
            fm.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    public static void add(FragmentManager fm, Fragment fragment, int containerId, String tag) {
        fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void replace(FragmentManager fm, Fragment fragment, int containerId, String tag) {
        fm.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss();
    }
}
