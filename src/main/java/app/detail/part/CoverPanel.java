/*
 * Shows and edits the cover art of the audio item on the detail screen. bindData inflates the
 * stub, wires the pick, default and save buttons, then calls refreshState, which asks the
 * presenter for a preview bitmap of the current file. Results arrive through the public
 * onCoverLoaded, loadCover and showLoadError methods. The panel keeps the user's choice in
 * coverPath, usingDefaultCover and hasCoverBitmap and enables the buttons to match. Saving hands
 * the audio data and that choice to the presenter's applyAudioCover.
 */
package app.detail.part;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioEditData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;

import app.editor.base.BaseEditView;
import app.audio.edit.AudioCoverPresenter;
import app.media.AudioCoverUtil;
import app.media.AudioFormatUtil;
import app.core.UserManager;

public class CoverPanel extends BaseEditView<AudioCoverPresenter> implements View.OnClickListener {

    /**
     * Found in the root view and inflated once in bindData with this panel's layout; if it is
     * absent, no view fields are bound.
     */
    protected ViewStub coverStub;

    private ImageView coverView;
    private TextView statusText;
    private Button pickCoverButton;
    private Button defaultCoverButton;
    private Button saveButton;
    /**
     * Stays null when the detail data carries no audio, and hasAudio then reports false.
     */
    private AudioEditData audioData;

    /**
     * Path of an image the user picked; non-null means a custom cover is chosen, null means none
     * or the default.
     */
    private String coverPath;
    /**
     * Set when the user picks the default cover; while it is set and no path is chosen,
     * onCoverLoaded leaves the view untouched.
     */
    private boolean usingDefaultCover;
    /**
     * Whether the last preview load returned a bitmap; the default-cover button and
     * useDefaultCover both depend on it.
     */
    private boolean hasCoverBitmap;

    /**
     * The default is offered only when a preview bitmap was found; otherwise a toast is shown and
     * the state is unchanged. Afterwards pick and save are on and default is off, because it is
     * already in use.
     */
    private void useDefaultCover() {
        if (!hasCoverBitmap) {
            showToast(activity.getResources().getString(R.string.cover_preview_fail), 3);
            return;
        }

        coverPath = null;
        usingDefaultCover = true;
        refreshCoverImage();
        statusText.setText(R.string.cover_default_selected);
        setButtonsEnabled(true, false, true);
    }

    private void saveCover() {
        // Save is enabled only after a custom image or the default cover is chosen, so the
        // presenter gets either a path or usingDefaultCover true.
        if (saveButton == null || !saveButton.isEnabled()) {
            return;
        }
        presenter.applyAudioCover(audioData, coverPath, usingDefaultCover);
    }

    /**
     * Resets the image to the file-type icon first. Without supported audio, every button is
     * disabled. Otherwise only pick is enabled until the preview result reaches onCoverLoaded.
     */
    public void refreshState() {
        refreshCoverImage();
        if (!hasAudio()) {
            statusText.setText(R.string.cover_no_audio);
            setButtonsEnabled(false, false, false);
            return;
        }
        setButtonsEnabled(true, false, false);
        statusText.setText(R.string.cover_current);
        presenter.loadPreviewBitmap(audioData.getPath());
    }

    private boolean hasAudio() {
        // Audio counts only when it is present and its type passes
        // AudioCoverUtil.isSupportedExtension.
        return audioData != null && AudioCoverUtil.isSupportedExtension(audioData.getType());
    }

    private void refreshCoverImage() {
        if (coverView != null) {
            // The placeholder icon is chosen from the file path, or from null when there is no
            // audio; nothing happens before the view is inflated.
            coverView.setImageResource(AudioFormatUtil.getIconResByPath(audioData == null ? null : audioData.getPath()));
        }
    }

    /**
     * Argument order is pick, default, save. The buttons must already be bound by bindData.
     */
    private void setButtonsEnabled(boolean pickEnabled, boolean defaultEnabled, boolean saveEnabled) {
        pickCoverButton.setEnabled(pickEnabled);
        defaultCoverButton.setEnabled(defaultEnabled);
        saveButton.setEnabled(saveEnabled);
    }

    @Override
    public void bindData(Activity activity, View rootView, DetailDataBuilder.DetailData data) {
        coverStub = (ViewStub) rootView.findViewById(R.id.edit_cover_stub);
        detailData = data;
        if (detailData != null
                && detailData.getItemData() != null
                && detailData.getItemData().audioData != null) {
            audioData = (AudioEditData) detailData.getItemData().audioData;
        }
        if (coverStub != null) {
            coverStub.setLayoutResource(getLayoutId());
            View contentView = coverStub.inflate();
            if (contentView != null) {
                coverView = (ImageView) contentView.findViewById(R.id.cover_image);
                statusText = (TextView) contentView.findViewById(R.id.cover_status);
                pickCoverButton = (Button) contentView.findViewById(R.id.cover_pick);
                defaultCoverButton = (Button) contentView.findViewById(R.id.cover_default);
                saveButton = (Button) contentView.findViewById(R.id.cover_confirm);
                // Sets the save label as soon as the button exists; it calls hasAudio, so
                // audioData must be assigned before this point.
                updateSaveButton();

                pickCoverButton.setOnClickListener(this);
                defaultCoverButton.setOnClickListener(this);
                saveButton.setOnClickListener(this);

                // Must run after the views are bound, since refreshState writes to statusText and
                // the buttons.
                refreshState();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.cover_pick) {
            presenter.pickCoverImage();
        } else if (viewId == R.id.cover_default) {
            useDefaultCover();
        } else if (viewId == R.id.cover_confirm) {
            saveCover();
        }
    }

    public int getLayoutId() {
        return R.layout.layout_edit_part_cover;
    }

    /**
     * Clearing usingDefaultCover means a picked image replaces an earlier default choice. Glide
     * loads the image asynchronously, centre-cropped, into the cover view. Default stays available
     * only if a preview bitmap was found.
     */
    public void loadCover(String path) {
        coverPath = path;
        usingDefaultCover = false;
        Glide.with(activity).load(path)
                .apply(new RequestOptions().centerCrop())
                .into(coverView);
        statusText.setText(R.string.cover_custom_selected);
        setButtonsEnabled(true, hasCoverBitmap, true);
    }

    public void showLoadError() {
        showToast(activity.getResources().getString(R.string.cover_load_fail), 3);
    }

    public void updateSaveButton() {
        if (saveButton == null) {
            return;
        }
        // Free-level users with supported audio see an alternate label; everyone else sees the
        // plain save text.
        if (hasAudio() && UserManager.getInstance().isFreeLevel()) {
            saveButton.setText(R.string.mutiout_ad);
        } else {
            saveButton.setText(R.string.cover_save);
        }
    }

    /**
     * Example: with no path and no default chosen, a non-null bitmap is shown, pick and default
     * are enabled, and save stays off because nothing has changed yet. A null bitmap restores the
     * icon and leaves only pick enabled.
     */
    public void onCoverLoaded(Bitmap bitmap) {
        hasCoverBitmap = bitmap != null;

        // A custom cover was already chosen: only the default option changes
        if (coverPath != null) {
            setButtonsEnabled(true, hasCoverBitmap, true);
            return;
        }
        if (usingDefaultCover) {
            return;
        }

        coverPath = null;
        usingDefaultCover = false;
        if (bitmap != null) {
            coverView.setImageBitmap(bitmap);
            statusText.setText(R.string.cover_embedded_loaded);
            setButtonsEnabled(true, true, false);
        } else {
            refreshCoverImage();
            statusText.setText(R.string.cover_no_embedded);
            setButtonsEnabled(true, false, false);
        }
    }
}
