/*
 * Shows a four-page swipeable tutorial with a page indicator. The validate button appears once the
 * last page is reached. Pressing it records the tutorial as seen and moves on to the terms screen,
 * so the splash screen's first check passes on later launches.
 */
package fr.allano.bwifi.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import fr.allano.bwifi.R;
import fr.allano.bwifi.utils.AppSettings;
import fr.allano.bwifi.view.fragments.TutorialFragment;
import fr.allano.bwifi.widget.ViewpagerIndicator;

public class TutorialActivity extends FragmentActivity implements ViewPager.OnPageChangeListener{

    /**
     * Shared by the adapter's count, the offscreen limit and the last-page check, so changing it
     * updates all three.
     */
    private static final int NUMBER_OF_PAGES = 4;
    private Button validateTuto;
    private ViewpagerIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial_activity);

        indicator = findViewById(R.id.viewPager_indicator);

        ViewPager mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new TutorialPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 on each side keeps all four pages alive instead of recreating them while
        // swiping.
        mViewPager.setOffscreenPageLimit(NUMBER_OF_PAGES);
        mViewPager.addOnPageChangeListener(this);

        validateTuto = findViewById(R.id.validate_tuto);
        validateTuto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled first so a double tap cannot start CguActivity twice.
					// The flag is saved before navigating.
					validateTuto.setEnabled(false);
					AppSettings.setTutoSeen(TutorialActivity.this);
					Intent intent = new Intent(TutorialActivity.this,CguActivity.class);
					startActivity(intent);
					finish();
				}
			});	
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.selectId(position);
        // The button is shown at position 3 and never hidden again, even if the user swipes back.
        if (position == NUMBER_OF_PAGES - 1){
            validateTuto.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * The nested class is static so it holds no reference to the activity. Each position from 0 to
     * 3 gets a fresh TutorialFragment built from its index.
     */
    private static class TutorialPagerAdapter extends FragmentStatePagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm){
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TutorialFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return NUMBER_OF_PAGES;
        }
    }
}
