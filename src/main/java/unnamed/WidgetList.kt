/*
 * Collects the four widget types from typeHolder into one list, in a fixed order.
 */
package unnamed

fun WidgetSource.getWidgetItems(): Collection<WidgetItem> =
    listOf(
        typeHolder.getFirstType(),
        typeHolder.getSecondType(),
        typeHolder.getThirdType(),
        typeHolder.getFourthType()
    )
