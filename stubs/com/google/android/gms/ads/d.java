// Stand-in for the Google Mobile Ads SDK's ad request builder (obfuscated name kept). The request
// carries nothing, so the builder is its own request.
package com.google.android.gms.ads;

public final class d {
	/** Builds the request. */
	public d a() {
		return this;
	}
}
