/*
 * Builds a slide-out settings menu on a MyLayer: a setting button, a clipped background sprite,
 * and one InnerButton per menu item, each paired with MoveTo actions for sliding in and out.
 * addScaleLayer reads the setting button's position, so addSettingMenu has to have run first. In
 * horizontal orientation the pieces slide along x. Otherwise they slide vertically from just below
 * the setting button. Items are sorted by order first, so the loop index decides each button's
 * slot.
 */
package com.selvalia.android_dress_fashionstyle.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.menu.SettingMenu;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.types.WYRect;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SettingMenuList extends SettingMenu {

	public SettingMenuList(List<MenuItemBean> menuItemBeans, int orientation,
			int menuItemWidth, int menuItemHeight, int menuWidth,
			int menuHeight) {
		super(menuItemBeans,orientation,menuItemWidth,menuItemHeight,menuWidth,menuHeight);
	}

	/**
	 * Length of every slide action created in this class.
	 */
	public static final float DURATION = 0.5f;

	private float revise_x = 10.f;
	private float revise_y = 10.f;
	
	@Override
	protected void addSettingMenu(MyLayer parent) {
		setting = this.createButton("ui/setting_1.png", STR_SETTING);
		// The setting button sits at the left edge, 12 units (4*3) above the parent's height.
		setting.setPosition(0.f, parent.getHeight()+4*3);
		parent.addChild(setting, 20);
	}
	
	@Override
	protected void addScaleLayer(MyLayer parent) {
		// Ascending by getOrder(), so the item with the lowest order gets slot i = 0.
		Collections.sort(menuItems, new Comparator<MenuItemBean>() {

			@Override
			public int compare(MenuItemBean lhs, MenuItemBean rhs) {
				return lhs.getOrder()-rhs.getOrder();
			}
		});
		
		bg = NodeUtils.getSpritePNG("ui/menu.png");
		parent.addChild(bg, 8);
		
		if(getOrientation()==ORIENTATION_HORIZONTAL){
			bg.setPosition(bg.getBoundingBox().size.width/2-menuWidth*5+50, setting.getPositionY());
		
			// viewRect, moveIn and moveOut are built only when null, so later calls reuse the
			// first values.
			if (viewRect == null) {
				viewRect = WYRect.make(
						parent.getPositionX()*6 + Globals.BLACKEDGING_WIDTH,
						bg.getPositionY()-4*30, 
						bg.getWidth() + 50, bg.getHeight() + 50);
			}
		
			if (moveIn == null) {
				// moveIn starts 280 units right of the background's resting x and ends at rest;
				// moveOut is the same path reversed.
				moveIn = MoveTo.make(DURATION, bg.getPositionX() + 280,
						bg.getPositionY(), bg.getPositionX(), bg.getPositionY());
				moveIn.setCallback(this);
			}
			if (moveOut == null) {
				moveOut = MoveTo.make(DURATION, bg.getPositionX(),
						bg.getPositionY(), bg.getPositionX() + 280,
						bg.getPositionY());
				moveOut.setCallback(this);
			}
		}else{
			// Centres the background within menuWidth and places it one background height above
			// the setting button.
			bg.setPosition((menuWidth-bg.getBoundingBox().size.width)/2, setting.getPositionY()+bg.getHeight());
			
			if (viewRect == null) {
				viewRect = WYRect.make(
						parent.getPositionX() + bg.getPositionX() + Globals.BLACKEDGING_WIDTH,
						parent.getPositionY() - menuWidth/2 - bg.getBoundingBoxRelativeToWorld().size.height, 
						bg.getWidth(),
						bg.getBoundingBoxRelativeToWorld().size.height);
			}
			
			if (moveIn == null) {
				// The vertical slide runs between 0.2 setting-button heights below the button and
				// the background's resting position.
				moveIn = MoveTo.make(DURATION, bg.getPositionX(), setting.getPositionY()-0.2f*setting.getHeight(),
						bg.getPositionX(), bg.getPositionY());
				moveIn.setCallback(this);
			}
			if (moveOut == null) {
				moveOut = MoveTo.make(DURATION, bg.getPositionX(), bg.getPositionY(),
						bg.getPositionX(), setting.getPositionY()-0.2f*setting.getHeight());
				moveOut.setCallback(this);
			}
		}
		// Parts of the background outside viewRect are clipped while it moves.
		bg.setClipRect(viewRect, false);

		// add all menu buttons
		for (int i = 0; i < menuItems.size(); ++i) {
			
			InnerButton innerBtn = null;
			// The music item shows one texture chosen by Globals.musicOn (index 0 on, 1 off), and
			// musicBtn keeps a reference to its button; other items get both textures.
			if (menuItems.get(i).getName().equals(STR_MUSIC)) {
				if (Globals.musicOn)
					innerBtn = new InnerButton(menuItems.get(i).getTextures()[0], menuItems.get(i).getName());
				else
					innerBtn = new InnerButton(menuItems.get(i).getTextures()[1], menuItems.get(i).getName());
				musicBtn = innerBtn.btn;
			} else {
				innerBtn = new InnerButton(
						menuItems.get(i).getTextures()[0],
						menuItems.get(i).getTextures()[1], menuItems.get(i).getName());
			}
			if(getOrientation()==ORIENTATION_HORIZONTAL){
				// Example: i = 0 and menuItemWidth = 100 give 4*3*100*0.3 = 360, so xValue =
				// parent width - 360 - 30 - 2*BLACKEDGING_WIDTH; each later item lies 120 units
				// further left.
				float xValue = parent.getWidth() - 4*(i+3)*menuItemWidth*0.3f-revise_x*3-2*Globals.BLACKEDGING_WIDTH;
				innerBtn.btn.setPosition((menuWidth-innerBtn.btn.getBoundingBox().size.width)/2-10.0f, setting.getPositionY()-8.0f);
				innerBtn.moveIn = MoveTo.make(DURATION,
						xValue, innerBtn.btn.getPositionY(),
						innerBtn.btn.getPositionX(), innerBtn.btn.getPositionY());
				innerBtn.moveOut = MoveTo.make(DURATION,
						innerBtn.btn.getPositionX(), innerBtn.btn.getPositionY(),
						xValue, innerBtn.btn.getPositionY());
			}else{
				// Example: setting y 500, setting height 50, menuItemHeight 60 and i = 2 give 500
				// - 10 - 120 = 370.
				float yValue = setting.getPositionY()-0.2f*setting.getHeight()-menuItemHeight*i;
				innerBtn.btn.setPosition((menuWidth-innerBtn.btn.getBoundingBox().size.width)/2, setting.getPositionY()+innerBtn.btn.getHeight());
				innerBtn.moveIn = MoveTo.make(DURATION,
						innerBtn.btn.getPositionX(), yValue, innerBtn.btn.getPositionX(), setting.getPositionY()+innerBtn.btn.getHeight());
				innerBtn.moveOut = MoveTo.make(DURATION,
						innerBtn.btn.getPositionX(), setting.getPositionY()+innerBtn.btn.getHeight(),
						innerBtn.btn.getPositionX(), yValue);
			}
			// At z 10, buttons draw above the background (8) and below the setting button (20).
			parent.addChild(innerBtn.btn, 10);
			innerBtn.btn.setClipRect(viewRect, false);
			buttons.add(innerBtn);
		}
	}

}
