package geometry

import serialization.SerializedName

data class ArticleGeometry(
    @SerializedName("article_id")
    val articleId: String,

    val geometries: List<Geometry>
)
