/*
 * Contract for a value that can export itself as a String-to-Int HashMap.
 */
package monitor

interface MappableValue {
    fun toMap():HashMap<String,Int>
}
