/*
 * Plain stand-in for the qupai video SDK's session client
 * (com.duanqu.qupai.engine.session.VideoSessionClient), which can't be had here and is not
 * rebuilt; SessionClientActivityModule_ProvideSessionClientFactory only passes it on.
 */
package com.duanqu.qupai.engine.session;

public class VideoSessionClient {
}
