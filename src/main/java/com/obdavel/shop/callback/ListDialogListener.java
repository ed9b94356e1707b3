package com.obdavel.shop.callback;

/**
 * The index is the position of the clicked row in the dialog's list.
 */
public interface ListDialogListener {
	/**
	 * 列表项被点击的回调接口
	 * @param index
	 */
	public void click(int index);
}
