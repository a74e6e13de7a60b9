// Stand-in for the ByteDance attribution SDK (com.bytedance.applog), which no package registry serves. An ad and attribution service: a plain stand-in that keeps what it is told.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
