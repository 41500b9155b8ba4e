/*
 * Application object that owns a qd built from AppComponentSupplier and exposes its d() result
 * through io0. onCreate first runs initializeOnce, which resolves the component and then calls
 * super.onCreate. Only after that does it call AppStartup.init, so startup runs on an already
 * created Application.
 */
package com.dorneza.photo.compressor.reduce.size;

import android.app.Application;

import app.AppComponentSupplier;
import app.AppStartup;
import app.ApplicationInjector;
import o.io0;
import o.qd;

/**
 * LED 弹幕应用实例。
 */
public final class LedBarrageApplication extends Application implements io0 {
	public final qd componentManager = new qd(new AppComponentSupplier(21, this));
	public boolean injected = false;

	/**
	 * 首次调用时解析应用组件并将 {@code injected} 置为 {@code true}，随后执行 {@code super.onCreate()}。
	 */
	public final void initializeOnce() {
		if (!injected) {
			injected = true;
			((ApplicationInjector) componentManager.d()).getClass();
		}
		super.onCreate();
	}

	@Override
	public final Object d() {
		return componentManager.d();
	}

	@Override
	public final void onCreate() {
		initializeOnce();
		AppStartup.init(this);
	}
}
