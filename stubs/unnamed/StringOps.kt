// Stand-in for kotlin's CharSequence.trim(): trims Char.isWhitespace, not only ASCII spaces as String.trim does.
package unnamed

object StringOps {
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
