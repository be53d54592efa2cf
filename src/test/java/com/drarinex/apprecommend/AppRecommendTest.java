/*
 * Taps the Discover entry with this label on the home screen and builds the AppRecommendActivity
 * that it starts. It then checks that the download button fires an ACTION_VIEW intent for the
 * recommended package's market page, and that the top bar's back button finishes the screen.
 */
package com.drarinex.apprecommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.home.HomeFragment;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Discover item 201 ("更多GIF功能") -> the recommended app -> its page in the app market. */
@RunWith(RobolectricTestRunner.class)
public class AppRecommendTest {

    @Test
    public void item201OpensTheRecommendationAndItsMarketPage() {
        HomeFragment home = TestSupport.startHome();
        TestSupport.clickText(home.getView(), "更多GIF功能");
        // Robolectric only records the start, so the screen is built from the recorded intent to
        // run it.
        AppRecommendActivity recommend = Robolectric.buildActivity(AppRecommendActivity.class,
                TestSupport.nextStarted(home.getActivity(), AppRecommendActivity.class)).setup().get();

        recommend.findViewById(R.id.app_recommend_download).performClick();
        // getNextStartedActivity pops the oldest recorded start, which here is the download
        // button's intent.
        Intent market = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.drarinex.giftoolbox", market.getDataString());

        // The top bar's back button closes it.
        TestSupport.findView(recommend.getWindow().getDecorView(), QMUIAlphaImageButton.class).performClick();
        assertTrue(recommend.isFinishing());
    }
}
