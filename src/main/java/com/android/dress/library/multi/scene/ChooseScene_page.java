/*
 * Paged version of the model chooser. A PageControl shows one page per entry of Globals.models, in
 * list order. Left and right arrow buttons step through the pages, and they hide at the first and
 * last page. onPageChanged keeps pagePointer and the arrows' visibility in step with the current
 * page. Tapping a page opens its model through directScene, and the optional restore button sends
 * MSG_RESTORE through the shared handler.
 */
package com.android.dress.library.multi.scene;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.PurchaseType;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.NodeUtils;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

public class ChooseScene_page extends BaseChooseScene implements PageControl.IPageControlCallback{
    private static final String TAG = "ChooseModelScene";
    protected static final int LOCK_TAG=99;

    private Button btn_right;
    private Button btn_left;
    protected PageControl pageControl;
    /**
     * Index of the current page. Only onPageChanged updates it, and the arrow buttons step from
     * it.
     */
    protected int pagePointer;
    protected static final String STR_LEFT="left";
    protected static final String STR_RIGHT="right";

    public ChooseScene_page() {
        // add choose model background
        Texture2D bgtex = Texture2D.makeJPG("ui/choose.jpg");
        bgtex.autoRelease();
        Sprite bg = Sprite.make(bgtex);
        bg.setAnchor(0.0f, 1.0f);
        bg.setRelativeAnchorPoint(true);
        bg.setPosition(WYPoint.make(0.0f, layer.getHeight()));
        // Background sits on layer at z-order 1. The restore button, pages and arrows are added to
        // the scene itself above it.
        layer.addChild(bg, 1);
    }

    /**
     * Adds the restore button only when Globals.restoreButton is configured. Its design
     * coordinates are scaled by RES_SCALE and shifted by the black edges. For example, with x 10,
     * offset 0, scale 1.5 and an edge of 0, the button sits at x 15. y is flipped against the
     * window height.
     */
    protected void addRestoreBtn(){
        WYSize s = Director.getInstance().getWindowSize();
        // add restore button
        if (Globals.restoreButton != null) {
            Button restore = Button.make(NodeUtils.getSpritePNG(Globals.restoreButton.getImages()[0]), null, null, null,
                    new TargetSelector(this, "onClick(String)", new String[] { STR_RESOTRE }));
            restore.setScale(Globals.RES_SCALE);
            restore.setRelativeAnchorPoint(true);
            restore.setAnchor(0, 1);
            restore.setPosition(Globals.restoreButton.getX() * Globals.RES_SCALE + Globals.COORD_OFFSET_X * Globals.RES_SCALE + Globals.BLACKEDGING_WIDTH,
                    s.height - Globals.restoreButton.getY() * Globals.RES_SCALE - Globals.COORD_OFFSET_Y * Globals.RES_SCALE - Globals.BLACKEDGING_HEIGHT);
            restore.setTag(LOCK_TAG);
            addChild(restore, 9);
        }
    }


    @Override
    protected void addModel() {
        addRestoreBtn();
        //初始化PageControl
        pageControl=PageControl.make();
        //设置初始页数
        pageControl.setInitialPage(pagePointer);
        //设置各页之间的间距
        pageControl.setPageSpacing(0);
        //设置回调函数
        pageControl.setCallback(this);
        //设置缩放比例
        pageControl.setScale(Globals.RES_SCALE);
        pageControl.setTag(LOCK_TAG);

        //添加模型到各页
        for (ModelBean m : Globals.models) {
            Texture2D tex1 = Texture2D.makePNG(m.getChooseIMG()[0]);
            tex1.loadTexture();
            tex1.autoRelease();
            Texture2D tex2 = Texture2D.makePNG(m.getChooseIMG()[1]);
            tex2.loadTexture();
            tex2.autoRelease();
            Sprite modelSprite=Sprite.make(tex1);
            // Only the first choose image becomes the page. Because pages follow Globals.models
            // order, a page index is also the model index, which onPageClicked relies on.
            pageControl.addPage(modelSprite);
        }
        //添加PageControl到场景
        addChild(pageControl, 2);
        WYSize s = Director.getInstance().getWindowSize();
        //添加<<按钮
        btn_left=Button.make(NodeUtils.getSpritePNG("ui/left_button.png"),null,null,null, new TargetSelector(this, "onClick(String)",new String[] { STR_LEFT }));
        btn_left.setAnchor(0.0f, 1.0f);
        btn_left.setTouchPriority(1);
        // Hidden at the start to match the first page. onPageChanged shows and hides it
        // afterwards.
        btn_left.setVisible(false);
        btn_left.setScale(Globals.RES_SCALE);
        // Top-anchored at half the window height plus half the button height, which centres the
        // button vertically, 20 scaled units in from the left edge.
        btn_left.setPosition(Globals.BLACKEDGING_WIDTH+20*Globals.RES_SCALE, s.height/2+btn_left.getHeight()/2);
        btn_left.setTag(LOCK_TAG);
        addChild(btn_left,3);
        btn_right=Button.make(NodeUtils.getSpritePNG("ui/right_button.png"),null,null,null, new TargetSelector(this, "onClick(String)",new String[] { STR_RIGHT }));
        //添加>>按钮
        btn_right.setAnchor(0.0f, 1.0f);
        btn_right.setTouchPriority(1);
        btn_right.setScale(Globals.RES_SCALE);
        btn_right.setTag(LOCK_TAG);        
        addChild(btn_right,3);
        // Placed after its scale is set, so getWidth reflects the scaled size. It uses btn_left's
        // height, so both arrows line up vertically.
        btn_right.setPosition(s.width-Globals.BLACKEDGING_WIDTH*2-btn_right.getWidth()-20*Globals.RES_SCALE, s.height/2+btn_left.getHeight()/2);
    }
    /**
     * The arrows move one page from pagePointer with a 0.5 animation value. pagePointer itself
     * changes only when the PageControl reports the new page through onPageChanged.
     */
    public void onClick(String tag) {
        if (tag.equals(STR_LEFT)) {
            //更新pageControl到上一页
            pageControl.gotoPage(pagePointer-1, 0.5f);
        }else if (tag.equals(STR_RIGHT)) {
            //更新pageControl到下一页
            pageControl.gotoPage(pagePointer+1, 0.5f);
        }else if(tag.equals(STR_RESOTRE)){
        	purchaseType = PurchaseType.restore;
			handler.sendEmptyMessage(MSG_RESTORE);
        }
    }

    @Override
    public void onPageChanged(int pageControlPointer, int index) {
        // The first-page check comes first, so with a single model the page counts as the first
        // one. The last-page check compares with the final index of Globals.models.
        if(index==0){
            //当pageControl在第一页时，<<按钮不显示
            btn_left.setVisible(false);
            btn_right.setVisible(true);
        }else if(index==Globals.models.size()-1){
            //当pageControl在最后一页时，>>按钮不显示
            btn_right.setVisible(false);
            btn_left.setVisible(true);
        }else {
            //两侧按钮都显示在中间
            btn_right.setVisible(true);
            btn_left.setVisible(true);
        }
        // Stored last, so the arrows step from the page actually shown.
        pagePointer=index;
    }

    @Override
    public void onPageClicked(int pageControlPointer, int index) {
        // 获取被点击的page对应的人物模型
        ModelBean model = Globals.models.get(index);
        directScene(model);
    }

    /**
     * Empty: no reaction to drag offsets is needed, but the callback interface requires the
     * method.
     */
    @Override
    public void onPagePositionChanged(int pageControlPointer, int pagePointer,
            float offset) {
    }

}
