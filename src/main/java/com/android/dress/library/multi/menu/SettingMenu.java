/*
 * Builds a collapsible settings menu on a layer: a constantly spinning setting button, a clipped
 * background strip and one button per menu item, each given a pair of MoveTo slides. createMenu
 * must run before any click, because it creates the setting button, the background and every
 * animation that runAction plays. A click on the item named "setting" flips tag between TAG_IN and
 * TAG_OUT and plays the matching slides. While the background slide runs, the onStart and onStop
 * callbacks hold isLock, which makes onClick ignore every click, and onStop then pauses or resumes
 * the spin.
 */
package com.android.dress.library.multi.menu;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYRect;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SettingMenu extends BaseSettingMenu implements
		Action.Callback {
	public static final String STR_SETTING = "setting";
	public static final float DURATION = 0.5f;
	public static final int TAG_IN = 1;
	public static final int TAG_OUT = 2;
	/**
	 * Horizontal offset added to the background's far x and to the buttons' x positions in
	 * horizontal layout.
	 */
	protected float revise_x = 0;
	protected float revise_y = -20;
	protected Button setting;
	protected Sprite bg;
	/**
	 * Clip rectangle shared by the background and every item button; addScaleLayer computes it
	 * only when it is still null, so setViewRect before createMenu overrides it.
	 */
	protected WYRect viewRect;
	protected int menuItemHeight, menuItemWidth, menuWidth, menuHeight;
	/**
	 * Item buttons in the order of menuItems after it is sorted by order.
	 */
	protected LinkedList<InnerButton> buttons;
	/**
	 * True from onStart to onStop of a background slide.
	 */
	protected boolean isLock;
	/**
	 * Direction of the last toggle; it starts at TAG_IN, so the first click plays the out slides.
	 */
	protected int tag;
	/**
	 * Background slides, the only actions that call back into this menu, so they alone drive
	 * isLock.
	 */
	protected MoveTo moveIn, moveOut;

	public SettingMenu(List<MenuItemBean> items, int orientation,
			int menuItemWidth, int menuItemHeight, int menuWidth, int menuHeight) {
		super(items, orientation);
		this.menuItemHeight = menuItemHeight;
		this.menuItemWidth = menuItemWidth;
		this.menuWidth = menuWidth;
		this.menuHeight = menuHeight;
		buttons = new LinkedList<InnerButton>();
		isLock = false;
		tag = TAG_IN;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	@Override
	public void onClick(String name) {
		// A locked menu drops the click entirely, base handling included.
		if (!isLock) {
			super.onClick(name);

			if (name.equals(STR_SETTING)) {
				tag = tag == TAG_IN ? TAG_OUT : TAG_IN;
				// setting stays null until createMenu has run, so clicks before that only flip
				// tag.
				if (setting != null) {
					runAction();
				}
			}
		}
	}

	/**
	 * 根据tag执行对应的操作
	 */
	private void runAction() {
		// Plays the slides built in addScaleLayer; buttons and background start together with the
		// same DURATION.
		if (tag == TAG_IN) {
			for (InnerButton btn : buttons) {
				btn.runMoveIn();
			}
			if (bg != null) {
				bg.runAction(moveIn);
			}
		} else {
			for (InnerButton btn : buttons) {
				btn.runMoveOut();
			}
			if (bg != null) {
				bg.runAction(moveOut);
			}
		}
	}

	@Override
	public MyLayer createMenu() {
		// Resets the inherited dressIndex map each time a layer is built.
		dressIndex = new HashMap<>();
		MyLayer menuLayer = new MyLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);

		// Must run before addScaleLayer, which reads setting's position and height in vertical
		// layout.
		addSettingMenu(menuLayer);

		addScaleLayer(menuLayer);

		return menuLayer;
	}

	protected void addSettingMenu(MyLayer layer) {
		// This local backdrop for the setting button shadows the field bg, which is the menu
		// strip.
		Sprite bg = NodeUtils.getSpritePNG("ui/setting_1.png");
		bg.setPosition(0, layer.getHeight());
		layer.addChild(bg, 10);

		setting = createButton("ui/setting_2.png", STR_SETTING);
		setting.setPosition(bg.getWidth() / 2, layer.getHeight()
				- bg.getHeight() / 2);
		setting.setAnchor(0.5f, 0.5f);
		layer.addChild(setting, 20);

		// One full turn every 3 seconds, repeated forever; onStop pauses it while tag is TAG_OUT.
		IntervalAction rotate = (IntervalAction) RotateBy.make(3f, 360f).autoRelease();
		Action repeat = (Action) RepeatForever.make(rotate).autoRelease();
		setting.runAction(repeat);
	}

	protected void addScaleLayer(MyLayer layer) {
		// Sorts menuItems in place by ascending order, which fixes each item's index i and so its
		// slot.
		Collections.sort(menuItems, new Comparator<MenuItemBean>() {

			@Override
			public int compare(MenuItemBean lhs, MenuItemBean rhs) {
				return lhs.getOrder() - rhs.getOrder();
			}
		});
		this.bg = NodeUtils.getSpritePNG("ui/menu.png");
		layer.addChild(this.bg, 8);
		if (getOrientation() == ORIENTATION_HORIZONTAL) {
			// In horizontal layout the strip is centred on menuHeight, e.g. menuHeight 100 and a
			// 60-wide sprite give x = 20.
			this.bg.setPosition((menuHeight - this.bg.getWidth()) / 2,
					layer.getHeight() - menuHeight / 2);
			if (viewRect == null) {
				viewRect = WYRect.make(this.bg.getPositionX(), this.bg
						.getPositionY(), menuWidth, menuHeight);
			}
			if (moveIn == null) {
				// Horizontal slides run between x = menuHeight + revise_x and the strip's starting
				// x, keeping y fixed.
				moveIn = MoveTo.make(DURATION, menuHeight + revise_x, this.bg.getPositionY(),
						this.bg.getPositionX(), this.bg.getPositionY());
				moveIn.setCallback(this);
			}
			if (moveOut == null) {
				moveOut = MoveTo.make(DURATION, this.bg.getPositionX(), this.bg.getPositionY(),
						menuHeight + revise_x, this.bg.getPositionY());
				moveOut.setCallback(this);
			}
		} else {
			this.bg.setPosition((menuWidth - this.bg.getBoundingBox().size.width) / 2,
					setting.getPositionY() + this.bg.getHeight());
			if (viewRect == null) {
				viewRect = WYRect.make(layer.getPositionX() + this.bg.getPositionX()
						+ Globals.BLACKEDGING_WIDTH, layer.getPositionY()
						- menuWidth / 2
						- this.bg.getBoundingBoxRelativeToWorld().size.height,
						this.bg.getWidth(), this.bg.getBoundingBoxRelativeToWorld().size.height);
			}
			if (moveIn == null) {
				// Vertical slides run between the strip's starting y, one sprite height above the
				// setting button, and 20% of the button's height below its centre.
				moveIn = MoveTo.make(DURATION, this.bg.getPositionX(), setting
						.getPositionY()
						- setting.getHeight() * 0.2f, this.bg.getPositionX(),
						this.bg.getPositionY());
				moveIn.setCallback(this);
			}
			if (moveOut == null) {
				moveOut = MoveTo.make(DURATION, this.bg.getPositionX(), this.bg
						.getPositionY(), this.bg.getPositionX(), setting
						.getPositionY()
						- setting.getHeight() * 0.2f);
				moveOut.setCallback(this);
			}
		}
		bg.setClipRect(viewRect, false);
		InnerButton innerBtn;
		for (int i = 0; i < menuItems.size(); i++) {
			// The music button gets a single texture chosen by Globals.musicOn and is kept in the
			// inherited musicBtn; other items pass both textures, so each item needs at least two.
			if (menuItems.get(i).getName().equals(STR_MUSIC)) {
				if (Globals.musicOn) {
					innerBtn = new InnerButton(menuItems.get(i).getTextures()[0],
							menuItems.get(i).getName());
				} else {
					innerBtn = new InnerButton(menuItems.get(i).getTextures()[1],
							menuItems.get(i).getName());
				}
				musicBtn = innerBtn.btn;
			} else {
				innerBtn = new InnerButton(menuItems.get(i).getTextures()[0],
						menuItems.get(i).getTextures()[1], menuItems.get(i).getName());
			}
			layer.addChild(innerBtn.btn, 9);

			if (getOrientation() == ORIENTATION_HORIZONTAL) {
				// Resting x is menuHeight + menuItemWidth * i + revise_x, e.g. 100 + 80 * 2 + 0 =
				// 260; y centres the button vertically in the strip.
				innerBtn.btn.setPosition(
						menuHeight + menuItemWidth * i + revise_x, layer.getHeight()
								- (menuHeight - innerBtn.btn.getBoundingBoxRelativeToWorld().size.height) / 2);
				innerBtn.moveIn = MoveTo.make(DURATION, innerBtn.btn.getPositionX(),
						innerBtn.btn.getPositionY(), revise_x, innerBtn.btn
								.getPositionY());
				innerBtn.moveOut = MoveTo.make(DURATION, revise_x, innerBtn.btn
						.getPositionY(), innerBtn.btn.getPositionX(), innerBtn.btn
						.getPositionY());
			} else {
				innerBtn.btn.setPosition((menuWidth - innerBtn.btn.getBoundingBox().size.width) / 2 ,
						setting.getPositionY() + innerBtn.btn.getHeight());
				// Open slot of item i, e.g. setting y 500, height 100, menuItemHeight 80, i = 2
				// gives 500 - 20 - 160 = 320.
				float position_y = setting.getPositionY() - setting.getHeight()
						* 0.2f - menuItemHeight * i;
				innerBtn.moveIn = MoveTo.make(DURATION, innerBtn.btn.getPositionX(),
						position_y, innerBtn.btn.getPositionX(), setting
								.getPositionY()
								+ innerBtn.btn.getHeight());
				innerBtn.moveOut = MoveTo.make(DURATION, innerBtn.btn.getPositionX(), setting
						.getPositionY()
						+ innerBtn.btn.getHeight(), innerBtn.btn.getPositionX(), position_y);
			}
			innerBtn.btn.setClipRect(viewRect, false);
			buttons.add(innerBtn);
		}
	}

	public WYRect getViewRect() {
		return viewRect;
	}

	public void setViewRect(WYRect viewRect) {
		this.viewRect = viewRect;
	}

	public int getMenuItemWidth() {
		return menuItemWidth;
	}

	public void setMenuItemWidth(int menuItemWidth) {
		this.menuItemWidth = menuItemWidth;
	}

	public int getMenuItemHeight() {
		return menuItemHeight;
	}

	public void setMenuItemHeight(int menuItemHeight) {
		this.menuItemHeight = menuItemHeight;
	}

	public int getMenuWidth() {
		return menuWidth;
	}

	public void setMenuWidth(int menuWidth) {
		this.menuWidth = menuWidth;
	}

	public int getMenuHeight() {
		return menuHeight;
	}

	public void setMenuHeight(int menuHeight) {
		this.menuHeight = menuHeight;
	}

	@Override
	public void onDestory() {

	}

	/**
	 * Background slide started; lock clicks until it ends.
	 */
	@Override
	public void onStart(int index) {
		isLock = true;
	}

	/**
	 * Unlock and keep the gear spinning only while the menu is back at TAG_IN.
	 */
	@Override
	public void onStop(int index) {
		isLock = false;
		if (tag == TAG_IN) {
			setting.resumeAllActions();
		} else {
			setting.pauseAllActions();
		}
	}

	@Override
	public void onUpdate(int index, float value) {
	}

	/**
	 * 将临时对象封装成类
	 *
	 */
	public class InnerButton {
		public MoveTo moveIn, moveOut;
		public Button btn;

		public InnerButton(String texture, String name) {
			btn = createButton(texture, name);
		}

		public InnerButton(String t1, String t2, String name) {
			btn = createButton(t1, t2, name);
		}

		/**
		 * Does nothing until addScaleLayer has assigned moveIn.
		 */
		public void runMoveIn() {
			if (btn != null && moveIn != null) {
				btn.runAction(moveIn);
			}
		}

		public void runMoveOut() {
			if (btn != null && moveOut != null) {
				btn.runAction(moveOut);
			}
		}

	}

	@Override
	public MyLayer refreshSenondMenu(MenuItemBean item) {
		return null;
	}

	@Override
	public void refreshMenu() {

	}
}
