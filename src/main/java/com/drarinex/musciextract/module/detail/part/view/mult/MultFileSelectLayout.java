/*
 * Custom LinearLayout that hosts an action bar and a RecyclerView of selected items, wiring
 * MultFileSelectAdapter to an ItemTouchHelper for dragging and swiping. XML attributes give
 * initial grid and column values. The adapter, layout manager and touch helper exist only after
 * configure, so configure must run before setData, getData, the listener setters or any drag. The
 * layout acts as the adapter's drag starter: a held row reaches onSelected, which hands it to the
 * touch helper. Tapping the action bar asks the FileSelectListener for a new pick.
 */
package com.drarinex.musciextract.module.detail.part.view.mult;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.select.FileSelectListener;

import com.drarinex.common.widget.DrawableTextView;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.discover.helper.SimpleItemTouchHelperCallback;
import com.drarinex.musciextract.module.adapter.AudioAdapter.ItemData;

import java.util.ArrayList;

import app.ui.listener.ViewHolderCallback;

public class MultFileSelectLayout extends LinearLayout implements ViewHolderCallback {

    private MultFileSelectAdapter adapter;

    private RecyclerView recyclerView;

    private LinearLayout actionBar;
    private DrawableTextView buttonText;
    private ItemTouchHelper touchHelper;
    private int columns;
    private boolean grid = false;
    private Context context;
    private RecyclerView.LayoutManager layoutManager;
    private FileSelectListener actionChangeListener;
    private int defaultColumns = 3;



    public MultFileSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Runs from both constructors. Attributes are read only when attrs is given; otherwise grid
     * stays false and columns stays 0 until configure.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // columns falls back to defaultColumns (3) when unset. configure sets both values
            // again.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultFileSelectLayout, 0, 0);
            grid = typedArray.getBoolean(R.styleable.MultFileSelectLayout_mfsGrid, false);
            columns = typedArray.getInt(R.styleable.MultFileSelectLayout_mfsColumns, defaultColumns);
            typedArray.recycle();
        }
        // Inflates the container into this view, so the findViewById calls below can find the
        // action bar, button text and RecyclerView.
        View.inflate(context, R.layout.linear_data_recycler_view_container, this);
        this.context = context;
        actionBar = findViewById(R.id.action_bar);
        buttonText = findViewById(R.id.button_text);
        recyclerView = findViewById(R.id.recycler_view);
        actionBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionChangeListener != null) {
                    actionChangeListener.onPickRequested();
                }
            }
        });
    }

    @Override
    public void onSelected(RecyclerView.ViewHolder holder) {
        // Requires configure to have run, because touchHelper is created there.
        touchHelper.startDrag(holder);
    }

    public void configure(boolean grid, int columnCount) {
        this.grid = grid;
        this.columns = columnCount;
        adapter = new MultFileSelectAdapter(context, this, grid);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        if (this.grid) {
            layoutManager = new GridLayoutManager(this.context, this.columns);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new DividerItemDecoration(this.context, RecyclerView.VERTICAL));
        }

        // The callback is built on the adapter, which implements SwipeCallback.
        ItemTouchHelper.Callback callback =
                new SimpleItemTouchHelperCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }


    public void setMultActionChangeListener(FileSelectListener listener) {
        this.actionChangeListener = listener;
        // Forwarded so the adapter can report reorders and info-bar taps. Calling this before
        // configure throws, because adapter is still null.
        adapter.setActionListener(listener);
    }

    public MultFileSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Walks every adapter position but collects only items whose row view the layout manager
     * returns, reading each from the tag set in onBindViewHolder. Positions with no view are
     * skipped, so a partly scrolled list yields fewer entries than getData, in position order.
     */
    public ArrayList<ItemData> getAllViewAbsData() {
        ArrayList<ItemData> itemDataList = new ArrayList<>();
        if (adapter != null && adapter.getItems() != null) {
            int count = adapter.getItems().size();
            for (int i = 0; i < count; i++) {
                View itemView = layoutManager.findViewByPosition(i);
                if (itemView != null && itemView.getTag() != null) {
                    ItemData itemData = (ItemData) itemView.getTag();
                    if (itemData != null) {
                        itemDataList.add(itemData);
                    }
                }
            }

        }
        return itemDataList;
    }

    /**
     * Returns the adapter's live list, so it reflects drags and swipes as they happen.
     */
    public ArrayList<ItemData> getData() {
        return adapter.getItems();
    }

    public void setButtonText(String text) {
        buttonText.setText(text);
    }

    public void setData(ArrayList<ItemData> data) {
        adapter.replaceItems(data);
    }

    public void setOnItemClickListener(MultFileSelectAdapter.OnItemClickListener listener) {
        adapter.setItemClickListener(listener);
    }
}
