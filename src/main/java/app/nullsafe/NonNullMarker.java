package app.nullsafe;

import com.google.android.exoplayer2flutter.util.NonNullApi;

/**
 * Marker interface carrying the {@link NonNullApi} annotation.
 */
@NonNullApi
public interface NonNullMarker {}
