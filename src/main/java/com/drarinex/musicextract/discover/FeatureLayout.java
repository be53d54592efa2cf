/*
 * Shows a titled grid of feature entries, four per row, whose items can be reordered by dragging.
 * Both constructors run init. init inflates the layout into this view, puts a FeatureAdapter into
 * the RecyclerView and attaches an ItemTouchHelper built from a DragCallback over that same
 * adapter. The adapter gets this layout as its DragStartListener, so its drag requests reach the
 * touch helper through startDrag. Callers supply items with setData and read the on-screen order
 * back with getAllViewAbsType.
 */
package com.drarinex.musicextract.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;
import com.drarinex.musicextract.discover.drag.DragCallback;
import com.drarinex.musicextract.discover.drag.DragStartListener;
import com.drarinex.musicextract.discover.drag.OnEndDragListener;
import com.drarinex.musicextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;

public class FeatureLayout extends LinearLayout implements DragStartListener {

    private Context context;
    private ItemTouchHelper touchHelper;
    private FeatureAdapter adapter;
    private GridLayoutManager layoutManager;
    private RecyclerView recycler;
    private TextView title;
    private ImageView icon;

    public FeatureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FeatureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as the parent attaches the layout's children here, so the
        // findViewById calls below can find them.
        View.inflate(context, R.layout.widget_feature_layout, this);
        this.context = context;

        title = findViewById(R.id.feature_title);
        icon = findViewById(R.id.feature_icon);
        recycler = findViewById(R.id.feature_recycle);
        adapter = new FeatureAdapter(this.context, this);
        recycler.setHasFixedSize(true);
        recycler.setAdapter(adapter);
        // Four columns, so adapter positions 0 to 3 fill the first row and position 4 starts the
        // second.
        layoutManager = new GridLayoutManager(this.context, 4);
        recycler.setLayoutManager(layoutManager);

        ItemTouchHelper.Callback callback = new DragCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }

    public void setTitleAndIcon(String titleStr, int iconResource) {
        title.setText(titleStr);
        // The icon is set as the view's background, not as its image source.
        icon.setBackgroundResource(iconResource);
    }

    /**
     * Walks adapter positions in order and reads the Integer tag of each laid-out item view, so
     * after a drag the strings follow the new order. For three visible items tagged 5, 2 and 7 the
     * result is ["5", "2", "7"]. A position with no attached view, where findViewByPosition
     * returns null, is skipped, as is a view without a tag, so the list can be shorter than the
     * item count.
     */
    public ArrayList<String> getAllViewAbsType() {
        ArrayList<String> list = new ArrayList<>();

        if (adapter == null || adapter.getItems() == null) {
            return list;
        }

        int size = adapter.getItems().size();
        for (int i = 0; i < size; i++) {
            View itemView = layoutManager.findViewByPosition(i);
            if (itemView != null && itemView.getTag() != null) {
                list.add(String.valueOf((Integer) itemView.getTag()));
            }
        }

        return list;
    }

    public void setData(ArrayList<DetailUnitConf> featureData) {
        adapter.setItems(featureData);
    }

    public void setOnEndDragListener(OnEndDragListener endDragListener) {
        adapter.setOnEndDragListener(endDragListener);
    }

    public void setOnItemClickListener(FeatureAdapter.OnItemClickListener onItemClickListener) {
        adapter.setOnItemClickListener(onItemClickListener);
    }
}
