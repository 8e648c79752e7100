// Stand-in for Agora's VideoCanvas: the view a user's video is drawn into, with render mode and uid
// (not kept: the stand-in engine draws no video).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public VideoCanvas(View view, int renderMode, int uid) {
    }
}
