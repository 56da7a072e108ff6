/*
 * Holds nullable descriptive text, title and full logo Image for the publication named by
 * publication_id.
 */
package com.pelmeza.client.contentgate.protocol

import com.pelmeza.client.parseddata.Image

data class PublicationAbout(
    val text: String?,
    val title: String?,
    val publication_id: String?,
    val full_logo: Image?,
)
