/*
 * Input filter that replaces each inserted range with its lowercase form, keeping the source's
 * spans when the source is Spanned.
 */
package app.callbacks;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public final class LowerCaseInputFilter implements InputFilter {
	public LowerCaseInputFilter() {
	}

	@Override
	public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
		try {
			StringBuilder sb = new StringBuilder(i2 - i);
			for (int i5 = i; i5 < i2; i5++) {
				// Lowercases one character at a time in the default locale; since a result is
				// always returned, it replaces the typed text.
				sb.append(String.valueOf(charSequence.charAt(i5)).toLowerCase());
			}
			if (!(charSequence instanceof Spanned)) {
				return sb;
			}
			SpannableString spannableString = new SpannableString(sb);
			TextUtils.copySpansFrom((Spanned) charSequence, i, i2, null, spannableString, 0);
			return spannableString;
		} catch (Exception e) {
			return String.valueOf(charSequence.subSequence(i, i2)).toLowerCase();
		}
	}
}
