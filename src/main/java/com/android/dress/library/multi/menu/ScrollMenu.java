/*
 * Implements a vertically scrolling second-level menu for one MenuItemBean. The constructor stores
 * the geometry, looks up the scene model's dress lists in Globals.dressInfo, and calls
 * refreshScrollMenu, which builds the layer, background, strip and up/down buttons on first use.
 * Each refresh clears the strip and adds one button per DressItemInfoWrapper listed under the
 * item's name. Tapping a dress either sends MSG_PURCHASE to the scene handler when it is locked or
 * calls gameScene.onDress; the arrows shift the offset by up to half the menu height, and the
 * scroll callbacks keep arrow visibility in step with the offset.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.scene.BaseGameScene;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * 次级菜单，采用scorllLayer实现，可拖动
 */
public class ScrollMenu implements ScrollableLayer.IScrollableLayerCallback {
	protected BaseGameScene gameScene;
	protected ScrollableLayer scrollLayer;
	protected MenuItemBean item;                  //一级菜单栏目对象
	/**
	 * Keyed by first-level item name and filled in registerGameScene from the model's entry.
	 */
	protected Map<String,List<DressItemInfoWrapper>> dressesInfo;
	protected Button topButton;                  //向上滚动按钮
	protected Button bottomButton;           //向下滚动按钮
	protected MyLayer menuLayer;
	protected float itemHeight;
	protected float itemWidth;
	protected float width;
	protected float height;
	protected WYPoint position;
	/**
	 * Offset recorded at the last arrow refresh, against which onScrollOffsetChanged measures
	 * movement.
	 */
	protected float offSetY;            //记录当前offSetY
	List<Button> cache =  new ArrayList<Button>();
	/**
	 * registerGameScene has to run before refreshScrollMenu, which reads gameScene and dressesInfo
	 * while filling the strip.
	 */
	public ScrollMenu(MenuItemBean item, float width, float height, float itemWidth, float itemHeight,  WYPoint position, BaseGameScene scene){
		this.item = item;
		this.width = width;
		this.height = height;
		this.position = position;
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		registerGameScene(scene);
		refreshScrollMenu(item);
	}
	
	public MyLayer createScrollMenu(){
		menuLayer = new MyLayer();
		menuLayer.setAnchor(0f, 1.0f);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(width, height);
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);
		
		Sprite bg = NodeUtils.getSpritePNG("ui/menu2.png");
		bg.setPosition(0f, menuLayer.getHeight());
		menuLayer.addChild(bg,10);
		
		scrollLayer = ScrollableLayer.make();
		scrollLayer.setContentSize(itemWidth, height - 100);
		scrollLayer.setRelativeAnchorPoint(true);
		scrollLayer.setAnchor(0.0f, 1.0f);
		scrollLayer.setVertical(true);
		scrollLayer.setCallback(this);
		// The strip is right-aligned and starts 45 below the top, and its height is the menu
		// height less 100: with width 140, height 611 and itemWidth 92, it starts at x 48 and is
		// 511 tall.
		scrollLayer.setPosition(width - itemWidth, menuLayer.getHeight()-45);
		menuLayer.addChild(scrollLayer,20);
		
		// The arrows depend on both menuLayer and scrollLayer, so they are added last.
		addControlButton();
		return menuLayer ;
	}
	
	//添加上下滚动按钮
	public void addControlButton(){
		// Each arrow's TargetSelector passes "top" or "bottom" to onClick(String).
		topButton = Button.make(NodeUtils.getSpritePNG("ui/up.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[]{"top"}));
		topButton.setPosition(menuLayer.getWidth()/2+5, menuLayer.getHeight() - topButton.getHeight());
		menuLayer.addChild(topButton,20);
		
		topButton.setVisible(true);

		bottomButton = Button.make(NodeUtils.getSpritePNG("ui/down.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[]{"bottom"}));
		bottomButton.setPosition(menuLayer.getWidth()/2 + 5, bottomButton.getHeight());
		bottomButton.setVisible(true);
		menuLayer.addChild(bottomButton,20);
		
		// Sets arrow visibility from the current offset instead of leaving both arrows shown.
		refreshControlBtn();
	}
	
	//注册游戏场景
	public void registerGameScene(BaseGameScene scene){
		gameScene = scene;
		this.dressesInfo = Globals.dressInfo.get(gameScene.getModel().getName());
	}
	
	/**
	 * Builds the layer only once, then every call removes all strip children before repopulating,
	 * so repeated refreshes never stack buttons.
	 */
	public MyLayer refreshScrollMenu(MenuItemBean item){
		this.item = item;
		
		//第一次创建
		if(menuLayer == null)
			menuLayer = createScrollMenu();
		
		//清空原有children
		scrollLayer.removeAllScrollableChildrenLocked(true);
		
		//填充
		List<DressItemInfoWrapper> itemNameList = getDressItemInfo();                 //获取图片的编号
		
		int index = 0;
		for(DressItemInfoWrapper d :itemNameList){
			String path;
			// Blank icon names and any name containing clear use the shared clear image; all
			// others resolve under the model and item folders.
			if(d.icon.trim().equals("") || d.icon.indexOf("clear") >= 0)
				path = "ui/clear.png";
			else
			    path = "icon_lists/"+ gameScene.getModel().getName()+"/icon_"+item.getName()+"/"+d.icon+".png";
			
			Button button = Button.make(NodeUtils.getSpritePNG(path), null, null,
					null, new TargetSelector(this, "onClick(Object)", new Object[]{d}));
			
			// Locked entries get a lock sprite centred on the button at z 10, above the icon.
			if(d.isLock){
				Sprite sprite = NodeUtils.getSpritePNG("ui/lock.png");
				sprite.setAnchor(.5f, .5f);
				sprite.setRelativeAnchorPoint(true);
				sprite.setPosition(button.getWidth()/2, button.getHeight()/2);
				button.addChild(sprite,10);
			}
			
			button.setRelativeAnchorPoint(true);
			button.setAnchor(0.5f, 1.0f);
			// Rows are 101 apart from the strip's top whatever itemHeight is: index 2 has its top
			// at strip height minus 202, centred at itemWidth / 2.
			button.setPosition(itemWidth/2, scrollLayer.getHeight() - index * 101);		
			
			scrollLayer.addScrollableChild(button);

			index++;

		}
		
		refreshControlBtn();
		
		return menuLayer;
	}


	/**
	 * Receives the DressItemInfoWrapper bound when its button was built.
	 */
	public void onClick(Object object){
		DressItemInfoWrapper item = (DressItemInfoWrapper) object;
		if(item.isLock){
			gameScene.handler.sendEmptyMessage(BaseGameScene.MSG_PURCHASE);
		}else
    	    gameScene.onDress(item);
	}
	
    //滚动按钮Click事件
	public void onClick(String type){
		// The step is half the menu height, capped at the overflow (extent minus visible height):
		// with height 611, an extent of 900 and a 511 strip, the step is min(305.5, 389) = 305.5.
		float offsety = height /2;
		if(type.equals("bottom")){    //点击下方按钮
			offsety = Math.min(offsety,  scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height);
			scrollLayer.setOffsetY(scrollLayer.getOffsetY() +  offsety);
		}else{                                //点击上方按钮
			
			offsety = Math.min(offsety,  scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height);
			scrollLayer.setOffsetY(scrollLayer.getOffsetY() - offsety);
		}
		// Calls the fling-end handler directly to refresh the arrows, since setting the offset
		// here is not a fling.
		onEndFling(scrollLayer.getPointer());

	}

	private List<DressItemInfoWrapper>  getDressItemInfo(){
		return dressesInfo.get(item.getName()) ;
	}

	/**
	 * The up arrow hides when the offset is below 1, and the down arrow when the offset is within
	 * 3 of the maximum: with extent 900 and a 511 strip, it hides at offset 386 or more.
	 */
	public void refreshControlBtn(){
		if(topButton != null && scrollLayer.getOffsetY() < 1.0f ){
			topButton.setVisible(false);
		}else if(topButton != null){
			topButton.setVisible(true);
		}
		
		if(bottomButton != null && scrollLayer.getOffsetY() >= scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height - 3){
			bottomButton.setVisible(false);
		}else if(bottomButton != null){
			bottomButton.setVisible(true);
		}
	}
	
	@Override
	public void onEndFling(int arg0) {
		refreshControlBtn();
	}

	@Override
	public void onScrollOffsetChanged(int arg0) {
		//防止频繁刷新,记录OffsetY
		if(Math.abs(scrollLayer.getOffsetY() - offSetY) >= 5 ){
			refreshControlBtn();
			offSetY = scrollLayer.getOffsetY();
		}

	}

	@Override
	public void onScrollableChildNotVisible(int arg0, int arg1) {	}

	@Override
	public void onStartFling(int arg0) {
		
	}
	
	/**
	 * The position is stored even before the layer exists, so createScrollMenu uses it later; once
	 * the layer exists, it is moved at once.
	 */
	public void setMenuPostion(float x, float y){
		position = WYPoint.make(x, y);
		if(menuLayer != null)
			menuLayer.setPosition(position);
	}
	
	public WYPoint getMenuPosition(){
		return position; 
	}
	
	public ScrollableLayer getScrollLayer(){
		return scrollLayer;
	}
	
	public MyLayer getMenuLayer(){
		return menuLayer;
	}
}
