package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.pelmeza.client.TrackingData;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.PublicationHeaderViewModel;
import com.pelmeza.client.data.Issue;
import com.pelmeza.client.ui.PublicationHeaderLogoView;

/** Binding of layout/content_gate_publication_header_section_hero_issue: publication logo over its hero issue's cover. */
public abstract class HeroIssuePublicationHeaderBinding extends ViewDataBinding {

    public final PublicationHeaderLogoView publicationLogo;

    public final ImageView heroIssueCover;

    @Nullable
    protected CellViewModel mCellViewModel;
    @Nullable
    protected PublicationHeaderViewModel mPublicationHeaderViewModel;
    @Nullable
    protected ContentGateNavigator mContextOpener;
    @Nullable
    protected LiveData<Issue> mIssueData;
    @Nullable
    protected TrackingData mTrackingData;

    protected HeroIssuePublicationHeaderBinding(@Nullable Object _bindingComponent, @NonNull View _root,
            int _localFieldCount, PublicationHeaderLogoView publicationLogo, ImageView heroIssueCover) {
        super(_bindingComponent, _root, _localFieldCount);
        this.publicationLogo = publicationLogo;
        this.heroIssueCover = heroIssueCover;
    }

    public abstract void setCellViewModel(@Nullable CellViewModel cellViewModel);

    public abstract void setPublicationHeaderViewModel(@Nullable PublicationHeaderViewModel publicationHeaderViewModel);

    public abstract void setContextOpener(@Nullable ContentGateNavigator contextOpener);

    public abstract void setIssueData(@Nullable LiveData<Issue> issueData);

    public abstract void setTrackingData(@Nullable TrackingData trackingData);
}
