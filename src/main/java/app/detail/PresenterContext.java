package app.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder.DetailData;

import java.util.ArrayList;

import app.audio.edit.AudioCoverPresenter;
import app.audio.edit.AudioEditPresenter;
import app.audio.edit.AudioEditPresenter2;
import app.audio.edit.AudioExtractPresenter;
import app.audio.edit.AudioExtractPresenter2;
import app.audio.edit.AudioExtractPresenter3;
import app.audio.edit.AudioExtractPresenter4;
import app.audio.edit.AudioListPresenter;
import app.audio.edit.AudioMergePresenter;
import app.audio.edit.AudioPickPresenter;
import app.audio.edit.AudioPlaceholderPresenter;
import app.audio.edit.AudioStatePresenter;
import app.audio.edit.CutPresenter;
import app.audio.edit.DataPresenter;
import app.audio.edit.ExtractPresenter;
import app.audio.edit.FadeInfoPresenter;
import app.audio.edit.FeaturePresenter;
import app.audio.edit.FilePickPresenter;
import app.audio.edit.GifConvertPresenter;
import app.audio.edit.ImageGifPresenter;
import app.audio.edit.ImagePickPresenter;
import app.audio.edit.ImageToGifPresenter;
import app.audio.edit.ImageToVideoPresenter;
import app.audio.edit.MediaConfigPresenter;
import app.audio.edit.MediaConvertPresenter;
import app.audio.edit.MergePresenter;
import app.audio.edit.MiscPresenter;
import app.audio.edit.OrderPresenter;
import app.audio.edit.OutFilePresenter;
import app.audio.edit.PartAudioCutPresenter;
import app.audio.edit.PartVideoCutPresenter;
import app.audio.edit.PicturesToVideoPresenter;
import app.audio.edit.PlaceholderPresenter;
import app.audio.edit.PlayerPresenter;
import app.audio.edit.RefreshPresenter;
import app.audio.edit.RenamePresenter;
import app.audio.edit.StubPresenter;
import app.audio.edit.VideoConvertPresenter;
import app.audio.edit.VideoConvertPresenter2;
import app.audio.edit.VideoCropPresenter;
import app.audio.edit.VideoEditPresenter;
import app.audio.edit.VideoGifPresenter;
import app.audio.edit.VideoGridPresenter;
import app.audio.edit.VideoPickPresenter;
import app.audio.edit.VideoPlayerPresenter;
import app.audio.edit.VideoToAudioPresenter;
import app.audio.edit.VipPresenter;
import app.detail.part.AudioConfirmPart;
import app.detail.part.AudioCutPart;
import app.detail.part.AudioEditConvertPanel;
import app.detail.part.AudioEditShortcutPanel;
import app.detail.part.AudioEditView;
import app.detail.part.AudioExtractOptionsPanel;
import app.detail.part.AudioExtractPart;
import app.detail.part.AudioExtractPart2;
import app.detail.part.AudioExtractSeekPanel;
import app.detail.part.AudioFlipPart;
import app.detail.part.AudioPathPart;
import app.detail.part.AudioSavePart;
import app.detail.part.AudioSubmitPart;
import app.detail.part.ColorPickerPart;
import app.detail.part.CoverPanel;
import app.detail.part.DetailTopBarPanel;
import app.detail.part.DirectSavePart;
import app.detail.part.ExportPartView;
import app.detail.part.FileResizePart;
import app.detail.part.FormatPartView;
import app.detail.part.FramesPart;
import app.detail.part.ImageConfirmPart;
import app.detail.part.ImageEditPart;
import app.detail.part.ImagePickView;
import app.detail.part.ImagePreviewPart;
import app.detail.part.ImageSizePart;
import app.detail.part.ImageSizePart2;
import app.detail.part.ImageSubmitPart;
import app.detail.part.MediaInfoPart;
import app.detail.part.MiscView;
import app.detail.part.MultFileSelectPart;
import app.detail.part.OperationPartView;
import app.detail.part.OrderView;
import app.detail.part.OutputNamePanel;
import app.detail.part.PartBannerAdView;
import app.detail.part.PartBatchFileView;
import app.detail.part.PartVideo2GifView;
import app.detail.part.PlayerPartView;
import app.detail.part.RingtonePartView;
import app.detail.part.SpeedAdjustPart;
import app.detail.part.SplitPartView;
import app.detail.part.TrimPanel;
import app.detail.part.VideoCutPart;
import app.detail.part.VideoPickView;
import app.detail.part.VideoPreviewPart;
import app.detail.part.VideoSizePart;
import app.detail.part.VolumeAdjustPart;
import app.editor.base.BaseEditPresenter;
import app.editor.base.BaseEditView;

/**
 * Hub of one detail page. Each set bit of the page id (bits 17 to 63) selects one unit: a part
 * (its views are found in the page's root view) and the presenter bound to it. A message key is
 * the bit of the unit that answers it plus a code in the low 16 bits: query/invoke/get ask that
 * unit's presenter for a value, while send/dispatch/put deliver an event to every presenter of
 * the page, each of which acts only on the keys it knows.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class PresenterContext {

    /** Lowest page-id bit that selects a unit; the bits below carry message codes. */
    private static final int FIRST_UNIT_BIT = 17;

    private interface PresenterFactory {
        BaseEditPresenter create(Activity activity, PresenterContext context);
    }

    private interface PartFactory {
        BaseEditView create();
    }

    private static final class Unit {
        final PresenterFactory presenter;
        final PartFactory part;

        Unit(PresenterFactory presenter, PartFactory part) {
            this.presenter = presenter;
            this.part = part;
        }
    }

    /** Indexed by page-id bit; a null row is a bit no unit uses. */
    private static final Unit[] UNITS = new Unit[64];

    static {
        UNITS[17] = new Unit(VideoPlayerPresenter::new, VideoPreviewPart::new);       // video player
        UNITS[18] = new Unit(PartAudioCutPresenter::new, TrimPanel::new);             // audio trim
        UNITS[19] = new Unit(VipPresenter::new, PartBannerAdView::new);               // banner ad
        UNITS[20] = new Unit(AudioStatePresenter::new, OutputNamePanel::new);         // output name
        UNITS[21] = new Unit(ExtractPresenter::new, AudioExtractOptionsPanel::new);   // video to audio
        UNITS[22] = new Unit(RefreshPresenter::new, DetailTopBarPanel::new);          // top bar
        UNITS[23] = new Unit(AudioEditPresenter::new, AudioEditView::new);            // audio convert
        UNITS[24] = new Unit(PartVideoCutPresenter::new, VideoCutPart::new);          // video cut
        UNITS[25] = new Unit(AudioExtractPresenter3::new, AudioSubmitPart::new);      // video mute
        UNITS[26] = new Unit(AudioPickPresenter::new, MultFileSelectPart::new);       // pick audios
        UNITS[27] = new Unit(AudioMergePresenter::new, ExportPartView::new);          // audio merge
        UNITS[28] = new Unit(PlayerPresenter::new, PlayerPartView::new);              // audio player
        UNITS[29] = new Unit(OutFilePresenter::new, SplitPartView::new);              // split outputs
        UNITS[30] = new Unit(CutPresenter::new, AudioEditConvertPanel::new);          // audio split
        UNITS[31] = new Unit(RenamePresenter::new, AudioEditShortcutPanel::new);      // audio rename
        UNITS[32] = new Unit(AudioExtractPresenter4::new, AudioConfirmPart::new);     // video rename
        UNITS[33] = new Unit(PlaceholderPresenter::new, MediaInfoPart::new);          // media info
        UNITS[34] = new Unit(AudioExtractPresenter2::new, AudioSavePart::new);        // debug page
        UNITS[35] = new Unit(GifConvertPresenter::new, PartVideo2GifView::new);       // video to gif
        UNITS[36] = new Unit(AudioPlaceholderPresenter::new, RingtonePartView::new);  // ringtone
        UNITS[37] = new Unit(MediaConvertPresenter::new, VolumeAdjustPart::new);      // volume
        UNITS[38] = new Unit(StubPresenter::new, ImagePreviewPart::new);              // image preview
        UNITS[39] = new Unit(ImageToVideoPresenter::new, ImageSubmitPart::new);       // gif to video
        UNITS[40] = new Unit(VideoGifPresenter::new, ImageEditPart::new);             // gif reverse
        UNITS[41] = new Unit(ImagePickPresenter::new, ImagePickView::new);            // pick images
        UNITS[42] = new Unit(ImageToGifPresenter::new, ImageSizePart::new);           // gif merge
        UNITS[43] = new Unit(ImageGifPresenter::new, ImageConfirmPart::new);          // gif rename
        UNITS[44] = new Unit(VideoPickPresenter::new, VideoPickView::new);            // pick videos
        UNITS[45] = new Unit(VideoGridPresenter::new, VideoSizePart::new);            // video merge
        UNITS[46] = new Unit(FadeInfoPresenter::new, AudioCutPart::new);              // fade in/out
        UNITS[47] = new Unit(DataPresenter::new, ColorPickerPart::new);               // fade colour
        UNITS[48] = new Unit(AudioEditPresenter2::new, AudioExtractPart::new);        // add music
        UNITS[49] = new Unit(AudioExtractPresenter::new, AudioExtractSeekPanel::new); // frame options
        UNITS[50] = new Unit(AudioListPresenter::new, FramesPart::new);               // frame list
        UNITS[51] = new Unit(FeaturePresenter::new, OperationPartView::new);          // item operations
        UNITS[52] = new Unit(VideoToAudioPresenter::new, SpeedAdjustPart::new);       // speed
        UNITS[53] = new Unit(VideoEditPresenter::new, AudioPathPart::new);            // resize
        UNITS[54] = new Unit(MediaConfigPresenter::new, FileResizePart::new);         // resize size
        UNITS[55] = new Unit(MergePresenter::new, FormatPartView::new);               // audio mix
        UNITS[56] = new Unit(VideoConvertPresenter2::new, AudioExtractPart2::new);    // rotate
        UNITS[57] = new Unit(VideoConvertPresenter::new, AudioFlipPart::new);         // flip
        UNITS[58] = new Unit(MiscPresenter::new, MiscView::new);                      // delogo area
        UNITS[59] = new Unit(VideoCropPresenter::new, DirectSavePart::new);           // delogo
        UNITS[60] = new Unit(PicturesToVideoPresenter::new, ImageSizePart2::new);     // images to video
        UNITS[61] = new Unit(OrderPresenter::new, OrderView::new);                    // order state
        UNITS[62] = new Unit(FilePickPresenter::new, PartBatchFileView::new);         // batch files
        UNITS[63] = new Unit(AudioCoverPresenter::new, CoverPanel::new);              // audio cover
    }

    /** Presenters of this page indexed by their bit; null where the page has no unit. */
    private final BaseEditPresenter[] presenters = new BaseEditPresenter[64];

    /** The same presenters in bit order, the order in which lifecycle calls and events reach them. */
    private final ArrayList<BaseEditPresenter> presenterList = new ArrayList<>();

    public PresenterContext(Activity activity, long pageId, View rootView, DetailData detailData) {
        ArrayList<BaseEditView> parts = new ArrayList<>();
        for (int bit = FIRST_UNIT_BIT; bit < 64; bit++) {
            Unit unit = UNITS[bit];
            if (unit == null || (pageId & (1L << bit)) == 0) {
                continue;
            }
            BaseEditView part = unit.part.create();
            BaseEditPresenter presenter = unit.presenter.create(activity, this);
            part.init(activity, rootView);
            part.setPresenter(presenter);
            presenter.setView(part);
            presenters[bit] = presenter;
            presenterList.add(presenter);
            parts.add(part);
        }
        // Every unit exists before any part binds, so a part may already reach the others.
        for (BaseEditView part : parts) {
            part.bindData(activity, rootView, detailData);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        for (BaseEditPresenter presenter : presenterList) {
            presenter.onCreate(savedInstanceState);
        }
    }

    public void onResume() {
        for (BaseEditPresenter presenter : presenterList) {
            presenter.onResume();
        }
    }

    public void onPause() {
        for (BaseEditPresenter presenter : presenterList) {
            presenter.onPause();
        }
    }

    /**
     * The presenters have no stop hook: playback is paused in onPause and released in onDestroy.
     */
    public void onStop() {
    }

    /**
     * Each presenter frees its listeners and players, then gets onDestroy.
     */
    public void onDestroy() {
        for (BaseEditPresenter presenter : presenterList) {
            presenter.release();
            presenter.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseEditPresenter presenter : presenterList) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the unit whose bit is the key's highest bit. Null when this page has no such unit.
     */
    public <T> T query(long key, Object... args) {
        int bit = 63 - Long.numberOfLeadingZeros(key);
        if (bit < FIRST_UNIT_BIT || presenters[bit] == null) {
            return null;
        }
        return (T) presenters[bit].invoke(key, args);
    }

    public <T> T invoke(long key, Object... args) {
        return query(key, args);
    }

    public <T> T get(long key, Object... args) {
        return query(key, args);
    }

    /**
     * Hands the event to every presenter of the page in bit order.
     */
    public void dispatch(long key, Object... args) {
        for (BaseEditPresenter presenter : presenterList) {
            presenter.onEvent(key, args);
        }
    }

    public void send(long key, Object... args) {
        dispatch(key, args);
    }

    public void put(long key, Object... args) {
        dispatch(key, args);
    }

}
