/*
 * Callback that hands its implementer a string result together with an integer code.
 */
package com.sybera.dl.listeners;

public interface ConfrenceDataShareListner {
	void setResult(String result,int code);
}
