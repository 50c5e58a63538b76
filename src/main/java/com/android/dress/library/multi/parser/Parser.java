package com.android.dress.library.multi.parser;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.lock.LockInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class Parser<P> {

	/**
	 * parse the stream and apply the lock to every dress list
	 *
	 * @param inputStream
	 *            读取流
	 * @return dress vector, or null on IO error
	 */
	public Map<String, List<DressItemInfoWrapper>> parse(
			InputStream inputStream, LockInterface lockInterface) {
		if (inputStream == null) {
			return null;
		}
		try {
			Map<String, List<DressItemInfoWrapper>> items = this
					.doParse(this.getParser(inputStream));
			for (Map.Entry<String, List<DressItemInfoWrapper>> item : items.entrySet()) {
				lockInterface.doLock(item.getValue());
			}
			return items;
		} catch (IOException e) {
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 真正的解析过程
	 *
	 * @param parser
	 *            构造好的p
	 * @return dress vector
	 * @throws IOException
	 *             读取IO异常
	 */
	public abstract Map<String, List<DressItemInfoWrapper>> doParse(P parser)
			throws IOException;

	/**
	 * 构造p，由子实现
	 *
	 * @param inputStream
	 *            inputStream
	 * @return p
	 */
	protected abstract P getParser(InputStream inputStream);
}
