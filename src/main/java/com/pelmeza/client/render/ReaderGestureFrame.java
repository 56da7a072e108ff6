package com.pelmeza.client.render;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.State;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.pelmeza.client.interfaces.ReaderInterface;
import com.pelmeza.client.interfaces.ReaderPageAdapterInterface;

/**
 * A GestureFrameLayout that reports every touch with the controller state before and after
 * handling it, and the end of each multi-finger gesture.
 */
public class ReaderGestureFrame extends GestureFrameLayout {
    private ReaderPageAdapterInterface adapter;
    private boolean landscapeReadMode;
    private boolean inLandscape;
    private int pageIndex;
    private GestureListener gestureListener;
    /**
     * A single instance, overwritten on each event, so a listener that keeps it must copy it.
     */
    private final State stateBeforeTouch = new State();
    private boolean scaling;

    // The gesture listener of the reader pages: the library's gestures plus each touch and the end of a pinch-zoom.
    public interface GestureListener extends GestureController.OnGestureListener {
        // After a pinch-zoom ended, with the zoom reached.
        void onPostScale(float zoom);

        // For each touch event, with the state before and after the controller handled it.
        void onTouch(MotionEvent event, State state, State afterState);
    }

    public ReaderGestureFrame(Context context) {
        super(context);
    }

    public ReaderGestureFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderGestureFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * After this, touches reach no onTouch or onPostScale callback.
     */
    public void clearAdapter() {
        this.adapter = null;
        this.gestureListener = null;
    }

    public void setGesturesListener(GestureListener listener) {
        gestureListener = listener;
        getController().setOnGesturesListener(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Taken before dispatch because the controller changes its state while handling the event.
        stateBeforeTouch.set(getController().getState());
        boolean handled = super.dispatchTouchEvent(event);
        // Read once, so a listener that clears itself in onTouch still gets onPostScale for the
        // same event.
        GestureListener listener = gestureListener;
        if (listener != null) {
            State afterState = getController().getState();
            listener.onTouch(event, stateBeforeTouch, afterState);
            int action = event.getActionMasked();
            // A second finger marks a pinch. onPostScale fires once, when the last finger lifts or
            // the gesture is cancelled.
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                scaling = true;
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scaling) {
                scaling = false;
                listener.onPostScale(afterState.getZoom());
            }
        }
        return handled;
    }

    // The zoom at which the page fits the frame.
    public float getMinZoom() {
        return getController().getStateController().getMinZoom(getController().getState());
    }

    // Zooms in at the event's point as a double tap does, or back out to the fitting zoom when already zoomed in.
    public void simulateDoubleTap(MotionEvent event) {
        GestureController controller = getController();
        State state = controller.getState();
        Settings settings = controller.getSettings();
        float minZoom = getMinZoom();
        float maxZoom = controller.getStateController().getMaxZoom(state);
        // A double-tap zoom of zero or less means the maximum zoom. Otherwise it is capped at the
        // maximum.
        float tapZoom = settings.getDoubleTapZoom() > 0f ? Math.min(settings.getDoubleTapZoom(), maxZoom) : maxZoom;
        State end = state.copy();
        // Zoom within 10% of the fitting zoom counts as not zoomed in: with minZoom 2.0, a zoom of
        // 2.2 or less zooms in.
        end.zoomTo(state.getZoom() > minZoom * 1.1f ? minZoom : tapZoom, event.getX(), event.getY());
        controller.animateStateTo(end);
    }

    // In landscape without landscape read mode, size the gesture image to the page's rect.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!landscapeReadMode && inLandscape) {
            // Needs setup() to have run first. The rect's right and bottom serve as the image
            // width and height.
            getController().getSettings().setImage(adapter.getRect(pageIndex).right, adapter.getRect(pageIndex).bottom);
            // Applies the new image size to the current state.
            getController().updateState();
        }
    }

    // A copy of the event in the coordinates of the unzoomed page content; the caller recycles it.
    public MotionEvent translateMotionEvent(MotionEvent event) {
        Matrix matrix = new Matrix();
        getController().getState().get(matrix);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        MotionEvent translated = MotionEvent.obtain(event);
        translated.transform(inverse);
        return translated;
    }

    /**
     * The landscape flags are read once here and used by onMeasure.
     */
    public void setup(ReaderPageAdapterInterface adapter, @NonNull ReaderInterface reader, int pageIndex) {
        this.adapter = adapter;
        landscapeReadMode = reader.getLandscapeReadMode();
        inLandscape = reader.isInLandscapeMode();
        this.pageIndex = pageIndex;
    }
}
