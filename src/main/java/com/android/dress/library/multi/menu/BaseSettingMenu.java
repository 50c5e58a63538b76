/*
 * Routes settings-menu clicks by item name to the game scene (back, reset, music toggle, share),
 * ignoring clicks that come within 1800 ms of the last accepted one. The music toggle flips the
 * global flag, swaps the music button texture, stops or restarts background music and saves the
 * flag to preferences.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.BaseGameScene;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.PrefUtil;

import java.util.List;

public abstract class BaseSettingMenu extends Menu {
	/**
	 * Set at construction, so clicks within 1800 ms of creating the menu are also ignored.
	 */
	private long lastClickTime = System.currentTimeMillis();
	
	public static final String  STR_EMAIL="email";
	public static final String  STR_MUSIC="music";
	public static final String  STR_RESET="reset";
	public static final String  STR_BACK="back";
	private int orientation;//排列方式
	/***
	 * 设置菜单
	 * @param menuItems
	 */
	public BaseSettingMenu(List<MenuItemBean> menuItems,int orientation){
		super(menuItems);
		this.orientation=orientation;
	}
   /**
    * May stay null; the texture swaps in turnMusic are then skipped.
    */
   protected Button musicBtn;
	public void onClick(String name){
		long currentClickTime = System.currentTimeMillis();
      //防止双击
		if((currentClickTime - lastClickTime) >= 1800){
			// Only accepted clicks move the timer, so rejected taps do not extend the wait.
			lastClickTime = currentClickTime;
			if(name.equals(STR_BACK)){//返回
				gameScene.onFinish();
			}else if(STR_RESET.equals(name)){//重置
				gameScene.onReset();
			}else if(STR_MUSIC.equals(name)){//开关音乐音效
			  turnMusic();
			}else if(STR_EMAIL.equals(name)){//分享
				gameScene.handler.sendEmptyMessage(BaseGameScene.MSG_SCREENSHOT);
				gameScene.shared();
			}
		}
		
	}
	//开关音乐音效
	protected void turnMusic(){
		MenuItemBean menuItem =null;
		for(MenuItemBean i:menuItems){
			if(i.getName().equals(STR_MUSIC)){
				menuItem=i;
				break;
			}
		}
		// With no item named music, the flag is unchanged but is still written at the end.
		if(menuItem!=null){
			if (Globals.musicOn) {
				Globals.musicOn = false;
				if(musicBtn!=null)
			   	musicBtn.setTexture(
			   	NodeUtils.getTexturePNG(menuItem.getTextures()[1] ), null, null, null);
				AudioManager.stopBackgroundMusic();
			} else {
				if(musicBtn!=null)
				musicBtn.setTexture(
				NodeUtils.getTexturePNG(menuItem.getTextures()[0]), null, null, null);
				Globals.musicOn = true;
				gameScene.playBGMusic();
			}
		}
		PrefUtil.setBoolPref("music",Globals.musicOn);
	}


	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

}
