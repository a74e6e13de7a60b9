/*
 * Tracks open BaseDialogFragment instances in one static Stack with the newest on top, so callers
 * can look up, dismiss or remove them by instance or by class. Dialogs enter only through
 * addDialogFragment. The dismiss methods call dismissAllowingStateLoss and drop the entry, while
 * removeDialogFragment only drops it. The stack is created on the first add, so every method
 * treats a null stack as empty.
 */
package com.telrotia.hssdk.util;

import com.telrotia.hssdk.view.BaseDialogFragment;

import java.util.Iterator;
import java.util.Stack;

public class DialogFragmentManager {

    /**
     * Created on the first getInstance call, without locking.
     */
    private static DialogFragmentManager instance;

    public static Stack<BaseDialogFragment> getDialogFragmentStack() {
        return dialogFragmentStack;
    }

    /**
     * Static, so every instance shares it. getDialogFragmentStack returns the live stack, or null
     * before the first add.
     */
    private static Stack<BaseDialogFragment> dialogFragmentStack;

    private DialogFragmentManager() {

    }

    public static DialogFragmentManager getInstance() {
        if (instance == null) {
            instance = new DialogFragmentManager();
        }
        return instance;
    }


    /**
     * 把Dialog添加到队列
     *
     * @param dialog
     */
    public void addDialogFragment(BaseDialogFragment dialog) {
        if (dialogFragmentStack == null) {
            dialogFragmentStack = new Stack<>();
        }
        // Duplicates are not checked. A dialog added twice has two entries, and remove(Object)
        // drops only the first one.
        dialogFragmentStack.add(dialog);
    }

    public BaseDialogFragment getTopDialogFragment() {
        if (null == dialogFragmentStack || dialogFragmentStack.isEmpty()) {
            return null;
        }
        // The check covers both a stack that was never created and one that is empty, since
        // lastElement throws on an empty stack.
        return dialogFragmentStack.lastElement();
    }

    /**
     * 关闭顶部的Dialog
     */
    public void dismissTopDialogFragment() {
        if (null == dialogFragmentStack || dialogFragmentStack.isEmpty()) {
            return;
        }
        // The empty stack is handled as in getTopDialogFragment.
        BaseDialogFragment dialog = dialogFragmentStack.lastElement();
        dismissDialogFragment(dialog);
    }

    /**
     * 关闭指定类型的所有Dialog
     *
     * @param clazz
     */
    public void dismissDialogFragment(Class<?> clazz) {
        if (null == dialogFragmentStack) {
            return;
        }
        Iterator<BaseDialogFragment> it = dialogFragmentStack.iterator();
        while (it.hasNext()) {
            BaseDialogFragment next = it.next();
            // Exact class equality, so subclasses of clazz are not matched.
            if (next.getClass().equals(clazz)) {
                next.dismissAllowingStateLoss();
                // Removing through the iterator avoids the ConcurrentModificationException that
                // stack.remove would cause during iteration.
                it.remove();
            }
        }
    }

    /**
     * 移除Dialog
     *
     * @param dialog
     */
    public void removeDialogFragment(BaseDialogFragment dialog) {
        if (null == dialog) {
            return;
        }
        // The stack is still null if no dialog was ever added.
        if (null != dialogFragmentStack && dialogFragmentStack.contains(dialog)) {
            dialogFragmentStack.remove(dialog);
        }
    }

    /**
     * 销毁所有的正在显示的Dialog
     */
    public void dismissAllBaseDialogFragment() {

        if (null == dialogFragmentStack) {
            return;
        }
        // Dismisses each entry from the bottom up, then clears all entries at once.
        int size = dialogFragmentStack.size();
        for (int i = 0; i < size; i++) {
            if (dialogFragmentStack.get(i) != null) {
                dialogFragmentStack.get(i).dismissAllowingStateLoss();
            }
        }
        dialogFragmentStack.clear();
    }

    /**
     * 销毁指定Dialog
     *
     * @param dialog
     */
    public void dismissDialogFragment(BaseDialogFragment dialog) {
        if (null != dialog) {
            // The stack may not have been created yet.
            if (null != dialogFragmentStack) {
                // Drops the first equal entry, if any. The dialog is dismissed even when it was
                // never added.
                dialogFragmentStack.remove(dialog);
            }
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 返回指定类型的dialogFragment
     *
     * @param clazz dialogFragment的class
     * @return
     */
    public BaseDialogFragment getDialogFragment(Class<?> clazz) {

        if (null == dialogFragmentStack) {
            return null;
        }
        // Iterates from the bottom, so this returns the oldest dialog of that class.
        for (BaseDialogFragment next : dialogFragmentStack) {
            if (next.getClass().equals(clazz)) {
                return next;
            }
        }
        return null;
    }
}
