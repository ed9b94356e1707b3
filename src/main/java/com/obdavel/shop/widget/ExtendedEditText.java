/*
 * EditText that records every TextWatcher it is given, so clearTextChangedListeners can remove
 * them all at once when a list row is reused.
 */
package com.obdavel.shop.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/** 可清除全部文本监听的输入框（列表复用时避免重复监听） */
public class ExtendedEditText extends EditText {
	/**
	 * Null until the first watcher is added.
	 */
	private ArrayList<TextWatcher> mListeners;

	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (mListeners == null) {
			mListeners = new ArrayList<TextWatcher>();
		}
		mListeners.add(watcher);
		super.addTextChangedListener(watcher);
	}

	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		if (mListeners != null) {
			mListeners.remove(watcher);
		}
		super.removeTextChangedListener(watcher);
	}

	/** 清除所有文本监听 */
	public void clearTextChangedListeners() {
		if (mListeners != null) {
			for (TextWatcher watcher : mListeners) {
				// Calls super directly so the list is not changed while it is being iterated;
				// clearing it afterwards empties it.
				super.removeTextChangedListener(watcher);
			}
			mListeners.clear();
		}
	}
}
