/*
 * Shows one page of an issue as a matrix-scaled image and turns taps on it into reader actions.
 * setIndex and then setParent bind the view to a page, load that page's links and register it with
 * the adapter, which later calls onGeometryReady and onPageImageReady for the page's index. Glide
 * loads a thumbnail, then the full image. Each load's listener runs fitBitmap and stores the
 * bitmap that onDraw, the pixel scans and the touch handlers read. Every hit test inverts or
 * applies the same image matrix to move between view pixels, bitmap pixels and page fractions, and
 * release undoes the binding.
 */
package com.pelmeza.client.render;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.pelmeza.client.AppUtils;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.parseddata.ReaderLinks;
import com.pelmeza.client.reader.ContentLayout;

import geometry.ArticleGeometry;
import geometry.Geometry;
import geometry.PageGeometryModel;

import logging.LogFactory;

import java.util.List;

public class ReaderPage extends AppCompatImageView implements
        ReaderViewPagerAdapter.ReaderViewPagerAdapterListener, CrosswordLayout.PageHost {

    /**
     * Page width per unit of page height for the issue; fitBitmap uses it to give a thumbnail the
     * page's proportions whatever its own shape.
     */
    private double pageRatio;
    /**
     * Display density, used for the link stroke width, the drawn link offset and the size of the
     * link touch band.
     */
    private float density;

    /**
     * Read by fitBitmap to choose the horizontal offset; changing it does not move an already
     * fitted image until the next fitBitmap call.
     */
    private int translationMode;

    /**
     * Set only when the full-resolution image arrives; afterwards onPageImageReady ignores further
     * full-page notifications for this page.
     */
    private boolean fullLoaded;
    private boolean landscape;
    private boolean landscapeReadMode;

    /**
     * Raw sizes from the last measure spec; both stay 0 until onMeasure runs, and fitBitmap
     * divides them by image sizes.
     */
    private int viewWidth;
    private int viewHeight;
    private int index;

    /**
     * Untyped list whose items are cast to ReaderLinks when drawn or hit tested; null until
     * setParent and again after release.
     */
    private List links;
    private Paint paint;
    private ReaderHost parent;
    private String issueId;
    /**
     * Last bitmap handed over by a Glide listener, thumbnail or full; onDraw and findBoundingRect
     * read pixels and sizes from it.
     */
    private Bitmap bitmap;
    /**
     * Headline areas for this page, filled only by onGeometryReady; handleHeadlineTouch does
     * nothing while it is null.
     */
    private PageGeometryModel geometry;

    public ReaderPage(@NonNull Context context) {
        super(context);
        init();
    }

    public ReaderPage(@NonNull Context context, AttributeSet set) {
        super(context, set);
        init();
    }

    public ReaderPage(@NonNull Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors, so every instance starts with no bitmap, matrix scaling
     * and the link paint ready.
     */
    private void init() {
        bitmap = null;
        fullLoaded = false;

        // MATRIX scale type makes the view draw through the matrix that fitBitmap sets, which the
        // hit tests then invert.
        setScaleType(ImageView.ScaleType.MATRIX);

        density = getResources().getDisplayMetrics().density;

        // Stroke width is the density truncated after adding 0.1, so density 2.625 gives
        // (int)2.725 = 2 px.
        int width = (int)(density * 1 + 0.1f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(width);
        paint.setColor(0xCC0000FF);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int getIndex() {
        return index;
    }

    // A cell only counts when at least one neighbouring cell is found next to it.
    @Override
    public RectF getWordRectAt(int x, int y) {

        // Cell in bitmap pixels, found from the pixels around the touched point.
        RectF rect = getCellRectAt(x, y);
        if (rect == null) {
            return null;
        }

        // The cell mapped back to view pixels, so that its width and height can serve as the step
        // to the neighbouring cells in view coordinates.
        RectF viewRect = toLocalRect(rect);
        // A cell 30 view pixels wide touched at x = 100 is checked for neighbours at x = 130 and x
        // = 70, and at one cell height above and below.
        if (getCellRectAt((int)(x + viewRect.width()), y) != null
                || getCellRectAt(x, (int)(y + viewRect.height())) != null
                || getCellRectAt((int)(x - viewRect.width()), y) != null
                || getCellRectAt(x, (int)(y - viewRect.height())) != null) {

            return rect;
        }
        return null;
    }

    @Override
    public void onGeometryReady(int pageIndex, PageGeometryModel pageGeometryModel) {
        LogFactory.tag("jajaja").logf("geometry is ready for page: %s", pageIndex);
        // The adapter notifies every registered page, so only the geometry for this page's own
        // index is kept.
        if (pageIndex == index) {
            geometry = pageGeometryModel;
        }
    }

    // Opens the article whose headline area (from the page's geometry, as fractions of the page) is tapped.
    public boolean handleHeadlineTouch(MotionEvent ev, float offset) {
        if (geometry == null || getDrawable() == null) {
            return false;
        }
        // The offset is subtracted from the horizontal touch position before the point is mapped,
        // matching handleLinkTouch.
        float[] pt = {ev.getX() - offset, ev.getY()};
        Matrix matrixINV = new Matrix();
        // The inverse image matrix takes a view point to bitmap pixels. Dividing by the intrinsic
        // size then gives a page fraction, so x 250 on a drawable 1000 wide becomes 0.25.
        getImageMatrix().invert(matrixINV);
        matrixINV.mapPoints(pt);
        float x = pt[0] / getDrawable().getIntrinsicWidth();
        float y = pt[1] / getDrawable().getIntrinsicHeight();
        for (ArticleGeometry article : geometry.getArticleGeometries()) {
            for (Geometry area : article.getGeometries()) {
                // Bounds are inclusive, and the first article with a containing area wins, in the
                // geometry's list order.
                if (x >= area.getXMin() && x <= area.getXMax() && y >= area.getYMin() && y <= area.getYMax()) {
                    parent.getReader().openArticle(article.getArticleId());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public RectF getCellRectAt(int x, int y) {
        float[] pt = new float[2];
        pt[0] = x;
        pt[1] = y;
        Matrix matrixINV = new Matrix();

        // Inverting the image matrix maps view coordinates to bitmap pixels; the mapped point is
        // truncated to whole pixels before the scan.
        getImageMatrix().invert(matrixINV);
        matrixINV.mapPoints(pt);

        return findBoundingRect((int)pt[0], (int)pt[1]);
    }

    @Override
    public void onPageImageReady(int rIndex, ContentLayout.PageInfo pageInfo, ReaderViewPagerAdapter.ELoadedImageType loadedImageType) {
        // -1 and other pages' indexes are ignored, because every registered page receives every
        // notification.
        if (rIndex == -1 || rIndex != index) return;

        if (pageInfo.isFullPageReady()) {
            // Once the full image has been applied, repeated full-ready notifications start no new
            // load.
            if (fullLoaded) return;

            // Only built, not started: it becomes the thumbnail of the full request below, so the
            // thumbnail shows while the full image decodes.
            final RequestBuilder<Bitmap> mainPageRequest = Glide.with(getContext())
                .asBitmap()
                .listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           Object model,
                                                           Target<Bitmap> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                // Each listener returns false, so Glide still sets the bitmap into
                                // this view. The matrix from fitBitmap is in place by then.
                                if (parent != null) {
                                    parent.onRelease();
                                }
                                fitBitmap(resource, true);
                                bitmap = resource;
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e,
                                                        Object model,
                                                        Target<Bitmap> target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        }
                )
                .dontAnimate()
                .dontTransform()
                .load(pageInfo.thumbPagePath);

            // The full page bypasses memory and disk caches and passes the issue id as the
            // encryption key option. It is decoded as ARGB_8888 with no downsampling, so bitmap
            // coordinates match the full image.
            Glide.with(getContext()).asBitmap()
                .thumbnail(mainPageRequest)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .dontTransform()
                .set(EncryptionKeyOptions.ENCRYPTION_KEY, issueId)
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontTransform()
                .downsample(DownsampleStrategy.NONE)
                // keep the original image size
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           Object model,
                                                           Target<Bitmap> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                if (parent != null) {
                                    parent.onRelease();
                                }
                                // Marked loaded before fitting so that later full-ready calls
                                // return early. isMini false uses a uniform scale, and onPrepare
                                // runs only after bitmap is updated.
                                fullLoaded = true;
                                fitBitmap(resource, false);
                                bitmap = resource;
                                if (parent != null) {
                                    parent.onPrepare();
                                }
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e,
                                                        Object model,
                                                        Target<Bitmap> target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        }
                )
                .load(pageInfo.fullPagePath)
                .into(this);
        } else if (pageInfo.isThumbPageReady()) {
            // Thumbnail-only case, with Glide's default caching; fullLoaded stays false so a later
            // full-ready notice still loads the full page.
            Glide.with(getContext())
                .asBitmap()
                .dontAnimate()
                .dontTransform()
                .listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onResourceReady(Bitmap resource,
                                                           Object model,
                                                           Target<Bitmap> target,
                                                           DataSource dataSource,
                                                           boolean isFirstResource) {
                                if (parent != null) {
                                    parent.onRelease();
                                }
                                fitBitmap(resource, true);
                                LogFactory.tag("Thumb: onResourceReady").log("Thumbnail loader: "
                                        + rIndex
                                        + " width:" + resource.getWidth()
                                        + " height:" + resource.getHeight()
                                        + " isFirstResource:" + isFirstResource);
                                bitmap = resource;
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(GlideException e,
                                                        Object model,
                                                        Target<Bitmap> target,
                                                        boolean isFirstResource) {
                                return false;
                            }
                        }
                )
                .load(pageInfo.thumbPagePath)
                .into(this);
        }
    }

    @Override
    public ReaderInterface getReader() {
        // Valid only between setParent and release, since parent is null outside that span.
        return parent.getReader();
    }

    protected RgbColor getPixelColor(Bitmap bitmap, int x, int y) {
        if (bitmap == null) {
            return null;
        }

        // When the stored bitmap has been recycled, pixels are read from the bitmap the view's
        // BitmapDrawable currently holds. The result is null if there is no such bitmap or it is
        // recycled too.
        if (bitmap.isRecycled()) {
            Drawable drawable = getDrawable();
            if (!(drawable instanceof BitmapDrawable)) return null;
            Bitmap refreshedBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (refreshedBitmap == null || refreshedBitmap.isRecycled()) return null;
            // Bitmap.getPixel throws for coordinates outside the bitmap, so callers must keep x
            // and y in range.
            return new RgbColor(refreshedBitmap.getPixel(x ,y));
        }
        return new RgbColor(bitmap.getPixel(x ,y));
    }

    // Grows a rectangle of similar light pixels around (x, y) and accepts it
    // only if it is roughly square, within the size limits and mostly filled.
    protected RectF findBoundingRect(int x, int y) {

        // Coordinates are bitmap pixels. Points outside the bitmap return null before any pixel is
        // read, which keeps getPixel in range.
        if (bitmap == null
                || bitmap.isRecycled()
                || x >= bitmap.getWidth()
                || x < 0
                || y >= bitmap.getHeight()
                || y < 0) {
            return null;
        }

        // For a 1200 x 1800 bitmap, bestSquareSize is 1200, so the search window is 120 px each
        // side, and cells must be wider and taller than 20 px and narrower and shorter than 120
        // px.
        float bestSquareSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
        final float offset = Math.round(bestSquareSize / 10);
        final float minSymbolSize = Math.round(offset / 6);
        final float maxSymbolSize = Math.round(bestSquareSize / 10);

        RectF rect = new RectF(
                (int)Math.max(0, x - offset),
                (int)Math.max(0, y - offset),
                (int)Math.min(x + offset, bitmap.getWidth() - 1),
                (int)Math.min(y + offset, bitmap.getHeight() - 1));

        // Local copy of the field, so all reads below use the same bitmap object.
        Bitmap bitmap = this.bitmap;
        Rect currentRect = new Rect(x, y, x, y);

        final RgbColor startColor = getPixelColor(bitmap, x, y);
        // Only a light start pixel can be inside a cell; dark ink is rejected at once.
        if (startColor == null || !startColor.isLight()) {
            return null;
        }

        // The scan grows a cross through the start pixel, one direction at a time, and stops at
        // the first dissimilar pixel or the window edge, which stays inside the bitmap.
        for (int i = y - 1; i > -1 && i > rect.top; --i) {
            if (startColor.isSimilarTo(getPixelColor(bitmap, x, i))) {
                currentRect.top = i;
            } else {
                break;
            }
        }
        for (int i = y + 1; i < rect.bottom; ++i) {
            if (startColor.isSimilarTo(getPixelColor(bitmap, x, i))) {
                currentRect.bottom = i;
            } else {
                break;
            }
        }
        for (int i = x - 1; i > -1 && i > rect.left; --i) {
            if (startColor.isSimilarTo(getPixelColor(bitmap, i, y))) {
                currentRect.left = i;
            } else {
                break;
            }
        }
        for (int i = x + 1; i < rect.right; ++i) {
            if (startColor.isSimilarTo(getPixelColor(bitmap, i, y))) {
                currentRect.right = i;
            } else {
                break;
            }
        }

        // Width and height are edge differences, so a run covering pixels 10 to 50 has width 40. A
        // height of 0 gives an infinite or NaN ratio without throwing, and the size test below
        // rejects it.
        float whRatio = (float)currentRect.width() / currentRect.height();
        // The aspect test accepts width/height between 0.3 and 1.7; 40 x 50 gives 0.8, a deviation
        // of 0.2, and passes.
        if (!(currentRect.width() > minSymbolSize
                && currentRect.height() > minSymbolSize
                && currentRect.width() < maxSymbolSize
                && currentRect.height() < maxSymbolSize
                && Math.abs(1 - whRatio) < 0.7)) {
            return null;
        }

        int matchPixelCount = 0;
        // Fill check over the found rectangle, excluding its last row and column. Every pixel read
        // stays inside the search window.
        for (int i = 0; i < currentRect.height(); ++i) {
            for (int j = 0; j < currentRect.width(); ++j) {
                if (startColor.isSimilarTo(getPixelColor(bitmap, currentRect.left + j, currentRect.top + i))) {
                    ++matchPixelCount;
                }
            }
        }

        // More than 85 percent of the checked pixels must match the start colour; in a 40 x 50
        // cell that is over 1700 of 2000.
        if ((float)matchPixelCount / (currentRect.height() * currentRect.width()) > 0.85) {
            return new RectF(currentRect);
        }

        return null;
    }

    private void drawLinks(Canvas canvas) {
        Matrix matrix = getImageMatrix();

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // Only the scale and translation entries are used. That matches matrices built by
        // fitBitmap, which never rotate or skew.
        float[] m = new float[9];
        matrix.getValues(m);
        double iw = drawable.getIntrinsicWidth();
        double ih = drawable.getIntrinsicHeight();

        for (Object link: links) {
            ReaderLinks readerLink = (ReaderLinks)link;

            // Link ends are stored as page fractions and are multiplied by the drawable's
            // intrinsic size to get bitmap pixels.
            float x0 = (float)(iw * readerLink.x0);
            float x1 = (float)(iw * readerLink.x1);
            float y0 = (float)(ih * readerLink.y0);
            float y1 = (float)(ih * readerLink.y1);

            float left = x0 * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
            float top = y0 * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];
            float right = x1 * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
            float bottom = y1 * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];

            // Length of the link in view pixels, used to normalise its direction.
            float c = (float)Math.sqrt((right - left) * (right - left) + (bottom - top) * (bottom - top));
            // The negative width flips the normal, so a horizontal link is drawn density times
            // horizontal scale pixels below its stored line; density 2 at scale 0.5 gives 1 px
            // lower.
            float lineWidth = -(float)density * 1;
            float lineHeight = lineWidth * m[Matrix.MSCALE_X];

            // unit normal of the link line
            float koeffX = -(bottom - top)/c;
            float koeffY = (right - left)/c;

            float offsetX = lineHeight * koeffX;
            float offsetY = lineHeight * koeffY;

            float xx1 = left + offsetX;
            float xx2 = right + offsetX;
            float yy1 = top - offsetY;
            float yy2 = bottom - offsetY;

            canvas.drawLine(xx1, yy1, xx2, yy2, paint);
        }
    }

    public boolean handleLinkTouch(MotionEvent ev, float offset) {
        // Taps are ignored while the reader's interface is shown, and when this page has no links.
        if (parent.getReader().isGUIVisible()) {
            return false;
        }

        if (links == null || links.isEmpty()) {
            return false;
        }

        Matrix matrix = getImageMatrix();

        float[] m = new float[9];
        matrix.getValues(m);

        if (getDrawable() == null) {
            return false;
        }

        double iw = getDrawable().getIntrinsicWidth();
        double ih = getDrawable().getIntrinsicHeight();

        for (Object link: this.links) {
            ReaderLinks readerLink = (ReaderLinks)link;

            float x0 = (float)(iw * readerLink.x0);
            float x1 = (float)(iw * readerLink.x1);
            float y0 = (float)(ih * readerLink.y0);
            float y1 = (float)(ih * readerLink.y1);

            float left = x0 * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
            float top = y0 * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];
            float right = x1 * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X];
            float bottom = y1 * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y];

            float c = (float)Math.sqrt((right - left) * (right - left) + (bottom - top) * (bottom - top));
            // The touch band is twice the link's font size in density pixels, scaled with the
            // page. Font size 10 at density 2 and scale 0.5 gives a 20 px band.
            float lineWidth = (float)readerLink.fontSize * (float)density * 2;
            float lineHeight = lineWidth * m[Matrix.MSCALE_X];

            float koeffX = -(bottom - top)/c;
            float koeffY = (right - left)/c;

            float offsetX = lineHeight * koeffX;
            float offsetY = lineHeight * koeffY;

            // touch area: the link line extended along its normal
            float[] xPoints = {left, left + offsetX, right + offsetX, right};
            // With a positive width the band for a horizontal link lies above the line, on the
            // other side from the stroke drawn by drawLinks.
            float[] yPoints = {top, top - offsetY, bottom - offsetY, bottom};

            float x = ev.getX() - offset;
            float y = ev.getY();

            // The first link whose quadrilateral holds the point opens in the reader's web view;
            // later overlapping links are not checked.
            if (AppUtils.pointInPolygon(4, xPoints, yPoints, x, y)) {
                parent.getReader().startWebView(readerLink);
                return true;
            }
        }

        return false;
    }

    public void release() {
        // Clearing the Glide request for this view stops a pending load from calling the listeners
        // after the page is released.
        Glide.with(getContext()).clear(this);
        if (bitmap != null) {
            bitmap = null;
        }

        // Must unregister before parent is cleared, because the adapter is reached through parent;
        // after release the page no longer gets image or geometry notices.
        parent.getAdapter().unregisterListener(this);
        parent = null;

        links = null;

        setImageDrawable(null);
        setImageBitmap(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing, not even the superclass image, is drawn without a usable bitmap. Android's
        // Canvas throws when asked to draw a recycled bitmap.
        if (bitmap == null
                || bitmap.isRecycled()) {
            return;
        }

        super.onDraw(canvas);
        // Link strokes are drawn on top of the page image.
        if (links != null) {
            drawLinks(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec sizes are taken as given, not the measured size, and become the area fitBitmap
        // scales into.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    // Translation mode 1 puts the page at the right edge, mode 2 at the left edge;
    // otherwise it is centred unless shown as part of a landscape spread.
    protected void fitBitmap(Bitmap resource, boolean isMini) {

        int resourceWidth = resource.getWidth();
        int resourceHeight = resource.getHeight();

        Matrix matrix = new Matrix();
        matrix.reset();

        // Thumbnail case: the drawn width is forced to pageRatio times the height. With ratio 0.7,
        // a 100 x 150 thumbnail in a 1080 x 1920 view gives pageWidth 105 and ratio 10.29. That
        // scales x by 10.8 and y by 10.29, with offsetV (1920 - 1543) / 2 ≈ 188.6.
        if (isMini) {
            float pageWidth = (float) (pageRatio * resourceHeight);

            float scaleH = (float) viewWidth / pageWidth;
            float scaleV = (float) viewHeight / resourceHeight;
            float ratio = Math.min(scaleH, scaleV);

            float offsetH = ((float) viewWidth - pageWidth * ratio);
            float offsetV = ((float) viewHeight - resourceHeight * ratio);
            // An image taller than the view is pinned to the top instead of getting a negative
            // vertical offset.
            if (offsetV > 0) {
                offsetV /= 2;
            } else {
                offsetV = 0;
            }

            matrix.setScale(pageWidth / resourceWidth * ratio, ratio);
            switch (translationMode) {
                // Keeping the full horizontal slack pushes the page to the right edge.
                case 1:
                    break;
                case 2:
                    offsetH = 0;
                    break;
                default:
                    if (!landscape || this.landscapeReadMode) {
                        offsetH /= 2;
                        break;
                    } else {
                        offsetH = 0;
                        break;
                    }
            }
            matrix.postTranslate(offsetH, offsetV);

        } else {
            // Full image case: uniform scale by the smaller ratio. A 1400 x 2000 page in a 1080 x
            // 1920 view scales by 0.771 with offsets 0 and about 188.6. The vertical slack is
            // always halved, even when negative.
            float resourceScaleH = (float) viewWidth / resourceWidth;
            float resourceScaleV = (float) viewHeight / resourceHeight;
            float resourceRatio = Math.min(resourceScaleH, resourceScaleV);
            float offsetH = ((float) viewWidth - resourceWidth * resourceRatio);
            float offsetV = ((float) viewHeight - resourceHeight * resourceRatio);
            offsetV /= 2;
            matrix.setScale(resourceRatio, resourceRatio);
            switch (translationMode) {
                case 1:
                    break;
                case 2:
                    offsetH = 0;
                    break;
                default:
                    // The same rule as the thumbnail branch, written the other way round: only a
                    // landscape view outside landscape read mode loses the centring.
                    if (landscape && !this.landscapeReadMode) {
                        offsetH = 0;
                        break;
                    } else {
                        offsetH /= 2;
                        break;
                    }
            }
            matrix.postTranslate(offsetH, offsetV);
        }
        // Replaces any earlier matrix, so a full image fitted after the thumbnail sets the final
        // placement.
        setImageMatrix(matrix);
    }

    @Override
    public RectF toLocalRect(RectF pageRect) {
        RectF rect = new RectF();
        // Maps a rectangle in bitmap pixels to view pixels through the current image matrix, the
        // reverse of getCellRectAt.
        getImageMatrix().mapRect(rect, pageRect);
        return rect;
    }

    /**
     * Must be set before setParent, which loads the links for this index.
     */
    public void setIndex(int rIndex) {
        index = rIndex;
    }

    /**
     * Issue id, page ratio and orientation flags are read once here; later changes in the reader
     * are not seen until setParent is called again. Registration is done last, so notices arrive
     * only once these fields are filled.
     */
    public void setParent(@NonNull ReaderHost readerHost) {
        parent = readerHost;
        ReaderInterface reader = parent.getReader();
        issueId = reader.getIssue().mIssueId;
        pageRatio = reader.getIssue().mPageRatio;
        landscape = parent.getReader().isInLandscapeMode();
        landscapeReadMode = parent.getReader().getLandscapeReadMode();
        links = reader.getLinks(index);

        parent.getAdapter().registerListener(this);
    }

    public void setTranslationMode(int translation) {
        this.translationMode = translation;
    }

    /**
     * Always reports the touch as not handled.
     */
    public boolean handleTouch(MotionEvent ev, float offset) {
        return false;
    }

    /**
     * Empty hook; showing, hiding or interaction with the page has no effect here.
     */
    public void onPageHidden() {

    }

    public void onPageShown() {

    }

    public void onUserInteraction() {

    }
}
