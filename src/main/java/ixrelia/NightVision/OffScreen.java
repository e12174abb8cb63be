/*
 * Draws one full-screen quad of a texture into the current GL target, choosing between two shader
 * paths by Var.UseFrameBuffer. drawoffscreen either hands the texture to drawframebuffer, which
 * samples it as a plain 2D texture with ShaderManager.Programs[0], or uses Programs[2], which
 * reads it as an external camera texture and mixes in textures from TextureManager. Both paths
 * take their vertex and texture-coordinate arrays, matrices and settings from shared static fields
 * in Var. Both look up shader locations by name on every call and end with glFlush.
 */
package ixrelia.NightVision;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

public class OffScreen {
	public OffScreen()
	{
	}
	public static void draw()
	{
	}
	/**
	 * Needs a current GL context on the calling thread; Texture is bound as an external OES
	 * texture on the Programs[2] path and as a GL_TEXTURE_2D on the framebuffer path.
	 */
	public static void drawoffscreen(int Texture)
	{
		if(Var.UseFrameBuffer)
		{
			drawframebuffer(Texture);
		}
		else
		{
		 GLES20.glUseProgram(ShaderManager.Programs[2]);
		 int _vertex=GLES20.glGetAttribLocation(ShaderManager.Programs[2],"vPosition");
		 int _texcoord=GLES20.glGetAttribLocation(ShaderManager.Programs[2],"vTexCoord");
		 int _mat=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"mat");
		 int _scene=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"sceneBuffer");
		 int _image=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"image");
		 int _effect=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"effectimage");
		 int _th1=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"threshold1");
		 int _th2=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"threshold2");
		 int _th3=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"threshold3");
		 int _ct1=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"counter1");
		 int _ct2=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"counter2");
		 int _imgfromcam=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"imgfromcam");
		 int _x=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"x");
		 int _y=GLES20.glGetUniformLocation(ShaderManager.Programs[2],"y");
		 
		 // Stride 8 is two 4-byte floats per vertex, so each vertex takes an (x, y) pair from
		 // Var.pVertex and a (u, v) pair from Var.pTexCoord.
		 GLES20.glVertexAttribPointer(_vertex, 2, GLES20.GL_FLOAT, false, 8, Var.pVertex);
			GLES20.glEnableVertexAttribArray(_vertex);
			GLES20.glVertexAttribPointer(_texcoord, 2, GLES20.GL_FLOAT, false, 8, Var.pTexCoord);
			GLES20.glEnableVertexAttribArray(_texcoord);
			
			GLES20.glUniformMatrix4fv(_mat, 1, false,Var.mat4i,0);
			
			GLES20.glUniform1f(_th1, Var.offest);
			GLES20.glUniform1i(_ct1, Var.cool);
			// Both uniforms get 2 divided by the cursor size, so a width of 800 gives 0.0025.
			GLES20.glUniform1f(_x, 2.0f/Var.cursWidth);
			GLES20.glUniform1f(_y, 2.0f/Var.cursHeight);
			// The uniform and the binding on unit 6 use the same condition, so the shader is told
			// an external image is present exactly when one is bound.
			GLES20.glUniform1i(_imgfromcam, ((Var.imagefromcamera)||(TextureManager.toloadbitmap))?1:0);
			if((Var.imagefromcamera)||(TextureManager.toloadbitmap)){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
			GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, Texture);
			GLES20.glUniform1i(_scene, 6);
			}
		 
			GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
			GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, TextureManager.Texture[1]);
			GLES20.glUniform1i(_effect, 1);

			// The condition reduces to neither imagefromcamera nor toloadbitmap being set, which
			// is the case where unit 6 was left unbound, so Texture[4] on unit 7 is used instead.
			if(((Var.imagefromcamera)||(!TextureManager.toloadbitmap))&&(!Var.imagefromcamera)){
			GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
			GLES20.glBindTexture (GLES20.GL_TEXTURE_2D, TextureManager.Texture[4]);
			GLES20.glUniform1i(_image, 7);
			}

			// Four vertices in a triangle strip make the two triangles of one quad.
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GLES20.glFlush();
		}
	}
	/**
	 * Samples texture on unit 5 with no effect inputs; mat4iS replaces mat4i only when the camera
	 * id is 1 and Var.screenshot is false.
	 */
	static private void drawframebuffer(int texture)
	{
		GLES20.glUseProgram(ShaderManager.Programs[0]);
		 int _vertex=GLES20.glGetAttribLocation(ShaderManager.Programs[0],"vPosition");
		 int _texcoord=GLES20.glGetAttribLocation(ShaderManager.Programs[0],"vTexCoord");
		 int _scene=GLES20.glGetUniformLocation(ShaderManager.Programs[0],"sceneBuffer");
		 int _mat=GLES20.glGetUniformLocation(ShaderManager.Programs[0],"mat");
		 
		GLES20.glVertexAttribPointer(_vertex,2,GLES20.GL_FLOAT, false,8 ,Var.pVertex);
		GLES20.glEnableVertexAttribArray(_vertex);    	
		GLES20.glVertexAttribPointer(_texcoord, 2, GLES20.GL_FLOAT, false, 8, Var.pTexCoord);
		GLES20.glEnableVertexAttribArray(_texcoord);
		//camera flip if we are not taking a photo
		if(Var.currentCameraId==1&&!Var.screenshot)GLES20.glUniformMatrix4fv(_mat, 1, false, Var.mat4iS, 0);
		else GLES20.glUniformMatrix4fv(_mat, 1, false, Var.mat4i, 0);
		
		GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(_scene, 5);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glFlush();
	}
}
