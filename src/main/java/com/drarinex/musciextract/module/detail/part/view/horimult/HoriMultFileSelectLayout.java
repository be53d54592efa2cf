/*
 * Wraps a horizontal RecyclerView and its HoriMultFileSelectAdapter, passing data and listeners
 * through to the adapter. Each constructor inflates the layout and builds the adapter, so the
 * setters and getData work right after construction. The host gets media-cell taps and add-cell
 * taps through MultActionListener.
 */
package com.drarinex.musciextract.module.detail.part.view.horimult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.zalvetra.R;

import java.util.ArrayList;

public class HoriMultFileSelectLayout extends LinearLayout {

    private Context context;

    private RecyclerView recyclerView;

    private HoriMultFileSelectAdapter adapter;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * onItemClicked fires for a media cell, with its holder and path; onAddClicked fires for the
     * trailing add cell.
     */
    public interface MultActionListener {
        void onItemClicked(RecyclerView.ViewHolder holder, String path);

        void onAddClicked();
    }

    public HoriMultFileSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }



    /**
     * Returns the adapter's live list, so changes made through it are seen by the adapter.
     */
    public ArrayList<String>  getData()
    {
        return adapter.getData();
    }
    /**
     * The adapter copies the elements and redraws, so later changes to the passed list are not
     * shown.
     */
    public void setData(ArrayList<String> paths)
    {
        adapter.setPaths(paths);
    }


    private  MultActionListener actionListener;

    /**
     * The listener is kept here and forwarded to the adapter, which reads it when a click happens.
     */
    public void setMultActionChangeListener(MultActionListener actionListener) {
        this.actionListener = actionListener;

        adapter.setActionListener(actionListener);
    }
    private void initViews(Context context, AttributeSet attrs)
    {
        View.inflate(context, R.layout.mult_merger_select_layout, this);

        this.context = context;
        this.recyclerView = findViewById(R.id.mult_recycle);

        this.setupRecyclerView();
    }

    public HoriMultFileSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context,attrs);
    }

    public void setOnItemClickListener(HoriMultFileSelectAdapter.ItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }

    public void setupRecyclerView()
    {

        adapter = new HoriMultFileSelectAdapter(context);
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        // Horizontal and not reversed, so the add cell appears after the last path.
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);


    }
}
