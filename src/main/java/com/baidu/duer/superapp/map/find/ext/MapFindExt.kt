/*
 * Top-level helpers that get, cache and compare device locations. requestLocation turns one
 * location callback into a suspending result, and saveLocation writes a Location to CacheStore
 * under a caller-chosen name. loadLocation and isCacheValid read the entry and its age back using
 * that same name, so a name works as the key shared across these calls. distance compares two
 * Location values.
 */
package com.baidu.duer.superapp.map.find.ext

import app.util5.CacheStore
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.map.MapManager
import com.baidu.duer.superapp.service.map.MapProvider
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Locale

fun distance(l1: MapProvider.Location, l2: MapProvider.Location): Double =
    DistanceUtil.getDistance(LatLng(l1.latitude,l1.longitude),LatLng(l2.latitude,l2.longitude))



/**
 * Returns null if nothing is stored under this name or the stored object is not a
 * MapProvider.Location, because of the safe cast.
 */
fun loadLocation(name: String): MapProvider.Location? {

    return CacheStore.readObject(BaseApplication.getContext(),name) as? MapProvider.Location
}

/**
 * Only values from 1 to 60000 count as valid, so 0 or a negative result is rejected. For example,
 * 30000 gives true and 60001 gives false.
 */
fun isCacheValid(name: String): Boolean {

    val timeSpan = CacheStore.getCacheTime(BaseApplication.getContext(),name)

    Logger.tag("MapFinderExt").log("isCacheNotOutTime:: $name CacheTime:: $timeSpan")

    return timeSpan in 1L..(60 * 1000L)//离上次不超过1分钟
}

/**
 * Turns tracking on and registers a one-shot listener. The first callback completes the coroutine,
 * then turns tracking off and unregisters the listener. Cancellation only removes the listener.
 */
suspend fun requestLocation(): MapProvider.Location = suspendCancellableCoroutine { cont ->
    MapManager.getInstance().configureTrackingOption(true)
    val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            Logger.tag("MapFinderExt").log("requestLocation:: onReceiveLocation ${location.locType} :: ${location.locTypeDescription}")
            // An invalid fix resumes with an exception rather than null, so callers must catch it.
            if (MapManager.getInstance().isValidLocation(location)) {
                val providerLocation = MapManager.getInstance().toProviderLocation(location)
                // The timestamp is the local wall-clock time when the fix arrives, not when it was
                // taken.
                providerLocation.time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis())
                cont.resume(providerLocation)
            } else {
                cont.resumeWithException(Exception("Empty Location"));
            }
            MapManager.getInstance().configureTrackingOption(false)
            MapManager.getInstance().removeLocationListener(this)
        }
    }
    MapManager.getInstance().addLocationListener(locationListener)
    cont.invokeOnCancellation { MapManager.getInstance().removeLocationListener(locationListener) }
}


suspend fun saveLocation(filieName: String, location: MapProvider.Location) {
    // Runs on the IO dispatcher so the cache write stays off the calling thread.
    withContext(Dispatchers.IO) {
        CacheStore.saveObject(BaseApplication.getContext(),location,filieName)
    }
}
