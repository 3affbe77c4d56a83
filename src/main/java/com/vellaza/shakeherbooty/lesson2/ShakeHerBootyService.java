/*
 * Runs a live wallpaper that plays a bitmap animation once and then rests on its first frame,
 * replaying it when the user taps the screen. Each engine decodes the numbered frames and an
 * overlay in its constructor, fits them to the screen and schedules drawing on the service's
 * Handler. Drawing is a runnable that reposts itself every 100 ms while the engine is visible,
 * advancing one frame per tick until the last one. A license check starts from the constructor;
 * its callback writes static flags and, on refusal or error, sends the user home and then to the
 * app's store page.
 */
package com.vellaza.shakeherbooty.lesson2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.lang.reflect.Field;
import java.util.Vector;

public class ShakeHerBootyService extends WallpaperService {


	private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	public static final String SHARED_PREFS_NAME="settings";

	/**
	 * Static, so every engine of this service shares one license state; the callback sets all
	 * three, with mChecked and mLicenseChecking marking a finished or running check.
	 */
	private static boolean mlicensed = true;
	private static boolean mChecked = false;
	private static boolean mLicenseChecking = false;

	private static final byte[] SALT="YOUR_SALT".getBytes();

	/**
	 * All draw ticks are queued on this one Handler, so draw calls run one at a time on the thread
	 * that created the service.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new ShakeHerBootyEngine();
	}

	private class ShakeHerBootyEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
		private LicenseChecker mLicenseChecker;
		private String mDeviceId;
		private LicenseCheckerCallback mLicenseCheckerCallback;
		private AESObfuscator mAesObfuscator;

		/**
		 * Pixel heights reserved for the status bar per density bucket; the chosen value becomes
		 * the top offset of the image.
		 */
		private static final int LOW_DPI_STATUS_BAR_HEIGHT = 19;
		private static final int MEDIUM_DPI_STATUS_BAR_HEIGHT = 25;
		private static final int HIGH_DPI_STATUS_BAR_HEIGHT = 38;

		private int mStatusBarHeight;

		

		/**
		 * draw() removes pending copies before reposting this, which keeps a single tick chain
		 * even after a touch or visibility change posted an extra one.
		 */
		private final Runnable mDrawWallpaper = new Runnable() {
			public void run() {
				draw();
			}
		};


		private Canvas mCanvas=null;
		private boolean mVisible;
		private boolean mTouchEnabled;
		/**
		 * Starts true so the first tick plays the animation; draw() clears it after the final
		 * frame and a screen press sets it again.
		 */
		private boolean mDrawing=true;

		private int mFrameCount = 0;
		/**
		 * Index of the next frame to draw; reaching mFrameCount means the run is over.
		 */
		private int mCurrentFrame = 0;
		private Vector<Bitmap> mFrames = new Vector<Bitmap>();
		
		private Bitmap mOverlayBitmap;

		private int mScreenWidth;
		private int mScreenHeight;

		private Rect mBitmapDestRect;
		private Rect mBitmapSourceRect;

		private SharedPreferences mPreferences;


		public ShakeHerBootyEngine() {
			super();

			// Started first, so the asynchronous check runs while the frames decode.
			checkLicense();

			DisplayMetrics displayMetrics = new DisplayMetrics();
			Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			display.getMetrics(displayMetrics);
			mScreenWidth = displayMetrics.widthPixels;
			mScreenHeight = displayMetrics.heightPixels;
			
			mPreferences = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
			mPreferences.registerOnSharedPreferenceChangeListener(this);
			// Called once by hand with a null key so mTouchEnabled holds the stored value before
			// any change arrives.
			onSharedPreferenceChanged(mPreferences, null);
			
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			bitmapOptions.inDither = true;
			// Purgeable, input-shareable bitmaps let the system drop decoded pixels under memory
			// pressure and decode them again from the resource.
			bitmapOptions.inPurgeable = true;
			bitmapOptions.inInputShareable = true;
			Bitmap firstBitmap = null;
			Field[] drawables = R.drawable.class.getDeclaredFields();
			
			
			
			// every drawable except icon and overlay is an animation frame
			mFrameCount = drawables.length - 2;
			firstBitmap = Bitmap.createBitmap(mScreenWidth, mScreenHeight, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < mFrameCount; x++) {				
				// Frames are looked up by name from frame0 upward, so mFrames is in numeric order
				// although the R fields list frame10 before frame2; 31 drawable fields give frame0
				// to frame28.
				String resourceName = "frame" + x;
				String qualifiedName = getPackageName() + ":drawable/" + resourceName;     
				int imageResource = getApplicationContext().getResources().getIdentifier(qualifiedName, null, null);
				Bitmap frameBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),imageResource, bitmapOptions);
				mFrames.add(frameBitmap);
				if(resourceName.equals("frame0"))
					firstBitmap = frameBitmap;
			}
			// drawFrameBitmap maps the overlay through mBitmapSourceRect, which is taken from
			// frame0's size.
			mOverlayBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
					R.drawable.overlay, bitmapOptions);
			
			

			int sourceImageWidth = firstBitmap.getWidth();
			int sourceImageHeight = firstBitmap.getHeight();

			float sourceAspectRatio = (float)sourceImageWidth/sourceImageHeight;
			float outputAspectRatio = (float)mScreenWidth/mScreenHeight;

			int outputImageWidth = mScreenWidth;
			int outputImageHeight = mScreenHeight;

			// The image is fitted to the screen width and its height is scaled to keep the aspect
			// ratio. For a 480x800 source (0.6) on a 480x854 screen (0.562), the output height is
			// 480 / 0.6 = 800. On a screen wider than the source, it is fitted to the height instead.
			if(sourceAspectRatio > outputAspectRatio) {
				outputImageHeight = (int)(outputImageWidth / sourceAspectRatio);
			} else if(sourceAspectRatio < outputAspectRatio) {
				outputImageWidth = (int)(outputImageHeight * sourceAspectRatio);
			}


			// The whole bitmap is the source; scaling comes only from the destination rect.
			mBitmapSourceRect = new Rect(0, 0, sourceImageWidth, sourceImageHeight);
			
	        switch(displayMetrics.densityDpi) {
	        case DisplayMetrics.DENSITY_HIGH:
	            mStatusBarHeight = HIGH_DPI_STATUS_BAR_HEIGHT;
	            break;
	        case DisplayMetrics.DENSITY_MEDIUM:
	            mStatusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
	            break;
	        case DisplayMetrics.DENSITY_LOW:
	        	mStatusBarHeight = LOW_DPI_STATUS_BAR_HEIGHT;
	        	break;
	        default:
	        	mStatusBarHeight = MEDIUM_DPI_STATUS_BAR_HEIGHT;
	        	break;
	        }
	        
	         // Centers vertically by adding half the unused height to the offset: medium density
	         // (25), an 854-pixel screen and an 800-pixel image give 25 + 27 = 52, so the image
	         // spans rows 52 to 852.
	         if(mScreenHeight > outputImageHeight){
	        	 mStatusBarHeight += (mScreenHeight- outputImageHeight) / 2;
	         }

			mBitmapDestRect = new Rect(0, mStatusBarHeight, outputImageWidth, (mStatusBarHeight + outputImageHeight));
			
			
			// The first tick, 100 ms after construction, plays the animation once on start.
			mHandler.postDelayed(mDrawWallpaper, 100);
			
		}
		
		/**
		 * The flags are set before checkAccess so they read as in progress until a callback
		 * answers.
		 */
		protected void doCheck() {
			  mChecked = false;
			  mLicenseChecking = true;
			  mLicenseChecker.checkAccess(mLicenseCheckerCallback);
		}
		private void checkLicense() {
			mDeviceId = Settings.Secure.getString(
					getContentResolver(), Settings.Secure.ANDROID_ID);
			// The salt, package name and device id key the policy's stored response to this app on
			// this device.
			mAesObfuscator = new AESObfuscator(SALT, getPackageName(), mDeviceId);
			mLicenseCheckerCallback = new ShakeHerBootyLicenseCheckerCallback(); 
			mLicenseChecker = new LicenseChecker(getApplicationContext(), new ServerManagedPolicy(getApplicationContext(),
					mAesObfuscator), BASE64_PUBLIC_KEY);
			doCheck();
			
		}
		
		/**
		 * Both intents need FLAG_ACTIVITY_NEW_TASK because they are started from a service rather
		 * than an activity.
		 */
		protected void showMarket() {
			Intent intent;

			// Go home first
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

			// Go to our application Market
			String packageName = getPackageName();
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + packageName));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);

		}
		
		
		/**
		 * Every callback ends the check by clearing mLicenseChecking and setting mChecked; only
		 * allow leaves mlicensed true.
		 */
		private class ShakeHerBootyLicenseCheckerCallback implements LicenseCheckerCallback {
			@Override
			public void allow() {
				Log.i("LICENSE", "allow");
				mlicensed = true;
				mLicenseChecking = false;
				mChecked = true;
			}

			@Override
			public void dontAllow() {
				Log.i("LICENSE", "dontAllow");

				mlicensed = false;
				mLicenseChecking = false;
				mChecked = true;
				
				showMarket();
			}

			@Override
			public void applicationError(ApplicationErrorCode pErrorCode) {
				Log.i("LICENSE", "Error: " + pErrorCode);
				mlicensed = false;
				mLicenseChecking = false;
				mChecked = true;
				// A licensing error is handled like a refusal.
				showMarket();
			}
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			// Lets the licensing library release its connection when the engine goes away.
			if (mLicenseChecker != null) {
				Log.i("LICENSE", "Destroy LicenseChecker");
				mLicenseChecker.onDestroy();
			}
		}



		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Reads "touch" from mPreferences and ignores the key, so any change re-reads the
			// setting; a missing value means touch is on.
			setTouchEnabled(mPreferences.getBoolean("touch", true));
		}

		public boolean isVisible() {
			return mVisible;
		}
		public void setVisible(boolean pBool) {
			mVisible = pBool;
		}
		public boolean isTouchEnabled() {
			return mTouchEnabled;
		}
		public void setTouchEnabled(boolean pBool) {
			mTouchEnabled = pBool;
		}
		public boolean isDrawing() {
			return mDrawing;
		}
		public void setDrawing(boolean pBool) {
			mDrawing = pBool;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Becoming visible posts a tick, but if the run has finished draw() does nothing and
			// the chain ends at once.
			setVisible(visible);
			if (isVisible()) {
				mHandler.post(mDrawWallpaper);
			} else {
				mHandler.removeCallbacks(mDrawWallpaper);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Marking the engine invisible stops draw() from reposting a tick that is already
			// running.
			setVisible(false);
			mHandler.removeCallbacks(mDrawWallpaper);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			if (isTouchEnabled() && isVisible()) {
				// Only a press restarts the run, and it resets to frame 0 even mid-run so a tap
				// replays from the start.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					setDrawing(true);
					mCurrentFrame = 0;
					mHandler.postDelayed(mDrawWallpaper, 100);
				}
			}
			super.onTouchEvent(event);
		}

		private void draw() {
			// With mDrawing false nothing is drawn or reposted, which ends the tick chain until
			// the next press.
			if (isDrawing()) {
				SurfaceHolder holder = getSurfaceHolder();
				try {
					// lockCanvas returns null when the surface is not ready; the frame then does
					// not advance, but the tick is still reposted.
					mCanvas = holder.lockCanvas();
					if (mCanvas != null) {
						// With 29 frames, ticks draw frames 0 to 28, then the 30th tick draws
						// frame 0 again and stops.
						if (mCurrentFrame >= mFrameCount) {
							drawFrameBitmap(mCanvas, mFrames.get(0));
							setDrawing(false);
						} else {
							drawFrameBitmap(mCanvas, mFrames.get(mCurrentFrame));
							mCurrentFrame++;
						}
					}
				} finally {
					// Unlocking in finally keeps the surface from staying locked if drawing
					// throws.
					if (mCanvas != null) {
						holder.unlockCanvasAndPost(mCanvas);
					}
				}
				mHandler.removeCallbacks(mDrawWallpaper);
				if (isVisible()) {
					mHandler.postDelayed(mDrawWallpaper, 100);
				}
			}
		}

		private void drawFrameBitmap(Canvas pCanvas, Bitmap pFrame) {
			// Black fill first clears the margins outside the destination rect.
			pCanvas.drawColor(Color.BLACK);
			pCanvas.drawBitmap(pFrame, mBitmapSourceRect, mBitmapDestRect, new Paint());
			pCanvas.drawBitmap(mOverlayBitmap, mBitmapSourceRect, mBitmapDestRect, new Paint());
		}
	}
}
