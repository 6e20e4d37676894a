/*
 * The shared base for package model objects. It holds a priority, plus a source type and source id
 * that both default to the string "-1".
 */
package app.pkg.model;

public abstract class PmsAppInfoBase {

    public int priority; // 包优先级
    public String sourceType = "-1";
    public String sourceId = "-1";

    public PmsAppInfoBase(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * Both setters return the base type, so a chained call continues with base-class methods only.
     */
    public PmsAppInfoBase setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public PmsAppInfoBase setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }
}
