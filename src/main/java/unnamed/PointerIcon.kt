package unnamed

/** A pointer icon (the type AndroidPointerIconType stands for). */
interface PointerIcon
