package unnamed

/** Hears the "more" button of a password row. */
interface OnMoreClickListener {
    fun onMoreClick(pos: Int, item: PasswordItem)
}
