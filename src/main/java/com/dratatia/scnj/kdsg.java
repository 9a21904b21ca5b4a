/*
 * Hosts the game in a Cocos2d-x GL view, loads its native libraries once per process, and forwards
 * lifecycle events to the statistics and process-check helpers. onCreate publishes the activity
 * through the static instance, which the static billing entry points then use, so onCreate must
 * run before them. initGoogleWalletPay and checkGoogleWalletPay each build a fresh shared mHelper,
 * start setup and query the inventory; owned purchases go to scpay.googleWalletPaySuccess.
 * Otherwise googleWalletPay launches a purchase flow whose result returns through onActivityResult
 * into mHelper and on to mPurchaseFinishedListener.
 */
package com.dratatia.scnj;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.seacow.kdsg.AndroidProcessManage;
import com.seacow.kdsg.OpenUDID_manager;
import com.seacow.kdsg.YouMengStatistical;
import com.seacow.kdsg.googleWallet.IabHelper;
import com.seacow.kdsg.googleWallet.IabResult;
import com.seacow.kdsg.googleWallet.Inventory;
import com.seacow.kdsg.googleWallet.Purchase;
import com.seacow.kdsg.scpay;
import com.seacow.kdsg.tgjgdl.C;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class kdsg extends Cocos2dxActivity{
	
	/**
	 * Assigned in onCreate; GetAppContext and the static billing methods read it, so it is null
	 * until the activity is created.
	 */
	public  static kdsg instance ;

	public  static Context GetAppContext(){
		return instance;
	}
	
    /**
     * Static and filled in onCreate, so getAppPackageName returns null before then.
     */
    private static String packageName = null;
	public String getAppPackageName(){
		return packageName;
	}

	static{

		 // Loaded in the static initializer, so the libraries are present before onCreate or any
		 // later call into them.
		 System.loadLibrary("lua"); 
		 System.loadLibrary("cocos2dx");
		 System.loadLibrary("cocosdenshion");
		 System.loadLibrary("scengine");
		 System.loadLibrary("game");		 
	}
	
	
	/**
	 * Built in onCreate; showLoading and hideLoading must not be called after desProgressDialog
	 * clears it.
	 */
	public ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Set first so the rest of onCreate and any static billing call can reach this activity.
        instance = this;
        packageName = getApplication().getPackageName();
        
 		progressDialog = new ProgressDialog(kdsg.this);
 		
 		// 初始化打点统计
 		OpenUDID_manager.sync(kdsg.this);
 		YouMengStatistical.YouMeng_initSDK();
        
        scpay.initSDK();
        
        scpay.setScreenUnlock(1);
       
     }
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView(){
      	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
      	// Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no stencil
      	// buffer.
      	glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        return glSurfaceView;
    }
    
    @Override  
    protected void onStart() {  
        super.onStart();
        
        AndroidProcessManage.checkKillAppNameIsRunning();
    }  
 
	@Override
	protected void onPause() {
		super.onPause();
		YouMengStatistical.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		YouMengStatistical.onResume();
	}

	@Override
	public void onDestroy() {
			super.onDestroy();
		    System.gc();
		    // Killing the process also ends any billing worker threads still running their
		    // loopers.
		    android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void showLoading(){
		// Not cancelable, so back cannot dismiss it; only hideLoading closes it.
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	public void hideLoading(){
		progressDialog.cancel();
	}
	
	public void desProgressDialog(){
		progressDialog = null;
	}
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode,
		Intent data) {
		 scpay.printf("onActivityResult(" + requestCode + "," + resultCode + "," + data);
		 // Pass on the activity result to the helper for handling
		 if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
		     super.onActivityResult(requestCode, resultCode, data);
		 } else {
		     scpay.printf("onActivityResult handled by IABUtil.");
		 }
	 }
     

	/**
	 * Shared by every billing path; each init or check call replaces it, dropping the previous
	 * helper.
	 */
	public static IabHelper mHelper;
	/**
	 * Passed to launchPurchaseFlow so the returned activity result can be matched to the purchase.
	 */
	static final int RC_REQUEST = 10001;

	// Google Play licence key used to verify purchase signatures
	private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
	public static void initGoogleWalletPay(final String sku,final String extraData){
				new Thread(){
					@Override
					public void run() {
						// prepare and the closing Looper.loop give this worker thread its own
						// message loop, and loop keeps the thread alive while setup and the
						// inventory query run.
						Looper.prepare();
						scpay.saveLog("do Platform pay---sku:"+sku+"  extraData:"+extraData);
						// Checked after logging; returning here ends the thread before the loop
						// starts.
						if (sku == null || extraData == null){
							scpay.alert("sku == null || extraData == null ");
							return;
						}

					     mHelper = new IabHelper(instance, base64EncodedPublicKey);
	 					 mHelper.enableDebugLogging(true);
	 					 
					     mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
							    public void onIabSetupFinished(IabResult result) {
							        if (!result.isSuccess()) {
							        	// Oh noes, there was a problem.
							        	scpay.alert("Problem setting up in-app billing: " + result);
							            return;
							        }
							        
							        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

										@Override
										public void onQueryInventoryFinished(
												IabResult result,
												Inventory inventory) {
									        if (result.isFailure()) {
								
									        } else {
									            // An sku already in the inventory is reported as an
									            // unconsumed purchase with index 0 instead of
									            // starting a new purchase.
									            Purchase purchase = inventory.getPurchase(sku);
									            if(purchase == null){
									            	instance.googleWalletPay(sku,extraData);
									            }else{
									            	// 未消耗
									            	scpay.googleWalletPaySuccess(false, 0,base64EncodedPublicKey, purchase);
									            }
									        }
										}
									});
							    }
					     });
					     
					     Looper.loop();
					}
				}.start();
	}
	
	/**
	 * Walks TG_GPPRODUCTID from skuIndex, building a new helper per step, and stops at the first
	 * owned sku, reporting true with the one-based index. Example with three ids and only index 1
	 * owned: index 0 is missing, so it recurses to 1, which reports true and 2. If none is owned,
	 * the walk ends silently after the last id.
	 */
	public static void checkGoogleWalletPay(final int skuIndex){
		
		// An index past the end stops the walk.
		if(skuIndex >= C.TG_GPPRODUCTID.length){
			return;
		}
		final String sku = C.TG_GPPRODUCTID[skuIndex];
		if (sku == null){
			scpay.alert("sku == null ");
			return;
		}
		
		scpay.saveLog("checkGoogleWalletPay---sku:"+sku);
		
		// Create the helper, passing it our context and the public key to verify signatures with
	     mHelper = new IabHelper(instance, base64EncodedPublicKey);
		 mHelper.enableDebugLogging(true);
				 
	     mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			    public void onIabSetupFinished(IabResult result) {
			        if (!result.isSuccess()) {
			        	// Oh noes, there was a problem.
			        	scpay.alert("Problem setting up in-app billing: " + result);
			            return;
			        }
			        
			        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {

						@Override
						public void onQueryInventoryFinished(IabResult result,Inventory inventory) {
					        if (result.isFailure()) {
					        	// 不处理
					        } else {
					        	
					            Purchase purchase = inventory.getPurchase(sku);
					            if(purchase == null){
					            	// 未购买
					            	if((skuIndex+1) < C.TG_GPPRODUCTID.length ){
					            		scpay.saveLog("-----sku:"+sku+" purchase==null");
					            		checkGoogleWalletPay(skuIndex+1);
					            	}
					            }else{
					            	// 已购买
					            	scpay.googleWalletPaySuccess(true, skuIndex+1,base64EncodedPublicKey, purchase);
					            }
					        }
						}
					});
			    }
	     });

	}
	
	
  
     private String pendingDeveloperPayload;

     public void googleWalletPay(String sku,String extraData) {
 	    scpay.printf("-------------sku="+sku);
 	    // Kept so verifyDeveloperPayload can compare the payload returned with the purchase
 	    // against the one sent.
 	    pendingDeveloperPayload = extraData;
		// mHelper must already be set up; initGoogleWalletPay calls this from its inventory
		// callback.
		mHelper.launchPurchaseFlow(this, sku, RC_REQUEST,mPurchaseFinishedListener, extraData);
     }
     
  	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	    	// A failed result is rejected before the payload check, and only a passing, non-null
	    	// purchase is reported.
	    	if(result.isFailure()){
	            scpay.printf("Error purchasing: " + result);
	        }else if(!verifyDeveloperPayload(purchase)){
	            scpay.printf("Error purchasing. Authenticity verification failed.");
	        }else if (purchase != null) {
	    		scpay.googleWalletPaySuccess(false, 0,base64EncodedPublicKey, purchase);
	    		scpay.printf("Purchase successful.");
	    	}
	    }
	};

	/**
	 * True only for a non-null payload equal to the one stored by the latest googleWalletPay call,
	 * so a purchase from an earlier launch fails.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
	    String payload = p.getDeveloperPayload();
	    // 透传的数据须与发起购买时传入的一致
	    return payload != null && payload.equals(pendingDeveloperPayload);
	}
	     
        
     /**
      * Uses the same worker-thread looper pattern; mHelper must already be set up.
      */
     public void consumeAsync(final Purchase purchase) {
			new Thread(){
				@Override
				public void run() {
					Looper.prepare();
					mHelper.consumeAsync(purchase,mConsumeFinishedListener);
					Looper.loop();
				}
	     }.start();
     }
 	
 	// Called when consumption is complete
 	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
 	    new IabHelper.OnConsumeFinishedListener() {
 	    // Only logs the outcome; a failed consumption is not reported further.
 	    public void onConsumeFinished(Purchase purchase, IabResult result) {
 	    	scpay.printf("Consumption finished. Purchase: " + purchase + ", result: " + result);
 	        if (!result.isSuccess()) {
 	        	scpay.printf("Error while consuming: " + result);
 	        }
 	    }
 	};
}
