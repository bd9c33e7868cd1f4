/*
 * Starts request tasks through TaskRunner and records each one by function code in a static map
 * that every instance shares.
 */
package com.bramelio.plugin.manager.task;

import com.bramelio.plugin.conf.code.FUNCODE_CODE;
import com.bramelio.plugin.conf.code.SERVICE_CODE;
import com.bramelio.plugin.core.task.TaskRunner;
import com.bramelio.plugin.model.impl.Model;
import com.bramelio.plugin.view.BramelioLoading;

import java.util.HashMap;

/**
 * 请求管理器 执行支付过程中所调用的各个请求任务并按功能码保存
 * 
 */
public final class TaskManager {
	private TaskManager() {
	}

	TaskManager(byte b) {
		this();
	}

	public static TaskManager getInstance() {
		return TaskManagerHolder.instance;
	}

	private static HashMap tasks = new HashMap();
	public Model model = null;

	/**
	 * The runner gets the model as it is at call time, which is null until assigned. A second call
	 * with the same funCode replaces the earlier map entry.
	 */
	public final void execute(SERVICE_CODE code, FUNCODE_CODE funCode,
			BramelioLoading bramelioLoading, String... strings) {
		TaskRunner task = new TaskRunner(model, code, funCode, bramelioLoading);
		task.execute(strings);
		tasks.put(funCode, task);
	}
}
