/*
 * Runs the game activity and manages two banners: an in-house image ad that slides in from the
 * right and a Tapjoy display ad that slides in from the left. The static ad methods reach instance
 * state through mGame and share the static flags below. adLoad requests a banner, and
 * getDisplayAdResponse or getDisplayAdResponseFailed receives the result. Show and hide calls flip
 * mShow and post the view work to the UI thread. adSetBannerDimension must run before any banner
 * is shown, because the banner size starts at 0. Purchased Tapjoy items unlock endless mode
 * through a native call.
 */
package com.norlania.imustrun.free;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Nornetia.Android.ClawActivity;
import com.tapjoy.TJCVirtualGoods;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyDisplayAdSize;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.VGStoreItem;

import java.util.ArrayList;

public class Game extends ClawActivity implements TapjoyNotifier, TapjoySpendPointsNotifier,
												  TJCVirtualGoods.TapjoyDownloadListener, TapjoyDisplayAdNotifier
{
	/**
	 * Records whether banners are currently wanted, so a banner that arrives after adShowSmooth is
	 * shown at once; both hide methods clear it.
	 */
	protected static boolean  mShow        = false;
	protected static View	mActiveAd;
	protected static RelativeLayout.LayoutParams mParams;
	public static boolean isSelfAdShown=false;

	private static final int ANIMATION_DURATION = 400;
	private static SelfAd mSelfAd;
	private static boolean mEndless = false;
	private static boolean mLock = false;
	/**
	 * The static methods reach the banner size and showTJAd/hideTJAd through this field; it is set
	 * at the end of onCreate, so static calls made before that find it null.
	 */
	protected static Game mGame;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        // The self ad is added to the layout hidden here, so later show calls only need to set its
        // layout and animate it.
        mSelfAd = new SelfAd( this, getResources().getString( R.string.selfad ) );
		mSelfAd.setImageResource( R.drawable.selfad );
		mSelfAd.setScaleType( ImageView.ScaleType.FIT_XY );
		mSelfAd.setVisibility( View.INVISIBLE );

		mLayout.addView( mSelfAd );
		mActiveAd = mSelfAd;
		
		TapjoyConnect.requestTapjoyConnect( mActivity, "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY" );
		
		adCheckIsEndlessPurchased();
		mGame = this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A pending banner retry must not outlive this activity.
		handler.removeCallbacksAndMessages( null );
	}

	/**
	 * Requests a 320x50 banner only while none is loaded; isTJBannerRequested tells the failure
	 * retry that the banner is still wanted.
	 */
	public static void adLoad()
	{
		if(!isTJBannerLoaded)
		{
		 // Customize banner size.
		  TapjoyConnect.getTapjoyConnectInstance().setBannerAdSize(TapjoyDisplayAdSize.TJC_AD_BANNERSIZE_320X50);
		  // Get the banner ad view.
		  TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(mGame);
		  isTJBannerRequested=true;
		}
	}

	public static void adShowSmooth(boolean showSelfAd)
	{
		mShow = true;
		if(showSelfAd)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Right-aligned with a top margin of bannerWidth minus twice bannerHeight; for
					// a width of 480 the height is 75 and the margin is 480 - 150 = 330.
					mParams = new RelativeLayout.LayoutParams( mGame.bannerWidth, mGame.bannerHeight );
					mParams.topMargin = mGame.bannerWidth - (mGame.bannerHeight*2);
					mParams.addRule( RelativeLayout.ALIGN_PARENT_RIGHT );
					mSelfAd.setLayoutParams( mParams );
					mActiveAd = mSelfAd;
					mSelfAd.enable();
					mActiveAd.setVisibility( View.VISIBLE );
					// Slides in from bannerWidth pixels to the right over 400 ms, accelerating.
					TranslateAnimation anim = new TranslateAnimation( mGame.bannerWidth, 0, 0, 0 );
					anim.setDuration( ANIMATION_DURATION );
					anim.setInterpolator( new AccelerateInterpolator( 1.0F ) );
					mActiveAd.startAnimation( anim );
					// If any view holds focus, focus moves to the layout's first child, which is
					// made focusable first so requestFocus can succeed.
					View v = mActivity.getCurrentFocus();
					 if( v != null )
					 {
						 mActivity.getCurrentFocus().clearFocus();
					        //Take focus away from any views
						 View glSurface = mLayout.getChildAt( 0 );
						 glSurface.setFocusable( true );
						 glSurface.setFocusableInTouchMode( true );
						 glSurface.requestFocus();
					 }
				}
			} );
			// Set on the calling thread before the posted runnable runs; SelfAd.onAnimationEnd
			// clears it.
			isSelfAdShown = true;
		}
		// Runs whether or not the self ad was shown; showTJAd does nothing unless a loaded banner
		// is waiting to be displayed.
		mGame.showTJAd();
	}

	/**
	 * Clearing isTJBannerRequested stops a pending retry from reloading the banner. The self ad
	 * slides out to the right, and SelfAd, as the listener, hides it when the animation ends.
	 * Passing true leaves the Tapjoy banner in place.
	 */
	public static void adHideSmooth(boolean hideSelfAdOnly)
	{
		mShow = false;
		isTJBannerRequested=false;
		if(isSelfAdShown)
		{
			mActivity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					mSelfAd.disable();
					TranslateAnimation anim = new TranslateAnimation( 0, mGame.bannerWidth, 0, 0 );
					anim.setDuration( ANIMATION_DURATION );
					anim.setInterpolator( new AccelerateInterpolator( 1.0F ) );
					anim.setAnimationListener( mSelfAd );
					mActiveAd.startAnimation( anim );
				}
			});
		}
		if(!hideSelfAdOnly)
		{
			mGame.hideTJAd();
		}	}

	/**
	 * Hides the self ad at once, without animation, and always hides the Tapjoy banner as well.
	 */
	public static void adHide()
	{
		mShow = false;
		isTJBannerRequested=false;
		mActivity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				mSelfAd.disable();
				mSelfAd.setVisibility( View.INVISIBLE );
			}
		});
		mGame.hideTJAd();
	}

	public static void adShowOffers()
	{
		TapjoyConnect.getTapjoyConnectInstance().showVirtualGoods(mGame);
	}

	/**
	 * Returns the owned count of the first purchased item whose type name is "lives", or 0 if
	 * there is none.
	 */
	public static int adGetLives()
	{
		int  lives = 0;
		ArrayList<VGStoreItem> items = TapjoyConnect.getTapjoyConnectInstance().getPurchasedItems();
		for (VGStoreItem item : items)
		{
			if( item.getVgStoreItemTypeName().equals( "lives" ) )
			{
				lives = item.getNumberOwned();
				break;
			}
		}
		return lives;
	}

	// check to see if the user needs to activate the feature
	private void adCheckIsEndlessPurchased()
	{
		// mLock keeps a second scan from being queued while one is pending; the posted runnable
		// clears it after the scan. Endless mode activates only for an item named "Endless Mode"
		// owned exactly once.
		if(!mLock)
		{
			mEndless = false;
			mLock = true;
			mActivity.runOnUiThread( new Runnable()
			{
				@Override
				public void run()
				{
					ArrayList<VGStoreItem> items = TapjoyConnect.getTapjoyConnectInstance().getPurchasedItems();
					for (VGStoreItem item : items)
					{
						if(  item.getName().equals( "Endless Mode" ) && item.getNumberOwned() == 1)
						{
							endlessModeActivate();
							break;
						}
					}
					mLock = false;
				}
			});
		}
	}
	
	 private static native void endlessModeActivate();

	@Override
	public void getUpdatePoints( String currencyName, int pointTotal )
	{ }

	@Override
	public void getUpdatePointsFailed( String error )
	{ }

	@Override
	public void getSpendPointsResponse( String currencyName, int pointTotal )
	{ }

	@Override
	public void getSpendPointsResponseFailed( String error )
	{ }
	
	/**
	 * Activates endless mode as soon as that item finishes downloading, without checking the owned
	 * count.
	 */
	@Override
	public void onDownLoad( VGStoreItem downloadItem )
	{
		String itemName = downloadItem.getName();
		if( itemName.equals( "Endless Mode" ) )
		{
			endlessModeActivate();
		}
	}

	@Override
	public void onPurchaseInit( VGStoreItem currentItem )
	{ }

	@Override
	public void onPurchaseSuccessful( VGStoreItem purchasedItem )
	{ }

	/**
	 * Holds a banner that has been delivered but is not yet on screen; showTJAd moves it into
	 * tjView.
	 */
	private static View tjViewNew = null;

	/**
	 * The new banner is kept invisible and marked loaded, and it is shown at once only if banners
	 * are currently wanted.
	 */
	@Override
	public void getDisplayAdResponse( View view )
	{
		tjViewNew  = view;
		tjViewNew.setVisibility(View.INVISIBLE);
		isTJBannerLoaded = true;
		if(mShow)
		{
			showTJAd();
		}
	}

	@Override
	public void getDisplayAdResponseFailed( String error )
	{
		// Removes any banner on screen, then retries after 30 000 ms; the retry runs only if no
		// banner loaded meanwhile and no hide call cleared isTJBannerRequested. onDestroy cancels
		// a pending retry.
		if( isTJBannerDisplayed )
		{
			hideTJAd();
		}
		isTJBannerLoaded = false;
		
		// retry the banner request after 30 seconds if it is still wanted
		handler.postDelayed( new Runnable() {
			public void run() {
				if(!isTJBannerLoaded && isTJBannerRequested)
				{
					adLoad();
				}
			}
		}, 1000 * 30 );
	}
	
	/**
	 * Loaded means a view is available, displayed means one is on screen, and requested means
	 * adLoad has run since the last hide.
	 */
	private static boolean isTJBannerLoaded = false;
	private static boolean isTJBannerDisplayed = false;
	private static boolean isTJBannerRequested = false;
	private static View tjView = null;
	
	private void showTJAd()
	{
		// Calls made while a banner is displayed or before one arrives are no-ops. tjViewNew is
		// cleared so the same view is never added twice.
		if(isTJBannerLoaded && null != tjViewNew && !isTJBannerDisplayed)
		{
			tjView = tjViewNew;
			tjViewNew = null;
			RelativeLayout.LayoutParams params =
			new RelativeLayout.LayoutParams(bannerWidth,bannerHeight);
			
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

			tjView.setLayoutParams(params);

			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					// Add the tjview to the screen.
					mLayout.addView(tjView);
					tjView.setVisibility(View.VISIBLE);
					
					// Slides in from the left edge, the opposite side from the self ad.
					TranslateAnimation anim = new TranslateAnimation( -bannerWidth, 0, 0, 0 );
					anim.setDuration( ANIMATION_DURATION );
					anim.setInterpolator( new AccelerateInterpolator( 1.0F ) );
					tjView.startAnimation( anim );
				}
			} );
			// Set on the calling thread so that repeated calls cannot post a second add.
			isTJBannerDisplayed = true;
		}
	}
	
	private void hideTJAd()
	{
		// Clearing loaded makes the next adLoad fetch a fresh banner. A displayed banner slides
		// out left and is removed when the animation ends; an undisplayed view is removed at once.
		isTJBannerLoaded = false;
		if(isTJBannerDisplayed&&tjView!=null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					TranslateAnimation anim = new TranslateAnimation( 0, -bannerWidth, 0, 0 );
					anim.setDuration( ANIMATION_DURATION );
					anim.setInterpolator( new AccelerateInterpolator( 1.0F ) );
					anim.setAnimationListener( new Animation.AnimationListener()
					{
						@Override
						public void onAnimationEnd( Animation animation )
						{
							mActivity.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									tjView.setVisibility(View.INVISIBLE);
									mLayout.removeView(tjView);
									tjView = null;
								}
							});
						}

						@Override
						public void onAnimationRepeat( Animation animation ) { }	

						@Override
						public void onAnimationStart( Animation animation ) { }
					});
					tjView.startAnimation( anim );
				}
			} );
		}
		else if(tjView!=null)
		{
			mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					tjView.setVisibility(View.INVISIBLE);
					mLayout.removeView(tjView);
					tjView=null;
				}
			});
		}
		tjViewNew = null;
		isTJBannerDisplayed=false;
	}
	
	private Handler handler = new Handler();
	private int bannerWidth=0;
	private int bannerHeight=0;
	/**
	 * Height keeps the 320:50 ratio using integer division: a width of 480 gives 75, and 800 gives
	 * 125.
	 */
	public static void adSetBannerDimension( int screenWidthPX )
	{
		mGame.bannerWidth = screenWidthPX;
		mGame.bannerHeight = screenWidthPX * 50 / 320;
	}
}
