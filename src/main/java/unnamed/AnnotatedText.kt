package unnamed

/** A text with its styled ranges, as a text field shows it (only its text is held here). */
class AnnotatedText(val text: String)
