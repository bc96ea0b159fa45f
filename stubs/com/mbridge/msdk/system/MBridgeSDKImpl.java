// Stand-in for the Mintegral SDK: takes the consent status; no Mintegral ad is ever loaded.
package com.mbridge.msdk.system;

import android.content.Context;

public class MBridgeSDKImpl {
    public void setConsentStatus(Context context, int status) {
    }
}
