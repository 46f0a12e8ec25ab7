/*
 * Provides the image view used as the in-house banner. While enabled, a touch opens its stored URL
 * in the browser. As the listener for the hide animation, it makes itself invisible when the
 * slide-out ends.
 */
package com.norlania.imustrun.free;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.Nornetia.Android.ClawActivity;

class SelfAd extends ImageView implements Animation.AnimationListener
{
	boolean mIsEnabled = false;
	String mUrl;
	
	public SelfAd( Context context, String url )
	{
		super( context );
		mUrl = url;
	}
	
	@Override public boolean onTouchEvent( MotionEvent event )
	{
		// A first finger down or an additional finger down counts as a tap; the event is consumed
		// only when the URL opens.
		if( mIsEnabled && ( event.getAction() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) )
		{
			ClawActivity.OpenWebBrowser( mUrl );
			return true;
		}
		return false;
	}
	
	/**
	 * Clears Game.isSelfAdShown, so a later adHideSmooth skips the slide-out animation.
	 */
	public void onAnimationEnd( Animation animation )
	{
		Game.isSelfAdShown = false;
		setVisibility( View.INVISIBLE );
		disable();
	}
	
	public void onAnimationRepeat( Animation animation ) { }
	public void onAnimationStart( Animation animation ) { }

	public void enable()
	{
		mIsEnabled = true;
	}
	public void disable()
	{
		mIsEnabled = false;
	}
}
