package event;

import com.drarinex.musciextract.module.data.AudioExtractData;

/**
 * A video result was saved; data is its list row.
 */
public class VideoSuccessEvent {
    public AudioExtractData data;

    public VideoSuccessEvent(AudioExtractData data) {
        this.data = data;
    }
}
