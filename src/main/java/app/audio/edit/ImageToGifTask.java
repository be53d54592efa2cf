/*
 * Background step that hands the image paths, even-rounded size and destination path to
 * MediaEditor.joinGifs. It then posts the returned string to the main handler in an
 * ImageToGifDone, where null means failure.
 */
package app.audio.edit;

import app.media2.MediaEditor;
import app.threads.ThreadManager;

class ImageToGifTask implements Runnable {

    final ImageToGifPresenter presenter;
    final String[] imagePaths;
    final int width;
    final int height;
    final String desPath;
    ImageToGifTask(ImageToGifPresenter presenter, String[] imagePaths, int width, int height, String desPath) {
        this.presenter =presenter;
        this.imagePaths = imagePaths;
        this.width = width;
        this.height = height;
        this.desPath = desPath;
    }
    @Override
    public void run() {
        String joinedGif = MediaEditor.joinGifs(imagePaths, width, height, desPath);
        ThreadManager.getMainHandler().post(new ImageToGifDone(this, joinedGif));
    }
}
