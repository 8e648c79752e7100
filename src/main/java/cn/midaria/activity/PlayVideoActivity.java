/*
 * Full-screen player without a title bar. It plays the path or URL given in the "content" extra in
 * a VideoView with standard media controls, sized to the screen.
 */
package cn.midaria.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.midaria.R;

public class PlayVideoActivity extends BaseActivity {

    private VideoView videoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flag are requested before super.onCreate, as
        // requestWindowFeature must run before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏或设置全屏
        super.onCreate(savedInstanceState);
        // A missing "content" extra leaves url null, and that null is passed on to setVideoPath.
        String url = getIntent().getStringExtra("content");
        Log.i("webcall1","切换页面"+url);
        videoView = (VideoView) this.findViewById(R.id.videoView);

        MediaController mc=new MediaController(this);
        videoView.setMediaController(mc);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The surface is fixed to the full screen size in pixels, taken from the default display.
        videoView.getHolder().setFixedSize(dm.widthPixels,dm.heightPixels);
        videoView.setVideoPath(url);
        videoView.requestFocus();
        videoView.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_video;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_video, menu);
        return true;
    }

}
