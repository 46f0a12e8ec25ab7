package com.tapjoy;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the Tapjoy ad and virtual-goods service, which is not part of this project.
 * Banners are a plain coloured view, the store sells nothing and answers unpaid.
 */
public class TapjoyConnect
{
	/** Items the store says are owned; they belong to the store, not to one connection. */
	public static final ArrayList<VGStoreItem> ownedItems = new ArrayList<VGStoreItem>();
	private static TapjoyConnect mInstance = null;
	private final Context mContext;
	private String mBannerSize = null;

	private TapjoyConnect(Context context)
	{
		mContext = context;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey)
	{
		Log.i("TapjoyConnect", "requestTapjoyConnect " + appId);
		mInstance = new TapjoyConnect(context);
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return mInstance;
	}

	public void setBannerAdSize(String size)
	{
		mBannerSize = size;
	}

	/** Answers with a placeholder banner: one solid blue view. */
	public void getDisplayAd(TapjoyDisplayAdNotifier notifier)
	{
		Log.i("TapjoyConnect", "getDisplayAd " + mBannerSize);
		View banner = new View(mContext);
		banner.setBackgroundColor(0xFF2050E0);
		notifier.getDisplayAdResponse(banner);
	}

	public void showVirtualGoods(TJCVirtualGoods.TapjoyDownloadListener listener)
	{
		Log.i("TapjoyConnect", "showVirtualGoods for " + listener.getClass().getName());
	}

	public ArrayList<VGStoreItem> getPurchasedItems()
	{
		return ownedItems;
	}
}
