/*
 * Shows SDK dialog fragments while keeping at most one showing per class, and closes them by
 * class. Both startFragment overloads first ask the shared DialogFragmentManager whether a dialog
 * of the same class is already present and return if it is. Otherwise they attach the optional
 * arguments bundle and show the dialog, tagged with its simple class name, on either the SDK's
 * current activity or a given one. closeFragment passes dismissal by class to the same manager.
 */
package com.telrotia.hssdk.util;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.telrotia.hssdk.notproguard.HSSDK;
import com.telrotia.hssdk.view.BaseDialogFragment;

public class MyFragmentUtils {
    private static DialogFragmentManager dialogFragmentManager = DialogFragmentManager.getInstance();
    public static void startFragment(BaseDialogFragment dialogFragment, Bundle bundle){
        // A second request for an already present dialog class is dropped silently, so its new
        // bundle is never applied.
        DialogFragment fragment = dialogFragmentManager.getDialogFragment(dialogFragment.getClass());
        if (fragment != null){
            return;
        }
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        dialogFragment.show(HSSDK.getActivity().getFragmentManager(),dialogFragment.getClass().getSimpleName());
    }
    public static void startFragment(Activity activity,BaseDialogFragment dialogFragment, Bundle bundle){
        DialogFragment fragment = dialogFragmentManager.getDialogFragment(dialogFragment.getClass());
        if (fragment != null){
            return;
        }
        if (bundle != null) {
            dialogFragment.setArguments(bundle);
        }
        dialogFragment.show(activity.getFragmentManager(),dialogFragment.getClass().getSimpleName());
    }

    public static void closeFragment(Class<?> clazz){
        dialogFragmentManager.dismissDialogFragment(clazz);
    }
}
