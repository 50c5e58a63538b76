/*
 * Builds a simpler first-level menu. createMenu puts one Button per MenuItemBean into a horizontal
 * ScrollableLayer inside a MenuLayer, with no control button, flashing thread or slide in/out. A
 * tap reaches onClick(Object), which debounces it, creates or repopulates the shared ScrollMenu
 * through refreshSenondMenu, and then disables scrolling of the strip. refreshMenu later
 * repopulates that ScrollMenu for the last selected item.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.List;

/**             公用的布局容器
 *                 horizontal   vertical
 *  MenuItem
 *    MenuLayer
 *     scrollLayer
 *       button[]
 *        ……
 *        ……
 */

public class ScrollDressMenu_Simple extends Menu implements ScrollableLayer.IScrollableLayerCallback,Action.Callback {
	protected ScrollableLayer scrollLayer;
	protected ScrollMenu secondMenu;
	public static final int TAG_IN = 1;
	public static final int TAG_OUT = 2 ;
	private long lastClickTime;
	
	protected int menuItemHeight;
	protected int menuWidth;
	protected int menuHeight;
	protected int menuItemWidth;
	protected int orientation;
	protected int tag;
	protected boolean isRunning;
	protected boolean isLock;
	private MenuItemBean selectedItem;
	
	public ScrollDressMenu_Simple(List<MenuItemBean> menuItems, int orientation,  int width, int height, int menuItemHeight, int menuItemWidth) {
		super(menuItems);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		this.menuWidth = width;
		this.menuHeight = height;
		this.orientation = orientation;
		isRunning =true;
		isLock = false;
	}

	@Override
	public MyLayer createMenu() {
		secondMenu =null;
		
		MenuLayer menuLayer = new MenuLayer();
		menuLayer.setAnchor(0.0f, 1.0f);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth, menuHeight);
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);
		
		scrollLayer = ScrollableLayer.make();
		menuLayer.scrollLayer = scrollLayer;
		// The scroll strip is only one item tall, while the outer layer uses the full menu height.
		scrollLayer.setContentSize(menuWidth, menuItemHeight);
		scrollLayer.setRelativeAnchorPoint(true);
		scrollLayer.setAnchor(0.0f, 1.0f);
		scrollLayer.setHorizontal(true);
		scrollLayer.setCallback(this);
		scrollLayer.setLeftMargin(5f);
		scrollLayer.setRightMargin(10f);
		scrollLayer.setBottomMargin(0f);
		scrollLayer.setTopMargin(0f);
		scrollLayer.setDoubleTapEnabled(true);
		// Receives the same position value as the outer layer, applied relative to menuLayer
		// because the strip is its child.
		scrollLayer.setPosition(position);
		menuLayer.addChild(scrollLayer,20);
		
		for(int i = 0 ; i < menuItems.size() ; i ++){
			// Texture 0 and texture 1 of each item become the button's first two state sprites,
			// and the tapped MenuItemBean is bound as the argument to onClick(Object).
			Button button = Button.make(NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[0]), NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[1]),
					null, null, new TargetSelector(this, "onClick(Object)", new Object[]{menuItems.get(i)}));
			button.setRelativeAnchorPoint(true);
			button.setAnchor(0.0f, 1.0f);
			
			// This local shadows the inherited position used above. With menuItemHeight 100,
			// vertical item i sits at y = 120 * i; horizontal item i sits at x = menuItemWidth *
			// i.
			WYPoint position ;
			// orientation 1 lays the buttons out horizontally
			if(orientation == ORIENTATION_HORIZONTAL)
				position = WYPoint.make(menuItemWidth*i, this.menuItemHeight);
			else
				position = WYPoint.make(0, menuItemHeight*i + i * 20);
			button.setPosition(position);
			scrollLayer.addScrollableChild(button);
		}
		
		return menuLayer;
	}
	
	/**
	 * A tap within 600 ms of the previous accepted tap is ignored; an accepted tap records its
	 * time before the type check.
	 */
	public void onClick(Object object) throws Exception {
		long time = System.currentTimeMillis();
		
		//prevent from clicking frequently		
	    if(time - lastClickTime < 600)
			return ;
		else
			lastClickTime = time;

		if(object instanceof MenuItemBean){
			selectedItem = (MenuItemBean) object;
			refreshSenondMenu(selectedItem);
			// Scrolling of the first-level strip is turned off once a second menu has been shown
			// for the chosen item.
			scrollLayer.setEnabled(false);
		}
	}
	@Override
	public void onClick(String arg0) {
	}
	@Override
	public void onEndFling(int arg0) {
	}
	@Override
	public void onScrollOffsetChanged(int arg0) {
	}

	@Override
	public void onScrollableChildNotVisible(int arg0, int arg1) {
	}
	@Override
	public void onStartFling(int arg0) {
	}
	
	public int getMenuItemWidth() {
		return menuItemWidth;
	}
	
	public int getMenuItemHeight() {
		return menuItemHeight;
	}
	
	public int getMenuWidth() {
		return menuWidth;
	}
	
	public int getMenuHeight() {
		return menuHeight;
	}
	
	@Override
	public void onDestory() {
	   isRunning = false;	
	}
	@Override
	public void onStart(int arg0) {     }

	@Override
	public void onStop(int arg0) {      }
	@Override
	public void onUpdate(int arg0, float arg1) {    }

	@Override
	public MyLayer refreshSenondMenu(MenuItemBean item) {
		if(item == null)
			return null;
		if(secondMenu == null){
			// The second menu is 140 wide and 611 high with 92 by 96 item slots, and
			// createSecondMenu anchors it at the scene layer's right edge, 60 below the top.
			secondMenu = createSecondMenu(item, 140, 611, 92, 96);
			// The layer is added to the scene only when created; later taps reuse and repopulate
			// the same ScrollMenu.
			gameScene.addMenu(secondMenu.getMenuLayer());
		}else{
			secondMenu.refreshScrollMenu(item);
		}
		
		return secondMenu.getMenuLayer();
	}
	
	public ScrollMenu createSecondMenu(MenuItemBean item,int width,int height,int itemWidth,int itemHeight){
		secondMenu = new ScrollMenu(item, width, height, itemWidth, itemHeight, WYPoint.make(gameScene.layer.getWidth() - width, gameScene.layer.getHeight()-60), gameScene);
		return secondMenu;
	}
	
	@Override
	public void refreshMenu() {
		// selectedItem is the last item accepted by onClick(Object); before any tap secondMenu is
		// null and nothing happens.
		if(secondMenu != null)
			secondMenu.refreshScrollMenu(selectedItem);

	}
	
}
