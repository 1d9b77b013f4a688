/*
 * Replaces each hyphen, plus, dot, caret, colon, comma or whitespace character with the given
 * string.
 */
package com.norletra.library.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Deprecated
public class NormalizeUtils {

	public static String replaceSymbol(String original, String replacement) {
		if (original == null) {
			return null;
		}
		// Each matching character is replaced on its own, so "a, b" with "_" gives "a__b". In the
		// replacement, "$" and "\" have special meaning to replaceAll.
		String regEx = "[-+.^:,\\s]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(original);
		String newString = m.replaceAll(replacement);
		return newString;
	}

}
