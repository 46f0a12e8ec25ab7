package com.tapjoy;

/** Stand-in for the Tapjoy virtual-goods store; only its listener is used. */
public class TJCVirtualGoods
{
	public interface TapjoyDownloadListener
	{
		void onDownLoad(VGStoreItem downloadItem);

		void onPurchaseInit(VGStoreItem currentItem);

		void onPurchaseSuccessful(VGStoreItem purchasedItem);
	}
}
