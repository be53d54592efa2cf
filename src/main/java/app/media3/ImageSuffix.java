/*
 * Maps a named suffix set to an array of lower-case image file extensions, each with a leading
 * dot, for callers that filter files by how their names end. Every branch builds a new array, so a
 * caller may change the one it gets without affecting later calls.
 */
package app.media3;

/**
 * 图片后缀工具
 */

public class ImageSuffix {
    public static String[] getSuffixes(String imageSuffixType){
        String[] suffixes=null;
        // A null or empty key yields only ".gif", as does any key that reaches default; matching
        // is case-sensitive, so "only_gif" also lands in default.
        if(imageSuffixType==null||imageSuffixType.length()==0){
            suffixes = new String[]{".gif"};
        }else {
            switch (imageSuffixType){
                case "MIME_IMAGE_TYPE":
                    suffixes = new String[]{".gif", ".jpeg" , ".jpg" , ".png" , ".webp", ".bmp", ".heic", ".heif", ".avif" };
                    break;
                case "ONLY_GIF":
                    suffixes = new String[]{".gif"};
                    break;
                case "ONLY_NO_GIF":
                    suffixes = new String[]{".jpeg" , ".jpg" , ".png" , ".heic", ".heif"};
                    break;
                case "ONLY_NO_GIF_WITH_WEBP":
                    suffixes = new String[]{".jpeg" , ".jpg" , ".png" , ".webp", ".heic", ".heif"};
                    break;
                case "ALL_IMAGE_TYPE":
                    suffixes = new String[]{".gif",".jpeg" , ".jpg" , ".png" , ".heic", ".heif"};
                    break;
                case "ONLY_JPG_PNG":
                    suffixes = new String[]{".jpg" , ".jpeg", ".png"};
                    break;
                default:
                    suffixes = new String[]{".gif"};
                    break;
            }
        }
        return suffixes;
    }
}
