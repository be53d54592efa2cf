/*
 * A LinearLayout row inflated from update_list_item that shows a title and four optional lines,
 * filled from an UpdateData holder. Each constructor inflates the layout and finds the five
 * TextViews, so setData works on any instance. setData copies each field and hides every optional
 * line whose text is empty.
 */
package com.drarinex.musciextract.about;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.loader.R;

public class UpdateListItem extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    private TextView dateView;
    private TextView sizeView;
    private TextView detailView;

    /**
     * Plain holder for one entry. The shorter constructors set omitted fields to the empty string
     * rather than null, so setData hides those lines; for example, new UpdateData("Fixes", "1.2",
     * "") hides the date, size and description lines.
     */
    public static class UpdateData {
        public String title;
        public String version;
        public String date;
        public String size;
        public String description;

        public UpdateData() {
            title = "";
            version = "";
            date = "";
            size = "";
            description = "";
        }

        public UpdateData(String title, String version, String date) {
            size = "";
            description = "";
            this.title = title;
            this.version = version;
            this.date = date;
        }

        public UpdateData(String title, String version, String date, String size) {
            description = "";
            this.title = title;
            this.version = version;
            this.date = date;
            this.size = size;
        }

        public UpdateData(String title, String version, String date, String size, String description) {
            this.title = title;
            this.version = version;
            this.date = date;
            this.size = size;
            this.description = description;
        }
    }

    public UpdateListItem(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating attaches the layout to this view, so the findViewById calls below search its
        // children. Version, date, size and description map to subject1 through subject4.
        inflater.inflate(R.layout.update_list_item, this);
        this.titleView = findViewById(R.id.title);
        this.subtitleView = findViewById(R.id.subject1);
        this.dateView = findViewById(R.id.subject2);
        this.sizeView = findViewById(R.id.subject3);
        this.detailView = findViewById(R.id.subject4);
    }

    public UpdateListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UpdateListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void setData(UpdateData data) {
        // A null argument is ignored and leaves the previous text and visibility untouched.
        if (data != null) {
            this.titleView.setText(data.title);
            this.subtitleView.setText(data.version);
            this.dateView.setText(data.date);
            this.sizeView.setText(data.size);
            this.detailView.setText(data.description);
            // Visibility is recomputed on every call, so a reused row shows a line again once its
            // text is non-empty. The title line is never hidden here.
            this.subtitleView.setVisibility(TextUtils.isEmpty(data.version) ? View.GONE : View.VISIBLE);
            this.dateView.setVisibility(TextUtils.isEmpty(data.date) ? View.GONE : View.VISIBLE);
            this.sizeView.setVisibility(TextUtils.isEmpty(data.size) ? View.GONE : View.VISIBLE);
            this.detailView.setVisibility(TextUtils.isEmpty(data.description) ? View.GONE : View.VISIBLE);
        }
    }
}
