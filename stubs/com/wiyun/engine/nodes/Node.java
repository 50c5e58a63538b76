package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

/**
 * WiEngine stand-in (see README): a node of the scene tree, with its children in z order, tag,
 * position, anchor, size, scale, visibility and actions. Nothing is drawn.
 */
public class Node {
	private final List<Node> children = new ArrayList<Node>();
	private Node parent;
	private int tag = -1;
	private int zOrder;
	private float x, y, width, height;
	private float anchorX = 0.5f, anchorY = 0.5f, scale = 1;
	private boolean relativeAnchorPoint = true, visible = true, actionsPaused;

	public int getPointer() {
		return System.identityHashCode(this);
	}

	/** Native memory is not kept here: nothing to release. */
	public Object autoRelease() {
		return this;
	}

	public void autoRelease(boolean autoRelease) {
	}

	public void addChild(Node child) {
		addChild(child, child.zOrder);
	}

	public void addChild(Node child, int z) {
		addChild(child, z, child.tag);
	}

	public synchronized void addChild(Node child, int z, int tag) {
		child.zOrder = z;
		child.tag = tag;
		child.parent = this;
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z) {
			i++;
		}
		children.add(i, child);
	}

	public synchronized void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
		}
	}

	/** removes the first child with that tag */
	public void removeChild(int tag, boolean cleanup) {
		Node[] nodes = getChildren(tag);
		if (nodes.length > 0) {
			removeChild(nodes[0], cleanup);
		}
	}

	public synchronized Node[] getChildren() {
		return children.toArray(new Node[children.size()]);
	}

	/** the children with that tag, an empty array when there are none */
	public synchronized Node[] getChildren(int tag) {
		List<Node> found = new ArrayList<Node>();
		for (Node n : children) {
			if (n.tag == tag) {
				found.add(n);
			}
		}
		return found.toArray(new Node[found.size()]);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getZOrder() {
		return zOrder;
	}

	public void setZOrder(int z) {
		zOrder = z;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchorPoint = relative;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	/** in the parent's coordinates */
	public WYRect getBoundingBox() {
		float w = width * scale;
		float h = height * scale;
		return relativeAnchorPoint ? WYRect.make(x - anchorX * w, y - anchorY * h, w, h) : WYRect.make(x, y, w, h);
	}

	public WYRect getBoundingBoxRelativeToWorld() {
		WYRect r = getBoundingBox();
		for (Node p = parent; p != null; p = p.parent) {
			WYRect b = p.getBoundingBox();
			r.origin.x += b.origin.x;
			r.origin.y += b.origin.y;
		}
		return r;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** Clipping only matters when drawing, and nothing is drawn here. */
	public void setClipRect(WYRect rect, boolean worldCoordinates) {
	}

	/** Taps are not dispatched here: a test calls onDoubleTap itself. */
	public void setDoubleTapEnabled(boolean enabled) {
	}

	public boolean onDoubleTap(MotionEvent event) {
		return false;
	}

	/** running no action does nothing */
	public void runAction(Action action) {
		if (action != null) {
			action.start(this);
		}
	}

	public boolean isActionsPaused() {
		return actionsPaused;
	}

	public void pauseAllActions() {
		actionsPaused = true;
	}

	public void resumeAllActions() {
		actionsPaused = false;
	}
}
