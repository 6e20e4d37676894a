package contacts

/**
 * The contacts side's number binding service (a Skeleton service): binds a number key (a device id with
 * "@duerNumber" for the device's own call number) to the signed-in account and tells the callback whether it
 * succeeded. Nothing in this build registers an implementation.
 */
interface ContactsProvider {
    fun bind(key: String, callback: (Boolean) -> Unit)
}
