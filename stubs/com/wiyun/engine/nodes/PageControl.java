package com.wiyun.engine.nodes;

/**
 * WiEngine stand-in (see README): pages side by side, one shown at a time. Going to a page
 * reports it to the callback; a tap on a page is reported by calling onPageClicked.
 */
public class PageControl extends Layer {

	public interface IPageControlCallback {
		void onPageChanged(int pageControlPointer, int index);

		void onPageClicked(int pageControlPointer, int index);

		void onPagePositionChanged(int pageControlPointer, int pagePointer, float offset);
	}

	private IPageControlCallback callback;

	public static PageControl make() {
		return new PageControl();
	}

	/** Pages are not shown here. */
	public void setInitialPage(int index) {
	}

	/** Pages are not laid out here. */
	public void setPageSpacing(float spacing) {
	}

	public void setCallback(IPageControlCallback callback) {
		this.callback = callback;
	}

	public void addPage(Node page) {
		addChild(page);
	}

	/** goes at once: nothing is animated here */
	public void gotoPage(int index, float duration) {
		if (index < 0 || index >= getChildren().length) {
			return;
		}
		if (callback != null) {
			callback.onPageChanged(getPointer(), index);
		}
	}
}
