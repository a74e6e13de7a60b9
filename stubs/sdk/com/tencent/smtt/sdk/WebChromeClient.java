// Stand-in for the X5 web view SDK (com.tencent.smtt), a renderer that no package registry serves.
// It hands on to android.webkit.WebView, so pages load and JS interfaces register on it.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;

public class WebChromeClient {
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }
}
