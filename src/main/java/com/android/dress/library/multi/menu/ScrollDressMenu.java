/*
 * Builds a first-level dress menu. createMenu makes a MenuLayer that holds a horizontal
 * ScrollableLayer with one Button per MenuItemBean, plus a control button whose texture a
 * background thread swaps every half second while isRunning is true. Tapping an item reaches
 * onClick(Object), which debounces the tap and passes the item to refreshSenondMenu; the first
 * call creates a ScrollMenu and adds its layer to gameScene, and later calls repopulate that same
 * menu. onClick(String) flips tag and slides every button either back to its stored x or out to
 * -menuItemWidth. onDestory clears isRunning, which ends the texture loop.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ScrollDressMenu extends Menu implements ScrollableLayer.IScrollableLayerCallback,Action.Callback{
	protected ScrollableLayer scrollLayer;
	public static final int TAG_IN = 1;
	public static final int TAG_OUT = 2 ;
	
	/**
	 * Entry i holds the button for menuItems.get(i) together with its laid-out home position,
	 * which onClick(String) uses as the x to slide back to.
	 */
	protected LinkedList<InnerButton> buttons;
	protected MenuItemBean selectedItem;
	protected ScrollMenu secondMenu;
	protected int menuItemHeight;
	protected int menuWidth;
	protected int menuHeight;
	protected int menuItemWidth;
	protected int orientation;
	private long lastClickTime;
	/**
	 * Checked by the control-button thread on every pass; only onDestory sets it to false, and the
	 * thread then exits after its current sleep.
	 */
	protected boolean isRunning;
	/**
	 * When true, onClick(String) returns before touching tag or moving any button.
	 */
	protected boolean isLock;
	/**
	 * Holds TAG_IN or TAG_OUT; it starts as TAG_IN and flips on each unlocked onClick(String).
	 */
	protected int tag;
	protected Button controlBtn ;
	
	private final String STR_BUTTONNAME = "dressButton";		//controlBtn resource name
	/**
	 * Serves both as the slide animation time in seconds and as the control-button flash period,
	 * which is slept as 500 ms.
	 */
	private final float DURATION  = 0.5f;
	
	public ScrollDressMenu(List<MenuItemBean> menuItems, int orientation,  int width, int height, int menuItemHeight, int menuItemWidth) {
		super(menuItems);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		this.menuWidth = width;
		this.menuHeight = height;
		this.orientation = orientation;
		isRunning = true;
		isLock = false;
		tag = TAG_IN;
	}
	@Override
	public MyLayer createMenu() {
		secondMenu =null;
		// Reset on each createMenu, so a rebuilt menu starts with an empty index map.
		dressIndex = new HashMap<>();
		MenuLayer menuLayer = new MenuLayer();
		menuLayer.setAnchor(0.0f, 1.0f);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth, menuHeight);
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);
		
		scrollLayer = ScrollableLayer.make();
		menuLayer.scrollLayer = scrollLayer;
		scrollLayer.setContentSize(menuWidth, menuHeight);
		scrollLayer.setRelativeAnchorPoint(true);
		scrollLayer.setAnchor(0.0f, 1.0f);
		scrollLayer.setHorizontal(true);
		scrollLayer.setCallback(this);
		scrollLayer.setLeftMargin(5f);
		scrollLayer.setRightMargin(10f);
		scrollLayer.setBottomMargin(0f);
		scrollLayer.setTopMargin(0f);
		scrollLayer.setDoubleTapEnabled(true);
		
		//adjust scrollLayer's position
		scrollLayer.setPosition((int)(menuHeight *0.8), (menuLayer.getBoundingBoxRelativeToWorld().size.height - menuItemHeight)/2 + menuItemHeight/2);
		// Z order 20 keeps the item strip above the control button, which is added at z 10.
		menuLayer.addChild(scrollLayer,20);
		
		buttons = new LinkedList<InnerButton>();
		for(int i = 0 ; i < menuItems.size() ; i ++){
			InnerButton innerButton = new InnerButton();
			// Texture 0 and texture 1 of each item supply the button's first two state sprites,
			// and the TargetSelector binds the MenuItemBean itself as the argument to
			// onClick(Object).
			innerButton.button = Button.make(NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[0]), NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[1]),
					null, null, new TargetSelector(this, "onClick(Object)", new Object[]{menuItems.get(i)}));
			
			innerButton.button.setRelativeAnchorPoint(true);
			innerButton.button.setAnchor(0.0f, 1.0f);
			
			// orientation 1 lays the buttons out horizontally
		    if( orientation == ORIENTATION_HORIZONTAL)
		    	innerButton.position = WYPoint.make(menuItemWidth*i, menuItemHeight);
		    else 
		    	innerButton.position = WYPoint.make(0,menuItemHeight*i + i * 20);
		    // In the vertical layout each row adds a 20-unit gap: with menuItemHeight 100, item 2
		    // sits at y = 200 + 40 = 240, while in the horizontal layout with menuItemWidth 100 it
		    // sits at x = 200.
		    innerButton.button.setPosition(innerButton.position);
		    
			// The stored position is the slide-in target, so it is recorded before any animation
			// moves the button.
			buttons.add(innerButton);
			scrollLayer.addScrollableChild(innerButton.button);
		}
		
		//add control button
		addControlBtn(menuLayer);
				
		return menuLayer;
	}
	
	/**
	 * Adds the control button at z 10 and starts a loop that alternates its texture between two
	 * images every DURATION seconds until isRunning turns false.
	 */
	private void addControlBtn(MyLayer menuLayer){
		controlBtn =  createButton("ui/bag.png",STR_BUTTONNAME);
		controlBtn.setPosition(-20,controlBtn.getBoundingBoxRelativeToWorld().size.height-20);
		menuLayer.addChild(controlBtn,10);
		
		Director.getInstance().runThread(new Runnable() {
			// A value of 0 means the next pass shows bag_1, and 1 means it shows bag.
			private int index = 0;
			public void run() {   
				while(isRunning){
					synchronized (this) {
						if(index == 0){
							controlBtn.setTexture(NodeUtils.getTexturePNG( "ui/bag_1.png"), null, null, null);
							index = 1;
						}else{
							controlBtn.setTexture(NodeUtils.getTexturePNG( "ui/bag.png"), null, null, null);
							index = 0;
						}
					}
					try {
						// The 500 ms sleep sets the flash period; if the sleep is interrupted, the
						// exception is printed and the loop keeps going while isRunning holds.
						Thread.sleep((long)(DURATION * 1000));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	
	
	/**
	 * A tap within 600 ms of the last accepted one is dropped. For taps at 1000, 1400 and 1700 ms,
	 * the 1400 tap is dropped (400 < 600) and the 1700 tap is accepted (700 after 1000).
	 */
	public void onClick(Object object) throws Exception{
		long time = System.currentTimeMillis();
		
		//prevent from clicking frequently		
	    if(time - lastClickTime < 600)
			return ;
		else
			lastClickTime = time;

		if(object instanceof MenuItemBean){
			// Kept so that refreshMenu can later rebuild the second menu for the same item.
			selectedItem = (MenuItemBean) object;
			refreshSenondMenu(selectedItem);	
		}
	}
	
	@Override
	public void onClick(String clickType) {
		if(isLock)
			return ;
		
			
		// The flip happens first and the code then acts on the new value, so the first toggle
		// yields TAG_OUT and slides the buttons out.
		tag = (tag == TAG_IN) ? TAG_OUT : TAG_IN;
		
		if(tag == TAG_IN){
			for(int i = 0 ; i < buttons.size() ; i++){
				// Sliding in restores only x to the stored position; y stays at each button's
				// current y.
				buttons.get(i).button.runAction(
							MoveTo.make(DURATION, buttons.get(i).button.getPositionX(), buttons.get(i).button.getPositionY(), buttons.get(i).position.x, buttons.get(i).button.getPositionY()));
			}
		}else{
			for(int i = 0 ; i < buttons.size() ; i++){
				// Sliding out sends every button to x = -menuItemWidth, one item width left of the
				// strip's origin.
				buttons.get(i).button.runAction(
						MoveTo.make(DURATION,buttons.get(i).button.getPositionX(), buttons.get(i).button.getPositionY(), -menuItemWidth, buttons.get(i).button.getPositionY()));
		    }
		}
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
			secondMenu = createSecondMenu(item, 117, 600,101,101);
			gameScene.addMenu(secondMenu.getMenuLayer());
		}else{
			secondMenu.refreshScrollMenu(item);
		}
		
		return secondMenu.getMenuLayer();
	}
	
	public ScrollMenu createSecondMenu(MenuItemBean item,int width,int height,int itemWidth,int itemHeight){
		// Places the menu flush with the scene layer's right edge and 60 below its top: for an 800
		// by 480 layer and width 117, that is (683, 420).
		secondMenu = new ScrollMenu(item, width, height, itemWidth, itemHeight, WYPoint.make(gameScene.layer.getWidth() - width, gameScene.layer.getHeight()-60), gameScene);
		return secondMenu;
	}
	
	@Override
	public void refreshMenu() {
		if(secondMenu != null)
			secondMenu.refreshScrollMenu(selectedItem);	
	}
	/**
	 * Pairs a button with the layout position computed for it in createMenu.
	 */
	private class  InnerButton {
		Button button;
		WYPoint  position;
	}
	
}
