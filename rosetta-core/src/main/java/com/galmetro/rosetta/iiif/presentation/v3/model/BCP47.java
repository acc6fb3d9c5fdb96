/*
 * Enumerates a fixed set of BCP 47 language tags. Each constant holds its tag string and exposes
 * it as the Language code, so these constants can be used wherever a Language is expected.
 */
package com.galmetro.rosetta.iiif.presentation.v3.model;

public enum BCP47 implements Language {
	GERMAN ("de"),
	GERMAN_GERMANY ("de-DE"),
	ENGLISH ("en"),
	ENGLISH_AUSTRALIA ("en-AU"),
	ENGLISH_UNITED_KINGDOM ("en-GB"),
	ENGLISH_IRELAND ("en-IE"),
	ENGLISH_UNITED_STATES ("en-US"),
	ENGLISH_SOUTH_AFRICA ("en-ZA"),
	FRENCH ("fr"),
	FRENCH_CANADA ("fr-CA"),
	FRENCH_FRANCE ("fr-FR"),
	SPANISH ("es"),
	JAPANESE ("ja"),
	JAPANESE_JAPAN ("ja-JP"),
	KOREAN ("ko"),
	KOREAN_REPUBLIC_OF_KOREA ("ko-KR"),
	RUSSIAN ("ru"),
	RUSSIAN_RUSSIAN_FEDERATION ("ru-RU"),
	SWEDISH ("sv"),
	SWEDISH_SWEDEN ("sv-SE"),
	CHINESE ("zh"),
	CHINESE_CHINA ("zh-CN"),
	CHINESE_HONG_KONG ("zh-HK"),
	CHINESE_TAIWAN ("zh-TW")
	;
	
	private final String code;
	
	private BCP47 (String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Delegates to getCode, so both accessors return the same tag.
	 */
	@Override
	public String getBCP47Code() {
		return getCode();
	}

}
