// Stand-in for the Google Mobile Ads SDK's ad size (obfuscated name kept); c is the size AdHelper sets.
package com.google.android.gms.ads;

public final class e {
	public static final e c = new e();
}
