/*
 * Wraps the Google Play in-app billing service (IInAppBillingService, API version 3) for the
 * single product "premium_upgrade". mService must be assigned before buy or restore run; both
 * check it for null, then check billing support, then query owned purchases through getpurchase. A
 * purchase is launched with startIntentSenderForResult on Stub.ctx using request code id. The
 * activity result must then be passed to onresult. Ownership is kept as the int "demo" in
 * App.preferences: set writes 0, and init reads it back with -1 as the default when it was never
 * written.
 */
package lib.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import ixrelia.NightVision.App;
import ixrelia.NightVision.Stub;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class store {
           
           
           /* demo state information */
           static SharedPreferences.Editor e=null;
           /**
            * -1 means no stored value; 0 is written once the product is owned.
            */
           static int demo=-1;
           static void init(){
                   //restore demo state
                   demo=App.preferences.getInt("demo", -1);
                  
                    
           }
		
            /**
             * Creates the shared editor on first use and reuses it afterwards. commit writes
             * synchronously. Only the stored preference changes; demo keeps its value until init
             * reads it again.
             */
            static void set()
            { 
				if(e==null)
                               e = App.preferences.edit();
				e.putInt("demo",0);
				e.commit();
            }

           /* demo state information */
          
           /*  google services api STUFF */

		public static IInAppBillingService mService;
		/**
		 * Request code for the purchase flow. onresult does not check requestCode itself.
		 */
		public static int id=23453;
		public static String product="premium_upgrade";
		private static String mPremiumUpgradePrice;
		private static String purtoken;

		private static String thanks="Enjoy pro version,Thanks for purchase";
		private static String sorry="Unable to perform purchase ,you can try again";
		private static String thanks1="Enjoy pro version,App purchase restored";
		private static String sorry1="Sorry unable to restore,Try again";
		private static String sorry2="Sorry inapp purchase is not enabled on your device";
		private static String sorry3="Unable to connect to google play,Sorry";
		private static String cancel="Purchase canceled ,try restore if already purchased";
		/**
		 * Asks the service for details on the one product. It returns the service's bundle, or
		 * null if the remote call throws RemoteException.
		 */
		static Bundle query(){
		ArrayList<String> skuList = new ArrayList<String> ();
		skuList.add(product);
		Bundle querySkus = new Bundle();
		querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
		Bundle skuDetails=null;
		try {
			   skuDetails = mService.getSkuDetails(3
			,  App.ctx.getPackageName(), "inapp", querySkus);
		} catch (RemoteException e) {

		}
		return  skuDetails;
			}

		/**
		 * Returns true only when a listed purchase has productId equal to check and purchaseState
		 * "0". JSONObject.getString turns a numeric 0 into "0". Each entry visited overwrites
		 * purtoken, so it holds the token of the last one parsed. A non-zero RESPONSE_CODE, a null
		 * service or list, or any JSON error gives false.
		 */
		static boolean getpurchase(String check)
{
Bundle ownedItems=null;
try {
ownedItems = mService.getPurchases(3, App.ctx.getPackageName(), "inapp","lightappnocrypto");

int response = ownedItems.getInt("RESPONSE_CODE");

if (response == 0) {
ArrayList<String> responseList
   = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

for (String thisResponse : responseList) {
String sku,state;
JSONObject object = new JSONObject(thisResponse);
sku = object.getString("productId");
state = object.getString("purchaseState");
purtoken=object.getString("purchaseToken");
if(sku.equals(check))
   {
if(state.equals("0"))
       return true;

   }
}
}else
   return false;
}catch(Exception e)
{

}
return false;
}

		/**
		 * Stores the product's "price" string in mPremiumUpgradePrice. Entries whose JSON fails to
		 * parse are skipped one by one.
		 */
		static void getSkuDetail()
		{

			Bundle skuDetails=query();

			int response = skuDetails.getInt("RESPONSE_CODE");

			if (response == 0) {
				ArrayList<String> responseList
						= skuDetails.getStringArrayList("DETAILS_LIST");
				for (String thisResponse : responseList) {
					try{
					JSONObject object = new JSONObject(thisResponse);
					String sku= object.getString("productId");
					String price = object.getString("price");
					if (sku.equals(product)) mPremiumUpgradePrice = price;
					}catch(Exception e){

					}
				}
			}

		}
		/**
		 * Returns the BUY_INTENT PendingIntent, or null if the call or bundle lookup throws.
		 */
		static PendingIntent  getBuyIntet(String sku)
		{
			PendingIntent pendingIntent=null;
			try {
				Bundle buyIntentBundle = mService.getBuyIntent(3,  App.ctx.getPackageName(),
						sku, "inapp", "lightappnocrypto");
			 pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

			}catch(Exception e)
			{}
			 return pendingIntent;
		}
		/**
		 * A null PendingIntent, or a Stub.ctx that is not an Activity, throws inside the try and
		 * is swallowed, so no purchase screen appears.
		 */
		static void purchase(String sku){
		try {
			   ((Activity) Stub.ctx).startIntentSenderForResult(getBuyIntet(sku).getIntentSender(),
					id, new Intent(),Integer.valueOf(0), Integer.valueOf(0),
					Integer.valueOf(0));
		  }catch (Exception ex){}
		 }
		/**
		 * True only for response 0; a RemoteException leaves it false.
		 */
		static boolean isBillingSupported()
		{
			boolean billingSupported=false;
			try {
				int response = mService.isBillingSupported(3,App.ctx.getPackageName(), "inapp");
				if (response==0){billingSupported=true;}
			} catch (RemoteException e) {
			}
			return billingSupported;
		}

		/**
		 * RESULT_OK branch: a matching product in state "0" is recorded through set and thanked.
		 * Another state shows sorry, and a parse failure (for example null purchase data) also
		 * shows sorry. Because the inner else binds to the state check, a different productId
		 * shows no toast. Otherwise, s tracks the outcome: -1 if the product does not match, 1 for
		 * another state or a parse error, 0 for owned. Only 0 shows thanks; the rest show the
		 * cancel message.
		 */
		public static void onresult(int requestCode, int resultCode, Intent data) {
			int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String purchaseSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

			if (resultCode == Activity.RESULT_OK) {

				try {


						JSONObject jo=new JSONObject(purchaseData);
						String sku=jo.getString("productId");
					    String sku_purstate=jo.getString("purchaseState");
						if(sku.equals(product))

							if (sku_purstate .equals("0"))
							{
								set();
								Toast.makeText(App.ctx,thanks,Toast.LENGTH_LONG).show();
							} else

								Toast.makeText(App.ctx, sorry, Toast.LENGTH_LONG).show();
				}catch (Exception e)
				{
						Toast.makeText(App.ctx,sorry,Toast.LENGTH_LONG).show();
				}

			}
			else{
				int s = -1;
				try {
					JSONObject jo=new JSONObject(purchaseData);
					String sku=jo.getString("productId");
					String sku_purstate=jo.getString("purchaseState");
					if(sku.equals(product))

						if (sku_purstate .equals("0"))
						{
							set();
							s=0;

						} else
							s = 1;

				}catch (Exception e)
				{
					s=1;
				}
				if (s==1 || s==-1)
				Toast.makeText(Stub.ctx, cancel, Toast.LENGTH_LONG).show();
				else if(s==0)
				Toast.makeText(App.ctx, thanks, Toast.LENGTH_LONG).show();
			}
		}

		/**
		 * Consumes whatever purchase purtoken names, which is the token last left by getpurchase.
		 * A RemoteException is printed and not rethrown.
		 */
		private static void consume(String product)
		{
			try {
				int response = mService.consumePurchase(3,
						App.ctx.getPackageName(),purtoken);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		/**
		 * If the product is already owned, ownership is recorded and the restore message shown
		 * instead of starting a new purchase.
		 */
		public static void buy(){
			if (mService==null)
			Toast.makeText(Stub.ctx,sorry3,Toast.LENGTH_LONG).show();
			else if (isBillingSupported()==true)
			{
				if(getpurchase(product)==false)
				   purchase(product);
				else
				 { set();
			Toast.makeText(Stub.ctx,thanks1,Toast.LENGTH_LONG).show();
		}
	}else Toast.makeText(Stub.ctx,sorry2,Toast.LENGTH_LONG).show();
}
		/**
		 * Records ownership only when getpurchase finds the product in state "0".
		 */
		public static void restore(){
			if (mService==null)
				Toast.makeText(Stub.ctx,sorry3,Toast.LENGTH_LONG).show();
			else if (isBillingSupported()==true)
			{
				if(getpurchase(product)==true) {
set();
					Toast.makeText(Stub.ctx,thanks1,Toast.LENGTH_LONG).show();
             	} else
					Toast.makeText(Stub.ctx,sorry1,Toast.LENGTH_LONG).show();
			}
		}

}
