/*
 * Shared list row view that inflates one layout holding a cover, name, size, duration and date, a
 * select checkbox and an expandable strip of operation buttons. The adapter calls bind for each
 * row. bind fills the texts from itemData, empties the button strip, and uses itemType plus two
 * static flags to decide whether the select area shows. Open and checked state live on itemData
 * rather than on the view, so a recycled row gets them back. Subclasses supply buttons through
 * addOpButtons, which runs lazily on the first expand, or during bind when the area is already
 * open.
 */
package com.drarinex.musciextract.module.item.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.AppReviewConfig;
import app.media.FileUtil;
import app.media3.TimeFormats;

import com.github.zalvetra.R;
import com.drarinex.musciextract.home.AudioController;
import com.drarinex.musciextract.home.OutFileHomeController;
import com.drarinex.musciextract.module.adapter.AudioAdapter;
import com.drarinex.musciextract.module.adapter.ItemActionListener;
import com.drarinex.musciextract.module.operation.base.OperationButton;
import com.qmuiteam.qmui.widget.QMUIFloatLayout;

public class BaseItem extends LinearLayout implements View.OnClickListener {

    /**
     * Copied from itemData in bind. In canShowOpArea, 2 pairs with AudioController.audioFlag and 1
     * pairs with OutFileHomeController.deleteTipShown.
     */
    protected int itemType;
    private RelativeLayout contentArea;
    protected FrameLayout coverContainer;
    protected ImageView coverImage;
    protected ImageView coverDecor; //封面修饰
    private TextView nameText;
    private TextView sizeText;
    protected TextView durationText;
    protected View overlay; //蒙层
    protected TextView dateText;

    private LinearLayout selectArea;
    private ImageView checkbox;

    private LinearLayout expandArea;
    private ImageView expandIcon;
    protected QMUIFloatLayout opButtonLayout;
    /**
     * True once addOpButtons has filled opButtonLayout for the current bind; clearOpButtons resets
     * it so the next expand builds buttons for the new itemData.
     */
    protected boolean opButtonsBuilt;

    protected Context context;
    protected AudioAdapter.ItemData itemData;
    protected ItemActionListener listener;
    protected Activity activity;


    public BaseItem(Context context) {
        super(context);
        initViews(context);
    }


    private void initViews(Context context) {
        this.context = context;

        // Inflates into this view itself, so every findViewById below searches the row's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_base, this);

        contentArea = findViewById(R.id.base_item_content_area);
        coverContainer = findViewById(R.id.audio_item_cover_container);
        coverImage = findViewById(R.id.image);
        coverDecor = findViewById(R.id.audio_item_cover_decor);
        nameText = findViewById(R.id.name_txt);
        sizeText = findViewById(R.id.size_txt);
        durationText = findViewById(R.id.duration_txt);
        overlay = findViewById(R.id.over_lay);
        dateText = findViewById(R.id.date_txt);
        selectArea = findViewById(R.id.select_area);
        checkbox = findViewById(R.id.checkbox);
        expandArea = findViewById(R.id.expand_area);
        expandIcon = findViewById(R.id.expand_icon);
        opButtonLayout = findViewById(R.id.op_layout);


        // The content area uses this class's onClick, which subclasses override; the select and
        // expand areas use fixed lambdas that subclasses cannot change.
        contentArea.setOnClickListener(this);
        selectArea.setOnClickListener(view -> toggleChecked());
        expandArea.setOnClickListener(view -> toggleOpArea());

    }

    // Whether the select area is shown for this item's page type
    private boolean canShowOpArea() {
        // For example, itemType 2 with audioFlag true gives true, while itemType 1 with audioFlag
        // true but deleteTipShown false gives false.
        return (itemType == 2 && AudioController.audioFlag)
                || (itemType == 1 && OutFileHomeController.deleteTipShown);
    }

    /**
     * Both views are null-checked; the container's foreground drawable is cleared whether the
     * decoration is shown or hidden.
     */
    protected void setAudioCoverDecorVisible(boolean visible) {
        if (coverDecor != null) {
            coverDecor.setVisibility(visible ? VISIBLE : GONE);
        }
        if (coverContainer != null) {
            coverContainer.setForeground(null);
        }
    }

    /**
     * Empties the strip before a rebind so buttons created for an earlier itemData are not reused,
     * caps it at one line of five children, and marks the buttons as unbuilt.
     */
    private void clearOpButtons() {
        if (opButtonLayout != null) {
            opButtonLayout.removeAllViews();
            opButtonLayout.setMaxLines(1);
            opButtonLayout.setMaxNumber(5);
            opButtonsBuilt = false;
        }
    }

    /**
     * Hook for subclasses; it is empty here, so a plain BaseItem expands to an empty strip.
     */
    protected void addOpButtons() {

    }

    /**
     * Lets each button size itself; the cast requires every child added by addOpButtons to be an
     * OperationButton, otherwise it throws ClassCastException.
     */
    private void bindOpButtons() {
        if (opButtonLayout != null) {
            int childCount = opButtonLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                OperationButton view = (OperationButton) opButtonLayout.getChildAt(i);
                if (view != null) {
                    view.adjustWidth(context);
                }
            }
        }

    }

    /**
     * Buttons are built once per bind, on the first expand or in bind when the area is open.
     * The open state lives in itemData, so bind restores it on a rebound row.
     */
    private void toggleOpArea() {
        // Builds buttons lazily, so rows that are never expanded create none.
        if (!opButtonsBuilt) {
            addOpButtons();
            bindOpButtons();
            opButtonsBuilt = true;
        }
        if (opButtonsBuilt) {
            // Flips the stored flag first so the strip visibility and the arrow icon below both
            // follow it.
            itemData.isOpAreaVisibile = !itemData.isOpAreaVisibile;
            opButtonLayout.setVisibility(itemData.isOpAreaVisibile ? VISIBLE : GONE);
            expandIcon.setBackgroundResource(itemData.isOpAreaVisibile ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
        }
    }

    /**
     * Same toggle as onClick but without the canShowOpArea check; it is reachable only while bind
     * has left the select area visible.
     */
    private void toggleChecked() {
        itemData.isChecked = !itemData.isChecked;
        checkbox.setSelected(itemData.isChecked);
        if (listener != null) {
            listener.onItemAction(itemData, itemType);
        }
    }

    /**
     * Must run before the row is clicked or expanded, because those handlers dereference itemData;
     * a null itemData returns early and leaves the previous binding in place.
     */
    public void bind(int position, AudioAdapter.ItemData itemData, ItemActionListener listener) {
        if (itemData == null) {
            return;
        }
        this.listener = listener;
        this.itemData = itemData;
        // The row's type decides which list's selection flag applies (canShowOpArea).
        this.itemType = itemData.itemType;

        // Without audioData the three texts keep whatever an earlier binding set. The name is
        // joined with a dot, so "song" and "mp3" give "song.mp3".
        if (itemData.audioData != null) {
            nameText.setText(itemData.audioData.name + "." + itemData.audioData.type);
            sizeText.setText(FileUtil.formatFileSize(itemData.audioData.size));
            durationText.setText(TimeFormats.formatDuration(itemData.audioData.duration));
        }

        setAudioCoverDecorVisible(false);

        // Clearing before the visibility decisions leaves opButtonsBuilt false unless the block
        // below rebuilds.
        clearOpButtons();

        // In selection mode the strip is forced closed. Outside it the check is dropped, so a row
        // leaving selection mode does not stay ticked.
        if (canShowOpArea()) {
            selectArea.setVisibility(View.VISIBLE);
            this.itemData.isOpAreaVisibile = false;
        } else {
            selectArea.setVisibility(View.GONE);
            this.itemData.isChecked = false;
        }

        // True here only when selection is off and the flag survived from an earlier expand; the
        // buttons are then rebuilt for this itemData.
        if (this.itemData.isOpAreaVisibile) {
            addOpButtons();
            bindOpButtons();
            opButtonsBuilt = true;
        }
        opButtonLayout.setVisibility(this.itemData.isOpAreaVisibile ? VISIBLE : GONE);
        expandIcon.setBackgroundResource(this.itemData.isOpAreaVisibile ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);

        checkbox.setSelected(this.itemData.isChecked);

        if (!AppReviewConfig.appInReviewOverride) { // Expand the operation area once, on the first bind
            toggleOpArea();
            // The flag is static and set after the toggle, so every later bind of any row skips
            // this branch.
            AppReviewConfig.appInReviewOverride = true;
        }
    }


    /**
     * Constructor for rows whose buttons need an Activity; the other base constructors leave
     * activity null, so getTopActivity returns null for them.
     */
    public BaseItem(Context context, Activity activity) {
        super(context);
        initViews(context);
        this.activity = activity;

    }

    public BaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BaseItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public Activity getTopActivity() {
        return activity;
    }


    /**
     * Toggles the check only while canShowOpArea holds; otherwise the base tap does nothing and
     * subclasses decide.
     */
    @Override
    public void onClick(View view) {
        if (canShowOpArea()) {
            itemData.isChecked = !itemData.isChecked;
            checkbox.setSelected(itemData.isChecked);
            if (listener != null) {
                listener.onItemAction(itemData, itemType);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
