package app.card2

abstract class CompactCardCreator : DividerCardCreator() {

    override fun dividerAtFirstPositionVertical(): Int {
        return 11
    }

    override fun dividerAtLastPositionVertical(): Int {
        return 12
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return 13
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return 13
    }

    /**
     * Returns false, so binding position 0 removes the first-position divider rather than adding
     * it.
     */
    override fun needDividerWhenFirstPos(): Boolean {
        return false
    }


}
