/*
 * Holder for one task, made up of an id, a parameter map and an optional file list. Fields are set
 * only in the constructors, and files stays null when the two-argument constructor is used.
 */
package com.obdavel.shop.base;

import com.obdavel.shop.bean.Files;

import java.util.List;
import java.util.Map;

/**
 * 任务：任务号（见TaskType）、请求参数、上传的文件
 */
public class Task {
	private int taskID;
	private Map<String, Object> taskParam;
	private List<Files> files;

	public Task(int taskID, Map<String, Object> taskParam) {
		this.taskID = taskID;
		this.taskParam = taskParam;
	}

	public Task(int taskID, Map<String, Object> taskParam, List<Files> files) {
		this(taskID, taskParam);
		this.files = files;
	}

	public int getTaskID() {
		return taskID;
	}

	public Map<String, Object> getTaskParam() {
		return taskParam;
	}

	public List<Files> getFiles() {
		return files;
	}
}
