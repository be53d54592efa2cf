/*
 * Static helpers for files and media: saving and decoding bitmaps, creating directories,
 * formatting sizes, naming output files, reading media duration, splitting paths, checking free
 * space and resizing images. Most failures are caught and reported through return values such as
 * "", null, 0 or false instead of exceptions. The int-returning methods use 1 for success, 2 for
 * an existing directory and 3 for failure or low space.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.log.Logger;
import app.media3.FileUtils;
import app.settings.AdPolicy;
import nameformat.NameFormatManager;

import com.lansosdk.videoeditor.LanSongFileUtil;
import com.drarinex.base.app.BaseApplication;
import com.drarinex.musciextract.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class FileUtil {

    public static String TAG = "FileUtil";

    /**
     * Writes a JPEG at quality 100. The path is returned once the stream opens and compress does
     * not throw, even if compress returns false; any exception gives "". A null bitmap throws only
     * after the target file was opened for writing, leaving it empty.
     */
    public static String saveBitmap(Bitmap b, String filePath) {
        File newFile = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(newFile);
            if (b.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                fos.flush();
                fos.close();
            }

            return filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String convertImageFile(String sourceFilePath, String targetFilePath) {
        // The source is decoded as RGB_565 and re-encoded as JPEG; a failed decode passes null on
        // and ends in "".
        return saveBitmap(decodeBitmap(sourceFilePath), targetFilePath);
    }

    /**
     * 创建文件夹。
     */
    public static int createDirectory(String directoryPath) {
        // Codes: 1 created, 2 the path already exists (a plain file counts too, since exists() is
        // true for it), 3 empty path or mkdirs failed.
        if (TextUtils.isEmpty(directoryPath)) {
            return 3;
        }
        File directory = new File(directoryPath);
        if (directory.exists()) {
            Logger.info(TAG, "The directory [ " + directoryPath + " ] has already exists");
            return 2;
        }
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath += File.separator;
        }
        if (directory.mkdirs()) {
            Logger.info(TAG, "create directory [ " + directoryPath + " ] success");
            return 1;
        }
        Logger.error(TAG, "create directory [ " + directoryPath + " ] failed");
        return 3;
    }

    /**
     * fSize is in bytes; 0 or less gives "". Example: 1536 gives kb 1.5 and "1.50" plus the
     * common_size_kb string; 3145728 gives "3.00" plus common_size_mb. Exactly 1048576 gives mb 1,
     * which fails mb > 1, so it shows "1024.00" in KB. Locale.US keeps the decimal point a dot.
     */
    public static String formatFileSize(float fSize) {
        String fileSizeString = "";
        if (fSize > 0) {
            float kb = fSize / 1024;
            float mb = kb / 1024;
            if (kb >= 1) {
                if (mb > 1) {
                    fileSizeString = String.format(Locale.US, "%.2f", mb) + BaseApplication.getContext().getResources().getString(R.string.common_size_mb);
                } else {
                    fileSizeString = String.format(Locale.US, "%.2f", kb) + BaseApplication.getContext().getResources().getString(R.string.common_size_kb);
                }
            } else {
                fileSizeString = String.format(Locale.US, "%.2f", fSize) + BaseApplication.getContext().getResources().getString(R.string.common_size_b);
            }
        }
        return fileSizeString;
    }

    public static String generateFileName(String preFix, String extensionName) {
        // The timestamp name is used when ads are allowed or no name format data is loaded; only
        // otherwise does NameFormatManager build the name.
        if (AdPolicy.isAdAllowed()) {
            return buildTimestampName(preFix, extensionName);
        }
        if (NameFormatManager.getInstance().getData() == null) {
            return buildTimestampName(preFix, extensionName);
        }
        return NameFormatManager.getInstance().generateName(preFix, extensionName);
    }

    public static String buildTimestampName(String preFix, String extensionName) {
        // Shape: "av_" + year + month + day + "_" + HHmm + seconds + milliseconds + "_" +
        // extensionName. Only hour and minute are zero-padded, so 9:07 gives "0907", while month,
        // day, seconds and milliseconds appear unpadded and names can differ in length.
        String filename = "av" + "_";

        Calendar tempCal = Calendar.getInstance();
        int year = tempCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1.
        int month = tempCal.get(Calendar.MONTH) + 1;
        int day = tempCal.get(Calendar.DAY_OF_MONTH);
        int hour = tempCal.get(Calendar.HOUR_OF_DAY);
        int minute = tempCal.get(Calendar.MINUTE);
        int second = tempCal.get(Calendar.SECOND);
        int millisecond = tempCal.get(Calendar.MILLISECOND);

        filename += String.valueOf(year);
        filename += String.valueOf(month);
        filename += String.valueOf(day);
        filename += "_";
        filename += String.format(Locale.US, "%02d%02d", hour, minute);
        filename += String.valueOf(second);
        filename += String.valueOf(millisecond);
        filename += "_";
        filename += extensionName;

        // Short pause so consecutive calls get different millisecond stamps
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag cleared by catching InterruptedException, so callers can
            // still see it.
            Thread.currentThread().interrupt();
        }
        return filename;
    }

    /**
     * RGB_565 uses two bytes per pixel and drops alpha. Returns null when the file cannot be
     * opened or decoded.
     */
    public static Bitmap decodeBitmap(String absulutePath) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            File file = new File(absulutePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            stream = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(stream, null, options);
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static int getVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = null;
        try {
            Uri uri = Uri.parse(videoPath);
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(BaseApplication.getContext(), uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // METADATA_KEY_DURATION is in milliseconds; a missing value makes parseInt throw, and
            // that, like any failure, returns 0.
            return Integer.parseInt(duration);
        } catch (Exception e) {
            Logger.error(TAG, "get duration error: " + e.getStackTrace().toString());
            return 0;
        } finally {
            if (retriever != null) {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 0 both for an empty path and for a missing file, so these look the same as an empty file.
     */
    public static long getFileSize(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                return file.length();
            }
            return 0;
        }
        return 0;
    }

    public static String getFileNameWithoutExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // Takes the part after the last "/" and cuts at the last ".": "/music/song.mp3" gives
            // "song", "a.tar.gz" gives "a.tar", and a name without "/" is used whole.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            if (fileName.lastIndexOf(".") > -1) {
                fileName = fileName.substring(0, fileName.lastIndexOf("."));
            }
            return fileName;
        }
        return "";
    }

    public static String getFileExtension(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            // Without a dot lastIndexOf gives -1, so the whole file name comes back: "README"
            // returns "README"; "song.mp3" returns "mp3".
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            return extension;
        }
        return "";
    }

    /**
     * Free space on the volume holding dirPath (or its nearest existing parent): 3 when less than
     * 50 MB is left, else 1. A path that cannot be measured counts as 1, so work is not refused
     * for it.
     */
    public static int checkAvailableSpace(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return 1;
        }
        File dir = new File(dirPath);
        // Walks up to the nearest existing ancestor, because getUsableSpace reports 0 for a path
        // that does not exist.
        while (dir != null && !dir.exists()) {
            dir = dir.getParentFile();
        }
        if (dir == null) {
            return 1;
        }
        // The threshold is 52,428,800 bytes.
        return dir.getUsableSpace() < 50L * 1024 * 1024 ? 3 : 1;
    }

    public static boolean isExternalStorageMounted() {
        // MEDIA_MOUNTED means mounted with read and write access.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        }
        return false;
    }

    public static boolean isWebpImage(String inputMediaPath) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating pixels; outMimeType is then
        // like "image/webp", or null when the file cannot be decoded, which gives false.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputMediaPath, bitmapOptions);
        String mineType = bitmapOptions.outMimeType;
        if (!TextUtils.isEmpty(mineType) && mineType.endsWith("webp")) {
            return true;
        }
        return false;
    }

    public static boolean renameFile(String filePath, String newFileName) {
        boolean isRenamed = false;
        if (!TextUtils.isEmpty(filePath)) {
            // The original extension is kept: ("/a/song.mp3", "new") renames to "/a/new.mp3".
            // False when the directory or file is missing or renameTo fails.
            String filePrefixName = filePath.substring(0, filePath.lastIndexOf("/") + 1);
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            String extension = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
            File directory = new File(filePrefixName);
            if (directory.exists()) {
                File file = new File(directory, fileName);
                File newFile = new File(directory, newFileName + "." + extension);
                if (file.exists()) {
                    isRenamed = file.renameTo(newFile);
                }
            }
        }
        return isRenamed;
    }

    /**
     * Fits the image inside maxWidth by maxHeight keeping its aspect ratio, upscaling when it is
     * smaller. Returns null for a missing source, a failed decode or a non-positive size,
     * otherwise saveBitmap's result, which is "" on a write failure. An empty target gets a path
     * from LanSongFileUtil.createJpgFileInBox.
     */
    public static String resizeImage(String sourceFilePath, int maxWidth, int maxHeight, String targetFilePath) {
        if (!FileUtils.fileExists(sourceFilePath)) {
            return null;
        }
        if (TextUtils.isEmpty(targetFilePath)) {
            targetFilePath = LanSongFileUtil.createJpgFileInBox();
        }
        Bitmap bitmap = FileUtil.decodeBitmap(sourceFilePath);
        if (bitmap == null) {
            return null;
        }
        int sourceBitmapWidth = bitmap.getWidth();
        int sourceBitmapHeight = bitmap.getHeight();
        // The tighter ratio wins: 4000x3000 into 1280x720 gives min(0.32, 0.24) = 0.24, so 960x720
        // before VideoSizeUtil.align.
        float scale = Math.min(maxWidth / (float) sourceBitmapWidth, maxHeight / (float) sourceBitmapHeight);
        int targetWidth = VideoSizeUtil.align((int) (sourceBitmapWidth * scale));
        int targetHeight = VideoSizeUtil.align((int) (sourceBitmapHeight * scale));
        if (targetWidth <= 0 || targetHeight <= 0) {
            return null;
        }

        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight,true);
        return FileUtil.saveBitmap(newBitmap, targetFilePath);
    }
}
