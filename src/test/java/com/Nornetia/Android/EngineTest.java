package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.norlania.imustrun.free.GameTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The engine's side of the game: lifecycle, input, rendering, audio and the static helpers. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends GameTestCase
{
	private ClawGLSurfaceView glView()
	{
		return (ClawGLSurfaceView) layout.getChildAt(0);
	}

	/** An event for the first count fingers, finger i at (100 * (i + 1), 200 * (i + 1)). */
	private static MotionEvent touch(int action, int count)
	{
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++)
		{
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			places[i] = new MotionEvent.PointerCoords();
			places[i].x = 100 * (i + 1);
			places[i].y = 200 * (i + 1);
		}
		return MotionEvent.obtain(0, 0, action, count, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerReportsDownMoveUp()
	{
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		assertEquals(Arrays.asList("nativeStylusEvent 0 100 200 0", "nativeStylusEvent 2 100 200 0",
				"nativeStylusEvent 1 100 200 0"), engineCalls());
	}

	@Test
	public void secondFingerReportsItsDownAndUp()
	{
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 2));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 2));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		assertEquals(Arrays.asList("nativeStylusEvent 0 100 200 0", "nativeStylusEvent 0 100 200 0",
				"nativeStylusEvent 0 200 400 1", "nativeStylusEvent 1 100 200 0",
				"nativeStylusEvent 1 200 400 1", "nativeStylusEvent 1 100 200 0"), engineCalls());
	}
}
