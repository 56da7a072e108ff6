/*
 * Section view that inflates an article or issue layout and exposes its header, "more" button,
 * expand button and RecyclerView grid to callers. Callers fill the grid through getGrid and wire
 * the "more" button with setMoreButtonListener and setColor. When built with expanded set, the
 * view shows an expand button that hides and shows the grid. Showing the grid may first pass
 * through a parental-lock popup. setHasMore decides the "more" button's visibility from the three
 * final flags and the caller's hint.
 */
package com.pelmeza.client.smartviews;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.client.PopupFactory;
import com.pelmeza.client.R;
import com.pelmeza.client.Utils;
import com.pelmeza.client.PelmezaClient;

@SuppressLint("ViewConstructor")
public class SmartView extends LinearLayout {
    private final boolean isArticle;
    private final boolean expandable;
    private final boolean alwaysShowMore;
    private RecyclerView grid;
    private TextView headerText;
    private View moreButton;
    private TextView expandButton;

    public SmartView(boolean isArticle, Context context, boolean expandable, boolean alwaysShowMore, boolean expanded) {
        super(context);
        // Passing expanded forces expandable to false, so setHasMore will then always hide the
        // "more" button.
        this.expandable = expanded ? false : expandable;
        this.alwaysShowMore = alwaysShowMore;
        this.isArticle = isArticle;
        // Runs after isArticle is assigned, because inflateLayout picks the layout from it.
        inflateLayout(context);
        if (expanded) {
            if (isArticle) {
                // Expanded mode only exists for the issue layout; article views with expanded set
                // fail at construction.
                throw new AssertionError("Expandable for articles not implemented!");
            }
            expandButton.setVisibility(View.VISIBLE);
            expandButton.setOnClickListener(view -> onExpandClicked(view));
            // Flips the grid from its inflated visibility; if the layout shows it, it starts
            // hidden.
            toggleGrid();
        }
    }

    private void onExpandClicked(View view) {
        Context context = getContext();
        // The flag is true only when parental control is on and the grid is hidden, so only
        // revealing the grid is gated. toggleGrid is passed as the callback.
        PopupFactory.showParentalLock(
                context,
                PelmezaClient.getInstance().isParentalControlEnabled() && grid.getVisibility() != View.VISIBLE,
                this::toggleGrid);
    }

    private void toggleGrid() {
        grid.setVisibility(grid.getVisibility() == VISIBLE ? View.GONE : VISIBLE);
        // The button label follows the new state: "hide" while the grid shows, "show" while it is
        // gone.
        expandButton.setText(grid.getVisibility() == VISIBLE ? R.string.str_hide : R.string.str_show);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void inflateLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(isArticle ? R.layout.smartview_layout_article : R.layout.smartview_layout_issue, this, true);
        expandButton = view.findViewById(R.id.expand_button);
        moreButton = view.findViewById(R.id.more_button);
        headerText = view.findViewById(R.id.header_text);
        grid = view.findViewById(R.id.table);
    }

    public void setMoreButtonListener(View.OnClickListener listener) {
        moreButton.setOnClickListener(listener);
    }

    public RecyclerView getGrid() {
        return grid;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setColor(int color) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.smartview_more_button, null);
        Utils.applyColorTint(color, drawable);
        ViewCompat.setBackground(moreButton, drawable);
    }

    public void setHasMore(boolean hasmore) {
        // Example: an issue view with expandable true, alwaysShowMore false and hasmore false
        // gives INVISIBLE, which keeps the button's space. Article or non-expandable views always
        // get GONE.
        moreButton.setVisibility(isArticle || !expandable ? GONE : alwaysShowMore ? VISIBLE : hasmore ? VISIBLE : INVISIBLE);
    }

    public void setHeaderText(String text) {
        // The header view may be absent from the inflated layout, in which case the text is
        // dropped.
        if (headerText != null)
            headerText.setText(text);
    }
}
