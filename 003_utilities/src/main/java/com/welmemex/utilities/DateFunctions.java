package com.welmemex.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.Period;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//------------------------------------------------------------------------------------------
// Date helpers. Dates are stored as text in the form yyyy-MM-dd (format codes 5 and 7), which
// sorts as text in date order, and are shown as dd/MM/yyyy (format code 9).

public class DateFunctions
{
  private static final Pattern agePart = Pattern.compile("(\\d+)\\s*([a-zA-Z]*)");

  // --------------------------------------------------------------------------
  /**
   * The pattern for a format code: 5 and 7 are the stored form, 9 the display form.
   */
  private static SimpleDateFormat format(int code)
  {
    String pattern;
    switch (code)
    {
      case 5:
      case 7:  pattern = "yyyy-MM-dd"; break;
      case 9:  pattern = "dd/MM/yyyy"; break;
      default: throw new IllegalArgumentException("DateFunctions - unknown format code " + code);
    }
    // Locale.ROOT keeps the Gregorian calendar and plain digits whatever the user's locale.
    // Parsing is strict, so "0000-00-00" or "2020-13-01" is rejected rather than rolled over.
    SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ROOT);
    df.setLenient(false);
    return df;
  }

  // --------------------------------------------------------------------------
  /**
   * Today at 00:00:00 local time.
   */
  public static Date getTodaysDate()
  {
    // GregorianCalendar, not Calendar.getInstance(), which is Buddhist in a Thai locale.
    Calendar now = new GregorianCalendar();
    return new Date(getDateWithZeroTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                                        now.get(Calendar.DAY_OF_MONTH)));
  }

  // --------------------------------------------------------------------------
  /**
   * Today as text in the given format code.
   */
  public static String getTodaysDate(int format)
  { return format(format).format(new Date()); }

  // --------------------------------------------------------------------------
  /**
   * Rewrites a date from one format code to another, e.g. (date, 5, 9) turns the stored
   * "2024-02-29" into "29/02/2024". Text that is not a date in the first format ("", "Unknown")
   * is returned unchanged.
   */
  public static String convertDate(String date, int fromFormat, int toFormat)
  {
    try
    { return format(toFormat).format(format(fromFormat).parse(date.trim())); }
    catch (ParseException e)
    {
      Log.logDebug("DateFunctions.convertDate", "not a date in format " + fromFormat + ": " + date);
      return date;
    }
  }

  // --------------------------------------------------------------------------
  /**
   * Reads a display (dd/MM/yyyy) or stored (yyyy-MM-dd) date. Never returns null: text that is
   * neither, such as "Unknown" or "", gives the earliest possible Date, so the table comparators
   * can compare it and such rows sort before every real date.
   */
  public static Date stringToDate(String date)
  {
    for (int code : new int[] {9, 5})
    {
      try
      { return format(code).parse(date.trim()); }
      catch (ParseException e)
      { /* try the next form */ }
    }
    Log.logDebug("DateFunctions.stringToDate", "not a date: " + date);
    return new Date(Long.MIN_VALUE);
  }

  // --------------------------------------------------------------------------
  /**
   * A date in the stored form yyyy-MM-dd.
   */
  public static String date2String(Date date)
  { return format(5).format(date); }

  // --------------------------------------------------------------------------
  /**
   * The date moved by a number of calendar days (negative goes back). Calendar days rather than
   * 24-hour steps, so a daylight saving change cannot shift the day.
   */
  public static Date addDaysToDate(int days, Date date)
  {
    Calendar cal = new GregorianCalendar();
    cal.setTime(date);
    cal.add(Calendar.DAY_OF_MONTH, days);
    return cal.getTime();
  }

  // --------------------------------------------------------------------------
  /**
   * The calendar time from start to end as {days, months, years}, e.g. 2024-01-31 to 2024-03-01
   * gives {1, 1, 0}. Times of day are ignored. An end before the start gives negative parts.
   */
  public static int[] getElapsedTime(Date start, Date end)
  {
    ZoneId zone = ZoneId.systemDefault();
    // Through the millisecond value, since java.sql.Date does not support toInstant.
    Period p = Period.between(Instant.ofEpochMilli(start.getTime()).atZone(zone).toLocalDate(),
                              Instant.ofEpochMilli(end.getTime()).atZone(zone).toLocalDate());
    Log.logDebug("DateFunctions.getElapsedTime", start + " to " + end + " = " + p);
    return new int[] {p.getDays(), p.getMonths(), p.getYears()};
  }

  // --------------------------------------------------------------------------
  /**
   * Reads an age as written by Horse.formatAge ("2 years 3 months 5 days", parts omitted when
   * zero) into {days, months, years}. A bare number ("7", the standard age) is years. Text with
   * no number, such as "Unknown", gives {0, 0, 0}.
   */
  public static int[] ageToDMY(String age)
  {
    int[] dmy = new int[3];
    Matcher m = agePart.matcher(age);
    while (m.find())
    {
      String unit = m.group(2).toLowerCase();
      dmy[unit.startsWith("d") ? 0 : unit.startsWith("m") ? 1 : 2] = Integer.parseInt(m.group(1));
    }
    return dmy;
  }

  // --------------------------------------------------------------------------
  /**
   * Milliseconds of 00:00:00 local time on the given day; month counts from 1. Out-of-range
   * values roll over (month 0 is December of the year before, day 0 the last day of the month
   * before), so an age's {years, months, days} can be passed to order ages. Near a short
   * month's end two ages a day or two apart can then compare equal or swap (e.g. 2 months 30
   * days rolls past 3 months); a finer order is not needed for sorting a column.
   */
  public static long getDateWithZeroTime(int year, int month, int day)
  { return new GregorianCalendar(year, month - 1, day).getTimeInMillis(); }
}
