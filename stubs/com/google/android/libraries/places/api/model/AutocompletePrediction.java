/**
 * Stand-in for the Places SDK's AutocompletePrediction: one suggestion for a query, a place id
 * with primary text (the place's name) and secondary text (its address).
 */
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import java.util.Locale;
import javax.annotation.Nullable;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primaryText;
    private final String secondaryText;
    private final String[] queryWords;

    private AutocompletePrediction(String placeId, String primaryText, String secondaryText, String[] queryWords) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.queryWords = queryWords;
    }

    /**
     * A prediction whose texts highlight the words of the query it answers. Not part of the SDK:
     * the stand-in's server uses it.
     */
    public static AutocompletePrediction newInstance(
            String placeId, String primaryText, String secondaryText, String[] queryWords) {
        return new AutocompletePrediction(placeId, primaryText, secondaryText, queryWords.clone());
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The place's name; the query's words carry the style when one is given. */
    public SpannableString getPrimaryText(@Nullable CharacterStyle matchStyle) {
        return styled(primaryText, matchStyle);
    }

    /** The place's address; the query's words carry the style when one is given. */
    public SpannableString getSecondaryText(@Nullable CharacterStyle matchStyle) {
        return styled(secondaryText, matchStyle);
    }

    private SpannableString styled(String text, @Nullable CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        if (matchStyle == null) {
            return spannable;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : queryWords) {
            for (int at = lower.indexOf(word); at >= 0 && !word.isEmpty(); at = lower.indexOf(word, at + word.length())) {
                int end = Math.min(at + word.length(), text.length());
                spannable.setSpan(CharacterStyle.wrap(matchStyle), at, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
