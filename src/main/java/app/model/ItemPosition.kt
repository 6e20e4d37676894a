package app.model

/**
 * Wraps a single Int item position as a read-only value, nothing more.
 */
class ItemPosition(val position: Int)
