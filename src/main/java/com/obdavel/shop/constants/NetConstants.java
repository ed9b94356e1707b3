/*
 * Client-type codes, plus two lookups that turn numeric codes into Chinese display labels. getSex
 * maps 0 to male and 1 to female. getProjectLevel maps 1, 2 and 3 to national, provincial and city
 * level. Any other input to either lookup returns the label for unknown. ANDROID (2) equals
 * Constants.DEVICE_ANDROID.
 */
package com.obdavel.shop.constants;

/**
 * 		名称:网络请求常量类
 * 		功能描述:网络请求常量类
 */
public class NetConstants {
	//成功,true
	public static final boolean SUCCESS = true;
	//失败,false
	public static final boolean FALSE = false;
	//没有获取到数据
	public static final String NO_DATA = "未获取到数据";
	//微信
	public static final int WEIXIN = 1;
	//安卓客户端
	public static final int ANDROID = 2;
	//ios
	public static final int IOS = 3;
	//Web
	public static final int WEB = 4;
	//WAP
	public static final int WAP = 5;
	//其他
	public static final int OTHER = 6;
	
	public static String getSex(int sex) {
	   String result = "";
	   switch (sex) {
		case 0:
			result = "男";
			break;
        case 1:
        	result = "女";
 			break;
        default:
        	result = "未知";
 			break;
		}
	   return result;
	}
	
	public static String getProjectLevel(int level) {
		   String result = "";
		   switch (level) {
			case 1:
				result = "国家级";
				break;
	        case 2:
	        	result = "省级";
	 			break;
	        case 3:
	        	result = "市级";
	 			break;
	        default:
	        	result = "未知";
	 			break;
			}
		   return result;
		}
}
