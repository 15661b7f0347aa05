/*
 * Turns a settings switch change into a boolean stored in the launcher_prefs SharedPreferences
 * and, for some switches, applies the change at once to the running nav-bar service. Each instance
 * serves one switch, chosen by the mode given at construction. onCheckedChanged first writes the
 * preference, then reaches the live service through the host's serviceCallback (cast to
 * NavBarClickListener) or through the static NavBarService and MainActivity instances. When that
 * reference is null, the live step is skipped and only the stored value changes.
 */
package app.launcher;

import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

import java.util.concurrent.ThreadPoolExecutor;

public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
   /**
    * Selects the preference this listener writes: 0 through 8 each map to their own key, and any
    * other value falls to the default branch, which drives the OEM status bar mode.
    */
   public final int mode;
   /**
    * Supplies the Context for SharedPreferences and the serviceCallback used to reach the running
    * service; that callback may be null.
    */
   public final WidgetBarManager host;

   public SettingsToggleListener(WidgetBarManager host, int mode) {
      this.mode = mode;
      this.host = host;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      // Every branch stores its key with apply(), which updates the in-memory preferences at once
      // and writes to disk in the background.
      switch (this.mode) {
         case 0:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("oem_navbar_enabled", checked)
               .apply();
            // With no callback only the preference changes; the cast assumes the callback is a
            // NavBarClickListener and would throw ClassCastException otherwise.
            if (this.host.serviceCallback != null) {
               NavBarClickListener onClickListener = (NavBarClickListener) this.host.serviceCallback;
               NavBarService navService = onClickListener.service;
               Logger.log("NavBarSvc", "applyOemNavBarMode: enabled=" + checked);
               // Enabling sets the launcher's own nav bar to GONE and reports false to the
               // service; disabling sets it to VISIBLE and reports true.
               if (checked) {
                  View navBarView = navService.navBarView;
                  if (navBarView != null) {
                     navBarView.setVisibility(8);
                     navService.onNavBarVisibilityChanged(false);
                  }

                  // Shell failures are caught and logged, so the toggle still finishes and the nav
                  // bar view change stands.
                  try {
                     AdbShell.execAdbCmd("settings put global policy_control immersive.status=com.fenvevia.launcher", 2000);
                  } catch (Throwable e) {
                     ErrorLog.logThrowable(e, new StringBuilder("restoreSystemNavBar failed: "), "NavBarSvc");
                  }
               } else {
                  try {
                     AdbShell.execAdbCmd("settings put global policy_control immersive.status=com.fenvevia.launcher", 2000);
                  } catch (Throwable e) {
                     ErrorLog.logThrowable(e, new StringBuilder("hideSystemNavBar failed: "), "NavBarSvc");
                  }

                  View navBarView = navService.navBarView;
                  if (navBarView != null) {
                     navBarView.setVisibility(0);
                     navService.onNavBarVisibilityChanged(true);
                  }
               }
            }
            break;
         case 1:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("oem_real_statusbar_enabled", checked)
               .apply();
            if (this.host.serviceCallback != null) {
               NavBarService svc = ((NavBarClickListener) this.host.serviceCallback).service;
               Logger.log("NavBarSvc", "applyOemRealStatusBarMode: enabled=" + checked);
               // The flag is set before any view changes; the default branch reads it when
               // deciding whether to re-add the status bar, so the two status bar modes hold each
               // other off.
               svc.realStatusBarEnabled = checked;
               View statusBar = svc.statusBarView;
               if (checked) {
                  if (statusBar != null) {
                     statusBar.setVisibility(8);
                  }

                  View swipeZone = svc.swipeTouchZone;
                  if (swipeZone != null) {
                     swipeZone.setVisibility(8);
                  }

                  svc.onRealStatusBarEnabled();
               } else {
                  // Views come back only if nothing else keeps them hidden: not user-hidden, not
                  // mid-drag, not under an overlay, and OEM status bar mode off. For example, with
                  // oemStatusBarEnabled true, switching this off leaves both views hidden.
                  if (statusBar != null
                     && !svc.statusHidden
                     && !svc.dragging
                     && !svc.hiddenByOverlay
                     && !svc.oemStatusBarEnabled) {
                     svc.statusBarView.setVisibility(0);
                  }

                  if (svc.swipeTouchZone != null
                     && !svc.statusHidden
                     && !svc.dragging
                     && !svc.hiddenByOverlay
                     && !svc.oemStatusBarEnabled) {
                     svc.swipeTouchZone.setVisibility(0);
                  }

                  svc.onRealStatusBarDisabled();
               }
            }
            break;
         case 2:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("disable_animations", checked)
               .apply();
            break;
         case 3:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("instrument_music_enabled", checked)
               .apply();
            break;
         case 4:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("glass_blur_enabled", checked)
               .apply();
            // Reads the static instance instead of serviceCallback, so the blur refreshes whenever
            // a service instance exists, even without a callback.
            NavBarService singleton = NavBarService.instance;
            if (singleton != null) {
               singleton.refreshGlassBlur();
            }
            break;
         case 5:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("pip_enabled", checked)
               .apply();
            if (this.host.serviceCallback != null) {
               NavBarClickListener listener = (NavBarClickListener) this.host.serviceCallback;
               // Only disabling acts live, stopping a PiP session that is running; enabling just
               // stores the flag.
               if (!checked) {
                  PipManager pipManager = listener.service.pipManager;
                  if (pipManager != null && pipManager.active) {
                     pipManager.stop();
                  }
               }
            }
            break;
         case 6:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("force_landscape", checked)
               .apply();
            // Nothing is applied here beyond the stored flag.
            Logger.log("WidgetBarMgr", "toggleForceLandscape: " + checked + " (per-activity only, no system settings modified)");
            break;
         case 7:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("clock_visible", checked)
               .apply();
            if (this.host.serviceCallback != null) {
               // The clock change is posted to the activity's handler so it runs on that handler's
               // thread, not the caller's.
               MainActivity mainService = MainActivity.getInstance();
               if (mainService != null) {
                  mainService.handler.post(new BoolTask(0, mainService, checked));
               }
            }
            break;
         case 8:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("instrument_nav_auto_start", checked)
               .apply();
            break;
         // Any mode outside 0 to 8 lands here.
         default:
            this.host
               .context
               .getSharedPreferences("launcher_prefs", 0)
               .edit()
               .putBoolean("oem_statusbar_enabled", checked)
               .apply();
            if (this.host.serviceCallback != null) {
               NavBarService svc = ((NavBarClickListener) this.host.serviceCallback).service;
               // Set before views are removed or restored; case 1 reads this flag before showing
               // the status bar views.
               svc.oemStatusBarEnabled = checked;
               Logger.log("NavBarSvc", "applyOemStatusBarMode: enabled=" + checked);
               if (checked) {
                  // Clearing animating before dismiss lets the quick settings panel close
                  // immediately, as the status bar it belongs to is about to be removed.
                  if (svc.quickSettings != null) {
                     svc.quickSettings.animating = false;
                     svc.quickSettings.dismiss();
                  }

                  // Removal is tried only for attached views and any exception is swallowed, so a
                  // view detached in the meantime cannot break the toggle.
                  if (svc.statusBarView != null && svc.statusBarView.isAttachedToWindow()) {
                     try {
                        svc.windowManager.removeView(svc.statusBarView);
                     } catch (Exception ignored) {
                     }
                  }

                  if (svc.swipeTouchZone != null && svc.swipeTouchZone.isAttachedToWindow()) {
                     try {
                        svc.windowManager.removeView(svc.swipeTouchZone);
                     } catch (Exception ignored) {
                     }
                  }

                  // Work is queued only while the executor exists and is not shut down; otherwise
                  // the task is dropped.
                  ThreadPoolExecutor executor = svc.executor;
                  if (executor != null && !executor.isShutdown()) {
                     svc.submitTask(new CoreServiceTask(12));
                  }
               } else {
                  ThreadPoolExecutor executor = svc.executor;
                  if (executor != null && !executor.isShutdown()) {
                     svc.submitTask(new CoreServiceTask(13));
                  }

                  // The view is re-added only if it is detached, since adding an already-added
                  // view throws, and only if no other state, including the real status bar mode,
                  // wants it hidden.
                  if (svc.statusBarView != null
                     && !svc.statusBarView.isAttachedToWindow()
                     && !svc.statusHidden
                     && !svc.dragging
                     && !svc.hiddenByOverlay
                     && !svc.realStatusBarEnabled) {
                     try {
                        int barHeight = svc.computeBarHeight();
                        // Full width (MATCH_PARENT), height from computeBarHeight, translucent
                        // pixel format; gravity TOP pins the bar to the screen's upper edge.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, barHeight, 2032, 16777512, -3);
                        params.gravity = 48;
                        svc.windowManager.addView(svc.statusBarView, params);
                        svc.statusBarView.setVisibility(0);
                        // Runs only after addView succeeds; a failed add is logged and skips this.
                        svc.onBarAttached();
                     } catch (Exception e) {
                        ErrorLog.logException(e, new StringBuilder("Failed to re-add statusBarView: "), "NavBarSvc");
                     }
                  }

                  if (svc.swipeTouchZone != null
                     && !svc.swipeTouchZone.isAttachedToWindow()
                     && !svc.statusHidden
                     && !svc.dragging
                     && !svc.hiddenByOverlay
                     && !svc.realStatusBarEnabled) {
                     try {
                        int barHeight = svc.computeBarHeight();
                        // Same size and position as the bar, but with a different flag set.
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1, barHeight, 2032, 296, -3);
                        params.gravity = 48;
                        svc.windowManager.addView(svc.swipeTouchZone, params);
                        svc.swipeTouchZone.setVisibility(0);
                     } catch (Exception e) {
                        ErrorLog.logException(e, new StringBuilder("Failed to re-add swipeTouchZone: "), "NavBarSvc");
                     }
                  }

                  // Runs after both re-add attempts, whether or not either view was actually
                  // added.
                  svc.refreshBarLayout();
               }
            }
      }
   }
}
