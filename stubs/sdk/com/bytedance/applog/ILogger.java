// Stand-in for the ByteDance attribution SDK (com.bytedance.applog), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
