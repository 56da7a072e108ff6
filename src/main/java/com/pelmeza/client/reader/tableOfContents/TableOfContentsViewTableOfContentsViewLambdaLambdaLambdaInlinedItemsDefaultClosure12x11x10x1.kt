/*
 * A function object that ignores its argument and always returns null.
 */
package com.pelmeza.client.reader.tableOfContents

object TableOfContentsViewTableOfContentsViewLambdaLambdaLambdaInlinedItemsDefaultClosure12x11x10x1 : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
