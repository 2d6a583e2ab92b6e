/*
 * Input filter that blocks newlines. A lone typed newline is rejected by returning the replaced
 * text unchanged; any other input is kept with its newlines removed, so pasting "a\nb" inserts
 * "ab".
 */
package org.tordedex.post.demand;

import android.text.InputFilter;
import android.text.Spanned;

final class NoNewlineFilter implements InputFilter
{

	NoNewlineFilter(EditDemandActivity activity)
	{
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		return source.toString().equals("\n") ? dest.subSequence(dstart, dend) : (dest.subSequence(dstart, dstart) + source.toString().replace("\n", ""));
	}

}
