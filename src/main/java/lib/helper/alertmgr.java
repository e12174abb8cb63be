/*
 * Builds and shows the app's pop-up dialogs: a rate prompt, a quit confirmation and a full-version
 * offer. The rate dialog's Quit button opens the quit dialog, so the app closes only after a
 * second confirmation. The full-version dialog hands its buttons to store.buy and store.restore.
 * Each dialog is built on a static context held elsewhere (App.ctx or Stub.ctx), and any exception
 * from show() is swallowed, so a failure leaves no dialog and no error.
 */
package lib.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import ixrelia.NightVision.App;
import ixrelia.NightVision.Stub;
import ixrelia.NightVision.Var;

public class alertmgr {	 
	 public static void showr() 
	 {	 
		 	// The dialog is tied to App.ctx, so that context must still be able to host a window
		 	// when this runs; otherwise the show() call below fails silently.
		 	AlertDialog alertbox= new AlertDialog.Builder(App.ctx).create();	 
		 	alertbox.setTitle("Rate/Share");
		 	alertbox.setMessage(Var.ratemsg);
		 	alertbox.setButton(DialogInterface.BUTTON_POSITIVE, "Rate", new DialogInterface.OnClickListener()
		 	{
		 		
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			openWebURL("market://details?id="+Appname, App.ctx);
		 			dialog.cancel();
		 		}
		 	});
		 	
		 	alertbox.setButton(DialogInterface.BUTTON_NEGATIVE, "Quit",new DialogInterface.OnClickListener(){
		 		
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			// Chains to the quit confirmation instead of closing directly.
		 			showq();
		 		}
		 		});
		 	alertbox.setButton(DialogInterface.BUTTON_NEUTRAL, "Share", new DialogInterface.OnClickListener()
		 	{
		 		
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			dialog.cancel();
		 		}
		 	});
		 	try{
		 	alertbox.show();
		 	}
		 	catch(Exception e)
		 	{}
	 }
	 public static void showq()
	 {
		 	AlertDialog alertbox= new AlertDialog.Builder(App.ctx).create();	 
		 	alertbox.setTitle(Var.quit1);	 
		 	alertbox.setMessage(Var.quitm);	
		 	// The positive button is labelled "No" and only dismisses; the negative "Yes" button
		 	// is the one that ends the app through Var.finish.
		 	alertbox.setButton(DialogInterface.BUTTON_POSITIVE, "No",new DialogInterface.OnClickListener(){	
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			dialog.cancel();
		 		}
		 	});
		 	alertbox.setButton(DialogInterface.BUTTON_NEGATIVE,"Yes", new DialogInterface.OnClickListener()
		 	{	
		 		public void onClick(DialogInterface dialog, int which)
		 		{
		 			Var.finish();
		 		}
		 	});
		 	try{
		 	alertbox.show();
		 	}
		 	catch(Exception e){}
	 }
	 private static Message makeExitListener(int mode)
	 {
	     DialogInterface.OnClickListener ol = new DialogInterface.OnClickListener()
	     {
		      public void onClick(DialogInterface dialogInterf,int arg)
		      {
			       if(mode==0)
			    	   dialogInterf.cancel();
			       if(mode==1)
			    	   ((Activity)App.ctx).finish();
		      }
	     };
	     return null;
	 }
	 /**
	  * Wraps the URL in an ACTION_VIEW intent. Exceptions from startActivity are not caught here
	  * and reach the caller.
	  */
	 public static void openWebURL( String inURL ,Context ctx) {
		    Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL));
		    ctx.startActivity(browse);
		}
	 public static void showfull()
	 {	 
		 	// Uses Stub.ctx, the same context that store.purchase casts to Activity to launch the
		 	// billing flow.
		 	AlertDialog alertbox= new AlertDialog.Builder(Stub.ctx).create();	 
		 	alertbox.setTitle(Var.Fullm);
		 	alertbox.setMessage(Var.Fullfm);
		 	alertbox.setButton(DialogInterface.BUTTON_POSITIVE, "Buy", new DialogInterface.OnClickListener()
		 	{

				public void onClick(DialogInterface dialog, int which) {
					// The dialog is dismissed first, so the store's toasts or purchase screen
					// appear without it on top.
					dialog.cancel();
					store.buy();
				}
		 	});
		 	
		 	alertbox.setButton(DialogInterface.BUTTON_NEGATIVE, "Restore",new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					store.restore();
				}
		 	});
		 	try{
		 	alertbox.show();
		 	}
		catch(Exception e)
			{
				
			}
	 }
	 static final String Appname="ixrelia.ThermalCamera";
}
