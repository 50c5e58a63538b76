/*
 * Locks and unlocks items held in Globals.dressInfo, a map from model name to a map of item lists.
 * doLock locks the back half of one list, one unLock opens every list of one model, and the other
 * opens every model. Both unLock methods ignore IAPKEY and return true on every path, even when
 * nothing was found to unlock.
 */
package com.android.dress.library.multi.lock;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 此类控制锁，本方法是半解半锁
 * 
 */
public class Lock_HalfAndHalf implements LockInterface {
	/**
	 * 锁定衣服库里后一半的衣服
	 * 
	 * @param dress
	 *            衣服库
	 */
	@Override
	public void doLock(List<DressItemInfoWrapper> dress) {
		int size = dress.size();
		for (int i = 0; i < size; i++) {
			// Integer division puts the odd middle item on the locked side: with 5 items, size/2
			// is 2, so indices 0 and 1 stay open and 2 to 4 are locked. An empty list changes
			// nothing.
			if (i >= size / 2)
				dress.get(i).isLock = true;
			else
				dress.get(i).isLock = false;
		}
	}
	/**
	 * 解锁
	 * 
	 * @param model
	 *            模特
	 */
	@Override
	public boolean unLock(ModelBean model,String IAPKEY) {
		// The model name picks the model's inner map; if either map is missing, nothing is
		// changed.
		if (Globals.dressInfo != null) {
			Map<String, List<DressItemInfoWrapper>> dressInfo = Globals.dressInfo
					.get(model.getName());
			if (dressInfo != null) {
				Iterator<?> iter = dressInfo.entrySet().iterator();
				while (iter.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, List<DressItemInfoWrapper>> entry = (Map.Entry<String, List<DressItemInfoWrapper>>) iter
							.next();
					List<DressItemInfoWrapper> value = entry.getValue();
					for (int i = 0; i < value.size(); i++) {
						value.get(i).isLock = false;
					}
				}
				return true;
			}
			return true;
		}
		return true;
	}
	/**
	 * 解锁所有模特的衣服
	 */
	@Override
	public boolean unLock(String IAPKEY) {
		if (Globals.dressInfo != null) {
			// Goes over every model's inner map, clearing isLock on each item in every list.
			Iterator<?> it=Globals.dressInfo.entrySet().iterator();
				while (it.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<String, Map<String, List<DressItemInfoWrapper>>> allEntry=(Map.Entry<String, Map<String, List<DressItemInfoWrapper>>>) it.next();
					Map<String, List<DressItemInfoWrapper>> dressInfo =allEntry.getValue();
					// Models whose inner map is null are skipped.
					if(dressInfo!=null){
						Iterator<?> iter = dressInfo.entrySet().iterator();
								
						while (iter.hasNext()) {
							@SuppressWarnings("unchecked")
							Map.Entry<String, List<DressItemInfoWrapper>> entry = (Map.Entry<String, List<DressItemInfoWrapper>>) iter
									.next();
							List<DressItemInfoWrapper> value = entry.getValue();
							for (int i = 0; i < value.size(); i++) {
								value.get(i).isLock = false;
							}
						}
					}
				}
			return true;
		}
		return true;
	}
}
