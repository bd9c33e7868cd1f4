/*
 * Draws a bitmap as a book in perspective. The constructor builds two poly-to-poly matrices: one
 * squeezes the cover into a trapezoid, and one maps a depth image to a strip beside it. draw
 * applies both matrices. The intrinsic size comes from the cover scaled to the system density, and
 * bounds and padding both lose 5 px at top and bottom.
 */
package elritix.io.component.graphic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import elritix.io.component.ComponentIds;
import elritix.io.component.util.DimensionUtil;

public final class ReflectedBitmapDrawable extends Drawable {
    private Bitmap bitmap;
    private Matrix bitmapMatrix = new Matrix();
    private Paint paint;
    private PaintFlagsDrawFilter drawFilter;
    private int gapPx;
    private int height;
    private int offsetX;
    /**
     * Fixed at 30 degrees. Its cosine sets the cover's projected width, and the cosine of its
     * complement sets the depth strip's width.
     */
    private final int reflectionAngle;
    private Bitmap shelfBitmap;
    /**
     * The system display height in pixels, which acts as the viewing distance in the perspective
     * divide.
     */
    private final int screenHeight;
    private int width;
    private Matrix reflectionMatrix = new Matrix();

    public ReflectedBitmapDrawable(Bitmap bmp, Resources res) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        drawFilter = new PaintFlagsDrawFilter(0, 3);
        screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        shelfBitmap = BitmapFactory.decodeResource(res, ComponentIds.Drawables.vl_book_depth);
        this.reflectionAngle = 30;
        this.gapPx = DimensionUtil.dpToPx(3);
        if (bmp == null) {
            throw new NullPointerException("bitmap can not be null.");
        }
        this.bitmap = bmp;
        int density = Resources.getSystem().getDisplayMetrics().densityDpi;
        if (bitmap != null) {
            this.width = bitmap.getScaledWidth(density);
            this.height = bitmap.getScaledHeight(density);
        } else {
            this.height = -1;
            this.width = -1;
        }

        // Perspective projection of the cover, turned by reflectionAngle around its left edge.
        int w = width;
        int h = height;
        // Worked example with w = 300, h = 400, screenHeight = 2000 and gapPx = 9. projectedWidth
        // = 0.866 * 300 = 259.8, and projectedHeight = 2000 * 400 / (2000 + 0.5 * 300) = 372.1, so
        // topInset is 13.95.
        double projectedWidth = Math.cos(reflectionAngle * Math.PI / 180.0d) * w;
        double projectedHeight = screenHeight * h / (screenHeight + w * Math.cos((90 - reflectionAngle) * Math.PI / 180.0d));
        float[] coverSrc = new float[8];
        coverSrc[0] = 0.0f;
        coverSrc[1] = 0.0f;
        coverSrc[2] = 0.0f;
        coverSrc[3] = (float) h;
        coverSrc[4] = (float) w;
        coverSrc[5] = (float) h;
        coverSrc[6] = (float) w;
        coverSrc[7] = 0.0f;
        float topInset = (float) ((h - projectedHeight) / 2.0d);
        float[] coverDst = new float[8];
        // The source corners run top-left, bottom-left, bottom-right, top-right. In the example
        // the left edge maps to 13.95..377.05 and the right edge to 0..391, so the left edge is
        // the shorter one and the bottom loses gapPx.
        coverDst[0] = 0.0f;
        coverDst[1] = topInset;
        coverDst[2] = 0.0f;
        coverDst[3] = (float) h - topInset - gapPx;
        coverDst[4] = (float) projectedWidth;
        coverDst[5] = h - gapPx;
        coverDst[6] = (float) projectedWidth;
        coverDst[7] = 0.0f;
        // The cover ends at x = projectedWidth, so the depth strip is translated by this amount.
        // In the example offsetX is 259 after truncation.
        offsetX = (int) projectedWidth;
        this.bitmapMatrix.setPolyToPoly(coverSrc, 0, coverDst, 0, 4);

        // The book depth image is drawn beside the projected cover.
        int shelfDensity = Resources.getSystem().getDisplayMetrics().densityDpi;
        int shelfWidth = shelfBitmap.getScaledWidth(shelfDensity);
        int shelfHeight = shelfBitmap.getScaledHeight(shelfDensity);
        double shelfProjectedWidth = Math.cos((90 - reflectionAngle) * Math.PI / 180.0d) * shelfWidth;
        double shelfDepth = shelfWidth * Math.cos(reflectionAngle * Math.PI / 180.0d);
        float[] shelfSrc = new float[8];
        shelfSrc[0] = 0.0f;
        shelfSrc[1] = 0.0f;
        shelfSrc[2] = 0.0f;
        shelfSrc[3] = (float) shelfHeight;
        shelfSrc[4] = (float) shelfWidth;
        shelfSrc[5] = (float) shelfHeight;
        shelfSrc[6] = (float) shelfWidth;
        shelfSrc[7] = 0.0f;
        // The strip is mapped to the cover's height rather than its own. Its inset comes from the
        // same perspective divide, using shelfDepth as the distance.
        float shelfInset = (float) ((height - height * screenHeight / (screenHeight + shelfDepth)) / 2.0d);
        float[] shelfDst = new float[8];
        shelfDst[0] = 0.0f;
        shelfDst[1] = 0.0f;
        shelfDst[2] = 0.0f;
        shelfDst[3] = height - shelfInset - gapPx;
        shelfDst[4] = (float) shelfProjectedWidth;
        shelfDst[5] = height - gapPx;
        shelfDst[6] = (float) shelfProjectedWidth;
        shelfDst[7] = shelfInset;
        this.reflectionMatrix.setPolyToPoly(shelfSrc, 0, shelfDst, 0, 4);
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();
        // The save/restore pair limits the translation to the depth strip. The cover is drawn last
        // in untranslated coordinates, so it paints over any overlap.
        canvas.translate((float) offsetX, 0.0f);
        canvas.drawBitmap(shelfBitmap, reflectionMatrix, paint);
        canvas.restore();
        canvas.drawBitmap(bitmap, bitmapMatrix, paint);
    }

    @Override
    public final int getIntrinsicHeight() {
        return height;
    }

    @Override
    public final int getIntrinsicWidth() {
        return width;
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // Bounds are shrunk by 5 px at top and bottom before they are stored, matching the padding
        // that getPadding reports.
        super.setBounds(left, top + 5, right, bottom - 5);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    /**
     * Sets the caller's padding to 5 px at top and bottom and none at left and right.
     */
    @Override
    public final boolean getPadding(Rect padding) {
        padding.set(0, 5, 0, 5);
        return true;
    }
}
