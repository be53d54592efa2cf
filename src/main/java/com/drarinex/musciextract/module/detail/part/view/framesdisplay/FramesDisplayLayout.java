/*
 * Hosts a grid of frames with a selected-count label and a confirm button, and acts as the grid
 * adapter's action listener. Every selection change rebuilds selectedPaths from the full item list
 * and rewrites the label as "selected/total". Tapping an image opens a FramePreviewDialog at that
 * position. Confirm copies a snapshot of the selected paths to the album on a background thread,
 * then posts a success tip to the main thread. Both constructors build the views and the adapter,
 * so setData works right after construction.
 */
package com.drarinex.musciextract.module.detail.part.view.framesdisplay;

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

import com.github.zalvetra.R;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.common.util.TipDialogUtil;

import app.preview.FramePreviewDialog;

import java.util.ArrayList;

import app.threads.ThreadManager;

import app.media3.SaveUtils;

public class FramesDisplayLayout extends LinearLayout implements FramesDisplayAdapter.FrameActionListener{
    private Context context;
    private RecyclerView recyclerView;
    private FramesDisplayAdapter adapter;
    /**
     * FramesDisplayAdapter also reads this value to compute its column width, so changing it
     * affects both the grid spans and the cell size.
     */
    public static int spanCount = 4;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Rebuilt by onCheckChanged and cleared by setData; it is the only input to the save action.
     */
    private ArrayList<String> selectedPaths =new ArrayList<>();
    private TextView countText;
    private Button confirmButton;


    public FramesDisplayLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);

    }

    private void scanSelected()
    {
        if (selectedPaths != null)
        {
            // The copy keeps the background loop unaffected by toggles made while saving runs.
            final ArrayList<String> pathsToSave = new ArrayList<>(selectedPaths);
            ThreadManager.getThread("BackGround_HandlerThread").post(new Runnable() {
                @Override
                public void run() {

                    // Results of the save calls are not checked, and empty paths are skipped; the
                    // tip is posted after the loop even when nothing was selected.
                    for (int i = 0; i < pathsToSave.size(); i++) {
                        String path = pathsToSave.get(i);
                        if (!TextUtils.isEmpty(path)) {
                            SaveUtils.saveFileToAlbumPath(BaseApplication.getContext(), path);
                        }
                    }
                    ThreadManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {

                            TipDialogUtil.showResultTip(context, BaseApplication.getContext().getResources().getString(R.string.common_tool_file_add_album_success), 2, 1000);
                        }
                    });
                }
            });
        }

    }

    private void initViews(Context context, AttributeSet attrs)
    {



        // Inflating must come first, so findViewById can find the children below.
        View.inflate(context, R.layout.frames_display_layout, this);

        this.context = context;
        this.recyclerView = findViewById(R.id.recycler_view);
        this.countText = findViewById(R.id.count_text);
        this.confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                scanSelected();
            }
        });
        this.setupRecyclerView();

    }



    public FramesDisplayLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context,attrs);
    }


    public  ArrayList<FramesDisplayAdapter.FrameItem> getData()
    {
        return adapter.getData();
    }
    /**
     * A null list is ignored; otherwise the adapter items and the selection are reset and the
     * label reads "0/size".
     */
    public void setData(ArrayList<String> paths)
    {
        if (paths == null){
            return;
        }
        adapter.setPaths(paths);
        selectedPaths.clear();
        countText.setText("0/" + paths.size() );
    }

    /**
     * Counts from scratch instead of adding or subtracting one; for example, 3 selected items out
     * of 10 give "3/10". notifyItemChanged rebinds only the toggled cell.
     */
    @Override
    public void onCheckChanged(ArrayList<FramesDisplayAdapter.FrameItem> data, int position) {
        if (data!=null)
        {
            int length = data.size();
            int count =0;
            selectedPaths.clear();
            for (int i=0;i<length;i++)
            {
                if (data.get(i).selected)
                {
                    count++;

                    selectedPaths.add(data.get(i).path);
                }
            }
            countText.setText(count + "/" + length);

            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemClicked(ArrayList<FramesDisplayAdapter.FrameItem> data, int position) {
        // The bounds check keeps the dialog from receiving a position past the list end.
        if ( data != null && position < data.size()){

            new FramePreviewDialog(context, data, position, this);
        }
    }
    /**
     * The layout registers itself as the adapter's listener only after the adapter exists; nested
     * scrolling is off.
     */
    public void setupRecyclerView()
    {

        adapter = new FramesDisplayAdapter(context);
        recyclerView.setHasFixedSize(true);

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        layoutManager = new GridLayoutManager(context, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        adapter.setListener(this);
    }
}
