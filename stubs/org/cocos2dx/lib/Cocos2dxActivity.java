// Stand-in for cocos2d-x's Cocos2dxActivity (org.cocos2dx.lib): the game's GL view and native
// library are not rebuilt; this gives AppActivity the frame layout it builds its screens in.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }
}
