/*
 * Plain serializable holder for a long balance and the flags qualify and region.
 */
package com.obvovik.jni.model;

import java.io.Serializable;

public class AccountBalance implements Serializable {

    public long balance;
    public boolean qualify;
    public boolean region;

}
