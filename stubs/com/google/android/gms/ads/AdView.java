// Stand-in for the Google Mobile Ads SDK's ad view, with only the members this app calls (obfuscated
// names kept). It is a plain empty View: it shows and loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(e adSize) {
	}

	/** Loads the request: this stand-in loads nothing. */
	public void a(d request) {
	}

	/** Destroys the view: this stand-in holds nothing to free. */
	public void a() {
	}
}
