package com.telrotia.hssdk.util.Oaid;

import android.content.Context;

/**
 * Asks the device's identifier service (the MSA OAID service) for the ids. No such service is
 * bundled here, so the lookup reports an unsupported device and the updater hears of no ids.
 */
public class DemoHelper {

    public interface AppIdsUpdater {
        void onIdsValid(OaidManager.OaidEntry idEntity);
    }

    private final AppIdsUpdater updater;

    public DemoHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context, String certAssetName) {
        long start = System.currentTimeMillis();
        OaidManager.OaidEntry entry = new OaidManager.OaidEntry();
        entry.setSupported(false);
        entry.setErrorCode(1008612);
        entry.setErrorMsg("device identifier service not available");
        // timeOffset is the milliseconds spent building the entry.
        entry.setTimeOffset(System.currentTimeMillis() - start);
        // The entry was just marked unsupported, so this branch never runs and the updater is
        // never called.
        if (entry.isSupported() && updater != null) {
            updater.onIdsValid(entry);
        }
    }
}
