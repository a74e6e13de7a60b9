package com.telrotia.hssdk.util;

import android.content.Context;

/** Looks a resource up by name in the app's package; 0 when there is no such resource. */
public class ResourceUtil {

    /**
     * Lookup is by name at run time, so renaming a resource breaks callers when they run, not when
     * they build.
     */
    public static int getLayoutId(Context context, String name) {
        return MResource.getIdByName(context, MResource.LAYOUT, name);
    }

    public static int getId(Context context, String name) {
        return MResource.getIdByName(context, MResource.ID, name);
    }

    public static int getDrawableId(Context context, String name) {
        return MResource.getIdByName(context, MResource.DRAWABLE, name);
    }

    /**
     * Colour and style lookups pass the type name as a plain string.
     */
    public static int getColorId(Context context, String name) {
        return MResource.getIdByName(context, "color", name);
    }

    public static int getStyleId(Context context, String name) {
        return MResource.getIdByName(context, "style", name);
    }
}
