/*
 * Shows the menu bar above the screen fragment and picks the first screen: the map for a locate
 * intent, otherwise the registration page or the last feature. Fragment lifecycle callbacks keep
 * activeFragment on the resumed fragment of R.id.fragment and tell each one when it becomes active
 * or inactive. A feature is shown by resolving it to a fragment class and arguments and replacing
 * the container.
 */
package com.allevan.android.goevent.root.mobile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.allevan.android.goevent.R;
import com.allevan.android.goevent.derivation.FeatureHelper;
import com.allevan.android.goevent.goframework.GOFragment;
import com.allevan.android.goevent.goframework.widget.GOMenuBar;
import com.allevan.android.goevent.modules.base.schedule.listener.VenueClickListener;
import com.allevan.android.goevent.modules.googlemap.GoogleMapFragment;
import com.allevan.android.goevent.modules.registration.DeviceIdWebviewUtil;

/**
 * The app's start: the menu bar on top of the fragment shown in R.id.fragment.
 */
public class MainMobileActivity extends AppCompatActivity {

	private GOMenuBar menuBar;
	private GOFragment activeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_mobile_activity);
		menuBar = findViewById(R.id.menu_bar);
		// Not recursive: only fragments of this activity's own manager are tracked, not their
		// child fragments.
		getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
			public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
				if (f instanceof GOFragment && f.getId() == R.id.fragment)
					setActiveFragment((GOFragment) f);
			}

			@Override
			public void onFragmentPaused(@NonNull FragmentManager fm, @NonNull Fragment f) {
				// Only the tracked fragment is cleared on pause; other fragments pausing leave
				// activeFragment as it is.
				if (f == activeFragment)
					setActiveFragment(null);
			}
		}, false);
		// After recreation the fragment manager restores the shown fragment, so a new one is only
		// chosen on the first creation.
		if (savedInstanceState == null && VenueClickListener.ACTION_LOCATE.equals(getIntent().getAction()))
			replaceFragment(GoogleMapFragment.class, getIntent().getExtras());
		// An unregistered device starts on the registration web view.
		else if (savedInstanceState == null)
			onLeftMenuFeatureSelected(DeviceIdWebviewUtil.INSTANCE.isRegistered(this) ? FeatureHelper.getLastFeature() : FeatureHelper.REGISTRATION, 0);
	}

	/**
	 * The previous fragment is told it is inactive before the new one is told it is active; null
	 * only deactivates.
	 */
	private void setActiveFragment(final GOFragment fragment) {
		if (activeFragment != null)
			activeFragment.onFragmentInactive();
		activeFragment = fragment;
		if (fragment != null)
			fragment.onFragmentActive();
	}

	public GOMenuBar getMenuBar() {
		return menuBar;
	}

	/**
	 * Shows a new instance of clzz, with args as its arguments.
	 */
	public void replaceFragment(final Class<? extends GOFragment> clzz, final Bundle args) {
		// Instantiated by class name through the fragment factory, then given args, which may be
		// null; commit applies the replace asynchronously.
		Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), clzz.getName());
		fragment.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
	}

	public void onLeftMenuFeatureSelected(final String feature, final int position) {
		FeatureHelper.FragmentIntent intent = FeatureHelper.getFragmentIntentForFeature(this, feature);
		// An unknown feature yields no intent and the current screen stays.
		if (intent != null)
			replaceFragment(intent.clzz, intent.args);
	}
}
