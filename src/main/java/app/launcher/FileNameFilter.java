/*
 * File filter that keeps regular files whose names pass a media-name check, choosing between two
 * implementations by the id given at construction.
 */
package app.launcher;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

import java.io.File;
import java.io.FileFilter;

public final class FileNameFilter implements FileFilter {
    public final int id;

    public FileNameFilter(int i) {
        this.id = i;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        // Ids 0 to 2 use MainActivity's media check and any other id uses NavBarService's. Only
        // regular files pass.
        switch (this.id) {
            case 0:
                // isFile is tested first, so directories and missing paths are rejected without
                // calling the name check.
                return file.isFile() && MainActivity.isMediaFile(file.getName());
            case 1:
                return file.isFile() && MainActivity.isMediaFile(file.getName());
            case 2:
                return file.isFile() && MainActivity.isMediaFile(file.getName());
            case 3:
                return file.isFile() && NavBarService.isMediaFile(file.getName());
            // Ids below 0 or above 3 also land here and use the NavBarService check.
            default:
                return file.isFile() && NavBarService.isMediaFile(file.getName());
        }
    }
}
