/*
 * Declares getLabel, a single method that returns a label string.
 */
package model.label;

public interface LabelProvider {

    /**
     * 获取标签
     */
    String getLabel();
}
