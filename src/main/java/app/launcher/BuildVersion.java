/*
 * Reads Build.VERSION.SDK_INT once, during class initialisation, and stores it in sdkInt. A
 * missing class, an unreadable field or a non-Integer value leaves sdkInt null.
 */
package app.launcher;

public abstract class BuildVersion {
   public static final Integer sdkInt;

   static {
      // The fallback stays null, so a value of zero or below also leaves sdkInt null rather than
      // storing the raw value.
      Integer fallback = null;
      Integer sdkIntFromBuild;

      // SDK_INT is looked up reflectively; null when unavailable or not positive
      try {
         Object fieldValue = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object)null);
         if(fieldValue instanceof Integer) {
            sdkIntFromBuild = (Integer) fieldValue;
         } else {
            sdkIntFromBuild = null;
         }
      } catch (Throwable e) {
         sdkIntFromBuild = null;
      }

      sdkInt = sdkIntFromBuild != null && sdkIntFromBuild.intValue() > 0 ? sdkIntFromBuild : fallback;
   }
}
