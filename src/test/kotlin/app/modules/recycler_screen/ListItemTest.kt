/*
 * Checks that changing one ListItem's insets leaves other items and DEFAULT_INSETS untouched.
 */
package app.modules.recycler_screen

import org.junit.Assert.assertEquals
import org.junit.Test

class ListItemTest {

    @Test
    fun oneItemsInsetsChangeNeitherAnotherItemsNorTheDefault() {
        val item = ListItem()
        // vertical(8) is expected to set top and bottom to 8 and leave every other side at its
        // default.
        item.insets.vertical(8)
        assertEquals(ListItem.Insets(top = 8, bottom = 8), item.insets)
        assertEquals(ListItem.Insets(), ListItem().insets)
        assertEquals(ListItem.Insets(), ListItem.DEFAULT_INSETS)
    }
}
