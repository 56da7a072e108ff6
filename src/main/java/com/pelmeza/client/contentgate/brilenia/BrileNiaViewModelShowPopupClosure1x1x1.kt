package com.pelmeza.client.contentgate.brilenia

// Forwards a popup menu selection to the view model's onMenuClick
internal class BrileNiaViewModelShowPopupClosure1x1x1(
    private val receiver: Any
) : suspend (Any) -> Unit {

    /**
     * This throws ClassCastException unless receiver is a BrileNiaViewModel.
     */
    override suspend fun invoke(item: Any) {
        (receiver as BrileNiaViewModel).onMenuClick(item)
    }
}
