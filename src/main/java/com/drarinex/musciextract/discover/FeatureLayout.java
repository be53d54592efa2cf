/*
 * Wraps a titled, iconed header and a four-column grid of feature tiles backed by a
 * FeatureRecyclerAdapter. initViews creates the adapter and grid manager once in each constructor,
 * and every setter then forwards to that adapter, so the data list, click listener and drag
 * listener all live there. getAllViewAbsType reads back the type tag that the adapter stores on
 * each bound tile view.
 */
package com.drarinex.musciextract.discover;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.EndDragListener;

import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.detail.entrance.DetailUnitConf;

import java.util.ArrayList;

public class FeatureLayout extends LinearLayout {

    private Context context;
    private TextView titleView;
    private ImageView imageView;
    private RecyclerView recyclerView;
    private FeatureRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;

    public FeatureLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.entrance_feature_layout, this);
        this.context = context;
        titleView = findViewById(R.id.entrance_feature_title);
        imageView = findViewById(R.id.bg_icon);
        recyclerView = findViewById(R.id.entrance_feature_layout_recyclerview);

        // The adapter gets a null ViewHolderCallback here; click and drag behaviour come only from
        // the listeners set later.
        adapter = new FeatureRecyclerAdapter(this.context, null);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the grid does not scroll on its own inside a scrolling
        // parent; fixed size lets the list skip relayout when only item contents change.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        layoutManager=new GridLayoutManager(this.context, 4);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setTitleAndIcon(String title, int icon) {
        titleView.setText(title);
        imageView.setBackgroundResource(icon);
    }

    public void setOnEndDragListener(EndDragListener endDragListener) {
        adapter.setEndDragListener(endDragListener);
    }


    public FeatureLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    /**
     * Collects type tags only for positions that currently have an attached view, in position
     * order; positions that are off screen or not yet laid out are skipped, so the result can be
     * shorter than the item count. Each tag is cast to Integer, so a non-Integer tag would throw
     * ClassCastException.
     */
    public ArrayList<String> getAllViewAbsType() {
        ArrayList<String> data = new ArrayList<>();
        if (adapter != null && adapter.getItems() != null) {
            int size = adapter.getItems().size();
            for (int i = 0; i < size; i++) {
                View view = layoutManager.findViewByPosition(i);
                if (view != null && view.getTag() != null) {
                    data.add(String.valueOf((Integer) view.getTag()));
                }
            }
        }
        return data;
    }

    /**
     * The adapter copies the elements into its own list, so later changes to the caller's list do
     * not show; passing null fails inside ArrayList.addAll.
     */
    public void setData(ArrayList<DetailUnitConf> data) {
        adapter.replaceItems(data);
    }

    public void setOnItemClickListener(FeatureRecyclerAdapter.ItemClickListener itemClickListener) {
        adapter.setItemClickListener(itemClickListener);
    }
}
