/*
 * Hosts the app's fragments in main_fragment_container, starting with HomeFragment.
 * currentFragment is the single fragment it tracks: activity results are forwarded to it, and back
 * presses go to it while it is a visible HomeFragment. The fragment is tagged with its class
 * simple name and pushed on the back stack.
 */
package com.drarinex.musciextract.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.github.zalvetra.R;
import com.drarinex.musciextract.base.BaseFragment;
import com.drarinex.musciextract.base.BaseFragmentActivity;
import com.drarinex.musciextract.home.HomeFragment;

public class MainActivity extends BaseFragmentActivity {
    private BaseFragment currentFragment;

    @Override
    public int getFragmentContainerId() {
        return R.id.main_fragment_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and currentFragment is looked up again by its tag.
        if (savedInstanceState == null) {
            currentFragment = createInitialFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(getFragmentContainerId(), currentFragment, currentFragment.getClass().getSimpleName())
                    .addToBackStack(currentFragment.getClass().getSimpleName())
                    .commit();

        } else {
            // The lookup uses HomeFragment's name, which matches the tag added above because
            // createInitialFragment always returns a HomeFragment; the result is null if the
            // fragment was not restored.
            currentFragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.class.getSimpleName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to currentFragment; if it is null, the result is not passed
        // on.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // While HomeFragment is visible it handles back through onBackPressed2; otherwise default
        // handling applies, which pops the back-stack entry added in onCreate.
        if ((currentFragment != null && currentFragment instanceof HomeFragment) && currentFragment.isVisible()) {
            currentFragment.onBackPressed2();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private BaseFragment createInitialFragment() {
        getIntent().getIntExtra("key_fragment", 0);
        // Always a HomeFragment, whatever the key_fragment extra holds.
        return new HomeFragment();
    }
}
