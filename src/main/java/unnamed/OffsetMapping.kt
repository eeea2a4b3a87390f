package unnamed

/** Maps cursor offsets between a field's text and the text it shows. */
interface OffsetMapping
