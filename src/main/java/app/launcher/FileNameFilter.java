package app.launcher;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;

public final class FileNameFilter implements FileFilter {
    public final int id;

    public FileNameFilter(int i) {
        this.id = i;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        // Ids 0 to 2 use MainActivity's media check and any other id uses NavBarService's. Only
        // regular files pass. Reading the static field first initializes that class if needed.
        switch (this.id) {
            case 0:
                WeakReference weakReference = MainActivity.instanceRef;
                return file.isFile() && MainActivity.isMediaFile(file.getName());
            case 1:
                WeakReference weakReference2 = MainActivity.instanceRef;
                return file.isFile() && MainActivity.isMediaFile(file.getName());
            case 2:
                WeakReference weakReference3 = MainActivity.instanceRef;
                return file.isFile() && MainActivity.isMediaFile(file.getName());
            case 3:
                NavBarService navBarService = NavBarService.instance;
                return file.isFile() && NavBarService.isMediaFile(file.getName());
            default:
                NavBarService navBarService2 = NavBarService.instance;
                return file.isFile() && NavBarService.isMediaFile(file.getName());
        }
    }
}
