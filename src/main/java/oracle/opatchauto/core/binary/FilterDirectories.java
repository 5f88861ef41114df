package oracle.opatchauto.core.binary;

import java.io.File;
import java.io.FileFilter;

/**
 * Filter class for filtering directories.
 *
 */
public class FilterDirectories implements FileFilter {

    /**
     * Creates a new instance.
     */
    protected FilterDirectories() {
        
    }
    
    /* (non-Javadoc)
     * @see java.io.FileFilter#accept(java.io.File)
     */
    public boolean accept(File pathname) {
        // Filter out files.
        return pathname.isDirectory();
        
    }
    
}
