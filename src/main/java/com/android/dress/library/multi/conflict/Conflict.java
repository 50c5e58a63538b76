/*
 * Base for rules that resolve clashes between worn items. A subclass's doConflict runs after an
 * item is clicked and uses findSpriteByTag to look up nodes on the scene's layer. registerScene
 * must be called first, because both lookups throw when no scene is set.
 */
package com.android.dress.library.multi.conflict;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.scene.BaseGameScene;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.io.Serializable;
import java.util.List;

/**
 * 处理一些衣服间的冲突
 */
public abstract class Conflict implements Serializable {
	private static final long serialVersionUID = 1L;
	protected BaseGameScene gameScene;
	
	public void registerScene(BaseGameScene gameScene){
		this.gameScene=gameScene;
	}
	
	public abstract void doConflict(DressItemInfoWrapper clickDress, List<Sprite> clickItems)throws Exception;
	
	
	
	public Node[] findSpriteByTag(int tag) throws Exception{
		if(gameScene==null)
			throw new Exception("Not register the GameScene!");
		Node[] sps = gameScene.layer.getChildren(tag);
		return sps;
	}
	
	/**
	 * Maps a text tag to its int key through gameScene.getDressTag. It returns null when the scene
	 * has no key for that tag, so callers must test for null and for an empty array.
	 */
	public Node[] findSpriteByTag(String tag) throws Exception{
		if(gameScene==null)
			throw new Exception("Not register the GameScene!");
		Integer key = gameScene.getDressTag(tag);
		  if(key==null){//衣服中没有此tag
			  return null;
		  }
		Node[] sps = findSpriteByTag(key.intValue());
		return sps;
	}
	
}
