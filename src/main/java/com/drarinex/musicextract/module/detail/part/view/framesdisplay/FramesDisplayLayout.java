/*
 * Shows extracted frame images in a four-column grid, tracks which frames are selected, and saves
 * the selection to the image folder. FramesAdapter reports selection changes and taps back to this
 * layout. A selection change rebuilds selectedPaths and the "selected/total" text, and a tap opens
 * ImagePreview on that frame. The save button hands a copy of selectedPaths to a background
 * thread, which copies each file into FileUtil.imageDir, registers it through MediaScanner as a
 * JPEG, and finally posts a success toast to the main thread.
 */
package com.drarinex.musicextract.module.detail.part.view.framesdisplay;

import lib.common.base.thread.AppHandler;
import lib.common.ui.toast.ToastUtil;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;
import com.drarinex.musicextract.media.MediaScanner;
import com.drarinex.musicextract.module.widget.imagepreview.ImagePreview;
import com.drarinex.musicextract.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

public class FramesDisplayLayout extends LinearLayout implements FramesAdapter.FrameSelectionListener {
    private Context context;
    private RecyclerView framesRecycler;
    private FramesAdapter adapter;
    /**
     * This field is public and static, so its value is shared and is read when setupRecycler
     * builds the grid; later changes do not affect a grid that already exists.
     */
    public static int spanCount = 4;
    private RecyclerView.LayoutManager layoutManager;

    private TextView selectInfoText;
    private Button saveButton;

    private ArrayList<String> selectedPaths = new ArrayList<>();

    public FramesDisplayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public FramesDisplayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void saveSelectedFrames() {
        if (selectedPaths == null) {
            return;
        }

        // The background loop works on a snapshot, so selection changes made while saving do not
        // alter the list being copied.
        final ArrayList<String> pathsToSave = new ArrayList<>(selectedPaths);

        AppHandler.getThread("BackGround_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < pathsToSave.size(); i++) {
                    String filePath = pathsToSave.get(i);

                    if (TextUtils.isEmpty(filePath)) {
                        continue;
                    }

                    // The copy keeps the source file name, so two sources with the same name map
                    // to the same destination.
                    String savePath = FileUtil.imageDir + LanSongFileUtil.getFileNameFromPath(filePath);

                    File sourceFile = new File(filePath);
                    File saveFile = new File(savePath);

                    LanSongFileUtil.copyFile(sourceFile, saveFile);

                    String filePaths[] = new String[]{saveFile.getAbsolutePath()};
                    String mimeTypes[] = new String[]{"image/jpeg"};

                    new MediaScanner(filePaths, mimeTypes, null);
                }

                // The toast is posted once, after every path in the snapshot has been handled, and
                // it runs on the main thread.
                AppHandler.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show(context, BaseApplication.getInstance().getResources().getString(R.string.success), 2, 1000);
                    }
                });
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.widget_frames_display_layout, this);

        this.context = context;

        framesRecycler = (RecyclerView)findViewById(R.id.frames_recycle);
        selectInfoText = (TextView)findViewById(R.id.select_info);
        saveButton = (Button)findViewById(R.id.save_btn);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectedFrames();
            }
        });

        setupRecycler();
    }

    @Override
    public void onFrameSelectionChanged(ArrayList<FramesAdapter.FrameItem> frameItems, int position) {
        int size = 0;
        int selectSize = 0;

        // The selected list is rebuilt from the whole item list each time; with 10 items of which
        // 3 are selected, it holds 3 paths and the text reads 3/10. A null list leaves both
        // unchanged.
        if (frameItems != null) {
            size = frameItems.size();

            selectedPaths.clear();
            for (int i = 0; i < size; i++) {
                if (frameItems.get(i).selected) {
                    selectSize++;
                    selectedPaths.add(frameItems.get(i).path);
                }
            }

            selectInfoText.setText(selectSize + "/" + size);

            // Only the tapped item is redrawn, since the count and the list were recomputed above.
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onFrameClick(ArrayList<FramesAdapter.FrameItem> frameItems, int position) {
        // Positions past the end of the list are ignored.
        if (frameItems == null || position >= frameItems.size()) {
            return;
        }

        new ImagePreview(this.context, frameItems, position, FramesDisplayLayout.this);
    }

    public void setupRecycler() {
        // This method is called from init; calling it again replaces the adapter and the layout
        // manager, which drops the current items and the selection listener.
        adapter = new FramesAdapter(context);

        framesRecycler.setHasFixedSize(true);
        framesRecycler.setNestedScrollingEnabled(false);

        framesRecycler.setAdapter(adapter);

        layoutManager = new GridLayoutManager(context, spanCount);

        framesRecycler.setLayoutManager((GridLayoutManager)layoutManager);

        adapter.setFrameSelectionListener(this);
    }

    public ArrayList<FramesAdapter.FrameItem> getData() {
        return adapter.getItems();
    }

    public void setData(ArrayList<String> data) {
        if (data == null) {
            return;
        }

        // The counter restarts at zero selected out of the new total.
        adapter.setData(data);
        selectInfoText.setText("0/" + data.size());
    }
}
