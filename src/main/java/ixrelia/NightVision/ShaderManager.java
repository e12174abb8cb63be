package ixrelia.NightVision;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles the GLSL programs OffScreen draws with: Programs[0] copies a frame buffer texture to the
 * screen, Programs[2] draws the camera frame or the file image through the effect lookup table.
 */
public class ShaderManager
{
	public static int[] Programs = new int[3];

	static final String vertex =
			"attribute vec2 vPosition;\n" +
			"attribute vec2 vTexCoord;\n" +
			"uniform mat4 mat;\n" +
			"varying vec2 tc;\n" +
			"void main() {\n" +
			"  gl_Position = mat * vec4(vPosition, 0.0, 1.0);\n" +
			"  tc = vTexCoord;\n" +
			"}\n";

	// The frame buffer holds GL's bottom-up rows, so its copy reads t upside down.
	static final String copy =
			"precision mediump float;\n" +
			"uniform sampler2D sceneBuffer;\n" +
			"varying vec2 tc;\n" +
			"void main() {\n" +
			"  gl_FragColor = texture2D(sceneBuffer, vec2(tc.x, 1.0 - tc.y));\n" +
			"}\n";

	// effectimage has one row per colour range: full colour, classic thermal, neo thermal, black
	// and white. counter1 picks the row as counter1/2, and odd effects read the row backwards.
	// threshold1 is the green level: 0.5 keeps the brightness, 0 darkens, 1 doubles it.
	static final String effect =
			"#extension GL_OES_EGL_image_external : require\n" +
			"precision mediump float;\n" +
			"uniform samplerExternalOES sceneBuffer;\n" +
			"uniform sampler2D image;\n" +
			"uniform sampler2D effectimage;\n" +
			"uniform float threshold1;\n" +
			"uniform int counter1;\n" +
			"uniform int imgfromcam;\n" +
			"uniform float x;\n" +
			"uniform float y;\n" +
			"varying vec2 tc;\n" +
			"void main() {\n" +
			"  vec4 c = imgfromcam == 1 ? texture2D(sceneBuffer, tc) : texture2D(image, tc);\n" +
			"  float l = clamp(dot(c.rgb, vec3(0.299, 0.587, 0.114)) * threshold1 * 2.0, 0.0, 1.0);\n" +
			"  float row = floor(float(counter1) / 2.0);\n" +
			"  if (float(counter1) - 2.0 * row > 0.5) l = 1.0 - l;\n" +
			"  gl_FragColor = vec4(texture2D(effectimage, vec2(l, (row + 0.5) / 4.0)).rgb, 1.0);\n" +
			"}\n";

	public static void init()
	{
		Programs[0] = program(vertex, copy);
		Programs[2] = program(vertex, effect);
	}

	private static int program(String vs, String fs)
	{
		int p = GLES20.glCreateProgram();
		GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, vs));
		GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, fs));
		GLES20.glLinkProgram(p);
		int[] ok = new int[1];
		GLES20.glGetProgramiv(p, GLES20.GL_LINK_STATUS, ok, 0);
		if (ok[0] == 0)
			Log.e("ShaderManager", "link: " + GLES20.glGetProgramInfoLog(p));
		return p;
	}

	private static int shader(int type, String src)
	{
		int s = GLES20.glCreateShader(type);
		GLES20.glShaderSource(s, src);
		GLES20.glCompileShader(s);
		int[] ok = new int[1];
		GLES20.glGetShaderiv(s, GLES20.GL_COMPILE_STATUS, ok, 0);
		if (ok[0] == 0)
			Log.e("ShaderManager", "compile: " + GLES20.glGetShaderInfoLog(s));
		return s;
	}
}
