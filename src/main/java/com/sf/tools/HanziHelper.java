package com.sf.tools;

import android.os.Build;

import java.io.UnsupportedEncodingException;

/**
 * Spells Chinese names in Latin letters, for sorting people and for their index letter.
 */
public final class HanziHelper {

	/**
	 * GB2312 area-position codes (area * 100 + position) where the first-level characters of each
	 * initial begin; first-level characters are ordered by their pinyin. Letters I, U and V begin
	 * no syllable and are absent.
	 */
	private static final int[] GB_BOUNDS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787,
			3106, 3212, 3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final char[] GB_LETTERS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k',
			'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };

	private HanziHelper() {
	}

	/**
	 * Lower-case pinyin of the Chinese characters in words, without tone marks or spaces; other
	 * characters are kept as they are. Where the platform offers no Han-to-Latin transliteration
	 * (before Android 10), each first-level GB2312 character becomes its initial letter instead.
	 * null gives "".
	 */
	public static String words2Pinyin(String words) {
		if (words == null || words.length() == 0) {
			return "";
		}
		if (Build.VERSION.SDK_INT >= 29) {
			try {
				android.icu.text.Transliterator t = android.icu.text.Transliterator
						.getInstance("Han-Latin; Latin-ASCII; Lower");
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < words.length(); i++) {
					char c = words.charAt(i);
					if (isHanzi(c)) {
						sb.append(t.transliterate(String.valueOf(c)).replace(" ", ""));
					} else {
						sb.append(c);
					}
				}
				return sb.toString();
			} catch (RuntimeException e) {
				// fall through to the initials
			}
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < words.length(); i++) {
			char c = words.charAt(i);
			if (isHanzi(c)) {
				char initial = gbInitial(c);
				sb.append(initial != 0 ? initial : c);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isHanzi(char c) {
		return c >= '\u4e00' && c <= '\u9fa5';
	}

	private static char gbInitial(char c) {
		try {
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length != 2) {
				return 0;
			}
			int code = ((b[0] & 0xff) - 160) * 100 + ((b[1] & 0xff) - 160);
			if (code < GB_BOUNDS[0] || code >= GB_BOUNDS[GB_BOUNDS.length - 1]) {
				return 0;
			}
			for (int i = 0; i < GB_LETTERS.length; i++) {
				if (code < GB_BOUNDS[i + 1]) {
					return GB_LETTERS[i];
				}
			}
		} catch (UnsupportedEncodingException e) {
			// no GB2312 on this platform
		}
		return 0;
	}
}
