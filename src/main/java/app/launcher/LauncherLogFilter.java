/*
 * Accepts file names that begin with "launcher_" and end in ".log", whatever the directory.
 */
package app.launcher;

import java.io.File;
import java.io.FilenameFilter;

public final class LauncherLogFilter implements FilenameFilter {
   @Override
   public final boolean accept(File dir, String name) {
      return name.startsWith("launcher_") && name.endsWith(".log");
   }
}
