/*
 * Accepts only files strictly longer than the byte limit given at construction, so a file of
 * exactly that length is rejected.
 */
package file.filter;

import java.io.File;

@Deprecated
public class LengthFileFilter implements FileFilter {

    private long sizeLimit;

    public LengthFileFilter(long length) {
        this.sizeLimit = length;
    }

    @Override
    public boolean accept(File file) {
        return file.length() > sizeLimit;
    }
}
