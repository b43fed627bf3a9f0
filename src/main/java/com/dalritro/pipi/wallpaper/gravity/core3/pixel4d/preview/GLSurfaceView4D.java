/*
 * Shows a theme preview by driving an OpenGL ES 2.0 renderer from a Timer rather than rendering
 * continuously. The constructor builds the renderer from the restored theme data, registers this
 * view as its callback, and binds a motion-sensor listener chosen by SensorSupport. The timer that
 * calls requestRender starts only when the renderer reports onRendererReady. Pause, detach,
 * hiding, surface changes and surface destruction each stop it, while onResume and becoming
 * visible do not start it again. Destroying the surface also releases the renderer, and
 * releaseResources runs that same path on demand.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.preview;

import android.content.Context;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject;
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AccelListener;
import unnamed.FrameSettings;
import unnamed.GyroListener;
import unnamed.KeyedTextHelper;
import unnamed.SensorSupport;

public class GLSurfaceView4D extends GLSurfaceView implements unnamed.GLRenderer.RenderCallback {

    private final unnamed.GLRenderer renderer;
    private Timer renderTimer;

    private MySensorEventListener sensorListener = null;
    private SurfaceHolder surfaceHolder;


    public GLSurfaceView4D(Context context, ThemesListObject themeData, unnamed.ThemeLoader.ThemeData restoredData) {
        super(context);
        setEGLContextClientVersion(2);
        this.renderer = new unnamed.GLRenderer(context, restoredData);
        this.renderer.setRenderCallback(this);
        setRenderer(renderer);
        // Mode 0 is RENDERMODE_WHEN_DIRTY, so frames are drawn only when requestRender is called,
        // which here is done by the timer.
        setRenderMode(0);
        rebindSensorListener();
    }

    private void rebindSensorListener() {
        // Drops any previous listener before making a new one, so repeated calls leave at most one
        // registered; an exception from unregister is ignored and the field is then not cleared.
        if (sensorListener != null) {
            try {
                sensorListener.unregister();
                sensorListener = null;
            } catch (Exception ignored) {
            }
        }
        try {
            if (renderer != null) {
                renderer.setSensorListener(null);
            }
        } catch (Exception ignored) {
        }

        SensorSupport sensorSupport = new SensorSupport((SensorManager) getContext().getSystemService(KeyedTextHelper.resolveText("")));
        // The gyro listener is chosen when isClosed() is true, and the accelerometer listener only
        // when it is false and isReady() is true. If both are false, no listener is bound and the
        // renderer keeps the null set above.
        if (sensorSupport.isClosed()) {
            sensorListener = new GyroListener((SensorManager) getContext().getSystemService(KeyedTextHelper.resolveText("")), getContext());
            if (sensorListener != null && renderer != null) {
                try {
                    // register runs before the renderer is handed the listener, so if register
                    // throws, the renderer stays without one.
                    sensorListener.register();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception e){
                    String message = e.getMessage();
                }
            }
        }
        else
        if (sensorSupport.isReady()) {
            sensorListener = new AccelListener((SensorManager) getContext().getSystemService(KeyedTextHelper.resolveText("")), getContext());
            if (sensorListener != null && renderer != null) {
                try {
                    sensorListener.register();
                    renderer.setSensorListener(sensorListener);
                } catch (Exception e){
                    String message = e.getMessage();
                }
            }
        }

    }

    // 1 only stops the timer; any other value restarts it
    private void setRenderTimerActive(int active) {
        // Cancelling first ensures that a restart never leaves two timers requesting frames.
        if (renderTimer != null) {
            renderTimer.cancel();
            renderTimer = null;
        }
        if (active == 1) return;

        renderTimer = new Timer();
        // A delay of 0 asks for the first frame at once; the period is getFrameCost() in
        // milliseconds, and run executes on the Timer's own background thread.
        renderTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                requestRender();
            }
        }, 0, FrameSettings.INSTANCE.getFrameCost());
    }

    @Override
    public void onDetachedFromWindow() {
        setRenderTimerActive(1);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void onPause() {
        setRenderTimerActive(1);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // 4 and 8 are View.INVISIBLE and View.GONE; returning to VISIBLE does not restart the
        // timer here.
        if (visibility == 4 || visibility == 8)
            setRenderTimerActive(1);

        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void onRendererReady() {
        // The renderer signals readiness through this callback, and this is the only place the
        // timer is started.
        setRenderTimerActive(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3) {
        // Frame requests stop while the size changes; the new width and height are only joined
        // into a local string.
        setRenderTimerActive(1);
        super.surfaceChanged(paramSurfaceHolder, paramInt1, paramInt2, paramInt3);
        String message = KeyedTextHelper.resolveText("") + paramInt2 + KeyedTextHelper.resolveText("") + paramInt3;
    }

    @Override
    public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
        super.surfaceCreated(paramSurfaceHolder);
        // Kept so releaseResources can run the destruction path later; it is null until the first
        // surfaceCreated.
        surfaceHolder = paramSurfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
        // The timer is stopped before the renderer is released, so it issues no further frame
        // requests to a released renderer.
        setRenderTimerActive(1);
        if (renderer != null)
            renderer.release();
        super.surfaceDestroyed(paramSurfaceHolder);
    }

    public void releaseResources(){
        // Runs the same stop-and-release steps as a real surface destruction, passing the stored
        // holder to the superclass.
        surfaceDestroyed(surfaceHolder);
    }
}
