package unnamed;

/**
 * One item of a data list (the cell data of the list screens). The generic adapter item of the
 * same name, {@code ListItem<T>(data)}, is another type: {@link ItemListAdapter.ListItem}.
 */
public class ListItem {
}
