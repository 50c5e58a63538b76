/*
 * Base for menus: holds the menu items, a display position, a scene link with that model's item
 * data, and a per-category index map. Subclasses build the layer, refresh lock state and handle
 * clicks. createButton links each button to onClick through a named selector, so onClick(String)
 * must keep that exact signature.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.BaseGameScene;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;
import java.util.Map;

/**
 * 
 * 菜单项的基类
 *
 */
public abstract class Menu {
	public static final int ORIENTATION_HORIZONTAL = 1;
	public static final int ORIENTATION_VERTICAL = 2;

	public Menu(List<MenuItemBean> menuItems){
		this.menuItems = menuItems;
	}
	protected List<MenuItemBean> menuItems;
	/**
	 * Filled by registerGameScene from Globals.dressInfo using the scene's model name.
	 */
	protected Map<String, List<DressItemInfoWrapper>> dressesInfo;
	protected BaseGameScene gameScene;
	protected Map<String,Integer> dressIndex;
	
	
	public List<MenuItemBean> getItems(){
		return menuItems;
	}
	
	/**
	 * Globals.dressInfo must be non-null before this is called, and the scene's model must be set.
	 */
	public void registerGameScene(BaseGameScene gameScene){
		this.gameScene = gameScene;
		this.dressesInfo = Globals.dressInfo.get(gameScene.getModel().getName());
	}
	
	/**
	 * 点击后的动作
	 * @param name
	 */
	public abstract void onClick(String name);

	/**
	 * 初次创建menu
	 * @return
	 */
	public abstract MyLayer createMenu();
	
	//释放纹理
	public abstract void onDestory();

	/**
	 * 刷新菜单 主要是刷新锁的状态
	 *
	 */
	public abstract void refreshMenu();
	/**
	 * 刷新第二层的菜单
	 * @param menuItem
	 * @return
	 */
	public abstract MyLayer refreshSenondMenu(MenuItemBean menuItem) ;
	/**
	 * dressIndex must have been assigned before this is called; a category that is already present
	 * has its index replaced.
	 */
	public void setDressIndex(String category, int index) {
		dressIndex.put(category, index);
	}
	
	//菜单的显示位置
	protected WYPoint position;
	/**
	 * 设置菜单的显示位置
	 * @param x
	 * @param y
	 */
	public void setPosition(float x,float y){
		position = WYPoint.make(x, y) ;
	}
	/**
	 * 得到菜单的显示位置
	 * @return
	 */
	public WYPoint getPosition(){
		return this.position;
	}
	/**
	 * 设置菜单的显示位置
	 * @param position
	 */
	public void setPosition(WYPoint position){
		this.position = position;
	}
	
	//创建一个按钮
	protected Button createButton(String texPath,String menuName){
		// The selector calls onClick(String) by name with menuName as its argument, so renaming
		// either breaks the button.
		Button button = Button.make(
				NodeUtils.getSpritePNG(texPath),
				null,
				null,
				null,
				new TargetSelector(this,
						"onClick(String)", 
						new String[]{menuName})
			);
		//相对锚点
		button.setRelativeAnchorPoint(true);
		//左上角为锚点
	    button.setAnchor(0, 1);
	    return button;
	}
	//创建一个带选中菜单项的按钮
	protected Button createButton(String normTex,String selTex,String menuName){
		Button button = Button.make(
				NodeUtils.getSpritePNG(normTex),
				NodeUtils.getSpritePNG(selTex),
				null,
				null,
				new TargetSelector(this,
						"onClick(String)", 
						new String[]{menuName})
			);
		//相对锚点
		button.setRelativeAnchorPoint(true);
		//左上角为锚点
	    button.setAnchor(0, 1);
	    return button;
	}
}
