/*
 * Feeds a ViewPager with one ReaderPageContainer per position, each filled with one page or a
 * two-page spread taken from the content's page infos. Live containers are kept by position in a
 * SparseArray and released when the pager destroys them. One container at a time is primary, and
 * its loading signal is forwarded through liveState. If a page settles before its container
 * exists, the choice is held in pendingPage and applied once instantiateItem creates that
 * position. Registered listeners get geometry and image-loaded events that the containers report
 * back through this adapter.
 */
package com.pelmeza.client.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.PagerAdapter;

import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.ReaderContentLayout;
import com.pelmeza.client.utils.CellLiveDataScope;
import com.pelmeza.client.utils.LiveDataUtils;
import geometry.PageGeometryModel;

import java.util.ArrayList;
import java.util.List;

public class ReaderViewPagerAdapter extends PagerAdapter implements ReaderPageAdapterInterface {

    // A map of <page number, container>, holding the views of the page Containers.
    // new Containers are created as the user swipes.
    private final SparseArray containers;

    private final ReaderInterface reader;
    private final StatisticsManager statisticsManager;
    /**
     * Number of pager items as passed in; this can differ from pageCount, the number of page
     * infos, when pages are shown as spreads.
     */
    private final int viewCount;
    private final ReaderContentLayout.PageInfoList content;
    private final int pageCount;

    /**
     * Mediator whose only source is the current primary container's loading signal; liveState
     * exposes the same object as read-only LiveData.
     */
    private final CellLiveDataScope loadingSignal = new CellLiveDataScope();
    public final LiveData liveState = loadingSignal;

    /**
     * Starts true so that the first container ever instantiated becomes primary; it is cleared
     * after that.
     */
    private boolean awaitingPrimary;
    /**
     * Position that settled before it had a container; makePrimary clears it.
     */
    private Integer pendingPage;

    private float doubleTapSetting = 2;

    private final List listeners;
    private final Rect screenRect;

    private void setLoading(Boolean loading) {
        LiveDataUtils.setValueIfChanged(loadingSignal, loading);
    }

    /**
     * Sources are cleared before the new one is added, so liveState follows only the newest
     * primary and not containers that were primary earlier.
     */
    private void makePrimary(ReaderPageContainer container) {
        container.setPrimary();
        loadingSignal.clearSources();
        loadingSignal.addSource(container.loadingSignal, value -> setLoading((Boolean) value));
        pendingPage = null;
    }

    /**
     * Returns null when the page has no live container; containers exist only for positions the
     * pager currently holds.
     */
    public Bitmap getScreenshot(int pageNumber, boolean sideProfile) {
        ReaderPageContainer container;
        if (containers.indexOfKey(pageNumber) >= 0) {
            container = (ReaderPageContainer) containers.get(pageNumber);
            if (container != null) {
                return container.getCombinedScreenshot();
            }
        }
        return null;
    }

    @Override
    public int calculateImageNum(int index) {
        // In a landscape spread, position 0 shows image 0 alone and each later position n starts
        // at image 2n-1, so position 3 maps to image 5 and pairs it with image 6.
        boolean isLandscapeReaderMode = reader.isInLandscapeMode() && reader.getLandscapeReadMode();
        if (isLandscapeReaderMode && index > 0)
            return index * 2 - 1;
        else
            return index;
    }

    public interface ReaderViewPagerAdapterListener {
        void onGeometryReady(int pageNumber, PageGeometryModel pageGeometryModel);

        void onPageImageReady(int pageNumber, ContentLayout.PageInfo page, ELoadedImageType imageType);
    }

    /**
     * Relays a rendered page's geometry to each listener in registration order.
     */
    public void notifyPageRendered(int pageNumber, PageGeometryModel pageGeometryModel) {
        for (ReaderViewPagerAdapterListener rvpal : (List<ReaderViewPagerAdapterListener>) listeners)
            rvpal.onGeometryReady(pageNumber, pageGeometryModel);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Whenever we instantiate an item, remove any previous entry from our container map.
        // this will be replaced with a new entry.
        if (containers.indexOfKey(position) >= 0) {
            containers.remove(position);
        }
        int imageNum = calculateImageNum(position);

        ReaderPageContainer cell = new ReaderPageContainer(reader.getContext(), position, imageNum, reader, this, statisticsManager);

        boolean landscapeReadMode = reader.isInLandscapeMode() && reader.getLandscapeReadMode();
        // Spread layout: image 0 goes alone on the right side, the last image goes alone on the
        // left, and any other image is paired with the next one. With 10 pages, position 5 gives
        // imageNum 9, which is the last page, so it is shown singly.
        if (landscapeReadMode) {
            if (imageNum == 0) {
                cell.setup(null, (ContentLayout.PageInfo) content.pageInfos.get(0));
            } else if (imageNum == pageCount - 1) {
                cell.setup((ContentLayout.PageInfo) content.pageInfos.get(pageCount - 1), null);
            } else {
                cell.setup((ContentLayout.PageInfo) content.pageInfos.get(imageNum), (ContentLayout.PageInfo) content.pageInfos.get(imageNum + 1));
            }
        } else {
            // Single-page layout still passes the following page as the second slot, or null at
            // the final position.
            cell.setup(
                    (ContentLayout.PageInfo) content.pageInfos.get(position),
                    position < pageCount - 1 ? (ContentLayout.PageInfo) content.pageInfos.get(position + 1) : null);
        }

        container.addView(cell);
        containers.put(position, cell);

        // A container becomes primary if it is the first one ever created or if onPageSettling
        // already chose its position.
        if (awaitingPrimary || (pendingPage != null && pendingPage == position)) {
            makePrimary(cell);
            awaitingPrimary = false;
        }

        return cell;
    }

    @Override
    public float getDoubleTapSetting() {
        return doubleTapSetting;
    }

    @Override
    public void setDoubleTapSetting(float doubleTapSetting) {
        this.doubleTapSetting = doubleTapSetting;
    }

    @Override
    public void registerListener(ReaderViewPagerAdapterListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(ReaderViewPagerAdapterListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ReaderPageContainer existingCell = (ReaderPageContainer) object;

        // The cell is released before it is detached and dropped from the map, so nothing keeps a
        // released container.
        existingCell.release();
        container.removeView(existingCell);

        containers.remove(position);
    }

    @Override
    public int getCount() {
        return viewCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public ReaderViewPagerAdapter(ReaderInterface reader, int viewCount, ReaderContentLayout.PageInfoList content, StatisticsManager statisticsManager) {

        this.reader = reader;
        this.statisticsManager = statisticsManager;
        this.content = content;
        this.viewCount = viewCount;
        this.containers = new SparseArray();
        this.awaitingPrimary = true;
        this.listeners = new ArrayList();

        this.pageCount = content.pageInfos.size();

        // Fits a page of nominal height 210 and width pageRatio*210 inside the screen and trims
        // the unused horizontal space from the rect. For a 1200x1600 screen and ratio 0.7: width
        // 147, scales 8.163 and 7.619, so the min is 7.619, the fitted width is 1120, diff is 80
        // and the rect is 1120x1600.
        int screenWidth = reader.getScreenWidth();
        int screenHeight = reader.getScreenHeight();
        double pageRatio = reader.getIssue().mPageRatio;
        float actualHeight = 210.0F;
        float actualWidth = (float) (pageRatio * 210.0);
        float slaveWindowWidth = screenWidth;
        float screenRatio = slaveWindowWidth / actualWidth;
        float heightRatio = screenHeight / actualHeight;
        float scale = Math.min(screenRatio, heightRatio);
        float scaledRat = scale * actualWidth;
        float diff = slaveWindowWidth - scaledRat;
        screenRect = new Rect(0, 0, screenWidth - (int) diff, screenHeight);
    }

    @Override
    public boolean isLast(int position) {
        // Compares against the page-info count, not the pager item count.
        return position == pageCount - 1;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }

    @Override
    public void onPageSettling(int position) {
        boolean primaryFound = false;
        for (int i = 0; i < containers.size(); i++) {
            int key = containers.keyAt(i);
            ReaderPageContainer container = (ReaderPageContainer) containers.valueAt(i);
            if (key != position) {
                container.resetZoom();
            } else {
                makePrimary(container);
                primaryFound = true;
            }
        }
        if (!primaryFound) {
            pendingPage = position;
        }
    }

    public void notifyImageLoaded(int position, ReaderViewPagerAdapter.ELoadedImageType imageType) {
        // Positions outside the page-info list are ignored, and the position indexes pageInfos
        // directly without spread mapping.
        if (position >= 0 && position < content.pageInfos.size()) {
            ContentLayout.PageInfo pageInfo = (ContentLayout.PageInfo) content.pageInfos.get(position);
            for (ReaderViewPagerAdapterListener l : (List<ReaderViewPagerAdapterListener>) listeners)
                l.onPageImageReady(position, pageInfo, imageType);
        }
    }

    @Override
    public Rect getRect(int position) {
        // Every position gets the same rect, computed once in the constructor.
        return screenRect;
    }

    @Override
    public Matrix getMatrix(boolean landscape, int imageNum) {
        return null;
    }

    @Override
    public void setMatrix(boolean landscape, int imageNum) {
    }

    @Override
    public void hideLoadingImage(int position) {
    }

    public enum ELoadedImageType {
        ImageTypeUndefined,
        ImageTypeThumbnail,
        ImageTypeFull
    }
}
