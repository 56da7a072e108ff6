/*
 * Hosts one reader page, or two side by side when the device is in landscape and landscape read
 * mode is on, inside a gesture frame, with a crossword layer over each page. The constructor
 * inflates the layout and wires pages, gestures and zoom settings; onPrepare then links each
 * crossword layer to its page, and setup hands the page images to the pages. Taps and long presses
 * go first to links, headlines and crosswords, and otherwise flip pages, toggle the GUI or start a
 * temporary zoom that auto-scrolls near the screen edges. Zoom changes reach the reader and
 * zoomChanges, and release drops the views and references.
 */
package com.pelmeza.client.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.StatisticsManager;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.utils.LiveDataUtils;

public class ReaderPageContainer extends RelativeLayout implements ReaderHost {
	private ReaderInterface reader;

	private CrosswordLayout leftCrossword;

	private ReaderPage leftPage;

	private ReaderGestureFrame pageFrame;

	private ImageView loadingView;

	private CrosswordLayout rightCrossword;

	private ReaderPage rightPage;

	private ReaderPageAdapterInterface pageAdapter;

	private boolean inLandscape;

	private boolean landscapeReadMode;

	private int pageIndex;

	private int pageOffset;

	private boolean zooming;

	private float scrollX;

	private float scrollY;

	private int screenWidth;

	private int screenHeight;

	private float density;

	private StatisticsManager statistics;

	/**
	 * Holds whether the page is zoomed more than 10% above its minimum zoom; it is only updated
	 * while the fit method is not horizontal.
	 */
	private final MutableLiveData<Boolean> zoomLiveData = new MutableLiveData<>();
	public final LiveData<Boolean> zoomChanges = zoomLiveData;

	// true while the page image is still loading (the loading view is shown)
	public final MutableLiveData<Boolean> loadingSignal = new MutableLiveData<>(true);

	public ReaderPageContainer(Context context) {
		super(context);
	}

	public ReaderPageContainer(@SuppressWarnings("hiding") Context context, int pageOffset, int pageIndex,
							   @SuppressWarnings("hiding") ReaderInterface reader,
							   @SuppressWarnings("hiding") ReaderPageAdapterInterface pageAdapter,
							   @SuppressWarnings("hiding") StatisticsManager statistics) {

		super(context);
		this.reader = reader;
		this.pageAdapter = pageAdapter;
		this.statistics = statistics;

		LayoutInflater inflater = LayoutInflater.from(context);

		this.pageOffset = pageOffset;
		this.pageIndex = pageIndex;
		this.landscapeReadMode = reader.getLandscapeReadMode();
		this.inLandscape = reader.isInLandscapeMode();
		zooming = false;
		// if in landscape mode and landscape read mode is on, use a dual page layout
		inflater.inflate((landscapeReadMode && inLandscape) ? LayoutIds.fragment_readerpage_dual : LayoutIds.fragment_readerpage2, this);
		density = getResources().getDisplayMetrics().density;
		setupViews();
	}

	private void setupViews() {
		leftCrossword = (CrosswordLayout) findViewById(ViewIds.crossword_left_layer);

		leftPage = (ReaderPage) findViewById(ViewIds.reader_left_image);

		// With pageIndex 0 in dual mode the left slot gets index -1, so it stays empty.
		int index = pageIndex;
		if (landscapeReadMode && inLandscape && pageIndex == 0)
			index = -1; // first page should be empty in landscape mode.

		leftPage.setIndex(index);
		leftPage.setTranslationMode(landscapeReadMode && inLandscape ? 1 : 0);
		leftPage.setParent(this);

		if (landscapeReadMode && inLandscape) {
			rightCrossword = (CrosswordLayout) findViewById(ViewIds.crossword_right_layer);

			rightPage = (ReaderPage) findViewById(ViewIds.reader_right_image);
			index = -1;
			// The right slot shows page 0 when pageOffset is 0, otherwise the page after
			// pageIndex, or -1 (empty) on the last page; for example, pageIndex 5 gives 6.
			if (pageOffset == 0) {
				index = 0;
			} else if (!pageAdapter.isLast(pageIndex)) {
				index = pageIndex + 1;
			}
			rightPage.setIndex(index);
			rightPage.setTranslationMode(2);
			rightPage.setParent(this);
		}

		loadingView = (ImageView) findViewById(ViewIds.reader_loading);

		pageFrame = (ReaderGestureFrame) findViewById(ViewIds.reader_page_frame);
		pageFrame.setup(pageAdapter, reader, pageIndex);

		GestureControllerForPager controller = pageFrame.getController();
		// The listener is built before the state listener and settings below, and it keeps
		// rightPage and rightCrossword null outside dual mode, which is why only dual-mode paths
		// use them.
		pageFrame.setGesturesListener(new ReaderGestureFrame.GestureListener() {
			// lets the pages and the statistics know that the user interacted with the page
			private void notifyInteraction() {
				leftPage.onUserInteraction();
				if (rightPage != null)
					rightPage.onUserInteraction();
				statistics.addZoomFlagToPages();
			}

			@Override
			public void onDown(MotionEvent event) {
			}

			@Override
			public boolean onDoubleTap(MotionEvent event) {
				notifyInteraction();
				return false;
			}

			@Override
			public void onLongPress(MotionEvent event) {
				if (reader == null)
					return;
				boolean handled;
				// The translated event is a separate object, recycled at the end of this method.
				MotionEvent eTranslated = pageFrame.translateMotionEvent(event);
				notifyInteraction();
				if (inLandscape && landscapeReadMode) {
					Rect rect = new Rect();
					leftPage.getGlobalVisibleRect(rect);
					// Touches at or past the left page's right edge belong to the right page, and
					// the x passed on is shifted by that edge, so it is relative to the right
					// page.
					if (eTranslated.getX() >= rect.right) {
						handled = rightPage.handleTouch(eTranslated, rect.right);
						if (!handled)
							rightCrossword.handleTouch((int) eTranslated.getX() - rect.right, (int) eTranslated.getY(), true);
					} else {
						handled = leftPage.handleTouch(eTranslated, 0);
						if (!handled)
							leftCrossword.handleTouch((int) eTranslated.getX(), (int) eTranslated.getY(), true);
					}
				} else {
					handled = leftCrossword.handleTouch((int) eTranslated.getX(), (int) eTranslated.getY(), true);
				}
				// An unhandled long press at minimum zoom zooms in by simulating a double tap and
				// starts the edge auto-scroll after 50 ms. The scroll speeds start at zero, so
				// nothing moves until onTouch sets them.
				if (!handled && !zooming && pageFrame.getController().getState().getZoom() <= pageFrame.getMinZoom())
				{
					scrollX = 0;
					scrollY = 0;
					pageFrame.simulateDoubleTap(event);
					zooming = true;
					handler.removeCallbacks(scrollRunnable);
					handler.postAtTime(scrollRunnable, SystemClock.uptimeMillis() + 50);
				}
				eTranslated.recycle();
			}

			@Override
			public void onPostScale(float zoom) {
				pageAdapter.setDoubleTapSetting(zoom); // doubletap zoom set as user-set.
				notifyInteraction();
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent event) {
				boolean handled;
				MotionEvent eTranslated = pageFrame.translateMotionEvent(event);
				if (inLandscape && landscapeReadMode) {
					Rect rect = new Rect();
					leftPage.getGlobalVisibleRect(rect);
					if (eTranslated.getX() >= rect.right) {
						handled = rightPage.handleLinkTouch(eTranslated, rect.right) || rightPage.handleHeadlineTouch(eTranslated, rect.right);
						if (!handled && rightCrossword.hasEdits())
							handled = rightCrossword.handleTouch((int) eTranslated.getX() - rect.right, (int) eTranslated.getY(), false);
					} else {
						handled = leftPage.handleLinkTouch(eTranslated, 0) || leftPage.handleHeadlineTouch(eTranslated, 0);
						if (!handled && leftCrossword.hasEdits())
							handled = leftCrossword.handleTouch((int) eTranslated.getX(), (int) eTranslated.getY(), false);
					}
				} else {
					handled = leftPage.handleLinkTouch(eTranslated, 0) || leftPage.handleHeadlineTouch(eTranslated, 0);
					if (!handled && leftCrossword.hasEdits())
						handled = leftCrossword.handleTouch((int) eTranslated.getX(), (int) eTranslated.getY(), false);
				}
				// Uses the untranslated x: the leftmost and rightmost tenth of the screen flip
				// pages. With screenWidth 1080, x < 108 flips left, x > 972 flips right, and
				// anything between toggles the GUI.
				if (!handled) {
					float x = event.getX();
					if (x < screenWidth / 10) {
						reader.onFlipLeft();
					} else if (x > screenWidth - (screenWidth / 10)) {
						reader.onFlipRight();
					} else {
						reader.onToggleGUI(null);
					}
				}
				eTranslated.recycle();
				return false;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				return false;
			}

			@Override
			public void onTouch(MotionEvent event, State state, State afterState) {
				// Only move events with history adjust the speed while the long-press zoom is
				// active. Within a fifth of an edge the speed grows linearly to 10 * density px
				// per tick at the edge, positive near left/top and negative near right/bottom. For
				// example, with width 1000 and density 2, x = 50 gives 20 * 0.75 = 15, and x = 900
				// gives -20 * 0.5 = -10.
				if (zooming && event.getHistorySize() > 0) {
					float x = event.getX();
					float y = event.getY();
					float xSlack = screenWidth / 5;
					float ySlack = screenHeight / 5;
					if (x <= xSlack)
						scrollX = 10 * density * (1 - (x / xSlack));
					else if (x >= screenWidth - xSlack)
						scrollX = -10 * density * ((x - screenWidth + xSlack) / xSlack);
					else
						scrollX = 0;
					if (y <= ySlack)
						scrollY = 10 * density * (1 - (y / ySlack));
					else if (y >= screenHeight - ySlack)
						scrollY = -10 * density * ((y - screenHeight + ySlack) / ySlack);
					else
						scrollY = 0;
				}
			}

			@Override
			public void onUpOrCancel(MotionEvent event) {
				// Lifting or cancelling ends the long-press zoom: the auto-scroll stops and a
				// second simulated double tap zooms back out.
				if (zooming) {
					zooming = false;
					handler.removeCallbacks(scrollRunnable);
					pageFrame.simulateDoubleTap(event);
				}
			}
		});

		controller.addOnStateChangeListener(new GestureController.OnStateChangeListener() {
			// reader interface will get called whenever a page zoom changes
			private void onNewState(State state)
			{
				// The frame and its controller may already be gone after release, so state events
				// are then ignored.
				if (pageFrame == null)
					return;
				GestureController controller = pageFrame.getController();
				if (controller == null)
					return;
				if (controller.getSettings().getFitMethod() != Settings.Fit.HORIZONTAL)
				{
					// Zoomed means more than 1.1 times the minimum zoom for this state, so a
					// minimum of 1.0 needs a zoom above 1.1.
					boolean zoomed = (state.getZoom() > controller.getStateController().getMinZoom(state) * 1.1f);
					// hasChanged is checked before the value is stored, so the reader is told only
					// on a transition and not on every state change.
					if (LiveDataUtils.hasChanged(zoomLiveData, zoomed) && getReader() != null)
						getReader().onZoomedChanged(zoomed);
					LiveDataUtils.setValueIfChanged(zoomLiveData, zoomed);
				}
			}

			@Override
			public void onStateChanged(State state)
			{
				onNewState(state);
			}

			@Override
			public void onStateReset(State oldState, State state)
			{
				onNewState(state);
			}
		});

		Settings s = controller.getSettings();
		// An overzoom factor of 1.0 keeps zoom from going beyond the 8x maximum.
		s.setMaxZoom(8.0f).setOverzoomFactor(1.0f);
		// The double-tap zoom comes from the adapter; onPostScale writes the user's last zoom back
		// there, and setPrimary reloads it.
		s.setDoubleTapZoom(pageAdapter.getDoubleTapSetting());
		if (inLandscape && !landscapeReadMode) // in landscape mode, fit images to the screen width
		{
			s.setFitMethod(Settings.Fit.HORIZONTAL).enableBounds(); // if restrict bounds is set, the image is constrained not to move outside the viewport when zoomed
		}

		controller.enableScrollInViewPager(this.reader.getViewPager());
		pageFrame.setLongClickable(true);

		screenWidth = this.reader.getScreenWidth();
		screenHeight = this.reader.getScreenHeight();
	}

	private final Handler handler = new Handler();

	/**
	 * Moves the page by the current scroll speeds and reposts itself every 20 ms while the frame
	 * and controller exist. Only the removeCallbacks calls stop it.
	 */
	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			if (pageFrame != null && pageFrame.getController() != null) {
				pageFrame.getController().getState().translateBy(scrollX, scrollY);
				pageFrame.getController().updateState();
				handler.postAtTime(this, SystemClock.uptimeMillis() + 20);
			}
		}
	};

	public void resetZoom() {
		GestureFrameLayout frame = getFrame();
		if (frame != null) {
			GestureController controller = frame.getController();
			if (controller != null) {
				// The auto-scroll is stopped first, so it cannot move the state after the reset.
				handler.removeCallbacks(scrollRunnable);
				controller.resetState();
			}
		}
	}

	@Override
	public void onPrepare() {
		// Assumes release has not run yet, because leftCrossword is dereferenced without a null
		// check.
		leftCrossword.setupPage(leftPage);
		if (rightCrossword != null)
			rightCrossword.setupPage(rightPage);
	}

	@Override
	public void onRelease() {
		// Hides the loading indicator and clears loadingSignal; setValueIfChanged avoids
		// re-emitting false.
		loadingView.setVisibility(INVISIBLE);
		LiveDataUtils.setValueIfChanged(loadingSignal, false);
	}

	public void setup(ContentLayout.PageInfo pageLeft, ContentLayout.PageInfo pageRight) {

		if (landscapeReadMode && inLandscape) {
			// Uses the same slot indices as setupViews: the left slot is -1 on page 0, and the
			// right slot is 0, the next page or -1.
			leftPage.onPageImageReady((pageIndex == 0) ? -1 : pageIndex, pageLeft, ReaderViewPagerAdapter.ELoadedImageType.ImageTypeUndefined);
			int index = -1;
			if (pageOffset == 0) {
				index = 0;
			} else if (!pageAdapter.isLast(pageIndex)) {

				index = pageIndex + 1;
			}
			rightPage.onPageImageReady(index, pageRight, ReaderViewPagerAdapter.ELoadedImageType.ImageTypeUndefined);
		} else {
			leftPage.onPageImageReady(pageIndex, pageLeft, ReaderViewPagerAdapter.ELoadedImageType.ImageTypeUndefined);

		}
	}

	/**
	 * Each child is released and then nulled, so a second call does nothing for it, and setPrimary
	 * returns early once leftPage is null.
	 */
	public void release() {
		if (leftPage != null) {
			leftPage.release();
			leftPage = null;
		}
		if (rightPage != null) {
			rightPage.release();
			rightPage = null;
		}
		if (leftCrossword != null) {
			leftCrossword.release();
			leftCrossword = null;
		}
		if (rightCrossword != null) {
			rightCrossword.release();
			rightCrossword = null;
		}
		if (loadingView != null) {
			loadingView.setImageDrawable(null);
			loadingView.setImageBitmap(null);
			loadingView = null;
		}
		if (pageFrame != null)
		{
			pageFrame.getController().setOnGesturesListener(null);
			pageFrame.clearAdapter();
			pageFrame = null;
		}
		this.reader = null;
		this.pageAdapter = null;
	}

	@Override
	public ReaderInterface getReader() {
		return reader;
	}

	protected void setupGPUImage(String filterClass) {
	}

	@Override
	public ReaderPageAdapterInterface getAdapter() {
		return pageAdapter;
	}

    /**
     * Tells both pages they are hidden and reloads the double-tap zoom, so a zoom the user set on
     * another page applies here too.
     */
    public void setPrimary() {
		if (leftPage == null)
			return;

		leftPage.onPageHidden();
		if (rightPage != null)
			rightPage.onPageHidden();

		GestureControllerForPager controller = pageFrame.getController();
		controller.getSettings().setDoubleTapZoom(pageAdapter.getDoubleTapSetting());
    }

    public GestureFrameLayout getFrame()
	{
        return pageFrame;
    }

	/**
	 * Renders the view through a temporary drawing cache with a transparent background and returns
	 * a copy. It returns null when the cache cannot be built.
	 */
	public Bitmap getCombinedScreenshot()
	{
		clearFocus();
		setPressed(false);
		boolean willNotCache = willNotCacheDrawing();
		setWillNotCacheDrawing(false);
		int color = getDrawingCacheBackgroundColor();
		setDrawingCacheBackgroundColor(0);
		// A cache built earlier with a non-zero background is discarded, so the rebuild uses the
		// transparent one.
		if (color != 0)
		{
			destroyDrawingCache();
		}
		buildDrawingCache();
		Bitmap cacheBitmap = getDrawingCache();
		if (cacheBitmap == null)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		destroyDrawingCache();
		// Restores the caller's caching flag and background colour after the copy is made.
		setWillNotCacheDrawing(willNotCache);
		setDrawingCacheBackgroundColor(color);
		return bitmap;
	}

}
