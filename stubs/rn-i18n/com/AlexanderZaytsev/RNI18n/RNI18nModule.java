/* Stand-in for the react-native-i18n library's module (com.AlexanderZaytsev.RNI18n, not served): the "RNI18n" module,
 * whose constants give JS the device's languages as BCP 47 tags, the preferred one first. */
package com.AlexanderZaytsev.RNI18n;

import android.os.LocaleList;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RNI18nModule extends ReactContextBaseJavaModule {

    public RNI18nModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RNI18n";
    }

    @Override
    public Map<String, Object> getConstants() {
        List<String> languages = new ArrayList<>();
        LocaleList locales = LocaleList.getDefault();
        for (int i = 0; i < locales.size(); i++) {
            languages.add(locales.get(i).toLanguageTag());
        }
        Map<String, Object> constants = new HashMap<>();
        constants.put("languages", languages);
        return constants;
    }
}
