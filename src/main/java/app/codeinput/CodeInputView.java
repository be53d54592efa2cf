/*
 * Builds a code-entry card entirely in code: a title, a row of square cells, a read-only code
 * display, a subtitle, a footer and an action button. Typing goes into a transparent EditText, and
 * its text watcher and focus listener call refreshCells. That method copies each character into a
 * cell, draws a blinking bar in the next empty cell while the field has focus, animates the
 * change, and enables the button only when the code is full. setCodeLength rebuilds the cells and
 * filters, and setMode swaps the cell row for the single display text.
 */
package app.codeinput;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.drarinex.invite.R;

public class CodeInputView extends LinearLayout {

    /**
     * Uppercases each incoming character and keeps only the ones isAllowed accepts: with a
     * subclass that allows A–Z and digits, pasting "ab-1" yields "AB1". It always returns a new
     * string, even when nothing was dropped, so the inserted text is always replaced by the
     * filtered result.
     */
    public abstract static class CharFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = Character.toUpperCase(source.charAt(i));
                if (isAllowed(c)) {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        /**
         * Receives the character after it has been uppercased.
         */
        protected abstract boolean isAllowed(char c);
    }

    /**
     * Receives this view and the trimmed, uppercased code from getCode, whether the button or the
     * keyboard Done key triggered it.
     */
    public interface OnActionClickListener {
        void onActionClick(CodeInputView view, String code);
    }

    /**
     * setMode treats every value other than MODE_EDIT as the display layout.
     */
    private static final int MODE_EDIT = 1;
    private static final int MODE_DISPLAY = 2;

    private int mode = MODE_EDIT;
    /**
     * Sets the number of cells and the LengthFilter cap; setCodeLength replaces zero or negative
     * values with 6.
     */
    private int codeLength = 6;
    private InputFilter codeFilter;
    private OnActionClickListener actionListener;

    private TextView titleView;
    private TextView subTitleView;
    private TextView footerView;
    private Button actionButton;

    private LinearLayout cellContainer;
    private TextView codeDisplay;
    private EditText inputField;
    /**
     * Empty until rebuildCells runs; refreshCells bounds all indexing by this array's length, not
     * by codeLength.
     */
    private TextView[] cells = new TextView[0];
    /**
     * The filled count from the previous refresh, compared with the new one to choose between the
     * pop and fade animations; reset to 0 whenever the cells are rebuilt.
     */
    private int lastFilledCount = 0;
    /**
     * The index of the cell showing the blinking bar after the last refresh, or -1 when no cell
     * shows it.
     */
    private int cursorIndex = -1;

    public CodeInputView(Context context) {
        super(context);
        // initViews ends by calling setCodeLength, so the cells and filters exist before the
        // constructor returns.
        initViews();
    }

    /**
     * Replaces the field's whole filter array, so any other filter set on inputField is dropped.
     */
    private void updateFilters() {
        if (inputField == null) return;
        if (codeFilter == null) {
            inputField.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(codeLength)
            });
        } else {
            // Filters run in array order. codeFilter runs first, so the length cap counts only
            // the characters it keeps.
            inputField.setFilters(new InputFilter[]{
                    codeFilter,
                    new InputFilter.LengthFilter(codeLength)
            });
        }
    }

    /**
     * Discards the old cells and creates codeLength new ones with equal weight, so they share the
     * row width; each cell after the first gets a 6dp left gap. New cells start empty and
     * unhighlighted until refreshCells fills them.
     */
    private void rebuildCells() {
        cellContainer.removeAllViews();
        cells = new TextView[codeLength];
        for (int i = 0; i < codeLength; i++) {
            TextView cell = new SquareTextView(getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setIncludeFontPadding(false);
            cell.setTextColor(getResources().getColor(R.color.invite_code_text));
            cell.setTextSize(24f);
            cell.setTypeface(Typeface.DEFAULT_BOLD);
            cell.setBackground(cellBackground(false));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (i > 0) {
                params.leftMargin = dp(6);
            }
            cellContainer.addView(cell, params);
            cells[i] = cell;
        }
    }

    /**
     * strokeWidthDp goes straight to setStroke as pixels, so the callers here convert with dp
     * first; a width of 0 draws no border.
     */
    private GradientDrawable createBox(int color, int strokeColor, int radius, int strokeWidthDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokeWidthDp > 0) {
            drawable.setStroke(strokeWidthDp, strokeColor);
        }
        return drawable;
    }

    /**
     * Active cells, meaning filled ones or the cursor cell, get a tinted fill and a 2dp accent
     * border; inactive ones are white with a 1dp grey border.
     */
    private GradientDrawable cellBackground(boolean active) {
        return createBox(active ? 0xfff7fbff : 0xffffffff,
                active ? getResources().getColor(R.color.invite_code_accent) : 0xffd9dee8,
                dp(6), active ? dp(2) : dp(1));
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, dp(6) is (int)(16.5 + 0.5) = 17.
     */
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density + 0.5f);
    }

    /**
     * The cursor sits on the first empty cell only in edit mode while the field has focus; a full
     * row, such as 6 of 6 filled, yields -1, so no cursor shows.
     */
    private int activeCellIndex(int filledCount) {
        if (mode != MODE_EDIT || !inputField.hasFocus() || filledCount >= cells.length) return -1;
        return filledCount;
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setPadding(dp(14), dp(14), dp(14), dp(14));
        // -1 as an ARGB int is opaque white.
        setBackground(createBox(-1, 0xffe5e9ef, dp(8), dp(1)));

        titleView = new TextView(getContext());
        titleView.setTextColor(getResources().getColor(R.color.invite_code_text));
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(getContext());
        divider.setBackgroundColor(getResources().getColor(R.color.invite_code_hint));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = dp(12);
        addView(divider, dividerParams);

        FrameLayout inputPanel = new FrameLayout(getContext());
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        panelParams.topMargin = dp(16);
        addView(inputPanel, panelParams);

        cellContainer = new LinearLayout(getContext());
        cellContainer.setGravity(Gravity.CENTER);
        cellContainer.setOrientation(HORIZONTAL);
        inputPanel.addView(cellContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        codeDisplay = new TextView(getContext());
        codeDisplay.setGravity(Gravity.CENTER);
        codeDisplay.setIncludeFontPadding(false);
        codeDisplay.setLetterSpacing(0.12f);
        codeDisplay.setTextColor(getResources().getColor(R.color.invite_code_text));
        codeDisplay.setTextSize(38);
        codeDisplay.setTypeface(Typeface.DEFAULT_BOLD);
        codeDisplay.setBackground(createBox(0xfff7fbff, 0xffd9dee8, dp(8), dp(1)));
        codeDisplay.setPadding(dp(12), dp(15), dp(12), dp(15));
        // Starts hidden because mode starts as MODE_EDIT; setMode swaps it with the cell row.
        codeDisplay.setVisibility(View.GONE);
        inputPanel.addView(codeDisplay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        // Invisible 1x1 field that receives the typed code; the cells only mirror it
        inputField = new EditText(getContext());
        // Alpha 0 hides the field but keeps it visible to the focus system, so requestFocus and
        // the soft keyboard still work.
        inputField.setAlpha(0f);
        inputField.setSingleLine(true);
        inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A keyboard-specific hint asking keyboards that support it to open in letter mode.
        inputField.setPrivateImeOptions("defaultInputmode=alpha");
        // The 1x1 pixel size keeps the field from affecting the panel's layout while it sits
        // centred behind the cells.
        FrameLayout.LayoutParams inputParams = new FrameLayout.LayoutParams(1, 1);
        inputParams.gravity = Gravity.CENTER;
        inputPanel.addView(inputField, inputParams);

        subTitleView = new TextView(getContext());
        subTitleView.setTextColor(getResources().getColor(R.color.invite_code_hint));
        subTitleView.setTextSize(13);
        subTitleView.setGravity(Gravity.CENTER);
        LayoutParams subParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subParams.topMargin = dp(12);
        addView(subTitleView, subParams);

        footerView = new TextView(getContext());
        footerView.setTextColor(getResources().getColor(R.color.invite_code_action));
        footerView.setTextSize(15);
        footerView.setTypeface(Typeface.DEFAULT_BOLD);
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackground(createBox(0xfff0fff4, getResources().getColor(R.color.invite_code_action), dp(8), dp(1)));
        footerView.setPadding(dp(10), dp(10), dp(10), dp(10));
        LayoutParams footerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        footerParams.topMargin = dp(12);
        addView(footerView, footerParams);

        actionButton = new Button(getContext());
        actionButton.setAllCaps(false);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(16);
        actionButton.setBackground(createBox(getResources().getColor(R.color.invite_code_action), getResources().getColor(R.color.invite_code_action), dp(4), 0));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(44));
        buttonParams.topMargin = dp(14);
        addView(actionButton, buttonParams);

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs after the filters have been applied, so s already holds the filtered,
                // length-capped text.
                refreshCells(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Done calls the listener directly, without the full-length check that gates the button.
        inputField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                notifyActionClick();
                return true;
            }
            return false;
        });
        // Redrawing on focus changes makes the cursor cell appear when the field gains focus and
        // disappear when it loses it.
        inputField.setOnFocusChangeListener((v, hasFocus) -> refreshCells(getCode()));

        // Tapping anywhere on the card focuses the hidden field and asks for the keyboard.
        setOnClickListener(v -> showKeyboard());
        actionButton.setOnClickListener(v -> notifyActionClick());
        // This call comes last because refreshCells needs codeDisplay, inputField and actionButton
        // to exist already.
        setCodeLength(6);
    }

    private void notifyActionClick() {
        if (actionListener != null) actionListener.onActionClick(this, getCode());
    }

    /**
     * Fades alpha from 1 to 0.1 and back every 520ms without end; refreshCells clears the
     * animation on every cell before redrawing, so only the current cursor cell keeps blinking.
     */
    private void blink(View view) {
        android.view.animation.Animation animation = new android.view.animation.AlphaAnimation(1f, 0.1f);
        animation.setDuration(520);
        animation.setRepeatMode(android.view.animation.Animation.REVERSE);
        animation.setRepeatCount(android.view.animation.Animation.INFINITE);
        animation.setInterpolator(new android.view.animation.LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Applied to the cell a deletion has just emptied.
     */
    private void fadeIn(View view) {
        view.setAlpha(0.35f);
        view.animate().alpha(1f).setDuration(120).start();
    }

    /**
     * Applied to the cell that has just received a character.
     */
    private void pop(View view) {
        view.setScaleX(0.86f);
        view.setScaleY(0.86f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(140).start();
    }

    /**
     * Does nothing outside edit mode; with SHOW_IMPLICIT the system may ignore the request.
     */
    private void showKeyboard() {
        if (mode != MODE_EDIT) return;
        inputField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
    }

    private void updateActionState() {
        // In display mode the button is always usable; in edit mode it is usable only when the
        // trimmed code length equals codeLength, so 5 of 6 characters keeps it dimmed at 45%
        // alpha.
        boolean enabled = mode == MODE_DISPLAY || getCode().length() == codeLength;
        actionButton.setEnabled(enabled);
        actionButton.setAlpha(enabled ? 1f : 0.45f);
    }

    private void refreshCells(String code) {
        // Uppercases again because the text may not have passed a filter that uppercases, for
        // example when only the length cap is set.
        String text = TextUtils.isEmpty(code) ? "" : code.toUpperCase();
        // Display mode shows a dash placeholder when there is no code.
        codeDisplay.setText(TextUtils.isEmpty(text) ? "------" : text);

        // Clamped to the cell count so the loop never indexes past the last cell.
        int filledCount = Math.min(text.length(), cells.length);
        int active = activeCellIndex(filledCount);
        // Each cell takes one of three states: filled (character on an active background), cursor
        // (accent bar, blinking) or empty.
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            cell.clearAnimation();
            if (i < filledCount) {
                cell.setText(String.valueOf(text.charAt(i)));
                cell.setTextColor(getResources().getColor(R.color.invite_code_text));
                cell.setBackground(cellBackground(true));
            } else if (i == active) {
                cell.setText("|");
                cell.setTextColor(getResources().getColor(R.color.invite_code_accent));
                cell.setBackground(cellBackground(true));
                blink(cell);
            } else {
                cell.setText("");
                cell.setTextColor(getResources().getColor(R.color.invite_code_text));
                cell.setBackground(cellBackground(false));
            }
        }

        // From 2 to 3 filled, cell 2 pops; deleting from 3 to 2, cell 2 fades in. A jump such as
        // pasting from 0 to 6 pops only the last cell, and clearing from 6 to 0 fades in cell 0.
        if (filledCount > lastFilledCount && filledCount <= cells.length) {
            pop(cells[filledCount - 1]);
        } else if (filledCount < lastFilledCount && filledCount < cells.length) {
            fadeIn(cells[filledCount]);
        }
        lastFilledCount = filledCount;
        cursorIndex = active;
        updateActionState();
    }

    public void clear() {
        setCode("");
    }

    public String getCode() {
        // Trimming means leading or trailing spaces do not count toward the full-length check or
        // reach the listener.
        return inputField.getText().toString().trim().toUpperCase();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showKeyboard();
        }
        // Returns the superclass result; the click listener set in initViews makes the view
        // clickable, so the gesture is consumed and ACTION_UP arrives.
        return super.onTouchEvent(event);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    public void setActionVisible(boolean visible) {
        actionButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCode(String code) {
        // setText runs the filters and the text watcher, so the cells refresh; moving the
        // selection to the end makes further typing append.
        inputField.setText(TextUtils.isEmpty(code) ? "" : code.toUpperCase());
        inputField.setSelection(inputField.getText().length());
    }

    /**
     * Pass null to go back to the length cap alone; the new filters apply only to later edits, not
     * to text already in the field.
     */
    public void setCodeCharFilter(InputFilter filter) {
        this.codeFilter = filter;
        updateFilters();
    }

    public void setCodeLength(int length) {
        // Zero or negative values fall back to 6, and the filled count is reset so the next
        // refresh compares against an empty row.
        this.codeLength = length > 0 ? length : 6;
        this.lastFilledCount = 0;
        this.cursorIndex = -1;
        rebuildCells();
        // After the filters are rebuilt, refreshCells redraws the existing text; text longer than
        // the new length stays in the field, and only as many characters as there are cells are
        // shown.
        updateFilters();
        refreshCells(getCode());
    }

    public void setFooterText(String text) {
        footerView.setText(text);
        // The footer is hidden when its text is empty or null.
        footerView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setMode(int mode) {
        this.mode = mode;
        boolean edit = mode == MODE_EDIT;
        // Disabling the field and removing its focusability stops the keyboard from editing the
        // code outside edit mode.
        inputField.setEnabled(edit);
        inputField.setFocusable(edit);
        inputField.setFocusableInTouchMode(edit);
        cellContainer.setVisibility(edit ? VISIBLE : GONE);
        codeDisplay.setVisibility(edit ? GONE : VISIBLE);
        // This replaces any label set earlier through setActionText with a fixed label for the
        // mode.
        actionButton.setText(edit ? "接受邀请" : "复制并分享");
        refreshCells(getCode());
        updateActionState();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.actionListener = listener;
    }

    public void setSubTitle(String text) {
        subTitleView.setText(text);
        subTitleView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * Forces the height to equal the measured width, so the weighted cells stay square at any row
     * width.
     */
    private static class SquareTextView extends AppCompatTextView {
        public SquareTextView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width);
        }
    }
}
