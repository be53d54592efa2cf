/*
 * Wraps a vertical RecyclerView, inflated from widget_layout_mult_outfile, around a
 * MultOutFileAdapter and exposes three calls that pass straight through to it: setData replaces
 * the items, getData returns the adapter's live item list, and isAllValid reports whether every
 * item's name passed its check.
 */
package com.drarinex.musciextract.module.detail.part.view.outfile;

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
    private RecyclerView recyclerView;
    private MultOutFileAdapter adapter;

    public MultOutFileLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultOutFileLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both constructors route here, so the adapter and layout manager exist before any setData or
     * getData call.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.widget_layout_mult_outfile,this);

        this.context=context;

        recyclerView=findViewById(R.id.outfiles_container);

        adapter =new MultOutFileAdapter(this.context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Same list object the adapter edits, so names typed into rows appear in it.
     */
    public ArrayList<MultOutFileAdapter.OutFileItem> getData(){
        return adapter.getItems();
    }

    public void setData(ArrayList<MultOutFileAdapter.OutFileItem> items){
        adapter.setItems(items);
    }

    public boolean isAllValid(){
        return adapter.isAllValid();
    }
}
