/*
 * Runnable that carries one navigation bar update, chosen by action, onto the NavBarService. It
 * can apply the blur state, apply the light or dark theme to the bar and its widget bar, sync
 * media edit mode, show or hide a toggle icon, or show a toast. The boolean flag is the single
 * argument each branch uses. Theme application reads light mode and glass blur from ThemeUtils and
 * restyles the bar's background, icons and backgrounds. It rebinds the data binding, then restyles
 * every widget card, but only when the light value differs from the one the widget bar last
 * recorded. Blur branches share the static fallback wallpaper bitmap and the service's cached blur
 * and loading flag.
 */
package app.launcher;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.fenvevia.launcher.MainActivity;
import com.fenvevia.launcher.NavBarService;

public final class NavBarUpdateTask implements Runnable {
    /**
     * Selects the branch in run: 0 is blur with a bitmap check, 1 is theme, 2 is blur without a
     * check, 3 is media state, 4 is the toggle icon, and any other value is a toast.
     */
    public final int action;
    public final NavBarService service;
    /**
     * Meaning depends on the action: blur on or off, the logged theme value, media active, toggle
     * visible, or which toast text to show.
     */
    public final boolean flag;

    public NavBarUpdateTask(int i, NavBarService navBarService, boolean z) {
        this.action = i;
        this.service = navBarService;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Visibility used by action 4 when hiding the toggle icon; 8 is View.GONE, and it is
        // replaced by 0 (VISIBLE) when the flag is set.
        int i7 = 8;
        switch (this.action) {
            case 0:
                NavBarService service = this.service;
                boolean z2 = this.flag;
                Bitmap bitmap = WallpaperAdapter.fallbackBitmap;
                // Blur needs the static wallpaper bitmap; a recycled bitmap counts as missing
                // because it can no longer be drawn.
                if (bitmap == null || bitmap.isRecycled()) {
                    // Before retrying, the activity's last bitmap is cleared. The retry is posted
                    // as action 2, which applies blur without checking again, so at most one
                    // delayed attempt follows instead of a loop.
                    MainActivity mainActivity = MainActivity.getInstance();
                    if (mainActivity != null) {
                        mainActivity.clearLastBitmap();
                    }
                    // No wallpaper bitmap yet: retry applying the blur state shortly.
                    service.handler.postDelayed(new NavBarUpdateTask(2, service, z2), 500L);
                    break;
                } else {
                    service.applyBlurState(z2);
                    break;
                }
            case 1:
                NavBarService service2 = this.service;
                boolean z3 = this.flag;
                // The theme is decided by the light mode read here, not by the flag; the flag only
                // appears in the final log line.
                boolean z4 = ThemeUtils.isLightMode(service2);
                boolean zIsGlassBlurEnabled = ThemeUtils.isGlassBlurEnabled(service2);
                service2.lightMode = z4;
                View view2 = service2.navBarView;
                // Light-mode icon color, computed once and reused for every widget card icon
                // below; it is only applied when z4 is true.
                int iTextColorFor2 = ThemeUtils.textColorFor(true);
                if (view2 != null) {
                    if (zIsGlassBlurEnabled) {
                        // Glass mode uses a translucent background so the blurred image behind
                        // shows through; light and dark pick different colors.
                        view2.setBackgroundColor(z4 ? -1277108000 : -1291845632);
                        ImageView imageView = (ImageView) service2.navBarView.findViewById(Ids.iv_nav_blur_bg);
                        if (imageView != null) {
                            // A blur image that is already set is just made visible. Otherwise the
                            // cached blur is reused, and only when that is missing or recycled is
                            // a new blur job considered.
                            if (imageView.getDrawable() != null) {
                                imageView.setVisibility(0);
                            } else {
                                Bitmap bitmap2 = service2.cachedBlur;
                                if (bitmap2 == null || bitmap2.isRecycled()) {
                                    // blurLoading stops a second blur job while one is pending; it
                                    // is set before posting, so repeated theme changes do not
                                    // queue duplicates.
                                    if (!service2.blurLoading) {
                                        Bitmap bitmap3 = WallpaperAdapter.fallbackBitmap;
                                        if (bitmap3 != null && !bitmap3.isRecycled()) {
                                            service2.blurLoading = true;
                                            // The runnable receives the image view so the finished
                                            // blur can be placed there; without a fallback bitmap
                                            // nothing starts and the view stays empty.
                                            service2.runOnBlurThread(new DispatchRunnable(service2, bitmap3, 1, imageView));
                                        }
                                    }
                                } else {
                                    imageView.setImageBitmap(service2.cachedBlur);
                                    imageView.setVisibility(0);
                                }
                            }
                        }
                        // The tint overlay over the blur takes the mode-specific color from
                        // ThemeUtils.
                        View viewFindViewById3 = service2.navBarView.findViewById(Ids.v_nav_blur_tint);
                        if (viewFindViewById3 != null) {
                            viewFindViewById3.setBackgroundColor(ThemeUtils.tintOverlayColor(z4));
                        }
                    } else {
                        // Opaque mode uses -1 (white) for light and -16777216 (black) for dark,
                        // hides the blur image and makes the tint overlay transparent.
                        view2.setBackgroundColor(z4 ? -1 : -16777216);
                        ImageView imageView2 = (ImageView) service2.navBarView.findViewById(Ids.iv_nav_blur_bg);
                        if (imageView2 != null) {
                            imageView2.setVisibility(8);
                        }
                        View viewFindViewById4 = service2.navBarView.findViewById(Ids.v_nav_blur_tint);
                        if (viewFindViewById4 != null) {
                            viewFindViewById4.setBackgroundColor(0);
                        }
                    }
                    int iTextColorFor3 = ThemeUtils.textColorFor(z4);
                    // Climate buttons take the theme text color as an SRC_IN filter in light mode,
                    // which recolors every opaque pixel; in dark mode the filter is removed so the
                    // drawables' own colors show.
                    for (int i8 : new int[]{Ids.btn_driver_temp_down, Ids.btn_driver_temp_up, Ids.btn_wind_down, Ids.btn_wind_up}) {
                        View viewFindViewById5 = service2.navBarView.findViewById(i8);
                        if (viewFindViewById5 instanceof ImageView) {
                            if (z4) {
                                ((ImageView) viewFindViewById5).setColorFilter(iTextColorFor3, PorterDuff.Mode.SRC_IN);
                            } else {
                                ((ImageView) viewFindViewById5).clearColorFilter();
                            }
                        }
                    }
                    // The four app slot buttons are tinted through the service's tintSlot instead
                    // of the fixed filter used above.
                    for (int i9 : new int[]{Ids.btn_nav_settings, Ids.btn_nav_camera, Ids.btn_nav_media, Ids.btn_nav_app4}) {
                        View viewFindViewById6 = service2.navBarView.findViewById(i9);
                        if (viewFindViewById6 instanceof ImageView) {
                            service2.tintSlot((ImageView) viewFindViewById6, z4);
                        }
                    }
                    // Clearing a background can change a view's padding, so each view's padding is
                    // read first and written back after the background is removed.
                    for (int i10 : new int[]{Ids.btn_back, Ids.btn_home, Ids.btn_defrost, Ids.btn_driver_temp_down, Ids.btn_driver_temp_up, Ids.btn_wind_down, Ids.btn_wind_up, Ids.btn_ac_power, Ids.btn_cycle_mode, Ids.btn_all_apps, Ids.layout_wind}) {
                        View viewFindViewById7 = service2.navBarView.findViewById(i10);
                        if (viewFindViewById7 != null) {
                            int paddingLeft6 = viewFindViewById7.getPaddingLeft();
                            int paddingTop6 = viewFindViewById7.getPaddingTop();
                            int paddingRight6 = viewFindViewById7.getPaddingRight();
                            int paddingBottom6 = viewFindViewById7.getPaddingBottom();
                            viewFindViewById7.setBackground(null);
                            viewFindViewById7.setPadding(paddingLeft6, paddingTop6, paddingRight6, paddingBottom6);
                        }
                    }
                    // The same padding-preserving background clear, applied to the slot buttons.
                    for (int i11 : new int[]{Ids.btn_nav_settings, Ids.btn_nav_camera, Ids.btn_nav_media, Ids.btn_nav_app4}) {
                        View viewFindViewById8 = service2.navBarView.findViewById(i11);
                        if (viewFindViewById8 != null) {
                            int paddingLeft7 = viewFindViewById8.getPaddingLeft();
                            int paddingTop7 = viewFindViewById8.getPaddingTop();
                            int paddingRight7 = viewFindViewById8.getPaddingRight();
                            int paddingBottom7 = viewFindViewById8.getPaddingBottom();
                            viewFindViewById8.setBackground(null);
                            viewFindViewById8.setPadding(paddingLeft7, paddingTop7, paddingRight7, paddingBottom7);
                        }
                    }
                    // The temperature text uses the icon color rather than the text color, and
                    // gets the same padding-preserving background clear.
                    View viewFindViewById9 = service2.navBarView.findViewById(Ids.tv_driver_temp);
                    if (viewFindViewById9 instanceof TextView) {
                        ((TextView) viewFindViewById9).setTextColor(ThemeUtils.iconColorFor(z4));
                        int paddingLeft8 = viewFindViewById9.getPaddingLeft();
                        int paddingTop8 = viewFindViewById9.getPaddingTop();
                        int paddingRight8 = viewFindViewById9.getPaddingRight();
                        int paddingBottom8 = viewFindViewById9.getPaddingBottom();
                        viewFindViewById9.setBackground(null);
                        viewFindViewById9.setPadding(paddingLeft8, paddingTop8, paddingRight8, paddingBottom8);
                    }
                    ViewDataBinding viewDataBinding = service2.binding;
                    // invalidateAll marks every binding dirty and executePendingBindings applies
                    // them immediately, so bound values are redrawn in the new theme before the
                    // tint task below runs.
                    if (viewDataBinding != null) {
                        viewDataBinding.invalidateAll();
                        service2.binding.executePendingBindings();
                    }
                    // Posting defers the button tint until the view's queued work has run; the
                    // same light value is passed for both arguments.
                    service2.navBarView.post(new NavButtonTintTask(service2, z4, z4));
                    service2.refreshLayout();
                }
                // The status refresh needs the core client, and without it this step is skipped.
                if (service2.coreClient != null) {
                    service2.refreshStatus();
                }
                WidgetBarManager widgetBarManager = service2.widgetBar;
                if (widgetBarManager != null) {
                    // pendingFlag holds the light value last applied to the widget bar. Null means
                    // none has been applied yet, so the first call always restyles, and a repeat
                    // call in the same mode skips all widget work below.
                    Boolean appliedLight = widgetBarManager.pendingFlag;
                    if (appliedLight == null || appliedLight.booleanValue() != z4) {
                        widgetBarManager.pendingFlag = Boolean.valueOf(z4);
                        // Card colors come from a fresh light-mode read on the widget bar's
                        // context, while the adapter flag and the icon tints use z4.
                        boolean zIsLightMode2 = ThemeUtils.isLightMode(widgetBarManager.context);
                        WidgetCardAdapter widgetCardAdapter = widgetBarManager.widgetAdapter;
                        if (widgetCardAdapter != null) {
                            widgetCardAdapter.tintEnabled = z4;
                        }
                        if (widgetBarManager.widgetRecycler != null) {
                            boolean zIsGlassBlurEnabled2 = ThemeUtils.isGlassBlurEnabled(widgetBarManager.context);
                            int cardColor;
                            // Glass cards use translucent white or black; opaque cards use solid
                            // white or black.
                            if (zIsGlassBlurEnabled2) {
                                cardColor = zIsLightMode2 ? 1728053247 : 1711276032;
                            } else {
                                cardColor = zIsLightMode2 ? -1 : -16777216;
                            }
                            for (int i12 = 0; i12 < widgetBarManager.widgetRecycler.getChildCount(); i12++) {
                                View childAt = widgetBarManager.widgetRecycler.getChildAt(i12);
                                // Corner radius of 8 dp converted to pixels; for example, a
                                // density of 2.0 gives 16 px.
                                float f = childAt.getContext().getResources().getDisplayMetrics().density * 8.0f;
                                if (zIsGlassBlurEnabled2) {
                                    // A BlurDrawable stored in the card's tag is updated in place
                                    // (color field, paint and redraw) instead of being rebuilt on
                                    // every theme change.
                                    Object tag2 = childAt.getTag(Ids.tag_blur_crop_drawable);
                                    if (tag2 instanceof BlurDrawable) {
                                        BlurDrawable blurDrawable = (BlurDrawable) tag2;
                                        blurDrawable.color = cardColor;
                                        blurDrawable.paint.setColor(cardColor);
                                        blurDrawable.invalidateSelf();
                                    } else {
                                        // The first glass pass for a card builds a BlurDrawable
                                        // from the static wallpaper bitmap and stores it in the
                                        // tag, so later passes can reuse it.
                                        BlurDrawable blurDrawable2 = new BlurDrawable(WallpaperAdapter.fallbackBitmap, cardColor, f);
                                        childAt.setBackground(blurDrawable2);
                                        childAt.setTag(Ids.tag_blur_crop_drawable, blurDrawable2);
                                    }
                                } else {
                                    GradientDrawable gradientDrawable = new GradientDrawable();
                                    gradientDrawable.setColor(cardColor);
                                    gradientDrawable.setCornerRadius(f);
                                    childAt.setBackground(gradientDrawable);
                                    // Clearing the tag means that switching back to glass builds a
                                    // fresh BlurDrawable rather than reusing one that is no longer
                                    // the background.
                                    childAt.setTag(Ids.tag_blur_crop_drawable, null);
                                }
                                ThemeUtils.applyTextColor(childAt, z4);
                                // Music and vehicle icons are tinted and lose their background in
                                // light mode; dark mode only clears the filter, so a removed
                                // background is not put back.
                                for (int i13 : new int[]{Ids.btn_music_prev, Ids.btn_music_play, Ids.btn_music_next, Ids.iv_vehicle_lock, Ids.iv_vehicle_trunk}) {
                                    View viewFindViewById10 = childAt.findViewById(i13);
                                    if (viewFindViewById10 instanceof ImageView) {
                                        if (z4) {
                                            ((ImageView) viewFindViewById10).setColorFilter(iTextColorFor2, PorterDuff.Mode.SRC_IN);
                                            viewFindViewById10.setBackground(null);
                                        } else {
                                            ((ImageView) viewFindViewById10).clearColorFilter();
                                        }
                                    }
                                }
                                // For the home and company shortcuts, the container background is
                                // dropped in light mode and its direct ImageView children are
                                // tinted or cleared; deeper descendants are not visited.
                                for (int i14 : new int[]{Ids.btn_nav_home, Ids.btn_nav_company}) {
                                    View viewFindViewById11 = childAt.findViewById(i14);
                                    if (viewFindViewById11 != null && z4) {
                                        viewFindViewById11.setBackground(null);
                                    }
                                    if (viewFindViewById11 instanceof ViewGroup) {
                                        ViewGroup viewGroup = (ViewGroup) viewFindViewById11;
                                        for (int i15 = 0; i15 < viewGroup.getChildCount(); i15++) {
                                            View childAt2 = viewGroup.getChildAt(i15);
                                            if (childAt2 instanceof ImageView) {
                                                if (z4) {
                                                    ((ImageView) childAt2).setColorFilter(iTextColorFor2, PorterDuff.Mode.SRC_IN);
                                                } else {
                                                    ((ImageView) childAt2).clearColorFilter();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Lock and trunk button backgrounds are only ever removed, never
                                // set, so this step runs in light mode alone.
                                if (z4) {
                                    for (int i16 : new int[]{Ids.btn_vehicle_lock, Ids.btn_vehicle_trunk}) {
                                        View viewFindViewById12 = childAt.findViewById(i16);
                                        if (viewFindViewById12 != null) {
                                            viewFindViewById12.setBackground(null);
                                        }
                                    }
                                }
                            }
                            // After the cards are restyled, observers are refreshed and the music
                            // card, when one is found, gets its own tint.
                            widgetBarManager.refreshObservers();
                            MusicViewHolder musicViewHolderFindMusicHolder = widgetBarManager.getMusicHolder();
                            if (musicViewHolderFindMusicHolder != null) {
                                widgetBarManager.applyMusicTint(musicViewHolderFindMusicHolder);
                            }
                            WidgetCardAdapter widgetCardAdapter2 = widgetBarManager.widgetAdapter;
                            if (widgetCardAdapter2 != null) {
                                // The "theme" payload lets the adapter do a partial rebind of
                                // every item instead of a full one.
                                widgetCardAdapter2.notifyItemRangeChanged(0, widgetCardAdapter2.getItemCount(), "theme");
                            }
                        }
                        // The widget bar container is always made transparent, with its tint and
                        // blur views hidden, whatever the mode; this part runs even when the
                        // recycler is absent.
                        View view3 = widgetBarManager.widgetBarView;
                        if (view3 != null) {
                            view3.setBackgroundColor(0);
                            View viewFindViewById13 = widgetBarManager.widgetBarView.findViewById(Ids.v_blur_tint);
                            if (viewFindViewById13 != null) {
                                viewFindViewById13.setVisibility(8);
                            }
                            ImageView imageView3 = (ImageView) widgetBarManager.widgetBarView.findViewById(Ids.iv_blur_bg);
                            if (imageView3 != null) {
                                imageView3.setVisibility(8);
                            }
                        }
                    }
                }
                // This layout refresh also runs when the nav bar view is missing; when the view
                // exists, refreshLayout has already run once above.
                service2.refreshLayout();
                Logger.info("NavBarSvc", "Theme applied: light=" + z3);
                break;
            case 2:
                // Applies blur directly; case 0 posts this action for its delayed retry.
                this.service.applyBlurState(this.flag);
                break;
            case 3:
                NavBarService service3 = this.service;
                boolean z6 = this.flag;
                String musicApp = WidgetBarManager.getMusicApp(service3);
                // Acts only for one specific music app package, and only when at least 1500 ms of
                // elapsedRealtime have passed since lastMediaTime. For example, a lastMediaTime of
                // 10000 and a current time of 11200 gives 1200, so the event is ignored.
                if ("com.fenvevia.mediacenter".equals(musicApp) && SystemClock.elapsedRealtime() - service3.lastMediaTime >= 1500) {
                    service3.mediaActive = z6;
                    WidgetBarManager widgetBarManager2 = service3.widgetBar;
                    if (widgetBarManager2 != null) {
                        widgetBarManager2.setEditMode(z6);
                    }
                    service3.refreshMediaState();
                    break;
                }
                break;
            case 4:
                NavBarService service4 = this.service;
                boolean z7 = this.flag;
                ImageView imageView4 = service4.toggleView;
                if (imageView4 != null) {
                    // The icon is shown when the flag is true and gone otherwise; the offset is
                    // recomputed and applied only when it is shown.
                    if (z7) {
                        i7 = 0;
                    }
                    imageView4.setVisibility(i7);
                    if (z7) {
                        service4.applyOffset(service4.computeOffset());
                    }
                }
                break;
            default:
                NavBarService service5 = this.service;
                boolean z8 = this.flag;
                // The toast text is picked by the flag from two fixed messages.
                service5.showToast(z8 ? "\u5df2\u6536\u85cf" : "\u5df2\u53d6\u6d88\u6536\u85cf");
                break;
        }
    }
}
