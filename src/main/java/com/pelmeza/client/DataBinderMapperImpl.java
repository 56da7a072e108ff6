/*
 * Turns an inflated layout root into its matching ViewDataBinding by first translating a layout
 * resource id into a local index from 1 to 110 and then checking the tag string on the root view.
 * getDataBinder looks the id up in layoutIndexes and requires a non-null tag. It then hands the
 * index to one of three helper switches, covering indexes 1–50, 51–100 and 101–110, which compare
 * the tag with the expected strings and either construct the binding or throw. A second
 * getDataBinder overload serves layouts with several roots, while getLayoutId and
 * convertBrIdToString answer the reverse lookups from two nested tables. All tables are static,
 * filled once when their class is initialised and only read afterwards, so a new layout has to be
 * entered consistently in layoutIndexes, the right group switch and InnerLayoutIdLookup.
 */
package com.pelmeza.client;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.AccountInfoBinding;
import app.databinding.AlertCardAltBinding;
import app.databinding.AlertCardBinding;
import app.databinding.ActionCardBinding;
import app.databinding.ArticleActionsBinding;
import app.databinding.ArticleBundledBinding;
import app.databinding.ArticleContentBinding;
import app.databinding.ArticleItemBinding2;
import app.databinding.ArticleReaderBinding;
import app.databinding.ArticleViewBinding;
import app.databinding.BookmarkCancelPanelBinding;
import app.databinding.BookmarkFragmentBinding;
import app.databinding.BookmarkMessageBinding;
import app.databinding.BookmarkPanelBinding;
import app.databinding.BookmarksBinding;
import app.databinding.BottomSheetModalBinding;
import app.databinding.CarouselStatusItemBindingImpl;
import app.databinding.CarouselStatusItemBindingImpl2;
import app.databinding.CategoryCardBindingImpl;
import app.databinding.ClickableRowBinding;
import app.databinding.ContentGateArticleCompactItemLayoutBinding;
import app.databinding.ContentGateBinding;
import app.databinding.ContentGateFrameBinding;
import app.databinding.ContentGateHeaderBindingImpl;
import app.databinding.ContentGateSearchBoxItemLayoutBinding;
import app.databinding.ContentGateSearchSuggestionLayoutBinding;
import app.databinding.ContentGateSectionBinding;
import app.databinding.ContentGateSectionBinding2;
import app.databinding.ContentGateSectionBinding3;
import app.databinding.ContentGateSectionHeaderBinding;
import app.databinding.ContentGateTopNavBinding;
import app.databinding.ContentGatePublicationHeaderSectionHeroIssueBinding;
import app.databinding.CrosswordLobbyBinding;
import app.databinding.DebugScreenBindingImpl;
import app.databinding.DividerBinding;
import app.databinding.DownloadedLobbyBinding;
import app.databinding.EditionPickerBinding;
import app.databinding.FavoritePublicationsBindingImpl;
import app.databinding.FragmentHiddenBinding;
import app.databinding.FrameBinding;
import app.databinding.GenericCardBinding2;
import app.databinding.GenericCardBinding3;
import app.databinding.GenericCardBindingImpl;
import app.databinding.GenericSimpleBlockBinding;
import app.databinding.IssueItemBinding2;
import app.databinding.IssueItemBindingImpl;
import app.databinding.LinearContainerBindingImpl;
import app.databinding.MainActivityBindingImpl;
import app.databinding.ModalBinding;
import app.databinding.PageIssueItemBinding;
import app.databinding.PageTextBinding;
import app.databinding.PagePreviewBookmarkBinding;
import app.databinding.PodcastCellBinding;
import app.databinding.PodcastEpisodeBinding;
import app.databinding.PodcastPromoBinding;
import app.databinding.PrimaryButtonBindingImpl;
import app.databinding.ProfileAccountBottomMenuBinding;
import app.databinding.ProfileCategoriesBindingImpl;
import app.databinding.ProfileCategoriesBinding3;
import app.databinding.ProfileEditCreateBinding2;
import app.databinding.ProfileEditCreateBinding3;
import app.databinding.ProfileGreatChoicesBinding;
import app.databinding.ProfileGreatChoicesColumnBinding;
import app.databinding.ProfileLanguageBindingImpl;
import app.databinding.ProfileMainLanguageBindingImpl;
import app.databinding.ProfileOptinBinding;
import app.databinding.ProfilePickFavouritesBinding2;
import app.databinding.ProfilePickFavouritesBindingImpl;
import app.databinding.ProfilePickNewspapersBinding;
import app.databinding.ProfilePickNewspapersBinding2;
import app.databinding.ProfileSecondaryLanguageBinding;
import app.databinding.ProfileSecondaryLanguageColumnBinding;
import app.databinding.PublicationHeaderBinding;
import app.databinding.PublicationHeaderBindingImpl;
import app.databinding.PublicationHeaderLogoBinding;
import app.databinding.ViewsBinding;
import app.databinding.PublicationHeaderSelectEditionBindingImpl;
import app.databinding.PreferenceSwitchBindingImpl;
import app.databinding.PurchaseDialogBinding;
import app.databinding.RadioButtonBinding2;
import app.databinding.RadioButtonBinding3;
import app.databinding.ReaderArticleSheetBinding;
import app.databinding.ReaderArticleSheetBinding2;
import app.databinding.ReaderRatingBinding;
import app.databinding.ReaderSheetBinding;
import app.databinding.ReadNextBinding;
import app.databinding.ReadNextHeaderSectionBindingImpl;
import app.databinding.RecentlyReadLobbyBinding;
import app.databinding.RecyclerOnlyBinding;
import app.databinding.RdsInternalInputBinding2;
import app.databinding.RdsTestBinding;
import app.databinding.ReferAFriendBinding2;
import app.databinding.ScrubberBookmarkBinding;
import app.databinding.ScrubberItemBinding;
import app.databinding.ScrubberPageItemBinding;
import app.databinding.SearchInputBinding;
import app.databinding.SectionHeaderBindingImpl;
import app.databinding.SectionItemsBinding;
import app.databinding.SectionListBindingImpl;
import app.databinding.SettingsBindingImpl;
import app.databinding.SignupCountryItemBinding;
import app.databinding.SignupIntroBindingImpl;
import app.databinding.SignupLoginBinding;
import app.databinding.SignupTabletBinding;
import app.databinding.SimpleTextItemBinding;
import app.databinding.SingleViewBinding;
import app.databinding.SpreadFragmentBinding;
import app.databinding.SpreadFragmentBindingImpl;
import app.databinding.SpreadFragmentBindingImpl2;
import app.databinding.TextBinding;
import app.databinding.TextLineBinding;
import app.databinding.TextLinkButtonBinding;
import app.databinding.ToolbarBinding;
import app.databinding.ToolbarLanguageFilterBinding;
import app.databinding.UserSurveyBinding;

/**
 * Answers the data binding library's lookups for this module: binding construction for one or many
 * roots, tag-to-layout-id and BR-id-to-name translation, plus the list of dependency mappers. It
 * keeps no instance fields, only static tables, so every instance behaves the same and creating
 * several costs nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource id to a dense local index used by the switches below. Indexes start at
   * 1 because SparseIntArray.get yields 0 for a missing key, so 0 can only ever mean "not a layout
   * this mapper handles".
   */
  private static final SparseIntArray layoutIndexes;

  static {
    // The initial capacity of 110 equals the number of put calls below, one per distinct layout,
    // and covers indexes 1 through 110. Resource variants such as the landscape or sw600dp copies
    // share one layout id, so they add no entry here. They are told apart later by their tag.
    layoutIndexes = new SparseIntArray(110);
    // The index range decides which helper builds the binding. 1–50 go to bindingForFirstGroup,
    // 51–100 to bindingForSecondGroup and 101–110 to bindingForThirdGroup. An index placed outside
    // the range its helper switches on would make that helper return null instead of a binding.
    layoutIndexes.put(LayoutIds.account_info_fragment, 1);
    layoutIndexes.put(LayoutIds.activity_article_reader, 2);
    layoutIndexes.put(LayoutIds.activity_main, 3);
    layoutIndexes.put(LayoutIds.activity_rds_test, 4);
    layoutIndexes.put(LayoutIds.activity_reader, 5);
    layoutIndexes.put(LayoutIds.article_content_view, 6);
    layoutIndexes.put(LayoutIds.bookmark_fragment_common_content, 7);
    layoutIndexes.put(LayoutIds.bookmark_fragment_dialog, 8);
    layoutIndexes.put(LayoutIds.bookmark_fragment_fullscreen, 9);
    layoutIndexes.put(LayoutIds.bottom_sheet_header, 10);
    layoutIndexes.put(LayoutIds.content_gate_alert_card, 11);
    layoutIndexes.put(LayoutIds.content_gate_article_compact_item_layout, 12);
    layoutIndexes.put(LayoutIds.content_gate_article_item_layout, 13);
    layoutIndexes.put(LayoutIds.content_gate_carousel_section_layout, 14);
    layoutIndexes.put(LayoutIds.content_gate_carousel_status_item_layout, 15);
    layoutIndexes.put(LayoutIds.content_gate_category_card_item_layout, 16);
    layoutIndexes.put(LayoutIds.content_gate_category_cards_section_layout, 17);
    layoutIndexes.put(LayoutIds.content_gate_category_header_section_layout, 18);
    layoutIndexes.put(LayoutIds.content_gate_category_showcase_section_layout, 19);
    layoutIndexes.put(LayoutIds.content_gate_context_default_empty_state, 20);
    layoutIndexes.put(LayoutIds.content_gate_context_layout, 21);
    layoutIndexes.put(LayoutIds.content_gate_entry_card_item_layout, 22);
    layoutIndexes.put(LayoutIds.content_gate_entry_card_section_layout, 23);
    layoutIndexes.put(LayoutIds.content_gate_expanded_search_input_layout, 24);
    layoutIndexes.put(LayoutIds.content_gate_generic_card_item_layout, 25);
    layoutIndexes.put(LayoutIds.content_gate_generic_content_type_item_layout, 26);
    layoutIndexes.put(LayoutIds.content_gate_generic_simple_item_layout, 27);
    layoutIndexes.put(LayoutIds.content_gate_grid_status_item_layout, 28);
    layoutIndexes.put(LayoutIds.content_gate_information_section, 29);
    layoutIndexes.put(LayoutIds.content_gate_issue_item_layout, 30);
    layoutIndexes.put(LayoutIds.content_gate_limited_grid_section_layout, 31);
    layoutIndexes.put(LayoutIds.content_gate_no_content_for_profile, 32);
    layoutIndexes.put(LayoutIds.content_gate_page_item_layout, 33);
    layoutIndexes.put(LayoutIds.content_gate_parental_control_empty_state, 34);
    layoutIndexes.put(LayoutIds.content_gate_podcast_episode_item_layout, 35);
    layoutIndexes.put(LayoutIds.content_gate_podcast_item_layout, 36);
    layoutIndexes.put(LayoutIds.content_gate_podcast_promo_section_layout, 37);
    layoutIndexes.put(LayoutIds.content_gate_publication_header_section_hero_issue, 38);
    layoutIndexes.put(LayoutIds.content_gate_publication_header_section_layout, 39);
    layoutIndexes.put(LayoutIds.content_gate_publication_header_section_logo_layout, 40);
    layoutIndexes.put(LayoutIds.content_gate_publication_item_layout, 41);
    layoutIndexes.put(LayoutIds.content_gate_read_next_header_section_layout, 42);
    layoutIndexes.put(LayoutIds.content_gate_search_box_item_layout, 43);
    layoutIndexes.put(LayoutIds.content_gate_search_suggestion_layout, 44);
    layoutIndexes.put(LayoutIds.content_gate_section_header, 45);
    layoutIndexes.put(LayoutIds.content_gate_unknown_item_layout, 46);
    layoutIndexes.put(LayoutIds.dev_null_layout, 47);
    layoutIndexes.put(LayoutIds.edition_bottom_sheet_dialog_fragment, 48);
    layoutIndexes.put(LayoutIds.fragment_bookmarks, 49);
    layoutIndexes.put(LayoutIds.fragment_bundled_article, 50);
    // Index 51 opens the range handled by bindingForSecondGroup. The index assigned here has to
    // match the case label in that method, or the layout is dispatched to a switch that has no
    // case for it and ends in null.
    layoutIndexes.put(LayoutIds.fragment_crosswords, 51);
    layoutIndexes.put(LayoutIds.fragment_downloaded, 52);
    layoutIndexes.put(LayoutIds.fragment_favorites, 53);
    layoutIndexes.put(LayoutIds.fragment_hidden, 54);
    layoutIndexes.put(LayoutIds.fragment_navigation_base, 55);
    layoutIndexes.put(LayoutIds.fragment_reader_read_next, 56);
    layoutIndexes.put(LayoutIds.fragment_reader_searchlight, 57);
    layoutIndexes.put(LayoutIds.fragment_recently_read, 58);
    layoutIndexes.put(LayoutIds.in_app_purchase, 59);
    layoutIndexes.put(LayoutIds.language_selection_radio_button_option_cell, 60);
    layoutIndexes.put(LayoutIds.my_content_empty_state, 61);
    layoutIndexes.put(LayoutIds.open_mail_app_content, 62);
    layoutIndexes.put(LayoutIds.profile_account_bottom_menu, 63);
    layoutIndexes.put(LayoutIds.profile_categories, 64);
    layoutIndexes.put(LayoutIds.profile_dialog, 65);
    layoutIndexes.put(LayoutIds.profile_edit_create, 66);
    layoutIndexes.put(LayoutIds.profile_great_choices, 67);
    layoutIndexes.put(LayoutIds.profile_main_language, 68);
    layoutIndexes.put(LayoutIds.profile_pick_favourites, 69);
    layoutIndexes.put(LayoutIds.profile_pick_newspapers, 70);
    layoutIndexes.put(LayoutIds.profile_secondary_language, 71);
    layoutIndexes.put(LayoutIds.profile_secondary_language_option_cell, 72);
    layoutIndexes.put(LayoutIds.publication_header_logo_view, 73);
    layoutIndexes.put(LayoutIds.radio_button_option_cell, 74);
    layoutIndexes.put(LayoutIds.rds_internal_bottom_sheet_modal, 75);
    layoutIndexes.put(LayoutIds.rds_internal_input, 76);
    layoutIndexes.put(LayoutIds.rds_internal_modal, 77);
    layoutIndexes.put(LayoutIds.rds_internal_notification, 78);
    layoutIndexes.put(LayoutIds.rds_top_nav, 79);
    layoutIndexes.put(LayoutIds.reader_article_sheet, 80);
    layoutIndexes.put(LayoutIds.reader_article_sheet_item, 81);
    layoutIndexes.put(LayoutIds.reader_first_page_preview, 82);
    layoutIndexes.put(LayoutIds.reader_last_page_preview, 83);
    layoutIndexes.put(LayoutIds.reader_page_pair_preview, 84);
    layoutIndexes.put(LayoutIds.reader_page_preview_bookmark_left, 85);
    layoutIndexes.put(LayoutIds.reader_page_preview_bookmark_right, 86);
    layoutIndexes.put(LayoutIds.reader_rating_fragment, 87);
    layoutIndexes.put(LayoutIds.pelmeza_design_system_primary_button, 88);
    layoutIndexes.put(LayoutIds.selected_edition_container, 89);
    layoutIndexes.put(LayoutIds.settings_debug_fragment, 90);
    layoutIndexes.put(LayoutIds.settings_general_fragment, 91);
    layoutIndexes.put(LayoutIds.settings_switch, 92);
    layoutIndexes.put(LayoutIds.share_refer_link, 93);
    layoutIndexes.put(LayoutIds.signup_country_item, 94);
    layoutIndexes.put(LayoutIds.signup_country_picker_modal_content, 95);
    layoutIndexes.put(LayoutIds.signup_intro_grid, 96);
    layoutIndexes.put(LayoutIds.signup_intro_tablet, 97);
    layoutIndexes.put(LayoutIds.signup_login, 98);
    layoutIndexes.put(LayoutIds.spread_fragment_common_content, 99);
    layoutIndexes.put(LayoutIds.spread_fragment_dialog, 100);
    // Index 101 opens the last range, handled by bindingForThirdGroup, which runs up to 110. A new
    // layout appended after 110 needs a case in the getDataBinder switch and in a group method,
    // not only an entry here.
    layoutIndexes.put(LayoutIds.spread_fragment_fullscreen, 101);
    layoutIndexes.put(LayoutIds.toolbar_language_filter_button, 102);
    layoutIndexes.put(LayoutIds.user_survey_prompt, 103);
    // The last seven entries read their ids from R.layout rather than LayoutIds. Whichever
    // constant is used here must be the same one stored for that layout's tag in
    // InnerLayoutIdLookup, so that getLayoutId and getDataBinder agree on the id.
    layoutIndexes.put(R.layout.rds_internal_error_notification, 104);
    layoutIndexes.put(R.layout.language_filter_fragment, 105);
    layoutIndexes.put(R.layout.sub_items_header_item, 106);
    layoutIndexes.put(R.layout.sub_items_action_item, 107);
    layoutIndexes.put(R.layout.sub_items_bottom_sheet_dialog_fragment, 108);
    layoutIndexes.put(R.layout.content_gate_feed_article_item_layout, 109);
    layoutIndexes.put(R.layout.content_gate_article_image_optonal_item_layout, 110);
  }

  /**
   * Returns a fresh list holding one mapper instance each call. Lookups that this mapper answers
   * with null can then be tried against the mappers listed here.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added on the next line.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is referenced by its full name because it shares the simple name
    // DataBinderMapperImpl with this class. A bare name here would resolve to this class itself.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The layout id is translated to its local index, the
   * root's tag is required, and the index is routed by range to one of three helper switches. A
   * layout id unknown here yields null rather than an exception, while a known id whose root tag
   * is missing or wrong throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for ids never put into layoutIndexes. For example, a layout id
    // from another module gives 0 here and skips straight to the final return null.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Only a positive index means the layout belongs to this mapper. The tag is not even read for
    // unknown layouts, so their roots may carry any tag or none.
    if(localizedLayoutId > 0) {
      // The root's tag carries the resource path of the layout file it was inflated from, such as
      // "layout/activity_main_0" or "layout-sw600dp/profile_categories_0". That path is what picks
      // between variants of one layout.
      final Object tag = view.getTag();
      // Every layout this mapper knows must arrive with a tagged root. A missing tag is treated as
      // an error, unchecked and reported as "view must have a tag", before any class is chosen.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch only splits indexes into three ranges, and each helper repeats a full switch
      // over its own range. Adding a layout therefore means editing both this switch and the
      // matching helper.
      switch(localizedLayoutId) {
        // Indexes 1–50 all delegate to bindingForFirstGroup with the same arguments. The helper
        // switches on localizedLayoutId again to pick the class and check the tag.
        case  1: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  2: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  3: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  4: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  5: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  6: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  7: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  8: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  9: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  10: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  11: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  12: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  13: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  14: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  15: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  16: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  17: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  18: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  19: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  20: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  21: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  22: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  23: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  24: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  25: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  26: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  27: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  28: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  29: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  30: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  31: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  32: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  33: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  34: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  35: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  36: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  37: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  38: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  39: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  40: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  41: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  42: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  43: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  44: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  45: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  46: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  47: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  48: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  49: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  50: {
          return bindingForFirstGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        // From 51 to 100 the work moves to bindingForSecondGroup. An index in this range with no
        // case there would come back as null.
        case  51: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  52: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  53: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  54: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  55: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  56: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  57: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  58: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  59: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  60: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  61: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  62: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  63: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  64: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  65: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  66: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  67: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  68: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  69: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  70: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  71: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  72: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  73: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  74: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  75: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  76: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  77: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  78: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  79: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  80: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  81: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  82: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  83: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  84: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  85: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  86: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  87: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  88: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  89: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  90: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  91: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  92: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  93: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  94: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  95: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  96: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  97: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  98: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  99: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  100: {
          return bindingForSecondGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indexes 101–110 are built by bindingForThirdGroup. Index 110 is the highest value stored
        // in layoutIndexes, so no case beyond it is needed.
        case  101: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  102: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  103: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  104: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  105: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  106: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  107: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  108: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  109: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
        case  110: {
          return bindingForThirdGroup(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached when the layout id is not in layoutIndexes, or when an index has no case in the
    // switch above. Null tells the caller this mapper built nothing; it does not mean the tag was
    // wrong, since a wrong tag throws instead.
    return null;
  }

  /**
   * Builds bindings for local indexes 1–50. Each case accepts one or two exact tag strings,
   * constructs the class tied to the matching string and otherwise throws IllegalArgumentException
   * naming the layout and the tag it received. The final null is reached only for an index outside
   * 1–50, which getDataBinder never passes in.
   */
  private final ViewDataBinding bindingForFirstGroup(DataBindingComponent bindingComponent, View view,
                                                int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  1: {
        // equals is called on the literal, not on tag, so a tag of some other type, for example an
        // Integer, simply fails the comparison. It then reaches the throw below rather than
        // causing a ClassCastException.
        if ("layout/account_info_fragment_0".equals(tag)) {
          return new AccountInfoBinding(bindingComponent, view);
        }
        // The message names both the layout and the received tag, so the log shows which resource
        // path was actually on the root. Such a root has already passed the null check, so this
        // throw covers only a non-matching value.
        throw new IllegalArgumentException("The tag for account_info_fragment is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_article_reader_0".equals(tag)) {
          // The binding class is written with its package-qualified name rather than an import, so
          // it resolves to that exact package and is not mixed up with a same-named class.
          return new databinding.ReaderLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_article_reader is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_main_0".equals(tag)) {
          return new MainActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_rds_test_0".equals(tag)) {
          return new RdsTestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_rds_test is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_reader_0".equals(tag)) {
          return new ReaderSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_reader is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/article_content_view_0".equals(tag)) {
          // This binding's constructor takes an array of roots, so the single view is wrapped in a
          // one-element array. The View[] overload of getDataBinder builds the same class from
          // several roots for this layout.
          return new ArticleContentBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for article_content_view is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/bookmark_fragment_common_content_0".equals(tag)) {
          return new BookmarkMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bookmark_fragment_common_content is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/bookmark_fragment_dialog_0".equals(tag)) {
          return new BookmarkFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bookmark_fragment_dialog is invalid. Received: " + tag);
      }
      case  9: {
        // Two resource variants share one layout id, so the tag's directory prefix decides the
        // class. A root from "layout-land" yields BookmarkCancelPanelBinding, and one from
        // "layout" yields BookmarkPanelBinding. The strings differ, so the order of the two checks
        // does not change the result.
        if ("layout-land/bookmark_fragment_fullscreen_0".equals(tag)) {
          return new BookmarkCancelPanelBinding(bindingComponent, view);
        }
        if ("layout/bookmark_fragment_fullscreen_0".equals(tag)) {
          return new BookmarkPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bookmark_fragment_fullscreen is invalid. Received: " + tag);
      }
      case  10: {
        if ("layout/bottom_sheet_header_0".equals(tag)) {
          return new ClickableRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_header is invalid. Received: " + tag);
      }
      case  11: {
        // The default and sw600dp copies of the alert card map to different classes,
        // AlertCardBinding and AlertCardAltBinding. Code holding the result must go through the
        // common ViewDataBinding type, or check which of the two it got.
        if ("layout/content_gate_alert_card_0".equals(tag)) {
          return new AlertCardBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/content_gate_alert_card_0".equals(tag)) {
          return new AlertCardAltBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_alert_card is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/content_gate_article_compact_item_layout_0".equals(tag)) {
          return new ContentGateArticleCompactItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_article_compact_item_layout is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/content_gate_article_item_layout_0".equals(tag)) {
          return new ArticleItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_article_item_layout is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/content_gate_carousel_section_layout_0".equals(tag)) {
          return new ContentGateSectionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_carousel_section_layout is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/content_gate_carousel_status_item_layout_0".equals(tag)) {
          return new CarouselStatusItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_carousel_status_item_layout is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/content_gate_category_card_item_layout_0".equals(tag)) {
          return new CategoryCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_category_card_item_layout is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/content_gate_category_cards_section_layout_0".equals(tag)) {
          return new ContentGateSectionBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_category_cards_section_layout is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/content_gate_category_header_section_layout_0".equals(tag)) {
          return new ContentGateHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_category_header_section_layout is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/content_gate_category_showcase_section_layout_0".equals(tag)) {
          // The class names need not echo the layout names. Here the category showcase layout
          // becomes SectionListBindingImpl, so look up a layout's binding here rather than
          // guessing from its name.
          return new SectionListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_category_showcase_section_layout is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/content_gate_context_default_empty_state_0".equals(tag)) {
          return new TextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_context_default_empty_state is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/content_gate_context_layout_0".equals(tag)) {
          return new ContentGateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_context_layout is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/content_gate_entry_card_item_layout_0".equals(tag)) {
          return new GenericCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_entry_card_item_layout is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/content_gate_entry_card_section_layout_0".equals(tag)) {
          return new SectionItemsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_entry_card_section_layout is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/content_gate_expanded_search_input_layout_0".equals(tag)) {
          return new SearchInputBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_expanded_search_input_layout is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/content_gate_generic_card_item_layout_0".equals(tag)) {
          return new GenericCardBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_generic_card_item_layout is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/content_gate_generic_content_type_item_layout_0".equals(tag)) {
          return new GenericCardBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_generic_content_type_item_layout is invalid. Received: " + tag);
      }
      case  27: {
        if ("layout/content_gate_generic_simple_item_layout_0".equals(tag)) {
          return new GenericSimpleBlockBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_generic_simple_item_layout is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/content_gate_grid_status_item_layout_0".equals(tag)) {
          // The carousel status item at case 15 and the grid status item here are separate
          // layouts. Each is matched to its own class, CarouselStatusItemBindingImpl or
          // CarouselStatusItemBindingImpl2, by its own tag.
          return new CarouselStatusItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_grid_status_item_layout is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/content_gate_information_section_0".equals(tag)) {
          return new FrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_information_section is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/content_gate_issue_item_layout_0".equals(tag)) {
          return new IssueItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_issue_item_layout is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/content_gate_limited_grid_section_layout_0".equals(tag)) {
          return new ContentGateSectionBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_limited_grid_section_layout is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/content_gate_no_content_for_profile_0".equals(tag)) {
          return new TextLineBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_no_content_for_profile is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/content_gate_page_item_layout_0".equals(tag)) {
          return new PageIssueItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_page_item_layout is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/content_gate_parental_control_empty_state_0".equals(tag)) {
          return new PageTextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_parental_control_empty_state is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/content_gate_podcast_episode_item_layout_0".equals(tag)) {
          return new PodcastEpisodeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_podcast_episode_item_layout is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/content_gate_podcast_item_layout_0".equals(tag)) {
          return new PodcastCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_podcast_item_layout is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/content_gate_podcast_promo_section_layout_0".equals(tag)) {
          return new PodcastPromoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_podcast_promo_section_layout is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/content_gate_publication_header_section_hero_issue_0".equals(tag)) {
          return new ContentGatePublicationHeaderSectionHeroIssueBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_publication_header_section_hero_issue is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/content_gate_publication_header_section_layout_0".equals(tag)) {
          return new PublicationHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_publication_header_section_layout is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/content_gate_publication_header_section_logo_layout_0".equals(tag)) {
          return new PublicationHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_publication_header_section_logo_layout is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/content_gate_publication_item_layout_0".equals(tag)) {
          return new IssueItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_publication_item_layout is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/content_gate_read_next_header_section_layout_0".equals(tag)) {
          return new ReadNextHeaderSectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_read_next_header_section_layout is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/content_gate_search_box_item_layout_0".equals(tag)) {
          return new ContentGateSearchBoxItemLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_search_box_item_layout is invalid. Received: " + tag);
      }
      case  44: {
        if ("layout/content_gate_search_suggestion_layout_0".equals(tag)) {
          return new ContentGateSearchSuggestionLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_search_suggestion_layout is invalid. Received: " + tag);
      }
      case  45: {
        // The default content_gate_section_header root gives SectionHeaderBindingImpl. The sw600dp
        // root, checked next, gives ContentGateSectionHeaderBinding. Both arrive with the same
        // layout id 45, so only the tag separates them.
        if ("layout/content_gate_section_header_0".equals(tag)) {
          return new SectionHeaderBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/content_gate_section_header_0".equals(tag)) {
          return new ContentGateSectionHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_section_header is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/content_gate_unknown_item_layout_0".equals(tag)) {
          return new DividerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_unknown_item_layout is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/dev_null_layout_0".equals(tag)) {
          return new SingleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dev_null_layout is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/edition_bottom_sheet_dialog_fragment_0".equals(tag)) {
          return new EditionPickerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for edition_bottom_sheet_dialog_fragment is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/fragment_bookmarks_0".equals(tag)) {
          return new BookmarksBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmarks is invalid. Received: " + tag);
      }
      case  50: {
        if ("layout/fragment_bundled_article_0".equals(tag)) {
          return new ArticleBundledBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bundled_article is invalid. Received: " + tag);
      }
    }
    // Unreached from getDataBinder, which only routes indexes 1–50 here. It is the value returned
    // if the method is ever called with another index.
    return null;
  }

  /**
   * Builds bindings for local indexes 51–100 in the same way as the first group: exact tag match,
   * construct, or throw IllegalArgumentException. Several profile layouts here have both a default
   * and an sw600dp variant, and each variant yields its own class.
   */
  private final ViewDataBinding bindingForSecondGroup(DataBindingComponent bindingComponent, View view,
                                                int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  51: {
        if ("layout/fragment_crosswords_0".equals(tag)) {
          return new CrosswordLobbyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crosswords is invalid. Received: " + tag);
      }
      case  52: {
        if ("layout/fragment_downloaded_0".equals(tag)) {
          return new DownloadedLobbyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_downloaded is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/fragment_favorites_0".equals(tag)) {
          return new FavoritePublicationsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_favorites is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/fragment_hidden_0".equals(tag)) {
          return new FragmentHiddenBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hidden is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/fragment_navigation_base_0".equals(tag)) {
          return new ContentGateFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_navigation_base is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/fragment_reader_read_next_0".equals(tag)) {
          return new ReadNextBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reader_read_next is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/fragment_reader_searchlight_0".equals(tag)) {
          return new ContentGateTopNavBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reader_searchlight is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/fragment_recently_read_0".equals(tag)) {
          return new RecentlyReadLobbyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_recently_read is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/in_app_purchase_0".equals(tag)) {
          return new PurchaseDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for in_app_purchase is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/language_selection_radio_button_option_cell_0".equals(tag)) {
          return new RadioButtonBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for language_selection_radio_button_option_cell is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/my_content_empty_state_0".equals(tag)) {
          return new ActionCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for my_content_empty_state is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/open_mail_app_content_0".equals(tag)) {
          return new TextLinkButtonBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for open_mail_app_content is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/profile_account_bottom_menu_0".equals(tag)) {
          return new ProfileAccountBottomMenuBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_account_bottom_menu is invalid. Received: " + tag);
      }
      case  64: {
        // For profile_categories the sw600dp tag is tested before the default one. A root inflated
        // from the sw600dp directory gives ProfileCategoriesBinding3, and the default gives
        // ProfileCategoriesBindingImpl.
        if ("layout-sw600dp/profile_categories_0".equals(tag)) {
          return new ProfileCategoriesBinding3(bindingComponent, view);
        }
        if ("layout/profile_categories_0".equals(tag)) {
          return new ProfileCategoriesBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_categories is invalid. Received: " + tag);
      }
      case  65: {
        if ("layout/profile_dialog_0".equals(tag)) {
          return new LinearContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_dialog is invalid. Received: " + tag);
      }
      case  66: {
        // Like the other profile screens in cases 64–71, profile_edit_create has two variants with
        // separate classes. Any change to one variant's binding leaves the other's class and
        // constructor untouched.
        if ("layout-sw600dp/profile_edit_create_0".equals(tag)) {
          return new ProfileEditCreateBinding3(bindingComponent, view);
        }
        if ("layout/profile_edit_create_0".equals(tag)) {
          return new ProfileEditCreateBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_edit_create is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout-sw600dp/profile_great_choices_0".equals(tag)) {
          return new ProfileGreatChoicesColumnBinding(bindingComponent, view);
        }
        if ("layout/profile_great_choices_0".equals(tag)) {
          return new ProfileGreatChoicesBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_great_choices is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout-sw600dp/profile_main_language_0".equals(tag)) {
          return new ProfileMainLanguageBindingImpl(bindingComponent, view);
        }
        if ("layout/profile_main_language_0".equals(tag)) {
          return new ProfileLanguageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_main_language is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout-sw600dp/profile_pick_favourites_0".equals(tag)) {
          return new ProfilePickFavouritesBindingImpl(bindingComponent, view);
        }
        if ("layout/profile_pick_favourites_0".equals(tag)) {
          return new ProfilePickFavouritesBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_pick_favourites is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout-sw600dp/profile_pick_newspapers_0".equals(tag)) {
          return new ProfilePickNewspapersBinding2(bindingComponent, view);
        }
        if ("layout/profile_pick_newspapers_0".equals(tag)) {
          return new ProfilePickNewspapersBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_pick_newspapers is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout-sw600dp/profile_secondary_language_0".equals(tag)) {
          return new ProfileSecondaryLanguageColumnBinding(bindingComponent, view);
        }
        if ("layout/profile_secondary_language_0".equals(tag)) {
          return new ProfileSecondaryLanguageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_secondary_language is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/profile_secondary_language_option_cell_0".equals(tag)) {
          return new ProfileOptinBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for profile_secondary_language_option_cell is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/publication_header_logo_view_0".equals(tag)) {
          // As with case 6, ViewsBinding is built from an array of roots. The single view is
          // wrapped so the same constructor serves both this path and the multi-root
          // getDataBinder.
          return new ViewsBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for publication_header_logo_view is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/radio_button_option_cell_0".equals(tag)) {
          return new RadioButtonBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for radio_button_option_cell is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/rds_internal_bottom_sheet_modal_0".equals(tag)) {
          return new BottomSheetModalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rds_internal_bottom_sheet_modal is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/rds_internal_input_0".equals(tag)) {
          return new RdsInternalInputBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rds_internal_input is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/rds_internal_modal_0".equals(tag)) {
          return new ModalBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rds_internal_modal is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/rds_internal_notification_0".equals(tag)) {
          return new SimpleTextItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rds_internal_notification is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/rds_top_nav_0".equals(tag)) {
          return new ToolbarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rds_top_nav is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/reader_article_sheet_0".equals(tag)) {
          return new ReaderArticleSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_article_sheet is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/reader_article_sheet_item_0".equals(tag)) {
          return new ReaderArticleSheetBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_article_sheet_item is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/reader_first_page_preview_0".equals(tag)) {
          return new ScrubberItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_first_page_preview is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/reader_last_page_preview_0".equals(tag)) {
          return new ScrubberBookmarkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_last_page_preview is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/reader_page_pair_preview_0".equals(tag)) {
          return new PagePreviewBookmarkBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_page_pair_preview is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/reader_page_preview_bookmark_left_0".equals(tag)) {
          // Cases 85 and 86 keep their own indexes and tags, but both construct
          // ScrubberPageItemBinding. That class therefore has to accept the root of either the
          // left or the right bookmark preview.
          return new ScrubberPageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_page_preview_bookmark_left is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/reader_page_preview_bookmark_right_0".equals(tag)) {
          return new ScrubberPageItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_page_preview_bookmark_right is invalid. Received: " + tag);
      }
      case  87: {
        if ("layout/reader_rating_fragment_0".equals(tag)) {
          return new ReaderRatingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for reader_rating_fragment is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/pelmeza_design_system_primary_button_0".equals(tag)) {
          return new PrimaryButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pelmeza_design_system_primary_button is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/selected_edition_container_0".equals(tag)) {
          return new PublicationHeaderSelectEditionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for selected_edition_container is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/settings_debug_fragment_0".equals(tag)) {
          return new DebugScreenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_debug_fragment is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/settings_general_fragment_0".equals(tag)) {
          return new SettingsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_general_fragment is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/settings_switch_0".equals(tag)) {
          return new PreferenceSwitchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for settings_switch is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/share_refer_link_0".equals(tag)) {
          return new ReferAFriendBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for share_refer_link is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/signup_country_item_0".equals(tag)) {
          return new SignupCountryItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_country_item is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/signup_country_picker_modal_content_0".equals(tag)) {
          return new RecyclerOnlyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_country_picker_modal_content is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/signup_intro_grid_0".equals(tag)) {
          return new SignupIntroBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_intro_grid is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/signup_intro_tablet_0".equals(tag)) {
          return new SignupTabletBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_intro_tablet is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/signup_login_0".equals(tag)) {
          return new SignupLoginBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for signup_login is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/spread_fragment_common_content_0".equals(tag)) {
          return new ArticleActionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for spread_fragment_common_content is invalid. Received: " + tag);
      }
      case  100: {
        if ("layout/spread_fragment_dialog_0".equals(tag)) {
          return new SpreadFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for spread_fragment_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside 51–100, which getDataBinder never routes here.
    return null;
  }

  /**
   * Builds bindings for local indexes 101–110. Case 101 has a default and a landscape variant, and
   * cases 104–110 name their classes with full package paths instead of the imports at the top.
   */
  private final ViewDataBinding bindingForThirdGroup(DataBindingComponent bindingComponent, View view,
                                                int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  101: {
        // spread_fragment_fullscreen yields SpreadFragmentBindingImpl for the default directory
        // and SpreadFragmentBindingImpl2 for "layout-land". Both tags map to the same layout id in
        // InnerLayoutIdLookup.
        if ("layout/spread_fragment_fullscreen_0".equals(tag)) {
          return new SpreadFragmentBindingImpl(bindingComponent, view);
        }
        if ("layout-land/spread_fragment_fullscreen_0".equals(tag)) {
          return new SpreadFragmentBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for spread_fragment_fullscreen is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/toolbar_language_filter_button_0".equals(tag)) {
          return new ToolbarLanguageFilterBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for toolbar_language_filter_button is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/user_survey_prompt_0".equals(tag)) {
          return new UserSurveyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_survey_prompt is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/rds_internal_error_notification_0".equals(tag)) {
          // Fully qualified class names from here on mean these bindings need no import. Renaming
          // or moving any of them requires editing the name in place, since no import line will
          // flag the change.
          return new com.pelmeza.client.databinding.RdsInternalErrorNotificationBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for rds_internal_error_notification is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/language_filter_fragment_0".equals(tag)) {
          return new databinding.LanguageFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for language_filter_fragment is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/sub_items_header_item_0".equals(tag)) {
          return new app.databinding.SubItemsHeaderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sub_items_header_item is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/sub_items_action_item_0".equals(tag)) {
          return new app.databinding.SubItemsActionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sub_items_action_item is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/sub_items_bottom_sheet_dialog_fragment_0".equals(tag)) {
          return new app.databinding.SubItemsBottomSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sub_items_bottom_sheet_dialog_fragment is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/content_gate_feed_article_item_layout_0".equals(tag)) {
          return new app.databinding.FeedArticleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_feed_article_item_layout is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/content_gate_article_image_optonal_item_layout_0".equals(tag)) {
          return new app.databinding.ArticleImageOptionalItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for content_gate_article_image_optonal_item_layout is invalid. Received: " + tag);
      }
    }
    // As in the other groups, this null is reached only for an index this switch does not list.
    return null;
  }

  /**
   * Builds a binding from several root views, as a layout with more than one top-level view
   * produces. Only two layouts are handled this way, and only the first root's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup. This guarantees views[0] exists below.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same id-to-index translation as the single-view overload. An unknown id gives 0 and ends
    // in null.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read. The other roots in the array are passed to the
      // constructor without any tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only indexes 6 and 73 are listed. Any other known layout falls through to the final null
      // here even with a valid tag, because its binding is built from one root by the other
      // overload.
      switch(localizedLayoutId) {
        case  6: {
          if ("layout/article_content_view_0".equals(tag)) {
            // The whole array goes to the constructor, unlike the single-view path, which wraps
            // one view. The tag must be the default-directory string; this layout has no variant
            // tags.
            return new ArticleContentBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for article_content_view is invalid. Received: " + tag);
        }
        case  73: {
          if ("layout/publication_header_logo_view_0".equals(tag)) {
            return new ViewsBinding(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for publication_header_logo_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts and for known layouts other than 6 and 73.
    return null;
  }

  /**
   * Turns a numeric BR property id into its name, using the InnerBrLookup table. That nested
   * class, and its table, are initialised on the first call.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key. An id with no entry, such as 9 or 13, gives
    // null, while 87 gives "article".
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Converts a root view's tag back into a layout resource id, reporting 0 for "not found".
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag short-circuits to 0, since HashMap.get(null) would only look for a null key that
    // the table never stores.
    if (tag == null) {
      return 0;
    }
    // Variant tags resolve to the same id as their default. For example,
    // "layout-land/spread_fragment_fullscreen_0" and "layout/spread_fragment_fullscreen_0" both
    // give the spread_fragment_fullscreen id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unmatched tag gets 0 through the explicit null check. Unboxing a null Integer directly
    // would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holds the id-to-name table in its own nested class, so the table is filled only when
   * convertBrIdToString first reads it, not when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 52 equals the number of put calls below. The keys are sparse, with gaps such
     * as 9, 13 and 15–17, which is why a SparseArray is used instead of an array indexed by id.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(52);

    static {
      // Id 0 maps to "_all", the name the data binding library uses for its id meaning that every
      // property changed. Every other key here is positive.
      sKeys.put(0, "_all");
      sKeys.put(1, "dialog");
      sKeys.put(2, "primaryNotificationData");
      sKeys.put(3, "primaryNotificationOnClose");
      sKeys.put(4, "secondaryNotificationOnClose");
      sKeys.put(5, "secondaryNotificationData");
      sKeys.put(6, "alertCard");
      sKeys.put(7, "content");
      sKeys.put(8, "label");
      // Key 9 is skipped, so convertBrIdToString(9) returns null. Ids are not contiguous, and each
      // name stays tied to its fixed number.
      sKeys.put(10, "leftImage");
      sKeys.put(11, "bottomImage");
      sKeys.put(12, "position");
      sKeys.put(14, "pageIndex");
      sKeys.put(18, "tags");
      sKeys.put(21, "buttonText");
      sKeys.put(22, "selected");
      sKeys.put(25, "rowPosition");
      sKeys.put(28, "imageRes");
      sKeys.put(29, "dividerColor");
      sKeys.put(30, "featured");
      sKeys.put(32, "checked");
      sKeys.put(33, "fillWidth");
      sKeys.put(37, "bookmark");
      sKeys.put(38, "link");
      sKeys.put(40, "fontScale");
      sKeys.put(41, "width");
      sKeys.put(44, "textData");
      sKeys.put(47, "cellPosition");
      sKeys.put(51, "iconData");
      sKeys.put(52, "titleData");
      sKeys.put(53, "iconResData");
      sKeys.put(54, "subtitleData");
      sKeys.put(55, "visibilityData");
      // The jump from 55 to 77 leaves every id in between unnamed. Those ids come back as null
      // from convertBrIdToString.
      sKeys.put(77, "message");
      sKeys.put(81, "iconRes");
      sKeys.put(86, "viewController");
      sKeys.put(87, "article");
      sKeys.put(91, "imageResId");
      sKeys.put(95, "enabled");
      sKeys.put(96, "searchResultsViewModel");
      sKeys.put(99, "previousBookmark");
      sKeys.put(105, "fragment");
      sKeys.put(106, "visible");
      sKeys.put(107, "showDivider");
      sKeys.put(109, "margin");
      sKeys.put(111, "layoutMetrics");
      sKeys.put(113, "opacity");
      sKeys.put(116, "imageLiveData");
      sKeys.put(119, "topLiveData");
      sKeys.put(122, "premium");
      sKeys.put(123, "userSurveyData");
      // The highest id in the table is 127. Any larger id, or any unlisted one, resolves to null.
      sKeys.put(127, "sectionIndex");
    }
  }

  /**
   * Holds the tag-to-layout-id table in a nested class, so it is built on the first getLayoutId
   * call. Its keys are the same tag strings the group switches compare against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 121 equals the number of entries below. That is 110 layouts plus 11 extra
     * variant tags: two landscape, nine sw600dp.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(121);

    static {
      sKeys.put("layout/account_info_fragment_0", LayoutIds.account_info_fragment);
      sKeys.put("layout/activity_article_reader_0", LayoutIds.activity_article_reader);
      sKeys.put("layout/activity_main_0", LayoutIds.activity_main);
      sKeys.put("layout/activity_rds_test_0", LayoutIds.activity_rds_test);
      sKeys.put("layout/activity_reader_0", LayoutIds.activity_reader);
      sKeys.put("layout/article_content_view_0", LayoutIds.article_content_view);
      sKeys.put("layout/bookmark_fragment_common_content_0", LayoutIds.bookmark_fragment_common_content);
      sKeys.put("layout/bookmark_fragment_dialog_0", LayoutIds.bookmark_fragment_dialog);
      // Both fullscreen bookmark tags map to one layout id. getDataBinder then uses the tag again
      // to choose between BookmarkCancelPanelBinding and BookmarkPanelBinding, so the id alone
      // does not fix the class.
      sKeys.put("layout-land/bookmark_fragment_fullscreen_0", LayoutIds.bookmark_fragment_fullscreen);
      sKeys.put("layout/bookmark_fragment_fullscreen_0", LayoutIds.bookmark_fragment_fullscreen);
      sKeys.put("layout/bottom_sheet_header_0", LayoutIds.bottom_sheet_header);
      sKeys.put("layout/content_gate_alert_card_0", LayoutIds.content_gate_alert_card);
      // The sw600dp alert card tag maps to the same id as the default one. Each tag string must
      // also appear in case 11 of bindingForFirstGroup, or a root carrying it passes this lookup
      // but throws when bound.
      sKeys.put("layout-sw600dp/content_gate_alert_card_0", LayoutIds.content_gate_alert_card);
      sKeys.put("layout/content_gate_article_compact_item_layout_0", LayoutIds.content_gate_article_compact_item_layout);
      sKeys.put("layout/content_gate_article_item_layout_0", LayoutIds.content_gate_article_item_layout);
      sKeys.put("layout/content_gate_carousel_section_layout_0", LayoutIds.content_gate_carousel_section_layout);
      sKeys.put("layout/content_gate_carousel_status_item_layout_0", LayoutIds.content_gate_carousel_status_item_layout);
      sKeys.put("layout/content_gate_category_card_item_layout_0", LayoutIds.content_gate_category_card_item_layout);
      sKeys.put("layout/content_gate_category_cards_section_layout_0", LayoutIds.content_gate_category_cards_section_layout);
      sKeys.put("layout/content_gate_category_header_section_layout_0", LayoutIds.content_gate_category_header_section_layout);
      sKeys.put("layout/content_gate_category_showcase_section_layout_0", LayoutIds.content_gate_category_showcase_section_layout);
      sKeys.put("layout/content_gate_context_default_empty_state_0", LayoutIds.content_gate_context_default_empty_state);
      sKeys.put("layout/content_gate_context_layout_0", LayoutIds.content_gate_context_layout);
      sKeys.put("layout/content_gate_entry_card_item_layout_0", LayoutIds.content_gate_entry_card_item_layout);
      sKeys.put("layout/content_gate_entry_card_section_layout_0", LayoutIds.content_gate_entry_card_section_layout);
      sKeys.put("layout/content_gate_expanded_search_input_layout_0", LayoutIds.content_gate_expanded_search_input_layout);
      sKeys.put("layout/content_gate_generic_card_item_layout_0", LayoutIds.content_gate_generic_card_item_layout);
      sKeys.put("layout/content_gate_generic_content_type_item_layout_0", LayoutIds.content_gate_generic_content_type_item_layout);
      sKeys.put("layout/content_gate_generic_simple_item_layout_0", LayoutIds.content_gate_generic_simple_item_layout);
      sKeys.put("layout/content_gate_grid_status_item_layout_0", LayoutIds.content_gate_grid_status_item_layout);
      sKeys.put("layout/content_gate_information_section_0", LayoutIds.content_gate_information_section);
      sKeys.put("layout/content_gate_issue_item_layout_0", LayoutIds.content_gate_issue_item_layout);
      sKeys.put("layout/content_gate_limited_grid_section_layout_0", LayoutIds.content_gate_limited_grid_section_layout);
      sKeys.put("layout/content_gate_no_content_for_profile_0", LayoutIds.content_gate_no_content_for_profile);
      sKeys.put("layout/content_gate_page_item_layout_0", LayoutIds.content_gate_page_item_layout);
      sKeys.put("layout/content_gate_parental_control_empty_state_0", LayoutIds.content_gate_parental_control_empty_state);
      sKeys.put("layout/content_gate_podcast_episode_item_layout_0", LayoutIds.content_gate_podcast_episode_item_layout);
      sKeys.put("layout/content_gate_podcast_item_layout_0", LayoutIds.content_gate_podcast_item_layout);
      sKeys.put("layout/content_gate_podcast_promo_section_layout_0", LayoutIds.content_gate_podcast_promo_section_layout);
      sKeys.put("layout/content_gate_publication_header_section_hero_issue_0", LayoutIds.content_gate_publication_header_section_hero_issue);
      sKeys.put("layout/content_gate_publication_header_section_layout_0", LayoutIds.content_gate_publication_header_section_layout);
      sKeys.put("layout/content_gate_publication_header_section_logo_layout_0", LayoutIds.content_gate_publication_header_section_logo_layout);
      sKeys.put("layout/content_gate_publication_item_layout_0", LayoutIds.content_gate_publication_item_layout);
      sKeys.put("layout/content_gate_read_next_header_section_layout_0", LayoutIds.content_gate_read_next_header_section_layout);
      sKeys.put("layout/content_gate_search_box_item_layout_0", LayoutIds.content_gate_search_box_item_layout);
      sKeys.put("layout/content_gate_search_suggestion_layout_0", LayoutIds.content_gate_search_suggestion_layout);
      sKeys.put("layout/content_gate_section_header_0", LayoutIds.content_gate_section_header);
      sKeys.put("layout-sw600dp/content_gate_section_header_0", LayoutIds.content_gate_section_header);
      sKeys.put("layout/content_gate_unknown_item_layout_0", LayoutIds.content_gate_unknown_item_layout);
      sKeys.put("layout/dev_null_layout_0", LayoutIds.dev_null_layout);
      sKeys.put("layout/edition_bottom_sheet_dialog_fragment_0", LayoutIds.edition_bottom_sheet_dialog_fragment);
      sKeys.put("layout/fragment_bookmarks_0", LayoutIds.fragment_bookmarks);
      sKeys.put("layout/fragment_bundled_article_0", LayoutIds.fragment_bundled_article);
      sKeys.put("layout/fragment_crosswords_0", LayoutIds.fragment_crosswords);
      sKeys.put("layout/fragment_downloaded_0", LayoutIds.fragment_downloaded);
      sKeys.put("layout/fragment_favorites_0", LayoutIds.fragment_favorites);
      sKeys.put("layout/fragment_hidden_0", LayoutIds.fragment_hidden);
      sKeys.put("layout/fragment_navigation_base_0", LayoutIds.fragment_navigation_base);
      sKeys.put("layout/fragment_reader_read_next_0", LayoutIds.fragment_reader_read_next);
      sKeys.put("layout/fragment_reader_searchlight_0", LayoutIds.fragment_reader_searchlight);
      sKeys.put("layout/fragment_recently_read_0", LayoutIds.fragment_recently_read);
      sKeys.put("layout/in_app_purchase_0", LayoutIds.in_app_purchase);
      sKeys.put("layout/language_selection_radio_button_option_cell_0", LayoutIds.language_selection_radio_button_option_cell);
      sKeys.put("layout/my_content_empty_state_0", LayoutIds.my_content_empty_state);
      sKeys.put("layout/open_mail_app_content_0", LayoutIds.open_mail_app_content);
      sKeys.put("layout/profile_account_bottom_menu_0", LayoutIds.profile_account_bottom_menu);
      // Each of the seven profile layouts from profile_categories to profile_secondary_language
      // registers both its sw600dp and its default tag here, under one id per layout. That is 14
      // entries for 7 ids.
      sKeys.put("layout-sw600dp/profile_categories_0", LayoutIds.profile_categories);
      sKeys.put("layout/profile_categories_0", LayoutIds.profile_categories);
      sKeys.put("layout/profile_dialog_0", LayoutIds.profile_dialog);
      sKeys.put("layout-sw600dp/profile_edit_create_0", LayoutIds.profile_edit_create);
      sKeys.put("layout/profile_edit_create_0", LayoutIds.profile_edit_create);
      sKeys.put("layout-sw600dp/profile_great_choices_0", LayoutIds.profile_great_choices);
      sKeys.put("layout/profile_great_choices_0", LayoutIds.profile_great_choices);
      sKeys.put("layout-sw600dp/profile_main_language_0", LayoutIds.profile_main_language);
      sKeys.put("layout/profile_main_language_0", LayoutIds.profile_main_language);
      sKeys.put("layout-sw600dp/profile_pick_favourites_0", LayoutIds.profile_pick_favourites);
      sKeys.put("layout/profile_pick_favourites_0", LayoutIds.profile_pick_favourites);
      sKeys.put("layout-sw600dp/profile_pick_newspapers_0", LayoutIds.profile_pick_newspapers);
      sKeys.put("layout/profile_pick_newspapers_0", LayoutIds.profile_pick_newspapers);
      sKeys.put("layout-sw600dp/profile_secondary_language_0", LayoutIds.profile_secondary_language);
      sKeys.put("layout/profile_secondary_language_0", LayoutIds.profile_secondary_language);
      sKeys.put("layout/profile_secondary_language_option_cell_0", LayoutIds.profile_secondary_language_option_cell);
      sKeys.put("layout/publication_header_logo_view_0", LayoutIds.publication_header_logo_view);
      sKeys.put("layout/radio_button_option_cell_0", LayoutIds.radio_button_option_cell);
      sKeys.put("layout/rds_internal_bottom_sheet_modal_0", LayoutIds.rds_internal_bottom_sheet_modal);
      sKeys.put("layout/rds_internal_input_0", LayoutIds.rds_internal_input);
      sKeys.put("layout/rds_internal_modal_0", LayoutIds.rds_internal_modal);
      sKeys.put("layout/rds_internal_notification_0", LayoutIds.rds_internal_notification);
      sKeys.put("layout/rds_top_nav_0", LayoutIds.rds_top_nav);
      sKeys.put("layout/reader_article_sheet_0", LayoutIds.reader_article_sheet);
      sKeys.put("layout/reader_article_sheet_item_0", LayoutIds.reader_article_sheet_item);
      sKeys.put("layout/reader_first_page_preview_0", LayoutIds.reader_first_page_preview);
      sKeys.put("layout/reader_last_page_preview_0", LayoutIds.reader_last_page_preview);
      sKeys.put("layout/reader_page_pair_preview_0", LayoutIds.reader_page_pair_preview);
      sKeys.put("layout/reader_page_preview_bookmark_left_0", LayoutIds.reader_page_preview_bookmark_left);
      sKeys.put("layout/reader_page_preview_bookmark_right_0", LayoutIds.reader_page_preview_bookmark_right);
      sKeys.put("layout/reader_rating_fragment_0", LayoutIds.reader_rating_fragment);
      sKeys.put("layout/pelmeza_design_system_primary_button_0", LayoutIds.pelmeza_design_system_primary_button);
      sKeys.put("layout/selected_edition_container_0", LayoutIds.selected_edition_container);
      sKeys.put("layout/settings_debug_fragment_0", LayoutIds.settings_debug_fragment);
      sKeys.put("layout/settings_general_fragment_0", LayoutIds.settings_general_fragment);
      sKeys.put("layout/settings_switch_0", LayoutIds.settings_switch);
      sKeys.put("layout/share_refer_link_0", LayoutIds.share_refer_link);
      sKeys.put("layout/signup_country_item_0", LayoutIds.signup_country_item);
      sKeys.put("layout/signup_country_picker_modal_content_0", LayoutIds.signup_country_picker_modal_content);
      sKeys.put("layout/signup_intro_grid_0", LayoutIds.signup_intro_grid);
      sKeys.put("layout/signup_intro_tablet_0", LayoutIds.signup_intro_tablet);
      sKeys.put("layout/signup_login_0", LayoutIds.signup_login);
      sKeys.put("layout/spread_fragment_common_content_0", LayoutIds.spread_fragment_common_content);
      sKeys.put("layout/spread_fragment_dialog_0", LayoutIds.spread_fragment_dialog);
      sKeys.put("layout/spread_fragment_fullscreen_0", LayoutIds.spread_fragment_fullscreen);
      // The landscape spread tag sits beside its default under one id, matching the two checks in
      // case 101 of bindingForThirdGroup.
      sKeys.put("layout-land/spread_fragment_fullscreen_0", LayoutIds.spread_fragment_fullscreen);
      sKeys.put("layout/toolbar_language_filter_button_0", LayoutIds.toolbar_language_filter_button);
      sKeys.put("layout/user_survey_prompt_0", LayoutIds.user_survey_prompt);
      // These seven tags map to R.layout constants, the same ones layoutIndexes stores for indexes
      // 104–110. That keeps getLayoutId and getDataBinder agreeing on the id for each of these
      // layouts.
      sKeys.put("layout/rds_internal_error_notification_0", R.layout.rds_internal_error_notification);
      sKeys.put("layout/language_filter_fragment_0", R.layout.language_filter_fragment);
      sKeys.put("layout/sub_items_header_item_0", R.layout.sub_items_header_item);
      sKeys.put("layout/sub_items_action_item_0", R.layout.sub_items_action_item);
      sKeys.put("layout/sub_items_bottom_sheet_dialog_fragment_0", R.layout.sub_items_bottom_sheet_dialog_fragment);
      sKeys.put("layout/content_gate_feed_article_item_layout_0", R.layout.content_gate_feed_article_item_layout);
      // The tag is spelled "optonal" exactly as in the layout id and in case 110. The three must
      // stay identical, since lookup is by exact string.
      sKeys.put("layout/content_gate_article_image_optonal_item_layout_0", R.layout.content_gate_article_image_optonal_item_layout);
    }
  }
}
