package unnamed

/** A source of list items: [fetch] gets the result for a request, [toItems] turns it into items. */
interface DataSource<P, R> {
    fun fetch(param: P?): R

    fun toItems(result: R): List<ListItem>
}
