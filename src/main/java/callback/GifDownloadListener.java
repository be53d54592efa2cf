package callback;

/**
 * Told the path of a GIF once it has been downloaded.
 */
public interface GifDownloadListener {
    void afterDownloadGif(String gifPath);
}
