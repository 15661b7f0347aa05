/*
 * Tracks one media session and pushes its now-playing details to a NavBarCallback.
 * refreshSessions() fetches active sessions through several fallbacks, and attachBestController()
 * picks one and registers controllerCallback on it. pollPlaybackState() reports the play state,
 * drops sessions that stop answering, re-reads metadata every third poll and rescans when no
 * controller is left. updateFromMetadata() filters repeated and placeholder updates, tracks a
 * favorite flag from ratings, and posts title, artist and art to the main thread. Art decoding and
 * downloads run on a single-thread executor, where submitting a new load cancels the previous one.
 */
package app.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.Rating;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenvevia.launcher.MusicNotificationListener;
import com.fenvevia.launcher.NavBarService;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class MusicSessionManager {
    // Players preferred when no music app is configured
    public static final String[] MUSIC_PACKAGES = {"com.netease.cloudmusic.iot", "com.netease.cloudmusic.auto",
            "com.netease.cloudmusic", "com.kugou.android.auto", "com.kugou.android", "com.tencent.qqmusiccar",
            "com.tencent.qqmusic", "cn.kuwo.player.auto", "cn.kuwo.player", "com.luna.music.car", "com.fenvevia.mediacenter"};
    // Generic titles some players report instead of the actual track
    public static final String[] PLAYING_KEYWORDS = {"\u6b63\u5728\u64ad\u653e", "\u7f51\u6613\u4e91\u97f3\u4e50", "cloudmusic",
            "\u97f3\u4e50\u64ad\u653e\u4e2d"};
    /**
     * Application context taken from the service, used for content resolution, the music-app
     * setting and launching apps.
     */
    public final Context context;
    public MediaController mediaController;
    /**
     * Notification listener component passed to MediaSessionManager calls, whose enabled listener
     * is what lets getActiveSessions see other apps' sessions.
     */
    public final ComponentName listenerComponent;
    /**
     * Controller callbacks, the sessions listener and all UI posts run on the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so art loads run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    public final MediaSessionsListener activeSessionsListener = new MediaSessionsListener(this);
    public volatile boolean active = false;
    /**
     * Set once addOnActiveSessionsChangedListener succeeds; while it is false, refreshSessions
     * retries the registration.
     */
    public volatile boolean sessionListenerRegistered = false;
    public final SafeMediaControllerCallback controllerCallback = new SafeMediaControllerCallback(this);
    /**
     * Last non-placeholder title and artist, shown again when a player reports one of the
     * placeholder titles.
     */
    public String displayTitle = "";
    public String displayArtist = "";
    /**
     * Dedup key for updateFromMetadata: the title, artist, time and art presence of the last
     * update that passed the filter.
     */
    public String lastTitle = "";
    public String lastArtist = "";
    public long lastUpdateTime = 0L;
    public boolean lastHadArt = false;
    /**
     * URL and bitmap of the last successful HTTP art download, reused when the same URL is
     * requested again.
     */
    public String lastArtUrl = "";
    public Bitmap cachedHttpBitmap = null;
    /**
     * Set only when embedded art is already small enough to post directly.
     */
    public Bitmap lastAlbumArt;
    public NavBarCallback callback;
    public Runnable pendingRunnable;
    /**
     * Latest art load submitted to the executor; submitLoad cancels it before queuing the next
     * one.
     */
    public volatile Future pendingTask;
    public int unusedCounter = 0;
    public final RefreshRunnable refreshRunnable = new RefreshRunnable(this, 2);
    public int unusedState = 0;
    /**
     * Last favorite state sent out, so that only a change reaches the widget bar and the
     * music-state post.
     */
    public boolean favorite = false;
    /**
     * Counts polls from 0 up to 3; at 3, metadata is re-read and the count restarts.
     */
    public int pollCount = 0;
    /**
     * Consecutive polls that found no PlaybackState; three in a row detach the session. It is
     * reset by a non-null state and when a new controller is attached.
     */
    public int nullStateCount = 0;
    /**
     * refreshSessions does nothing while this is null.
     */
    public MediaSessionManager sessionManager;
    /**
     * Time of the last session rescan from pollPlaybackState, which allows at most one rescan per
     * 3000 ms.
     */
    public long lastPollTime;

    public MusicSessionManager(NavBarService navBarService) {
        this.context = navBarService.getApplicationContext();
        this.listenerComponent = new ComponentName(navBarService, MusicNotificationListener.class);
    }

    /**
     * Downscales art to fit within 256 x 256 and keeps its aspect ratio. Null and bitmaps already
     * within bounds pass through, and if scaling throws, the original bitmap is returned.
     */
    public static Bitmap createVectorBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 256 && height <= 256) {
            return bitmap;
        }
        float widthF = width;
        float heightF = height;
        // The smaller ratio makes the longer side 256. Example: 1024 x 512 gives min(0.25, 0.5) =
        // 0.25, so 256 x 128.
        float scale = Math.min(256.0F / widthF, 256.0F / heightF);
        int scaledWidth = Math.round(widthF * scale);
        int scaledHeight = Math.round(heightF * scale);
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        } catch (Exception unused) {
        }
        return bitmap;
    }

    public final Bitmap loadBitmap(String str) {
        boolean z = str.startsWith("http://") || str.startsWith("https://");
        // A repeat of the last downloaded URL returns the cached bitmap without any I/O.
        if (z && str.equals(this.lastArtUrl)) {
            Bitmap bitmap = this.cachedHttpBitmap;
            if (bitmap != null) {
                return bitmap;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        try {
            // This handles content and file schemes. For an http URL the resolver has no provider,
            // so the call throws, the error is logged, and decoding continues with the HTTP step.
            InputStream openInputStream = this.context.getContentResolver().openInputStream(Uri.parse(str));
            if (openInputStream != null) {
                Bitmap loaded = BitmapFactory.decodeStream(openInputStream, null, options);
                openInputStream.close();
                if (loaded != null) {
                    return loaded;
                }
            }
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("loadBitmapFromUri ContentResolver failed: "), "MusicCtrlMgr");
        }
        if (str.startsWith("http://") || str.startsWith("https://")) {
            // submitLoad cancels the previous load with interruption, so a superseded task stops
            // here before it opens a connection.
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
                InputStream inputStream = null;
                try {
                    // The 2000 ms limits on connecting and on each read bound how long a slow
                    // server can hold the single worker thread.
                    httpURLConnection.setConnectTimeout(2000);
                    httpURLConnection.setReadTimeout(2000);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    Bitmap loaded = BitmapFactory.decodeStream(inputStream, null, options);
                    if (loaded != null) {
                        // Only a successful download updates the cache; a failed one keeps the
                        // previous URL and bitmap.
                        this.lastArtUrl = str;
                        this.cachedHttpBitmap = loaded;
                        return loaded;
                    }
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Runs on success and on failure, so the stream and the connection are
                    // released either way.
                    httpURLConnection.disconnect();
                }
            } catch (Exception e2) {
                ErrorLog.logError(e2, new StringBuilder("loadBitmapFromUri HTTP failed: "), "MusicCtrlMgr");
            }
        }
        if (str.startsWith("file://")) {
            try {
                Bitmap loaded = BitmapFactory.decodeFile(str.substring(7), options);
                if (loaded != null) {
                    return loaded;
                }
            } catch (Exception e3) {
                ErrorLog.logError(e3, new StringBuilder("loadBitmapFromUri file failed: "), "MusicCtrlMgr");
            }
        }
        return null;
    }

    /**
     * Keeps at most one pending art load: the earlier Future is cancelled with interruption before
     * the new runnable is queued. Cancelling a task that has already finished has no effect.
     */
    public final void submitLoad(Runnable runnable) {
        Future future = this.pendingTask;
        if (future != null) {
            future.cancel(true);
        }
        this.pendingTask = this.executor.submit(runnable);
    }

    /**
     * Chooses which session to follow from the active list. When a music app is configured, only
     * its session qualifies, and if it has none the current controller is dropped. Otherwise the
     * first session is the default, replaced by one from MUSIC_PACKAGES. Any playing session of an
     * allowed app then wins. The same session token as the current controller changes nothing; a
     * new controller is registered and its current metadata and play state are pushed at once. A
     * null or empty list detaches the controller and clears the display.
     */
    public final void attachBestController(List list) {
        if (list != null && !list.isEmpty()) {
            for (Object obj : list) {
                ((MediaController) obj).getPlaybackState();
            }
            String musicApp = WidgetBarManager.getMusicApp(this.context);
            MediaController mediaController = null;
            if (musicApp != null && !musicApp.isEmpty()) {
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    MediaController next = (MediaController) it.next();
                    if (musicApp.equals(next.getPackageName())) {
                        mediaController = next;
                        break;
                    }
                }
                // The configured app has no session, so the current one is dropped
                if (mediaController == null) {
                    if (this.mediaController != null) {
                        detachController();
                        NavBarCallback navBarCallback = this.callback;
                        if (navBarCallback != null) {
                            navBarCallback.clearNowPlaying();
                        }
                    }
                    return;
                }
            } else {
                mediaController = (MediaController) list.get(0);
                Iterator it2 = list.iterator();
                while (it2.hasNext()) {
                    MediaController mediaController2 = (MediaController) it2.next();
                    String packageName = mediaController2.getPackageName();
                    String[] strArr = MUSIC_PACKAGES;
                    // break leaves only this inner loop, so the last known session in list order
                    // wins: with [a, known1, b, known2], known2 is chosen. The bound 11 is the
                    // length of MUSIC_PACKAGES and must follow it when packages are added.
                    for (int i = 0; i < 11; i++) {
                        if (strArr[i].equals(packageName)) {
                            mediaController = mediaController2;
                            break;
                        }
                    }
                }
            }
            // A playing session of an allowed app takes precedence
            Iterator it3 = list.iterator();
            while (it3.hasNext()) {
                MediaController mediaController3 = (MediaController) it3.next();
                PlaybackState playbackState = mediaController3.getPlaybackState();
                // State 3 is PlaybackState.STATE_PLAYING.
                if (playbackState != null && playbackState.getState() == 3
                        && (musicApp == null || musicApp.isEmpty() || musicApp.equals(mediaController3.getPackageName()))) {
                    mediaController = mediaController3;
                    break;
                }
            }
            MediaController mediaController4 = this.mediaController;
            // An equal session token means the same session, so its callback is not registered
            // twice.
            if (mediaController4 != null && mediaController4.getSessionToken().equals(mediaController.getSessionToken())) {
                return;
            }
            // The old controller is unregistered first, so only the new session's callbacks arrive
            // from here on.
            detachController();
            this.mediaController = mediaController;
            // Null-state counting starts fresh for the new session.
            this.nullStateCount = 0;
            mediaController.registerCallback(this.controllerCallback, this.mainHandler);
            Logger.info("MusicCtrlMgr", "Attached to: " + mediaController.getPackageName());
            MediaMetadata metadata = mediaController.getMetadata();
            if (metadata != null) {
                updateFromMetadata(metadata);
            }
            PlaybackState playbackState2 = mediaController.getPlaybackState();
            if (playbackState2 != null) {
                NavBarCallback navBarCallback = this.callback;
                if (navBarCallback != null) {
                    navBarCallback.onMediaStateChanged(playbackState2.getState() == 3);
                }
            }
            return;
        }
        detachController();
        NavBarCallback navBarCallback = this.callback;
        if (navBarCallback != null) {
            navBarCallback.clearNowPlaying();
        }
    }

    /**
     * Unregisters controllerCallback and forgets the controller, ignoring exceptions from a
     * session that is already gone. Does nothing when no controller is attached.
     */
    public final void detachController() {
        MediaController mediaController = this.mediaController;
        if (mediaController != null) {
            try {
                mediaController.unregisterCallback(this.controllerCallback);
            } catch (Exception unused) {
            }
            this.mediaController = null;
        }
    }

    /**
     * Turns session metadata into UI updates. Nothing happens without a callback, or when the same
     * title and artist arrive within 800 ms and no art has newly appeared. Otherwise it updates
     * the favorite flag from ratings and replaces placeholder titles with the last real ones. It
     * then posts the track info and hands art loading to the main thread or the executor,
     * depending on where the art comes from and how large it is.
     */
    public final void updateFromMetadata(MediaMetadata mediaMetadata) {
        if (this.callback == null) {
            return;
        }
        String title = mediaMetadata.getString("android.media.metadata.TITLE");
        String artistTag = mediaMetadata.getString("android.media.metadata.ARTIST");
        String artist = artistTag == null ? mediaMetadata.getString("android.media.metadata.ALBUM_ARTIST") : artistTag;
        boolean hasArt;
        // hasArt is true when any embedded bitmap or a non-empty ALBUM_ART_URI or ART_URI is
        // present.
        if (mediaMetadata.getBitmap("android.media.metadata.ALBUM_ART") == null
                && mediaMetadata.getBitmap("android.media.metadata.ART") == null
                && mediaMetadata.getBitmap("android.media.metadata.DISPLAY_ICON") == null
                && (mediaMetadata.getString("android.media.metadata.ALBUM_ART_URI") == null
                || mediaMetadata.getString("android.media.metadata.ALBUM_ART_URI").isEmpty())
                && (mediaMetadata.getString("android.media.metadata.ART_URI") == null
                || mediaMetadata.getString("android.media.metadata.ART_URI").isEmpty())) {
            hasArt = false;
        } else {
            hasArt = true;
        }
        String artistText = "";
        String titleKey = title != null ? title : "";
        String artistKey = artist != null ? artist : "";
        long currentTimeMillis = System.currentTimeMillis();
        // Repeated updates within 800 ms are skipped unless album art has just become available
        if (titleKey.equals(this.lastTitle) && artistKey.equals(this.lastArtist)
                && currentTimeMillis - this.lastUpdateTime < 800L && (this.lastHadArt || !hasArt)) {
            return;
        }
        // Example: the same track at t=1000 and t=1500 is dropped (500 < 800) unless art appeared
        // only in the second; at t=1900 it passes, since the dropped call did not move
        // lastUpdateTime.
        this.lastTitle = titleKey;
        this.lastArtist = artistKey;
        this.lastUpdateTime = currentTimeMillis;
        this.lastHadArt = hasArt;
        boolean isFavorite = false;
        try {
            Rating rating = mediaMetadata.getRating("android.media.metadata.USER_RATING");
            if (rating != null && rating.isRated()) {
                // Style 1 is Rating.RATING_HEART and style 2 is RATING_THUMB_UP_DOWN. Other styles
                // count as favorite at 4 stars or 80 percent and above; the getter for a style
                // that does not match returns a negative value.
                if (rating.getRatingStyle() == 1) {
                    isFavorite = rating.hasHeart();
                } else if (rating.getRatingStyle() == 2) {
                    isFavorite = rating.isThumbUp();
                } else if (rating.getStarRating() >= 4.0f || rating.getPercentRating() >= 80.0f) {
                    isFavorite = true;
                } else {
                    isFavorite = false;
                }
            } else {
                isFavorite = false;
            }
            // The general RATING key is read only when USER_RATING is absent, and only heart or
            // thumb styles count there.
            if (!isFavorite && rating == null) {
                Rating rating2 = mediaMetadata.getRating("android.media.metadata.RATING");
                if (rating2 != null && rating2.isRated()) {
                    if (rating2.getRatingStyle() == 1) {
                        isFavorite = rating2.hasHeart();
                    } else if (rating2.getRatingStyle() == 2) {
                        isFavorite = rating2.isThumbUp();
                    }
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // The widget bar and the music-state post are updated only when the favorite state
        // changes.
        if (isFavorite != this.favorite) {
            this.favorite = isFavorite;
            NavBarCallback navBarCallback = this.callback;
            if (navBarCallback != null) {
                NavBarService service = navBarCallback.navService;
                WidgetBarManager widgetBar = service.widgetBar;
                if (widgetBar != null) {
                    widgetBar.setFavorite(isFavorite);
                }
                BitmapCallback bitmapCallback = service.bitmapCallback;
                if (bitmapCallback != null) {
                    bitmapCallback.owner.mainHandler.post(new MusicStateUpdater(bitmapCallback, isFavorite, 0));
                }
            }
        }
        // A missing or empty title counts as a placeholder. Otherwise the title is a placeholder
        // when it contains any PLAYING_KEYWORDS entry, ignoring case.
        boolean isPlaceholder = true;
        if (title != null && !title.isEmpty()) {
            String lowerCase = title.toLowerCase();
            String[] strArr = PLAYING_KEYWORDS;
            isPlaceholder = false;
            // 4 is the length of PLAYING_KEYWORDS.
            for (int i = 0; i < 4; i++) {
                if (lowerCase.contains(strArr[i].toLowerCase())) {
                    isPlaceholder = true;
                    break;
                }
            }
        }
        // Placeholder titles keep the last real track info on screen
        if (isPlaceholder) {
            title = this.displayTitle;
            // An artist from the metadata is kept when present; only a missing or empty one falls
            // back.
            if (artist == null || artist.isEmpty()) {
                artist = this.displayArtist;
            }
        } else {
            // The stored display values change only for non-empty fields.
            if (title != null && !title.isEmpty()) {
                this.displayTitle = title;
            }
            if (artist != null && !artist.isEmpty()) {
                this.displayArtist = artist;
            }
        }
        // Embedded art is looked up as ALBUM_ART, then ART, then DISPLAY_ICON; URIs are used only
        // when all three are absent.
        Bitmap art = mediaMetadata.getBitmap("android.media.metadata.ALBUM_ART");
        if (art == null) {
            art = mediaMetadata.getBitmap("android.media.metadata.ART");
        }
        if (art == null) {
            art = mediaMetadata.getBitmap("android.media.metadata.DISPLAY_ICON");
        }
        Handler handler = this.mainHandler;
        if (art == null) {
            // URI lookup goes ALBUM_ART_URI, ART_URI, DISPLAY_ICON_URI, and only a null moves on.
            // An empty string stops the chain, and the no-art path at the end runs instead.
            String artUri = mediaMetadata.getString("android.media.metadata.ALBUM_ART_URI");
            if (artUri == null) {
                artUri = mediaMetadata.getString("android.media.metadata.ART_URI");
            }
            if (artUri == null) {
                artUri = mediaMetadata.getString("android.media.metadata.DISPLAY_ICON_URI");
            }
            if (artUri != null && !artUri.isEmpty()) {
                if (title == null) {
                    title = "";
                }
                if (artist == null) {
                    artist = "";
                }
                // Text reaches the screen at once; the art follows later from the executor load.
                handler.post(new TrackInfoRunnable(this, title, artist, 0));
                submitLoad(new LoadTaskRunnable(this, artUri, title, artist, 2));
                return;
            }
        }
        if (art != null) {
            if (title == null) {
                title = "";
            }
            if (artist != null) {
                artistText = artist;
            }
            // Art within 256 x 256 is posted directly and kept in lastAlbumArt; larger art is
            // handed to the executor instead.
            if (art.getWidth() <= 256 && art.getHeight() <= 256) {
                this.lastAlbumArt = art;
                handler.post(new AlbumArtRunnable(this, title, artistText, art, 0));
            } else {
                handler.post(new TrackInfoRunnable(this, title, artistText, 3));
                submitLoad(new AlbumArtRunnable(art, this, title, artistText));
            }
            return;
        }
        // With no art at all, the text is posted now and a further executor task is still queued
        // with the same title and artist.
        if (title == null) {
            title = "";
        }
        if (artist != null) {
            artistText = artist;
        }
        handler.post(new TrackInfoRunnable(this, title, artistText, 1));
        submitLoad(new TrackInfoRunnable(this, title, artistText, 2));
    }

    /**
     * Re-reads the attached controller's metadata; does nothing without a controller, a callback
     * or metadata.
     */
    public final void refreshMetadata() {
        MediaController mediaController = this.mediaController;
        if (mediaController != null && this.callback != null) {
            MediaMetadata metadata = mediaController.getMetadata();
            if (metadata != null) {
                // Clearing the last track forces the update through
                this.lastTitle = "";
                this.lastArtist = "";
                this.lastUpdateTime = 0L;
                updateFromMetadata(metadata);
            }
        }
    }

    /**
     * Starts the configured music app; without a configured app, or with no launch intent for that
     * package, nothing happens.
     */
    public final void launchMusicApp() {
        Context context = this.context;
        String musicApp = WidgetBarManager.getMusicApp(context);
        if (musicApp != null && !musicApp.isEmpty()) {
            try {
                Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(musicApp);
                if (launchIntentForPackage != null) {
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required when an
                    // activity is started from an application context.
                    launchIntentForPackage.addFlags(268435456);
                    context.startActivity(launchIntentForPackage);
                    Logger.info("MusicCtrlMgr", "Launched music app: " + musicApp);
                }
            } catch (Exception e) {
                ErrorLog.logError(e, new StringBuilder("Failed to launch music app ").append(musicApp).append(": "), "MusicCtrlMgr");
            }
        }
    }

    /**
     * Fetches art synchronously from the current metadata: embedded ALBUM_ART, ART and
     * DISPLAY_ICON, then the description's icon bitmap, then its icon URI through loadBitmap.
     * Returns null without a controller, metadata or any source, and on any exception.
     */
    public final Bitmap loadAlbumArt() {
        MediaController mediaController = this.mediaController;
        if (mediaController == null) {
            return null;
        }
        try {
            MediaMetadata metadata = mediaController.getMetadata();
            if (metadata == null) {
                return null;
            }
            Bitmap albumArt = metadata.getBitmap("android.media.metadata.ALBUM_ART");
            if (albumArt != null) {
                return albumArt;
            }
            Bitmap art = metadata.getBitmap("android.media.metadata.ART");
            if (art != null) {
                return art;
            }
            Bitmap displayIcon = metadata.getBitmap("android.media.metadata.DISPLAY_ICON");
            if (displayIcon != null) {
                return displayIcon;
            }
            MediaDescription description = metadata.getDescription();
            if (description != null && description.getIconBitmap() != null) {
                Logger.info("MusicCtrlMgr", "Got album art from MediaDescription iconBitmap");
                return description.getIconBitmap();
            }
            if (description != null && description.getIconUri() != null) {
                // loadBitmap may block here on a network download.
                Bitmap loaded = loadBitmap(description.getIconUri().toString());
                if (loaded != null) {
                    Logger.info("MusicCtrlMgr", "Got album art from MediaDescription iconUri");
                    return loaded;
                }
            }
        } catch (Exception e) {
            ErrorLog.logError(e, new StringBuilder("loadAlbumArtFromMediaSession failed: "), "MusicCtrlMgr");
        }
        return null;
    }

    /**
     * Reports the play state to the callback and tracks whether the session is still alive. A
     * missing PlaybackState counts toward three strikes: if polls 1, 2 and 3 all return null, the
     * controller is detached and the display cleared. An exception from the controller also
     * detaches it. Sessions are rescanned, at most once per 3000 ms, only when no controller was
     * attached or reading it threw.
     */
    public final void pollPlaybackState() {
        if (this.callback == null) {
            return;
        }
        MediaController mediaController = this.mediaController;
        if (mediaController != null) {
            try {
                PlaybackState playbackState = mediaController.getPlaybackState();
                if (playbackState != null) {
                    boolean z = playbackState.getState() == 3;
                    this.callback.onMediaStateChanged(z);
                    this.nullStateCount = 0;
                } else {
                    this.nullStateCount++;
                    this.callback.onMediaStateChanged(false);
                    if (this.nullStateCount >= 3) {
                        Logger.warn("MusicCtrlMgr", "pollCurrentState: persistent null state, session likely dead");
                        detachController();
                        this.callback.clearNowPlaying();
                    }
                }
                // Metadata is re-read on every third poll
                int i2 = this.pollCount + 1;
                this.pollCount = i2;
                if (i2 >= 3) {
                    this.pollCount = 0;
                    // The field is read again because the null-state check above may just have
                    // detached the controller.
                    MediaController mediaController2 = this.mediaController;
                    MediaMetadata metadata = mediaController2 == null ? null : mediaController2.getMetadata();
                    if (metadata != null) {
                        updateFromMetadata(metadata);
                    }
                }
                return;
            } catch (IllegalStateException e) {
                Logger.warn("MusicCtrlMgr", "pollCurrentState: session dead (IllegalState): " + e.getMessage());
                detachController();
                this.callback.clearNowPlaying();
            } catch (Exception e2) {
                Logger.warn("MusicCtrlMgr", "pollCurrentState via MediaSession failed: " + e2.getMessage());
                detachController();
                this.callback.clearNowPlaying();
            }
        }
        // Reached only with no controller or after a failure, because a successful poll returns
        // above.
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - this.lastPollTime > 3000L) {
            this.lastPollTime = currentTimeMillis;
            refreshSessions();
        }
    }

    /**
     * Makes sure the active-sessions listener is registered, retrying on each call until that
     * succeeds. It then fetches sessions and passes a non-empty list to attachBestController. An
     * empty result leaves the current controller as it is.
     */
    public final void refreshSessions() {
        if (this.sessionManager == null) {
            return;
        }
        if (!this.sessionListenerRegistered) {
            try {
                // Registration throws SecurityException while notification access is missing; the
                // flag stays false so that the next call tries again.
                this.sessionManager.addOnActiveSessionsChangedListener(this.activeSessionsListener, this.listenerComponent, this.mainHandler);
                this.sessionListenerRegistered = true;
                Logger.info("MusicCtrlMgr", "Session listener registered on retry");
            } catch (SecurityException e) {
                e.getMessage();
            }
        }
        List<MediaController> list = null;
        try {
            list = this.sessionManager.getActiveSessions(this.listenerComponent);
        } catch (SecurityException unused) {
        }
        // Fall back to unfiltered sessions and then to a freshly fetched system service
        if (list == null || list.isEmpty()) {
            try {
                // A null component is accepted only for callers holding the MEDIA_CONTENT_CONTROL
                // permission; otherwise the SecurityException is caught and the list stays empty.
                list = this.sessionManager.getActiveSessions(null);
            } catch (SecurityException unused) {
            }
        }
        if (list == null || list.isEmpty()) {
            try {
                // "media_session" is Context.MEDIA_SESSION_SERVICE; this tries a freshly fetched
                // manager with the same two queries.
                MediaSessionManager systemService = (MediaSessionManager) this.context.getSystemService("media_session");
                if (systemService != null) {
                    list = systemService.getActiveSessions(this.listenerComponent);
                    if (list == null || list.isEmpty()) {
                        list = systemService.getActiveSessions(null);
                    }
                }
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
        if (list != null && !list.isEmpty()) {
            attachBestController(list);
        }
    }
}
