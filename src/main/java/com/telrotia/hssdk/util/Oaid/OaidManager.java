/*
 * Gets the device's advertising identifiers through a native library and a helper, and hands them
 * back asynchronously. Callers take the lazily created shared instance and call getOaid. The
 * helper later reports valid ids, and the listener then receives them wrapped in an OaidEntry,
 * whose id getters never return null.
 */
package com.telrotia.hssdk.util.Oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class OaidManager {
    private static OaidManager instance;

    private OaidManager() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static OaidManager getInstance() {
        if (instance == null) {
            instance = new OaidManager();
        }
        return instance;
    }

    public void getOaid(String gameId, String appKey, Context context, IIOaidrListener oaidrListener) {
        Log.d("ADManager", "当前使用了第三方Oaid插件");
        Log.d("ADManager", "当前oaid版本为1.2.1");
        // Loaded before the helper is created; if the library is missing, UnsatisfiedLinkError is
        // thrown here and escapes this method, and the listener is never called.
        System.loadLibrary("msaoaidsec");
        // The result reaches the caller only through the listener passed in, on whatever thread
        // the helper calls onIdsValid from; only context and appKey are handed to the helper.
        new DemoHelper(new DemoHelper.AppIdsUpdater() {
            @Override
            public void onIdsValid(OaidEntry idEntity) {
                oaidrListener.onSuppleOaid(idEntity);
            }
        }).getDeviceIds(context,appKey);
    }

    /**
     * Plain result holder filled through setters; until set, flags are false, numbers zero and
     * strings null.
     */
    public static class OaidEntry {
        boolean isSupported;
        boolean isLimited;
        String oaid;
        String vaid;
        String aaid;
        int errorCode;
        String errorMsg;
        long timeOffset;

        public boolean isSupported() {
            return isSupported;
        }

        public void setSupported(boolean supported) {
            isSupported = supported;
        }

        public boolean isLimited() {
            return isLimited;
        }

        public void setLimited(boolean limited) {
            isLimited = limited;
        }

        /**
         * A null or empty id is replaced by "" and stored back, so later reads return "" without
         * rechecking; vaid and aaid behave the same, while errorMsg can still be null.
         */
        public String getOaid() {
            if (TextUtils.isEmpty(oaid)){
                oaid="";
            }
            return oaid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public String getVaid() {
            if (TextUtils.isEmpty(vaid)){
                vaid="";
            }
            return vaid;
        }

        public void setVaid(String vaid) {
            this.vaid = vaid;
        }

        public String getAaid() {
            if (TextUtils.isEmpty(aaid)){
                aaid="";
            }
            return aaid;
        }

        public void setAaid(String aaid) {
            this.aaid = aaid;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public long getTimeOffset() {
            return timeOffset;
        }

        public void setTimeOffset(long timeOffset) {
            this.timeOffset = timeOffset;
        }
    }

    public interface IIOaidrListener {
        void onSuppleOaid(OaidEntry oaidEntry);
    }
}
