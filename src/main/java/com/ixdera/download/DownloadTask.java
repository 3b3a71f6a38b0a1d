/*
 * Downloads one URL into a file, resuming from the file's current length with an HTTP RANGE
 * request. Progress, success and failure go to the subclass's abstract callbacks. The transfer
 * loop runs only while state is 2, which the pool sets before calling run. Setting the state to 5
 * through cancel, removeTask or fail stops it. Success sets state 4 and finished, and the partial
 * file is deleted on any failure.
 */
package com.ixdera.download;

import android.content.Context;

import com.ixdera.util.HashUtil;
import com.ixdera.util.Logger;
import com.ixdera.util.PhoneUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class DownloadTask implements Runnable {

	private int state = 1; // 1 等待, 2 下载中, 4 已完成, 5 已停止
	private boolean finished = false;
	public Context context;
	private String taskId;
	private String url;
	private String savePath;
	private String fileName;
	private int progress;

	public DownloadTask(Context context,String fileName,String savePath,String url,int progress,String id) {
		this.context = context;
		this.savePath = savePath;
		this.url = url;
		this.fileName = fileName;
		this.progress = progress;
		try {
			// If hashing throws, taskId stays null and the task is keyed by null in the pool.
			this.taskId = HashUtil.hash(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		state = 5;
	}

	public void run() {
		RandomAccessFile file = null;
		InputStream inputStream = null;
		File localFile = null;
		long downloadCount = 0; // 已经下载好的大小
		int updateCount = 0; // 当前下载进度（百分比）
		try {
			PhoneUtil.createDir(savePath);
			localFile = new File(savePath,fileName);
			file = new RandomAccessFile(localFile,"rw"); // targetFile存在，接着下载，否则，重新下载
			URL httpUrl = new URL(url);
			HttpURLConnection httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
     	 	// This first connection is used only to read the length. getContentLength gives -1
     	 	// when the server sends none, and the request is repeated on a new connection.
     	 	long fileSize = httpURLConnection.getContentLength();
     	 	
     	 	httpURLConnection = (HttpURLConnection) httpUrl.openConnection();
     	 	httpURLConnection.setConnectTimeout(15000);
     	 	httpURLConnection.setReadTimeout(15000);
            // An existing file's length is the resume point. For example, 400 bytes on disk with
            // fileSize 1000 sends "bytes=400-999".
            downloadCount = localFile.length();
            // A file already at full size reports success without transferring anything. When
            // fileSize is -1 this never matches, even for an empty file.
            if(downloadCount ==  fileSize){
         	    state = 4;
         	    finished = true;
         	    onSuccess(taskId);
            }else {
            	// 设置RANGE（服务器没给大小时fileSize为-1，取到文件末尾）
                httpURLConnection.setRequestProperty("RANGE", "bytes=" + downloadCount + "-" + (fileSize > 0 ? fileSize - 1 + "" : ""));
                // Writing starts where the existing bytes end, which keeps the earlier data in
                // place.
                file.seek(downloadCount);
                httpURLConnection.connect();
                inputStream = httpURLConnection.getInputStream();
                byte[] bytes = new byte[1024];
                int length = 0;
                int lastProgress = 0;
                //更新进度
                onProgress(taskId, fileSize > 0 ? (int)(100L * downloadCount / fileSize) : 0);
                while(isDownloading()){
              	  length = inputStream.read(bytes);
              	  if(length == -1){
              		  Logger.logError("log", fileSize+"///"+localFile.length());
              		  // End of stream with a known size passes if the file is within 4 bytes of
              		  // it. With an unknown size it always counts as success.
              		  if(fileSize > 0 && Math.abs(fileSize - localFile.length())>=5){
              			  fail(localFile,"下载的文件大小与实际不符");
              		  }else{
              			  finished  = true;
                   	      state = 4;
                   	      onSuccess(taskId);
              		  }
              	  }else{
              		file.write(bytes, 0, length);
              		downloadCount += length;
              		// 100L keeps the product in long. For example, 2,500,000 of 5,000,000 bytes
              		// gives 50, with no int overflow for files over about 21 MB.
              		updateCount = fileSize > 0 ? (int)(100L * downloadCount / fileSize) : 0;
              		// Callbacks fire only when the whole percentage rises, so there are at most
              		// about 100 of them.
              		if(updateCount > lastProgress){
              			lastProgress = updateCount;
              			onProgress(taskId, updateCount);
              		}
              	  }
                }
            }
		}catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a timeout after 15 seconds, deletes the partial file, so
			// the next attempt starts from byte 0.
			fail(localFile,e.getMessage());
		}finally{
			if(file != null){
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(inputStream != null){
			    try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}



	

	/**
	 * cancel() sets state 5, ending the transfer loop before onFailure runs. The file is deleted
	 * first, so a callback never sees a partial file.
	 */
	private void fail(File localFile, String message) {
		Logger.logError("log","下载失败"+message);
		cancel();
	    if (localFile != null && localFile.exists())
			localFile.delete();
	    onFailure(taskId);
	}

	public abstract void onSuccess(String id);

	public abstract void onProgress(String id, int progress);

	public abstract void onFailure(String id);

	public boolean isWaiting() {
		return state == 1;
	}

	public boolean isDownloading() {
		return state == 2;
	}

	public long getTotalSize() {
		// addTask uses this for its storage check, so without an override the check is made for 0
		// bytes.
		return 0;
	}

	public String getId() {
		return taskId;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

}
