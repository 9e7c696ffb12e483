/*
 * Static wrappers over Android's Formatter and DateUtils. Sizes become locale-aware text with
 * units, and a millisecond timestamp becomes a date with its year and the time of day.
 */
package com.android.documentsui.files.getinfo;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;

/**
 * Formats a document's size and dates for display.
 */
public final class DefaultInfoFormatter {
    private DefaultInfoFormatter() {}

    public static String formatFileSize(Context context, long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static String formatDate(Context context, long date) {
        return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE
                | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }
}
