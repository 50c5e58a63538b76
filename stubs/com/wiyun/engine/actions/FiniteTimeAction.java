package com.wiyun.engine.actions;

/** WiEngine stand-in (see README): an action with an end. */
public abstract class FiniteTimeAction extends Action {
}
