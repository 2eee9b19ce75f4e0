/*
 * Static helper that splits a character sequence around matches of a compiled regex and returns
 * the pieces as a stream.
 */
package com.project.WhiteCoat.presentation.activities.splash_screen;

import java.util.regex.Pattern;
import java.util.stream.Stream;

public final /* synthetic */ class SplashScreenActivity$$ExternalSyntheticAPIConversion0 {
    public static /* synthetic */ Stream splitToStream(Pattern pattern, CharSequence charSequence) {
        return pattern.splitAsStream(charSequence);
    }

}
