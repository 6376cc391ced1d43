// Stand-in for a Google Mobile Ads SDK constants class (obfuscated name kept); i is the test emulator's
// id that com.google.ads.AdRequest.TEST_EMULATOR reads.
package com.google.android.gms.ads;

public final class b_2 {
	public static String i = "TEST_EMULATOR";
}
