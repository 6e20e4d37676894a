package router

/**
 * The Skeleton service that the mesh bridge tells about the app's mesh work beyond the H5 page: the app came
 * back to the foreground (the mesh link is made again), and the devices found by a multi-mesh scan (each a
 * map of its "uuid" and "rssi").
 */
interface AudioRouter {
    fun onAppForeground()

    fun onMultiMeshScanResult(devices: List<Map<String, Any?>>)
}
