/*
 * Keeps composable lambdas as fields of a single object, so every caller gets the same lambda
 * instance each time it reads one. buttonLambda draws RDSListWithStickyButtonSheet with fixed
 * button text and a click that does nothing. listContent fills that sheet's list with seven items
 * that all show the same placeholder text. spacerLambda reserves bottom space as tall as the
 * sticky button area, built from three theme typography values.
 */
package com.pelmeza.rds.ui.components.bottomsheet

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.RdsTheme

internal object RdsStickyButtonSheetSingletons {

    val spacerLambda: @Composable LazyItemScope.() -> Unit = {
        spacerItem()
    }

    /**
     * Each private text lambda wraps one text item; listContent passes these stored instances
     * rather than new lambdas.
     */
    private val textLambdaB: @Composable LazyItemScope.() -> Unit = {
        textItemB()
    }
    private val textLambdaC: @Composable LazyItemScope.() -> Unit = {
        textItemC()
    }
    private val textLambdaD: @Composable LazyItemScope.() -> Unit = {
        textItemD()
    }

    private val textLambdaF: @Composable LazyItemScope.() -> Unit = {
        textItemF()
    }
    private val textLambdaE: @Composable LazyItemScope.() -> Unit = {
        textItemE()
    }
    private val textLambdaG: @Composable LazyItemScope.() -> Unit = {
        textItemG()
    }

    private val textLambdaH: @Composable LazyItemScope.() -> Unit = {
        textItemH()
    }

    /**
     * Unlike the item lambdas, this one has no LazyItemScope receiver, because it draws the whole
     * sheet.
     */
    internal val buttonLambda: @Composable () -> Unit = {
        buttonSection()
    }

    @Composable
    private fun textItemB() {
        Text("Test content")
    }

    @Composable
    private fun textItemC() {
        Text("Test content")
    }

    @Composable
    private fun textItemD() {
        Text("Test content")
    }

    @Composable
    private fun textItemG() {
        Text("Test content")
    }

    @Composable
    private fun textItemF() {
        Text("Test content")
    }

    @Composable
    private fun textItemE() {
        Text("Test content")
    }

    @Composable
    private fun textItemH() {
        Text("Test content")
    }

    @Composable
    private fun spacerItem() {
        val rdsTheme = RdsTheme
        // The three values add up to the space the sticky button takes; e.g. 8.dp + 48.dp + 16.dp
        // gives 72.dp.
        val extraHeight = rdsTheme.typography.stickyButtonTopPadding +
            rdsTheme.typography.stickyButtonHeight +
            rdsTheme.typography.stickyButtonBottomPadding
        // The Spacer has no size of its own, so its height equals the bottom padding.
        Spacer(
            modifier = Modifier.padding(bottom = extraHeight)
        )
    }

    @Composable
    private fun buttonSection() {
        // The trailing lambda's receiver is the list scope that is passed on to listContent.
        RDSListWithStickyButtonSheet("Button text", onClick = { noOpAction() }) {
            listContent(this)
        }
    }

    /**
     * Items are added in call order, so F comes before E.
     */
    private fun listContent(it: LazyListScope) {
        it.item(content = textLambdaB)
        it.item(content = textLambdaC)
        it.item(content = textLambdaD)
        it.item(content = textLambdaF)
        it.item(content = textLambdaE)
        it.item(content = textLambdaG)
        it.item(content = textLambdaH)
    }


    private fun noOpAction() {
    }
}
