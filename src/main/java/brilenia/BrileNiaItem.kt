package brilenia

/** Texts of the Brile Nia hero section; [heading] is the section title, when it has one. */
data class BrileNiaStrings(
    val heading: String?,
    val subtitlePrefix: String,
    val gotoMagazineLabel: String,
    val gotoNewspaperLabel: String,
    val moreLabel: String,
)

/**
 * What the Brile Nia hero shows: the latest issue's cover ([imageUrl]) of the publication titled [title],
 * [subtitle] being the issue's publish date. [backColor] and [middleColor] seed the colours of the stack behind the cover.
 */
data class BrileNiaItem(
    val labels: BrileNiaStrings,
    val imageUrl: String,
    val issueId: String,
    val issueTitle: String,
    val title: String,
    val subtitle: String,
    val logoUrl: String?,
    val backColor: String = issueId,
    val middleColor: String = issueId,
)
