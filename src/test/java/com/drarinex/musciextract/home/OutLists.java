/*
 * Helpers that drive MainActivity's output-list tabs as a user would. start opens the home
 * activity, and tab selects a ViewPager page and returns its OutBaseFileLayout. importFiles clicks
 * the top bar's right-edge icon and answers the picker. rows, list, row and op then read or act on
 * the AudioAdapter-backed RecyclerView. Callers go in that order: the list helpers need a layout
 * from tab. row forces a fixed 480x1600 layout so that view holders exist without a real screen.
 */
package com.drarinex.musciextract.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.TestSupport;
import com.drarinex.musciextract.activity.MainActivity;
import com.drarinex.musciextract.home.outfile.OutBaseFileLayout;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.item.base.BaseItem;
import com.drarinex.musciextract.module.operation.base.OperationButton;

import java.io.File;
import java.util.ArrayList;

/** Test helpers for the Video (tab 1) and Audio (tab 2) output lists. */
public final class OutLists {
    private OutLists() {
    }

    public static MainActivity start() {
        return (MainActivity) TestSupport.startHome().getActivity();
    }

    /** Selects tab 1 (video) or 2 (audio) as a swipe would; returns its list layout. */
    public static OutBaseFileLayout tab(MainActivity main, int index) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(index);
        // Idling lets the ViewPager attach the selected page before its views are searched.
        TestSupport.idle();
        View root = main.getWindow().getDecorView();
        // Index 1 is looked up under an OutFileHomeController and any other index under an
        // AudioController; each keeps its list layout under a different id.
        HomeController tab = index == 1 ? TestSupport.findView(root, OutFileHomeController.class)
                : TestSupport.findView(root, AudioController.class);
        return tab.findViewById(index == 1 ? R.id.video_file_layout : R.id.audio_file_container);
    }

    /** The visible clickable icon a top bar holds at its right edge: the import button. */
    public static View topBarButton(View view) {
        // A match needs all of these: an ImageView that is visible, has a click listener and is
        // aligned to its parent's right edge. The search is depth-first, so the first match found
        // wins.
        if (view instanceof ImageView && view.getVisibility() == View.VISIBLE && view.hasOnClickListeners()
                && view.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = topBarButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the subtree holds no match; the callers then call performClick on it and fail
        // with a NullPointerException.
        return null;
    }

    /** Taps the tab's top-bar import button, answers the picker with files, waits for the rows. */
    public static void importFiles(MainActivity main, OutBaseFileLayout layout, File... files) {
        // Climbs from the layout to its nearest HomeController ancestor; the loop assumes the
        // layout sits inside one.
        View tab = (View) layout.getParent();
        while (!(tab instanceof HomeController)) {
            tab = (View) tab.getParent();
        }
        // The audio tab's top bar has the id top_bar and the video tab's has topbar.
        topBarButton(tab.findViewById(tab instanceof AudioController ? R.id.top_bar : R.id.topbar)).performClick();
        // The count is taken before the picker is answered so that the wait can require exactly
        // files.length new rows; for example, 1 existing row and 2 files means waiting for 3.
        int before = rows(layout).size();
        TestSupport.pick(main, files);
        // Removes the picker intent from the started-activity queue, so later
        // getNextStartedActivity calls see only what follows it.
        org.robolectric.Shadows.shadowOf(main).getNextStartedActivity(); // the picker, answered above
        // Rows appear asynchronously, so the helper polls through TestSupport.waitUntil and fails
        // if the count is never reached.
        assertTrue("rows listed", TestSupport.waitUntil(() -> rows(layout).size() == before + files.length, 30));
    }

    public static RecyclerView list(OutBaseFileLayout layout) {
        return layout.findViewById(R.id.recycle);
    }

    public static ArrayList<AudioAdapter.ItemData> rows(OutBaseFileLayout layout) {
        // Casts the RecyclerView's adapter to AudioAdapter and returns its item list.
        return ((AudioAdapter) list(layout).getAdapter()).getItems();
    }

    /** The row view at a list position (laid out by the RecyclerView). */
    public static BaseItem row(OutBaseFileLayout layout, int position) {
        RecyclerView list = list(layout);
        // Measuring and laying out at a fixed 480x1600 makes the RecyclerView bind holders for the
        // positions that fit; a position outside that area has no holder, and the assertion below
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return (BaseItem) holder.itemView;
    }

    /** Clicks the row's operation button of the given class, opening the operation area first. */
    public static void op(BaseItem row, Class<? extends OperationButton> type) {
        ViewGroup ops = row.findViewById(R.id.op_layout);
        // The expand area is clicked only when the button is absent or the operation area is
        // hidden, so a row that is already open is not toggled shut.
        if (TestSupport.findView(ops, type) == null || ops.getVisibility() != View.VISIBLE) {
            row.findViewById(R.id.expand_area).performClick();
        }
        OperationButton button = TestSupport.findView(ops, type);
        assertNotNull(type.getSimpleName(), button);
        button.performClick();
        // Idling runs the click's posted work before the caller checks its effects.
        TestSupport.idle();
    }
}
