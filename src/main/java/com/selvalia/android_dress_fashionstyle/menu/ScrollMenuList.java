/*
 * Builds and refills the second-level item list for one category: a vertical scroll layer of icon
 * buttons over row backgrounds, with up and down arrows plus restore and more-games buttons.
 * refreshScrollMenu builds the layer if needed, then replaces every row from the dress info found
 * by model name and category name. Tapping a locked item asks the game scene for a purchase.
 * Tapping an unlocked one highlights its row and passes the item to the scene's onDress.
 */
package com.selvalia.android_dress_fashionstyle.menu;

import android.content.Intent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.PurchaseType;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.MenuItemBean;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.menu.ScrollMenu;
import com.android.dress.library.multi.scene.BaseGameScene;
import com.android.dress.library.multi.utils.NodeUtils;
import com.selvalia.android_dress_fashionstyle.scene.MoreGames;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ScrollMenuList extends ScrollMenu {

	private static final String STR_MOREGAME = "moregames";
	private static final String STR_RESOTRE = "restore";
	List<Button> cache = new ArrayList<Button>();
	private Button moregameButton;
	private Button restoreButton;
	/**
	 * Row background sprites of the current list in row order; refreshScrollMenu clears and
	 * refills them, and they are used to reset highlights.
	 */
	private List<Sprite> buttonList;

	public ScrollMenuList(MenuItemBean menuItemBean, float width, float height, WYPoint position, BaseGameScene gameScene) {
		super(menuItemBean, width, height, height, height, position, gameScene);
	}

	/**
	 * addControlButton runs after the layer size is set, because it positions buttons from the
	 * layer's width and height. The scroll layer is 100 shorter than the menu and hangs 40 below
	 * its top.
	 */
	@Override
	public MyLayer createScrollMenu() {
		buttonList = new LinkedList<Sprite>();
		menuLayer = new MyLayer();
		menuLayer.setAnchor(0, 1);
		menuLayer.setRelativeAnchorPoint(true);
		menuLayer.setContentSize(width, height);
		menuLayer.setPosition(position);
		menuLayer.autoRelease(true);
		menuLayer.setDoubleTapEnabled(true);

		addControlButton();

		Sprite bg = NodeUtils.getSpritePNG("ui/menu2.png");
		bg.setPosition(-15, menuLayer.getHeight());
		menuLayer.addChild(bg, 10);

		scrollLayer = ScrollableLayer.make();
		scrollLayer.setContentSize(width, height - 100);
		scrollLayer.setRelativeAnchorPoint(true);
		scrollLayer.setAnchor(0, 1);
		scrollLayer.setVertical(true);
		scrollLayer.setCallback(this);
		scrollLayer.setPosition(-5, menuLayer.getHeight() - 40);
		menuLayer.addChild(scrollLayer, 20);

		return menuLayer;
	}

	// ScrollableLayer上部と下部にボタン
	@Override
	public void addControlButton() {

		topButton = Button.make(NodeUtils.getSpritePNG("ui/up.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[] { "top" }));
		topButton.setPosition(menuLayer.getWidth() / 2 - 20, menuLayer.getHeight() - topButton.getHeight());
		topButton.setVisible(true);
		menuLayer.addChild(topButton, 20);

		bottomButton = Button.make(NodeUtils.getSpritePNG("ui/down.png"), null, null, null, new TargetSelector(this, "onClick(String)", new String[] { "bottom" }));
		bottomButton.setPosition(menuLayer.getWidth() / 2 - 20, bottomButton.getHeight() + 25);
		bottomButton.setVisible(true);
		menuLayer.addChild(bottomButton, 20);

		// リストア
		restoreButton = Button.make(NodeUtils.getSpritePNG("ui/restore.png"), null, null, null, new TargetSelector(this,
				"onClickRestore(String)", new String[] { STR_RESOTRE }));
		restoreButton.setPosition(30, menuLayer.getHeight() - topButton.getHeight() + 50 );
		restoreButton.setVisible(true);
		menuLayer.addChild(restoreButton, 20);

		// ゲーム広告
		moregameButton = Button.make(NodeUtils.getSpritePNG("ui/moregame.png"), null, null, null, new TargetSelector(this,
				"onClickRestore(String)", new String[] { STR_MOREGAME }));
		moregameButton.setPosition(30, -40);
		moregameButton.setVisible(true);
		menuLayer.addChild(moregameButton, 20);
	}

	/**
	 * Looks up the dress info for the scene's current model by name, and getDressItemInfo later
	 * picks the category list from it.
	 */
	@Override
	public void registerGameScene(BaseGameScene gameScene) {
		this.gameScene = gameScene;
		this.dressesInfo = Globals.dressInfo.get(this.gameScene.getModel().getName());
	}

	/**
	 * Rebuilds every row for the given category, 101 apart from the scroll layer's top: with a
	 * height of 500 the rows sit at y 500, 399, 298. A blank icon name, or one containing "clear",
	 * uses ui/clear.png. Any other name uses icon_lists/<model>/icon_<category>/<icon>.png.
	 */
	@Override
	public MyLayer refreshScrollMenu(MenuItemBean menuItemBean) {
		this.item = menuItemBean;

		if (menuLayer == null) {
			menuLayer = createScrollMenu();
		}
		if (buttonList != null) {
			buttonList.clear();
		}

		// 先にscrollLayerをクリアします
		scrollLayer.removeAllScrollableChildrenLocked(true);
		List<DressItemInfoWrapper> itemInfoWrapper = getDressItemInfo();

		int index = 0;
		for (DressItemInfoWrapper d : itemInfoWrapper) {
			String path = null;

			if (d.icon.trim().equals("") || d.icon.indexOf("clear") >= 0) {
				path = "ui/clear.png";
			}
			else {
				path = "icon_lists/" + this.gameScene.getModel().getName() + "/icon_" + menuItemBean.getName() + "/" + d.icon + ".png";
			}
			Button button = Button.make(NodeUtils.getSpritePNG(path), null, null, null, new TargetSelector(this, "onClick(Object)", new Object[] { d }));

			if (d.isLock) {
				Sprite lock = NodeUtils.getSpritePNG("ui/lock.png");
				lock.setAnchor(0, 1);
				lock.setRelativeAnchorPoint(true);
				lock.setPosition(-5, button.getHeight() + 5);
				button.addChild(lock, 10);
			}
			Sprite menu = NodeUtils.getSpritePNG("ui/button_1.png");
			menu.setRelativeAnchorPoint(true);
			menu.setAnchor(0, 1);
			menu.setPosition(0, scrollLayer.getHeight() - index * 101);
			buttonList.add(menu);
			button.setRelativeAnchorPoint(true);
			button.setAnchor(0, 1);
			button.setPosition(0, scrollLayer.getHeight() - index * 101);
			// The background is tagged with the item id at z 1, under the button at z 2, so
			// onClick(Object) can find the row by that id.
			scrollLayer.addScrollableChild(menu, 1, d.id);
			scrollLayer.addScrollableChild(button, 2);

			index++;
		}

		refreshControlBtn();

		return menuLayer;
	}

	// サブメニュー用(メイク、着せかえなど)
	@Override
	public void onClick(Object object) {
		// Locked items only send a purchase message. Otherwise every background resets to
		// button_1, and the tapped row's, found by its id tag, switches to button_2 before the
		// item goes to onDress.
		DressItemInfoWrapper scrollMenuItem = (DressItemInfoWrapper) object;
		if (scrollMenuItem.isLock) {
			gameScene.handler.sendEmptyMessage(BaseGameScene.MSG_PURCHASE);
			return;
		}
		else {
			for (Sprite s : buttonList) {
				s.setTexture(NodeUtils.getTexturePNG("ui/button_1.png"));
			}
			Sprite m = Sprite.from_3(scrollLayer.getScrollableChildByTag(scrollMenuItem.id));
			m.setTexture(NodeUtils.getTexturePNG("ui/button_2.png"));
			gameScene.onDress(scrollMenuItem);
		}
	}

	@Override
	public void onClick(String object) {
		// Uses the same step as the category menu, with a float half-height capped at extent minus
		// visible height.
		float offsety = height / 2.0F;
		if (object.equals("bottom")) {
			offsety = Math.min(offsety, scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height);
			scrollLayer.setOffsetY(scrollLayer.getOffsetY() + offsety);
		}
		else {
			offsety = Math.min(offsety, scrollLayer.getScrollExtent().height - scrollLayer.getBoundingBox().size.height);
			scrollLayer.setOffsetY(scrollLayer.getOffsetY() - offsety);
		}

		onEndFling(scrollLayer.getPointer());
	}

	@Override
	public void refreshControlBtn() {
		super.refreshControlBtn();
	}

	/**
	 * Reads the current category name, so item must be set first, as refreshScrollMenu does.
	 */
	private List<DressItemInfoWrapper> getDressItemInfo() {
		return dressesInfo.get(item.getName());
	}

	/**
	 * Restore sets the purchase type before sending the restore message, more-games opens the
	 * MoreGames activity from the engine's context, and any other tag does nothing.
	 */
	public void onClickRestore(String object) {
		if (object.equals(STR_RESOTRE)) {
			gameScene.purchaseType = PurchaseType.restore;
			gameScene.handler.sendEmptyMessage(BaseGameScene.MSG_RESTORE);
		}
		else if (object.equals(STR_MOREGAME)) {
			Director.getInstance().getContext().startActivity(new Intent(Director.getInstance().getContext(), MoreGames.class));
		}
	}
}
