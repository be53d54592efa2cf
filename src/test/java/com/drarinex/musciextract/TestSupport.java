package com.drarinex.musciextract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.HomeFragment;
import com.vincent.filepicker.Constant;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.settings.KvStore;

/** Shared helpers of the Robolectric tests: media made with ffmpeg, waiting, app start, picker results. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs a command line; returns its stdout+stderr; fails on a non-zero exit. */
    public static String run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            int rc = p.waitFor();
            String text = out.toString("UTF-8");
            if (rc != 0) {
                throw new AssertionError(Arrays.toString(cmd) + " exit " + rc + ": " + text);
            }
            return text;
        } catch (java.io.IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** ffmpeg -y ARGS OUT, e.g. ffmpeg(out, "-f", "lavfi", "-i", "sine=duration=2"). */
    public static File ffmpeg(File out, String... args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error"));
        cmd.addAll(Arrays.asList(args));
        cmd.add(out.getAbsolutePath());
        run(cmd.toArray(new String[0]));
        return out;
    }

    /** A 2 s 160x120 video; with an AAC audio track (sine) when withAudio. */
    public static File makeVideo(File out, double seconds, boolean withAudio) {
        String d = String.valueOf(seconds);
        if (withAudio) {
            return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=duration=" + d + ":size=160x120:rate=10",
                    "-f", "lavfi", "-i", "sine=frequency=440:duration=" + d,
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest");
        }
        return ffmpeg(out, "-f", "lavfi", "-i", "testsrc=duration=" + d + ":size=160x120:rate=10",
                "-c:v", "libx264", "-pix_fmt", "yuv420p");
    }

    /** The container duration in seconds (ffprobe). */
    public static double duration(File file) {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim());
    }

    /** The stream types of a file, one per stream in order, e.g. [video, audio] (ffprobe). */
    public static List<String> streams(File file) {
        String out = run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type",
                "-of", "default=nw=1:nk=1", file.getAbsolutePath()).trim();
        return out.isEmpty() ? new ArrayList<>() : Arrays.asList(out.split("\\s+"));
    }

    /** The first TextView under view whose text is exactly text (dialogs: pass a decor view). */
    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root (root included) of the given class, or null. */
    public static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view at or above the TextView showing text (list rows, dialog items); idles. */
    public static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull("no view shows " + text, view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper and sleeps 50 ms until the condition holds or the seconds pass. */
    public static boolean waitUntil(BooleanSupplier condition, double seconds) {
        long deadline = System.currentTimeMillis() + (long) (seconds * 1000);
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Starts the app as after an earlier agreed run: privacy flag set, MainActivity up; its HomeFragment. */
    public static HomeFragment startHome() {
        KvStore.getInstance().putBoolean("APP_IS_SHOWED_PRIVACY_DIALOG", true);
        MainApplication.initAfterPrivacyAgree();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        assertNotNull("HomeFragment", home);
        return home;
    }

    /**
     * The next activity the given one started (asserting its class), or fails. A start that a
     * background task posts to the main thread is waited for, up to 20 s.
     */
    public static Intent nextStarted(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20);
        assertNotNull("no activity started from " + from, next[0]);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /**
     * Answers the picker that the asker started for result, as the picker does on "确定":
     * RESULT_OK with the files (path, name, size; duration of audio/video by ffprobe) under the
     * picker's result key. Returns the picker's intent (its extras tell what was asked).
     */
    public static Intent pick(Activity asker, File... files) {
        ShadowActivity shadow = shadowOf(asker);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertNotNull("no picker started from " + asker, asked);
        shadow.getNextStartedActivity(); // the same start, also kept in the plain started list
        String picker = asked.intent.getComponent().getClassName();
        String key = picker.endsWith("VideoPickActivity") ? Constant.RESULT_PICK_VIDEO
                : picker.endsWith("AudioPickActivity") ? Constant.RESULT_PICK_AUDIO : Constant.RESULT_PICK_IMAGE;
        ArrayList<BaseFile> list = new ArrayList<>();
        for (File f : files) {
            BaseFile entity;
            if (key.equals(Constant.RESULT_PICK_VIDEO)) {
                VideoFile v = new VideoFile();
                v.setDuration((long) (duration(f) * 1000));
                entity = v;
            } else if (key.equals(Constant.RESULT_PICK_AUDIO)) {
                AudioFile a = new AudioFile();
                a.setDuration((long) (duration(f) * 1000));
                entity = a;
            } else {
                entity = new ImageFile();
            }
            entity.setId(list.size() + 1);
            entity.setPath(f.getAbsolutePath());
            entity.setName(f.getName());
            entity.setSize(f.length());
            entity.setDate(f.lastModified());
            entity.setBucketName(f.getParentFile().getName());
            entity.setSelected(true);
            list.add(entity);
        }
        Intent data = new Intent().putParcelableArrayListExtra(key, list);
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, data);
        idle();
        return asked.intent;
    }
}
