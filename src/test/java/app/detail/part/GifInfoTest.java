/*
 * Builds a 1.4 s, 80x60 GIF at 5 frames a second and taps image feature 21 on the home screen. It
 * answers the picker with that GIF and builds the EditDetailActivity that gets started. It then
 * checks that the file info list shows the width, height, frame count and duration.
 */
package app.detail.part;

import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Feature 21, GIF info: the page shows the GIF's real size, frame count and duration. */
@RunWith(RobolectricTestRunner.class)
public class GifInfoTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void showsTheGifsRealSizeFramesAndDuration() {
        // 1.4 s × 5 frames a second = 7 frames, and 1.4 s shows as 1400ms; both are expected
        // below.
        File gif = TestSupport.ffmpeg(new File(tmp.getRoot(), "anim.gif"), "-f", "lavfi", "-i",
                "testsrc=duration=1.4:size=80x60:rate=5");
        HomeFragment home = TestSupport.startHome();
        // The feature tiles are found by tag, the feature number boxed as an Integer and matched
        // with equals.
        home.getView().findViewById(R.id.image_feature_layout).findViewWithTag(21).performClick();
        TestSupport.idle();
        TestSupport.pick(home.getActivity(), gif);
        EditDetailActivity page = Robolectric.buildActivity(EditDetailActivity.class,
                TestSupport.nextStarted(home.getActivity(), EditDetailActivity.class)).setup().get();
        TestSupport.idle();
        View root = page.getWindow().getDecorView();
        RecyclerView rows = TestSupport.findView(page.findViewById(R.id.file_info_video), RecyclerView.class);
        // A RecyclerView binds only the rows that fit its laid-out height; an exact 3000 px height
        // lets every info row be created, so findText can reach them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 3000); // all rows, as scrolling would show them
        for (String shown : new String[]{"80px", "60px", "7 frame", "1400ms"}) {
            assertNotNull(shown, TestSupport.findText(root, shown));
        }
    }
}
