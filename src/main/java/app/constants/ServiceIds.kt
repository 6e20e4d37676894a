/*
 * Holds service id strings as compile-time constants on the companion object, read without an
 * instance.
 */
package app.constants

class ServiceIds {
    companion object {
        const val idCode5481 = "5481"
        const val idCode10000006 = "10000006"
        const val idCode10000007 = "10000007"
        const val idCode10000008 = "10000008"
        const val idCode10000009 = "10000009"
        const val idCode10000010 = "10000010"
    }
}
