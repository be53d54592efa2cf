/*
 * Checks that review mode, which would unlock everything, is off for a normal start today: the
 * appReview setting reads default, the deadline window check fails for the current time, and the
 * user sits on membership level 1. The invite item on the Me tab and the privacy text in About
 * also stay visible. A second test pins the window's bounds around reviewStartTime.
 */
package app.core;

import static com.drarinex.musciextract.TestSupport.findText;
import static com.drarinex.musciextract.TestSupport.findView;
import static com.drarinex.musciextract.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.AboutActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.home.MeHomeController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Instant;

import app.media3.DeadlineUtil;

/** Review mode (everything unlocked) stays off in a normal run at today's date. */
@RunWith(RobolectricTestRunner.class)
public class ReviewModeTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000 = 86,400,000; as a long, 365 days (about 3.15e10)
     * cannot overflow.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void offTodayWithTheShippedDefaultsSoPaidFeaturesStayLocked() {
        HomeFragment home = TestSupport.startHome();
        assertEquals("default", AppSettings.getInstance().getString("appReview"));
        assertFalse(DeadlineUtil.isInDeadlineWindow("OW_A", AppReviewConfig.reviewStartTime, Instant.now().toEpochMilli()));
        assertFalse(AppReviewConfig.isAppInReview());
        // An unpaid user is on the free level, not the unlocked one.
        assertEquals(1, UserManager.getInstance().getMembershipLevel());

        // What review mode would hide shows: the invite entry on Me, the documents in About.
        ViewPager pager = home.getView().findViewById(R.id.viewpager);
        // Index 3 is the Me page; idling lets the pager attach it before the controller is
        // searched for.
        pager.setCurrentItem(3);
        idle();
        MeHomeController me = findView(home.getView(), MeHomeController.class);
        View invite = findText(me, home.getString(R.string.me_title_invite));
        // The visibility is read on the row that holds the title, not on the title text itself.
        assertEquals(View.VISIBLE, ((View) invite.getParent()).getVisibility());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertNotNull(findText(about.getWindow().getDecorView(), about.getString(R.string.about_app_privacy)));
    }

    @Test
    public void theWindowIsBoundedAfterItsStart() {
        long start = AppReviewConfig.reviewStartTime;
        // The start is included and start−1 is not; start+6 days is still inside, while start+7
        // days and a year later are outside, so the checks place the window's end after 6 days and
        // no later than 7.
        assertFalse(DeadlineUtil.isInDeadlineWindow("OW_A", start, start - 1));
        assertTrue(DeadlineUtil.isInDeadlineWindow("OW_A", start, start));
        assertTrue(DeadlineUtil.isInDeadlineWindow("OW_A", start, start + 6 * DAY));
        assertFalse(DeadlineUtil.isInDeadlineWindow("OW_A", start, start + 7 * DAY));
        assertFalse(DeadlineUtil.isInDeadlineWindow("OW_A", start, start + 365 * DAY));
    }
}
