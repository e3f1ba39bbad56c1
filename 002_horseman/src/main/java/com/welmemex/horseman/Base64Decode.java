package com.welmemex.horseman;

class Base64Decode
{
	private static final String	base64chars		= "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	/**
	 *  <p>Decodes a Base 64 string into a normal string while
	 * handling the equal signs.</p>
	 *  
	 * @param base64coded - the base64 input string to decode
	 * @return - the decoded string
	 */
	public static String decode(String base64coded)
	{
		// Anything outside the Base64 alphabet and '=' is dropped first, so line breaks or spaces
		// in the input do not shift the 4-character groups.
		base64coded = base64coded.replaceAll("[^A-Za-z0-9+/=]","");
		String padding = "";
		// Empty input, or input that is empty after stripping, throws here. The stripped length
		// must be a multiple of 4, or the loop reads past the end.
		if(base64coded.charAt(base64coded.length()-1) == '=')
		{
			if(base64coded.charAt(base64coded.length()-2) == '=')
			{
				padding = "AA" ;
			}
			else
			{
				padding = "A";
			}
		}
		String TempString ="";
		// Each '=' becomes 'A' (value 0), so indexOf never returns -1. The padding length is cut
		// from the result at the end.
		base64coded = base64coded.substring(0, base64coded.length() - padding.length()) +padding;
		int c	=	0;
		while(c <  base64coded.length() )
		{
			// Four 6-bit values pack into one 24-bit number, which is split into three 8-bit
			// chars.
			int n = (base64chars.indexOf(base64coded.charAt(c++)) << 18) + (base64chars.indexOf(base64coded.charAt(c++)) << 12) + (base64chars.indexOf(base64coded.charAt(c++)) << 6) + base64chars.indexOf(base64coded.charAt(c++));
			TempString = TempString + "" + (char)((n >>> 16) & 0xFF) + (char)((n >>>  8) & 0xFF) + (char)(n & 0xFF);
		}
		return TempString.substring(0, TempString.length() - padding.length());
	}
}
