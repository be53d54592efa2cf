package event;

/**
 * A player command for the players of one type: action 1 play, 2 pause, 3 seek, 4 volume,
 * 5 speed, 6 rotate, 7 flip, 8 release.
 */
public class MediaEvent {
    public int playerType;
    public int action;
    public int seekPosition = -1;
    public float volume = -1;
    public float speed = -1;
    public int rotate = -1;
    public String flip;

    public MediaEvent(int playerType, int action) {
        this.playerType = playerType;
        this.action = action;
    }

    public MediaEvent(int playerType, int action, int seekPosition) {
        this(playerType, action);
        this.seekPosition = seekPosition;
    }

    public MediaEvent(int playerType, int action, float volume) {
        this(playerType, action);
        this.volume = volume;
    }
}
