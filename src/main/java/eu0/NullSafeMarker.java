package eu0;

import com.google.android.exoplayer2flutter.util.NonNullApi;

/**
 * Empty type carrying the {@link NonNullApi} annotation.
 */
@NonNullApi
public interface NullSafeMarker {
}
