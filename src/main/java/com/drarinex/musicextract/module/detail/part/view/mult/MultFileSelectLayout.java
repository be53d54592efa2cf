/*
 * Lists audio items with an add button and lets the user reorder them by dragging. init reads the
 * grid flag and column count from XML attributes, inflates the layout, and sends add-button clicks
 * to the action listener. setupList then creates the adapter, the grid or vertical layout manager,
 * and an ItemTouchHelper over a DragCallback on that adapter. setupList must run before setData,
 * getData, the listener setters or any drag, because those use the objects it creates. The adapter
 * receives this layout as its DragStartListener, so drag requests come back through onStartDrag.
 */
package com.drarinex.musicextract.module.detail.part.view.mult;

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

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.discover.drag.DragCallback;
import com.drarinex.musicextract.discover.drag.DragStartListener;
import com.drarinex.musicextract.module.adapter.AudioAdapter;
import com.drarinex.musicextract.module.widget.DrawableTextView;

import java.util.ArrayList;

public class MultFileSelectLayout extends LinearLayout implements DragStartListener {
    private Context context;
    // 添加选择按钮
    private LinearLayout addButton;
    private DrawableTextView addButtonText;

    private MultFileAdapter adapter;
    private MultActionListener actionListener;

    // 列表视图
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    // 拖拽工具类
    private ItemTouchHelper touchHelper;

    /**
     * These are the defaults when no attributes are given: list mode, with columnCount staying 0
     * because init only sets it from attributes; setupList replaces both.
     */
    private boolean gridMode = false;
    private int defaultColumns = 3;
    private int columnCount;

    public MultFileSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public MultFileSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, com.drarinex.musicextract.R.styleable.MultFileSelectLayout, 0, 0);
            // Attributes are read by index: 1 is the grid flag and 0 is the column count, which
            // falls back to defaultColumns, 3.
            this.gridMode = ta.getBoolean(1, false);
            this.columnCount = ta.getInt(0, defaultColumns);
            ta.recycle();
        }

        inflate(context, R.layout.widget_mult_file_select_layout, this);

        this.context = context;
        this.addButton = (LinearLayout)findViewById(R.id.add_btn);
        this.addButtonText = (DrawableTextView)findViewById(R.id.add_btn_textview);
        this.recyclerView = (RecyclerView) findViewById(R.id.mult_recycle);

        // Clicks made before a listener is set are dropped.
        this.addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onAddClick();
                }
            }
        });
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // touchHelper exists only after setupList has run.
        touchHelper.startDrag(viewHolder);
    }

    public void setupList(boolean isGridMode, int columnCount) {
        this.gridMode = isGridMode;
        this.columnCount = columnCount;

        adapter = new MultFileAdapter(this.context, this, isGridMode);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Grid mode uses columnCount columns, and list mode is vertical with a divider between
        // rows.
        if (gridMode) {
            layoutManager = new GridLayoutManager(this.context, this.columnCount);
            recyclerView.setLayoutManager((GridLayoutManager)layoutManager);
        } else {
            layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager((LinearLayoutManager)layoutManager);

            recyclerView.addItemDecoration(new DividerItemDecoration(this.context, LinearLayoutManager.VERTICAL));
        }

        // The helper's callbacks go to DragCallback, which is built around this adapter.
        DragCallback dragCallback = new DragCallback(adapter);
        touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Collects the ItemData stored as the tag of each item view that the layout manager currently
     * holds. Positions without a view, such as ones scrolled out of sight, are skipped, so with 20
     * items and 6 laid out the result has at most 6 entries. Returns an empty list when there is
     * no adapter or no data.
     */
    public ArrayList<AudioAdapter.ItemData> getAllViewAbsData() {
        ArrayList<AudioAdapter.ItemData> allData = new ArrayList<>();

        if (adapter == null || adapter.getData() == null) {
            return allData;
        }

        int size = adapter.getData().size();
        AudioAdapter.ItemData tmpData = null;

        for (int i = 0; i < size; i++) {
            View view = layoutManager.findViewByPosition(i);

            if (view == null || view.getTag() == null) {
                continue;
            }

            // The cast assumes that each tag is an AudioAdapter.ItemData.
            tmpData = (AudioAdapter.ItemData)view.getTag();

            if (tmpData == null) {
                continue;
            }

            allData.add(tmpData);
        }

        return allData;
    }

    public ArrayList<AudioAdapter.ItemData> getData() {
        return adapter.getData();
    }

    public void setButtonText(String text) {
        addButtonText.setText(text);
    }



    public void setData(ArrayList<AudioAdapter.ItemData> dataList) {
        adapter.setData(dataList);
    }

    /**
     * The listener is kept here for the add button and is also passed to the adapter.
     */
    public void setMultActionChangeListener(MultActionListener listener) {
        this.actionListener = listener;
        adapter.setMultActionListener(listener);
    }

    public void setOnItemClickListener(MultFileAdapter.MultItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
