package app.device

/**
 * All fields are mutable; only isQuickQuery is non-null.
 */
class LocationQuery(
    var isQuickQuery: Boolean,
    var accessType: Int?,
    var locTime: Int?,
    var coor: String?,
    var location: String?
)
