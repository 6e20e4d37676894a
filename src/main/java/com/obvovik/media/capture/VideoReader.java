/*
 * Receives RGBA frames rendered into an ImageReader surface and copies each one into native code.
 * The constructor starts a dedicated handler thread, creates a one-image reader whose callback
 * runs there, and gives the reader's surface to the native side. release stops the thread, closes
 * the reader and tells the native side the surface is gone.
 */
package com.obvovik.media.capture;

import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;

import com.obvovik.jni.CaptureJni;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoReader{
	public VideoReader(CaptureJni jni, int width, int height,
			boolean mirrored) {
		startThread();
		// Holds at most one image, so each has to be closed before the next can be acquired.
		imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
		imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
			@Override
			public void onImageAvailable(ImageReader reader) {
				Image image = reader.acquireNextImage();
				if (image != null) {
					Image.Plane[] planes = image.getPlanes();
					ByteBuffer buf0 = planes[0].getBuffer();
					((Buffer) buf0).position(0);
					// The fields are read when each frame arrives. With no native object the image
					// is still closed.
					if(captureJni!=null){
						captureJni.copyData(captureJni.getContext(), buf0, planes[0].getRowStride(), VideoReader.this.mirrored);
					}
					image.close();
				}
			}
		}, handler);
		this.mirrored = mirrored;
		this.captureJni = jni;
		if(this.captureJni!=null){
			captureJni.videoReaderSurfaceCreate(captureJni.getContext(),imageReader.getSurface(), this.mirrored);
		}
	}
	/**
	 * quit ends the looper and join waits for the thread to finish; an interrupt during the wait
	 * is restored on the current thread.
	 */
	private void stopThread() {
		thread.quit();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		thread = null;
		handler = null;
	}
	private void startThread(){
		thread = new HandlerThread("videoReader");
		thread.start();
		handler = new Handler(thread.getLooper());
	}
	/**
	 * The thread stops before the reader closes, so no callback runs against a closed reader.
	 */
	public void release(){
		stopThread();
		imageReader.close();
		if(this.captureJni!=null){
			captureJni.videoReaderSurfaceDestroy(captureJni.getContext(),mirrored);
		}
	}
	private CaptureJni captureJni;
	private boolean mirrored;
	private ImageReader imageReader;
	private HandlerThread thread;
	private Handler handler;
}
