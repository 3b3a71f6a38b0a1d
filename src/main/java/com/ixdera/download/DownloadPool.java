/*
 * Runs download tasks on three threads that start as soon as the pool is built. taskMap is keyed
 * by task id and serves both as the queue and as the monitor. addTask puts a task in and wakes the
 * workers. A worker picks a waiting task, marks it state 2 under the lock, runs it, and then
 * removes it through cancelTask. Stopping a task means setting its state away from 2, which ends
 * its download loop.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.util.Logger;
import com.ixdera.util.StorageUtils;
import com.ixdera.share.reciver.BigBangReceiver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DownloadPool {

	private Context context;
	private int poolSize = 3;
	
	private PoolWorker[] workers = null; // 工作线程数组（线程池）

	/**
	 * Iteration and compound check-then-act steps still need a synchronized block on this map,
	 * which addTask, removeTask and the worker loop all take.
	 */
	public Map taskMap = Collections.synchronizedMap(new HashMap()); // 工作队列（任务集合）
	

	public DownloadPool() {
		// Each PoolWorker starts its thread in its own constructor, so the threads run before this
		// constructor returns.
		workers = new PoolWorker[poolSize];
		for (int i = 0; i < workers.length; i++) {
			workers[i] = new PoolWorker(); // 创建工作线程数组
		}
	}

	public void setContext(Context context) {
		this.context = context;
	}

	class PoolWorker extends Thread {

		private boolean running = true;
		private boolean idle = true; // 是否空闲

		public PoolWorker() {
			start();
		}

		public void run() {

			super.run();
			while (running) {
				DownloadTask task = null;
				if (!idle) {
					continue;
				}
				// 如果任务队列为空,当前线程需要挂起等待任务的加入
				synchronized (taskMap) {
					// Polling and setting state 2 happen under the same lock, so two workers
					// cannot take the same waiting task. The loop also re-checks after a wakeup
					// without a task.
					while (running && (task = pollTask()) == null) {
						try {
							Logger.logDebug("PoolWorker","等待");
							taskMap.wait(); // 如果任务为空,等待
						} catch (InterruptedException e) {
							Logger.logDebug("PoolWorker","PoolWorket taskQueue wait");
						}
					}
					// task is null here only when running went false, for example after destroy's
					// notifyAll.
					if(task != null){
						task.setState(2); // 下载中
						Logger.logDebug("PoolWorker","取出了任务执行");
					}
				}

				// 执行任务
				if (task != null) {
					idle = false;
					try {
						task.run();
						Logger.logDebug("PoolWorker","任务执行完成"
								+ task.getId());
					} catch (Exception e) {
						Logger.logDebug("PoolWorker","PoolWorket task run");
					} finally {
						// finished is true only after a successful download or a removal with
						// isFinished=true. Failures and other stops broadcast code 6.
						if(!task.isFinished()){
						    BigBangReceiver.sendProgress(context,"receiver.vobao.app",
								6, task.getId(),
								task.getProgress(), 0);	
						}
						// The task is removed only after it ends, so while it runs its id stays in
						// the map and addTask rejects a duplicate.
						cancelTask(task.getId()); // 完成后清除线程池里的任务,让线程继续等待其他任务
						idle = true; // 任务执行完毕,线程为空闲状态
						Logger.logDebug("PoolWorker","空闲线程产生");
					}
				}
			}
		}

		public void stopWorker() {
			running = false;
		}
	}

	public void addTask(DownloadTask task) {
		synchronized (taskMap) {
			// The base DownloadTask reports a total size of 0. Requests with a full disk or an id
			// already in the map are dropped without any notice to the caller.
			if (StorageUtils.hasEnoughStorage(context, task.getTotalSize())
					&&!taskMap.containsKey(task.getId())) {
				Logger.logDebug("log","线程池添加任务 ");
				taskMap.put(task.getId(), task);
				taskMap.notifyAll();
			}
		}
	}

	public void updateProgress(String taskId, int progress) {
		if (taskMap.containsKey(taskId)) {
			((DownloadTask) taskMap.get(taskId)).setProgress(progress);
		}
	}

	/**
	 * Returns the first task in state 1 in HashMap iteration order, which is not insertion order.
	 * The caller must hold the taskMap lock while this iterates.
	 */
	public DownloadTask pollTask() {
		DownloadTask task = null;
		if (taskMap.size() == 0)
			return null;
		for (Iterator it = taskMap.values().iterator(); it.hasNext();) {
			task = (DownloadTask) it.next();
			if (task.isWaiting()) {
				return task;
			}
		}
		return null;
	}

	abstract public void cancelTask(String taskId);

	public void removeTask(String taskId,boolean isPause,boolean isFinished) {
		synchronized (taskMap) {
			if (taskMap.containsKey(taskId)) {
				DownloadTask task = (DownloadTask) taskMap.get(taskId);
				if(task != null){
					// Setting state 5 makes isDownloading false, so a task mid-download stops
					// after its current read, and pollTask will not pick it again.
					task.setFinished(isFinished);
					task.setState(5); // 已停止
				}
				taskMap.remove(taskId);
				Logger.logDebug("log","任务被取消");
			}
		}
	}


	/**
	 * Workers blocked in wait wake on notifyAll, see running is false and exit. A worker mid-task
	 * exits after that task returns, because cancel() sets state 5.
	 */
	public synchronized void destroy() {
		for (int i = 0; i < poolSize; i++) {
			workers[i].stopWorker();
			workers[i] = null;
		}
		workers = null;
		synchronized (taskMap) {
			Iterator<DownloadTask> iter = taskMap.values().iterator();
			while(iter.hasNext()){
				DownloadTask task = iter.next();
				task.cancel();
			}
			taskMap.clear();
			taskMap.notifyAll(); // 等待任务的线程醒来后结束
		}
		Logger.logDebug("log","线程池被销毁");
	}
	
}
