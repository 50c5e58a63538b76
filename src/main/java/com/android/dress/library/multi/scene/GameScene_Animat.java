/*
 * A variant of the dress-up scene that keeps a reference to the model sprite so a repeating
 * two-frame animation can run on it. The overridden `initModel` places the model and its default
 * dress like the parent does, but it loads no attach image. `startAmimation` can only be called
 * after construction, because `initModel` runs in the parent constructor and sets `modelSprite`.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import java.util.Iterator;
import java.util.Map;

public class GameScene_Animat extends GameScene {
  
  /**
   * Set by `initModel` during construction.
   */
  protected Sprite modelSprite;

  /**
   * start a two-frame animation on the model, repeated forever
   * 
   * @param interval
   *            delay before each run of the animation
   * @param textures
   *            paths of the two frame textures
   */
  public void startAmimation(int interval, String... textures) {
    // It needs at least two textures; only the first two are used as frames, and fewer do nothing.
    if (textures != null && textures.length > 1) {
      Animation anim = new Animation(0,
          0.3f,
          new Texture2D[] { NodeUtils.getTexturePNG(textures[0]),
              NodeUtils.getTexturePNG(textures[1]) });
      Animate animate = (Animate) Animate.make(anim).autoRelease();
      // Each cycle waits `interval` seconds, then plays both frames at 0.3 seconds each, and
      // `RepeatForever` loops that sequence.
      IntervalAction seq = Sequence.make((FiniteTimeAction) DelayTime.make(interval)
          .autoRelease(), animate);

      // repeat the animation
      Action repeat = (Action) RepeatForever.make(seq).autoRelease();

      // run the animation repeatly
      modelSprite.runAction(repeat);
    }
  }
  
  public GameScene_Animat(ModelBean model) {
    super(model);
  }
  
  /**
   * init default model
   */
  @Override
  protected void initModel() {
    // single model
    modelSprite = NodeUtils.getSpritePNG("image/" + model.getName()
        + "/model/" + "model.png");
    modelSprite.setPosition(model.getX() + Globals.COORD_OFFSET_X + model.getOffsetX(),
        layer.getHeight() - Globals.COORD_OFFSET_Y - model.getY() - model.getOffsetY());
    layer.addChild(modelSprite, 10);

    // default dress
    Iterator<Map.Entry<String, int[]>> iterator = model.getDefaultDress().entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, int[]> entry = iterator.next();
      String key = entry.getKey();
      setDefaultByCategory(key);
    }
  }
  
}
