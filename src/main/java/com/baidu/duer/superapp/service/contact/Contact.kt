/*
 * Room entity for the contact table, keyed by unique_id and tagged with a contact type. User and
 * device details are embedded as prefixed columns, but equality, hashing and toString use only the
 * key and the type.
 */
package com.baidu.duer.superapp.service.contact

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "contact")
@Keep
data class Contact(
    @PrimaryKey @ColumnInfo(name = "unique_id") val uniqueId: String,
    @ColumnInfo(name = "contact_type") val contactType: Int
) {
    /**
     * The prefixes give each embedded object's columns distinct names within the same row.
     */
    @Embedded(prefix = "user_")
    var userContact: UserContact? = null
    @Embedded(prefix = "device_")
    var deviceContact: DeviceContact? = null

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other is Contact) {
                return this.uniqueId == other.uniqueId && this.contactType == other.contactType
            }
            false
        }
    }

    /**
     * Uses the same two fields as equals, so equal contacts hash alike; for example, type 2 gives
     * uniqueId.hashCode() * 31 + 2.
     */
    override fun hashCode(): Int {
        var result = this.uniqueId.hashCode()
        result = result * 31 + this.contactType
        return result
    }

    override fun toString(): String = "Contact(uniqueId=${this.uniqueId}, contactType=${this.contactType})"

    companion object {
        const val TYPE_USER = 2
        const val TYPE_DEVICE = 1
    }
}
