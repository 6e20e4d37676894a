package app.measure;

/**
 * Provides width and height measure specs.
 */
public interface MeasureSpecProvider {

    int getWidthMeasureSpec();

    int getHeightMeasureSpec();

}
