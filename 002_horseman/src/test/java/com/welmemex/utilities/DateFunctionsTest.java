/*
 * Tests the date helpers the program uses for storing, showing, sorting and ageing dates. The two
 * comparators mirror the table columns' sorting: dates are compared through stringToDate, and ages
 * are compared by building a date from their years, months and days. The cases cover leap days,
 * month and year ends, and cells that cannot be read.
 */
package com.welmemex.utilities;

import static com.welmemex.utilities.DateFunctions.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class DateFunctionsTest
{
  // The same comparisons the *Table classes give their date and age columns.
  private static final Comparator<String> byDate = (a, b) -> stringToDate(a).compareTo(stringToDate(b));
  /**
   * ageToDMY returns days, months, years. These are used as day, month and year of a date. For
   * example, "11 months 29 days" becomes year 0, month 11, day 29 and sorts before "1 years ",
   * which becomes year 1.
   */
  private static final Comparator<String> byAge = (a, b) -> {
    int[] x = ageToDMY(a), y = ageToDMY(b);
    return new Date(getDateWithZeroTime(x[2], x[1], x[0])).compareTo(new Date(getDateWithZeroTime(y[2], y[1], y[0])));
  };

  private static List<String> sorted(Comparator<String> c, String... cells)
  {
    List<String> list = new ArrayList<>(Arrays.asList(cells));
    list.sort(c);
    return list;
  }

  @Test
  void storedDatesShowAsDisplayFormAndParseBack()
  {
    // Converts the stored form to the display form, and stringToDate reads either form back to the
    // same date.
    assertEquals("29/02/2024", convertDate("2024-02-29", 5, 9));
    Date leapDay = new Date(getDateWithZeroTime(2024, 2, 29));
    assertEquals(leapDay, stringToDate("29/02/2024"));
    assertEquals(leapDay, stringToDate("2024-02-29"));
    assertEquals("Unknown", convertDate("Unknown", 5, 9));
    assertEquals("", convertDate("", 5, 9));
    // getTodaysDate(7) is what new records store; it must be the stored form.
    assertEquals(date2String(getTodaysDate()), getTodaysDate(7));
    assertEquals(getTodaysDate(7), convertDate(convertDate(getTodaysDate(5), 5, 9), 9, 5));
    // Calendar order, not text order; unreadable cells sort first instead of throwing.
    assertEquals(List.of("Unknown", "", "31/12/2023", "01/01/2024", "15/01/2024"),
                 sorted(byDate, "15/01/2024", "Unknown", "01/01/2024", "", "31/12/2023"));
  }

  @Test
  void elapsedTimeIsDaysMonthsYearsAcrossMonthAndYearEnds()
  {
    // The result is days, months, years. 2024-01-31 to 2024-03-01 counts one month and then one
    // day.
    assertArrayEquals(new int[] {1, 0, 0}, elapsed("2023-12-31", "2024-01-01"));
    assertArrayEquals(new int[] {1, 1, 0}, elapsed("2024-01-31", "2024-03-01"));
    // A leap-day start falls one day short of four years: 3 years, 11 months and 30 days.
    assertArrayEquals(new int[] {30, 11, 3}, elapsed("2020-02-29", "2024-02-28"));
    assertArrayEquals(new int[] {0, 0, 5}, elapsed("2019-06-15", "2024-06-15"));
  }

  private static int[] elapsed(String from, String to)
  { return getElapsedTime(stringToDate(from), stringToDate(to)); }

  @Test
  void agesFromFormatAgeReadBackAndSortByValue()
  {
    assertArrayEquals(new int[] {5, 3, 2}, ageToDMY("2 years 3 months 5 days"));
    assertArrayEquals(new int[] {0, 3, 2}, ageToDMY("2 years 3 months "));
    assertArrayEquals(new int[] {4, 0, 0}, ageToDMY("4 days"));
    // A bare number is read as years, so "3" sorts between "1 years 1 months " and "12 years 5
    // days".
    assertArrayEquals(new int[] {0, 0, 7}, ageToDMY("7"));          // standard age, years only
    assertArrayEquals(new int[] {0, 0, 0}, ageToDMY("Unknown"));
    assertArrayEquals(new int[] {0, 0, 0}, ageToDMY(""));
    assertEquals(List.of("Unknown", "4 days", "11 months 29 days", "1 years ", "1 years 1 months ", "3", "12 years 5 days"),
                 sorted(byAge, "3", "1 years 1 months ", "Unknown", "12 years 5 days", "11 months 29 days", "4 days", "1 years "));
  }

  @Test
  void addDaysCrossesMonthYearAndLeapDay()
  {
    // December 1 plus 30 days is December 31, and the remaining 12 days land on 2024-01-12.
    assertEquals("2024-01-12", date2String(addDaysToDate(42, stringToDate("2023-12-01"))));
    assertEquals("2024-02-29", date2String(addDaysToDate(-1, stringToDate("2024-03-01"))));
    assertEquals("2024-03-01", date2String(addDaysToDate(1, stringToDate("2024-02-29"))));
  }
}
