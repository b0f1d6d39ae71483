/*
 * Screen where the user picks a camera colour effect and white balance before opening
 * CameraActivity, with banner, interstitial and StartApp ads around it. onResume opens the camera
 * and fills the two spinners with its supported values, and the listeners save each choice in
 * SharedPreferences under "effects" and "balance". onPause releases the camera. The camera button
 * calls into interstitialAd when its a() check is true; otherwise it releases the camera, opens
 * CameraActivity and finishes. The interstitial listener's c() callback takes that same path.
 */
package spicy.grapes.big.zoom.camera.studio;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.c;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.g;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.List;

public class MainActivity extends c {
	
	/**
	 * Opened in onCreate with the package name as the file name; both spinner listeners write to
	 * it.
	 */
	private SharedPreferences prefs;
	private Spinner effectSpinner;
	private Spinner balanceSpinner;
	private LinearLayout cameraButton;
	/**
	 * Held from onResume until onPause or navigation; each release also sets it to null so later
	 * checks do not reuse a released camera.
	 */
	private Camera camera;
	private StartAppAd startAppAd = new StartAppAd(this);
	
	TextView titleText;
	ImageView arrowImage;
	android.support.v7.app.a actionBar;
	
	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar_actionbar);
		titleText = (TextView) findViewById(R.id.toolbar_title);
		titleText.setText("Select Effect");
		titleText.setTextColor(getResources().getColor(R.color.white));
		titleText.setTextSize(22);
		arrowImage = (ImageView) findViewById(R.id.arrow);
		// The arrow runs onBackPressed, which also passes the event to StartApp.
		arrowImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.onBackPressed();
			}
		});
		
		a(toolbar);
		
		actionBar = g();
		actionBar.b(false);
		actionBar.a(false);
	}
	
	/** Google Full Screen interstitial ad */
    g interstitialAd;
	
    private void setupAds() {
		/** Load the banner ad */
		AdView smartAdBanner = (AdView) findViewById(R.id.google_ad_banner);
		c_2 adRequest = new c_2.a().a();
		smartAdBanner.a(adRequest);
		
		/** Create the interstitial ad and set the ad unit ID from app resources */
		interstitialAd = new g(this);
		interstitialAd.a(getString(R.string.google_full_id));
		
		/** Set the AdListener for the interstitial first */
		interstitialAd.a(new a_2() {
			@Override
			public void c() {
				if (camera != null) {
					camera.release();
		        	camera = null;
		        }
				startActivity(new Intent(getApplicationContext(),CameraActivity.class));
		    	finish();
			}
			@Override
			public void a(int i) {}
			@Override
			public void a() {}
		});
		
		// Begin loading your interstitial
		interstitialAd.a(new c_2.a().a());
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		/** StartApp Back Navigation ad */
		startAppAd.onBackPressed();
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_main);
    	
    	/** Setup custom tool-bar */
    	setupToolbar();
    	
    	/** Initiate StartApp SDK */
    	StartAppSDK.init(this, getString(R.string.ApplicationID), false);
    	/** Disable Intro StartApp Ad */
    	StartAppAd.disableSplash();
    	
    	/** Setup Google ads */
    	setupAds();
		
		// Launch counter: key "aa" is read with a default of 0 and incremented on every onCreate;
		// commit writes synchronously.
		prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		int count = prefs.getInt("aa", 0);
		prefs.edit().putInt("aa", count + 1).commit();
		
		effectSpinner = (Spinner) findViewById(R.id.spinner1);
		balanceSpinner = (Spinner) findViewById(R.id.spinner2);
		cameraButton = (LinearLayout) findViewById(R.id.button1);
		cameraButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// When a() is false, the camera is released and CameraActivity opened directly,
				// the same way as the ad listener does.
				if (interstitialAd.a()) {
					interstitialAd.b();
				} else {
					if (camera != null) {
						camera.release();
		            	camera = null;
		            }
					startActivity(new Intent(getApplicationContext(),CameraActivity.class));
					finish();
				}
			}
		});
	}
    
    @Override
	protected void onPause() {
		// The camera is released before super.onPause, so it is not held while this screen is
		// paused.
		if (camera != null) {
        	camera.release();
        	camera = null;
        }
		super.onPause();
	}
    
    @SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		
		try {
			// If opening the camera or reading its parameters throws, the outer catch still calls
			// super.onResume, which the framework requires.
			camera = Camera.open();
	    	
			List effects = camera.getParameters().getSupportedColorEffects(); /* Camera Effects */
	    	List balances = camera.getParameters().getSupportedWhiteBalance(); /* Light Balances */
			
	    	try {
	    		if (camera == null) {
					camera = Camera.open();
				}
	    		
	    		balanceSpinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, balances));
	    		balanceSpinner.setOnItemSelectedListener(new BalanceSelectedListener(MainActivity.this, balances));
			} catch(Exception e) {
				// A failure while setting up the balance spinner only hides it; the effect spinner
				// is still set up.
				balanceSpinner.setVisibility(View.INVISIBLE);
			}
	    	
			effectSpinner.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, effects));
	    	effectSpinner.setOnItemSelectedListener(new EffectSelectedListener(MainActivity.this, effects));
	    	
	    	if (camera == null) {
				camera = Camera.open();
			}
	    	
	    	if (camera.getParameters().getSupportedWhiteBalance() != null) {
	    	}
	    	
	    	super.onResume();
	    	
		} catch (Exception e) {
			super.onResume();
		}
    	
	}
	
	class EffectSelectedListener implements OnItemSelectedListener {
		private final List effects;
		EffectSelectedListener(MainActivity activity, List effects) {
			this.effects = effects;
		}
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Stores the chosen effect string, looked up by position in the camera's effect list.
			prefs.edit().putString("effects", (String) effects.get(pos)).commit();
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	}

	class BalanceSelectedListener implements OnItemSelectedListener {
		final MainActivity activity;
		private final List balances;
		BalanceSelectedListener(MainActivity activity, List balances) {
			this.activity = activity;
			this.balances = balances;
		}
		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
			// Stores the chosen white-balance string through the activity passed in.
			activity.prefs.edit().putString("balance", (String) balances.get(pos)).commit();
		}
		public void onNothingSelected(AdapterView<?> parent) {}
	}
}
