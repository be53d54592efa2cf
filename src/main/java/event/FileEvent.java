package event;

/**
 * A list file that changed: data is its AudioData row, type 1 video, 2 audio, 3 image.
 */
public class FileEvent {
    public Object data;
    public int type;

    public FileEvent(Object data, int type) {
        this.data = data;
        this.type = type;
    }
}
