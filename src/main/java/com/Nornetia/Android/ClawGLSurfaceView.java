/*
 * Hosts the GL view that drives ClawRenderer and forwards touch and accelerometer input to native
 * code. Touches become per-pointer stylus events. Accelerometer readings are scaled to units of
 * gravity and reordered for landscape before they are passed on.
 */
package com.Nornetia.Android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

@SuppressLint("ViewConstructor") class ClawGLSurfaceView extends GLSurfaceView implements SensorEventListener
{
	ClawRenderer mRenderer;

	public ClawGLSurfaceView(Context context)
	{
		super(context);
		// Passing false requests an EGL config without a depth buffer.
		setEGLConfigChooser(false);
		mRenderer = new ClawRenderer();
		setRenderer(mRenderer);
	}

	@Override
	@SuppressLint("ClickableViewAccessibility") public boolean onTouchEvent(MotionEvent event)
	{
		// Every active pointer is reported on each down, up or move, not only the pointer that
		// changed; the marker is 0 for down, 1 for up and 2 for move.
		int cnt = event.getPointerCount();
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
		{
			for (int i = 0; i < cnt; i++)
				nativeStylusEvent(0, (int) event.getX(i), (int) event.getY(i),
						event.getPointerId(i));
		}
		else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
		{
			for (int i = 0; i < cnt; i++)
				nativeStylusEvent(1, (int) event.getX(i), (int) event.getY(i),
						event.getPointerId(i));
		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			for (int i = 0; i < cnt; i++)
				nativeStylusEvent(2, (int) event.getX(i), (int) event.getY(i),
						event.getPointerId(i));
		}
		// Consumes every event, including ones such as cancel that send nothing to native code.
		return true;
	}

	private static native void nativeStylusEvent(int marker, int x, int y, int pointerId);

	private static native void nativeAccelerometerEvent(float x, float y, float z);

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// Values are divided in place, so a reading of 9.81 becomes about 1.0 in units of g.
		event.values[0] /= SensorManager.GRAVITY_EARTH;
		event.values[1] /= SensorManager.GRAVITY_EARTH;
		event.values[2] /= SensorManager.GRAVITY_EARTH;
		// In landscape the X and Y axes are swapped
		if (ClawActivity.mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			nativeAccelerometerEvent(event.values[1], event.values[0], event.values[2]);
		else
			nativeAccelerometerEvent(event.values[0], event.values[1], event.values[2]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}
}
