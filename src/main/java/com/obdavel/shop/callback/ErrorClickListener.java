/*
 * Single callback asking the page to reload, passing an int size.
 */
package com.obdavel.shop.callback;

public interface ErrorClickListener {
    /**
     * 重新加载页面
     */
    public void reload(int size);
}
