/*
 * Robolectric tests of audio cover (feature 32). Before each test the saved order is cleared, so
 * every test starts as a free user. pickCover opens the page on a 2 s mp3 tone, picks a 64x64 red
 * jpg made with ffmpeg, and waits up to 20 for confirm to become enabled. A member, made by saving
 * a parsed paid-order reply, gets an audio-plus-video output of the source length. A free user
 * sees the VIP dialog, no new row is saved and the page stays open.
 */
package app.audio.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.pay.model.UserOrderModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import app.media.DbDataService;
import app.pay.UserOrderService;

/** Feature 32, audio cover: a member gets the picked image as cover art; a free user gets the VIP dialog. */
@RunWith(RobolectricTestRunner.class)
public class AudioCoverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void freeUser() {
        // Without this, an order saved by the member test could make a later test a member.
        UserOrderService.getInstance().clearOrder();
    }

    /** Opens the cover page on a tone and picks a red square as its new cover. */
    private EditDetailActivity pickCover() {
        File song = AudioFeatures.tone(tmp.getRoot(), "song.mp3", 2, 440);
        File image = TestSupport.ffmpeg(new File(tmp.getRoot(), "red.jpg"), "-f", "lavfi", "-i",
                "color=c=red:s=64x64", "-frames:v", "1");
        EditDetailActivity page = AudioFeatures.open(32, song);
        page.findViewById(R.id.cover_pick).performClick();
        TestSupport.pick(page, image);
        // Confirm stays disabled until the picked image has been taken in, so the tests press it
        // only after this wait.
        assertTrue("cover chosen", TestSupport.waitUntil(() -> page.findViewById(R.id.cover_confirm).isEnabled(), 20));
        return page;
    }

    @Test
    public void aMemberGetsTheImageAsCoverArt() throws Exception {
        EditDetailActivity page = pickCover();
        // Test-only: the order server's answer for a paid member.
        UserOrderService.getInstance().saveUserOrder(UserOrderModel.response2UserOrderModel("app", "user",
                "{\"code\":0,\"message\":\"{\\\"isPayed\\\":true,\\\"timeLeft\\\":86400}\"}", 200, "test"));

        // The saved reply has code 0 with isPayed true, so the model is response-valid and paid
        // when confirm is pressed.
        page.findViewById(R.id.cover_confirm).performClick();

        AudioEditData row = AudioFeatures.awaitRows("a_cover", 1).get(0);
        File out = new File(row.path);
        // The cover image is held as a video stream beside the audio, so these two streams show
        // the image was attached; the length may differ from 2 s by 0.15.
        assertEquals(Arrays.asList("audio", "video"), TestSupport.streams(out));
        assertEquals(2, TestSupport.duration(out), 0.15);
    }

    @Test
    public void aFreeUserGetsTheVipDialogAndNoFile() {
        EditDetailActivity page = pickCover();
        int rowsBefore = DbDataService.getInstance().listAudioEdits().size();
        // Even before confirm is pressed, a free user's button shows the mutiout_ad string.
        assertEquals(page.getString(R.string.mutiout_ad), ((android.widget.Button) page.findViewById(R.id.cover_confirm)).getText().toString());

        page.findViewById(R.id.cover_confirm).performClick();

        assertTrue(AudioFeatures.awaitText(page, "开通VIP"));
        // This condition is never true, so the test just waits 2 s, which gives a job started by
        // mistake time to save a row before the counts are compared.
        TestSupport.waitUntil(() -> false, 2);
        assertEquals(rowsBefore, DbDataService.getInstance().listAudioEdits().size());
        // Showing the dialog must leave the edit page open.
        assertTrue(!page.isFinishing());
    }
}
