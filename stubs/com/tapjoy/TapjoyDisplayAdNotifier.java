package com.tapjoy;

import android.view.View;

/** Stand-in for the Tapjoy banner callbacks. */
public interface TapjoyDisplayAdNotifier
{
	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
