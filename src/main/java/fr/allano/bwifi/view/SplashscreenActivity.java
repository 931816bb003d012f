/*
 * Shows a splash screen with a looping frame animation, then, after a short delay, routes the user
 * by the stored settings. onCreate schedules the routing runnable on delayhandler, onResume starts
 * the loader animation, and onDestroy cancels any pending routing and stops the animation.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import fr.allano.bwifi.R;
import fr.allano.bwifi.utils.AppSettings;

import java.util.Observable;

public class SplashscreenActivity extends BaseActivity{

final Handler delayhandler = new Handler();
/**
 * Delay in milliseconds between onCreate and the routing decision.
 */
private static final long MAX_TIME_DISPLAY= 500;

private AnimationDrawable frameAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashscreen_activity);
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		//Si premiere utilisation, rediriger vers le tutoriel
		launchApp();
	}

	private void launchApp() {
		delayhandler.postDelayed(launchAppThread, MAX_TIME_DISPLAY);
	}
	
	/**
	 * The checks run in a fixed order: an unseen tutorial wins over unvalidated terms, and both
	 * win over the normal start. The first two branches finish the splash so that Back does not
	 * return to it.
	 */
	private final  Runnable launchAppThread = new Runnable(){
		@Override
		public void run() {
			if(!AppSettings.isTutoSeen(SplashscreenActivity.this)){
				startActivity( new Intent( SplashscreenActivity.this, TutorialActivity.class) );
				finish();
			}else if(!AppSettings.isCGUValidate(SplashscreenActivity.this)){
				startActivity( new Intent( SplashscreenActivity.this, CguActivity.class) );
				finish();
			}else{
				startApplication(SplashscreenActivity.this);
			}
		}
	};

	/**
	 * Called from every onResume, so the animation restarts each time the screen comes back. The
	 * drawable is kept in frameAnimation so onDestroy can stop it.
	 */
	private void animateLoader(){
		ImageView img = findViewById(R.id.mLoaderImageView);
		img.setBackgroundResource(R.drawable.loader_animation);
		frameAnimation = (AnimationDrawable) img.getBackground();
		frameAnimation.start();
	}

    @Override
    protected void onResume() {
        super.onResume();
        animateLoader();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A launch still pending is dropped with the splash screen.
        delayhandler.removeCallbacks(launchAppThread);
        if(frameAnimation!=null) {
        	frameAnimation.stop();
        	frameAnimation=null;
        }
    }

	/**
	 * Observer callback left empty, because this screen reacts to no notifications.
	 */
	@Override
	public void update(Observable observable, Object data) {
	}

}
