package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

/**
 * WiEngine stand-in (see README): a layer whose scrollable children are moved by its offset.
 * The offset stays between 0 and the scroll extent less the layer's own height.
 */
public class ScrollableLayer extends ColorLayer {

	public interface IScrollableLayerCallback {
		void onStartFling(int layerPointer);

		void onEndFling(int layerPointer);

		void onScrollOffsetChanged(int layerPointer);

		void onScrollableChildNotVisible(int layerPointer, int childPointer);
	}

	private final List<Node> scrollables = new ArrayList<Node>();
	private IScrollableLayerCallback callback;
	private float offsetY, leftMargin, rightMargin, topMargin, bottomMargin;

	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	/**
	 * Both direction setters have empty bodies in this stub, so the flags are ignored, unlike
	 * WiEngine, where they turn scrolling along that axis on or off.
	 */
	public void setVertical(boolean vertical) {
	}

	public void setHorizontal(boolean horizontal) {
	}

	public void setCallback(IScrollableLayerCallback callback) {
		this.callback = callback;
	}

	public void setLeftMargin(float margin) {
		leftMargin = margin;
	}

	public void setRightMargin(float margin) {
		rightMargin = margin;
	}

	public void setTopMargin(float margin) {
		topMargin = margin;
	}

	public void setBottomMargin(float margin) {
		bottomMargin = margin;
	}

	/** Touches are not dispatched here, so there is nothing to turn off. */
	public void setEnabled(boolean enabled) {
	}

	public void addScrollableChild(Node child) {
		addScrollableChild(child, child.getZOrder());
	}

	public void addScrollableChild(Node child, int z) {
		addScrollableChild(child, z, child.getTag());
	}

	public synchronized void addScrollableChild(Node child, int z, int tag) {
		addChild(child, z, tag);
		scrollables.add(child);
	}

	public synchronized void removeAllScrollableChildrenLocked(boolean cleanup) {
		for (Node n : scrollables) {
			removeChild(n, cleanup);
		}
		scrollables.clear();
		offsetY = 0;
	}

	public synchronized Node getScrollableChildByTag(int tag) {
		for (Node n : scrollables) {
			if (n.getTag() == tag) {
				return n;
			}
		}
		return null;
	}

	/** the size of the layer and all its scrollable children, with the margins */
	public synchronized WYSize getScrollExtent() {
		float left = 0, bottom = 0, right = getWidth(), top = getHeight();
		for (Node n : scrollables) {
			WYRect b = n.getBoundingBox();
			left = Math.min(left, b.origin.x);
			bottom = Math.min(bottom, b.origin.y);
			right = Math.max(right, b.origin.x + b.size.width);
			top = Math.max(top, b.origin.y + b.size.height);
		}
		return WYSize.make(right - left + leftMargin + rightMargin, top - bottom + topMargin + bottomMargin);
	}

	public float getOffsetY() {
		return offsetY;
	}

	public void setOffsetY(float offsetY) {
		float max = getScrollExtent().height - getBoundingBox().size.height;
		this.offsetY = Math.max(0, Math.min(offsetY, max));
		if (callback != null) {
			callback.onScrollOffsetChanged(getPointer());
		}
	}
}
