/*
 * Compound view that inflates its own layout into itself and shows a title row with an icon above
 * a vertical RecyclerView list of file-info entries. Both constructors go through initViews, which
 * has to run before any other method because it assigns every child view and the adapter. setData
 * hands the entries to the adapter, and the title row can be filled or hidden separately.
 */
package com.drarinex.musicextract.module.detail.part.view.fileinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarinex.musciextract.R;

import java.util.ArrayList;

public class FileInfoLayout extends LinearLayout {

    private Context context;
    private FileInfoAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView icon;
    private TextView titleView;
    private LinearLayout titleContainer;

    public FileInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }


    public FileInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as the root adds the children to this layout, so the findViewById
        // calls below only succeed after this line.
        View.inflate(context, R.layout.widget_file_info_layout, this);
        this.context = context;
        this.titleContainer = this.findViewById(R.id.title_container);
        this.titleView = this.findViewById(R.id.fileinfo_title);
        this.icon = this.findViewById(R.id.fileinfo_icon);
        this.recyclerView = this.findViewById(R.id.fileinfo_recycle);
        this.adapter = new FileInfoAdapter(context);
        // Tells the RecyclerView that changes to its adapter's contents do not change its own
        // size, so it can skip measuring itself again on updates.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * GONE takes the row out of layout entirely, and no method in this class makes it visible
     * again.
     */
    public void hideTitle() {
        titleContainer.setVisibility(GONE);
    }

    public void setTitleAndIcon(String title, int iconRes) {
        titleView.setText(title);
        // The resource is applied as the icon's background, so it is drawn stretched to the view's
        // bounds rather than as an image source.
        icon.setBackgroundResource(iconRes);
    }

    public void setData(ArrayList<FileInfoAdapter.FileInfoItem> items) {
        adapter.setItems(items);
    }
}
