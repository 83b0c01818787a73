/*
 * A text view that upper-cases every text given to setText, using the default locale of
 * String.toUpperCase.
 */
package com.tellaza.defa.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class UpperCaseTextView extends AppCompatTextView
{
	public UpperCaseTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public final void setText(CharSequence text, TextView.BufferType type)
	{
		super.setText(text.toString().toUpperCase(), type);
	}
}
