/** Stand-in for the Places SDK's OpeningHours: a place's weekly hours as text. */
package com.google.android.libraries.places.api.model;

import java.util.Collections;
import java.util.List;

public final class OpeningHours {
    private final List<String> weekdayText;

    OpeningHours(List<String> weekdayText) {
        this.weekdayText = Collections.unmodifiableList(weekdayText);
    }

    /** One line per day, Monday first, e.g. "Monday: 9:00 AM – 5:00 PM" or "Sunday: Closed". */
    public List<String> getWeekdayText() {
        return weekdayText;
    }
}
