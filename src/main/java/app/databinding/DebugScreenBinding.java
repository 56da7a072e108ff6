/*
 * Holds direct references to the debug screen's views so that callers can fill them in by hand:
 * eight text views, one button and one scroll view. It declares no bindable variables, so nothing
 * in the binding itself writes to these views.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DebugScreenBinding extends ViewDataBinding {

    @NonNull
    public final TextView averageDownloadDelayView;
    @NonNull
    public final TextView cpuInfoView;
    @NonNull
    public final TextView debugStateView;
    @NonNull
    public final Button debugTestSurveyButton;
    @NonNull
    public final TextView debugTextView;
    @NonNull
    public final TextView deviceInfoView;
    @NonNull
    public final TextView memoryInfoView;
    @NonNull
    public final TextView screenInfoView;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TextView threadPoolView;

    /**
     * The subclass passes each view already cast. Parameter order, not the names, decides which
     * field receives which view, so the subclass's argument order must match this list exactly.
     */
    protected DebugScreenBinding(@NonNull Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , android.widget.TextView averageDownloadDelayView
        , android.widget.TextView cpuInfoView
        , android.widget.TextView debugStateView
        , android.widget.Button debugTestSurveyButton
        , android.widget.TextView debugTextView
        , android.widget.TextView deviceInfoView
        , android.widget.TextView memoryInfoView
        , android.widget.TextView screenInfoView
        , android.widget.ScrollView scrollView
        , android.widget.TextView threadPoolView
    ) {
        // The fields are public and final, so each one keeps the same view for the life of the
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.averageDownloadDelayView = averageDownloadDelayView;
        this.cpuInfoView = cpuInfoView;
        this.debugStateView = debugStateView;
        this.debugTestSurveyButton = debugTestSurveyButton;
        this.debugTextView = debugTextView;
        this.deviceInfoView = deviceInfoView;
        this.memoryInfoView = memoryInfoView;
        this.screenInfoView = screenInfoView;
        this.scrollView = scrollView;
        this.threadPoolView = threadPoolView;
    }
}
