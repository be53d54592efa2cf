/*
 * Copies a list of picked images into local files off the main thread and hands the results back
 * on the main thread. `importImages` shows a wait dialog and runs `ImageMaterializer.materialize`
 * for each entry on the "IO_HandlerThread" worker. It then posts to the main handler to dismiss
 * the dialog, log counts, show a tip when any entry failed, and call the callback. A null activity
 * or an empty list calls back at once on the calling thread with a new empty list and shows no
 * dialog.
 */
package app.media;

import android.app.Activity;

import app.log.Logger;
import app.threads.ThreadManager;

import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.util.ArrayList;

/**
 * 图片选择导入器，将选中的图片文件拷贝为本地文件
 */
public class ImagePickImport {

    /**
     * The list passed in is never null and holds only the images that were copied, in input order.
     */
    public interface ImportCallback {
        void onImported(ArrayList<ImageFile> imageFiles);
    }

    public static void importImages(Activity activity,
                                    ArrayList<ImageFile> images,
                                    ImportCallback callback) {
        if (activity == null) {
            invokeCallback(callback, new ArrayList<ImageFile>());
            return;
        }
        if (images == null || images.size() <= 0) {
            invokeCallback(callback, new ArrayList<ImageFile>());
            return;
        }

        WaitDialog.show("正在导入图片...");
        ThreadManager.getThread("IO_HandlerThread").execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageFile> result = new ArrayList<>();
                // Null entries and entries that `materialize` rejects are both counted as
                // failures.
                int failCount = 0;

                for (ImageFile imageFile : images) {
                    if (imageFile == null) {
                        failCount++;
                        continue;
                    }
                    ImageFile materialized = ImageMaterializer.materialize(activity.getApplicationContext(), imageFile);
                    if (materialized != null) {
                        result.add(materialized);
                    } else {
                        failCount++;
                    }
                }

                // The anonymous `Runnable` can capture only effectively final locals, so the count
                // is copied first.
                final int finalFailCount = failCount;
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        WaitDialog.dismiss();
                        Logger.info("ImagePickImportUtil", "importImages result source:"
                                + images.size()
                                + " imported:"
                                + result.size()
                                + " failed:"
                                + finalFailCount);
                        if (finalFailCount > 0) {
                            // For example, with 3 images of which 1 fails, the partial-failure tip
                            // is shown. If all 3 fail, the full-failure tip is shown; with no
                            // failures, no tip is shown.
                            PopTip.show(result.size() > 0 ? "部分图片导入失败" : "图片导入失败");
                        }
                        deliverImages(callback, result);
                    }
                });
            }
        });
    }

    /**
     * Package-private, so other code in this package can deliver a result list through the same
     * null-callback check.
     */
    static void deliverImages(ImportCallback callback, ArrayList<ImageFile> images) {
        invokeCallback(callback, images);
    }

    private static void invokeCallback(ImportCallback callback,
                                       ArrayList<ImageFile> images) {
        if (callback != null) {
            callback.onImported(images);
        }
    }

}
