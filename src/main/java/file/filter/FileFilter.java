package file.filter;

import java.io.File;

/**
 * Callers keep a file only when accept returns true for it.
 */
public interface FileFilter {
    /**
     * 测试指定的文件是否应该包含在某一文件列表中。
     *
     * @param file 要测试的文件
     * @return 当且仅当文件应包含在范围文件的列表中的 true，否则为 false
     */
    boolean accept(File file);
}
