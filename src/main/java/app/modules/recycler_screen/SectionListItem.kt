/*
 * Groups an optional header, item list and footer. On each access, full builds a new flat list
 * that skips null parts and any part whose show flag is false.
 */
package app.modules.recycler_screen

class SectionListItem(
    var header: ListItem? = null,
    var items: List<ListItem>? = null,
    var footer: ListItem? = null
) {
    var showHeader = true
    var showItems = true
    var showFooter = true

    val full: List<ListItem> get() = arrayListOf<ListItem>().apply {
        if (showHeader) {
            header?.let { add(it) }
        }
        if (showItems) {
            items?.let { addAll(it) }
        }
        if (showFooter) {
            footer?.let { add(it) }
        }
    }
}
