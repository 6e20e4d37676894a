package app.pkg

/**
 * Wraps one read-only Int, packageNumber, with no other behaviour.
 */
class PackageNumber(val packageNumber: Int) {

}
