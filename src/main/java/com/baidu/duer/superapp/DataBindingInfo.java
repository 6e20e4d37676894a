package com.baidu.duer.superapp;

import androidx.databinding.BindingBuildInfo;

/**
 * No need use manually.
 * <p>Compile dependent classes for data binding.</p>
 */
@BindingBuildInfo
public class DataBindingInfo {
}
