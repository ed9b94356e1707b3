/*
 * Holds int constants for the barcode scanner widget in one static class, with no state or setup.
 * One group serves as Paint colors: the viewfinder view reads viewfinder_mask, viewfinder_laser
 * and possible_result_points into its color fields, and passes the last two to Paint.setColor.
 * Another group is small integer codes.
 */
package com.obdavel.shop.widget.zxing.common;

public class ZxingResources {

	/**
	 * The viewfinder's init method copies this value and the laser and result-point values below
	 * into its own fields.
	 */
	public static final int viewfinder_mask = 0x60000000;
	public static final int viewfinder_frame = 0xff000000;
	public static final int viewfinder_laser = 0xffff0000;
	public static final int possible_result_points = 0xc0ffff00;
	public static final int result_view = 0xb0000000;
	/**
	 * Several constants share one value (result_image_border, result_text and status_text), so a
	 * value alone cannot show which name it came from.
	 */
	public static final int result_image_border = 0xffffffff;
	public static final int result_minor_text = 0xffc0c0c0;
	public static final int result_text = 0xffffffff;
	public static final int result_points = 0xc000ff00;
	public static final int status_view = 0x50000000;
	public static final int status_text = 0xffffffff;
	public static final int transparent = 0x00000000;
	public static final int help_button_view = 0xffcccccc;
	public static final int help_view = 0xff404040;
	
	/**
	 * Codes 1 to 9 and 16 to 18 are all distinct within this group, so a caller comparing against
	 * them never confuses two of them.
	 */
	public static final int auto_focus = 1;
	public static final int decode = 2;
	public static final int decode_failed = 3;
	public static final int decode_succeeded = 4;
	public static final int encode_failed = 5; 
	public static final int encode_succeeded = 6;
	public static final int launch_product_query = 7;
	public static final int quit = 8;
	/**
	 * encode_view and contents_text sit among the integer codes but hold full 32-bit values like
	 * the color group above.
	 */
	public static final int encode_view = 0xffffffff;
	public static final int contents_text = 0xff000000;
	public static final int restart_preview = 9;
	public static final int return_scan_result = 16;
	public static final int search_book_contents_failed = 17;
	public static final int search_book_contents_succeeded = 18;
	
	public static final int sbc_header_text = 0xff808080;
	public static final int sbc_header_view = 0xffffffff;
	public static final int sbc_layout_view = 0xffffffff;
	public static final int sbc_list_item = 0xfffff0e0;
	public static final int sbc_page_number_text = 0xff000000;
	public static final int sbc_snippet_text = 0xff4b4b4b;
	public static final int share_text = 0xff000000;
	public static final int share_view = 0xffffffff;
}
