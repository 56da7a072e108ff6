/*
 * Names fixed integer style identifiers as public static int fields, with no arrays, methods or
 * links to AttrIds. All values are distinct and fall into runs of consecutive numbers, but
 * declaration order does not follow numeric order. For example, theme fields in the 2132017719 to
 * 2132017732 run are declared both before and after the text styles that start at 2132017739.
 * Nothing here reads or checks the values; they are only stored.
 */
package app.resources;

/**
 * Abstract with only static members, so it is used through the class name. The fields are not
 * final, so they are read at run time and are not constant expressions usable as switch labels. An
 * assignment anywhere would change a value for every reader.
 */
public abstract class StyleIds {

  /**
   * 2132017152 and 2132017153 are consecutive; the next value, for Animations, jumps to
   * 2132017165.
   */
  public static int AlertCard_CTA_button = 2132017152;

  public static int AlertCard_Dismiss_Button = 2132017153;

  public static int Animations = 2132017165;

  public static int Animations_ProfileEdit = 2132017166;

  /**
   * 2132017626 lies between the Animations pair and the NewDialogStyle run of 2132017687 to
   * 2132017692.
   */
  public static int Button_Default = 2132017626;

  public static int NewDialogStyle_Dialog = 2132017687;

  public static int NewDialogStyle_Text = 2132017688;

  public static int NewDialogStyle_TextButton = 2132017689;

  public static int NewDialogStyle_TextButtonRoundedBase = 2132017690;

  public static int NewDialogStyle_TextButtonRoundedThickWhiteEmpty = 2132017691;

  public static int NewDialogStyle_Title = 2132017692;

  /**
   * 2132017707 to 2132017711 run without a gap across the PopupMenu, RdsInternal and
   * RdsTouchTargetButton names.
   */
  public static int PopupMenu_TextAppearanceLarge = 2132017707;

  public static int PopupMenu_TextAppearanceSmall = 2132017708;

  public static int RdsInternal_Input_CommonTextPositionAndStyle = 2132017709;

  public static int RdsInternal_ListPopupWindowStyle = 2132017710;

  public static int RdsTouchTargetButton = 2132017711;

  /**
   * This run of 2132017733 to 2132017738 is interleaved with theme fields from a separate run.
   * MainPagerActivity through Reader take 2132017719 to 2132017721, and Settings_Theme takes
   * 2132017722.
   */
  public static int PelmezaDesignSystem_Button_No_Background = 2132017733;

  public static int PelmezaDesignSystem_Divider = 2132017734;

  public static int PelmezaDesignSystem_DropDown_ItemStyle = 2132017735;

  public static int PelmezaDesignSystem_ErrorNotification = 2132017736;

  public static int PelmezaDesignSystem_MainPagerActivity_Theme_Light_NoActionBar = 2132017719;

  public static int PelmezaDesignSystem_ProfileEditCreateDialog_Theme_DialogWhenLarge = 2132017720;

  public static int PelmezaDesignSystem_Reader_Theme_Light_NoActionBar = 2132017721;

  public static int PelmezaDesignSystem_SecondaryButton = 2132017737;

  public static int PelmezaDesignSystem_Settings_Theme = 2132017722;

  public static int PelmezaDesignSystem_TextLinkButton = 2132017738;

  /**
   * The text styles take 56 consecutive values from 2132017739 to 2132017794 in declaration order,
   * so each value is 2132017739 plus the field's position in this block. For example,
   * Size8_Left_Bold, the 56th, is 2132017794.
   */
  public static int PelmezaDesignSystem_Text_Black_Size1_Center_Regular = 2132017739;

  public static int PelmezaDesignSystem_Text_Black_Size1_Left_Bold = 2132017740;

  public static int PelmezaDesignSystem_Text_Black_Size3_Center_Bold = 2132017741;

  public static int PelmezaDesignSystem_Text_Black_Size3_Center_Medium = 2132017742;

  public static int PelmezaDesignSystem_Text_Black_Size3_Left_Bold = 2132017743;

  public static int PelmezaDesignSystem_Text_Black_Size3_Left_Regular = 2132017744;

  public static int PelmezaDesignSystem_Text_Black_Size4_Left_Bold = 2132017745;

  public static int PelmezaDesignSystem_Text_Black_Size5_Center_Medium = 2132017746;

  public static int PelmezaDesignSystem_Text_Gray_Size1_Center_Bold = 2132017747;

  public static int PelmezaDesignSystem_Text_Gray_Size1_Center_Regular = 2132017748;

  public static int PelmezaDesignSystem_Text_Gray_Size1_Left_Bold = 2132017749;

  public static int PelmezaDesignSystem_Text_Gray_Size1_Left_Medium = 2132017750;

  public static int PelmezaDesignSystem_Text_Gray_Size1_Left_Regular = 2132017751;

  public static int PelmezaDesignSystem_Text_Gray_Size2_Center_Regular = 2132017752;

  public static int PelmezaDesignSystem_Text_Gray_Size2_Left_Regular = 2132017753;

  public static int PelmezaDesignSystem_Text_Gray_Size3_Center_Regular = 2132017754;

  public static int PelmezaDesignSystem_Text_Gray_Size3_Left_Regular = 2132017755;

  public static int PelmezaDesignSystem_Text_Gray_Size4_Left_Regular = 2132017756;

  public static int PelmezaDesignSystem_Text_Gray_Size5_Center_Regular = 2132017757;

  public static int PelmezaDesignSystem_Text_Ink_Offset_Size2_Left_Regular = 2132017758;

  public static int PelmezaDesignSystem_Text_Orange_Size2_Left_Regular = 2132017759;

  public static int PelmezaDesignSystem_Text_Orange_Size3_Left_Medium = 2132017760;

  public static int PelmezaDesignSystem_Text_Orange_Size3_Left_Regular = 2132017761;

  public static int PelmezaDesignSystem_Text_Orange_Size5_Center_Bold = 2132017762;

  public static int PelmezaDesignSystem_Text_Orange_Size8_Left_Bold = 2132017763;

  public static int PelmezaDesignSystem_Text_Red_Size2_Left_Medium = 2132017764;

  public static int PelmezaDesignSystem_Text_White_Size1_Center_Bold = 2132017765;

  public static int PelmezaDesignSystem_Text_White_Size1_Center_Medium = 2132017766;

  public static int PelmezaDesignSystem_Text_White_Size1_Center_Regular = 2132017767;

  public static int PelmezaDesignSystem_Text_White_Size1_Left_Bold = 2132017768;

  public static int PelmezaDesignSystem_Text_White_Size1_Left_Medium = 2132017769;

  public static int PelmezaDesignSystem_Text_White_Size1_Left_Regular = 2132017770;

  public static int PelmezaDesignSystem_Text_White_Size1_Right_Medium = 2132017771;

  public static int PelmezaDesignSystem_Text_White_Size2_Center_Medium = 2132017772;

  public static int PelmezaDesignSystem_Text_White_Size2_Center_Medium_DP = 2132017773;

  public static int PelmezaDesignSystem_Text_White_Size2_Center_Regular = 2132017774;

  public static int PelmezaDesignSystem_Text_White_Size2_Left_Bold = 2132017775;

  public static int PelmezaDesignSystem_Text_White_Size2_Left_Medium = 2132017776;

  public static int PelmezaDesignSystem_Text_White_Size2_Left_Regular = 2132017777;

  public static int PelmezaDesignSystem_Text_White_Size3_Center_Bold = 2132017778;

  public static int PelmezaDesignSystem_Text_White_Size3_Center_Medium = 2132017779;

  public static int PelmezaDesignSystem_Text_White_Size3_Center_Regular = 2132017780;

  public static int PelmezaDesignSystem_Text_White_Size3_Left_Bold = 2132017781;

  public static int PelmezaDesignSystem_Text_White_Size3_Left_Medium = 2132017782;

  public static int PelmezaDesignSystem_Text_White_Size3_Left_Regular = 2132017783;

  public static int PelmezaDesignSystem_Text_White_Size4_Center_Regular = 2132017784;

  public static int PelmezaDesignSystem_Text_White_Size4_Left_Bold = 2132017785;

  public static int PelmezaDesignSystem_Text_White_Size4_Left_Medium = 2132017786;

  public static int PelmezaDesignSystem_Text_White_Size4_Left_Regular = 2132017787;

  public static int PelmezaDesignSystem_Text_White_Size5_Center_Medium = 2132017788;

  public static int PelmezaDesignSystem_Text_White_Size5_Left_Medium = 2132017789;

  public static int PelmezaDesignSystem_Text_White_Size5_Left_Regular = 2132017790;

  public static int PelmezaDesignSystem_Text_White_Size6_Left_Bold = 2132017791;

  public static int PelmezaDesignSystem_Text_White_Size6_Left_Medium = 2132017792;

  public static int PelmezaDesignSystem_Text_White_Size7_Left_Bold = 2132017793;

  public static int PelmezaDesignSystem_Text_White_Size8_Left_Bold = 2132017794;

  /**
   * PelmezaDesignSystem_Theme, 2132017723, continues the theme run begun at 2132017719. The two
   * ThemeOverlay fields declared next take 2132017731 and 2132017732, after the Theme_ variants at
   * 2132017724 to 2132017730.
   */
  public static int PelmezaDesignSystem_Theme = 2132017723;

  public static int PelmezaDesignSystem_ThemeOverlay_Dark = 2132017731;

  public static int PelmezaDesignSystem_ThemeOverlay_Dialog_Alert = 2132017732;

  public static int PelmezaDesignSystem_Theme_BottomSheetModal = 2132017724;

  public static int PelmezaDesignSystem_Theme_DarkLight = 2132017725;

  public static int PelmezaDesignSystem_Theme_DarkLight_Crazy = 2132017726;

  public static int PelmezaDesignSystem_Theme_Dialog = 2132017727;

  public static int PelmezaDesignSystem_Theme_DialogWhenLarge = 2132017728;

  public static int PelmezaDesignSystem_Theme_Modal = 2132017729;

  public static int PelmezaDesignSystem_Theme_ModalWhenLarge = 2132017730;

  /**
   * 2132017795 to 2132017799 continue straight on from the last text value, 2132017794, through
   * the ToggleButton, Pelmeza_Design_System_ and ReferAFriend names.
   */
  public static int PelmezaDesignSystem_ToggleButton = 2132017795;

  public static int Pelmeza_Design_System_BottomNavigationMenu = 2132017796;

  public static int Pelmeza_Design_System_BottomNavigationMenu_Text = 2132017797;

  /**
   * The Pelmeza_Widget_ styles take 2132017712 to 2132017718, numerically just before the theme
   * run at 2132017719 although they are declared after it.
   */
  public static int Pelmeza_Widget_AutoCompleteTextView = 2132017712;

  public static int Pelmeza_Widget_BottomSheet_Modal = 2132017713;

  public static int Pelmeza_Widget_CheckBox = 2132017714;

  public static int Pelmeza_Widget_EditText = 2132017715;

  public static int Pelmeza_Widget_ListView = 2132017716;

  public static int Pelmeza_Widget_ProgressBar = 2132017717;

  public static int Pelmeza_Widget_ScrollView = 2132017718;

  public static int ReferAFriendBodyTextView = 2132017798;

  public static int ReferAFriendYellowHeaderTextView = 2132017799;

  /**
   * 2132017879 is followed by a gap, then 2132017884 to 2132017888 are consecutive through
   * Startup_Theme_Light_NoActionBar.
   */
  public static int SignupIssueCoverViewStyle = 2132017879;

  public static int SignupLicenseTextView = 2132017884;

  public static int SignupLoginCenterColumnViewStyle = 2132017885;

  public static int SignupLoginHeaderTextView = 2132017886;

  public static int SignupLoginYellowHeaderTextView = 2132017887;

  public static int Startup_Theme_Light_NoActionBar = 2132017888;

  /**
   * The ToolbarRoundedButtons_ styles and TopNavButton occupy 2132018234 to 2132018242.
   */
  public static int ToolbarRoundedButtons_Bar = 2132018234;

  public static int ToolbarRoundedButtons_BarRightLayout = 2132018235;

  public static int ToolbarRoundedButtons_BarSectionBase = 2132018236;

  public static int ToolbarRoundedButtons_BarSectionLeft = 2132018237;

  public static int ToolbarRoundedButtons_BarSectionRight = 2132018238;

  public static int ToolbarRoundedButtons_Button = 2132018239;

  public static int ToolbarRoundedButtons_Spinner = 2132018240;

  public static int ToolbarRoundedButtons_TextView = 2132018241;

  public static int TopNavButton = 2132018242;

  /**
   * The four lower-case reader_ names hold the highest values in the class, 2132018627 to
   * 2132018630.
   */
  public static int reader_article_sheet_style = 2132018627;

  public static int reader_bottom_menu_style = 2132018628;

  public static int reader_scrubber_recycler_view_style = 2132018629;

  public static int reader_scrubber_seek_bar_style = 2132018630;
}
