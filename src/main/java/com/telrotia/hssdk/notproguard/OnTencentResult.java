package com.telrotia.hssdk.notproguard;

import android.content.Intent;

public interface OnTencentResult {

    /**
     * Forwards activity-result arguments unchanged.
     */
    void result(int requestCode, int resultCode, Intent data);
}
