package topnav

/** The older name of [TopNavPlatform], used by BaseIssueDialogFragment and its screens. */
typealias SheetActions = TopNavPlatform

/** The older name of [TopNavViewModel], used by BaseIssueDialogFragment and its screens. */
typealias TopNavState = TopNavViewModel
