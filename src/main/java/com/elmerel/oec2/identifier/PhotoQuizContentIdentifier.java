package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

import java.util.Date;

/**
 * Provides a way to specify params for the photo quiz.
 * The cache key changes every two hours.
 */
public class PhotoQuizContentIdentifier extends BaseSimpleContentIdentifier {
    /**
     * Only stored through setTimeZoneId, which keeps nothing, so the two-hour windows below follow
     * the epoch in UTC and not this zone.
     */
    private static final String DEFAULT_TIMEZONE = "America/Chicago";

    public PhotoQuizContentIdentifier() {
        this(DEFAULT_TIMEZONE);
    }

    /**
     * Sets the timeZoneId to the specified string.
     * @param timeZoneId a string zoneId in the format 'America/Chicago' or 'US/Central'
     */
    public PhotoQuizContentIdentifier(String timeZoneId) {
        setTimeZoneId(timeZoneId);
    };


    // CACHING

    /**
     * @return a key suitable for use in PhotoQuizContent.
     */
    public String cacheKey() {
        final StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getName());
        buf.append("_");
        // _date is taken at construction, so an instance kept past its window keeps its old key
        // until setDate moves it.
        buf.append(getCurrentDateForCacheKey());
        return buf.toString();
    }


    // PROPERTIES

    /**
     * @param timeZoneId -- this param is ignored at the moment.
     */
    public void setTimeZoneId(String timeZoneId) {

    }

    /**
     * @return the current date of this day.
     */
    public Date getDate() {
        return _date;
    }

    /**
     * Sets the date.
     * Attempts to set the date to null will be ignored.
     */
    public void setDate(Date date) {
        // A null leaves the previous date in place, so cacheKey never sees a null _date.
        if (date==null) return;
        _date = date;
    }

    // PRIVATE

    private Date _date = new Date();

    private final String getCurrentDateForCacheKey() {
        // Integer division puts each date in a two-hour bucket. For example, 7,200,000 ms and
        // 14,399,999 ms both give "1", and 14,400,000 ms gives "2".
        return String.valueOf(_date.getTime()/CACHE_RESOLUTION);
    }

    // two hours in milliseconds
    private final long CACHE_RESOLUTION = 7200000L;

}
