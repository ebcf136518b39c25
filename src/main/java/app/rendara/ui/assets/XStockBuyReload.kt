package app.rendara.ui.assets

/**
 * Retries the load for the bound asset. It does nothing until `bind` has been called.
 */
internal class XStockBuyReload(
    private val model: XStockBuyViewModel,
) : () -> Unit {
    override fun invoke() = model.reload()
}
