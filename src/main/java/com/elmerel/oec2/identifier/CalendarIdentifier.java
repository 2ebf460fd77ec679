/*
 * Identifies content for the current month and day in a chosen time zone. Setting the zone reads
 * the current date at that moment and stores month and day. The cache key holds only month and
 * day, not the zone.
 */
package com.elmerel.oec2.identifier;

import com.elmerel.contentfactory.identifiers.BaseSimpleContentIdentifier;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarIdentifier extends BaseSimpleContentIdentifier
{
	public CalendarIdentifier()
	{
		this(DEFAULT_TIMEZONE);
	}
	
	/**
	 * An empty id falls back to the default zone. Any other id goes straight to
	 * TimeZone.getTimeZone, which gives GMT for an id it does not recognise.
	 */
	public CalendarIdentifier(String timeZoneId)
	{
		if("".equals(timeZoneId))
		{
			timeZoneId = DEFAULT_TIMEZONE;
		}
		this.setTimeZoneId(timeZoneId);
	}
	
	public int getDay()
	{
		return _day;
	}
	
	public void setDay(int day)
	{
		_day = day;
	}
	
	public int getMonth()
	{
		return _month;
	}
	
	public void setMonth(int month)
	{
		_month = month;
	}
	
	/**
	 * The date is read only here, so an identifier kept past midnight keeps the earlier day.
	 * Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
	 */
	public void setTimeZoneId(String timeZoneId)
	{
		_calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
		this.setDay(_calendar.get(Calendar.DAY_OF_MONTH));
		this.setMonth(_calendar.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * Example: March 15 gives "<class name>:3-15".
	 */
	public String cacheKey()
	{
		StringBuffer buf = new StringBuffer();
		
		buf.append(this.getClass().getName());
		buf.append(":");
		buf.append(this.getMonth());
		buf.append("-");
		buf.append(this.getDay());
		
		return buf.toString();
	}
	
	protected Calendar _calendar = null;
	private int _day = 1;
	private int _month = 1;
	private static final String DEFAULT_TIMEZONE = "America/Chicago";
}
