/*
 * Groups the positioned page regions of one article under its Gson-mapped identifier.
 */
package geometry

import com.google.gson.annotations.SerializedName

data class ArticleGeometry(
    @SerializedName("article_id")
    val articleId: String,

    val geometries: List<Geometry>
)
