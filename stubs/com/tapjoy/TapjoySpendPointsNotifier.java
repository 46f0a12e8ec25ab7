package com.tapjoy;

/** Stand-in for the Tapjoy spend-points callbacks. */
public interface TapjoySpendPointsNotifier
{
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
