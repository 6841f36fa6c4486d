/*
 * Plain stand-in for the qupai video SDK's module (com.duanqu.qupai.engine.session
 * .SessionClientActivityModule), which can't be had here and is not rebuilt: it holds one
 * session client and provides it, so the factory's get() hands back the module's client.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.os.Bundle;

public class SessionClientActivityModule {

    private final VideoSessionClient client;

    public SessionClientActivityModule(VideoSessionClient client) {
        this.client = client;
    }

    VideoSessionClient provideSessionClient(Activity activity, Bundle bundle) {
        return client;
    }
}
