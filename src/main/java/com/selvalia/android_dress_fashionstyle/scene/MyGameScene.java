/*
 * Extends the library game scene so a screen capture first closes any dialog still showing, and a
 * model reset also refreshes the shared bottom menu.
 */
package com.selvalia.android_dress_fashionstyle.scene;

import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.scene.GameScene;
import com.selvalia.android_dress_fashionstyle.MyGlobals;

public class MyGameScene extends GameScene {

    public MyGameScene(ModelBean modelBean) {
        super(modelBean);
    }

    @Override
    public void onDirectorScreenCaptured(String filePath) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDirectorScreenCaptured(filePath);

    }

    @Override
    public void resetModel() {
        super.resetModel();
        // Runs after the superclass reset, passing the item currently stored in
        // MyGlobals.selectedItem.
        MyGlobals.menuBottomList.refreshSenondMenu(MyGlobals.selectedItem);
    }

}
