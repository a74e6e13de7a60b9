// Stand-in for the X5 web view SDK (com.tencent.smtt), a renderer that no package registry serves.
// It hands on to android.webkit.WebView, so pages load and JS interfaces register on it.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {
    enum MessageLevel { TIP, LOG, WARNING, ERROR, DEBUG }

    MessageLevel messageLevel();

    String message();

    String sourceId();

    int lineNumber();
}
