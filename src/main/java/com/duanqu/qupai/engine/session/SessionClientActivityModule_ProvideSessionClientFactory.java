/*
 * Supplies a VideoSessionClient to Dagger by passing a fresh Activity and Bundle from the two
 * providers to the module's provideSessionClient, and refuses a null result.
 */
package com.duanqu.qupai.engine.session;

import android.app.Activity;
import android.os.Bundle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionClientActivityModule_ProvideSessionClientFactory implements Factory<VideoSessionClient> {
  private final SessionClientActivityModule module;

  private final Provider<Activity> activityProvider;

  private final Provider<Bundle> bundleProvider;

  public SessionClientActivityModule_ProvideSessionClientFactory(
      SessionClientActivityModule module,
      Provider<Activity> activityProvider,
      Provider<Bundle> bundleProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null argument is
    // stored and fails later, inside get.
    assert module != null;
    this.module = module;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert bundleProvider != null;
    this.bundleProvider = bundleProvider;
  }

  /**
   * Each call asks both providers again and calls the module again, so nothing is cached here.
   */
  @Override public VideoSessionClient get() {  
    VideoSessionClient provided = module.provideSessionClient(activityProvider.get(), bundleProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  /**
   * Static entry point that wraps the same three arguments in a new factory.
   */
  public static Factory<VideoSessionClient> create(
      SessionClientActivityModule module,
      Provider<Activity> activityProvider,
      Provider<Bundle> bundleProvider) {  
    return new SessionClientActivityModule_ProvideSessionClientFactory(module, activityProvider, bundleProvider);
  }
}
