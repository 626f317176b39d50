// Stand-in for the Mobclix ad SDK's banner view (an ad service, not rebuilt here): a plain,
// empty View in the place where the banner would show.
package com.mobclix.android.sdk;

import android.content.Context;
import android.view.View;

public class MobclixMMABannerXLAdView extends View {
	public MobclixMMABannerXLAdView(Context context) {
		super(context);
	}
}
