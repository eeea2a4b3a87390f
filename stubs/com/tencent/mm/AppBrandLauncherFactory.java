// Stand-in for the chat app's mini-program launcher (com.tencent.mm). The mini-program runtime is
// the chat app: a launch asks it, by an intent for its package, to open the mini-program.
package com.tencent.mm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.tencent.mm.api.FutureCallback;
import com.tencent.mm.api.IdKey_78503230;

public class AppBrandLauncherFactory {
    private static final String CHAT_APP_PACKAGE = "com.tencent.mm";

    public Launcher obtain(String appId) {
        return new Launcher(appId);
    }

    public static final class Launcher {
        private final String appId;
        private int visitScene;
        private IdKey_78503230.FromScene fromScene;
        private FutureCallback callback;

        Launcher(String appId) {
            this.appId = appId;
        }

        public Launcher visitScene(int scene) {
            visitScene = scene;
            return this;
        }

        public Launcher fromScene(IdKey_78503230.FromScene scene) {
            fromScene = scene;
            return this;
        }

        public Launcher observeOn(FutureCallback callback) {
            this.callback = callback;
            return this;
        }

        public void launch(Activity activity) {
            Intent intent = new Intent(Intent.ACTION_VIEW).setPackage(CHAT_APP_PACKAGE)
                    .putExtra("app_id", appId).putExtra("visit_scene", visitScene)
                    .putExtra("from_scene", String.valueOf(fromScene));
            try {
                activity.startActivity(intent);
                if (callback != null) {
                    callback.onComplete();
                }
            } catch (ActivityNotFoundException e) {
                if (callback != null) {
                    callback.onError(-1, "the chat app is not installed");
                }
            }
        }
    }
}
