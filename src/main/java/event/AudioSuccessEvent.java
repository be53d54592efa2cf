package event;

import com.drarinex.musciextract.module.data.AudioEditData;

/**
 * An audio result was saved; data is its list row.
 */
public class AudioSuccessEvent {
    public AudioEditData data;

    public AudioSuccessEvent(AudioEditData data) {
        this.data = data;
    }
}
