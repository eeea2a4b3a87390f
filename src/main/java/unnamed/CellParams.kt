package unnamed

/** The text of a text cell, its padding in dp and its text size in pixels. */
class CellParams(@JvmField val text: String, @JvmField val paddingDp: Int, @JvmField val textSize: Float)
