package com.tapjoy;

/** Stand-in for the Tapjoy points callbacks. */
public interface TapjoyNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
