package sizechange;

/**
 * Gets the output width and height whenever either size row changes.
 */
public interface OnFileSizeChangeListener {
    void onFileSizeChange(int width, int height);
}
