package com.baidu.duer.superapp.core.dcs.devicemodule.screen.message;

import com.baidu.duer.dcs.util.message.Payload;

import java.io.Serializable;

/**
 * The RenderWeather directive: the weather card of a city (its token, city, day and text).
 */
public class RenderWeatherPayload extends Payload implements Serializable {
    public String token;
    public String city;
    public String askingDay;
    public String description;
}
