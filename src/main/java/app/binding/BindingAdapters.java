/*
 * Static binding helpers that push bound values onto views: visibility flags, layout-param sizes
 * and margins, Glide image loads, IME, input type and autofill settings, and two-way binding of a
 * DropDown's selected position. Most size and margin helpers read the view's current LayoutParams,
 * change one field and set them back, so the view must already have params of the right type.
 * Image loads go through private helpers: cover loaders go through loadImageWithPlaceholder to
 * loadGlideModel, article images pick a URL after layout and use loadImageUrl or loadGlideModel,
 * and plain URLs go through applyImage. No state is kept between calls.
 */
package app.binding;

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import analytics2.WindowInsetsHelper;
import app.resources.ColorResources;
import app.resources.Dimens;
import app.resources.Drawables;
import app.resources.StringIds;
import topnav.TopNavPlatform;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.pelmeza.client.PelmezaClient;
import com.pelmeza.client.contentgate.CellFetcher;
import com.pelmeza.client.contentgate.ContentGateViewUtilsKt;
import com.pelmeza.client.contentgate.protocol.IssuePage;
import com.pelmeza.client.contentgate.protocol.Margins;
import com.pelmeza.client.contentgate.protocol.PublicationHeader;
import com.pelmeza.client.contentgate.protocol.StyledText;
import com.pelmeza.client.contentgate.search.SearchSuggestionAdapter;
import com.pelmeza.client.parseddata.Article;
import com.pelmeza.client.parseddata.Content;
import com.pelmeza.client.rds.internal.DropDown;
import com.pelmeza.client.reader.ContentLayout;
import com.pelmeza.client.reader.ReaderArticleSheetViewController;
import com.pelmeza.client.ui.PublicationHeaderLogoView;
import com.pelmeza.client.utils.ErrorReporter;
import com.pelmeza.client.viewmodel.ProfileViewModel;
import com.pelmeza.client.StateUtils;

import androidx.databinding.InverseBindingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BindingAdapters {

    /**
     * A null Boolean counts as false here and in the other visibility helpers, so an unset binding
     * leaves this view shown, while the VisibleOr variants hide it.
     */
    public static void setGoneIfTrue(View view, Boolean goneIfTrue) {
        view.setVisibility(Boolean.TRUE == goneIfTrue ? View.GONE : View.VISIBLE);
    }

    /**
     * Also sets the height to 0 when hidden and WRAP_CONTENT when shown, so any fixed height from
     * the layout is replaced on the first bind.
     */
    public static void setVisibilityAndHeight(View view, Boolean goneIfTrue) {
        boolean isTrue = Boolean.TRUE == goneIfTrue;
        view.setVisibility(isTrue ? View.GONE : View.VISIBLE);
        var params = view.getLayoutParams();
        params.height = isTrue ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
    }

    public static void setInvisibleIfTrue(View view, Boolean invisibleIfTrue) {
        view.setVisibility(Boolean.TRUE == invisibleIfTrue ? View.INVISIBLE : View.VISIBLE);
    }

    public static void setVisibleOrGone(View view, Boolean visible) {
        view.setVisibility(Boolean.TRUE == visible ? View.VISIBLE : View.GONE);
    }

    public static void setVisibleOrInvisible(View view, Boolean visible) {
        view.setVisibility(Boolean.TRUE == visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Both cover loaders share the issue cover placeholder; a null or non-positive radius keeps
     * square corners.
     */
    public static void loadContentCover(ImageView view, Content content, Number cornerRadius) {
        loadImageWithPlaceholder(view, content, cornerRadius, Drawables.issue_cover_placeholder);
    }

    public static void loadIssueCover(ImageView view, IssuePage page, Number cornerRadius) {
        loadImageWithPlaceholder(view, page, cornerRadius, Drawables.issue_cover_placeholder);
    }

    /**
     * Rounding is added only for a radius above 0, e.g. 12 adds RoundedCorners(12) on top of the
     * placeholder, while 0 or null leaves only the placeholder.
     */
    private static void loadImageWithPlaceholder(ImageView view, Object model, Number cornerRadius, int placeholderId) {
        RequestOptions options = new RequestOptions().placeholder(placeholderId);
        if (cornerRadius != null && cornerRadius.intValue() > 0) {
            options = (RequestOptions) options.apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius.intValue())));
        }
        loadGlideModel(view, model, options);
    }

    // Loads any model Glide accepts; a null model is reported and clears the image
    private static void loadGlideModel(ImageView view, Object model, RequestOptions options) {
        if (model != null) {
            var gr = Glide.with(view)
                .load(model)
                .apply(options);
            // The listener hook is attached to the request before into(), which starts the load.
            WindowInsetsHelper.INSTANCE.attachGlideListener(gr);
            gr.into(view);
        } else {
            // A null model is reported as an error instead of thrown, and the image is cleared so
            // the view doesn't keep a previously loaded picture.
            ErrorReporter.report(new AssertionError("Null model"));
            view.setImageDrawable(null);
        }
    }

    /**
     * dontTransform stops Glide from cropping or fitting the bitmap itself, leaving scaling to the
     * ImageView.
     */
    public static void loadImage(ImageView view, String url) {
        applyImage(view, url, new RequestOptions().dontTransform());
    }

    /**
     * The radius is always applied as RoundedCorners, unlike the cover loaders, which skip values
     * of 0 or less.
     */
    public static void loadRoundedImage(ImageView view, String url, Number radius) {
        applyImage(view, url, (RequestOptions) new RequestOptions().apply(RequestOptions.bitmapTransform(new RoundedCorners(radius.intValue()))));
    }

    public static void loadPageImage(ImageView view, ContentLayout.PageInfo pageInfo) {
        if (view.getContext() == null) {
            return;
        }

        var context = view.getContext();
        // Loads are skipped while the hosting activity is finishing; the context is cast to
        // Activity, so the view must belong to one.
        if (context == null || !StateUtils.isFinishing((Activity) context)) {
            if (pageInfo != null && pageInfo.imageUrl != null) {
                RequestOptions options = (RequestOptions) new RequestOptions()
                    .placeholder(ColorResources.pelmeza_grey_theme_top);

                // asBitmap makes the request a bitmap request, which the BitmapTransitionOptions
                // cross-fade requires.
                Glide.with(view)
                    .asBitmap()
                    .apply(options)
                    .load(pageInfo.imageUrl)
                    .transition(BitmapTransitionOptions.withCrossFade()).into(view);
            } else {
                // Without a page URL the grey theme color resource is shown directly, the same one
                // used as the load placeholder.
                view.setImageResource(ColorResources.pelmeza_grey_theme_top);
            }
        }
    }

    public static void loadArticleImage(ImageView view, Article article, Number cornerRadius, String styleClass) {
        // Posted so the view has been laid out and getHeight() returns its measured height, which
        // is used to choose the best image size.
        view.post(() -> {
            int radius = cornerRadius.intValue();
            RequestOptions options = createArticlePlaceholderOptions();
            if (radius > 0) {
                // All four corners get the same radius, e.g. 6 gives GranularRoundedCorners(6, 6,
                // 6, 6).
                options = (RequestOptions) options.apply(RequestOptions.bitmapTransform(new GranularRoundedCorners(radius, radius, radius, radius)));
            }

            // The URL falls back in order: the styled image sized for the view height, then the
            // unstyled one derived from article.imageurl, then the Article object itself as a
            // Glide model.
            String imageUrl = article.getUrlForBestArticleImageWithStyle(styleClass, view.getHeight());
            String fallbackUrl = article.getUrlForBestArticleImageWithoutStyle(article.imageurl, styleClass);
            if (imageUrl == null) {
                imageUrl = fallbackUrl;
            }

            if (imageUrl != null) {
                loadImageUrl(view, imageUrl, options);
            } else {
                loadGlideModel(view, article, options);
            }
        });
    }

    /**
     * A null header leaves whatever the logo view showed before.
     */
    public static void setPublicationHeader(PublicationHeaderLogoView view, PublicationHeader header) {
        if (header == null) {
            return;
        }

        view.bindPublicationHeader(header);
    }

    public static void setPelmezaImeOptions(TextView view, String action) {
        if (action == null) return;

        // Each value maps to a single constant that replaces all previous IME options, so
        // flagNoExtractUi sets no action; an unknown string throws, making a misspelled layout
        // attribute fail on bind.
        view.setImeOptions(switch (action) {
            case "actionSearch" -> EditorInfo.IME_ACTION_SEARCH;
            case "actionDone" -> EditorInfo.IME_ACTION_DONE;
            case "flagNoExtractUi" -> EditorInfo.IME_FLAG_NO_EXTRACT_UI;
            default -> throw new AssertionError("Unhandled app:pelmezaImeOptions value: " + action);
        });

    }

    public static void setPelmezaInputType(TextView view, String inputType) {
        if (inputType == null) {
            return;
        }

        // Class, variation and flag constants use separate bits, so + gives the same result as |;
        // e.g. textPassword is 0x1 + 0x80 = 0x81. Unknown strings throw like the IME options.
        int inputTypeInt = switch (inputType) {
            case "textAutoComplete" -> InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE | InputType.TYPE_CLASS_TEXT;
            case "textPassword" -> InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "numberPassword" -> InputType.TYPE_CLASS_NUMBER + InputType.TYPE_NUMBER_VARIATION_PASSWORD;
            case "textEmailAddress" -> InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "textPersonName" -> InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
            case "textNoSuggestions" -> InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            case "textNormal" -> InputType.TYPE_CLASS_TEXT;
            default -> throw new AssertionError("Unhandled app:pelmezaInputType value: " + inputType);
        };

        // setInputType is called only when the value differs, so rebinding the same type doesn't
        // reset the text view's input configuration each time.
        if (view.getInputType() != inputTypeInt) {
            view.setInputType(inputTypeInt);
        }

    }

    /**
     * These three methods keep the selected position in two-way sync: the listener is notified on
     * a user change, the getter then reads the position back, and the setter pushes model changes
     * into the view.
     */
    public static void setSelectedItemPositionListener(DropDown view, InverseBindingListener applicationTypeAttrChangedListener) {
        view.setBindingAdapterRdsInternalSelectedItemPositionAttrChangedListener(applicationTypeAttrChangedListener);
    }

    public static int getSelectedItemPosition(final DropDown view) {
        return view.getRdsInternalSelectedItemPosition();
    }

    public static void setSelectedItemPosition(final DropDown view, int position) {
        view.setRdsInternalSelectedItemPosition(position);
    }

    public static void setLayoutHeight(View view, Number height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height.intValue();
        view.setLayoutParams(params);
    }

    public static void setLayoutWidth(View view, Number width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width.intValue();
        view.setLayoutParams(params);
    }

    /**
     * Changes the bias of the ConstraintLayout within its own parent, so that parent must give it
     * ConstraintLayout.LayoutParams for the cast to hold.
     */
    public static void setLayoutBias(ConstraintLayout parent, float appLayoutBias) {
        if (parent != null) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) parent.getLayoutParams();
            lp.verticalBias = appLayoutBias;
            parent.setLayoutParams(lp);
        }
    }

    public static void setRecyclerItems(RecyclerView recyclerView, List items) {
        // The adapter is cast to SearchSuggestionAdapter; with no adapter set yet the items are
        // dropped, so the adapter must be attached before this binding runs.
        ListAdapter adapter = (SearchSuggestionAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            adapter.submitList(items);
        }
    }

    public static void setBottomSheetState(ViewGroup view, int state) {
        if (view != null) {
            // The bound value is used as the peek height in pixels and applied with animation,
            // which is what the second argument true selects.
            BottomSheetBehavior
                .from(view)
                .setPeekHeight(state, true);
        }
    }

    public static void setArticleSheetItems(ViewGroup sheet, ReaderArticleSheetViewController controller, List args) {
        if (controller != null) {
            // The sheet view is bound to the controller before its adapter gets the items; a null
            // controller skips both.
            controller.bindSheetView(sheet);
            controller.getAdapter().setItems(args);
        }
    }

    public static void setNavigationClickListener(MaterialToolbar toolbar, TopNavPlatform sheet) {
        if (toolbar == null || sheet == null) return;
        // Navigation taps go to the sheet's onBack; nothing is set when either the toolbar or the
        // sheet is null.
        toolbar.setNavigationOnClickListener(v -> {
            sheet.onBack();
        });
    }

    public static void setWidthOrMatchParent(View view, Boolean enabled, Number width) {
        // Both values are needed; when either is null the width stays as it was. E.g. enabled true
        // with 320 sets 320 px, false sets MATCH_PARENT.
        if (enabled == null || width == null) {
            return;
        }

        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (enabled) {
            lp.width = width.intValue();
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        view.setLayoutParams(lp);
    }

    public static void setWidthForCellState(View view, CellFetcher.State state) {
        var params = view.getLayoutParams();

        // Both end states set the width to 0; every other state, null included, fills the parent.
        params.width = (state == CellFetcher.State.END_OF_SOME_CONTENT || state == CellFetcher.State.END_OF_NO_CONTENT)
            ? 0
            : ViewGroup.LayoutParams.MATCH_PARENT;

        view.setLayoutParams(params);
    }

    public static void setToolbarBottomPadding(View view, Integer padding) {
        // Sets the top padding, keeping left, right and bottom, to the toolbar padding dimension
        // plus the action bar height; e.g. 16 px and 168 px give 184 px.
        int bottomPadding = (int) view.getResources().getDimension(Dimens.toolbar_bottom_padding);
        bottomPadding += getActionBarHeight(view);
        view.setPadding(view.getPaddingLeft(), bottomPadding, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static void setMiniPlayerBottomPadding(View view, Integer padding) {
        // The bottom padding becomes the mini player height plus the action bar height, with the
        // other three sides kept.
        int height = (int) view.getResources().getDimension(Dimens.mini_audio_player_height);
        height += getActionBarHeight(view);
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), height);
    }

    public static void setAutofillHints(TextView view, String hints) {
        // Autofill APIs exist only from API 26 (O). Hints split on commas without trimming, so "a,
        // b" yields "a" and " b".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && hints != null) {
            view.setAutofillHints(hints.split(","));
        }
    }

    public static void setImportantForAutofill(TextView view, String importantForAutofill) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && importantForAutofill != null) {
            // Unlike the IME and input type strings, an unknown value falls back to AUTO instead
            // of throwing.
            final int flag = switch (importantForAutofill) {
                case "auto" -> View.IMPORTANT_FOR_AUTOFILL_AUTO;
                case "yes" -> View.IMPORTANT_FOR_AUTOFILL_YES;
                case "yesExcludeDescendants" -> View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS;
                case "no" -> View.IMPORTANT_FOR_AUTOFILL_NO;
                case "noExcludeDescendants" -> View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS;
                default -> View.IMPORTANT_FOR_AUTOFILL_AUTO;
            };
            view.setImportantForAutofill(flag);
        }
    }

    public static void setLayoutTransitionEnabled(ViewGroup view, Boolean enabled) {
        // A new LayoutTransition is created on every true bind, replacing any earlier one; false
        // or null removes animated layout changes.
        if (Boolean.TRUE == enabled) {
            view.setLayoutTransition(new LayoutTransition());
        } else {
            view.setLayoutTransition(null);
        }
    }

    public static void applyMargins(View view, Margins margins) {
        ContentGateViewUtilsKt.applyMargins(view, margins);
    }

    public static void applyStyledText(TextView view, StyledText styledText) {
        ContentGateViewUtilsKt.applyTextStyle(view, styledText);
    }

    public static void setHeightIfEnabled(View view, Number height, Boolean enabled) {
        // The enabled flag is unboxed, so it must be non-null whenever height is set; when
        // disabled nothing is reset, so the last height stays.
        if (height != null && enabled) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = height.intValue();
            view.setLayoutParams(lp);
        }
    }

    public static void setBackgroundColorValue(View view, Number value) {
        // A null value sets a transparent background instead of keeping the old one.
        if (value != null) {
            view.setBackgroundColor(StateUtils.toColor(value));
        } else {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private static void applyImage(ImageView view, String url, RequestOptions options) {
        view.setVisibility(url != null ? View.VISIBLE : View.INVISIBLE);
        Glide.with(view)
            .load(url)
            .apply(options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(view);
    }

    private static void loadImageUrl(ImageView view, String url, RequestOptions options) {
        // Glide.with throws IllegalArgumentException for an activity that is already destroyed,
        // which can happen by the time the posted article load runs; the exception is reported
        // instead of crashing.
        try {
            if (url != null) {
                Glide.with(view)
                    .load(url)
                    .apply(options)
                    .into(view);
            } else {
                ErrorReporter.report(new AssertionError("No image url to load"));
                view.setImageDrawable(null);
            }
        } catch (IllegalArgumentException e) {
            ErrorReporter.report(e);
        }
    }

    private static RequestOptions createArticlePlaceholderOptions() {
        // Article image requests time out after 10000 ms (10 seconds) and show the article
        // placeholder meanwhile.
        var timeout = ((RequestOptions) new RequestOptions().timeout(10000));
        return (RequestOptions) timeout.placeholder(Drawables.article_image_placeholder);
    }

    public static void setBottomMargin(View view, Number bottomMargin) {
        // Each margin setter casts to MarginLayoutParams, so the parent's layout params must
        // support margins; each setter changes one side only.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin.intValue();
        view.setLayoutParams(params);
    }

    public static void setLeftMargin(View view, Number leftMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.leftMargin = leftMargin.intValue();
        view.setLayoutParams(params);
    }

    public static void setRightMargin(View view, Number rightMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = rightMargin.intValue();
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, Number topMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = topMargin.intValue();
        view.setLayoutParams(params);
    }

    public static void setSecondaryLanguages(TextView view, MutableLiveData<List<String>> value) {
        // A null or empty list shows the secondary language header string, read from the app
        // context.
        if (
            value.getValue() == null ||
            value.getValue().isEmpty()
        ) {
            view.setText(PelmezaClient.getInstance().getAppContext().getString(StringIds.str_profile_secondary_language_header));
            return;
        }
        List<String> languages = new ArrayList<>();
        // Each code is turned into a display name for the client's current locale, then joined
        // with ", "; two codes give "A, B", where A and B are their display names.
        Locale locale = PelmezaClient.getInstance().getLocale();
        List<String> value1 = value.getValue();
        if (value1 != null) {
            for (String language : value1) {
                languages.add(ProfileViewModel.Companion.getDisplayLanguageName(locale, language));
            }
        }
        view.setText(String.join(", ", languages));
    }

    private static int getActionBarHeight(View view) {
        TypedValue tv = new TypedValue();
        // The theme's actionBarSize is used first; the app's own action bar dimension is the
        // fallback when there's no context or theme, or when the attribute doesn't resolve.
        if (view.getContext() != null &&
            view.getContext().getTheme() != null &&
            view.getContext()
                .getTheme()
                .resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            // Converts the theme's dimension to pixels with the display metrics, e.g. 56dp at
            // density 3.0 gives 168 px.
            return TypedValue.complexToDimensionPixelSize(tv.data, view.getResources().getDisplayMetrics());
        } else {
            return (int) view.getResources()
                .getDimension(Dimens.pelmeza_design_system_action_bar_height);
        }
    }

    public static void setHeightMatchOrZero(View view, Boolean enable) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();

        // A null flag leaves the height unchanged; true fills the parent and false sets the height
        // to 0.
        if (enable == null) {
            return;
        }

        if (enable) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = 0;
        }
        view.setLayoutParams(lp);
    }
}
