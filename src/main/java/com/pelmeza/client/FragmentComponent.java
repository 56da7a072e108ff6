package com.pelmeza.client;

import com.pelmeza.client.accountinfo.AccountInfoFragmentInjector;
import com.pelmeza.client.articles.bundled.BundledArticleFragment;
import com.pelmeza.client.contentgate.ContentContextFragmentInjector;
import com.pelmeza.client.contentgate.ContentGateBaseFragmentInjector;
import com.pelmeza.client.contentgate.ContentGateBottomSheetInjector;
import com.pelmeza.client.contentgate.search.SearchFragmentComponent;
import com.pelmeza.client.fragments.ContentTabFragmentInjector;
import com.pelmeza.client.fragments.CoverPreviewDialogFragmentInjector;
import com.pelmeza.client.fragments.InAppPurchaseDialogFragmentInjector;
import com.pelmeza.client.fragments.NavigationFragmentInjector;
import com.pelmeza.client.fragments.PopupHostFragmentInjector;
import com.pelmeza.client.fragments.SettingsFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileCategoriesSubFragment;
import com.pelmeza.client.fragments.profile.ProfileCategoriesSubFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileDialogContentFragment;
import com.pelmeza.client.fragments.profile.ProfileDialogContentFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileEditCreateSubFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileEditSubFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileMainLanguageSubFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileSecondaryLanguageSubFragmentInjector;
import com.pelmeza.client.fragments.profile.ProfileSelectToEditDialogFragment;
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickFavouritesSubFragment;
import com.pelmeza.client.fragments.profile.pickfavourites.ProfilePickNewspapersSubFragment;
import com.pelmeza.client.mylibrary.MyLibraryBaseFragment;
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment;
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment;
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment;
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment;
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment;
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesFragment;
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadFragment;
import com.pelmeza.client.profile.ProfileWhoDialogInjector;
import com.pelmeza.client.profile.pincode.PinCodeDialogFragment;
import com.pelmeza.client.profile.pincode.PinCodeInjector;
import com.pelmeza.client.signuplogin.SignupLoginFragmentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component of a fragment (FragmentComponentManager): injects the fragments and gives them Hilt's view-model
 * factory.
 */
public abstract class FragmentComponent implements dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint,
        NavigationFragmentInjector, ContentTabFragmentInjector, SettingsFragmentInjector,
        InAppPurchaseDialogFragmentInjector, CoverPreviewDialogFragmentInjector, PopupHostFragmentInjector,
        ContentContextFragmentInjector, ContentGateBaseFragmentInjector, ContentGateBottomSheetInjector,
        SearchFragmentComponent, SignupLoginFragmentInjector, AccountInfoFragmentInjector, ProfileWhoDialogInjector,
        ProfileEditCreateSubFragmentInjector, ProfileEditSubFragmentInjector, ProfileMainLanguageSubFragmentInjector,
        ProfileSecondaryLanguageSubFragmentInjector, ProfileCategoriesSubFragmentInjector,
        ProfileDialogContentFragmentInjector, PinCodeInjector {

    public abstract void injectProfileCategoriesSubFragment(ProfileCategoriesSubFragment profileCategoriesSubFragment);

    public abstract void injectProfileDialogContentFragment(ProfileDialogContentFragment profileDialogContentFragment);

    public abstract void injectProfileSelectToEditDialogFragment(ProfileSelectToEditDialogFragment profileSelectToEditDialogFragment);

    public abstract void injectProfilePickFavouritesSubFragment(ProfilePickFavouritesSubFragment profilePickFavouritesSubFragment);

    public abstract void injectProfilePickNewspapersSubFragment(ProfilePickNewspapersSubFragment profilePickNewspapersSubFragment);

    public abstract void injectPinCodeDialog(PinCodeDialogFragment pinCodeFragment);

    public abstract void injectBundledArticleFragment(BundledArticleFragment bundledArticleFragment);

    public abstract void injectMyLibraryTabFragment(com.pelmeza.client.mylibrary.MyLibraryBaseFragment myLibraryTabFragment);

    public abstract void injectMyLibraryBaseFragment(MyLibraryBaseFragment myLibraryBaseFragment);

    public abstract void injectMyLibraryWrapperFragment(MyLibraryWrapperFragment myLibraryWrapperFragment);

    public abstract void injectBookmarksFragment(BookmarksFragment bookmarksFragment);

    public abstract void injectCrosswordsFragment(CrosswordsFragment crosswordsFragment);

    public abstract void injectDownloadedFragment(DownloadedFragment downloadedFragment);

    public abstract void injectFavoritesFragment(FavoritesFragment favoritesFragment);

    public abstract void injectHiddenIssuesFragment(HiddenIssuesFragment hiddenIssuesFragment);

    public abstract void injectRecentlyReadFragment(RecentlyReadFragment recentlyReadFragment);
}
