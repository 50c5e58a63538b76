package com.wiyun.engine.actions;

/** WiEngine stand-in (see README): an action that lasts its duration. */
public abstract class IntervalAction extends FiniteTimeAction {
}
