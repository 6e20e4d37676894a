package app.device

/**
 * All fields are mutable; only quickQuery is non-null.
 */
class LocationQuery(
    var quickQuery: Boolean,
    var accessType: Int?,
    var locTime: Int?,
    var coor: String?,
    var location: String?
)
