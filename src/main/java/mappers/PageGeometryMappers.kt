package mappers

import entities.PageGeometryEntity
import geometry.ArticleGeometry
import geometry.Geometry
import geometry.GeometryLink
import geometry.PageGeometryModel
import geometry.UnmatchedGeometry
import model.Article
import model.Descriptor
import model.Item
import model.Record

/** The cached page geometry as the reader uses it. */
fun PageGeometryEntity.toModel(): PageGeometryModel = PageGeometryModel(
    page = page,
    issueId = issueId,
    articleGeometries = articleGeometries.map { it.toModel() },
    unmatchedGeometries = unmatchedGeometries.map { it.toModel() },
    issueVersion = issueVersion,
    geometryVersion = geometryVersion,
)

private fun Article.toModel() = ArticleGeometry(articleId, geometries.map { it.toModel() })

private fun Item.toModel() = Geometry(
    page, htmlElementIndices, contentType, textColor, backgroundColor,
    xMin, xMax, yMin, yMax, index, prev?.toModel(), next?.toModel(),
)

private fun Record.toModel() = GeometryLink(page = page, index = index)

private fun Descriptor.toModel() =
    UnmatchedGeometry(contentType, textColor, backgroundColor, text, xMin, xMax, yMin, yMax)
