/*
 * Formats a LocalDateTime as text with a pattern the caller passes, such as the HTML5
 * datetime-input pattern with seconds stored here.
 */
package com.wellevex.hseobservationsapp.helper;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class DateTimeUtils {
    public static final String HTML5_DATETIME_INPUT_FORMAT_WITH_SECONDS = "yyyy-MM-dd'T'HH:mm:ss";

    public static String getFormattedDateTimeString(LocalDateTime localDateTime, String dateTimeFormat) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(dateTimeFormat);
        return localDateTime.format(dateTimeFormatter);
    }
}
