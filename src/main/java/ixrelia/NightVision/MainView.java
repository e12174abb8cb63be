package ixrelia.NightVision;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * The GL view the camera preview and the effects are drawn in.
 */
public class MainView extends GLSurfaceView
{
	public MainRenderer mRenderer;

	public MainView(Context context)
	{
		super(context);
		setEGLContextClientVersion(2);
		mRenderer = new MainRenderer();
		setRenderer(mRenderer);
	}
}
