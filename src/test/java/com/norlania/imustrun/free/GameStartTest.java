/*
 * Checks the launched Game: a GLSurfaceView at index 0, an invisible SelfAd at index 1 pointing at
 * the market URL, and a held wake lock.
 */
package com.norlania.imustrun.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;
import android.view.View;

import com.Nornetia.Android.ClawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest extends GameTestCase
{
	@Test
	public void gameStandsWithGlViewAndHiddenSelfAd()
	{
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
		SelfAd selfAd = (SelfAd) layout.getChildAt(1);
		assertEquals(View.INVISIBLE, selfAd.getVisibility());
		assertEquals("market://details?id=com.norlania.imustrun", selfAd.mUrl);
		assertTrue(ClawActivity.mWakeLock.isHeld());
	}
}
