// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): a blank banner view that loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Context context, String placementId, AdSize size) {
		super(context);
	}

	public void loadAd() {
	}

	public void destroy() {
	}
}
