/*
 * Immutable pairing of an AnnotatedText with an OffsetMapping, with the equality and copy that
 * data classes provide.
 */
package unnamed

data class TransformedText(val text: AnnotatedText, val offsetMapping: OffsetMapping)
