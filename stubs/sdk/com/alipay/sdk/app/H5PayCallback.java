// Stand-in for the Alipay billing SDK (com.alipay.sdk), which no package registry serves. A billing service: it answers unpaid (6001, cancelled); only a test's own call may make it answer paid.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
