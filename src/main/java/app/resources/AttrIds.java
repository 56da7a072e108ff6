/*
 * Pairs arrays of attribute identifiers with index constants that pick single entries from them.
 * Each int[] field holds one group of identifiers in ascending numeric order. Each int field whose
 * name starts with that group's name gives a position in that array, numbered from 0 in
 * alphabetical order of the rest of the name and ending at the array's length minus one. A value
 * is read by combining the two, for example CustomAttributes[CustomAttributes_inkMain], which is
 * CustomAttributes[2], or 2130969208.
 */
package app.resources;

/**
 * Declared abstract with only static members, so it is used through the class name. The fields are
 * public and not final, so they are not compile-time constants: they are read at run time, cannot
 * be switch case labels, and an assignment anywhere changes them for every reader.
 */
public abstract class AttrIds {

  /**
   * Indices 0 to 55 each select one of the 56 entries of CustomAttributes. Every group restarts at
   * 0, so an index is only meaningful against its own array.
   */
  public static int CustomAttributes_inkInverse = 0;

  public static int CustomAttributes_inkInverseOffset = 1;

  public static int CustomAttributes_inkMain = 2;

  public static int CustomAttributes_inkMainOffset = 3;

  public static int CustomAttributes_inkSelected = 4;

  public static int CustomAttributes_inkSubtle = 5;

  /**
   * Index 6 reads 2130969213 because the array skips 2130969212, and later it jumps again from
   * 2130969235 to 2130969531. An identifier therefore cannot be worked out by adding the index to
   * the first value; it must be read from the array.
   */
  public static int CustomAttributes_interactiveBaseFocusInverse = 6;

  public static int CustomAttributes_interactiveBaseFocusLarge = 7;

  public static int CustomAttributes_interactiveBaseFocusMedium = 8;

  public static int CustomAttributes_interactiveBaseFocusMini = 9;

  public static int CustomAttributes_interactiveBaseFocusSmall = 10;

  public static int CustomAttributes_interactiveBasePressInverse = 11;

  public static int CustomAttributes_interactiveBasePressLarge = 12;

  public static int CustomAttributes_interactiveBasePressMedium = 13;

  public static int CustomAttributes_interactiveBasePressMini = 14;

  public static int CustomAttributes_interactiveBasePressSmall = 15;

  public static int CustomAttributes_interactiveHeadline = 16;

  public static int CustomAttributes_interactiveSpecialFocusBrand = 17;

  public static int CustomAttributes_interactiveSpecialFocusSolid1 = 18;

  public static int CustomAttributes_interactiveSpecialFocusSolid2 = 19;

  public static int CustomAttributes_interactiveSpecialFocusSolid3 = 20;

  public static int CustomAttributes_interactiveSpecialFocusSolid4 = 21;

  public static int CustomAttributes_interactiveSpecialFocusSolid5 = 22;

  public static int CustomAttributes_interactiveSpecialPressBrand = 23;

  public static int CustomAttributes_interactiveSpecialPressSolid1 = 24;

  public static int CustomAttributes_interactiveSpecialPressSolid2 = 25;

  public static int CustomAttributes_interactiveSpecialPressSolid3 = 26;

  public static int CustomAttributes_interactiveSpecialPressSolid4 = 27;

  public static int CustomAttributes_interactiveSpecialPressSolid5 = 28;

  public static int CustomAttributes_overlaySoft = 29;

  public static int CustomAttributes_overlayStrong = 30;

  public static int CustomAttributes_overlayVerySoft = 31;

  public static int CustomAttributes_overlayVeryStrong = 32;

  public static int CustomAttributes_specialInkDarkFixed = 33;

  public static int CustomAttributes_specialInkErrorInverse = 34;

  public static int CustomAttributes_specialInkErrorMain = 35;

  public static int CustomAttributes_specialInkLightFixed = 36;

  public static int CustomAttributes_specialInkSuccessInverse = 37;

  public static int CustomAttributes_specialInkSuccessMain = 38;

  public static int CustomAttributes_specialOverlayTrans1 = 39;

  public static int CustomAttributes_specialOverlayTrans2 = 40;

  public static int CustomAttributes_specialOverlayTrans3 = 41;

  public static int CustomAttributes_specialOverlayTrans4 = 42;

  public static int CustomAttributes_specialOverlayTrans5 = 43;

  public static int CustomAttributes_specialOverlayTrans6 = 44;

  public static int CustomAttributes_specialSurfaceBrand = 45;

  public static int CustomAttributes_specialSurfaceSolid1 = 46;

  public static int CustomAttributes_specialSurfaceSolid2 = 47;

  public static int CustomAttributes_specialSurfaceSolid3 = 48;

  public static int CustomAttributes_specialSurfaceSolid4 = 49;

  public static int CustomAttributes_specialSurfaceSolid5 = 50;

  public static int CustomAttributes_surfaceInverse = 51;

  public static int CustomAttributes_surfaceLarge = 52;

  public static int CustomAttributes_surfaceMedium = 53;

  public static int CustomAttributes_surfaceMini = 54;

  /**
   * The last CustomAttributes index: 55 reads 2130969796. Anything higher throws
   * ArrayIndexOutOfBoundsException on this 56-element array.
   */
  public static int CustomAttributes_surfaceSmall = 55;

  public static int CustomTheme_showcaseViewStyle = 0;

  /**
   * These reuse the numbers of the first CustomAttributes indices but address ExpandableTextView's
   * five entries; ExpandableTextView_maxCollapsedLines, 4, reads 2130969436.
   */
  public static int ExpandableTextView_animAlphaStart = 0;

  public static int ExpandableTextView_animDuration = 1;

  public static int ExpandableTextView_collapseDrawable = 2;

  public static int ExpandableTextView_expandDrawable = 3;

  public static int ExpandableTextView_maxCollapsedLines = 4;

  /**
   * FlowLayout_vertical_spacing, 3, reads 2130970006, the largest value in that four-entry array.
   */
  public static int FlowLayout_horizontal_spacing = 0;

  public static int FlowLayout_itemSpacing = 1;

  public static int FlowLayout_lineSpacing = 2;

  public static int FlowLayout_vertical_spacing = 3;

  public static int ForegroundImageView_android_foreground = 0;

  public static int RegionalFilterPage_checkboxResource = 0;

  public static int RegionalFilterPage_pageResource = 1;

  /**
   * Settings_preferenceId, 4, reads 2130969583, while 3 and 5 read the neighbouring identifiers
   * 2130969582 and 2130969584.
   */
  public static int Settings_checked = 0;

  public static int Settings_entries_name = 1;

  public static int Settings_entries_value = 2;

  public static int Settings_preferenceDefaultValue = 3;

  public static int Settings_preferenceId = 4;

  public static int Settings_preferenceName = 5;

  public static int Settings_settings_summary = 6;

  public static int Settings_settings_title = 7;

  /**
   * ShowcaseView's ten identifiers are consecutive from 2130969798, so here the value equals
   * 2130969798 plus the index; sv_titleTextColor, 9, reads 2130969807.
   */
  public static int ShowcaseView_sv_backgroundColor = 0;

  public static int ShowcaseView_sv_buttonBackgroundColor = 1;

  public static int ShowcaseView_sv_buttonForegroundColor = 2;

  public static int ShowcaseView_sv_buttonText = 3;

  public static int ShowcaseView_sv_detailTextAppearance = 4;

  public static int ShowcaseView_sv_detailTextColor = 5;

  public static int ShowcaseView_sv_showcaseColor = 6;

  public static int ShowcaseView_sv_tintButtonColor = 7;

  public static int ShowcaseView_sv_titleTextAppearance = 8;

  public static int ShowcaseView_sv_titleTextColor = 9;

  public static int SignupIssueCoverView_positionWhenPartOfSunfeather = 0;

  public static int SignupIssueCoverView_rotationWhenPartOfSunfeather = 1;

  /**
   * Element order must match the CustomAttributes_ indices above. Inserting, removing or moving an
   * element shifts every later position, and those constants would then read a different
   * identifier.
   */
  public static int[] CustomAttributes = new int[] {
      2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969213, 2130969214,
      2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222,
      2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230,
      2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969531, 2130969532, 2130969533,
      2130969534, 2130969722, 2130969723, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728,
      2130969729, 2130969730, 2130969731, 2130969732, 2130969733, 2130969734, 2130969735, 2130969736,
      2130969737, 2130969738, 2130969739, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796
  };

  public static int[] CustomTheme = new int[] {
      2130969702
  };

  public static int[] ExpandableTextView = new int[] {
      2130968628, 2130968629, 2130968826, 2130969045, 2130969436
  };

  public static int[] FlowLayout = new int[] {
      2130969172, 2130969261, 2130969360, 2130970006
  };

  public static int[] ForegroundImageView = new int[] {
      16843017
  };

  public static int[] RegionalFilterPage = new int[] {
      2130968769, 2130969544
  };

  public static int[] Settings = new int[] {
      2130968771, 2130969031, 2130969032, 2130969582, 2130969583, 2130969584, 2130969649, 2130969650
  };

  public static int[] ShowcaseView = new int[] {
      2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130969803, 2130969804, 2130969805,
      2130969806, 2130969807
  };

  public static int[] SignupIssueCoverView = new int[] {
      2130969581, 2130969624
  };
}
