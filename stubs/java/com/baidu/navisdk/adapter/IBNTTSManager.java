// Stand-in for the Baidu SDK interface com.baidu.navisdk.adapter.IBNTTSManager: voice prompts set-up,
// only stored (there is no speech here).
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBNTTSManager {
    void initTTS(Context context, String sdcardRootPath, String appFolderName, String appId);
}
