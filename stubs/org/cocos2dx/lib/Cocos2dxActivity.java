// Stand-in for the game engine's activity: only what AppActivity uses. It shows the view that
// onCreateView() makes; with no GL thread, runOnGLThread runs the task on the UI thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
