/*
 * Contract for generated module injectors, which ModuleManager instantiates reflectively before
 * calling inject.
 */
package com.baidu.android.skeleton.module;

public interface IModuleInjector {
    void inject();
}
