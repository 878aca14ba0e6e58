/*
 * Callback that reports a download's result, status, URL, name and file type.
 */
package com.sybera.dl.listeners;

public interface DownloadListner {
	void setResult(Integer result,int downloadStatus,String url,String name,String fileType);
}
