/*
 * Immutable pair of a nullable type string and a count, exposed through getters.
 */
package event

class TypeCount(type: String?, count: Int) {
    private val type: String?
    private val count: Int
    fun getType(): String? {
        return type
    }

    fun getCount(): Int {
        return count
    }

    init {
        this.type = type
        this.count = count
    }
}
