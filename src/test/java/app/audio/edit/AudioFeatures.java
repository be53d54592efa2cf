package app.audio.edit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.EditDetailActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.drarinex.musciextract.module.data.AudioEditData;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.util.List;

import app.media.DbDataService;

/** Test helpers of the Discover tab's audio features: card to picker to page, and the saved row. */
public final class AudioFeatures {
    /** The picker intent the last open() answered (its extras tell how many files it asked for). */
    public static Intent picker;

    private AudioFeatures() {
    }

    /** A sine tone of the given length made by ffmpeg, e.g. tone(dir, "a.m4a", 4, 440). */
    public static File tone(File dir, String name, double seconds, int frequency) {
        return TestSupport.ffmpeg(new File(dir, name), "-f", "lavfi", "-i",
                "sine=frequency=" + frequency + ":duration=" + seconds);
    }

    /** Starts the app, taps the audio card's feature `type`, answers the picker with files; the page. */
    public static EditDetailActivity open(int type, File... picked) {
        return open(TestSupport.startHome(), type, picked);
    }

    /** The same from a started home screen (on its Discover tab). */
    public static EditDetailActivity open(HomeFragment started, int type, File... picked) {
        return openOnCard(started, R.id.audio_feature_layout, type, picked);
    }

    /** Taps feature `type` on the Discover card `cardId` (audio, video or GIF card), answers the picker; the page. */
    static EditDetailActivity openOnCard(HomeFragment home, int cardId, int type, File... picked) {
        Activity main = home.getActivity();
        View card = home.getView().findViewById(cardId).findViewWithTag(type);
        assertNotNull("feature " + type + " on its card", card);
        card.performClick();
        TestSupport.idle();
        picker = TestSupport.pick(main, picked);
        Intent page = TestSupport.nextStarted(main, EditDetailActivity.class);
        EditDetailActivity detail = Robolectric.buildActivity(EditDetailActivity.class, page).setup().get();
        TestSupport.idle();
        // Forget what was started so far (the picker), so a test sees only what the page starts.
        while (org.robolectric.Shadows.shadowOf(detail).getNextStartedActivity() != null) {
            continue;
        }
        return detail;
    }

    /** Mean volume in dB of `seconds` of the file from `start` (ffmpeg volumedetect). */
    public static double meanVolume(File file, double start, double seconds) {
        String log = TestSupport.run("ffmpeg", "-v", "info", "-ss", String.valueOf(start), "-t", String.valueOf(seconds),
                "-i", file.getAbsolutePath(), "-af", "volumedetect", "-f", "null", "-");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("mean_volume: (-?[0-9.]+) dB").matcher(log);
        assertTrue(log, m.find());
        return Double.parseDouble(m.group(1));
    }

    /** The codec of the file's first stream, e.g. "mp3" (ffprobe). */
    public static String codec(File file) {
        return TestSupport.run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name",
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim().split("\\s+")[0];
    }

    /** The first view under root whose text is `text`, or null. */
    public static View text(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = text(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until a view showing `text` is in the activity's window (DialogX tips are added there). */
    public static boolean awaitText(Activity activity, String text) {
        return TestSupport.waitUntil(() -> text(activity.getWindow().getDecorView(), text) != null, 20);
    }

    /** The bytes behind a content uri. */
    public static byte[] bytes(android.content.Context context, android.net.Uri uri) {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? new byte[0] : in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Presses a view as a finger does (down, up), for views that act on touch rather than click.
     * The frame clock is held during the press, so a button that repeats while held acts once.
     */
    public static void press(View v) {
        press(v, MotionEvent.ACTION_UP);
    }

    /** The same press, ended by `end`: ACTION_UP, or ACTION_CANCEL as when a parent takes the gesture. */
    public static void press(View v, int end) {
        long t = SystemClock.uptimeMillis();
        ShadowChoreographer.setPaused(true);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestSupport.idle();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, end, 1, 1, 0));
        ShadowChoreographer.setPaused(false);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Waits until the Audio tab's table holds `count` rows whose name contains `part`; returns them. */
    public static List<AudioEditData> awaitRows(String part, int count) {
        final List<AudioEditData>[] rows = new List[1];
        boolean ok = TestSupport.waitUntil(() -> {
            rows[0] = DbDataService.getInstance().listAudioEdits();
            rows[0].removeIf(r -> r.name == null || !r.name.contains(part));
            return rows[0].size() >= count;
        }, 60);
        assertTrue("saved rows named *" + part + "*: " + rows[0], ok);
        return rows[0];
    }
}
