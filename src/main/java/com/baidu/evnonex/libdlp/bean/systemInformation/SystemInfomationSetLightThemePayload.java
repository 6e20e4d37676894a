/*
 * Request carrying an int theme value, which setTheme stores in light_theme.
 */
package com.baidu.evnonex.libdlp.bean.systemInformation;

import com.baidu.evnonex.libdlp.bean.Payload;

public class SystemInfomationSetLightThemePayload extends Payload{
    private int light_theme;

    public void setTheme(int light_theme) {
        this.light_theme = light_theme;
    }
}
