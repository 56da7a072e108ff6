/*
 * Binds a content gate section carrying a podcast promo onto a card: an included section header,
 * the promo name, a rounded promo image and a release date line. setSection marks the views dirty,
 * while setPromoHandler and setTrackingData set bits that no view update tests, since those values
 * are read only at click time. One click listener on the root layout routes taps to
 * _internalCallbackOnClick, which asks the navigator to open the promo. executeBindings ends each
 * pass by running the header binding.
 */
package app.databinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.Nullable;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.pelmeza.client.LayoutIds;
import com.pelmeza.client.TrackingData;
import com.pelmeza.client.ViewIds;
import com.pelmeza.client.contentgate.CellViewModel;
import com.pelmeza.client.contentgate.ContentGateNavigator;
import com.pelmeza.client.contentgate.protocol.PodcastPromo;
import com.pelmeza.client.contentgate.protocol.Section;
import com.pelmeza.client.utils.DateFormatter;

import app.binding.BindingAdapters;
import app.resources.Dimens;
import app.resources.StringIds;

public class PodcastPromoBinding extends ContentGateSectionBinding4 implements com.pelmeza.client.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;

    static {
        // Seven binding slots: the section header layout is included into slot 0 with its binding
        // in slot 5, and the headphone container, found by view id, fills slot 6.
        includedLayouts = new ViewDataBinding.IncludedLayouts(7);
        includedLayouts.setIncludes(0, 
            new String[] {"content_gate_section_header"},
            new int[] {5},
            new int[] {LayoutIds.content_gate_section_header});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.podcast_promo_headphone_container, 6);
    }

    private final ConstraintLayout rootLayout;

    private final SectionHeaderBinding sectionHeaderBinding;
    /**
     * Created once in the constructor with callback id 1 and attached only on a full refresh,
     * since the listener object never changes.
     */
    private final View.OnClickListener clickListener;

    /**
     * Bits: 0x1 tracking data, 0x2 section, 0x4 promo handler, 0x8 full refresh.
     */
    private long dirtyFlags = -1L;

    public PodcastPromoBinding(final DataBindingComponent bindingComponent,
                              final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(
                bindingComponent, root, 7, includedLayouts, viewIdMap));
    }

    private PodcastPromoBinding(final DataBindingComponent bindingComponent, final View root,
                               final Object[] bindings) {
        // Slot 0 is the section header LinearLayout and slot 1 the ConstraintLayout root; slots 4,
        // 6, 2 and 3 give the release date text, promo container, image and name.
        super(bindingComponent, root, 0,
                (TextView) bindings[4],
                (RelativeLayout) bindings[6],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[0]);
        this.sectionHeaderBinding = (SectionHeaderBinding) bindings[5];
        setContainedBinding(this.sectionHeaderBinding);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.releaseDateText.setTag(null);
        this.promoImage.setTag(null);
        this.promoName.setTag(null);
        this.sectionHeader.setTag(null);
        setRootTag(root);
        this.clickListener = new com.pelmeza.client.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // A full refresh also invalidates the included header binding so its views rebuild
                // too.
                this.dirtyFlags = 0x8L;
        }
        this.sectionHeaderBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.sectionHeaderBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Three ids route to the setters; a value of the wrong type fails the cast with
        // ClassCastException and any other id returns false.
        if (17 == variableId) {
            setSection((CellViewModel) variable);
        }
        else if (19 == variableId) {
            setPromoHandler((ContentGateNavigator) variable);
        }
        else if (120 == variableId) {
            setTrackingData((TrackingData) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public void setLifecycleOwner(final LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the included header binding so both use the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.sectionHeaderBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setSection(final CellViewModel value) {
        this.section = value;
        synchronized (this) {
                this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setPromoHandler(final ContentGateNavigator value) {
        // Bit 0x4 is never tested in executeBindings, so a new handler changes no view and simply
        // takes effect at the next click.
        this.promoClickHandler = value;
        synchronized (this) {
                this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    public void setTrackingData(final TrackingData value) {
        // Like the handler, tracking data matters only at click time; bit 0x1 causes a pass in
        // which only the header binding runs.
        this.trackingData = value;
        synchronized (this) {
                this.dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(120);
        super.requestRebind();
    }

    @Override
    public final void _internalCallbackOnClick(int callbackArg_0, View callbackArg_1) {
        // All three values are read when the click happens, not captured at bind time. The call is
        // skipped when the handler, the section model or its Section is null; the promo and the
        // tracking data are passed on as they are, even if null.
        final ContentGateNavigator handler = this.promoClickHandler;
        final CellViewModel section = this.section;
        final TrackingData trackingData = this.trackingData;

        if (!(handler != null)) {
            return;
        }
        if (!(section != null)) {
            return;
        }
        final Section promoSection = section.getSection();
        if (!(promoSection != null)) {
            return;
        }
        handler.openPodcastPromo(promoSection.getPodcast_promo(), trackingData);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final CellViewModel section = this.section;
        String sectionSectionPodcast_promoName0 = null;
        String sectionSectionPodcast_promoImage_url0 = null;
        Section sectionSection0 = null;
        PodcastPromo sectionSectionPodcast_promo0 = null;
        String sectionSectionPodcast_promoLatest_episode_publish_date0 = null;
        String dateFormatterFormatDateSectionSectionPodcast_promoLatest_episode_publish_date0 = null;
        Resources releaseDateTextGetResources0 = null;
        String getResourcesGetStringPodcastPromoLatestReleaseDate0 = null;
        String stringBuilderAppendPodcastPromoLatestReleaseDateReleaseDateTextGetResources0String0 = null;
        // Mask 0xa: the section changed or a full refresh was requested.
        final boolean sPodcastPromoBinding1 = (dirtyFlags & 0xaL) != 0;
        if (sPodcastPromoBinding1) {
            // Each link from section to Section to podcast promo is null-checked, so a missing
            // link leaves the name, image URL and publish date null.
            if (section != null) {
                sectionSection0 = section.getSection();
            }
            if (sectionSection0 != null) {
                sectionSectionPodcast_promo0 = sectionSection0.getPodcast_promo();
            }
            if (sectionSectionPodcast_promo0 != null) {
                sectionSectionPodcast_promoName0 = sectionSectionPodcast_promo0.getName();
                sectionSectionPodcast_promoImage_url0 = sectionSectionPodcast_promo0.getImage_url();
                sectionSectionPodcast_promoLatest_episode_publish_date0 = sectionSectionPodcast_promo0.getLatest_episode_publish_date();
            }
            // The release line is the podcast_promo_latest_release_date string, a space, then the
            // date formatted with false as its second argument; the formatter runs even when the
            // publish date is null.
            dateFormatterFormatDateSectionSectionPodcast_promoLatest_episode_publish_date0 = DateFormatter.INSTANCE.formatDate(sectionSectionPodcast_promoLatest_episode_publish_date0, false);
            releaseDateTextGetResources0 = this.releaseDateText.getResources();
            getResourcesGetStringPodcastPromoLatestReleaseDate0 = releaseDateTextGetResources0.getString(StringIds.podcast_promo_latest_release_date);
            stringBuilderAppendPodcastPromoLatestReleaseDateReleaseDateTextGetResources0String0 = new StringBuilder().append(getResourcesGetStringPodcastPromoLatestReleaseDate0).append(" ").append(dateFormatterFormatDateSectionSectionPodcast_promoLatest_episode_publish_date0).toString();
        }
        if (sPodcastPromoBinding1) {
            // The header receives the section model itself, including null.
            this.sectionHeaderBinding.setViewModel(section);
            TextViewBindingAdapter.setText(this.releaseDateText, stringBuilderAppendPodcastPromoLatestReleaseDateReleaseDateTextGetResources0String0);
            // The image is loaded with the design system corner radius, read from resources as a
            // float dimension.
            BindingAdapters.loadRoundedImage(this.promoImage, sectionSectionPodcast_promoImage_url0, this.promoImage.getResources().getDimension(Dimens.pelmeza_design_system_corner_radius));
            TextViewBindingAdapter.setText(this.promoName, sectionSectionPodcast_promoName0);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
        // The header binding runs on every pass, whichever bits were set, so its own pending
        // changes are flushed with this one.
        ViewDataBinding.executeBindingsOn(this.sectionHeaderBinding);
    }
}
