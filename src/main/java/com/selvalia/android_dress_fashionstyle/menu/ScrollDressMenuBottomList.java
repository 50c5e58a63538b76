/*
 * Builds the main category menu: a scrollable column of category buttons with up and down arrows,
 * plus ten hidden label sprites stacked in the same scroll layer. A category tap is debounced and
 * recorded in MyGlobals.selectedItem. It then builds or refills a single ScrollMenuList second
 * menu for that category and shows only the label sprite whose name matches. Arrow taps shift the
 * scroll offset by at most half the menu height, then reuse onEndFling to hide whichever arrow has
 * reached its end.
 */
package com.selvalia.android_dress_fashionstyle.menu;

import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.menu.MenuLayer;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.menu.ScrollDressMenu;
import com.android.dress.library.multi.menu.ScrollMenu;
import com.android.dress.library.multi.utils.NodeUtils;
import com.selvalia.android_dress_fashionstyle.MyGlobals;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.List;

public class ScrollDressMenuBottomList extends ScrollDressMenu {

	/**
	 * Arrow buttons exist only after createMenu, which is why onEndFling checks them for null
	 * before changing their visibility.
	 */
	protected Button topButton;
	protected Button bottomButton;
	/**
	 * Label sprites created by addSpriteBtn, one per category name handled in onClick(Object),
	 * which makes at most one of them visible at a time.
	 */
	private Sprite hair;
	private Sprite top;
	private Sprite bottom;
	private Sprite dress;
	private Sprite shoes;
	private Sprite bag;
	private Sprite necklace;
	private Sprite bracelet;
	private Sprite earrings;
	private Sprite bg;
	/**
	 * Time in milliseconds of the last accepted category tap; it starts at zero, so the first tap
	 * always passes the 600 ms check.
	 */
	private long lastClickTime;

	public ScrollDressMenuBottomList(List<MenuItemBean> items, int orientation, int menuWidth, int menuHeight, int menuItemWidth, int menuItemHeight) {
		super(items, orientation, menuWidth, menuHeight, menuItemWidth, menuItemHeight);
	}

	/**
	 * Builds the whole menu and must run before any click or fling handler, since those use
	 * scrollLayer and the arrows set up here. With anchor (0, 1), the layer is placed by its
	 * top-left corner at (0, 700) and is 15 wider and 100 taller than the scroll area.
	 */
	@Override
	public MyLayer createMenu() {
		dressIndex = new HashMap<>();

		// background

		MenuLayer menuLayer = new MenuLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(menuWidth + 15, menuHeight + 100);
		menuLayer.setPosition(0, 700);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);

		Sprite bg = NodeUtils.getSpritePNG("ui/menu3.png");
		bg.setPosition(0, menuLayer.getHeight());
		menuLayer.addChild(bg, 10);

		scrollLayer = ScrollableLayer.make();
		menuLayer.scrollLayer = scrollLayer;
		scrollLayer.setContentSize(this.menuWidth, this.menuHeight);
		scrollLayer.setRelativeAnchorPoint(true);
		scrollLayer.setAnchor(0, 1);
		scrollLayer.setVertical(true);
		scrollLayer.setCallback(this);

		scrollLayer.setLeftMargin(0);
		scrollLayer.setRightMargin(0);
		scrollLayer.setBottomMargin(0);
		scrollLayer.setTopMargin(0);
		scrollLayer.setDoubleTapEnabled(true);
		scrollLayer.setPosition(5, 455);
		menuLayer.addChild(scrollLayer, 20);

		// Up
		topButton = Button.make(NodeUtils.getSpritePNG("ui/up.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[] { "top" }));
		topButton.setPosition(40, menuLayer.getHeight() - 25);
		topButton.setVisible(true);
		menuLayer.addChild(topButton, 20);

		// Down
		bottomButton = Button.make(NodeUtils.getSpritePNG("ui/down.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[] { "bottom" }));
		bottomButton.setPosition(40, bottomButton.getHeight() + 10);
		bottomButton.setVisible(true);
		menuLayer.addChild(bottomButton, 20);

		// One button per category uses texture index 1 for both its normal and pressed images, and
		// each tap passes that MenuItemBean to onClick(Object).
		for (int i = 0; i < menuItems.size(); i++) {
			InnerButton innerBtn = new InnerButton();
			innerBtn.button =
					Button.make(NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[1]), NodeUtils.getSpritePNG(menuItems.get(i).getTextures()[1]), null, null, new TargetSelector(this,
							"onClick(Object)", new Object[] { menuItems.get(i) }));

			innerBtn.button.setRelativeAnchorPoint(true);
			innerBtn.button.setAnchor(0, 1);

			// Horizontal rows step 90 along x at a fixed y of 100. Vertical rows step
			// menuItemHeight + 15, so with an item height of 85 the buttons sit at y 0, 100, 200
			// and so on.
			if (orientation == ORIENTATION_HORIZONTAL) {
				innerBtn.position = WYPoint.make(i * 90, 100);
			}
			else {
				innerBtn.position = WYPoint.make(0, (menuItemHeight + 15) * i);
			}
			innerBtn.button.setPosition(innerBtn.position);

			scrollLayer.addScrollableChild(innerBtn.button);
		}

		addSpriteBtn();

		// Preselects the tenth category, so the list must hold at least ten items. The second menu
		// is built for it here without the debounce or any label switching.
		selectedItem = menuItems.get(9);
		MyGlobals.selectedItem = selectedItem;
		refreshSenondMenu(selectedItem);

		return menuLayer;
	}

	/**
	 * Moves the list by half the menu height, capped at the scrollable range (extent minus visible
	 * height). Example: menuHeight 400 gives 200, and with an extent of 900 and a visible height
	 * of 400 the range is 500. A "bottom" tap then adds 200 to the offset, and any other string
	 * subtracts 200.
	 */
	@Override
	public void onClick(String object) {
		float offsety = menuHeight / 2;
		if (object.equals("bottom")) {
			offsety = Math.min(offsety, scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height);
			scrollLayer.setOffsetY(scrollLayer.getOffsetY() + offsety);
		}
		else {
			offsety = Math.min(offsety, scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height);
			scrollLayer.setOffsetY(scrollLayer.getOffsetY() - offsety);
		}

		// Reuses the fling-end handler so the arrows match the new offset.
		onEndFling(scrollLayer.getPointer());
	}

	/**
	 * Hides the up arrow while the offset is under 1 and the down arrow once the offset is within
	 * 3 of its maximum (extent minus visible height). Otherwise it shows them.
	 */
	@Override
	public void onEndFling(int layerPointer) {
		if (topButton != null && scrollLayer.getOffsetY() < 1) {
			topButton.setVisible(false);
		}
		else if (topButton != null) {
			topButton.setVisible(true);
		}
		if (bottomButton != null && scrollLayer.getOffsetY() >= scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height - 3) {
			bottomButton.setVisible(false);
		}
		else if (bottomButton != null) {
			bottomButton.setVisible(true);
		}
	}

	@Override
	public void onStartFling(int layerPointer) {
	}

	/**
	 * Creates ten hidden label sprites in the scroll layer, top-left anchored at y 720 down to 0
	 * in steps of 80. It needs scrollLayer from createMenu.
	 */
	public void addSpriteBtn() {
		hair = NodeUtils.getSpritePNG("ui/hair.png");
		hair.setPosition(0, 720);
		hair.setRelativeAnchorPoint(true);
		hair.setAnchor(0, 1);
		scrollLayer.addScrollableChild(hair);
		hair.setVisible(false);

		top = NodeUtils.getSpritePNG("ui/top.png");
		top.setPosition(0, 640);
		top.setRelativeAnchorPoint(true);
		top.setAnchor(0, 1);
		scrollLayer.addScrollableChild(top);
		top.setVisible(false);

		bottom = NodeUtils.getSpritePNG("ui/bottom.png");
		bottom.setPosition(0, 560);
		bottom.setRelativeAnchorPoint(true);
		bottom.setAnchor(0, 1);
		scrollLayer.addScrollableChild(bottom);
		bottom.setVisible(false);

		dress = NodeUtils.getSpritePNG("ui/dress.png");
		dress.setPosition(0, 480);
		dress.setRelativeAnchorPoint(true);
		dress.setAnchor(0, 1);
		scrollLayer.addScrollableChild(dress);
		dress.setVisible(false);

		shoes = NodeUtils.getSpritePNG("ui/shoes.png");
		shoes.setPosition(0, 400);
		shoes.setRelativeAnchorPoint(true);
		shoes.setAnchor(0, 1);
		scrollLayer.addScrollableChild(shoes);
		shoes.setVisible(false);

		bag = NodeUtils.getSpritePNG("ui/bag.png");
		bag.setPosition(0, 320);
		bag.setRelativeAnchorPoint(true);
		bag.setAnchor(0, 1);
		scrollLayer.addScrollableChild(bag);
		bag.setVisible(false);

		necklace = NodeUtils.getSpritePNG("ui/necklace.png");
		necklace.setPosition(0, 240);
		necklace.setRelativeAnchorPoint(true);
		necklace.setAnchor(0, 1);
		scrollLayer.addScrollableChild(necklace);
		necklace.setVisible(false);

		bracelet = NodeUtils.getSpritePNG("ui/bracelet.png");
		bracelet.setPosition(0, 160);
		bracelet.setRelativeAnchorPoint(true);
		bracelet.setAnchor(0, 1);
		scrollLayer.addScrollableChild(bracelet);
		bracelet.setVisible(false);

		earrings = NodeUtils.getSpritePNG("ui/earrings.png");
		earrings.setPosition(0, 80);
		earrings.setRelativeAnchorPoint(true);
		earrings.setAnchor(0, 1);
		scrollLayer.addScrollableChild(earrings);
		earrings.setVisible(false);

		bg = NodeUtils.getSpritePNG("ui/bg.png");
		bg.setPosition(0, 0);
		bg.setRelativeAnchorPoint(true);
		bg.setAnchor(0, 1);
		scrollLayer.addScrollableChild(bg);
		bg.setVisible(false);

	}

	// メインメニュー用
	@Override
	public void onClick(Object object) throws Exception {
		// Handles a category tap. After the debounce, it records the selection, refreshes the
		// second menu and disables scrolling of this list.
		MenuItemBean menuItemBean = (MenuItemBean) object;
		long thisTimeClick = System.currentTimeMillis();
		// ignore clicks within 600 ms of the previous one
		if (thisTimeClick - lastClickTime >= 600L) {
			lastClickTime = thisTimeClick;
		}
		else {
			return;
		}
		if (object instanceof MenuItemBean) {
			selectedItem = (MenuItemBean) object;
			MyGlobals.selectedItem = selectedItem;
			refreshSenondMenu(selectedItem);

			scrollLayer.setEnabled(false);
		}

		// 各メニュー
		if (menuItemBean.getName().equals("hair")) {
			// Each branch shows the label named like the tapped category and hides the other nine.
			// A name matching none of the ten branches leaves every label as it was.
			hair.setVisible(true);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("top")) {
			hair.setVisible(false);
			top.setVisible(true);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);
		}
		else if (menuItemBean.getName().equals("bottom")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(true);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("dress")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(true);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("shoes")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(true);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("necklace")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(true);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("bracelet")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(true);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("earrings")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(true);
			bag.setVisible(false);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("bag")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(true);
			bg.setVisible(false);

		}
		else if (menuItemBean.getName().equals("bg")) {
			hair.setVisible(false);
			top.setVisible(false);
			bottom.setVisible(false);
			dress.setVisible(false);
			shoes.setVisible(false);
			necklace.setVisible(false);
			bracelet.setVisible(false);
			earrings.setVisible(false);
			bag.setVisible(false);
			bg.setVisible(true);
		}

	}

	/**
	 * Keeps a single second menu: the first call creates it at 117 by 600 and adds its layer to
	 * the game scene, and later calls only refill it for the new category. A null category returns
	 * null and changes nothing.
	 */
	@Override
	public MyLayer refreshSenondMenu(final MenuItemBean menuItemBean) {
		if (menuItemBean == null) {
			return null;
		}

		if (secondMenu == null) {
			secondMenu = createSecondMenu(menuItemBean, 117, 600, 83, 85);
			gameScene.addMenu(secondMenu.getMenuLayer());
		}
		else {
			secondMenu.refreshScrollMenu(menuItemBean);
		}

		return secondMenu.getMenuLayer();
	}

	/**
	 * Places the ScrollMenuList by its top-left corner near the right edge and 60 below the top.
	 * For a scene layer 480 wide, x is 480 - 117 + 40 = 403.
	 */
	@Override
	public ScrollMenu createSecondMenu(MenuItemBean menuItemBean, int width, int height, int menuItemWidth, int menuItemHeight) {
		secondMenu =
				new ScrollMenuList(menuItemBean, width, height, WYPoint.make(gameScene.layer.getWidth() - width + 40, gameScene.layer.getHeight() - 60), gameScene);
		return secondMenu;
	}

	/**
	 * Pairs a category button with its computed position while createMenu lays the buttons out.
	 */
	private class InnerButton {
		Button button;
		WYPoint position;
	}

	public void refreshSenondMenuList() {
	}

}
