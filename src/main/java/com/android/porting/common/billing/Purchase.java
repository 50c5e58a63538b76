/*
 * Wraps in-app billing for the game. query, queryLocal, restore and singlePurchase either answer
 * from a local purchase database, gated by a SharedPreferences flag, or go through BillingService,
 * whose asynchronous answers arrive at the inner observer and are passed on to the one registered
 * PurchaseHandler. Support is checked lazily: the first billing call sends a support check, and
 * isCheck, isSupported, oper and requestEntry hold the pending work until onBillingSupported
 * resumes it. Callers register a handler before calling and call destory to unbind the service and
 * unregister the observer. The static debug flag skips billing and writes purchases straight to
 * the database.
 */
package com.android.porting.common.billing;

import static com.android.porting.common.billing.Consts.ResponseCode.RESULT_BILLING_UNAVAILABLE;
import static com.android.porting.common.billing.Consts.ResponseCode.RESULT_ERROR;
import static com.android.porting.common.billing.Consts.ResponseCode.RESULT_NETWORKERROR;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.android.porting.common.billing.BillingService.RequestPurchase;
import com.android.porting.common.billing.BillingService.RestoreTransactions;
import com.android.porting.common.billing.Consts.PurchaseState;
import com.android.porting.common.billing.Consts.ResponseCode;
import com.android.porting.common.billing.Security.VerifiedPurchase;
import com.android.porting.common.billing.util.BillingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 因为恢复以前购买的项目需要同google通讯,这比较耗时,所以提供一个本地数据库存储已经被购买的项目<br>
 * 重新安装游戏后,可以调用restore同步google的购买记录,之后查询就使用本地数据库
 */
public class Purchase  {

	public static String TAG = "RestorePurchase";
	private static final int MSG_DEBUGTOAST = 0;	
	private static final int OPER_RESTORE = 0;
	private static final int OPER_PURCHASE = 1;

	private Handler handler;
	private MyPurchaseObserver mDungeonsPurchaseObserver;
	private PurchaseHandler responseHandler;

	/**
	 * Records which operation the pending support check should resume, OPER_RESTORE or
	 * OPER_PURCHASE. Only the value from the latest call is kept.
	 */
	private int oper;
	private BillingService mBillingService;
	/**
	 * debug model
	 */
	static boolean debug;

	private Activity context;

	public static final String PREFILE = "purchasePreFile";
	public static final String DB_INITIALIZED = "db_initialized";
	public static final String DATATAG = "items";

	/**
	 * isCheck becomes true once support is known, whether from the version check, a check request
	 * that could not be sent, or onBillingSupported. isSupported is meaningful only after that.
	 */
	private boolean isSupported;
	private boolean isCheck;
	/**
	 * Purchases queued while the support check is pending. All of them are requested and then
	 * cleared together when support is confirmed.
	 */
	private List<CatalogEntry> requestEntry;
	
	@Deprecated	
	public Purchase(Activity context) {
		// The deprecated constructor always turns debug mode off, for all instances.
		debug = false;
		init(context);
	}
	public Purchase(Activity context,boolean debug) {
		Purchase.debug=debug;
		init(context);
	}

	private void init(Activity context) {
		isSupported = false;
		isCheck = false;
		requestEntry=new ArrayList<CatalogEntry>();
		this.context = context;

		if (handler == null) {
			// The handler is bound to the main looper, so the debug toast runs on the UI thread
			// whichever thread sends the message.
			handler = new Handler(context.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MSG_DEBUGTOAST:
						Toast.makeText(context, "IAP Debug Model!!", Toast.LENGTH_SHORT).show();
						Log.i("----Security----","public key:"+Security.getPublickey());
						break;
					}
				}
			};
		}
		if (mDungeonsPurchaseObserver == null) {
			mDungeonsPurchaseObserver = new MyPurchaseObserver(handler);
			// Registers the observer with ResponseHandler; destory undoes this registration.
			ResponseHandler.register(mDungeonsPurchaseObserver);
		}
		if (mBillingService == null) {
			mBillingService = new BillingService();
			mBillingService.setContext(context);

		}
		// If the installed store app is too old, billing is marked as checked and unsupported up
		// front. Later restore and purchase calls then fail at once with
		// RESULT_BILLING_UNAVAILABLE without contacting the service.
		if(!checkGooglePlayVersion()){
			isSupported=false;
			isCheck=true;
		}
	}

	public void register(PurchaseHandler hander) {
		responseHandler = hander;
	}

	/**
	 * Restore all items <b>Must</b> make sure your connection is fine! make sure the responseHandler is fine!
	 */
	public void restore() {
		// Unlike query, this always goes to the network, so it refreshes purchases even when the
		// local database is marked initialized.
		if (!BillingUtil.checkNetwork(context)) {
			sendMSG_error(null, RESULT_NETWORKERROR);
		} else {
			doRestore();

		}

	}
	
	/*
	 *检查GooglePlay版本是否支持 
	 */
	private boolean checkGooglePlayVersion() {
		boolean b=false;
		PackageInfo packageInfo=null ;
		
		try {
			packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 16384);
			// Dots become commas before splitting, so "2.3.4" yields the parts 2, 3 and 4.
			String versionName=packageInfo.versionName.replace(".", ",");
			String[] v=versionName.split(",");	
			int vcode=Integer.parseInt( v[0]);
			// Accepts versions from 2.3.4 upward. "3.0" passes on the first part, "2.4" on the
			// second and "2.3.4" on the third, while "2.3" and "2.2.9" leave b false.
			if(vcode>2){b =  true;}else
			if(vcode==2){
				if(v.length>1){
					vcode=Integer.parseInt(v[1]);
					if(vcode>3){b = true;}else
					if(vcode==3){
						if(v.length>2){
							vcode=Integer.parseInt(v[2]);
							if(vcode>=4){b = true;}else {b = false;} 
						}else{b =  false;}
					}
				}else {b =  false;}
			}else {b = false;}
			
		} catch (PackageManager.NameNotFoundException e) {
			// A missing store package counts as unsupported.
			b=false;
		}
		return b;
	}
	
	
	/**
	 * Query all item from google or local database. <b>Must</b> make sure your connection is fine! make sure the
	 * responseHandler is fine!
	 */
	public void query() {

		SharedPreferences pre = context.getSharedPreferences(PREFILE, Context.MODE_PRIVATE);
		// The flag is set only after a successful restore or a debug purchase. Until then, query
		// falls back to a network restore.
		boolean bool = pre.getBoolean(DB_INITIALIZED, false);
		if (bool) {

			sendMSG_success(readBilling());

		} else {
			if (!BillingUtil.checkNetwork(context)) {
				sendMSG_error(null, RESULT_NETWORKERROR);
			} else {
				doRestore();
			}
		}

	}

	private void sendMSG_error(String catelogId, ResponseCode error) {
		// With no registered handler, results and errors are dropped without notice.
		if (responseHandler != null) {
			responseHandler.errorResponse(catelogId, error);
		}
	}

	private void sendMSG_success(List<CatalogEntry> eList) {
		if (responseHandler != null) {
			responseHandler.pruchaseResponse(eList);
		}
	}

	private void doRestore() {

		oper = OPER_RESTORE;
		
		// On the first call this sends the support check and returns; the restore itself starts
		// later in onBillingSupported. A false return means the check could not be sent, so
		// support is recorded as unavailable.
		if (!isCheck) {

			// Check whether in-App billing may be supported for purchase
			if (!mBillingService.checkBillingSupported("inapp")) {

				isCheck = true;
				isSupported = false;
				sendMSG_error(null, RESULT_BILLING_UNAVAILABLE);
			}

		} else if (isCheck && isSupported) {

			mBillingService.restoreTransactions();
		} else {
			sendMSG_error(null, RESULT_BILLING_UNAVAILABLE);
		}
	}

	/**
	 * Query all item from local database. <b>Must</b> make sure the responseHandler is fine!
	 */
	public void queryLocal() {

		SharedPreferences pre = context.getSharedPreferences(PREFILE, Context.MODE_PRIVATE);
		boolean bool = pre.getBoolean(DB_INITIALIZED, false);
		if (bool) {

			sendMSG_success(readBilling());

		} else {

			// Before any restore has completed, the handler receives null rather than an empty
			// list.
			sendMSG_success(null);
		}
	}

	/**
	 * Buy and item.  <b>Must</b> make sure your connection is fine! make sure the responseHandler is fine!
	 */
	public void singlePurchase(CatalogEntry catalog) {
		if (debug) {
			Log.i(TAG, "IAP Debug mode!!!");
			// Message 0 is MSG_DEBUGTOAST, which shows the debug toast on the main thread.
			handler.sendEmptyMessage(0);
			debugInsert(catalog);
			List<CatalogEntry> entries = new ArrayList<CatalogEntry>();
			entries.add(catalog);
			sendMSG_success(entries);

		} else {

			if (!BillingUtil.checkNetwork(context)) {
				sendMSG_error(null, RESULT_NETWORKERROR);
			} else {
				oper = OPER_PURCHASE;

				if (!isCheck) {
					// The entry is queued before the check is sent so that onBillingSupported can
					// purchase it. It is removed again if the check cannot be sent.
					requestEntry.add(catalog);
					// Check whether in-App billing may be supported for purchase
					if (!mBillingService.checkBillingSupported("inapp")) {

						isCheck = true;
						isSupported = false;
						requestEntry.remove(catalog);
						sendMSG_error(null, RESULT_BILLING_UNAVAILABLE);
					}

				} else if (isCheck && isSupported) {

					// Once support is known, purchases go straight to the service, and the outcome
					// comes back through the observer.
					mBillingService.requestPurchase(catalog.catalogId, "inapp", null);
				} else {
					sendMSG_error(null, RESULT_BILLING_UNAVAILABLE);
				}
			}

		}
	}

	private void debugInsert(CatalogEntry calog) {
		// Records the item in the purchase database and sets DB_INITIALIZED, so later query and
		// queryLocal calls read it locally.
		PurchaseDatabase mPurchaseDatabase = new PurchaseDatabase(context);
		mPurchaseDatabase.updatePurchasedItem(calog.catalogId, 1);
		mPurchaseDatabase.close();
		SharedPreferences pre = context.getSharedPreferences(PREFILE, Context.MODE_PRIVATE);
		Editor edit = pre.edit();
		edit.putBoolean(DB_INITIALIZED, true);
		edit.commit();

	}

	/** 
	 * Stop the service. make sure in onDestroy of your activity call this method.
	 * */
	public void destory() {
		 mBillingService.unbind();
		 ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	@SuppressWarnings("unused")
	private boolean restoreDatabase() {

		SharedPreferences pre = context.getSharedPreferences(PREFILE, Context.MODE_PRIVATE);
		boolean bool = pre.getBoolean(DB_INITIALIZED, false);
		if (!bool) {
			mBillingService.restoreTransactions();
			return false;
		}
		return true;
	}

	protected ArrayList<CatalogEntry> readBilling() {

		ArrayList<CatalogEntry> entries = new ArrayList<CatalogEntry>();

		PurchaseDatabase mPurchaseDatabase = new PurchaseDatabase(context);

		Cursor mRankingCursor = mPurchaseDatabase.queryAllPurchasedItems();
		while (mRankingCursor.moveToNext()) {

			// Only column 0 of each row is read and used as the catalog id; the other constructor
			// arguments are fixed as "" and MANAGED.
			CatalogEntry e = new CatalogEntry("", mRankingCursor.getString(0), Managed.MANAGED);
			entries.add(e);
		}
		mRankingCursor.close();

		mPurchaseDatabase.close();

		return entries;
	}

	private class MyPurchaseObserver extends PurchaseObserver {
		public MyPurchaseObserver(Handler handler) {
			super(context, handler);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			// Any answer, supported or not and for any type, records the check as done, so later
			// calls skip the check.
			isCheck = true;
			isSupported = supported;
			
			if (debug) {
				Log.i(TAG, "======supported: " + supported);
			}

			// A null type is treated as in-app. Subscription answers are ignored, and any other
			// type reports RESULT_ERROR.
			if (type == null || type.equals("inapp")) {
				if (supported) {
					// oper != 0 means the pending work was a purchase: every queued entry is
					// requested and the queue is cleared. Otherwise a restore starts.
					if (oper != 0) {
						// if check to purchase
						for (CatalogEntry c : requestEntry) {
							mBillingService.requestPurchase(c.catalogId, "inapp", null);
						
						}
						requestEntry.clear();

					} else {
						// check to restore
						mBillingService.restoreTransactions();
					}

				} else {
					sendMSG_error(null, RESULT_BILLING_UNAVAILABLE);

				}
			} else if (type.equals("subs")) {

			} else {
				sendMSG_error(null, RESULT_ERROR);
			}
		}

		@Override
		public void onPurchaseStateChange(PurchaseState purchaseState, String itemId, int quantity, long purchaseTime,
				String developerPayload) {

		}

		@Override
		public void onPurchaseStateChange(ArrayList<VerifiedPurchase> listPurchases) {
			if (debug) {
				Log.i(TAG, "responseHandler:" + responseHandler + "====onPurchaseStateChange:" + listPurchases.size());
			}
			List<CatalogEntry> eList = new ArrayList<CatalogEntry>();

			// Only PURCHASED entries are reported; canceled and refunded ones are dropped. The
			// handler is called even if the resulting list is empty.
			for (VerifiedPurchase p : listPurchases) {

				if (p.purchaseState == PurchaseState.PURCHASED) {
					CatalogEntry e = new CatalogEntry("",p.productId,Managed.MANAGED);		
					eList.add(e);

				} else if (p.purchaseState == PurchaseState.CANCELED) {
					
				} else if (p.purchaseState == PurchaseState.REFUNDED) {
					
				}
			}
			sendMSG_success(eList);

		}

		@Override
		public void onRequestPurchaseResponse(RequestPurchase request, ResponseCode responseCode) {
			if (debug) {
				Log.i(TAG, "============onRequestPurchaseResponse:" + request.mProductId);
			}
			// RESULT_OK leads to no handler call here; the handler learns of purchased items only
			// through onPurchaseStateChange. Cancel and failure are reported here with the product
			// id.
			if (responseCode == ResponseCode.RESULT_OK) {
				if (debug) {
					Log.i(TAG, "purchase was successfully sent to server");
				}

			} else if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
				if (debug) {
					Log.i(TAG, "user canceled purchase");
				}
				sendMSG_error(request.mProductId, responseCode);

			} else {
				if (debug) {
					Log.i(TAG, "purchase failed");
				}
				sendMSG_error(request.mProductId, responseCode);

			}
		}

		@Override
		public void onRestoreTransactionsResponse(RestoreTransactions request, ResponseCode responseCode) {
			// A successful restore only sets DB_INITIALIZED. The handler receives purchased items
			// through onPurchaseStateChange, and later query calls read the local database.
			if (responseCode == ResponseCode.RESULT_OK) {
				if (debug) {
					Log.i(TAG, "恢复数据完成" + responseCode.toString());
				}
				SharedPreferences pre = context.getSharedPreferences(PREFILE, Context.MODE_PRIVATE);
				Editor edit = pre.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();

			} else {
				if (debug) {
					Log.d(TAG, "RestoreTransactions error: " + responseCode + "  responseHandler:" + responseHandler
							+ "  " + this);
				}
				sendMSG_error(null, responseCode);
			}
		}

		@Override
		public void onError(ResponseCode errorCode) {
			sendMSG_error(null, errorCode);
		}
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Changes debug mode for every instance, including the check that singlePurchase makes.
	 */
	public static void setDebug(boolean debug) {
		Purchase.debug = debug;
	}
	
}
