/*
 * Builds a parameter map of member id, action type, object id and the Android device constant,
 * then hands it to MainService.newTask as a Task of type ACTION_RECORD. The method returns
 * nothing, so callers get no result from it.
 */
package com.obdavel.shop.utils;

import com.obdavel.shop.app.WorkApplication;
import com.obdavel.shop.base.MainService;
import com.obdavel.shop.base.Task;
import com.obdavel.shop.base.TaskType;
import com.obdavel.shop.constants.Constants;

import java.util.HashMap;

/**
 * 公共操作
 */
public class Tools {

	/**
	 * 添加行为记录（任务87，/action/addRecord）
	 *
	 * @param actionType 1登录、2查看商品、3查看资讯、4分享
	 * @param objectId 对象id：商品id、资讯id，登录时为1
	 */
	public static void actionRecord(int actionType, int objectId) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// 未登录时为0
		params.put("memberId", WorkApplication.getInstance().getUserInfo().getId());
		params.put("actionType", actionType);
		params.put("objectId", objectId);
		params.put("deviceType", Constants.DEVICE_ANDROID);
		MainService.newTask(new Task(TaskType.ACTION_RECORD, params));
	}
}
