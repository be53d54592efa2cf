/*
 * Shows a fixed changelog screen: a top bar with a back button and a container holding one
 * UpdateListItem view per release entry. onCreate binds the views, fills updateItems with
 * hard-coded entries, sets up the top bar and then turns each entry into a view. The list lives
 * only in this activity instance and is rebuilt each time the activity is created. The back key
 * and the top-bar back button both finish the screen.
 */
package com.drarinex.musciextract.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.zalvetra.R;
import com.drarinex.musciextract.about.UpdateListItem;
import com.drarinex.musciextract.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

public class UpdateListActivity extends BaseActivity {
    /**
     * Set to this activity in onCreate before any view is built. showUpdateItems passes it to each
     * UpdateListItem it creates.
     */
    private Context context;
    
    @BindView(R.id.topbar)
    QMUITopBarLayout mTopBar;
    /**
     * Bound as a LinearLayout. showUpdateItems clears it and adds one child per entry.
     */
    @BindView(R.id.frames_recycle)
    LinearLayout mContainer;
    /**
     * Holds the entries in display order. populateUpdateItems fills it once in onCreate; it starts
     * empty, so views built before that call would show nothing.
     */
    public ArrayList<UpdateListItem.UpdateData> updateItems = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.context = this;
        setContentView(R.layout.activity_update_list);
        // Binding must happen before initTopBar and showUpdateItems, because they use mTopBar and
        // mContainer.
        ButterKnife.bind(this);
        // Must run before showUpdateItems. Reversing the two would leave the container empty,
        // since the list would still have no entries.
        populateUpdateItems();
        initTopBar();
        showUpdateItems();
    }

    
    /**
     * Appends entries newest first. showUpdateItems adds views in list order, so the first entry
     * added here becomes the container's first child. Each UpdateData gets a heading string
     * followed by two to four text lines, and one entry passes an empty string as its second line.
     * Nothing here clears the list, so calling this twice would duplicate every entry.
     */
    private void populateUpdateItems() {
        this.updateItems.add(new UpdateListItem.UpdateData("2021.9.9 - version 1.5.5", "1.New Feature: Images To Video!", "2.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2021.2.7 - version 1.5.3", "1.Fix the freeze problem when extracting video frames.", "2.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.12.25 - version 1.5.2", "1.New Feature: Remove video watermark", "2.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.12.7 - version 1.5.1", "1.Support frames horizontal sliding preview", "2. Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.11.10 - version 1.5.0", "1. New feature: Flip video.", "2. Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.10.10 - version 1.3.8", "1. New feature: Rotate video.", "2. Improve the speed of video transcoding.", "3. Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.8.31 - version 1.3.8", "1.Fix the problem that cutting of some video formats will fail.", "2.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.7.8 - version 1.3.6", "1.Remove unsupported ads.", "2.Fix some crashes caused by insufficient memory.", "3.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.6.16 - version 1.3.5", "1.Fix the problem that it is not visible when the single-select multiple check box is not selected.", "2.Fix some crashes caused by insufficient memory.", "3.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.5.19 - version 1.3.3", "1.Compatible with Android 10.", "2.Record the last scroll position when the album is selected multiple times.", "3.Other bug fixes and stability improvements."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.4.18 - version 1.3.2", "1.Fix the problem that audio 0.25 times speed does not take effect.", "2.Fix video to gif rotation problem.", "3.Performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.3.8 - version 1.3.0", "1.Support video adjustment width and height.", "2.Supports up to three audio mixes.", "3.Fix the bug that processing fails in some languages."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.2.25 - version 1.2.9", "1.Support video lossless synthesis music.", "2.Support audio and video speed change.", "3.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.2.18 - version 1.2.8", "1.Support video lossless synthesis music.", "2.Supports getting all frames of the video.", "3.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2020.1.15 - version 1.2.5", "1.Support music video fade in and fade out", "2.Support generate file width and height lock mode", "3.Support for re-pick media resource"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.12.26 - version 1.2.3", "1.Support music video fade in and fade out", "2.Support fade in and fade out color customization", "3.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.12.13 - version 1.2.0", "1.Support RTL layouts and languages", "2.Support two videos into one viedeo", "3.Support two GIFs into one GIF"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.11.29 - version 1.1.9", "1.Support to increase or decrease the volume of audio and video", "2.Support GIF image playback and save", "3.Support GIF image convert to Video", "4.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.11.22 - version 1.1.8", "1.Video convert to GIF", "2.View video and audio file details info", "3.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.11.12 - version 1.1.7", "1.Split the audio as you like", "2.Rename audio or video, Let you better manage your audio and video", "3.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.10.27 - version 1.1.6", "1.Discover tab, let you use all kinds of abilities!", "2.Join Audios, Support join two or more music files into one song!", "3.Fix bug and performance improvement."));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.10.18 - version 1.1.5", "1.support extactly media seek play", "2.Fix bug and performance improvement"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.10.8 - version 1.1.4", "1.update app theme:new design, new logo, new color", "2.Add new editor page: support video cut", "3.Fix bug and Rebuild code and Improve stability"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.9.26 - version 1.1.3", "1.Rebuild code and update feature more faster！", "2.Add edit details page: support audio extract, cut, convert"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.8.21 - version 1.1.2", "1.Adapter 'waterdrop' notch display;", "2.Fix bug and Rebuild code and Improve stability"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.7.30 - version 1.1.1", "1.Rebuild code and Improve stability", "2.Update page design and more beautiful"));
        this.updateItems.add(new UpdateListItem.UpdateData("2019.1.8 - version 1.0.5", "1.Fix bug and performance improvement", ""));
        this.updateItems.add(new UpdateListItem.UpdateData("2018.12.4 - version 1.0.3", "1.Support for multiple languages:繁體中文, Indonesia, Español, على لغة, Le français, 日本語, 한국어, русский", "2.Fix bug and performance improvement"));
        this.updateItems.add(new UpdateListItem.UpdateData("2018.12.3 - version 1.0.2", "1.Fix bug and performance improvement", "2.Reduce the size of the installation package"));
        this.updateItems.add(new UpdateListItem.UpdateData("2018.12.2 - version 1.0.0", "1.Extract music from the video", "2.Set music as ringtone"));
    }
    
    /**
     * Same top-bar setup as the settings screen. The height is read from resources, written into
     * the existing layout params and applied with setLayoutParams so the bar re-measures. Only the
     * title string differs.
     */
    private void initTopBar() {
        ViewGroup.LayoutParams layoutParams = this.mTopBar.getTopBar().getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.top_bar_height);
        this.mTopBar.getTopBar().setLayoutParams(layoutParams);
        this.mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UpdateListActivity.this.finish();
            }
        });
        this.mTopBar.setTitle(getResources().getString(R.string.about_app_update_log));
    }
    
    private void showUpdateItems() {
        // Clearing first means a repeat call replaces the rows instead of adding a second copy.
        this.mContainer.removeAllViews();
        for (int i = 0; i < this.updateItems.size(); i++) {
            UpdateListItem.UpdateData updateData = this.updateItems.get(i);
            // A new view is made for each entry, and views are never reused. With an empty list
            // the loop does not run and the container stays empty.
            UpdateListItem updateListItem = new UpdateListItem(this.context);
            updateListItem.setData(updateData);
            this.mContainer.addView(updateListItem);
        }
    }
    
    /**
     * Same back-key handling as SettingActivity: finish, swap the exit animation and return true
     * so the key counts as handled. Other keys go to the base class.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 4 is the back key
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        overridePendingTransition(2130772075, 2130772073);
        return true;
    }
}
