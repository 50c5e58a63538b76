/*
 * Makes dress items and separate top and bottom items replace each other. Putting on a dress
 * removes every node tagged "top" and "bottom". Putting on a top or bottom removes any dress and
 * then resets the opposite half through setDefaultByCategory, so the model is never left
 * half-dressed.
 */
package com.android.dress.library.multi.conflict;

import android.util.Log;

import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import java.io.Serializable;
import java.util.List;

/**
 * 处理tag=“dress”的衣服穿戴起来后的冲突
 *1.当穿上 “dress”时 ，要把身上的 “top”和“bottom”去掉 
 *2.当穿上 “top”时， 要把身上的“dress”去掉  
 *（同理“bottom”时，把身上的“dress”去掉）
 */
public class Conflict_Dress extends Conflict implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * clickDress.category must be non-null, since equals is called on it; any category other than
	 * dress, top or bottom changes nothing.
	 */
	public void doConflict(DressItemInfoWrapper clickDress, List<Sprite> clickItems)throws Exception {
		if(gameScene==null)
			throw new Exception("GameScene is null!");
		Log.i("","gameScene:"+gameScene);
		// 如果是用户点到了一个dress上
		if (clickDress.category.equals("dress")) {
			//就把tag= "bottom"的那个去掉
			Node[] bottoms = findSpriteByTag("bottom");
			// findSpriteByTag returns null for an unknown tag, so both null and empty are skipped.
			if(bottoms!=null && bottoms.length>0){
			// 把这个tag的全干掉
				gameScene.removeChildFromLayer(bottoms,true);
			}
			//把tag= "top"的那个去掉
			Node[] tops = findSpriteByTag("top");
			if(tops!=null&&tops.length>0){
				// 把这个tag的全干掉
				gameScene.removeChildFromLayer(tops,true);
			}	
				
		}
		// 当穿上 “top”时， 要把身上的“dress”去掉 
		if (clickDress.category.equals("top")||clickDress.category.equals("bottom")) {
			//就把tag= "dress "的那个去掉
			
			Node[] dresss = findSpriteByTag("dress");
			if(dresss!=null && dresss.length>0){
				// 把这个tag的全干掉
				gameScene.removeChildFromLayer(dresss,true);
				// Runs only when a dress was actually removed; otherwise the other half is already
				// worn and stays as it is.
				if(clickDress.category.equals("top"))
					gameScene.setDefaultByCategory("bottom");
				else if(clickDress.category.equals("bottom"))
					gameScene.setDefaultByCategory("top");
			}
		}
	}

}
