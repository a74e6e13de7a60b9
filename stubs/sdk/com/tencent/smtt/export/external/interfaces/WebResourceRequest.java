// Stand-in for the X5 web view SDK (com.tencent.smtt), a renderer that no package registry serves.
// It hands on to android.webkit.WebView, so pages load and JS interfaces register on it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
