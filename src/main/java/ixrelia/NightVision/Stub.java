/*
 * Settings screen that shows the saved camera options from App.preferences in radio buttons,
 * checkboxes and a frame-size spinner, and writes each change straight back to those preferences.
 * Each view is scaled by the screen size against a 1200×600 reference. A second group of buttons
 * opens outside apps for rating, email, video, social pages and sharing, using fixed request
 * codes. onActivityResult turns each returned code into a saved flag and calls computetotal, which
 * sums points from those flags and can lift the demo lock. The static ctx is set first in
 * onCreate, and markActivity, the intent helpers and computetotal all reach the activity through
 * it.
 */
package ixrelia.NightVision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import lib.helper.Toast;
import lib.helper.alertmgr;
import lib.helper.share;
import lib.helper.store;

public class Stub extends Activity
{
	/**
	 * Set to the current instance in onCreate. The static methods markActivity and computetotal
	 * use it, so they need onCreate to have run first.
	 */
	public static Context ctx;

	boolean RecordAudio;
	boolean uitoast;
	boolean directquit;

	SharedPreferences.Editor e;

	/**
	 * Ranges from 0 to 3 and matches radio buttons v1 to v4; the default 2 selects v3.
	 */
	int VideoQuality;
	public RadioButton v1, v2, v3, v4, zoom, zoom1, rechb, rechb1;
	public CheckBox uial, recaudio, quit, cams, uis;
	Button ok, pro, pp;
	ImageButton twt, em, fb, yt, rt, shr;

	String ppt="https://studio.example/privacy-policy/nvcamera.html";

	boolean camerarec;
	boolean bcams, buis;
	private boolean flashresetonfocus;
	boolean rockerzoom;
	private boolean useFrameBuffer;
	private boolean ertoast;

	/**
	 * Request codes given to startActivityForResult by the intent helpers; onActivityResult maps
	 * each one back to bem, btwt, bfb, brate or byt.
	 */
	public final static int emc = 10;
	public final static int twtc = 11;
	public final static int fbc = 12;
	public final static int rtc = 13;
	public final static int ytc = 14;

	private int showratealert;
	private int session;
	private View vi, vi1, vi2;
	
	static void setscale(View v,Float sx,Float sy)
	{
		UIElementManager.setscale(v,sx,sy);
	}

	/**
	 * Static so that computetotal can read them. Each is set once its request code comes back to
	 * onActivityResult, and is saved under a key of the same name.
	 */
	static boolean bem, bfb, btwt, byt, brate, bshr;

	/**
	 * Points left over after the unlock check in computetotal, saved as "demop".
	 */
	static int tp;
	static int demo; // 2 = locked
	/**
	 * Saved spinner position: 0 is Auto and n is entry n-1 of Var.psize; the default is 3.
	 */
	static int prframesize = 0;
	private float sx,sy;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ctx = this;
		markActivity();
		setContentView(R.layout.lay);
		
		// Every setting below is read from App.preferences. Without it the screen closes and the
		// App activity starts instead, and the return skips all view setup.
		if(App.preferences==null)
		{
			finish();
			Intent i=new Intent(this,App.class);
			startActivity(i);
			return;
		}

		
		rockerzoom = App.preferences.getBoolean("rockerzoom", true);
		camerarec = App.preferences.getBoolean("camerarec", false);

		uitoast = App.preferences.getBoolean("uitoast", true);
		
		bcams = App.preferences.getBoolean("bcams", true);
		buis = App.preferences.getBoolean("buis", true);
		ertoast = App.preferences.getBoolean("ertoast", true);
		RecordAudio = App.preferences.getBoolean("RecordAudio", true);
		directquit = App.preferences.getBoolean("directquit", false);
		useFrameBuffer = App.preferences.getBoolean("UseFrameBuffer", false);

		VideoQuality = App.preferences.getInt("VideoQuality", 2);
		showratealert= App.preferences.getInt("showratealert", 2);
		demo = App.preferences.getInt("demo", 2);	
		session = App.preferences.getInt("session", 2);
		flashresetonfocus= App.preferences.getBoolean("flashreset", true);
		bfb = App.preferences.getBoolean("bfb", false);
		btwt = App.preferences.getBoolean("btwt", false);
		bem = App.preferences.getBoolean("bem", false);
		brate = App.preferences.getBoolean("brate", false);
		byt = App.preferences.getBoolean("byt", false);
		tp = App.preferences.getInt("demop", 0);
		prframesize=App.preferences.getInt("prframesize", 3);

		e = App.preferences.edit();
		
		
		
		Display display = ((Activity) ctx).getWindowManager().getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;		

		// Scale factors against a 1200×600 reference; for example, a 2400×1080 display gives sx
		// 2.0 and sy 1.8.
		sx=width/1200.f;
		sy=height/600.f;

		View t1=findViewById(R.id.t1);
		
		View t2=findViewById(R.id.t2);
		View t3=findViewById(R.id.t3);
		
		vi = findViewById(R.id.glamholder);
		vi1 = findViewById(R.id.glam1);
		vi2 = findViewById(R.id.hsv1);
		View vif=findViewById(R.id.vif);
		
		ok=(Button) findViewById(R.id.ok);
		pro=(Button) findViewById(R.id.pro);
		v1 = (RadioButton) findViewById(R.id.vi1);
		v2 = (RadioButton) findViewById(R.id.vi2);
		v3 = (RadioButton) findViewById(R.id.vi3);
		v4 = (RadioButton) findViewById(R.id.vi4);
		uial = (CheckBox) findViewById(R.id.uit);

		recaudio = (CheckBox) findViewById(R.id.recaudio);
		quit = (CheckBox) findViewById(R.id.quitc);
		zoom = (RadioButton) findViewById(R.id.zoomc);
		zoom1 = (RadioButton) findViewById(R.id.zoomc1);
		rechb = (RadioButton) findViewById(R.id.recb);
		rechb1 = (RadioButton) findViewById(R.id.recb1);
		cams = (CheckBox) findViewById(R.id.cams);
		uis = (CheckBox) findViewById(R.id.uis);	

		Spinner frp  = (Spinner) findViewById(R.id.framepreview);


		// Position 0 is Auto, followed by one "width X height" line per Var.psize entry.
		List<String> list = new ArrayList<String>();
        list.add("Auto");
		for(int i=0;i<Var.psize.size();i++)
		{
			list.add(Var.psize.get(i).width+" X "+Var.psize.get(i).height);			
		}

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		frp.setAdapter(dataAdapter);	

		// The list holds "Auto" and the Var.psize entries, so the saved position is restored when it
		// is at most Var.psize.size(); otherwise the spinner stays on "Auto".
		if(prframesize<=Var.psize.size())
		frp.setSelection(prframesize);

		// Stores the raw position as soon as an item is chosen, so a saved 0 means Auto.
		frp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> parent,
										   View view, int position, long id)
				{
					SharedPreferences.Editor e = App.preferences.edit();
					e.putInt("prframesize",position);
					e.commit();
				}

				public void onNothingSelected(AdapterView<?> parent)
				{

				}

			});

		twt=(ImageButton) findViewById(R.id.twt);
		fb=(ImageButton) findViewById(R.id.fb);		
		em=(ImageButton) findViewById(R.id.em);
		yt=(ImageButton) findViewById(R.id.yt);
		rt=(ImageButton) findViewById(R.id.rat);
		shr=(ImageButton) findViewById(R.id.shr);
		
		
		setscale(t1,sx,sy);
		setscale(t2,sx,sy);
		setscale(t3,sx,sy);
		setscale(v1,sx,sy);
		setscale(v2,sx,sy);
		setscale(v3,sx,sy);
		setscale(v4,sx,sy);
		setscale(vif,sx,sy);
		setscale(uial,sx,sy);
		setscale(recaudio,sx,sy);
		setscale(quit,sx,sy);
		setscale(zoom,sx,sy);
		setscale(zoom1,sx,sy);
		setscale(rechb,sx,sy);
		setscale(rechb1,sx,sy);
		setscale(cams,sx,sy);
		setscale(uis,sx,sy);
		setscale(ok,sx,sy);
		setscale(pro,sx,sy);
		setscale(twt,sx,sy);
		setscale(fb,sx,sy);
		setscale(em,sx,sy);
		setscale(yt,sx,sy);
		setscale(rt,sx,sy);
		setscale(shr,sx,sy);

		// click1 serves the share buttons, the overlay views and ok. click serves the setting
		// controls and ends by saving every setting.
		click1 = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Clicker1(v);
			}
		};

		click = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Clicker(v); 
			}
		};

		twt.setOnClickListener(click1);
		fb.setOnClickListener(click1);
		em.setOnClickListener(click1);
		yt.setOnClickListener(click1);
		rt.setOnClickListener(click1);
		shr.setOnClickListener(click1);
		
		v1.setOnClickListener(click);
		v2.setOnClickListener(click);
		v3.setOnClickListener(click);
		v4.setOnClickListener(click);
		uial.setOnClickListener(click);
		recaudio.setOnClickListener(click);
		quit.setOnClickListener(click);
		zoom.setOnClickListener(click);
		zoom1.setOnClickListener(click);
		rechb.setOnClickListener(click);
		rechb1.setOnClickListener(click);
		vi.setOnClickListener(click1);
		vi1.setOnClickListener(click1);
		cams.setOnClickListener(click);
		uis.setOnClickListener(click);

		// Zoom and record options are each a pair of radio buttons, so one button of each pair
		// starts checked.
		if (rockerzoom == true)
			zoom.setChecked(true);
		else
			zoom1.setChecked(true);		//shows the current zoom setting checked;

		if (camerarec == true)
			rechb.setChecked(true);
		else
			rechb1.setChecked(true);

		// The quit box is inverted: it shows checked when directquit is false.
		if (directquit == false)
			quit.setChecked(true);

		if (uitoast != false)
			uial.setChecked(true);

		if (RecordAudio == true)
			recaudio.setChecked(true);

		// A VideoQuality outside 0 to 3 leaves all four quality buttons unchecked.
		if (VideoQuality == 0)
			v1.setChecked(true);

		if (VideoQuality == 1)
			v2.setChecked(true);

		if (VideoQuality == 2)
			v3.setChecked(true);

		if (VideoQuality == 3)
			v4.setChecked(true);

		if (bcams == true)
			cams.setChecked(true);

		if (buis == true)
			uis.setChecked(true);

		ok.setOnClickListener(click1);
		pro.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					alertmgr.showfull();
				}
			});
			
		pp=(Button) findViewById(R.id.pripo);
		pp.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					PrivacyPolicy();
				}
			});
		
	}
	
	/**
	 * Opens the privacy page with request code 55. No case in onActivityResult handles that code,
	 * so it earns no points, and any exception from the launch is ignored.
	 */
	public void PrivacyPolicy(){
	try{
			Intent i=new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(ppt));
			((Activity) ctx).startActivityForResult(i, 55);
	}catch(Exception e){

	}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// When vi is null, Back is still consumed and does nothing.
			if (vi != null)
			{
				// The first Back hides the overlay and the next one finishes the activity.
				if (vi.getVisibility() == View.VISIBLE)
					vi.setVisibility(View.GONE);
				else
					((Activity) ctx).finish();

			}
			// Handled here: super.onKeyUp would finish the screen while the overlay hides.
			return true;
		}

		return super.onKeyUp(keyCode, event);
	}

	private View.OnClickListener click;
	private View.OnClickListener click1;

	/**
	 * The checks run one after another with no else, so only the branch whose view matches takes
	 * effect. ok shows the overlay vi, and tapping vi, vi1 or vi2 hides it when it is visible.
	 */
	protected void Clicker1(View V)
	{
		if (V == vi1 || V == vi || V == vi2 )
		{
			if (vi.getVisibility() == View.VISIBLE)
				vi.setVisibility(View.GONE);
		}
		if (V == ok)
		{

			vi.setVisibility(View.VISIBLE);
		}

		if (V == rt)
		{
			RateIntent();
		}
		if (V == fb )
		{
			
		FacebookIntent();
		}
		if (V == yt)
		{
			YTIntent();
		}
		if (V == em)
		{
			EmIntent();

		}
		if (V == twt)
		{
			TwtIntent();
		}
		if (V == shr)
		{
			ShrIntent();	
		}
	}

	private void ShrIntent()
	{
		// Shares Var.promotost without a request code, so sharing earns no points.
		share.share_post(ctx,Var.promotost);
	}

	
	
	/**
	 * Rebuilds the point total from the five flags: btwt 50, brate 25, bem 200, byt 50 and bfb
	 * 100, so 425 at most.
	 */
	static void computetotal()
	{

		tp = App.preferences.getInt("demop", 0);
		int k=0;
		if (btwt == true)
		{
			k+=50;
		}
		if (brate == true)
		{
			k+=25;
		}
		if (bem == true)
		{
			k+=200;
		}
		if (byt == true)
		{
			k+=50;
		}
		if (bfb == true)
		{
			k+=100;
		}
		SharedPreferences.Editor e = App.preferences.edit();

		// The unlock happens only while demo is still 2. For example, bem, bfb and brate give 325,
		// so demo becomes 1 and tp is stored as 0. Later calls see demo 1 and store the full sum.
		if (k >= 325 && demo == 2)
		{					
			demo = 1;
			k-=325;
			
			e.putInt("demo", demo);
			lib.helper.Toast.makeText(ctx, Var.unlocked, 1).show();
		}
		
		tp=k;
		e.putInt("demop", tp);
		e.commit();
	}

	/**
	 * Picks the link by the installed app's version code. At or above 3002850 it uses the
	 * facewebmodal link with fbc. Below that it opens the page link with plain startActivity,
	 * which returns no result and so earns no points. If the package lookup or launch throws, the
	 * web URL opens, again with fbc.
	 */
	public void FacebookIntent()
	{
		String facebookUrl = "https://www.facebook.com/"+Var.PAGEid;

		try
		{
		
			int versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
			
			if (versionCode >= 3002850)
			{
				
				Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
				startActivityForResult(new Intent(Intent.ACTION_VIEW, uri),fbc);
			}
			else
			{
				// open the Facebook app using the old method (fb://page/id)
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" +  Var.pageid))); 
			}
		}
		catch (Exception e)
		{
			// Facebook is not installed. Open the browser
			startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)),fbc);
		}
	}

	/**
	 * Tries the market URI first and opens the web store page only if that launch throws. Both
	 * paths use rtc, so either one credits brate on return.
	 */
	public void RateIntent(){
	
		try
		{
			Intent i=new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id="+Var.apppath));
			((Activity) ctx).startActivityForResult(i,rtc);
		}
		catch (Exception xe)
		{
			Intent i=new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+Var.apppath));
			((Activity) ctx).startActivityForResult(i,rtc);
		}
	}
	/**
	 * Any launch failure is ignored, and byt stays unset.
	 */
	public void YTIntent(){
	try
		{		
		Intent i=new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(Var.yt));
		((Activity) ctx).startActivityForResult(i,ytc);
		}
		catch (Exception e)
		{
			
		}
	}
	/**
	 * Tries Var.twtclient first and falls back to Var.twt only if that launch throws; both use
	 * twtc.
	 */
	public void TwtIntent()
	{
		try{
				Intent i=new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Var.twtclient));
				((Activity) ctx).startActivityForResult(i, twtc);
			}
			catch (Exception e)
			{
				
				Intent i=new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(Var.twt));
				((Activity) ctx).startActivityForResult(i,twtc);
			}
	}
	/**
	 * Builds an ACTION_SEND email with a fixed recipient, subject and text, launched with emc so
	 * that its return credits bem. Any launch failure is ignored.
	 */
	public void EmIntent()
	{
		
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			String aEmailList[] = { "support@studio.example" };

			intent.setType("text/html");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							"Subscribe to news feed");
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
							"I would like to subscribe for 200 points .");
			// Replaces this activity's own result, set to 153 by markActivity, with RESULT_OK and
			// this intent.
			setResult(Activity.RESULT_OK, intent);
			try
			{
				((Activity)ctx).startActivityForResult(intent, emc);
			}
			catch (Exception e)
			{

			}

		

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results with store.id go to store.onresult and then still reach the switch below.
		if(requestCode==store.id){
			store.onresult(requestCode,resultCode,data);
		}
		SharedPreferences.Editor e = App.preferences.edit();
		// RESULT_OK is -1 and 0 is RESULT_CANCELED, so a helper counts as done whether or not the
		// other app reported success. Each case sets and saves its flag, shows its toast and
		// recomputes the total. Result code 1 only shows Var.nound, and any other code does
		// nothing here.
		if (resultCode == RESULT_OK || resultCode == 0)
		{
			switch (requestCode)
			{
				case emc:
					bem = true;
					e.putBoolean("bem", bem);
					e.commit();
					lib.helper.Toast.makeText(ctx, Var.p3, 1).show();
					computetotal();
					break;
				case twtc:
					btwt = true;
					e.putBoolean("btwt", btwt);
					e.commit();
					lib.helper.Toast.makeText(ctx, Var.p1, 1).show();
					computetotal();
					break;
				case fbc:
					bfb = true;
					e.putBoolean("bfb", bfb);
					e.commit();
					lib.helper.Toast.makeText(ctx, Var.p5, 1).show();
					computetotal();
					break;
				case rtc: 
					brate = true;
					e.putBoolean("brate", brate);
					e.commit();
					lib.helper.Toast.makeText(ctx, Var.p2, 1).show();
					computetotal();
					break;
				case ytc:
					byt = true;
					e.putBoolean("byt", byt);
					e.commit();
					lib.helper.Toast.makeText(ctx, Var.p4, 1).show();
					computetotal();
					break;
			}
		}
		else if (resultCode == 1)
		{
			
			lib.helper.Toast.makeText(ctx, Var.nound, 1).show();
		}
	}

	/**
	 * Applies a click on any setting control, then rewrites all eight saved settings from the
	 * fields, not only the one that changed.
	 */
	private void Clicker(View V)
	{
		if (V == v1 || V == v2 || V == v3 || V == v4)
		{
			// While demo is 2, v1 is refused: it is unchecked again and VideoQuality keeps its
			// earlier value.
			if (demo == 2)
			{
				if (V == v1)
				{
					Toast.makeText(ctx, Var.Unlock, 0).show();
					v1.setChecked(false);
				}
			}
			else
			{
				if (V == v1)
				{
					// clickvsetting takes 1 to 4 while VideoQuality takes 0 to 3, so v1 is
					// clickvsetting(1) with quality 0.
					clickvsetting(1);
					VideoQuality = 0;
					Toast.makeText(ctx, Var.warninghighquality, Toast.LENGTH_SHORT).show();
				}
			}

			if (V == v2)
			{
				clickvsetting(2);
				VideoQuality = 1;
				Toast.makeText(ctx, Var.warninghighquality, Toast.LENGTH_SHORT).show();
			}

			if (V == v3)
			{
				clickvsetting(3);
				VideoQuality = 2;
			}

			if (V == v4)
			{
				clickvsetting(4);
				VideoQuality = 3;
			}

		}



		if (V == zoom || V == zoom1)
		{
			if (V == zoom)
			{
				zoomsetting(1);

				rockerzoom = true;
			}
			if (V == zoom1)
			{
				zoomsetting(2);
				rockerzoom = false;
			}
		}

		if (V == rechb || V == rechb1)
		{
			if (V == rechb)
			{
				recSetting(1);
				camerarec = true;
			}

			if (V == rechb1)
			{
				recSetting(2);
				camerarec = false;
			}
		}

		// A checkbox has already toggled when onClick runs, so isChecked gives the new state and
		// setChecked only repeats it. A checked quit box stores directquit as false.
		if (V == quit)
		{
			if (quit.isChecked())
			{
				quit.setChecked(true);
				directquit = false;
			}
			else
			{
				quit.setChecked(false);
				directquit = true;
			}

		}

		if (V == recaudio)
		{
			if (recaudio.isChecked())
			{
				recaudio.setChecked(true);
				RecordAudio = true;
			}
			else
			{
				recaudio.setChecked(false);
				RecordAudio = false;
			}

		}

		if (V == uial)
		{
			if (uial.isChecked())
			{
				uial.setChecked(true);
				uitoast = true;
			}
			else
			{
				uial.setChecked(false);
				uitoast = false;
			}
		}
		if (V == cams)
		{
			if (cams.isChecked())
			{
				cams.setChecked(true);

				bcams = true;
			}
			else
			{
				cams.setChecked(false);
				bcams = false;
			}
		}
		if (V == uis)
		{
			if (uis.isChecked())
			{
				uis.setChecked(true);
				buis = true;
			}
			else
			{
				uis.setChecked(false);
				buis = false;
			}
		}

		SharedPreferences.Editor e = App.preferences.edit();

		e.putInt("VideoQuality", VideoQuality);
		e.putBoolean("rockerzoom", rockerzoom);
		e.putBoolean("camerarec", camerarec);
		e.putBoolean("directquit", directquit);
		e.putBoolean("RecordAudio", RecordAudio);
		e.putBoolean("uitoast", uitoast);
		e.putBoolean("bcams", bcams);
		e.putBoolean("buis", buis);
		e.commit();

	}

	/**
	 * Unchecks both record buttons, then checks rechb for 1 or rechb1 for 2. Any other value
	 * leaves both unchecked.
	 */
	private void recSetting(int i)
	{
		rechb.setChecked(false);
		rechb1.setChecked(false);

		if (i == 1)
		{
			rechb.setChecked(true);

		}

		if (i == 2)
		{
			rechb1.setChecked(true);
		}
	}

	/**
	 * Same pattern as recSetting: 1 checks zoom, 2 checks zoom1, and any other value leaves both
	 * unchecked.
	 */
	private void zoomsetting(int i)
	{
		zoom.setChecked(false);
		zoom1.setChecked(false);

		if (i == 1)
		{
			zoom.setChecked(true);

		}

		if (i == 2)
		{
			zoom1.setChecked(true);
		}
	}

	/**
	 * Clears all four buttons, then checks v1 to v4 for i from 1 to 4. Any other value leaves all
	 * four unchecked.
	 */
	private void clickvsetting(int i)
	{
		v1.setChecked(false);
		v2.setChecked(false);
		v3.setChecked(false);
		v4.setChecked(false);

		if (i == 1)
		{
			v1.setChecked(true);
		}

		if (i == 2)
		{
			v2.setChecked(true);
		}

		if (i == 3)
		{
			v3.setChecked(true);
		}

		if (i == 4)
		{
			v4.setChecked(true);
		}

	}		

	/**
	 * Sets this activity's result to code 153 with the intent that launched it. The caller sees
	 * 153 unless EmIntent later replaces it, and this needs ctx to be set.
	 */
	public static void markActivity()
	{
		Intent returnIntent = ((Activity) ctx).getIntent();
		((Activity) ctx).setResult(153, returnIntent);
	}

}
