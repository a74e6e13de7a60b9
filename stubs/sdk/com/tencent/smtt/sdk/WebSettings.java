// Stand-in for the X5 web view SDK (com.tencent.smtt), a renderer that no package registry serves.
// It hands on to android.webkit.WebView, so pages load and JS interfaces register on it.
package com.tencent.smtt.sdk;

public class WebSettings {
    public enum LayoutAlgorithm { NORMAL, SINGLE_COLUMN, NARROW_COLUMNS }

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setAllowFileAccess(boolean allow) { settings.setAllowFileAccess(allow); }
    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }
    public void setSupportZoom(boolean support) { settings.setSupportZoom(support); }
    public void setBuiltInZoomControls(boolean enabled) { settings.setBuiltInZoomControls(enabled); }
    public void setUseWideViewPort(boolean use) { settings.setUseWideViewPort(use); }
    public void setSupportMultipleWindows(boolean support) { settings.setSupportMultipleWindows(support); }
    public void setDomStorageEnabled(boolean enabled) { settings.setDomStorageEnabled(enabled); }
    public void setJavaScriptEnabled(boolean enabled) { settings.setJavaScriptEnabled(enabled); }
    public boolean getJavaScriptEnabled() { return settings.getJavaScriptEnabled(); }
    public void setAllowContentAccess(boolean allow) { settings.setAllowContentAccess(allow); }
    public void setGeolocationEnabled(boolean enabled) { settings.setGeolocationEnabled(enabled); }
    public void setMixedContentMode(int mode) { settings.setMixedContentMode(mode); }
    // The system web view dropped its application cache and plugins; these are kept for the callers.
    public void setAppCacheEnabled(boolean enabled) { }
    public void setAppCacheMaxSize(long size) { }
    public void setAppCachePath(String path) { }
    public void setDatabasePath(String path) { }
    public void setGeolocationDatabasePath(String path) { }
    public void setPluginState(PluginState state) { }
}
