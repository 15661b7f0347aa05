/*
 * Picks the platform implementation once when the class loads and keeps it for the life of the
 * process. Api34Impl serves SDK level 34 and above, and LegacyImpl serves lower levels.
 */
package app.launcher;

public abstract class SdkDispatcher {
   public static final SerializationProxy noopHelper = new SerializationProxy();
   public static final PlatformImpl platformImpl;

   static {
      Integer sdkInt = BuildVersion.sdkInt;
      // An unknown SDK level is treated like API 34 or newer.
      boolean useApi34;
      if (sdkInt != null && sdkInt < 34) {
         useApi34 = false;
      } else {
         useApi34 = true;
      }

      PlatformImpl impl;
      if (useApi34) {
         impl = new Api34Impl();
      } else {
         impl = new LegacyImpl();
      }

      platformImpl = impl;
   }
}
