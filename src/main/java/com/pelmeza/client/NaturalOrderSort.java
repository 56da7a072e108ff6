/*
 * Orders Category objects by name in natural order, so digit runs compare by value: "Issue 9"
 * sorts before "Issue 10". compare walks both names together, skipping spaces and zeros. When both
 * sides reach a digit it calls compareNumericRuns on the rest of each string, where a longer digit
 * run wins and equal-length runs are decided by their first differing digit. Names that still
 * match at the end are ordered by how many zeros each skipped in its last run.
 */
package com.pelmeza.client;

import com.pelmeza.client.parseddata.Category;

import java.io.Serializable;
import java.util.Comparator;

public class NaturalOrderSort implements Serializable, Comparator<Category>
{
  /**
   * Returns 0 past the end, which both loops use as the terminator; 0 is neither a digit nor a
   * space char.
   */
  private static char charAtOrZero(String s, int i) {
    char c;

    if (i >= s.length()) {
      c = 0;
    } else {
      c = s.charAt(i);
    }
    return c;
  }

  private int compareNumericRuns(String s1, String s2) {
    int x1 = 0, x2 = 0;
    char c1, c2;
    int number_diff = 0;

    while (true) {
      c1 = charAtOrZero(s1, x1);
      c2 = charAtOrZero(s2, x2);
      
      // Both runs ended at the same length, so the first differing digit decides, or 0 if they are
      // the same.
      if (!Character.isDigit(c1) && !Character.isDigit(c2)) {
        return number_diff;
      }
      // The first run is shorter, hence smaller, because the caller already skipped leading zeros.
      if (!Character.isDigit(c1)) {
        return -1;
      }
      if (!Character.isDigit(c2)) {
        return 1;
      }
      
      if (c1 < c2) {
        if (number_diff == 0) {
          number_diff = -1;
        }
      } else if (c1 > c2) {
        if (number_diff == 0) {
          number_diff = 1;
        }
      } else if (c1 == 0 && c2 == 0) {
        break;
      }
      
      x1++;
      x2++;
    }
    return number_diff;
  }

  @Override
  public int compare(Category o1, Category o2) {
    int number_diff;
    int zeros_1, zeros_2;
    char c1, c2;
    int x1 = 0, x2 = 0;

    String s1 = o1.name;
    String s2 = o2.name;

    while (true) {
      c1 = charAtOrZero(s1, x1);
      c2 = charAtOrZero(s2, x2);

      zeros_1 = zeros_2 = 0;

      while (Character.isSpaceChar(c1) || c1 == '0') {
        if (c1 == '0') {
          zeros_1++;
        } else {
          zeros_1 = 0;
        }
        x1++;
        c1 = charAtOrZero(s1, x1);
      }
      while (Character.isSpaceChar(c2) || c2 == '0') {
        if (c2 == '0') {
          zeros_2++;
        } else {
          zeros_2 = 0;
        }
        x2++;
        c2 = charAtOrZero(s2, x2);
      }
      if (Character.isDigit(c1) && Character.isDigit(c2)) {
        number_diff = compareNumericRuns(s1.substring(x1), s2.substring(x2));
        
        if (number_diff != 0) {
          return number_diff;
        }
      }
      if (c1 == 0 && c2 == 0) {
        return zeros_1 - zeros_2;
      }
      if (c1 < c2) {
        return -1;
      }
      if (c1 > c2) {
        return (int) 1;
      }
      x1++;
      x2++;
    }

  }
}
