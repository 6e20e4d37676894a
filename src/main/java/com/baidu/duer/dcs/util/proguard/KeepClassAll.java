package com.baidu.duer.dcs.util.proguard;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a class of the voice SDK whose names and members must survive shrinking (they are reached
 * by reflection or JSON binding).
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface KeepClassAll {
}
