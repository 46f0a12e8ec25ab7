/*
 * Robolectric tests of the Game's ad layer: the self ad at layout index 1, the Tapjoy banner that
 * joins at index 2, the store, lives and endless mode. They drive Game's static ad calls and check
 * the layout, the intents started, the "TapjoyConnect" log lines and the engine calls. Because
 * TapjoyConnect.getDisplayAd answers at once, adLoad either adds the banner immediately or holds
 * it back until the ads are shown. Hides are animated, so tests let the main looper run a second
 * before checking the result.
 */
package com.norlania.imustrun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.VGStoreItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The Game's side: the self ad, the Tapjoy banner, the store, lives and endless mode. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest extends GameTestCase
{
	@After
	public void takeAdsDown()
	{
		// Game's ad state is static and launchGame does not reset it, so each test hides
		// everything without keeping the banner and lets the hide animation finish.
		Game.adHideSmooth(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private SelfAd selfAd()
	{
		return (SelfAd) layout.getChildAt(1);
	}

	/** Taps the self ad and returns what the tap started, if anything. */
	private Intent tapSelfAd()
	{
		// A touch on a shown self ad starts its market intent; once it is hidden, nothing is
		// started and this returns null.
		selfAd().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void selfAdSlidesInOnTheRightOpensItsLinkAndSlidesOut()
	{
		Game.adSetBannerDimension(480);
		Game.adShowSmooth(true);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selfAd().getLayoutParams();
		// With a banner dimension of 480, the self ad is 480 by 75, sits 330 from the top and is
		// aligned to the right.
		assertEquals(Arrays.asList(480, 75, 330), Arrays.asList(params.width, params.height, params.topMargin));
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(View.VISIBLE, selfAd().getVisibility());
		assertEquals(Uri.parse("market://details?id=com.norlania.imustrun"), tapSelfAd().getData());
		// With true, the ad slides out and becomes invisible only after the looper runs, and
		// isSelfAdShown turns false.
		Game.adHideSmooth(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.INVISIBLE, selfAd().getVisibility());
		assertFalse(Game.isSelfAdShown);
		assertNull(tapSelfAd());
	}

	@Test
	public void adHideHidesTheSelfAdAtOnce()
	{
		Game.adSetBannerDimension(480);
		Game.adShowSmooth(true);
		// adHide acts at once, so no looper idling is needed before the checks.
		Game.adHide();
		assertEquals(View.INVISIBLE, selfAd().getVisibility());
		assertNull(tapSelfAd());
	}

	@Test
	public void bannerWaitsForAdsToShowAndLeavesWithThem()
	{
		Game.adSetBannerDimension(480);
		Game.adLoad();
		// adLoad asks for a 320x50 banner even while the ads are hidden, but it does not add the
		// banner yet: the child count stays 2.
		assertEquals(Arrays.asList("getDisplayAd 320x50"), logged("TapjoyConnect").subList(1, 2));
		assertEquals(2, layout.getChildCount());
		// Showing the ads adds the held banner as child 2, left aligned and sized 480 by 75 like
		// the self ad.
		Game.adShowSmooth(false);
		View banner = layout.getChildAt(2);
		assertEquals(View.VISIBLE, banner.getVisibility());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Arrays.asList(480, 75), Arrays.asList(params.width, params.height));
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_LEFT]);
		Game.adHideSmooth(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Without keeping, the banner is removed from the layout once the hide finishes.
		assertEquals(2, layout.getChildCount());
	}

	/** Shows the ads, then loads a banner that the stand-in answers at once. */
	private static void showBanner()
	{
		Game.adSetBannerDimension(480);
		Game.adShowSmooth(false);
		Game.adLoad();
	}

	@Test
	public void failedBannerComesDownAndIsLoadedAgainAfter30Seconds()
	{
		showBanner();
		assertEquals(3, layout.getChildCount());
		// A failed response takes the banner down after the hide; 30 seconds later adLoad runs
		// again and, since the ads are still shown, the new banner is added.
		game.getDisplayAdResponseFailed("timeout");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2, layout.getChildCount());
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(3, layout.getChildCount());
	}

	@Test
	public void hideSmoothKeepsTheBannerWhenAskedAndStopsTheRetry()
	{
		showBanner();
		// With true, the banner stays in place and visible after the hide.
		Game.adHideSmooth(true);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, layout.getChildAt(2).getVisibility());
		game.getDisplayAdResponseFailed("timeout");
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		// A failure after the hide still removes the banner but schedules no retry, so only one
		// getDisplayAd is logged even after 31 seconds.
		assertEquals(2, layout.getChildCount());
		assertEquals(1, logged("TapjoyConnect").stream().filter(l -> l.startsWith("getDisplayAd")).count());
	}

	@Test
	public void offersOpenTheStoreWithTheGameAsListener()
	{
		Game.adShowOffers();
		// The store is opened with the Game itself as its download listener.
		assertTrue(logged("TapjoyConnect").contains("showVirtualGoods for " + Game.class.getName()));
	}

	@Test
	public void livesAreTheFirstOwnedLivesItemsCount()
	{
		assertEquals(0, Game.adGetLives());
		TapjoyConnect.ownedItems.add(new VGStoreItem("Boost", "boosts", 3));
		TapjoyConnect.ownedItems.add(new VGStoreItem("Lives", "lives", 5));
		TapjoyConnect.ownedItems.add(new VGStoreItem("More lives", "lives", 9));
		// Only the first owned item of type "lives" counts: items of other types and the later
		// "lives" item with 9 are ignored.
		assertEquals(5, Game.adGetLives());
	}

	@Test
	public void endlessModeActivatesWhenOwnedOnceAtStartOrDownloaded()
	{
		// Downloading an item that is not Endless Mode reaches no engine call.
		game.onDownLoad(new VGStoreItem("Boost", "boosts", 1));
		assertTrue(engineCalls().isEmpty());
		game.onDownLoad(new VGStoreItem("Endless Mode", "modes", 1));
		assertEquals(1, engineCalls().size());
		TapjoyConnect.ownedItems.add(new VGStoreItem("Boost", "boosts", 1));
		TapjoyConnect.ownedItems.add(new VGStoreItem("Endless Mode", "modes", 1));
		// A fresh launch that finds Endless Mode among the owned items activates it again at
		// start, making two activations in all.
		Robolectric.buildActivity(Game.class).setup();
		assertEquals(Arrays.asList("endlessModeActivate", "endlessModeActivate"), engineCalls());
	}
}
