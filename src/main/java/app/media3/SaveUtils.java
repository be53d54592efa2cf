/*
 * Publishes a local file into the shared media collections so it shows in the gallery, and reports
 * the outcome in a SaveResult. saveFileToAlbum picks the route: the MIME type found from the
 * extension chooses the images, video or audio table. On Android 10 (Q) and later, a save method
 * inserts a pending MediaStore row built by a build*Values method, streams the bytes into it with
 * copyFileToUri, clears the pending flag and broadcasts a scan, and getFilePath turns the returned
 * content URI back into a filesystem path. Below Q the file is copied into
 * FileUtils.galleryDirPath and handed to MediaScanClient. getStoragePermissions returns the legacy
 * read and write permissions, and only below Q.
 */
package app.media3;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.drarinex.base.app.BaseApplication;

import app.lifecycle.MediaScanClient;
import app.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Android10 媒体文件存储工具类
 */

public class SaveUtils {

    /**
     * 拷贝文件到公共目录
     *
     * @param context   上下文
     * @param src 原始文件
     * @param dest    公共目录
     */
    public static void copyFileToUri(Context context, ContentResolver resolver, File src, Uri dest, boolean deleteOriginal) throws IOException {
        // Below Q this returns without copying or deleting, and the pre-Q branch of
        // saveFileToAlbum copies with FileUtils instead. The finally closes the stream even when
        // Files.copy throws, and because that exception propagates first, the source is deleted
        // only after a complete copy.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q) {
            OutputStream os = resolver.openOutputStream(dest);
            try {
                Files.copy(src.toPath(), os);
            } finally {
                os.close();
            }
            if(deleteOriginal)
                src.delete();
        }
    }

    /**
     * 保存音频时要存储的信息
     *
     * @param imageFile 音频文件
     * @param time      存储的时间
     */
    private static ContentValues buildAudioValues(Context context, File imageFile, long time) {
        // Builds the MediaStore row for an audio file. The MIME type comes from the extension, so
        // "song.mp3" gives "audio/mpeg" (MimeTypeMap). DATE_TAKEN is in milliseconds,
        // DATE_ADDED and DATE_MODIFIED in seconds.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.TITLE, imageFile.getName());
        values.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Audio.AudioColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(imageFile.getPath())));
        values.put(MediaStore.Audio.AudioColumns.DATE_TAKEN, time);
        values.put(MediaStore.Audio.AudioColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.Audio.AudioColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Audio.AudioColumns.SIZE, imageFile.length());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // RELATIVE_PATH and IS_PENDING are set only from Q, the first level that has those
            // columns; the file lands under Music, and the flag stays 1 until saveAudioAfterQ
            // writes 0 after the copy.
            values.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, Environment.DIRECTORY_MUSIC);
            //写入完成前标记为待定
            values.put(MediaStore.Audio.AudioColumns.IS_PENDING, 1);
        }
        return values;
    }

    /**
     * 保存图片时要存储的信息
     *
     * @param imageFile 图片文件
     * @param time      存储的时间
     */
    private static ContentValues buildImageValues(Context context, File imageFile, long time) {

        // Same row layout as audio, but for the images table: "a.jpg" gives "image/jpeg".
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, imageFile.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(imageFile.getPath())));
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.Images.ImageColumns.SIZE, imageFile.length());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Images go under Pictures, and saveImageAfterQ clears the pending flag once the bytes
            // are written.
            values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            //写入完成前标记为待定
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
        }

        return values;
    }

    /**
     * 将Uri转换成文件路径
     */
    private static String getFilePath(Context context, Uri uri) {
        // Returns "" rather than null for a null URI and for every failure, so callers such as
        // saveFileToAlbum test the result with TextUtils.isEmpty.
        if (null == uri) {
            return "";
        }
        String sel = null;
        String[] selectionArgs = null;
        // Document URIs are rewritten first. An external-storage id such as "primary:DCIM/a.jpg"
        // gives the storage root plus "/DCIM/a.jpg" directly; a downloads id becomes a
        // public_downloads URI with that id appended; a media id such as "image:42" becomes the
        // images table with the selection _id=? bound to "42".
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                final String downloadId = DocumentsContract.getDocumentId(uri);
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(downloadId));
            } else if (isMediaDocument(uri)) {
                final String docId2 = DocumentsContract.getDocumentId(uri);
                final String[] split2 = docId2.split(":");
                final String docType = split2[0];
                if ("image".equals(docType)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(docType)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(docType)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                sel = "_id=?";
                selectionArgs = new String[]{
                        split2[1]
                };
            }
        }
        // uri may have been replaced above. A content URI is queried for its _data column and the
        // first row's value is returned when non-empty; a file URI already holds the path; any
        // other scheme gives "".
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {
                    "_data"
            };
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, sel, selectionArgs, null);
                if (cursor != null) {
                    // getColumnIndexOrThrow throws when the provider has no _data column; the
                    // catch logs it and the method falls through to "", while finally closes the
                    // cursor on every path.
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        String value = cursor.getString(column_index);
                        if (!TextUtils.isEmpty(value))
                            return value;
                    }
                }
            } catch (Exception e) {
                Logger.error("SaveUtils", "getFilePath: "+e.toString());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return "";
    }

    /**
     * Each of these three tests compares the URI authority with a fixed string; calling equals on
     * the constant makes a URI without an authority give false instead of throwing.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * 所需权限列表
     *
     * @return 权限列表
     */
    public static List<String> getStoragePermissions() {
        return permissionsForSdk(Build.VERSION.SDK_INT);
    }

    /**
     * Taking the level as an argument lets the rule be checked for any SDK: 28 returns write then
     * read, while 29 (Q) and later return an empty list.
     */
    static List<String> permissionsForSdk(int sdk) {
        ArrayList<String> perms = new ArrayList<>();
        // 仅在 Android 10 以下申请传统读写权限
        if (sdk < Build.VERSION_CODES.Q) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return perms;
    }

    /**
     * Decides whether a file is already public, so saveFileToAlbum can skip the copy. Below Q the
     * prefix is galleryDirPath; from Q it is the parent of the public DCIM directory, so any path
     * under that parent matches, such as one in the public Pictures directory. The match is a
     * plain string prefix test.
     */
    private static boolean isInCameraDir(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return false;
        String dir = FileUtils.galleryDirPath;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getParent()
                    .toString();
        }
        return filePath.startsWith(dir);
    }

    /**
     * 保存音频
     * @param context
     * @param filePath
     */
    private static Uri saveAudioAfterQ(Context context, String filePath, boolean deleteOriginal) {
        // Order matters: the row is inserted with IS_PENDING 1, the bytes are copied, then values
        // is cleared so the update writes only IS_PENDING 0 and leaves the other columns alone.
        // Any exception, including one from the copy, is logged and null is returned, which
        // saveFileToAlbum reads as failure.
        try {
            ContentResolver resolver = context.getContentResolver();
            File audioFile = new File(filePath);
            ContentValues values = buildAudioValues(context, audioFile, System.currentTimeMillis());
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(context, resolver, audioFile, uri, deleteOriginal);
            values.clear();
            values.put(MediaStore.Audio.AudioColumns.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            //发送广播，进行刷新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return uri;
        } catch (Exception e) {
            Logger.info("SaveUtils","saveAudioToAlbumAfterQ fail!" + e.toString());
        }
        return null;
    }

    /**
     * Returns only the path: the resolved public path on success, "" otherwise; the original file
     * is always kept.
     */
    public static String saveFileToAlbumPath(Context context, String filePath){
        return saveFileToAlbum(context,filePath,false).finalPath;
    }

    /**
     * Steps run in order and stop at the first failure, each early exit leaving success false and
     * finalPath "". An empty path, or an extension MimeTypeMap does not know, ends the save early;
     * a file already under the camera prefix counts as saved in place with its own path.
     */
    private static SaveResult saveFileToAlbum(Context context, String oriPath, boolean deleteOriginal){
        SaveResult result=new SaveResult();
        result.oriPath  = oriPath;
        if(TextUtils.isEmpty(oriPath)){
            Logger.info("SaveUtils","saveFileToAlbum fail, oriPath is null!");
            return result;
        }
        if(isInCameraDir(oriPath)){
            Logger.info("SaveUtils","saveFileToAlbum do not need run! had camera path");
            result.success = true;
            result.finalPath = oriPath;
            return result;
        }
        File oriFile = new File(oriPath);
        String extension = FileUtils.getFileExtension(oriFile.getAbsolutePath());
        MimeTypeMap mMimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = mMimeTypeMap.getMimeTypeFromExtension(extension);
        result.mimeType = mimeType;
        if(TextUtils.isEmpty(mimeType)){
            Logger.info("SaveUtils","saveFileToAlbum fail, mimeType is null! oriPath:" + oriPath);
            return result;
        }
        String finalPath = "";
        Uri uri = null;
        // From Q the MIME prefix picks the table; any other type, such as "application/pdf",
        // leaves uri null and success false. The helpers get false for deletion, so the original
        // is removed only here, after the insert succeeded and its path resolved.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            if (mimeType.startsWith("image/")) {
                uri=SaveUtils.saveImageAfterQ(context, oriFile.getAbsolutePath(),false);
            } else if (mimeType.startsWith("video/")) {
                uri=SaveUtils.saveVideoAfterQ(context, oriFile.getAbsolutePath(),false);
            } else if (mimeType.startsWith("audio/")) {
                uri=SaveUtils.saveAudioAfterQ(context, oriFile.getAbsolutePath(),false);
            }
            if(uri!=null) {
                result.success = true;
                result.uri = uri;
                finalPath = getFilePath(BaseApplication.getContext(), uri);
            }
            if (result.success && deleteOriginal && !TextUtils.isEmpty(finalPath)) {
                //拷贝有效，删除原文件
                oriFile.delete();
            }
        }else{
            // Below Q the copy target is galleryDirPath followed directly by the file name, with
            // no separator added, so that path must already end with one; finalPath is set only
            // when the copy reports success.
            String fileName = FileUtils.getFileName(oriFile.getAbsolutePath());
            File newFile = new File(FileUtils.galleryDirPath + fileName);
            result.success = FileUtils.copyFileOrDir(oriFile,newFile);
            new MediaScanClient(new String[]{newFile.getAbsolutePath()}, new String[]{mimeType}, null);
            if(result.success){
                finalPath = newFile.getAbsolutePath();
            }
        }
        result.finalPath = finalPath;
        Logger.info("SaveUtils","saveFileToAlbum oriPath:" + oriPath +" finalPath:"+ finalPath + " mimeType:" + mimeType +
                " sdkInt:"+ Build.VERSION.SDK_INT + " uri:"+ result.uri + " success:" + result.success);
        return result;
    }

    /**
     * Outcome of one save. On Q and later, success can be true with an empty finalPath when the
     * row was inserted but getFilePath could not resolve the URI.
     */
    public static class SaveResult {
        public boolean success = false;
        public String finalPath = "";
        public Uri uri;
        public String oriPath = "";
        public String mimeType= "";
        /**
         * Best path for callers: finalPath if set, else the original if it still exists on disk,
         * else "". A failed save that kept its source returns oriPath, while a successful one that
         * deleted its source returns the public path.
         */
        public String getFinalPath() {
            if (!TextUtils.isEmpty(finalPath)) return finalPath;
            if (!TextUtils.isEmpty(oriPath) && new File(oriPath).exists()) return oriPath;
            return "";
        }
    }

    /**
     * Unlike saveFileToAlbumPath, this passes deleteOriginal through and returns the full result,
     * including the content URI on Q and later.
     */
    public static SaveResult saveFileToAlbumResult(Context context, String filePath, boolean deleteOriginal){
        return saveFileToAlbum(context,filePath,deleteOriginal);
    }

    /**
     * 保存图片
     *
     * @param context
     * @param filePath
     */
    private static Uri saveImageAfterQ(Context context, String filePath, boolean deleteOriginal) {
        // Same insert, copy, un-pend and broadcast sequence as saveAudioAfterQ, run against the
        // images table.
        try {
            ContentResolver resolver = context.getContentResolver();
            File imageFile = new File(filePath);
            ContentValues values = buildImageValues(context, imageFile, System.currentTimeMillis());
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(context, resolver, imageFile, uri, deleteOriginal);
            values.clear();
            values.put(MediaStore.Images.ImageColumns.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            //发送广播，进行刷新相册
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return uri;
        } catch (Exception e) {
            Logger.info("SaveUtils","saveImageToAlbumAfterQ fail!" + e.toString());
        }
        return null;
    }

    /**
     * 保存视频
     * @param context
     * @param filePath
     */
    private static Uri saveVideoAfterQ(Context context, String filePath, boolean deleteOriginal) {
        // Video follows the same sequence against the video table, with its row built by
        // buildVideoValues.
        try {

            ContentResolver resolver = context.getContentResolver();
            File videoFile = new File(filePath);
            ContentValues values = buildVideoValues(context, videoFile, System.currentTimeMillis());
            Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            copyFileToUri(context, resolver, videoFile, uri, deleteOriginal);
            values.clear();
            values.put(MediaStore.Video.VideoColumns.IS_PENDING, 0);
            context.getContentResolver().update(uri, values, null, null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return uri;
        } catch (Exception e) {
            Logger.info("SaveUtils","saveVideoToAlbumAfterQ fail!" + e.toString());
        }
        return null;
    }

    /**
     * 保存视频时要存储的信息
     *
     * @param videoFile 视频文件
     * @param time      存储的时间
     */
    private static ContentValues buildVideoValues(Context context, File videoFile, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.VideoColumns.TITLE, videoFile.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, videoFile.getName());
        // "clip.mp4" gives "video/mp4" (MimeTypeMap).
        values.put(MediaStore.Video.VideoColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(videoFile.getPath())));
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, time);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.Video.VideoColumns.SIZE, videoFile.length());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Videos are placed under DCIM, the directory from which isInCameraDir derives its
            // prefix on Q and later.
            values.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
            //写入完成前标记为待定
            values.put(MediaStore.Video.VideoColumns.IS_PENDING, 1);
        }
        return values;
    }
}
