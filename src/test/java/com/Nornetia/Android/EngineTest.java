/*
 * Robolectric tests that check which native engine calls the Game's engine layer makes, and with
 * what arguments, by reading the "ClawApp" log lines that engineCalls() returns. Each test starts
 * from GameTestCase.launchGame, with the window focused and ClawActivity.mInitialized cleared. It
 * then drives the activity through controller, calls the renderer's callbacks with a GL proxy that
 * does nothing, or dispatches key, touch and sensor events. Order matters: pause, resume and focus
 * reach the engine only after a first onSurfaceCreated, so tests that expect them create a surface
 * first and skip the nativeInit line at index 0.
 */
package com.Nornetia.Android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.norlania.imustrun.free.GameTestCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The engine's side of the game: lifecycle, input, rendering, audio and the static helpers. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest extends GameTestCase
{
	/**
	 * Every GL10 method called on this proxy returns null, so GL calls from the renderer have no
	 * effect; by Proxy rules, a GL10 method with a primitive return type would throw a
	 * NullPointerException instead.
	 */
	private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> null);

	private ClawGLSurfaceView glView()
	{
		// The layout holds the GL view at index 0, the self ad at 1 and, once added, the banner at
		// 2.
		return (ClawGLSurfaceView) layout.getChildAt(0);
	}

	private ShadowSensorManager sensors()
	{
		// The shadow of ClawActivity's static sensor manager lets a test add sensors and see which
		// listeners are registered.
		return shadowOf(ClawActivity.mSensorManager);
	}

	/** Half a g on x, one g on y, in m/s² as the sensor reports them. */
	private static SensorEvent reading()
	{
		return SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { SensorManager.GRAVITY_EARTH / 2, SensorManager.GRAVITY_EARTH, 0 })
				.build();
	}

	@Test
	public void pauseAndFocusReachTheEngineOnceInitialized()
	{
		// This first surface logs nativeInit at index 0 and marks the engine initialized; without
		// it, the lifecycle calls below log nothing, as the next test shows.
		glView().mRenderer.onSurfaceCreated(GL, null);
		controller.pause();
		// Pausing releases the wake lock, and resuming with focus takes it again.
		assertFalse(ClawActivity.mWakeLock.isHeld());
		controller.resume().windowFocusChanged(true);
		assertTrue(ClawActivity.mWakeLock.isHeld());
		controller.windowFocusChanged(false);
		// The pause logs nativePause, resume plus focus logs nativeResume, and losing focus logs
		// nativePause again.
		assertEquals(Arrays.asList("nativePause", "nativeResume", "nativePause"),
				engineCalls().subList(1, 4));
	}

	@Test
	public void lifecycleWaitsForTheFirstSurfaceAndRemembersTheAccelerometer()
	{
		// The shadow manager has no accelerometer at first; without one, enabling registers no
		// listener (see the landscape test).
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ClawActivity.EnableAccelerometer();
		controller.pause();
		assertFalse(sensors().hasListener(glView()));
		// The enabled flag survives the pause, so resume with focus registers the GL view as a
		// listener again.
		controller.resume().windowFocusChanged(true);
		assertTrue(sensors().hasListener(glView()));
		controller.windowFocusChanged(false);
		// No surface was ever created, so none of these lifecycle changes reached the engine.
		assertTrue(engineCalls().isEmpty());
	}

	@Test
	public void keysGoToTheEngineButVolumeKeysToTheSystem()
	{
		// dispatchKeyEvent returns true for keys the engine consumes; each one is logged as
		// "nativeKeyEvent <1 down / 0 up> <key code>", and 21 is the code of DPAD_LEFT.
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT)));
		// Volume keys return false, so the system handles them, and they add nothing to the log.
		assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertEquals(Arrays.asList("nativeKeyEvent 1 21", "nativeKeyEvent 0 21"), engineCalls());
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
		// The arguments after the coords are meta state, button state, x and y precision 1,
		// device, edge flags, source and flags.
		return MotionEvent.obtain(0, 0, action, count, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void oneFingerReportsDownMoveUp()
	{
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		// Each line is "nativeStylusEvent <action> <x> <y> <pointer id>", with 0 for down, 2 for
		// move and 1 for up.
		assertEquals(Arrays.asList("nativeStylusEvent 0 100 200 0", "nativeStylusEvent 2 100 200 0",
				"nativeStylusEvent 1 100 200 0"), engineCalls());
	}

	@Test
	public void secondFingerReportsItsDownAndUp()
	{
		// This puts pointer index 1 into the action bits, so the event's action is
		// ACTION_POINTER_DOWN | 0x100, that is 5 | 256 = 261.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, 2));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, 2));
		glView().dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
		// Each multi-finger event sends one call per pointer. The pointer-down event reports
		// finger 0 at (100,200) and finger 1 at (200,400) both as down, the pointer-up event
		// reports both as up, and the final ACTION_UP reports finger 0 up once more.
		assertEquals(Arrays.asList("nativeStylusEvent 0 100 200 0", "nativeStylusEvent 0 100 200 0",
				"nativeStylusEvent 0 200 400 1", "nativeStylusEvent 1 100 200 0",
				"nativeStylusEvent 1 200 400 1", "nativeStylusEvent 1 100 200 0"), engineCalls());
	}

	@Test
	public void accelerometerReadingsReachTheEngineInG()
	{
		sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		ClawActivity.EnableAccelerometer();
		assertTrue(sensors().hasListener(glView()));
		sensors().sendSensorEventToListeners(reading());
		ClawActivity.DisableAccelerometer();
		assertFalse(sensors().hasListener(glView()));
		// Values are divided by GRAVITY_EARTH, so GRAVITY_EARTH/2 becomes 0.5 and GRAVITY_EARTH
		// becomes 1. Only one event is logged because DisableAccelerometer removes the listener.
		assertEquals(Arrays.asList("nativeAccelerometerEvent 0.5 1 0"), engineCalls());
	}

	@Test
	public void landscapeSwapsXAndYAndNoAccelerometerRegistersNothing()
	{
		ClawActivity.EnableAccelerometer();
		// No accelerometer was added, so enabling leaves the listener list empty; the reading is
		// therefore fed straight to onSensorChanged below.
		assertTrue(sensors().getListeners().isEmpty());
		// Orientation 2 is landscape, which swaps x and y, so (0.5, 1, 0) arrives as "1 0.5 0".
		ClawActivity.SetOrientation(2);
		glView().onSensorChanged(reading());
		assertEquals(Arrays.asList("nativeAccelerometerEvent 1 0.5 0"), engineCalls());
	}

	@Test
	public void firstSurfaceInitializesAndFramesRenderWhileFocused()
	{
		ClawRenderer renderer = glView().mRenderer;
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 480, 320);
		renderer.onDrawFrame(GL);
		// nativeInit gets the files directory and ClawActivity.initWidth and initHeight, not the
		// 480x320 that onSurfaceChanged passes on as nativeResize. A frame drawn while focused is
		// logged as nativeRender.
		assertEquals(Arrays.asList("nativeInit " + game.getFilesDir() + " " + ClawActivity.initWidth
				+ " " + ClawActivity.initHeight, "nativeResize 480 320", "nativeRender"), engineCalls());
	}

	@Test
	public void laterSurfacesRestoreAndFramesRedrawWithoutFocus()
	{
		ClawRenderer renderer = glView().mRenderer;
		renderer.onSurfaceCreated(GL, null);
		// A second onSurfaceCreated logs nativeRestoreGL instead of a second nativeInit.
		renderer.onSurfaceCreated(GL, null);
		controller.windowFocusChanged(false);
		// Without focus, a frame is logged as nativeRedraw rather than nativeRender.
		renderer.onDrawFrame(GL);
		assertEquals(Arrays.asList("nativeRestoreGL", "nativePause", "nativeRedraw"),
				engineCalls().subList(1, 4));
	}

	@Test
	public void audioIsFilledByTheEngineEachHalfBuffer()
	{
		int minimum = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);
		// A requested size of 0 is below the minimum, so the buffer becomes twice the minimum. For
		// a minimum of 4096 bytes, the buffer is 8192 bytes and the notification period is 4096 /
		// 4 = 1024 frames.
		ClawAudio audio = new ClawAudio(44100, 2, 0);
		PlayedAudioTrack track = Shadow.extract(audio.mAudioTrack);
		// Twice the minimum in bytes, half of it in stereo frames.
		assertEquals(2 * minimum / 2 / 2 / 2, track.period);
		audio.Start();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, audio.mAudioTrack.getPlayState());
		// Start fills and writes once, and each periodic notification fills and writes once more,
		// so there are two writes and two nativeFillAudioBuffer calls.
		audio.onPeriodicNotification(audio.mAudioTrack);
		audio.Stop();
		assertEquals(AudioTrack.PLAYSTATE_STOPPED, audio.mAudioTrack.getPlayState());
		assertEquals(Arrays.asList(minimum, minimum), track.writes);
		assertEquals(Arrays.asList("nativeFillAudioBuffer " + 2 * minimum,
				"nativeFillAudioBuffer " + 2 * minimum), engineCalls());
	}

	@Test
	public void largerAudioBufferIsKept()
	{
		int minimum = AudioTrack.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		ClawAudio audio = new ClawAudio(22050, 1, 8 * minimum);
		// A requested size above the minimum is kept. For 16-bit mono, a frame is 2 bytes, so a
		// minimum of 2048 gives 16384 bytes and a period of 4096 frames.
		assertEquals(8 * minimum / 2 / 2, ((PlayedAudioTrack) Shadow.extract(audio.mAudioTrack)).period);
	}

	@Test
	public void openWebBrowserStartsAView()
	{
		// OpenWebBrowser returns true and starts an ACTION_VIEW intent whose data is the parsed
		// URL.
		assertTrue(ClawActivity.OpenWebBrowser("http://localhost/news"));
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("http://localhost/news"), started.getData());
	}

	@Test
	public void setOrientationTakesOnlyPortraitAndLandscape()
	{
		ClawActivity.SetOrientation(1);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		ClawActivity.SetOrientation(2);
		// 1 maps to portrait and 2 to landscape; 3 is ignored, so landscape stays requested.
		ClawActivity.SetOrientation(3);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void fillAndroidFDHandsTheAssetBytesToTheEngine()
	{
		assertTrue(ClawActivity.FillAndroidFD("level.dat"));
		List<String> calls = engineCalls();
		assertEquals(1, calls.size());
		// The line holds a file descriptor number, which can be any digits, then the asset's
		// length, 13, then its text.
		assertTrue(calls.get(0), calls.get(0).matches("nativeFillAndroidFD \\d+ 13 level data 42"));
	}

	@Test
	public void fillAndroidFDThrowsForAMissingAsset()
	{
		// An asset that does not exist makes FillAndroidFD throw rather than return false.
		assertThrows(RuntimeException.class, () -> ClawActivity.FillAndroidFD("missing.dat"));
	}
}
