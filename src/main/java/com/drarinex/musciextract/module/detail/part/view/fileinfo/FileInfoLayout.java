/*
 * Shows a card with a title, an icon and a vertical list of name/value rows, and lets the user
 * copy all rows as text. Both constructors run initViews, which inflates the layout, connects a
 * FileInfoRecyclerAdapter to the RecyclerView and sets up the copy button; callers then fill the
 * card with setHeader and setData. On copy, the rows are read back from the adapter, formatted and
 * put on the system clipboard.
 */
package com.drarinex.musciextract.module.detail.part.view.fileinfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kongzue.dialogx.dialogs.PopTip;
import com.drarinex.musciextract.R;

import java.util.ArrayList;

/**
 * 详情页FileInfoLayout
 */
public class FileInfoLayout extends LinearLayout {

    private Context context;


    private TextView titleView;
    private Button copyButton;
    private ImageView icon;
    private RecyclerView recyclerView;
    private FileInfoRecyclerAdapter adapter;
    private RelativeLayout container;

    public FileInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FileInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /*
     * Clipboard Copy
     */
    private void copyToClipboard(String label,String text){
        //获得剪贴板管理器
        ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建一个新的文本clip对象
        ClipData mClipData = ClipData.newPlainText(label, text);
        //把clip对象放在剪贴板中
        mClipboardManager.setPrimaryClip(mClipData);
        // Confirms the copy to the user with a short pop-up tip.
        PopTip.show("复制成功");
    }


    /**
     * Builds one line per row: the name is left-justified and padded to 20 characters (longer
     * names are not cut), followed by the value. Lines are joined by newlines, with none after the
     * last. For example, name "Size" and value "3 MB" give "Size", 16 spaces, then "3 MB". An
     * empty list copies an empty string.
     */
    private void copyFileInfo() {
        ArrayList<FileInfoRecyclerAdapter.FileInfoItem> list = adapter.getItems();
        String ret = "";
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                ret += String.format("%-20s", list.get(i).name);
                ret += list.get(i).value;
                if (i < list.size() - 1) {
                    ret += "\n";
                }
            }
        }
        copyToClipboard("文件信息", ret);
    }



    private void initViews(Context context) {
        // The layout must be inflated into this view before any findViewById call, and context
        // must be stored before the adapter is built from it.
        inflate(context, R.layout.part_info_layout, this);
        this.context = context;
        container = findViewById(R.id.fileInfoContainer);
        titleView = findViewById(R.id.FileInfoTitle);
        copyButton = findViewById(R.id.FileInfoCopy);
        icon = findViewById(R.id.FileInfoIcon);


        recyclerView = findViewById(R.id.FileInfoRecycleView);
        adapter = new FileInfoRecyclerAdapter(this.context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this.context,
                LinearLayoutManager.VERTICAL,
                false
        );
        recyclerView.setLayoutManager(layoutManager);

        copyButton.setOnClickListener(v -> {
            copyFileInfo();
        });

    }

    /**
     * 设置FileInfoLayout Header
     * @param title
     * @param iconResourceId
     */
    public void setHeader(String title, int iconResourceId) {
        titleView.setText(title);
        // The icon resource is set as the view's background, not as its image source.
        icon.setBackgroundResource(iconResourceId);
    }

    public void setData(ArrayList<FileInfoRecyclerAdapter.FileInfoItem> items) {
        adapter.setItems(items);
        // items must be non-null. The copy button is hidden when there are no rows to copy.
        copyButton.setVisibility(items.isEmpty() ? GONE : VISIBLE);
    }
}
