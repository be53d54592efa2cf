/*
 * Hosts a vertical list of split ranges for output files. It inflates its layout and wires a
 * RecyclerView to an OutFileAdapter. After that it only passes calls through: reading ranges,
 * replacing them and checking for a selection all go straight to that adapter. Callers read and
 * pass in ArrayLists of OutFileAdapter.SplitRange.
 */
package com.drarinex.musicextract.module.detail.part.view.outfile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;

import java.util.ArrayList;

public class MultOutFileLayout extends LinearLayout {
    private Context context;

    private RecyclerView recycler;
    private OutFileAdapter adapter;
    public MultOutFileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultOutFileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.widget_mult_out_file_layout, this);

        this.context = context;

        recycler = findViewById(R.id.mult_recycle);
        adapter = new OutFileAdapter(this.context);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter's items
        // change, so its size comes from the layout alone.
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

    }

    public boolean hasSelection() {
        return adapter.hasSelection();
    }

    public ArrayList<OutFileAdapter.SplitRange> getData() {
        return adapter.getSplitRanges();
    }

    public void setData(ArrayList<OutFileAdapter.SplitRange> ranges) {
        // The adapter takes the whole list in place of its current ranges.
        adapter.replaceRanges(ranges);
    }
}
