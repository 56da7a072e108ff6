/*
 * Holds the Gson-mapped geometry of one issue page, splitting its regions into article-matched
 * groups and unmatched ones, alongside issue and geometry version fields.
 */
package geometry

import com.google.gson.annotations.SerializedName

data class PageGeometryModel(
    val page: Int,

    @SerializedName("issue_id")
    val issueId: String,

    @SerializedName("article_geometries")
    val articleGeometries: List<ArticleGeometry>,

    @SerializedName("unmatched_geometries")
    val unmatchedGeometries: List<UnmatchedGeometry>,

    @SerializedName("issue_version")
    val issueVersion: Int,

    @SerializedName("geometry_version")
    val geometryVersion: String
)
