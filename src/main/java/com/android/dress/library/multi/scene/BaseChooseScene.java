/*
 * Abstract scene for a model-choosing screen that adds in-app billing, a restore-purchases button
 * and an exit confirmation on top of a subclass-built model list. The constructor starts the news
 * blast, registers the scene as a director lifecycle listener and as the purchase handler, creates
 * a main-looper handler, attaches the layer and finally calls the subclass's addModel. Billing
 * callbacks update the models, set dialogContent and post message codes to MainHandler, which
 * builds every dialog. The purchaseType field, set just before a restore or purchase starts,
 * decides which branch those callbacks take.
 */
package com.android.dress.library.multi.scene;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.PurchaseType;
import com.android.dress.library.multi.R;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.utils.NodeUtils;
import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Consts;
import com.android.porting.common.billing.Managed;
import com.android.porting.common.billing.Purchase;
import com.android.porting.common.billing.PurchaseHandler;
import com.android.porting.common.newsblast.NewsBlast;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.transitions.RightPushInTransition;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseChooseScene extends Scene implements Director.IDirectorLifecycleListener,PurchaseHandler{
    protected static final String STR_RESOTRE = "restore";
    /**
     * Tag given to the restore button; pruchaseResponse removes every node carrying it from both
     * the scene and the layer.
     */
    protected static final int LOCK_TAG = 99;
    /**
     * Message codes read from Message.what in MainHandler.handleMessage.
     */
    protected static final int MSG_FINISH = 1;
    protected static final int MSG_RESTORE = 2;
    protected static final int MSG_RESTORE_RETURN = 3;
    protected static final int MSG_PURCHASE = 4;
    

    public static final String STR_FLURRYRESULT = "Result";
    public static final String STR_FLURRYRESULT_OK = "Purchase OK";
    public static final String STR_FLURRYRESULT_CANDELED = "User Canceled";
    public static final String STR_FLURRYRESULT_UNAVAILABLE =  "Billing Unavailable";
    public static final String STR_FLURRYRESULT_OTHER = "OTHER";
    
    
    protected BaseLayer layer = new BaseLayer();
    /**
     * The one dialog the scene tracks; handleMessage drops any message that arrives while it is
     * showing, and the callbacks dismiss it first.
     */
    protected Dialog dialog;
    /**
     * Set by the billing callbacks before they send MSG_RESTORE_RETURN, and read only when that
     * message builds its alert, so it must be assigned before the send.
     */
    protected String dialogContent;
    /**
     * Starts as nothing, so a callback that arrives before any restore or purchase skips both the
     * result dialog and the analytics event.
     */
    protected PurchaseType purchaseType;
    protected Purchase purchase;
    
    protected NewsBlast blast = new NewsBlast(Director.getInstance().getContext(), Globals.platformCode);
    
    protected MainHandler handler;
    
    public BaseChooseScene() {
        // Paired with blast.breakOff() in directScene and onDirectorEnded.
        blast.doNewsBalst();
        Director.getInstance().addLifecycleListener(this);
        purchaseType = PurchaseType.nothing;
        purchase = new Purchase((Activity)Director.getInstance().getContext(), Globals.isDebug);
        purchase.register(this);
        // Bound to the context's main looper so the dialog work in handleMessage runs on the UI
        // thread.
        handler = new MainHandler(Director.getInstance().getContext().getMainLooper());
        
        addChild(layer);
        
        if(Globals.musicOn){
            AudioManager.playBackgroundMusic("sounds/chooseBGMusic.mp3", false, -1);
        }
        // Called last so the layer already exists; because it runs inside this constructor, it
        // runs before the subclass's own field initializers.
        addModel();
    }
    
    /**
     * Shows a button only when Globals.restoreButton is set. The y value is flipped against the
     * layer height: with height 480, y 40 and a zero offset, the button sits at 440. Anchor (0,1)
     * puts its top-left corner on that point.
     */
    protected void addRestoreBtn(){
        // restore purchases button
        if ( Globals.restoreButton!= null ) {
            Button restore = Button.make(
                    NodeUtils.getSpritePNG(Globals.restoreButton.getImages()[0])
                    , null, null, null, new TargetSelector(this, "onClick(String)", new String[] { STR_RESOTRE }));
            restore.setRelativeAnchorPoint(true);
            restore.setAnchor(0, 1);
            restore.setPosition(
                    Globals.restoreButton.getX()+Globals.COORD_OFFSET_X
                    , layer.getHeight() - Globals.restoreButton.getY()-Globals.COORD_OFFSET_Y);
            // Tagged so that a purchase or restore response removes the button.
            restore.setTag(LOCK_TAG);
            layer.addChild(restore, 9);
        }
    }
    
    
    protected abstract void addModel();
    
    /**
     * Looks for the tag both among the scene's direct children and among the layer's children; a
     * null result from getChildren is skipped.
     */
    protected void removeNode(int tag,boolean cleanup){
        Node[] nodes = this.getChildren(tag);
        if(nodes != null){
            for(Node n : nodes){
                this.removeChild(n, cleanup);
            }
        }
        nodes = layer.getChildren(tag);
        if(nodes != null){
            for(Node n : nodes){
                layer.removeChild(n, cleanup);
            }
        }
    }

    @Override
    public void pruchaseResponse(List<CatalogEntry> entries) {
        // Dismissal is wrapped so that an exception there cannot stop the unlock and rebuild steps
        // below.
        try {
            // Dismissing the progress dialog first matters because handleMessage ignores
            // MSG_RESTORE_RETURN while a dialog is still showing.
            if(dialog!= null && dialog.isShowing()){
                dialog.dismiss();
            }
        } catch (Exception e) {}

        removeNode(LOCK_TAG, false);
        if ( entries != null && ! entries.isEmpty() ) {
            for(CatalogEntry c : entries){
                // A single matching entry unlocks every model, and duplicate matches only repeat
                // the same unlock.
                if(c.catalogId.equals(Globals.STR_PURCHASE)){
                    for(ModelBean model : Globals.models){
                        model.setLock(false);
                    }
                }
            }
        }
        
        switch (purchaseType) {
        case restore:
            if ( entries != null && ! entries.isEmpty() ) {
                dialogContent = Director.getInstance().getContext().getString(R.string.restore_success);
            } else {
                dialogContent = Director.getInstance().getContext().getString(R.string.str_notransactions);
            }
            handler.sendEmptyMessage(MSG_RESTORE_RETURN); 
            break;
        case purchase:
            Map<String, String> map = new HashMap<String, String>();
            map.put(STR_FLURRYRESULT, STR_FLURRYRESULT_OK);
            FlurryAgent.logEvent("IAP - 3 - Purchase Ended", map);
            break;
        default:break;
        }
        // Runs whatever purchaseType is, so the list is rebuilt with the new lock states and
        // without the LOCK_TAG nodes.
        addModel();
    }

    @Override
    public void errorResponse(String catalogId, Consts.ResponseCode errorCode) {
        if ( dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
        
        switch (purchaseType) {
            case restore:
                dialogContent = Director.getInstance().getContext().getString(R.string.str_restoreError);
                handler.sendEmptyMessage(MSG_RESTORE_RETURN); 
                break;
            case purchase:
                Map<String, String> endMap = new HashMap<String, String>();
                // Only the unavailable, billing-unsupported and network codes set a message and
                // show an alert; cancellation and other codes are just logged.
                switch (errorCode) {
                    case RESULT_ITEM_UNAVAILABLE:
                        dialogContent = Director.getInstance().getContext().getString(R.string.str_purchasUnavailable);
                        endMap.put(STR_FLURRYRESULT, STR_FLURRYRESULT_UNAVAILABLE);
                        // MSG_RESTORE_RETURN serves as the generic message alert, so purchase
                        // errors reuse it.
                        handler.sendEmptyMessage(MSG_RESTORE_RETURN);
                        break;
                
                case RESULT_BILLING_UNAVAILABLE:
                    dialogContent = Director.getInstance().getContext().getString(R.string.billing_not_supported_message);
                    endMap.put(STR_FLURRYRESULT, STR_FLURRYRESULT_UNAVAILABLE);
                    handler.sendEmptyMessage(MSG_RESTORE_RETURN); 
                    break;
                
                case RESULT_NETWORKERROR:
                    dialogContent = Director.getInstance().getContext().getString(R.string.str_networkclose);
                    endMap.put(STR_FLURRYRESULT, STR_FLURRYRESULT_OTHER);
                    handler.sendEmptyMessage(MSG_RESTORE_RETURN); 
                    break;
                    
                case RESULT_USER_CANCELED:
                    endMap.put(STR_FLURRYRESULT, STR_FLURRYRESULT_CANDELED);
                    break;
                
                default:
                    endMap.put(STR_FLURRYRESULT, STR_FLURRYRESULT_OTHER);
                    break;
                }
            FlurryAgent.logEvent("IAP - 3 - Purchase Ended",endMap);
            default:break;
        }
    }
    
    
    /**
     * Empties the shared global collections, then pops this scene and stops listening to the
     * director.
     */
    private void onFinish(){
        Globals.getMenus().clear();
        Globals.models.clear();
        Globals.conflicts.clear();
        Globals.dressInfo.clear();
        Director.getInstance().popScene();
        Director.getInstance().removeLifecycleListener(this);
    }
    
    
    protected class MainHandler extends Handler{
        public MainHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Messages are dropped, not queued. For instance, a back press during the restore
            // progress dialog does nothing, and a MSG_PURCHASE sent while any dialog is showing
            // never starts the purchase.
            if ( dialog != null && dialog.isShowing() ) {
                return;
            }
            
            ProgressDialog pDialog;
            AlertDialog.Builder rBuilder ;
            switch (msg.what) {
                case MSG_FINISH:
                    AlertDialog.Builder builder = new AlertDialog.Builder(Director.getInstance().getContext())
    
                    .setTitle(R.string.str_title_exit).setMessage(R.string.str_exit)
                    .setPositiveButton(R.string.str_yes, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button leaves the screen; the negative button just
                            // closes the dialog.
                            onFinish();
                        }
                    }).setNegativeButton(R.string.str_no, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    
                    dialog = builder.create();
                    dialog.show();
                    break;
                case MSG_RESTORE:
                    pDialog = new ProgressDialog(Director.getInstance().getContext());
                    // Not cancelable, so the dialog stays up until a billing callback dismisses
                    // it.
                    pDialog.setCancelable(false);
                    pDialog.setMessage(Director.getInstance().getContext().getResources().getString(R.string.str_wait));
                    dialog = pDialog;
                    dialog.show();
                    // The restore starts only after the progress dialog is showing, so the
                    // callback finds a dialog to dismiss.
                    purchase.restore();
                    break;
                case MSG_RESTORE_RETURN:
                    // The alert text is whatever dialogContent holds when the message is handled.
                    rBuilder = new AlertDialog.Builder(Director.getInstance().getContext()).setMessage(dialogContent);
                    rBuilder.setNegativeButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    
                    dialog = rBuilder.create();
                    dialog.show();
                    break;
                case MSG_PURCHASE:
                    FlurryAgent.logEvent("IAP - 2 - Purchase Started");
                    // Set before singlePurchase so the resulting callbacks take the purchase
                    // branch.
                    purchaseType = PurchaseType.purchase;
                    // Its catalogId, Globals.STR_PURCHASE, is the id pruchaseResponse matches to
                    // unlock all models.
                    CatalogEntry catalog = new CatalogEntry("", Globals.STR_PURCHASE, Managed.MANAGED);
                    purchase.singlePurchase(catalog);
                    break;
                default:break;
            }
            
        
        }
    }
    /**
     * Stops the music and the news blast, then pushes a GameScene for the chosen model with a
     * 0.3-second right push, rather than replacing this scene.
     */
    public void directScene(ModelBean model) {
        AudioManager.stopBackgroundMusic();
        blast.breakOff();
        Director.getInstance().pushScene(RightPushInTransition.make_2(0.3f,new GameScene(model)));
    }
    
    @Override
    protected boolean onBackButton() {
        // Posts the exit confirmation instead of leaving at once; the actual exit happens in
        // onFinish.
        handler.sendEmptyMessage(MSG_FINISH);
        return false;
    }
    
    @Override
    public void onSurfaceDestroyed() {
        
    }
    
    @Override
    public void onSurfaceCreated() {
        
    }
    
    @Override
    public void onSurfaceChanged(int width, int height) {
        
    }
    
    @Override
    public void onDirectorPaused() {
        
    }
    
    @Override
    public void onDirectorResumed() {
        
    }
    
    @Override
    public void onDirectorScreenCaptured(String path) {
        
    }
    
    @Override
    public void onDirectorEnded() {
        // Stops the news blast when the director ends.
        blast.breakOff();
    }
    
    /**
     * Only the "restore" option is handled; any other string is ignored. The scene is registered
     * as the handler again and purchaseType is set before the restore is posted.
     */
    public void onClick(String opt) {
        if ( opt.equals(STR_RESOTRE) ) {
            purchaseType = PurchaseType.restore;
            purchase.register(this);
            handler.sendEmptyMessage(MSG_RESTORE);
        }
    }
}
