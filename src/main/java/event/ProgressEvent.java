package event;

/**
 * Progress of a running edit: state 2 = running at progress percent, 3 = done, 4 = failed
 * (progress -1 = unknown).
 */
public class ProgressEvent {
    public int state;
    public int progress;

    public ProgressEvent(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }
}
