/*
 * Only holds constant strings, and the private constructor keeps the class from being
 * instantiated.
 */
package com.google.ads;

import com.google.android.gms.ads.b_2;

@Deprecated
public final class AdRequest
{
    public static final String VERSION = "0.0.0";
    public static final String TEST_EMULATOR = b_2.i;
    public static final String LOGTAG = "Ads";

    private AdRequest() {
    }
}
