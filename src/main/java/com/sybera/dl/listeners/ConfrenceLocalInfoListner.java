/*
 * Callback that hands its implementer a list of ConfrenceLocalInfoList items with an integer code.
 */
package com.sybera.dl.listeners;

import com.sybera.dl.models.ConfrenceLocalInfoList;

import java.util.List;

public interface ConfrenceLocalInfoListner {
	void setResult(List<ConfrenceLocalInfoList> result,int code);
}
