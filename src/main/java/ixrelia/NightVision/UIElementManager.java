/*
 * Builds and wires the on-screen controls of the activity held in App.ctx and routes their presses
 * to UIButtonHandler. uiinit must run once, after the activity layout is inflated. It loads two
 * sounds, looks up the controls into static fields, scales fixed-size views to the display, hides
 * buttons for missing camera hardware and attaches listeners. The buttons share one click listener
 * that calls Clicker, which turns the pressed view into an action number, may cancel a snap,
 * dispatches the action and plays a sound. The seek bars drive zoom and offset through
 * UIButtonHandler and move a floating label with their thumb.
 */
package ixrelia.NightVision;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import lib.helper.Toast;
import lib.vsb.VerticalSeekBar;

/**
 * All state is static, so only one set of views exists per process, and the fields stay null until
 * uiinit assigns them.
 */
public class UIElementManager {
    public static RelativeLayout splashholder, uiholder, galholder;
    /**
     * Most buttons come in pairs, such as snapPic and snapPic1, that Clicker maps to the same
     * action; swapCamera, flash, focus, record, prev and next have no pair.
     */
    public static ImageButton swapCamera, snapPic, gallery, snapPic1, gallery1, effectchange, effectchange1, broim, broim1, flash, focus, record, prev, next, set, set1,share,share1;
    public static SeekBar sb, sb2;
    public static ImageView appname, za, zb, za1, zb1,temp,temp1;
    public static VerticalSeekBar sb1, sb3;
    /**
     * Each label belongs to one bar: text_seekbar1 to sb, text_seekbar11 to sb2, text_seekbar2 to
     * sb1 and text_seekbar21 to sb3.
     */
    protected static TextView text_seekbar1, text_seekbar11;
    public static TextView text_seekbar2, text_seekbar21;
    private static View.OnTouchListener touchListener;
    private static View.OnClickListener click;
    public static ProgressBar pb;
    public static View freeapp,freeapp1;


    // Scales the view's layout width and height by the given factors
    static void setscale(View in,Float x,Float y)
    {
        // The stored numbers are multiplied as they are, so this only means something for views
        // whose layout params hold explicit pixel sizes. Calling it twice on a view compounds the
        // scale. The int cast truncates, so 75 * 1.333 becomes 99, not 100.
        ViewGroup.LayoutParams param = in.getLayoutParams();
        param.height =(int)( param.height * y);
        param.width = (int)(param.width * x);
        in.setLayoutParams(param);
    }
    public static void uiinit() {
        // With a maximum of one stream, starting a sound may cut off one that is still playing.
        // The IDs returned by load are kept for playsound.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        snapSound = soundPool.load(App.ctx, R.raw.snap, 1);
        clickSound = soundPool.load(App.ctx, R.raw.click, 1);

        Var.LoadStrings();

        // Layout sizes are scaled relative to an 800x600 screen
        Display display = ((Activity) App.ctx).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // For a 1280x720 display, scalex = 1.6 and scaley = 1.2, so a 60x60 button becomes 96x72.
        float scalex = width / 800f;
        float scaley = height / 600F;


        // The cast requires App.ctx to be an Activity whose content view is set. Otherwise the
        // lookups below return null, and the first setscale call throws a NullPointerException.
        RelativeLayout cam = ((RelativeLayout) ((Activity) App.ctx).findViewById(R.id.camera));
        cam.addView(App.mView,cam.getBottom());

        splashholder = (RelativeLayout) ((Activity) App.ctx).findViewById(R.id.splash);
        galholder = (RelativeLayout) ((Activity) App.ctx).findViewById(R.id.galholder);
        uiholder = (RelativeLayout) ((Activity) App.ctx).findViewById(R.id.holder);
        appname = (ImageView) ((Activity) App.ctx).findViewById(R.id.appname);
        pb = (ProgressBar) ((Activity) App.ctx).findViewById(R.id.pb);
        text_seekbar1 = (TextView) ((Activity) App.ctx).findViewById(R.id.tv1);
        text_seekbar11 = (TextView) ((Activity) App.ctx).findViewById(R.id.tv11);
        text_seekbar2 = (TextView) ((Activity) App.ctx).findViewById(R.id.tv2);
        text_seekbar21 = (TextView) ((Activity) App.ctx).findViewById(R.id.tv21);
        swapCamera = (ImageButton) ((Activity) App.ctx).findViewById(R.id.button);
        snapPic = (ImageButton) ((Activity) App.ctx).findViewById(R.id.snap);
        gallery = (ImageButton) ((Activity) App.ctx).findViewById(R.id.gal);
        effectchange = (ImageButton) ((Activity) App.ctx).findViewById(R.id.cool);
        broim = (ImageButton) ((Activity) App.ctx).findViewById(R.id.broim);
        flash = (ImageButton) ((Activity) App.ctx).findViewById(R.id.flash);
        focus = (ImageButton) ((Activity) App.ctx).findViewById(R.id.focus);
        record = (ImageButton) ((Activity) App.ctx).findViewById(R.id.rec);
        next=(ImageButton)((Activity) App.ctx).findViewById(R.id.next1);
        prev=(ImageButton)((Activity) App.ctx).findViewById(R.id.pre1);
        set=(ImageButton)((Activity) App.ctx).findViewById(R.id.setting);
        set1=(ImageButton)((Activity) App.ctx).findViewById(R.id.setting1);
        sb = (SeekBar) ((Activity) App.ctx).findViewById(R.id.offset);
        sb1 = (VerticalSeekBar) ((Activity) App.ctx).findViewById(R.id.Zoom);
        sb2 = (SeekBar) ((Activity) App.ctx).findViewById(R.id.offset1);
        sb3 = (VerticalSeekBar) ((Activity) App.ctx).findViewById(R.id.Zoom1);
        gallery1 = (ImageButton) ((Activity) App.ctx).findViewById(R.id.gal1);
        effectchange1 = (ImageButton) ((Activity) App.ctx).findViewById(R.id.cool1);
        broim1 = (ImageButton) ((Activity) App.ctx).findViewById(R.id.broim1);
        snapPic1 = (ImageButton) ((Activity) App.ctx).findViewById(R.id.snap1);
        share=(ImageButton)((Activity) App.ctx).findViewById(R.id.share);
        share1=(ImageButton)((Activity) App.ctx).findViewById(R.id.share1);

        // One listener instance serves every button; Clicker tells them apart by comparing view
        // identity.
        click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clicker(v);
            }
        };


        freeapp=((Activity) App.ctx).findViewById(R.id.freeapp);
        freeapp1=((Activity) App.ctx).findViewById(R.id.freeapp1);
        za = (ImageView) ((Activity) App.ctx).findViewById(R.id.zp);
        zb = (ImageView) ((Activity) App.ctx).findViewById(R.id.zm);
        za1 = (ImageView) ((Activity) App.ctx).findViewById(R.id.zp1);
        zb1 = (ImageView) ((Activity) App.ctx).findViewById(R.id.zm1);
        temp=(ImageView) ((Activity) App.ctx).findViewById(R.id.temps);
        temp1=(ImageView) ((Activity) App.ctx).findViewById(R.id.temps1);

        // Only these views are resized; the seek bars keep their layout sizes.
        setscale(za,scalex,scaley);
        setscale(zb,scalex,scaley);
        setscale(za1,scalex,scaley);
        setscale(zb1,scalex,scaley);
        setscale(temp,scalex,scaley);
        setscale(temp1,scalex,scaley);
        setscale(text_seekbar1,scalex,scaley);
        setscale(text_seekbar11,scalex,scaley);
        setscale(text_seekbar2,scalex,scaley);
        setscale(text_seekbar21,scalex,scaley);

        setscale(swapCamera,scalex,scaley);
        setscale(gallery,scalex,scaley);
        setscale(effectchange,scalex,scaley);
        setscale(broim,scalex,scaley);
        setscale(flash,scalex,scaley);
        setscale(focus,scalex,scaley);
        setscale(record,scalex,scaley);
        setscale(next,scalex,scaley);
        setscale(prev,scalex,scaley);

        setscale(snapPic,scalex,scaley);
        setscale(gallery1,scalex,scaley);
        setscale(effectchange1,scalex,scaley);
        setscale(broim1,scalex,scaley);
        setscale(snapPic1,scalex,scaley);
        setscale(set,scalex,scaley);
        setscale(set1,scalex,scaley);
        setscale(share,scalex,scaley);
        setscale(share1,scalex,scaley);

        setscale(freeapp,scalex,scaley);
        setscale(freeapp1,scalex,scaley);



        // The freeapp views and the za/zb/temp images are scaled above but get no click handler
        // here.
        swapCamera.setOnClickListener(click);
        snapPic.setOnClickListener(click);
        snapPic1.setOnClickListener(click);
        gallery.setOnClickListener(click);
        gallery1.setOnClickListener(click);
        effectchange.setOnClickListener(click);
        effectchange1.setOnClickListener(click);
        flash.setOnClickListener(click);
        focus.setOnClickListener(click);
        broim.setOnClickListener(click);
        broim1.setOnClickListener(click);
        record.setOnClickListener(click);
        next.setOnClickListener(click);
        prev.setOnClickListener(click);
        set.setOnClickListener(click);
        set1.setOnClickListener(click);
        share.setOnClickListener(click);
        share1.setOnClickListener(click);

        // INVISIBLE keeps the button's space in the layout, while flash and focus below use GONE.
        // GONE removes them from layout, so RelativeLayout neighbours positioned against them may
        // move.
        if (Camera.getNumberOfCameras() == 1) {
            swapCamera.setVisibility(View.INVISIBLE);
        }


        if (!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            flash.setVisibility(View.GONE);
        }
        if (!App.ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
            focus.setVisibility(View.GONE);
        }
        // These initial values are set before any listener is attached, so they don't reach
        // UIButtonHandler or the labels. Var.offest is therefore assigned directly.
        sb.setProgress(50);
        sb1.setProgress(0);

        sb2.setProgress(50);
        Var.offest=0.5f;
        sb3.setProgress(0);
        // The label is visible only between start and stop of a drag. onProgressChanged also fires
        // for programmatic changes, and every change is passed to setzoom.
        sb3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar21.setVisibility(View.GONE);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar21.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UIButtonHandler.setzoom(progress);
                // Multiplying before dividing keeps integer precision. With height 400,
                // thumbOffset 20, max 100 and progress 25, val = 360 * 25 / 100 = 90, and the
                // label's Y becomes bar Y + 400 - 90 - 40 = bar Y + 270, which tracks the thumb
                // upward as progress grows.
                int val = (seekBar.getHeight() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
                text_seekbar21.setText("Zoom " + progress+"%");

                text_seekbar21.setX(seekBar.getX() + 2 * seekBar.getThumbOffset());
                text_seekbar21.setY(seekBar.getY() + seekBar.getHeight() - val
                        - 2 * seekBar.getThumbOffset());

            }
        });
        // Both zoom bars call the same setzoom, but neither listener moves the other bar, so their
        // thumbs can disagree.
        sb1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar2.setVisibility(View.GONE);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UIButtonHandler.setzoom(progress);
                int val = (seekBar.getHeight() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
                text_seekbar2.setText("Zoom " + progress+"%");

                text_seekbar2.setX(seekBar.getX() + 2 * seekBar.getThumbOffset());
                text_seekbar2.setY(seekBar.getY() + seekBar.getHeight() - val
                        - 2 * seekBar.getThumbOffset());

            }
        });
        // Both offset bars feed the same setoffset with the raw progress value.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UIButtonHandler.setoffset(progress);
                // Horizontal version of the label placement. With width 500, thumbOffset 20, max
                // 100 and progress 50, val = 460 * 50 / 100 = 230, so the label sits 230 px right
                // of the bar's X.
                int val = (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
                text_seekbar1.setText("Green " + progress);

                text_seekbar1.setX(seekBar.getX() + val);
                text_seekbar1.setY(seekBar.getY() + seekBar.getThumbOffset());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar1.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar1.setVisibility(View.GONE);
            }
        });
        // Mirror of sb's listener for the paired bar and its own label.
        sb2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                UIButtonHandler.setoffset(progress);
                int val = (seekBar.getWidth() - 2 * seekBar.getThumbOffset()) * progress / seekBar.getMax();
                text_seekbar11.setText("Green " + progress);

                text_seekbar11.setX(seekBar.getX() + val);
                text_seekbar11.setY(seekBar.getY() + seekBar.getThumbOffset());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                text_seekbar11.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                text_seekbar11.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs each check independently rather than as an else-if chain; a view that matches none
     * leaves action at -1, which dispatches nothing and plays no sound.
     */
    public static void Clicker(View v) {
        int action = -1;
        if (v == swapCamera) {
            action = 0;
        }
        if (v == snapPic || v == snapPic1) {
            action = 1;
        }
        if (v == gallery || v == gallery1) {
            action = 2;
        }
        if (v == effectchange || v == effectchange1) {
            action = 3;
        }
        if (v == broim || v == broim1) {
            action = 4;
        }
        if (v == focus) {
            action = 5;
        }
        if (v == flash) {
            action = 6;
        }
        if (v == record) {
            action = 7;
        }
        if (v == next) {
            action = 8;
        }
        if (v == prev) {
            action = 9;
        }
        if (v == set||v==set1) {
            action = 10;
        }
        if (v == share||v==share1) {
            action = 11;
        }

        // When Var.demo is 2 and Var.cool is 3 or 4, a snap press is cancelled and Var.Unlock is
        // shown instead. Because action becomes -1, no sound plays either.
        if(Var.demo==2 && (Var.cool==3 || Var.cool==4)){
            if (action == 1) {
                action=-1;
                Toast.makeText(App.ctx, Var.Unlock, 0).show();
            }
        }

        // Action numbers map one to one onto UIButtonHandler methods, so a new button needs a
        // number in both the checks above and this switch.
        switch (action) {
            case 0: {
                UIButtonHandler.swap();
                break;
            }
            case 1: {
                UIButtonHandler.snap();
                break;
            }
            case 2: {
                UIButtonHandler.gal();
                break;
            }
            case 3: {
                UIButtonHandler.cool();
                break;
            }
            case 4: {
                UIButtonHandler.browse();
                break;
            }
            case 5: {
                UIButtonHandler.focus();
                break;
            }
            case 6: {
                UIButtonHandler.flash();
                break;
            }
            case 7: {
                UIButtonHandler.record();
                break;
            }
            case 8: {
                UIButtonHandler.next();
                break;
            }
            case 9: {
                UIButtonHandler.prev();
                break;
            }
            case 10: {
                UIButtonHandler.setting();
                break;
            }
            case 11: {
                UIButtonHandler.share();
                break;
            }
            default:
                break;

        }

        // A snap press plays the snap sound only while not recording; during recording it, like
        // every other handled action, gets the click sound.
        if (action==1 && !Var.Recording) {
            playsound(0);
        } else if (action != -1) {
            playsound(1);
        }

    }


    /**
     * Null until uiinit runs, so playsound must not be reached before it.
     */
    static SoundPool soundPool;
    private static int snapSound, clickSound;

    /**
     * Plays the snap sound (0) or the click sound (other values), if enabled.
     */
    private static void playsound(final int soundKind) {
        // soundKind selects which sound, and the flag for that sound decides whether it plays at
        // all. Var.bcams gates the snap sound and Var.buis the click sound, so at most one plays
        // per call.
        if (Var.bcams&&soundKind == 0) {
            soundPool.play(snapSound, 1F, 1F, 0, 0, 1F);
            return;
        }
        if (Var.buis&&soundKind != 0) {
            soundPool.play(clickSound, 1F, 1F, 0, 0, 1F);
            return;
        }
    }
}
