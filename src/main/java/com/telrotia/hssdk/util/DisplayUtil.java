/*
 * Forces a chosen font scale in one of two ways: by changing a Resources object's own
 * configuration in place, or by building a new context from a copied configuration that carries
 * the scale.
 */
package com.telrotia.hssdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** Pins the font scale, so the system font size does not resize the SDK's screens. */
public class DisplayUtil {

    public static Resources getResources(Context context, Resources resources, float fontScale) {
        Configuration config = resources.getConfiguration();
        // The update is skipped when the scale already matches.
        if (config.fontScale != fontScale) {
            // The shared configuration object is changed and pushed back, so every user of these
            // Resources sees the new scale.
            config.fontScale = fontScale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    public static Context attachBaseContext(Context context, float fontScale) {
        // A copy is made, so the passed context's configuration is left as it was.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.fontScale = fontScale;
        return context.createConfigurationContext(config);
    }
}
