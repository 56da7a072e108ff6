/*
 * Abstract base for objects that fill a SmartView with items. setup stores the view, source, task
 * class, limit, filter and offset, and clears the ready flag. Subclasses implement refresh,
 * loadData and the issue-update handlers to produce the content. Item clicks, long presses,
 * downloads and trial-mode attempts from the image adapter are forwarded to a
 * SmartViewUpdaterListener, tagged with smartViewKey. setListener must therefore be called before
 * any adapter callback arrives, because each forwarding method dereferences listener directly.
 */
package com.pelmeza.client.smartviews;

import android.os.AsyncTask;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelmeza.client.data.Issue;
import com.pelmeza.client.eventbus.IssueUpdatedEvent;
import com.pelmeza.client.interfaces.ImageAdapterListener;

import java.util.EnumSet;

public abstract class SmartViewUpdaterBase implements ImageAdapterListener {

    protected int flags, maxItems, limit, offset;
    protected SmartView smartView;
    protected String filter, tag, smartViewKey, sectionTitle;
    protected boolean ready;
    protected SmartViewSource source;
    protected Class<? extends AsyncTask<?, ?, ?>> taskClass;
    protected SmartViewUpdaterListener listener;

    public abstract void refresh();
    public abstract void updateIssue(Issue n, EnumSet<Issue.Fields> updateFields);
    public abstract void onIssueUpdated(IssueUpdatedEvent event);
    public abstract void loadData();

    /**
     * Default priority for every updater; subclasses may return another value.
     */
    public int getPriority() {
        return 0;
    }

    public void setup(Fragment fragment, SmartViewSource publ, String name, SmartView view, String sectionTitle, Class<? extends AsyncTask<?, ?, ?>> clzz, int articles, String param, int offst, boolean mutipublication) {
        this.smartViewKey = name;
        taskClass = clzz;
        smartView = view;
        limit = articles;
        // Every setup call resets flags to the same fixed value.
        flags = 256;
        filter = param;
        this.offset = offst;
        this.sectionTitle = sectionTitle;
        source = publ;
        // Cleared on each setup; isReady reports it until a subclass sets it again.
        ready = false;
    }

    boolean isReady() {
        return ready;
    }

    public void setListener(SmartViewUpdaterListener l) {
        listener = l;
    }

    public void setTag(String tg) {
        tag = tg;
    }

    public void setMaxItems(int maxItms) {
        maxItems = maxItms;
    }

    /**
     * Hook with an empty body; subclasses that support "show more" override it.
     */
    void onMoreRequested(String returnButton, String returnFullButton) {
        // do nothing
    }

    @Override
    public void onClientTriedToDownloadInTrialMode(int id) {
        listener.onClientTriedToDownloadInTrialMode(smartViewKey, id);
    }

    @Override
    public void onItemClicked(View view, Object n, int position) {
        listener.onItemClicked(smartViewKey, n);
    }

    @Override
    public void onItemDownloadClicked(Object n) {
        listener.onSmartViewItemDownloadClicked(n);
    }

    @Override
    public void onItemLongPressed(View view, Object n, int position) {
        listener.onItemLongPressed(smartViewKey, n, view);
    }

    public void reset() {
        // Does nothing by default in the base class; override if necessary
    }

    /**
     * Each tag argument receives the updater's smartViewKey.
     */
    public interface SmartViewUpdaterListener {
        void onUpdatedSmartView();
        void onClientTriedToDownloadInTrialMode(String tag, int id);
        void onItemClicked(String tag, Object object);
        void onItemLongPressed(String tag, Object object, View v_alternative);
        void onShowMore(String tag, String name, int maxItems, int offset);
        void onSmartViewItemDownloadClicked(final Object object);
    }

}
