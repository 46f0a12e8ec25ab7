/*
 * Hosts a native game engine on Android: the activity builds a full-screen layout around a
 * ClawGLSurfaceView, keeps static state that the renderer and native code share, and forwards
 * lifecycle, key and focus changes into native methods. Static helpers let native code enable or
 * disable the accelerometer, open a URL, set the orientation and get an asset's file descriptor,
 * offset and length. Native pause and resume run only once mInitialized is true, and ClawRenderer
 * sets that flag after nativeInit on the GL thread. Gaining window focus resumes native code,
 * re-registers the accelerometer and takes the wake lock, while onPause undoes these.
 */
package com.Nornetia.Android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.util.List;

public class ClawActivity extends Activity
{
	/**
	 * Private files directory, set in onCreate and passed by ClawRenderer to nativeInit.
	 */
	public static File mFilesDir = null;
	public static Activity mActivity = null;
	/**
	 * Display size read in onCreate and passed to the first nativeInit.
	 */
	public static int initWidth = 0;
	public static int initHeight = 0;
	public static PowerManager.WakeLock mWakeLock = null;
	/**
	 * Set by ClawRenderer under mSemaphore once nativeInit has run; every native pause or resume
	 * here checks it first.
	 */
	public static boolean mInitialized = false;
	/**
	 * mPause and mFocus are read by ClawRenderer.onDrawFrame to choose between nativeRender and
	 * nativeRedraw.
	 */
	public static boolean mPause = false;
	public static boolean mFocus = false;
	private static ClawGLSurfaceView mGLView = null;
	protected static RelativeLayout mLayout = null;
	public static SensorManager mSensorManager = null;
	public static AssetManager gAssetManager = null;
	/**
	 * Besides tracking registration, it also carries across onPause the fact that the sensor must
	 * be registered again when focus returns.
	 */
	public static boolean mAccelerometerEnabled = false;
	/**
	 * Lock object shared with ClawRenderer so that native init, resize and drawing calls do not
	 * overlap.
	 */
	public static final Integer mSemaphore = new Integer(0);
	public static long mPackageTimeStamp = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mActivity = this;
		super.onCreate(savedInstanceState);
		gAssetManager = getAssets();
		// Get files dir
		try
		{
			// getFileStreamPath only builds a path, so the file need not exist; its parent is the
			// app's private files directory.
			mFilesDir = getFileStreamPath("aaa").getParentFile();
			Log.i(getClass().getName(), "files dir: " + mFilesDir);
		} catch (Exception e)
		{
			// Should never be here
			throw new RuntimeException(e);
		}
		
		// The window flags and the no-title feature are set before setContentView, which
		// requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Hardware volume keys then adjust the music stream, which is the stream ClawAudio plays
		// on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	    		| PowerManager.ACQUIRE_CAUSES_WAKEUP, "Claw");
	    // Not reference counted, so the one release in onPause undoes any number of acquires from
	    // repeated focus gains.
	    mWakeLock.setReferenceCounted(false);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Display d = getWindowManager().getDefaultDisplay();
		initWidth = d.getWidth();
		initHeight = d.getHeight();

		mGLView = new ClawGLSurfaceView(this);

		mLayout = new RelativeLayout(this);
		mLayout.addView(mGLView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		setContentView(mLayout);
	}

	@Override
	protected void onPause()
	{
		mPause = true;
		super.onPause();
		mGLView.onPause();
		if (mAccelerometerEnabled)
		{
			DisableAccelerometer();
			// DisableAccelerometer clears the flag, and setting it back marks the sensor to be
			// registered again in onWindowFocusChanged.
			mAccelerometerEnabled = true; // re-enabled when focus returns
		}
		if (mInitialized)
			nativePause();
		mWakeLock.release();
	}

	@Override
	protected void onResume()
	{
		mPause = false;
		super.onResume();
		mGLView.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		mFocus = hasFocus;
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
		{
			if (mInitialized)
				nativeResume();
			if (mAccelerometerEnabled)
			{
				// Cleared first because EnableAccelerometer does nothing while the flag is already
				// set.
				mAccelerometerEnabled = false;
				EnableAccelerometer();
			}
			mWakeLock.acquire();
		}
		else
		{
			// App just lost focus. Pause it.
			if (mInitialized)
				nativePause();
		}
	}

	private static native void nativeKeyEvent(int down_up, int key);

	private static native void nativePause();

	private static native void nativeResume();

	private static native void nativeFillAndroidFD(FileDescriptor fd, int offset,
			int length);

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent msg)
	{
		boolean res = false;
		// Volume keys go to the default handler so the system changes the volume; every other key
		// is consumed and sent to native code with 0 meaning key up.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			res = super.onKeyUp(keyCode, msg);
		else
		{
			res = true;
			nativeKeyEvent(0, keyCode);
		}
		return res;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
		boolean res = false;
		// Same split as onKeyUp, with 1 meaning key down.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			res = super.onKeyDown(keyCode, msg);
		else
		{
			res = true;
			nativeKeyEvent(1, keyCode);
		}
		return res;
	}

	public static void EnableAccelerometer()
	{
		Log.i("ClawActivity", "EnableAccelerometer");
		// Only the first accelerometer found is registered, with mGLView as listener; the flag is
		// set even when none exists, so later calls skip the lookup.
		if (!mAccelerometerEnabled)
		{
			List<Sensor> sensors = mSensorManager
					.getSensorList(Sensor.TYPE_ACCELEROMETER);
			Log.i("ClawActivity", "detected " + sensors.size() + " accelerometer(s)");
			if (sensors.size() > 0)
			{
				mSensorManager.registerListener(mGLView, sensors.get(0),
						SensorManager.SENSOR_DELAY_GAME);
			}
			mAccelerometerEnabled = true;
		}
	}

	public static void DisableAccelerometer()
	{
		Log.i("ClawActivity", "DisableAccelerometer");
		if (mAccelerometerEnabled)
		{
			mSensorManager.unregisterListener(mGLView);
			mAccelerometerEnabled = false;
		}
	}

	/**
	 * Opens the URL with whatever activity handles ACTION_VIEW; returns true unless startActivity
	 * throws.
	 */
	public static boolean OpenWebBrowser(String url)
	{
		Log.i("ClawActivity", "OpenWebBrowser " + url);
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		mActivity.startActivity(myIntent);
		return true;
	}

	public static void SetOrientation(int Orientation)
	{
		Log.i("ClawActivity", "SetOrientation " + Orientation);
		// 1 requests portrait and 2 landscape; any other value leaves the orientation unchanged.
		if (Orientation == 1)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
		if (Orientation == 2)
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	/**
	 * Opens an asset by path; if its descriptor is valid, the descriptor, start offset and length
	 * go to native code and true is returned. An invalid descriptor returns false, and any
	 * exception, such as openFd failing, is rethrown as a RuntimeException.
	 */
	public static boolean FillAndroidFD(String filePath)
	{
		boolean res = false;
		try
		{
			Log.i("ClawActivity", "Checking for: " + filePath);
			AssetFileDescriptor fd;
			fd = gAssetManager.openFd(filePath);
			FileDescriptor realFd = fd.getFileDescriptor();
			if (!realFd.valid())
			{
				Log.i("ClawActivity", "Invalid descriptor");
				fd.close();
			}
			else
			{
				Log.i("ClawActivity", "Descriptor found offset=" + fd.getStartOffset() + " length="
						+ fd.getLength());
				// Offset and length are narrowed to int to match the native signature.
				nativeFillAndroidFD(realFd, (int) fd.getStartOffset(),
						(int) fd.getLength());
				fd.close();
				res = true;
			}
		} catch (Exception e)
		{
			throw new RuntimeException(e);
		}
		return res;
	}

	static
	{
		// Loads the native library when the class is first initialized, before any native method
		// here can run.
		System.loadLibrary("ClawApp");
	}
}
