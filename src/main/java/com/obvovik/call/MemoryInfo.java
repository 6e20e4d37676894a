/*
 * Serializable memory snapshot with public fields set by whoever fills it: the art-prefixed and
 * native-prefixed groups each hold all, used and free totals, art also has max, and allPss is
 * separate.
 */
package com.obvovik.call;

import java.io.Serializable;

public class MemoryInfo implements Serializable {
    
    public long artMax;
    
    public long artAll;
    
    public long artUsed;
    
    public long artFree;
    
    public long nativeAll;
    
    public long nativeUsed;
    
    public long nativeFree;
    
    public long allPss;
    
    public MemoryInfo() {
    }
    
    /**
     * Lists every field by name, in declaration order, for logging.
     */
    @Override
    public String toString() {
        return "MemoryInfo{" + "artMax=" + artMax + ", artAll=" + artAll + ", artUsed=" + artUsed +
                ", artFree=" + artFree + ", nativeAll=" + nativeAll + ", nativeUsed=" +
                nativeUsed + ", nativeFree=" + nativeFree + ", allPss=" + allPss + '}';
    }
}
