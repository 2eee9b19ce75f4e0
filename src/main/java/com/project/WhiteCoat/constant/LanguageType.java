/*
 * Fixed list of app languages. Each pairs a two-letter ISO 639-1 code with an English name, and
 * both are read through getters.
 */
package com.project.WhiteCoat.constant;

/**
 * Languages of the app, by language code.
 */
public enum LanguageType {
    ENGLISH("en", "English"),
    VIETNAMESE("vi", "Vietnamese"),
    INDONESIAN("id", "Indonesian"),
    CHINESE("zh", "Chinese");

    private final String languageCode;
    private final String languageName;

    LanguageType(String languageCode, String languageName) {
        this.languageCode = languageCode;
        this.languageName = languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageName() {
        return languageName;
    }
}
