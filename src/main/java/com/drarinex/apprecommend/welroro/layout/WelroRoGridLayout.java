/*
 * setBqbList keeps its own list of the items and rebuilds one square image cell per item;
 * requestData fetches the hot list and feeds it to setBqbList, as the detail screen does with a
 * category list. A tap on a cell starts the detail screen with that item as the "KEY_BQB_DATA"
 * extra.
 */
package com.drarinex.apprecommend.welroro.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.drarinex.apprecommend.welroro.WelroRoDetailActivity;
import com.drarinex.apprecommend.welroro.data.WelroRoRsp;

import java.util.ArrayList;
import java.util.List;

import app.welroro.WelroRoDetailService;

/**
 * A grid of network GIFs. requestData loads the hot list; a tap opens the GIF's detail screen.
 */
public class WelroRoGridLayout extends GridLayout {
    private static final int COLUMNS = 3;
    private final ArrayList<WelroRoRsp.Bqb> bqbList = new ArrayList<>();

    public WelroRoGridLayout(Context context) {
        super(context);
        setColumnCount(COLUMNS);
    }

    public WelroRoGridLayout(Context context, AttributeSet attrs) {
        // The column count is set after super, so it wins over any count given in XML.
        super(context, attrs);
        setColumnCount(COLUMNS);
    }

    public boolean hasData() {
        // True once a non-empty list has been set.
        return !bqbList.isEmpty();
    }

    /** Loads the hot list and shows it; a failed load leaves the grid as it is. */
    public void requestData() {
        WelroRoDetailService.getInstance().fetchHotBqb(new WelroRoDetailService.DetailCallback() {
            @Override
            public void onSuccess3(WelroRoRsp listRsp) {
                if (listRsp != null) {
                    // A null reply is ignored; a reply whose list is null clears the grid.
                    setBqbList(listRsp.bqbList);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    public void setBqbList(List<WelroRoRsp.Bqb> list) {
        bqbList.clear();
        if (list != null) {
            bqbList.addAll(list);
        }
        // All old cells are removed first, so repeated calls never stack cells.
        removeAllViews();
        // Each side is a quarter of the screen width: 1080 px gives 270 px, so three cells plus
        // their 4 px margins fit in one row.
        int size = getResources().getDisplayMetrics().widthPixels / (COLUMNS + 1);
        for (final WelroRoRsp.Bqb bqb : bqbList) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            addView(imageView, params);
            Glide.with(getContext()).load(bqb.url).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WelroRoDetailActivity.class);
                    intent.putExtra("KEY_BQB_DATA", bqb);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
