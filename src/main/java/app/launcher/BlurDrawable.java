package app.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A card background of "glass": the part of the (blurred) wallpaper bitmap behind the card, set by
 * setCrop, under a tint colour, inside rounded corners. Without a bitmap only the tint is drawn.
 */
public final class BlurDrawable extends Drawable {
    public Bitmap bitmap;
    public int color;
    public final float radius;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect crop = new Rect();
    public boolean hasCrop;

    public BlurDrawable(Bitmap bitmap, int color, float radius) {
        this.bitmap = bitmap;
        this.color = color;
        this.radius = radius;
        this.paint.setColor(color);
    }

    public final void setCrop(int x, int y, int w, int h) {
        crop.set(x, y, x + w, y + h);
        hasCrop = true;
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF rf = new RectF(b);
        Path clip = new Path();
        clip.addRoundRect(rf, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        Bitmap bm = bitmap;
        if (bm != null && !bm.isRecycled()) {
            canvas.drawBitmap(bm, hasCrop ? crop : null, b, bitmapPaint);
        }
        canvas.drawRect(rf, paint);
        canvas.restore();
    }

    @Override
    public final void setAlpha(int alpha) {
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        bitmapPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
