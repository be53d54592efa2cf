/*
 * Extends the file filter with a version number and a path description.
 */
package file.filter;

/**
 * 扩展后的FileFilter
 */
public interface ExtendedFileFilter extends FileFilter {

    int getVersion();

    String describe(String path, int scanOpt);
}
