/*
 * Inflates a VideoView into the detail screen and wraps its playback controls. bindData only
 * inflates the view. playMedia then reads the item's path, sizes the preview for landscape videos,
 * loads the path, optionally registers the player with PlayerDispatcher and starts playback. The
 * remaining methods forward pause, resume, seek, volume, progress and release calls to the
 * VideoView and do nothing while it is null.
 */
package app.detail.part;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import app.audio.edit.VideoPlayerPresenter;
import app.editor.base.BaseEditView;
import screen.ScreenUtils;
import com.lansosdk.videoeditor.MediaInfo;
import com.drarinex.musciextract.R;
import com.drarinex.musciextract.module.data.AudioExtractData;
import com.drarinex.musciextract.module.detail.entrance.DetailDataBuilder;
import com.drarinex.musciextract.player.PlayerDispatcher;
import com.drarinex.musciextract.player.VideoView;

public class VideoPreviewPart extends BaseEditView<VideoPlayerPresenter> {

    protected ViewStub contentStub;

    private VideoView videoView;

    @Override
    public void bindData(Activity activity, View view, DetailDataBuilder.DetailData detailData) {
        this.contentStub = (ViewStub) view.findViewById(R.id.stub_video_preview);
        super.detailData = detailData;
        if (this.contentStub != null) {
            this.contentStub.setLayoutResource(this.getLayoutRes());
            // The view parameter is reused for the inflated root, so after this line it no longer
            // refers to the screen's view.
            view = this.contentStub.inflate();
            if (view != null) {
                this.videoView = (VideoView) view.findViewById(R.id.vv);
            }
        }

    }

    public int getLayoutRes() {
        return R.layout.view_video_preview;
    }

    public void playMedia() {
        if (this.videoView != null && this.detailData != null) {
            if (this.detailData.getItemData() != null && this.detailData.getItemData().audioData != null) {
                // The path is cast from the item's audioData, so this part expects an
                // AudioExtractData item.
                String path = ((AudioExtractData) this.detailData.getItemData().audioData).path;
                this.adjustVideoHeight(path);
                this.videoView.setVideoPath(path);
                // When the config carries flag 128, the view is registered with PlayerDispatcher
                // under a freshly generated id; otherwise it is not registered.
                if (this.detailData.getConf() != null && this.detailData.getConf().hasFlag(128)) {
                    int playerId = PlayerDispatcher.getInstance().generateId();
                    PlayerDispatcher.getInstance().register(playerId, this.videoView);
                }

                this.startPlayback();
            }

            if (this.detailData.getConf() != null) {
                // Whether the player's operation controls are hidden follows flag 8 of the config.
                // This runs even when there was no media to play.
                this.videoView.setHideOperation(this.detailData.getConf().hasFlag(8));
            }
        }

    }

    private void adjustVideoHeight(String path) {
        if (!TextUtils.isEmpty(path)) {
            // MediaInfo must be prepared before its fields are read; if prepare fails, no size is
            // changed.
            MediaInfo info = new MediaInfo(path);
            if (info.prepare()) {
                int width = info.vWidth;
                int height = info.vHeight;
                float rotateAngle = info.vRotateAngle;
                if (rotateAngle == 90.0F || rotateAngle == 270.0F) {
                    int temp = width;
                    width = height;
                    height = temp;
                }

                // landscape videos get a height scaled to the screen width, but no less than the minimum
                if (width > height) {
                    // Portrait and square videos, including ones that only become portrait after
                    // the rotation swap, skip this block and keep the layout's own height.
                    int minHeight = this.activity.getResources().getDimensionPixelSize(R.dimen.y400);
                    // The height keeps the video's aspect ratio at full screen width. For example,
                    // a 1920 by 1080 video on a 1080-pixel-wide screen gives 1080 * 1080 / 1920 =
                    // 607.
                    int scaledHeight = (int) ((float) (ScreenUtils.getScreenWidth(this.activity) * height) / (float) width);
                    ViewGroup.LayoutParams layoutParams = this.contentStub.getLayoutParams();
                    layoutParams.height = scaledHeight >= minHeight ? scaledHeight : minHeight;
                    this.contentStub.setLayoutParams(layoutParams);
                }
            }
        }

    }

    public boolean isPlaying() {
        // Reports false rather than failing when the view was never inflated.
        return this.videoView != null ? this.videoView.isPlaying() : false;
    }

    public void pausePlayback() {
        if (this.videoView != null) {
            this.videoView.pause();
        }

    }

    public void releasePlayer() {
        if (this.videoView != null) {
            this.videoView.release();
        }

    }

    public void resumePlayback() {
        if (this.videoView != null) {
            this.videoView.resumePlayback();
        }

    }

    public void seekPlayback(long position) {
        if (this.videoView != null) {
            // The long position is narrowed to int for seekTo, so values beyond the int range
            // wrap.
            this.videoView.seekTo((int) position);
        }

    }

    public void setProgressListener(VideoView.OnProgressListener listener) {
        if (this.videoView != null) {
            this.videoView.setOnProgressListener(listener);
        }

    }

    public void setPlayerVolume(float volume) {
        if (this.videoView != null) {
            this.videoView.setVolume(volume);
        }

    }

    public void startPlayback() {
        if (this.videoView != null) {
            this.videoView.start();
        }

    }
}
