package unnamed;

/**
 * One item of a data list (the cell data of the list screens). The generic adapter item of the
 * same name, {@code ListItem<T>(data)} (survey-G §5), is another type and is not declared here.
 */
public class ListItem {
}
