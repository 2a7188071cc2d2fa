package app.common

/**
 * The one click callback of the lists and the distance dialog: one item is a position or a
 * distance, two items ask for the next page.
 */
interface ClickHandler {
    /**
     * The number of items, not their types, tells a picked position or distance apart from a
     * next-page request.
     */
    fun onItemClick(vararg items: Any?)
}
