/*
 * Keeps a varargs array of scene flags and reports by linear scan whether a given flag is in it.
 */
package com.baidu.duer.superapp.core.event;

import androidx.annotation.IntDef;

public class WebScenesRefreshEvent {

    public static final int SCENE_FLAG_1 = 1;
    public static final int SCENE_FLAG_2 = 2;

    @IntDef({SCENE_FLAG_1, SCENE_FLAG_2})
    public @interface WebScenesRefresh {
    }
    public int[] scenes;

    public WebScenesRefreshEvent(@WebScenesRefresh int... scenes){
        this.scenes = scenes;
    }

    public boolean containsScene(@WebScenesRefresh int scene){
        // Calling the constructor with no arguments gives an empty array and an explicit null
        // gives null; both make this return false.
        if (scenes != null) {
            for (int i = 0; i < scenes.length; i++) {
                if(scenes[i] == scene){
                    return true;
                }
            }
        }
        return false;
    }
}
