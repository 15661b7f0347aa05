/*
 * RecyclerView adapter for a bar of widget cards. Each WidgetItem's type becomes its view type,
 * which picks a card layout and holder class. A full bind sets the card height, a glass-blur or
 * solid rounded background, and text and icon tint, then does work specific to each holder type.
 * The partial bind handles the "blur", "theme" and "editMode" payloads without a full rebind. It
 * finds the blur background again through the tag_blur_crop_drawable view tag. insertItem keeps
 * the type 99 add card last, and setEditMode works with the listener's delegate to show or dismiss
 * the widget picker.
 */
package app.launcher;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvevia.launcher.NavBarService;

import java.util.ArrayList;
import java.util.List;

public final class WidgetCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Order matters: getDefaultCover tries these packages in turn and uses the first installed
     * one's icon.
     */
    public static final String[] musicPackages = {
        "com.netease.cloudmusic.iot", "com.netease.cloudmusic.auto",
        "com.netease.cloudmusic", "com.kugou.android.auto",
        "com.kugou.android", "com.luna.music.car"
    };
    /**
     * Holds WidgetItem objects, and each one's type is also its view type. At most one type 99
     * entry is expected, kept last by insertItem.
     */
    public final ArrayList items = new ArrayList();
    public boolean editMode = false;
    public EditModeListener editModeListener;
    /**
     * A value of 0 or less leaves the layout's own height in place; a positive value sets every
     * bound card to that height.
     */
    public int cardHeight = 0;
    /**
     * When true, text and control icons get the color from ThemeUtils.textColorFor(true). When
     * false, their color filters are cleared.
     */
    public boolean tintEnabled = false;
    /**
     * When set, every holder attached to the window is also passed to the widget bar's bindHolder.
     */
    public WidgetBarHost attachHost;

    public static Drawable defaultCoverDrawable;
    /**
     * Set before any load attempt, so a failed lookup is never retried and later calls keep
     * returning null.
     */
    public static boolean defaultCoverLoaded = false;

    // Loaded once; falls back to the rounded icon of the first installed music app.
    public static Drawable getDefaultCover(Context ctx) {
        if (defaultCoverLoaded) return defaultCoverDrawable;
        defaultCoverLoaded = true;
        // Uses the application context because the result is cached in a static field shared by
        // all bindings.
        Context app = ctx.getApplicationContext();
        try {
            defaultCoverDrawable = app.getResources().getDrawable(
                DrawableIds.widget_music_cover_default, null);
            return defaultCoverDrawable;
        } catch (Exception ignored) {}
        PackageManager pm = app.getPackageManager();
        // A missing package throws from getApplicationIcon and is skipped. If none resolves, the
        // cached cover stays null.
        for (String pkg : musicPackages) {
            try {
                Drawable icon = pm.getApplicationIcon(pkg);
                defaultCoverDrawable = toRoundedDrawable(app, icon);
                return defaultCoverDrawable;
            } catch (Exception ignored) {}
        }
        return defaultCoverDrawable;
    }

    /**
     * Draws the icon into a square bitmap whose side is the larger intrinsic dimension, then
     * paints it through a clamped shader as a rounded rect with 16% corner radius. For example, a
     * 96x120 icon gives a 120px square with a 19.2px radius. Drawables with no intrinsic size fall
     * back to 128px.
     */
    public static BitmapDrawable toRoundedDrawable(Context ctx, Drawable icon) {
        if (icon == null) return null;
        int sz = Math.max(icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        if (sz <= 0) sz = 128;
        Bitmap src = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(src);
        icon.setBounds(0, 0, sz, sz);
        icon.draw(c);
        Bitmap output = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, sz, sz), sz * 0.16f, sz * 0.16f, paint);
        // src is not needed once drawRoundRect has painted it into output, so its pixel memory is
        // freed at once.
        src.recycle();
        return new BitmapDrawable(ctx.getResources(), output);
    }
    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        return ((WidgetItem) items.get(position)).type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs before anything else in the bind so that recycled views always take the current
        // cardHeight.
        if (cardHeight > 0 && holder.itemView != null) {
            android.view.ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null) {
                lp.height = cardHeight;
                holder.itemView.setLayoutParams(lp);
            }
        }
        WidgetItem item = (WidgetItem) items.get(position);
        boolean textTint = tintEnabled;

        if (holder.itemView != null) {
            boolean isLight = ThemeUtils.isLightMode(holder.itemView.getContext());
            boolean glassOn = ThemeUtils.isGlassBlurEnabled(holder.itemView.getContext());
            // 8dp corner radius converted to pixels: at density 2.0 this is 16px.
            float radius = 8f * holder.itemView.getContext().getResources().getDisplayMetrics().density;
            if (glassOn) {
                Bitmap sharedBmp = WallpaperAdapter.fallbackBitmap;
                // Light mode uses translucent white and dark mode translucent black, both with
                // alpha 0x66.
                int glassColor = isLight ? 0x66FFFFFF : 0x66000000;
                BlurDrawable bd = new BlurDrawable(sharedBmp, glassColor, radius);
                holder.itemView.setBackground(bd);
                // The tag lets the "blur" and "theme" payloads find this BlurDrawable again. The
                // solid branch clears the tag so those payloads skip the card.
                holder.itemView.setTag(Ids.tag_blur_crop_drawable, bd);
            } else {
                int bgColor = isLight ? Color.WHITE : Color.BLACK;
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(bgColor);
                gd.setCornerRadius(radius);
                holder.itemView.setBackground(gd);
                holder.itemView.setTag(Ids.tag_blur_crop_drawable, null);
            }
            // The add card keeps its own text colors and is never tinted.
            if (!(holder instanceof PlaceholderViewHolder)) {
                ThemeUtils.applyTextColor(holder.itemView, textTint);
            }
        }

        if (holder instanceof WidgetViewHolder) {
            WidgetViewHolder vh = (WidgetViewHolder) holder;
            if (vh.deleteButton != null) {
                // The delete button shows only in edit mode and never on the type 99 add card.
                vh.deleteButton.setVisibility(!editMode || item.type == 99 ? View.GONE : View.VISIBLE);
                // Listeners are set again on each bind because recycled holders must capture the
                // item and holder now shown.
                vh.deleteButton.setOnClickListener(new ClickDispatcher2(13, this, holder));
            }
            vh.itemView.setOnTouchListener(new TouchFeedbackListener(3));
            vh.itemView.setOnClickListener(new ClickDispatcher2(14, this, item));
            vh.itemView.setOnLongClickListener(new LongClickListener(WidgetCardAdapter.this, item, holder));
        }

        if (holder instanceof NavBarViewHolder) {
            NavBarViewHolder vh = (NavBarViewHolder) holder;
            // Only ImageView children sitting directly in the two buttons are tinted; deeper
            // descendants are left alone.
            View[] btns = { vh.homeButton, vh.companyButton };
            for (View btn : btns) {
                if (btn instanceof ViewGroup) {
                    ViewGroup grp = (ViewGroup) btn;
                    for (int j = 0; j < grp.getChildCount(); j++) {
                        View child = grp.getChildAt(j);
                        if (child instanceof ImageView) {
                            if (textTint) {
                                ((ImageView) child).setColorFilter(ThemeUtils.textColorFor(true), android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                ((ImageView) child).clearColorFilter();
                            }
                        }
                    }
                }
            }
        }

        if (holder instanceof MusicViewHolder) {
            MusicViewHolder vh = (MusicViewHolder) holder;
            // Any non-null tag skips this. Setting "default_set" means each album view gets the
            // default cover once, and it is not put back over an image marked by a tag.
            if (vh.albumArt != null && vh.albumArt.getTag() == null) {
                try {
                    Drawable def = getDefaultCover(holder.itemView.getContext());
                    if (def != null) {
                        vh.albumArt.setImageDrawable(def);
                        vh.albumArt.setTag("default_set");
                    }
                } catch (Exception ignored) {}
            }
            ImageView[] ctrlBtns = { vh.prevButton, vh.playButton, vh.nextButton };
            for (ImageView btn : ctrlBtns) {
                if (btn != null) {
                    if (textTint) {
                        btn.setColorFilter(ThemeUtils.textColorFor(true), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        btn.clearColorFilter();
                    }
                }
            }
        }

        if (holder instanceof AppViewHolder2) {
            AppViewHolder2 vh = (AppViewHolder2) holder;
            vh.label.setText(item.label);
            try {
                PackageManager pm = holder.itemView.getContext().getPackageManager();
                // Fails when the package cannot be resolved, for example when it is uninstalled.
                // The card then shows the add icon.
                vh.icon.setImageDrawable(pm.getApplicationIcon(item.packageName));
            } catch (Exception e) {
                vh.icon.setImageResource(DrawableIds.ic_widget_add);
            }
        }

        if (holder instanceof PlaceholderViewHolder) {
            // Forced visible here so the add card shows even in a recycled view that was hidden
            // before.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setOnTouchListener(new TouchFeedbackListener(3));
            holder.itemView.setOnClickListener(new ClickDispatcher(4, this));
        }

        if (holder instanceof VehicleViewHolder) {
            VehicleViewHolder vh = (VehicleViewHolder) holder;
            if (vh.carView instanceof ImageView) {
                VehicleControlManager.loadCarModelImage((ImageView) vh.carView);
            }
            ImageView[] vBtns = { vh.lockIcon, vh.trunkIcon };
            for (ImageView btn : vBtns) {
                if (btn != null) {
                    if (textTint) {
                        btn.setColorFilter(ThemeUtils.textColorFor(true), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        btn.clearColorFilter();
                    }
                }
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(parent.getContext());

        if (viewType == 10) {
            return new DefaultTask(inf.inflate(LayoutRes.widget_card_launcher, parent, false));
        }

        if (viewType == 11) {
            return new EnvViewHolder(inf.inflate(LayoutRes.widget_card_environment, parent, false));
        }

        switch (viewType) {
        case 0:
            return new NavBarViewHolder(inf.inflate(LayoutRes.widget_card_map, parent, false));
        case 1:
            return new MusicViewHolder(inf.inflate(LayoutRes.widget_card_music, parent, false));
        case 2:
            return new VehicleViewHolder(inf.inflate(LayoutRes.widget_card_vehicle, parent, false));
        case 3:
            return new TyreViewHolder(inf.inflate(LayoutRes.widget_card_tyre, parent, false));
        case 5:
            return new AppViewHolder2(inf.inflate(LayoutRes.widget_card_app, parent, false));
        case 4:
            return new EmptyBase(inf.inflate(LayoutRes.widget_card_settings, parent, false));
        case 6:
            return new TripViewHolder(inf.inflate(LayoutRes.widget_card_trip, parent, false));
        default:
            return new PlaceholderViewHolder(inf.inflate(LayoutRes.widget_card_add, parent, false));
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (attachHost != null) {
            ((WidgetBarManager) ((WidgetBarHost) attachHost).widgetBar).bindHolder(holder);
        }
    }

    // Inserts before the add card (type 99) so that it stays last.
    public final void insertItem(WidgetItem item) {
        // Defaults to the end if no type 99 item exists. For example, [A, B, Add(99)] gives pos 2,
        // so the list becomes [A, B, new, Add].
        int pos = items.size();
        for (int i = 0; i < items.size(); i++) {
            if (((WidgetItem) items.get(i)).type == 99) { pos = i; break; }
        }
        items.add(pos, item);
        // Only the inserted position is notified, so the shifted add card is moved and not
        // rebound.
        notifyItemInserted(pos);
    }

    public final void setEditMode(boolean on) {
        // Does nothing when the mode is unchanged, so repeated calls do not renotify or reopen the
        // picker. The "editMode" payload makes the partial bind update only the delete buttons.
        if (editMode != on) {
            editMode = on;
            notifyItemRangeChanged(0, getItemCount(), "editMode");
            if (editModeListener != null) {
                // The listener must be a VehicleDelegateHolder, or this cast throws
                // ClassCastException.
                VehicleDelegateHolder mgr = (VehicleDelegateHolder) editModeListener;
                WidgetBarManager.rebindVisibleHolders(mgr.delegate);
                NavBarService nbs = NavBarService.instance;
                if (nbs != null) {
                    // Posted to the service's main handler so that action 24 runs on that
                    // handler's thread.
                    nbs.mainHandler.post(new NavBarActionTask(nbs, 24));
                }
                // Entering edit mode with no picker open shows the picker, then returns.
                if (on && mgr.delegate.pickerView == null) {
                    WidgetBarManager.showWidgetPicker(mgr.delegate);
                    return;
                }
                if (!on && mgr.delegate.pickerView != null && !mgr.delegate.dismissed) {
                    // dismissed is set before slideOut so a second exit cannot start another
                    // slide-out on the same picker.
                    mgr.delegate.dismissed = true;
                    mgr.delegate.slideOut(mgr.delegate.pickerView);
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full change, so the full bind runs.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // Payloads are handled in order, and unknown ones are ignored.
        for (Object payload : payloads) {
            if ("blur".equals(payload)) {
                Object nb = holder.itemView.getTag(Ids.tag_blur_crop_drawable);
                if (nb instanceof BlurDrawable) {
                    Bitmap newBmp = WallpaperAdapter.fallbackBitmap;
                    // The shared wallpaper bitmap is swapped in only when it is live. A null or
                    // recycled bitmap keeps the old one.
                    if (newBmp != null && !newBmp.isRecycled()) {
                        ((BlurDrawable) nb).bitmap = newBmp;
                        ((BlurDrawable) nb).invalidateSelf();
                    }
                }
            } else if ("theme".equals(payload)) {
                if (holder.itemView != null) {
                    boolean isLight = ThemeUtils.isLightMode(holder.itemView.getContext());
                    boolean glassOn = ThemeUtils.isGlassBlurEnabled(holder.itemView.getContext());
                    float radius = 8f * holder.itemView.getContext().getResources().getDisplayMetrics().density;
                    Object nb = holder.itemView.getTag(Ids.tag_blur_crop_drawable);
                    if (glassOn) {
                        // The existing BlurDrawable is reused with its new color, and a new one is
                        // made only when the card had a solid background before.
                        if (nb instanceof BlurDrawable) {
                            int glassColor = isLight ? 0x66FFFFFF : 0x66000000;
                            ((BlurDrawable) nb).color = glassColor;
                            ((BlurDrawable) nb).paint.setColor(glassColor);
                            ((BlurDrawable) nb).invalidateSelf();
                        } else {
                            Bitmap sharedBmp = WallpaperAdapter.fallbackBitmap;
                            int glassColor = isLight ? 0x66FFFFFF : 0x66000000;
                            BlurDrawable bd = new BlurDrawable(sharedBmp, glassColor, radius);
                            holder.itemView.setBackground(bd);
                            holder.itemView.setTag(Ids.tag_blur_crop_drawable, bd);
                        }
                    } else {
                        int bgColor = isLight ? Color.WHITE : Color.BLACK;
                        GradientDrawable gd = new GradientDrawable();
                        gd.setColor(bgColor);
                        gd.setCornerRadius(radius);
                        holder.itemView.setBackground(gd);
                        holder.itemView.setTag(Ids.tag_blur_crop_drawable, null);
                    }
                    boolean textTint = tintEnabled;
                    if (!(holder instanceof PlaceholderViewHolder)) {
                        ThemeUtils.applyTextColor(holder.itemView, textTint);
                    }
                }
            } else if ("editMode".equals(payload)) {
                if (holder instanceof WidgetViewHolder) {
                    WidgetViewHolder vh = (WidgetViewHolder) holder;
                    // Uses the same visibility rule as the full bind, with the item read at the
                    // current position.
                    WidgetItem item = (WidgetItem) items.get(position);
                    if (vh.deleteButton != null) {
                        vh.deleteButton.setVisibility(editMode && item.type != 99 ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }
    }

}
