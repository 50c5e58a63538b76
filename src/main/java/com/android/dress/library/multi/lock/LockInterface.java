package com.android.dress.library.multi.lock;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;

import java.util.List;

/**
 * 此类控制锁
 *
 */
public interface LockInterface {
	/**
	 * 锁定衣服库里的衣服
	 * 
	 * @param dress
	 *            衣服库
	 */
	public void doLock(List<DressItemInfoWrapper> dress);
	/**
	 * 解锁
	 * 
	 * @param model
	 *            模特
	 */
	public boolean unLock(ModelBean model,String IAPKEY);
	/**
	 * 解锁
	 */
	public boolean unLock(String IAPKEY);
}
