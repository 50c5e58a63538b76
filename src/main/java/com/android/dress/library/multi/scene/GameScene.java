/*
 * A dress-up scene that builds the model, its default outfit, the menus, a restore-purchases
 * button and four black edge strips, then swaps dress pieces on the shared `layer` as menus call
 * `onDress`. Each dress piece is a sprite tagged with its category's `dressTag` value, so dressing
 * a category first removes every child holding that tag. A double tap, a screenshot or a shared
 * capture all hide and show the same set of menu layers. Purchase callbacks use `purchaseType` to
 * pick the dialog text, which they hand to `handler`; director end tears down the menus, the
 * purchase object and the `Globals` collections.
 */
package com.android.dress.library.multi.scene;

import android.app.Activity;
import android.view.MotionEvent;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.PurchaseType;
import com.android.dress.library.multi.R;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.DressTextureInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.conflict.Conflict;
import com.android.dress.library.multi.menu.BaseDressMenu;
import com.android.dress.library.multi.menu.Menu;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.dress.library.multi.menu.ScrollDressMenu;
import com.android.dress.library.multi.utils.NodeUtils;
import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.Purchase;
import com.android.porting.common.billing.PurchaseHandler;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * the dress-up scene: model, dress pieces, menus and purchases.
 */
public class GameScene extends BaseGameScene implements Director.IDirectorLifecycleListener, PurchaseHandler {
  public static final String TAG = "GameScene";
  
  /**
   * Used as the z-order for every menu layer and as the tag that `showMenu` and `hideMenu` look up
   * among `layer`'s children.
   */
  public static final int HIDDENTAG = 999;
  
  private Button restore;
  protected static final String STR_RESOTRE = "restore";
  
  /**
   * Tag given to the restore button.
   */
  protected static final int LOCK_TAG = 99;
  private List<MyLayer> menuLayers;
  private Menu dressMenu;

  /**
   * Whether the menus are meant to be visible; a double tap flips it, and a screen capture
   * restores the menus only when it is true.
   */
  private boolean showMenu;

  public GameScene(ModelBean model) {
    super(model);

    isRunning = true;
    addLifecycleListener();

    this.model = model;
    showMenu = true;
    purchaseType = PurchaseType.nothing;
    purchase = new Purchase((Activity) Director.getInstance().getContext(), Globals.isDebug);
    purchase.register(this);

    setDoubleTapEnabled(true);
    playBGMusic();

    // Menus are built before `initModel` so that `dressMenu` is already set when
    // `setDefaultByCategory` pushes each default index into it.
    addMenuBar();

    initModel();

    addRestoreBtn();

    WYSize s = Director.getInstance().getWindowSize();
    
    // Each of the four strips is anchored at its top-left corner (anchor 0,1 with relative anchor
    // on), so its position is that corner; z 9999 keeps them above the scene's other children.
    ColorLayer maskLayer_Left = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
    maskLayer_Left.setContentSize(Globals.BLACKEDGING_WIDTH, s.height);
    maskLayer_Left.setAnchor(0, 1);
    maskLayer_Left.setRelativeAnchorPoint(true);
    maskLayer_Left.setPosition(0, s.height);
    addChild(maskLayer_Left, 9999);
    
    ColorLayer maskLayer_Right = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
    maskLayer_Right.setContentSize(Globals.BLACKEDGING_WIDTH, s.height);
    maskLayer_Right.setAnchor(0, 1);
    maskLayer_Right.setRelativeAnchorPoint(true);
    maskLayer_Right.setPosition(s.width - Globals.BLACKEDGING_WIDTH, s.height);
    addChild(maskLayer_Right, 9999);
    
    ColorLayer maskLayer_top = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
    maskLayer_top.setContentSize(s.width, Globals.BLACKEDGING_HEIGHT);
    maskLayer_top.setAnchor(0, 1);
    maskLayer_top.setRelativeAnchorPoint(true);
    maskLayer_top.setPosition(0, s.height);
    addChild(maskLayer_top, 9999);
    
    ColorLayer maskLayer_bottom = ColorLayer.make(new WYColor4B(0, 0, 0, 255));
    maskLayer_bottom.setContentSize(s.width, Globals.BLACKEDGING_HEIGHT);
    maskLayer_bottom.setAnchor(0, 1);
    maskLayer_bottom.setRelativeAnchorPoint(true);
    // The bottom strip's top edge sits at `BLACKEDGING_HEIGHT`, so it covers y from 0 up to that
    // height.
    maskLayer_bottom.setPosition(0, Globals.BLACKEDGING_HEIGHT);
    addChild(maskLayer_bottom, 9999);
  }

  /**
   * add the director lifeCycle Listener
   */
  protected void addLifecycleListener() {
    Director.getInstance().addLifecycleListener(this);
  }

  /**
   * add the button to restore the purchases
   */
  protected void addRestoreBtn() {
    // No button is made when no restore button is configured, and `restore` then stays null;
    // `showMenu` and `hideMenu` check for this.
    if (Globals.restoreButton != null) {
      // load image
      restore = Button.make(NodeUtils.getSpritePNG(Globals.restoreButton
          .getImages()[0]), null, null, null, new TargetSelector(this,
          "onClick(String)", new String[] { STR_RESOTRE }));

      // set button position
      restore.setRelativeAnchorPoint(true);
      restore.setAnchor(0, 1);
      restore.setPosition(Globals.restoreButton.getX() + Globals.COORD_OFFSET_X,
          Globals.restoreButton.getY() - Globals.COORD_OFFSET_Y);

      // set button tag
      restore.setTag(LOCK_TAG);
      // Goes on the dress layer at z 91, so the screenshot taken of that layer would include it
      // unless it is hidden first.
      layer.addChild(restore, 91);
    }
  }

  /**
   * Only the restore button's key is handled: it marks the flow as a restore, so the purchase
   * callbacks choose restore messages, and then posts `MSG_RESTORE_RETURN`'s counterpart
   * `MSG_RESTORE` to the handler.
   */
  public void onClick(String path) {
    if (path.equals(STR_RESOTRE)) {
      purchaseType = PurchaseType.restore;
      handler.sendEmptyMessage(MSG_RESTORE);
    }
  }

  @Override
  public void onDress(DressItemInfoWrapper info) {
    if (info != null) {
      if (info.category != null) {
        // remove the default piece
        Integer tag = dressTag.get(info.category);
        Node[] removeNodes = null;
        if (tag != null
            && (removeNodes = layer
                .getChildren(tag)) != null) {
          for (Node n : removeNodes) {
            layer.removeChild(n, true);
          }
        }
      }
      List<Sprite> sprites = getSpritePNG(model.getName(), info);
      // Each conflict rule may change `info` or the sprite list before the sprites are added; an
      // exception from one rule is swallowed and the later rules still run.
      for (Conflict c : Globals.conflicts) {
        try {
          c.doConflict(info, sprites);
        } catch (Exception e) {
          // a failing conflict rule does not stop dressing
        }
      }
      for (Sprite s : sprites) {
        layer.addChild(s);
      }
    }
  }

  @Override
  public void onDressNoConFlict(DressItemInfoWrapper info) {
    if (info != null) {
      // remove the default part
      if (info.category != null) {
        Integer tag = dressTag.get(info.category);
        if (tag != null) {
          // Unlike `onDress`, the child array is passed on without a null check here.
          removeChildFromLayer(layer.getChildren(tag), true);
        }
      }
      List<Sprite> sprites = getSpritePNG(model.getName(), info);
      for (Sprite s : sprites) {
        layer.addChild(s);
      }
    }
  }

  /**
   * init default model
   */
  protected void initModel() {
    // single model
    Sprite modelSprite = NodeUtils.getSpritePNG("image/" + model.getName()
        + "/model/" + "model.png");
    // The y value is flipped from a top-down coordinate into the layer's bottom-up space by
    // subtracting it from the layer height.
    modelSprite.setPosition(model.getX() + Globals.COORD_OFFSET_X + model.getOffsetX(),
        layer.getHeight() - Globals.COORD_OFFSET_Y - model.getY() - model.getOffsetY());
    layer.addChild(modelSprite, 10);

    // default dress
    Iterator<Map.Entry<String, int[]>> iterator = model.getDefaultDress().entrySet().iterator();
    // Only the keys of the default-dress map are used; each category is loaded by the base class's
    // `setDefaultByCategory`.
    while (iterator.hasNext()) {
      Map.Entry<String, int[]> entry = iterator.next();
      String key = entry.getKey();
      setDefaultByCategory(key);
    }

    // the attach model will display on top
    if (model.getAttach() != null) {
      Sprite attachModel = NodeUtils.getSpritePNG("image/" + model.getName()
          + "/model/" + "attach.png");
      attachModel.setPosition(model.getAttach().getX() + Globals.COORD_OFFSET_X
          + model.getAttach().getOffsetX(), layer.getHeight()
          - Globals.COORD_OFFSET_Y - model.getAttach().getY() - model.getAttach().getOffsetY());
      // Added after the default dress pieces at the same z 10 as the model.
      layer.addChild(attachModel, 10);
    }
  }

  /**
   * load a default dress by category
   * 
   * @param category
   *            dress category
   */
  @Override
  public void setDefaultByCategory(String category) {
    super.setDefaultByCategory(category);

    if (dressMenu != null) {
      // Index 1 is passed to the dress menu as the selected item for every defaulted category.
      dressMenu.setDressIndex(category, 1);
    }
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    // Flips the visibility state and hides or shows the menus to match; it returns true to consume
    // the tap.
    if (showMenu) {
      showMenu = false;
      hideMenu();
    } else {
      showMenu = true;
      showMenu();
    }
    return true;
  }

  /**
   * get the sprites of a dress item
   * 
   * @param model
   *            a model name
   * @param info
   *            the dress item
   * @return the sprites, one per texture
   */
  protected List<Sprite> getSpritePNG(String model, DressItemInfoWrapper info) {
    List<Sprite> sprites = new ArrayList<Sprite>();
    // Builds one sprite per texture, skipping non-background textures whose name ends in "no", so
    // the list can hold fewer sprites than textures or none at all.
    for (DressTextureInfoWrapper t : info.textures) {

      Texture2D texture;
      // Background textures load as JPG from `image/<model>/bg/<name>.jpg`; every other category
      // loads PNG from `image/<model>/<category>/<name>.png`.
      if (info.category.equals("bg")) {
        texture = NodeUtils.getTextureJPG("image/" + model + "/" + info.category
            + "/" + t.name + ".jpg");
      } else {
        if (t.name.endsWith("no")) {
          continue;
        } else {
          texture = NodeUtils.getTexturePNG("image/" + model + "/" + info.category
              + "/" + t.name + ".png");
        }
      }

      // When hue, saturation and brightness are all zero, any colour filter is cleared and
      // reapplied so the texture shows unfiltered; otherwise an HSB-adjusted texture replaces it.
      if (info.hue == 0 && info.saturation == 0 && info.brightness == 0) {
        texture.setColorFilter(null);
        texture.applyFilter();
      } else {
        texture = NodeUtils.applyHSB(texture, info.hue, info.saturation, info.brightness);
      }

      Sprite sprite = NodeUtils.getSpriteTex(texture);
      if (info.category.equals("bg")) {
        // Background sprites use only the scaled position, without the global or model offsets;
        // for example, with `COORD_SCALE` 2, position (10, 20) on a layer 800 high gives (20,
        // 760).
        sprite.setPosition(t.position[0] * Globals.COORD_SCALE, layer.getHeight()
            - t.position[1] * Globals.COORD_SCALE);
      } else {
        // Other pieces also add the global and model X offsets and subtract the Y offsets, so they
        // line up with the model sprite placed in `initModel`.
        sprite.setPosition(t.position[0] * Globals.COORD_SCALE + Globals.COORD_OFFSET_X
            + this.model.getOffsetX(), layer.getHeight() - Globals.COORD_OFFSET_Y
            - t.position[1] * Globals.COORD_SCALE - this.model.getOffsetY());
      }
      // The texture's own order becomes the z-order, which stacks pieces from different
      // categories.
      sprite.setZOrder(t.order);
      if (info.category != null && dressTag.get(info.category) != null) {
        // The category tag is what lets a later `onDress` call find and remove this sprite.
        sprite.setTag(dressTag.get(info.category));
      }
      sprites.add(sprite);
    }
    return sprites;
  }
  
  /**
   * add menus
   */
  private void addMenuBar() {
    // create all the menus
    menuLayers = new ArrayList<MyLayer>();
    // Each menu is given this scene before it creates its layer, and every menu layer is added at
    // z `HIDDENTAG`.
    for (Menu menu : Globals.getMenus()) {
      menu.registerGameScene(this);
      MyLayer menuLayer = menu.createMenu();
      menuLayers.add(menuLayer);
      layer.addChild(menuLayer, HIDDENTAG);
      
      // If several menus are dress menus, the last one in the list becomes `dressMenu`.
      if (menu instanceof ScrollDressMenu
          || menu instanceof BaseDressMenu) {
        dressMenu = menu;
      }
    }
  }
  
  @Override
  public void onFinish() {
    handler.sendEmptyMessage(MSG_ONFINISH);
  }

  @Override
  public void onReset() {
    handler.sendEmptyMessage(MSG_ONRESET);
  }
  
  @Override
  public void playBGMusic() {
    if (Globals.musicOn) {
      AudioManager.playBackgroundMusic("sounds/" + model.getName() + ".mp3", false, -1);
    }
  }

  @Override
  public void shared() {
    if (isRunning) {
      // On the director's thread the snapshot path is set and the menus are hidden before
      // `makeScreenshot` captures the dress layer; `onDirectorScreenCaptured` then brings them
      // back.
      Director.getInstance().runThread(new Runnable() {
        @Override
        public void run() {
          snapFile = new File(Globals.cacheDIR + "/" + "dress.png");
          hideMenu();
          Director.getInstance().makeScreenshot(snapFile.getPath(), GameScene.this.layer);
        }
      });
    }
  }
  
  @Override
  public void onDirectorEnded() {
    // Menus are destroyed before the shared menu list is cleared, since clearing first would leave
    // nothing to destroy.
    for (Menu m : Globals.getMenus()) {
      m.onDestory();
    }

    purchase.destory();
    
    if (blast != null) {
      blast.breakOff();
    }

    // Clears the shared `Globals` collections that were filled for this scene.
    Globals.getMenus().clear();
    Globals.models.clear();
    Globals.conflicts.clear();
    Globals.dressInfo.clear();
  }

  @Override
  public void onDirectorPaused() {
  }

  @Override
  public void onDirectorResumed() {
    // Restarts the model's background music, the same call as `playBGMusic`.
    if (Globals.musicOn) {
      AudioManager.playBackgroundMusic("sounds/" + model.getName() + ".mp3", false,
          -1);
    }
  }

  @Override
  public void onDirectorScreenCaptured(String path) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
      dialog = null;
    }
    
    // If the user had hidden the menus by double tap, they stay hidden and `MSG_SHARED` is not
    // sent.
    if (showMenu) {
      handler.sendEmptyMessage(MSG_SHARED);
      showMenu();
    }
  }
  
  @Override
  public void onSurfaceChanged(int width, int height) {
    
  }

  @Override
  public void onSurfaceCreated() {
    
  }

  @Override
  public void onSurfaceDestroyed() {
    
  }
  
  /**
   * Inside the loop `layer` is the loop variable; after the loop it is the scene's dress layer
   * again, whose children tagged `HIDDENTAG` are shown as well.
   */
  private void showMenu() {
    // show menus
    for (Layer layer : menuLayers) {
      layer.setVisible(true);
    }
    // show purchase button
    if (restore != null) {
      restore.setVisible(true);
    }
    // show tag
    Node[] nodes = layer.getChildren(HIDDENTAG);
    // Loops over the returned array without a null check.
    for (Node n : nodes) {
      n.setVisible(true);
    }
  }
  
  private void hideMenu() {
    // hide menus
    for (Layer layer : menuLayers) {
      layer.setVisible(false);
    }
    // hide purchase button
    if (restore != null) {
      restore.setVisible(false);
    }
    Node[] nodes = layer.getChildren(HIDDENTAG);
    for (Node n : nodes) {
      n.setVisible(false);
    }
  }
  
  private void showMenuByFade() {
    // show menus
    for (Layer layer : menuLayers) {
      // The layer is set visible in the same step that starts the fade-in.
      layer.runAction(FadeIn.make(0.5f, true));
      layer.setVisible(true);
    }
  }
  
  private void hideMenuByFade() {
    // hide menus
    for (Layer layer : menuLayers) {
      layer.runAction(FadeOut.make(0.5f, true));
      layer.setVisible(false);
    }
  }

  @Override
  public void addMenu(MyLayer layer) {
    // Adding the same layer twice is ignored, so it is neither listed nor attached to the dress
    // layer twice.
    if (!menuLayers.contains(layer)) {
      menuLayers.add(layer);
      this.layer.addChild(layer, HIDDENTAG);
    }
  }

  @Override
  public void errorResponse(String productId, Consts.ResponseCode errorCode) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    
    // When `purchaseType` is `nothing`, the error only closes the dialog.
    switch (purchaseType) {
    case restore:
      dialogContent = Director.getInstance().getContext()
      .getString(R.string.str_restoreError);
      handler.sendEmptyMessage(MSG_RESTORE_RETURN);
      break;

    case purchase:
      Map<String, String> map = new HashMap<String, String>();
      switch (errorCode) {
      // Only the billing-unavailable, item-unavailable and network-error cases post
      // `MSG_RESTORE_RETURN`; cancels and other codes set the message text without posting it.
      case RESULT_BILLING_UNAVAILABLE:
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.billing_not_supported_message);
        map.put("Result", "Billing Unavailable");
        handler.sendEmptyMessage(MSG_RESTORE_RETURN);
        break;
      case RESULT_ITEM_UNAVAILABLE:
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.str_purchasUnavailable);
        map.put("Result", "Other");
        handler.sendEmptyMessage(MSG_RESTORE_RETURN);
        break;
      case RESULT_NETWORKERROR:
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.str_networkclose);
        map.put("Result", "Other");
        handler.sendEmptyMessage(MSG_RESTORE_RETURN);
        break;
      case RESULT_CANCELED:
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.purchase_failed);
        map.put("Result", "User Canceled");
        break;
      case RESULT_USER_CANCELED:
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.purchase_failed);
        map.put("Result", "User Canceled");
        break;
      default:
        map.put("Result", "Other");
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.purchase_failed);
        break;
      }
      // Every purchase error is logged once under the same event name, with the chosen result
      // label.
      FlurryAgent.logEvent("IAP - 3 - Purchase Ended", map);
      break;
    }
  }

  @Override
  public void pruchaseResponse(List<CatalogEntry> catalogs) {
    try {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    } catch (Exception e) {
    }

    /*
     * update dress info
     */
    if (catalogs != null && !catalogs.isEmpty()) {
      // unlock special dress
      for (CatalogEntry c : catalogs) {
        // Only entries whose id matches `Globals.STR_PURCHASE` unlock anything, and the menus
        // refresh only when `unLock` reports that it unlocked something.
        if (c.catalogId.equals(Globals.STR_PURCHASE)) {
          if (Globals.getLock().unLock(getModel(), c.catalogId)) {
            // update lock image
            for (Menu menu : Globals.getMenus()) {
              menu.refreshMenu(); 
            }
          }
        }
      }
    }
    
    /*
     * prompt dialog
     */
    if (purchaseType == PurchaseType.restore) { // restore
      
      // In a restore flow, an empty or null list gives the no-transactions message instead of the
      // success message.
      if (catalogs != null && !catalogs.isEmpty()) {
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.restore_success);
      } else {
        dialogContent = Director.getInstance().getContext()
        .getString(R.string.str_notransactions);
      }
      handler.sendEmptyMessage(MSG_RESTORE_RETURN);
    } else if(purchaseType == PurchaseType.purchase) {  // purchase
      Map<String, String> map = new HashMap<String, String>();
      map.put("Result", "Purchase OK");
      FlurryAgent.logEvent("IAP - 3 - Purchase Ended", map);
    }
  }

  @Override
  public void purchase(CatalogEntry catalog) {
    // The type is set before the request so that either response callback can tell this was a
    // purchase.
    purchaseType = PurchaseType.purchase;
    purchase.singlePurchase(catalog);
  }
}
