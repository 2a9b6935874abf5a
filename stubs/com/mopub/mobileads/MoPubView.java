// Stand-in for the MoPub SDK's MoPubView, written for this project (not the real library).
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** An empty banner: it keeps its ad unit id and loads nothing. */
public class MoPubView extends FrameLayout {
	private String adUnitId;

	public MoPubView(Context context) { super(context); }

	public MoPubView(Context context, AttributeSet attrs) { super(context, attrs); }

	public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

	/** No ad network here: nothing is loaded. */
	public void loadAd() {}
}
