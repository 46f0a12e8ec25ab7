/*
 * Implements the GL callbacks by delegating to native code while holding ClawActivity.mSemaphore,
 * so these render-thread calls are serialized with any other code that locks that object.
 */
package com.Nornetia.Android;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class ClawRenderer implements GLSurfaceView.Renderer
{
	private static native void nativeRedraw();

	private static native void nativeRender();

	private static native void nativeInit(String path, int w, int h);

	private static native void nativeResize(int w, int h);

	private static native void nativeRestoreGL();

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		gl.glDisable(GL10.GL_DITHER);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		synchronized (ClawActivity.mSemaphore)
		{
			// The first surface initializes native state with the files directory and the initial
			// size. Later surfaces, created when the GL context is rebuilt, only restore GL state.
			if (!ClawActivity.mInitialized)
			{
				nativeInit(ClawActivity.mFilesDir.toString(), ClawActivity.initWidth, ClawActivity.initHeight);
				ClawActivity.mInitialized = true;
			}
			else
				nativeRestoreGL();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int w, int h)
	{
		synchronized (ClawActivity.mSemaphore)
		{
			nativeResize(w, h);
		}
	}

	@Override
	public void onDrawFrame(GL10 unused)
	{
		synchronized (ClawActivity.mSemaphore)
		{
			if (ClawActivity.mPause || ClawActivity.mFocus)
				nativeRender();
			else
				nativeRedraw();
		}
	}
}
