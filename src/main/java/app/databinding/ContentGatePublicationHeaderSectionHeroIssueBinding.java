package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import app.binding.BindingAdapters;

import com.pelmeza.client.R;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;
import com.pelmeza.client.data.Issue;

/**
 * HeroIssuePublicationHeaderBinding for layout/content_gate_publication_header_section_hero_issue: the logo shows the
 * publication header, the cover the hero issue (observed through [issueData]); a click on the cover opens the issue.
 */
public class ContentGatePublicationHeaderSectionHeroIssueBinding extends HeroIssuePublicationHeaderBinding {

    private long mDirtyFlags = 0x3L;

    public ContentGatePublicationHeaderSectionHeroIssueBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        super(bindingComponent, root, 1,
                root.findViewById(R.id.hero_issue_publication_logo),
                root.findViewById(R.id.hero_issue_cover));
        setRootTag(root);
        heroIssueCover.setOnClickListener(v -> openIssue());
        invalidateAll();
    }

    private void openIssue() {
        Issue issue = mIssueData != null ? mIssueData.getValue() : null;
        if (issue != null && mContextOpener != null && mTrackingData != null) {
            mContextOpener.openIssue(issue, mTrackingData);
        }
    }

    @Override
    public void setCellViewModel(@Nullable CellViewModel cellViewModel) {
        mCellViewModel = cellViewModel;
    }

    @Override
    public void setPublicationHeaderViewModel(@Nullable PublicationHeaderViewModel publicationHeaderViewModel) {
        mPublicationHeaderViewModel = publicationHeaderViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setContextOpener(@Nullable ContentGateNavigator contextOpener) {
        mContextOpener = contextOpener;
    }

    @Override
    public void setIssueData(@Nullable LiveData<Issue> issueData) {
        updateLiveDataRegistration(0, issueData);
        mIssueData = issueData;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setTrackingData(@Nullable TrackingData trackingData) {
        mTrackingData = trackingData;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x3L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0 && mPublicationHeaderViewModel != null) {
            BindingAdapters.setPublicationHeader(publicationLogo, mPublicationHeaderViewModel.getPublicationHeader());
        }
        if ((dirtyFlags & 0x2L) != 0) {
            Issue issue = mIssueData != null ? mIssueData.getValue() : null;
            if (issue != null) {
                BindingAdapters.loadImage(heroIssueCover, issue.getCoverUrl());
            } else {
                heroIssueCover.setImageDrawable(null);
            }
        }
    }
}
