/*
 * Wraps an integer pointer icon type as a PointerIcon whose equality, hash and text all come from
 * that integer alone, so equal types compare equal.
 */
package unnamed

class AndroidPointerIconType(val pointerIconType: Int) : PointerIcon {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AndroidPointerIconType

        return pointerIconType == other.pointerIconType
    }

    override fun hashCode(): Int {
        return pointerIconType
    }

    override fun toString(): String {
        return "AndroidPointerIcon(type=${pointerIconType})"
    }
}
