/*
 * Screen for picking a model. Over a full-screen background it places one button per entry of
 * Globals.models, at each model's own choose coordinates. A locked model shows its second image
 * with a lock sprite on top, and tapping it starts the purchase flow. An unlocked model opens
 * through directScene. The restore button sends MSG_RESTORE.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.PurchaseType;
import com.android.dress.library.multi.bean.ModelBean;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.Map;

public class ChooseModelScene extends BaseChooseScene {
	private static final String TAG = "ChooseModelScene";

	public Sprite bg = null;

	public ChooseModelScene() {
		
		// add choose model background
		Texture2D bgtex = Texture2D.makeJPG("ui/choose.jpg");
		bgtex.autoRelease();
		bg = Sprite.make(bgtex);
		// Anchored at the top-left corner and placed at the layer's top edge, so the image hangs
		// down from the top of the screen.
		bg.setAnchor(0.0f, 1.0f);
		bg.setRelativeAnchorPoint(true);
		bg.setPosition(WYPoint.make(0.0f, layer.getHeight()));
		layer.addChild(bg, 0);
	}

	@Override
	protected void addModel() {
		addRestoreBtn();

		// add models
		for (ModelBean m : Globals.models) {
		    Texture2D lockTex = Texture2D.makePNG("ui/lock.png");
		    lockTex.autoRelease();

			Texture2D tex1 = Texture2D.makePNG(m.getChooseIMG()[0]);
			tex1.autoRelease();
			Texture2D tex2 = Texture2D.makePNG(m.getChooseIMG()[1]);
			tex2.autoRelease();
			Button button;
			// A locked model uses its second image for both states, so pressing gives no visual
			// change, and carries a centred lock sprite tagged LOCK_TAG.
			if (m.isLock()) {
			    button = Button
	                    .make(
	                            Sprite.make(tex2),
	                            Sprite.make(tex2),
	                            null,
	                            null,
	                            new TargetSelector(this, "onClick(Object)",
	                                    new Object[] { m }));
			    Sprite lock = Sprite.make(lockTex);
			    lock.setPosition(button.getBoundingBox().size.width/2, button.getBoundingBox().size.height/2);
			    lock.setTag(LOCK_TAG);
			    button.addChild(lock);
			} else {
			    button = Button
	                    .make(
	                            Sprite.make(tex1),
	                            Sprite.make(tex2),
	                            null,
	                            null,
	                            new TargetSelector(this, "onClick(Object)",
	                                    new Object[] { m }));
			}
			
			button.setAnchor(0.0f, 1.0f);
			button.setRelativeAnchorPoint(true);
			// Model coordinates are measured from the top, so y is flipped against the layer
			// height. For example, with a height of 480, chooseY 100 and an offset of 0, the
			// button's top edge lands at y 380.
			button.setPosition(WYPoint.make(
					m.getChooseX() + Globals.COORD_OFFSET_X,
					layer.getHeight() - m.getChooseY()
							- Globals.COORD_OFFSET_Y));
			button.setTag(LOCK_TAG);
			layer.addChild(button, 1);

		}

	}

	/**
	 * Any string argument is treated as the restore request. The scene marks the purchase type as
	 * restore and lets the handler show the wait dialog.
	 */
	public void onClick(String name) {
		purchaseType = PurchaseType.restore;
		handler.sendEmptyMessage(MSG_RESTORE);
	}

	/**
	 * Receives the ModelBean bound to the tapped button by its TargetSelector. A locked model logs
	 * an analytics event and posts MSG_PURCHASE; an unlocked one is opened directly.
	 */
	public void onClick(Object _model) {
		ModelBean model = (ModelBean) _model;

		if (model.isLock()) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("IAP ID", Globals.STR_PURCHASE);
			FlurryAgent.logEvent("IAP - 1 - Popup Shown", params);
			handler.sendEmptyMessage(MSG_PURCHASE);
		} else {
			directScene(model);
		}
	}
}
