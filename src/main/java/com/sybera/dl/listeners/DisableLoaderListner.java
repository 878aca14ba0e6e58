/*
 * Callback that hands its implementer an integer result together with an integer code.
 */
package com.sybera.dl.listeners;

public interface DisableLoaderListner {
	void setResult(int result,int code);
}
