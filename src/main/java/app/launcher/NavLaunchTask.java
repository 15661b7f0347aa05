/*
 * Runs one of three NavBarService actions, chosen by id: open a URL inside a given package, push
 * now-playing details to the widget bar and a bitmap callback, or open a URL in a fixed navigation
 * package. The constructor stores its second argument as url and its third as packageName. Case 1
 * reads these as a media file name and a secondary text.
 */
package app.launcher;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvevia.launcher.NavBarService;

public final class NavLaunchTask implements Runnable {
    public final int id;
    public final NavBarService service;
    public final String packageName;
    public final String url;

    public NavLaunchTask(NavBarService service, String str, String str2, int i) {
        this.id = i;
        this.service = service;
        this.url = str;
        this.packageName = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.id;
        NavBarService service = this.service;
        String str = this.packageName;
        String url = this.url;
        switch (i) {
            case 0:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    intent.setPackage(str);
                    // 335544320 is 0x14000000, which is FLAG_ACTIVITY_NEW_TASK |
                    // FLAG_ACTIVITY_CLEAR_TOP. NEW_TASK is required when starting an activity from
                    // a Service context.
                    intent.addFlags(335544320);
                    service.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ErrorLog.log(e, new StringBuilder("launchNaviAction URL scheme error: "), "NavBarSvc");
                    return;
                }
            case 1:
                // Acts only when the configured music app equals this fixed package. With any
                // other app the task does nothing.
                if ("com.fenvevia.mediacenter".equals(WidgetBarManager.getMusicApp(service))) {
                    // Strips the last extension: "track.01.mp3" becomes "track.01". A name with no
                    // dot is kept as is, and a null url gives a fixed placeholder title.
                    String title = url != null ? url.replaceAll("\\.[^.]+$", "") : "未知";
                    // A null secondary text becomes empty, so loadAlbumArt and the widget get a
                    // non-null string.
                    if (str == null) {
                        str = "";
                    }
                    Bitmap art = service.loadAlbumArt(title, str);
                    WidgetBarManager widgetBarManager = service.widgetBar;
                    // The widget bar and the callback are optional, and each is updated only if
                    // present.
                    if (widgetBarManager != null) {
                        widgetBarManager.setNowPlaying(art, title, str);
                    }
                    BitmapCallback bitmapCallback = service.bitmapCallback;
                    if (bitmapCallback != null) {
                        bitmapCallback.onBitmapReady(art, title, str);
                    }
                    service.setStatusText("媒体中心");
                    service.nowPlayingShown = true;
                    return;
                }
                return;
            default:
                // Every id other than 0 and 1 opens the URL in the fixed navigation package. Here
                // packageName appears only in the log message.
                try {
                    Intent intent2 = new Intent("android.intent.action.VIEW");
                    intent2.setData(Uri.parse(url));
                    intent2.setPackage("com.baidu.naviauto");
                    intent2.addFlags(335544320);
                    service.startActivity(intent2);
                    Logger.info("NavBarSvc", "launchBaiduNavigation: " + str + " via URL scheme");
                    return;
                } catch (Exception e2) {
                    ErrorLog.log(e2, new StringBuilder("Baidu URL scheme failed: "), "NavBarSvc");
                    return;
                }
        }
    }
}
