package ratio;

/**
 * A width-to-height ratio x:y.
 */
public class Ratio {
    protected final int x;
    protected final int y;

    public Ratio(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
