package com.welmemex.utilities;

import java.util.Base64;

//------------------------------------------------------------------------------------------
// Base64 encoding for the XML export of images.

public class Base64Coder
{
  // --------------------------------------------------------------------------
  /**
   * Standard Base64 (A-Z a-z 0-9 + /, '=' padding) on a single line.
   */
  public static char[] encode(byte[] in)
  { return Base64.getEncoder().encodeToString(in).toCharArray(); }

  /**
   * Decodes text that encode wrote; an empty string gives an empty array.
   */
  public static byte[] decode(String in)
  { return Base64.getDecoder().decode(in); }
}
