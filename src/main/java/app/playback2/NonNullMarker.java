/*
 * Declares an empty marker interface that carries the NonNullApi annotation.
 */
package app.playback2;

import com.google.android.exoplayer2flutter.util.NonNullApi;

@NonNullApi
public interface NonNullMarker {}
