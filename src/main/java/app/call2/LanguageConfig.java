/*
 * Picks a language code once, when the class loads, from the default locale. convertForLocale
 * turns Chinese text into traditional characters only when that code is traditional. Both
 * conversions are delegated to ChineseConverter.
 */
package app.call2;

import convert.ChineseConverter;

import java.util.Locale;

public class LanguageConfig {

	public final static class LocaleCodes {
		public static final String LOCALE_ZH_CN = "zh_CN";
		public static final String LOCALE_ZH_TW = "zh_TW";
		public static final String LOCALE_EN_US = "en_US";
		/**
		 * 繁体中文后缀
		 */
		public static final String TRADITIONAL_SUFFIX = "_cht";

		/**
		 * 简体中文
		 */
		public static final int LANGUAGE_SIMPLIFIED = 1;
		/**
		 * 繁体中文
		 */
		public static final int LANGUAGE_TRADITIONAL = 2;
		/**
		 * 英文
		 */
		public static final int LANGUAGE_ENGLISH = 3;
	}

	public static int language;

	static {
		// 系统语言
		String locale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

		// The key is built as language_country, so "zh" and "TW" give "zh_TW". Any other locale,
		// such as zh_HK or en_GB, falls to simplified, and later locale changes are not seen
		// unless language is reassigned.
		switch (locale) {
		case LocaleCodes.LOCALE_EN_US:
			language = LocaleCodes.LANGUAGE_ENGLISH;
			break;
		case LocaleCodes.LOCALE_ZH_TW:
			language = LocaleCodes.LANGUAGE_TRADITIONAL;
			break;
		case LocaleCodes.LOCALE_ZH_CN:
		default:
			language = LocaleCodes.LANGUAGE_SIMPLIFIED;
			break;

		}
	}

	public static String convertForLocale(String chinese) {
		if (language == LocaleCodes.LANGUAGE_TRADITIONAL) {
			return toTraditional(chinese);
		} else {
			return chinese;
		}
	}

	public static String toSimplified(String chinese) {
		return ChineseConverter.toSimplified(chinese);
	}

	public static String toTraditional(String chinese) {
		return ChineseConverter.toTraditional(chinese);
	}

}
