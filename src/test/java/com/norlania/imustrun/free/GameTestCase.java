package com.norlania.imustrun.free;

import android.view.ViewGroup;

import com.Nornetia.Android.ClawActivity;
import com.tapjoy.TapjoyConnect;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Launches the Game the way Android does, from an engine that no surface has initialized yet, and
 * reads what reached the engine stand-in. All tests share one sandbox, so the static state is reset
 * first.
 */
public abstract class GameTestCase
{
	protected ActivityController<Game> controller;
	protected Game game;
	protected ViewGroup layout;

	@Before
	public void launchGame()
	{
		ClawActivity.mInitialized = false;
		ClawActivity.mAccelerometerEnabled = false;
		TapjoyConnect.ownedItems.clear();
		controller = Robolectric.buildActivity(Game.class).setup().windowFocusChanged(true);
		game = controller.get();
		layout = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The engine stand-in's log: one line for each native call, its name and arguments. */
	protected static List<String> engineCalls()
	{
		return logged("ClawApp");
	}

	protected static List<String> logged(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}
}
