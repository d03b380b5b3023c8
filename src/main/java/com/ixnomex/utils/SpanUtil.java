/*
 * Builds styled text through chained appends; start always equals the text length so far, so each
 * span covers exactly the piece just added.
 */
package com.ixnomex.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpanUtil {
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	private int start = 0;

	public SpanUtil append(String text) {
		builder.append(text);
		start += text.length();
		return this;
	}

	public SpanUtil append(String text, int textColor) {
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(textColor), start,
				start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		start += text.length();
		return this;
	}

	public SpanUtil append(String text, int textColor, float textSize) {
		builder.append(text);
		builder.setSpan(new ForegroundColorSpan(textColor), start,
				start + text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// textSize is a multiplier of the normal size, e.g. 1.5 draws the piece at 150 percent.
		builder.setSpan(new RelativeSizeSpan(textSize), start, start
				+ text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		start += text.length();
		return this;
	}

	public SpanUtil reset() {
		start = 0;
		builder = new SpannableStringBuilder();
		return this;
	}

	public CharSequence build() {
		// Returns the live builder, so appends after build also change the returned text until
		// reset swaps in a new builder.
		return builder;
	}
}
