/*
 * Base scene for one dress-up game screen. It owns a single BaseLayer that holds the worn items,
 * gives each dress category its own child tag, and sends all dialog work through MainHandler on
 * the app's main looper. Subclasses post MSG_ codes to handler, and handleMessage shows the
 * matching dialog or starts a purchase. Dialog buttons then call back into resetModel, popScene, a
 * broadcast or a follow-up message. The shared dialog field acts as a gate: a message does
 * anything only while isRunning is true and no stored dialog is showing. The actual dressing is
 * left to the abstract methods such as onDressNoConFlict.
 */
package com.android.dress.library.multi.scene;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.dress.library.multi.BaseLayer;
import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.PurchaseType;
import com.android.dress.library.multi.R;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.conflict.Conflict;
import com.android.dress.library.multi.menu.MyLayer;
import com.android.porting.common.billing.CatalogEntry;
import com.android.porting.common.billing.Managed;
import com.android.porting.common.billing.Purchase;
import com.android.porting.common.newsblast.NewsBlast;
import com.flurry.android.FlurryAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.sound.AudioManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseGameScene extends Scene {
	/**
	 * Message codes read by MainHandler.handleMessage, one per dialog or action it can show.
	 */
	public static final int MSG_ONFINISH = 1;
	public static final int MSG_ONRESET = 2;
	public static final int MSG_SHARED = 3;
	public static final int MSG_RESTORE = 4;
	public static final int MSG_RESTORE_RETURN = 5;
	public static final int MSG_PURCHASE = 6;
	public static final int MSG_RETURN = 7;
	public static final int MSG_SCREENSHOT = 8;
	public static final int MSG_PICTURE_SECC=9;
	public static final int MSG_PICTURE_FAILD=10;
	/**
	 * Used by the MSG_RESTORE case, so it must be non-null before that message is posted.
	 */
	public Purchase purchase;
	public PurchaseType purchaseType;
	/**
	 * Bound to the context's main looper, so handleMessage (and every dialog it creates) runs on
	 * the UI thread, whichever thread posted the message.
	 */
	public MainHandler handler = new MainHandler(Director.getInstance()
			.getContext().getMainLooper());
	public BaseLayer layer = new BaseLayer();
	protected ModelBean model;
	/**
	 * Gate for MainHandler: while false, every message is dropped. The exit and return
	 * confirmations set it to false before popping the scene.
	 */
	protected boolean isRunning;
	/**
	 * Message text shown by the MSG_RESTORE_RETURN dialog; it has to be filled in before that
	 * message is posted.
	 */
	protected String dialogContent;
	/**
	 * Picture that the share dialog either broadcasts or moves into the cache folder.
	 */
	protected File snapFile;
	/**
	 * Maps each category name to the child tag its nodes carry on layer.
	 */
	protected Map<String, Integer> dressTag;
	protected NewsBlast blast;
	/**
	 * Last dialog shown by handleMessage. While it is showing, later messages are ignored rather
	 * than queued.
	 */
	protected AlertDialog dialog;

	public BaseGameScene(ModelBean model) {
		super();
		addChild(layer);
		this.dressTag = new HashMap<String, Integer>();
		// Each category gets tag 10 plus its index in Globals.dressTypes. For example, the third
		// type (index 2) gets tag 12.
		for (int i = 0; i < Globals.dressTypes.size(); i++) {
			dressTag.put(Globals.dressTypes.get(i), 10 + i);
		}
		registerConflicts();
		doNewsBlast();
	}

	public void registerConflicts() {
		for (Conflict c : Globals.conflicts) {
			c.registerScene(this);
		}
	}

	public void doNewsBlast() {
		blast = new NewsBlast(Director.getInstance().getContext(),
				Globals.platformCode);
		blast.doNewsBalst();
	}

	public BaseLayer getGameLayer() {
		return layer;
	}

	public ModelBean getModel() {
		return model;
	}

	public Integer getDressTag(String category) {
		return dressTag.get(category);
	}

	/**
	 * Puts a category back to the model's default look. It removes every layer child tagged for
	 * the category, then dresses each default id through onDressNoConFlict. If there are no
	 * defaults, the category is simply left empty. Needs model to be set.
	 */
	public void setDefaultByCategory(String category) {
		int[] values = model.getDefaultDress().get(category);
		Integer tag = dressTag.get(category);
		// An unknown category has no tag, so nothing is removed for it.
		Node[] removeNodes = tag != null ? layer.getChildren(tag.intValue()) : null;
		if (tag != null && removeNodes != null) {
			for (Node n : removeNodes) {
				layer.removeChild(n, true);
			}
		}
		if (values == null || values.length == 0) {
			return;
		} else {
			for (int i = 0; i < values.length; i++) {
				// findDressInfo returns null for an id with no matching item, and that null is
				// passed on as is.
				onDressNoConFlict(findDressInfo(category, values[i]));
			}
		}
	}

	public void removeChildFromLayer(Node[] nodes, boolean isClear) {
		if(nodes!=null){
			for (Node node : nodes) {
				layer.removeChild(node, isClear);
			}
		}
	}

	/**
	 * Looks in Globals.dressInfo, first by the model's name and then by category, and returns the
	 * first item whose id matches, or null if none does.
	 */
	protected DressItemInfoWrapper findDressInfo(String category, int infoId) {
		List<DressItemInfoWrapper> items = Globals.dressInfo.get(model.getName()).get(category);
		for (DressItemInfoWrapper i : items) {
			if (i.id == infoId) {
				return i;
			}
		}
		return null;
	}

	@Override
	protected boolean onBackButton() {
		onFinish();
		return false;
	}

	/**
	 * Runs setDefaultByCategory for every category in Globals.dressTypes order. The reset
	 * confirmation dialog calls it.
	 */
	public void resetModel() {
		for(String category:Globals.dressTypes){
			setDefaultByCategory(category);
		}
	}
	public abstract void onFinish();

	public abstract void onReset();

	public abstract void onDress(DressItemInfoWrapper resource);

	public abstract void onDressNoConFlict(DressItemInfoWrapper dress);

	public abstract void shared();

	public abstract void playBGMusic();

	public abstract void addMenu(MyLayer menu);

	public abstract void purchase(CatalogEntry product);
	/**
	 * Keeps the index of the last item tapped in a single-choice list. It starts at 0 to match the
	 * item that setSingleChoiceItems checks first, so an untouched list reads as choice 0.
	 */
	private class ChoiceOnClickListener implements DialogInterface.OnClickListener{
	    private int which = 0;
	    public void onClick(DialogInterface dialogInterface, int which){
	        this.which = which;
	    }
	    public int getWhich(){
	        return which;
	    }
	}
	public class MainHandler extends Handler {
		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// The message is dropped, not re-posted, when the scene is not running or another
			// dialog is still on screen.
			if (isRunning && (dialog == null || !dialog.isShowing())) {
				switch (msg.what) {
				case MSG_RESTORE:
					// Shows a wait dialog that cannot be cancelled, then starts the restore. The
					// dialog stays up, blocking other messages, until something dismisses it.
					ProgressDialog pDialog = new ProgressDialog(Director
							.getInstance().getContext());
					pDialog.setCancelable(false);
					pDialog.setMessage(Director.getInstance().getContext()
							.getResources().getString(R.string.str_wait));
					dialog = pDialog;
					dialog.show();
					purchase.restore();
					break;
				case MSG_RESTORE_RETURN:

					// Shows dialogContent with a single OK button that does nothing beyond closing
					// the dialog.
					AlertDialog.Builder rBuilder = new AlertDialog.Builder(
							Director.getInstance().getContext()).setMessage(
							dialogContent);
					rBuilder.setNegativeButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog = rBuilder.create();
					dialog.show();
					break;
				case MSG_PURCHASE:
					FlurryAgent.logEvent("IAP - 2 - Purchase Started");
					// Asks the subclass to buy the managed product named by Globals.STR_PURCHASE.
					purchase(new CatalogEntry(null, Globals.STR_PURCHASE,
							Managed.MANAGED));
					break;
				case MSG_ONFINISH:
					AlertDialog.Builder builder = new AlertDialog.Builder(
							Director.getInstance().getContext())
							.setTitle(R.string.str_title_exit).setMessage(
									R.string.str_exit);
					builder.setPositiveButton(R.string.str_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Cleared before popScene, so messages posted after the exit
									// are ignored.
									isRunning = false;
									Director.getInstance().popScene();

								}
							});
					builder.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog = builder.create();
					dialog.show();
					break;
				case MSG_RETURN:
					AlertDialog.Builder builder_exit = new AlertDialog.Builder(
							Director.getInstance().getContext());
					// A game-specific message resource wins; -1 means none was set, and the
					// default text is used.
					if (Globals.getReturnMSG() != -1) {
						builder_exit.setMessage(Globals.getReturnMSG());
					} else {
						builder_exit.setMessage(R.string.str_return);
					}
					builder_exit.setPositiveButton(R.string.str_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Guarded by isRunning, so the scene is popped at most once
									// even if the button fires again. The choose-screen music is
									// started only when music is on.
									if (isRunning) {
										isRunning = false;
										if (Globals.musicOn) {
											AudioManager.stopBackgroundMusic();
											AudioManager
													.playBackgroundMusic(
															"sounds/chooseBGMusic.mp3",
															false, -1);
										}
										Director.getInstance().popScene();
									}

								}
							});
					builder_exit.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog = builder_exit.create();
					dialog.show();
					break;
				case MSG_ONRESET:
					AlertDialog.Builder builder_reset = new AlertDialog.Builder(
							Director.getInstance().getContext())
							.setTitle(R.string.str_title_Reset).setMessage(
									R.string.str_Reset);
					builder_reset.setPositiveButton(R.string.str_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									resetModel();
								}
							});
					builder_reset.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog = builder_reset.create();
					dialog.show();
					break;
				case MSG_SHARED:
					AlertDialog.Builder builder_shared = new AlertDialog.Builder(
							Director.getInstance().getContext())
							.setTitle(R.string.str_title_share);
					final ChoiceOnClickListener choiceLis = new ChoiceOnClickListener();  
					// Item 0 starts checked. choiceLis records any change so the Yes button can
					// read the final choice.
					builder_shared.setSingleChoiceItems(R.array.strs_share,0,choiceLis); 
					builder_shared.setPositiveButton(R.string.str_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
										int choice = choiceLis.getWhich();
										// Choice 0 hands the picture path to a broadcast with the
										// shared type. Any other choice moves the file into
										// Globals.cacheDIR under a name built from
										// System.nanoTime().
										if (choice==0) {
											Intent intent = new Intent(Globals.STR_BROADCAST);
							                intent.putExtra(Globals.STR_BROADCAST_TYPE, Globals.BROADCAST_SHARED);
							                intent.putExtra(Globals.STR_FILEPATH, snapFile.getPath());
							                Director.getInstance().getContext().sendBroadcast(intent);
										}else{
											File destFile=new File(Globals.cacheDIR+"/"+String.format("dress-%s.png", System.nanoTime()));
						                    // renameTo returns false rather than throwing when the
						                    // move fails. The result is sent as a follow-up
						                    // message, so the outcome dialog passes through the
						                    // same gate.
						                    boolean result=snapFile.renameTo(destFile);
												if(result){
													handler.sendEmptyMessage(BaseGameScene.MSG_PICTURE_SECC);
												}else{
													handler.sendEmptyMessage(BaseGameScene.MSG_PICTURE_FAILD);
												}
						                    
										}	
								}
							});
					builder_shared.setNegativeButton(R.string.str_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					dialog = builder_shared.create();
					dialog.show();
					break;
				case MSG_SCREENSHOT:
					// Non-cancelable wait dialog with no action of its own. Because it is stored
					// in dialog, it holds back other messages until something dismisses it.
					ProgressDialog dialogWait = new ProgressDialog(Director
							.getInstance().getContext());
					dialogWait.setCancelable(false);
					dialogWait.setMessage(Director.getInstance().getContext()
							.getResources().getString(R.string.str_wait));
					dialog = dialogWait;
					dialog.show();
					break;
				case MSG_PICTURE_SECC:
					AlertDialog.Builder builder_picture = new AlertDialog.Builder(
							Director.getInstance().getContext())
							.setMessage(
									R.string.str_SavedSucc);
					builder_picture.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog = builder_picture.create();
					dialog.show();
					break;
					
				case MSG_PICTURE_FAILD:
					AlertDialog.Builder builder_picture_failed = new AlertDialog.Builder(
							Director.getInstance().getContext())
							.setMessage(
									R.string.str_SavedFailed);
					builder_picture_failed.setPositiveButton(R.string.str_ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialog = builder_picture_failed.create();
					dialog.show();
					break;	
				default:
					break;
				}

			}
		}
	}
}
