/*
 * Activity that shows MembershipUpgradeContent and uses the same component wiring as MainActivity.
 * An h2 manager is created lazily under a lock. onCreateWithComponents calls super.onCreate and
 * then attaches the activity's extras to the saved-state holder once. onDestroy clears them again.
 */
package com.dorneza.photo.compressor.reduce.size.feature.settings;

import android.os.Bundle;

import app.ContextAvailableInjector;
import app.MembershipUpgradeContent;
import o.a52;
import o.at;
import o.ft;
import o.h2;
import o.io0;
import o.jv;
import o.nh1;
import o.v2;
import o.x23;
import o.x72;
import o.zs;

public final class MembershipUpgradeActivity extends zs implements io0 {
	public x72 savedStateHandleHolder;
	public volatile h2 componentManager;
	public final Object componentManagerLock = new Object();
	public boolean injected = false;

	public MembershipUpgradeActivity() {
		// Index 1 is passed here, while MainActivity passes 0 to the same injector.
		h(new ContextAvailableInjector(this, 1));
	}

	@Override
	public final Object d() {
		return getComponentManager().d();
	}

	@Override
	public final x23 e() {
		return jv.B(this, super.e());
	}

	/**
	 * The volatile field plus the second null check inside the lock make sure only one h2 is
	 * created even when threads race.
	 */
	public final h2 getComponentManager() {
		if (componentManager == null) {
			synchronized (componentManagerLock) {
				if (componentManager == null) {
					componentManager = new h2(this, 0);
				}
			}
		}
		return componentManager;
	}

	public final void onCreateWithComponents(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		h2 retainedManager = (h2) getComponentManager().i;
		x72 holder = ((v2) h2.b(retainedManager.g, (zs) retainedManager.i).n(a52.a(v2.class))).c;
		savedStateHandleHolder = holder;
		// Extras are set only while the holder has none, and only when holder.f is true; otherwise
		// an IllegalStateException stops creation.
		if ((nh1) holder.g == null) {
			nh1 extras = i();
			if (!holder.f) {
				throw new IllegalStateException("setExtras should only be called for an Activity that extends ComponentActivity");
			}
			holder.g = extras;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Runs before the content is built so that super.onCreate and the extras setup have
		// already happened.
		onCreateWithComponents(savedInstanceState);
		MembershipUpgradeContent upgradeContent = new MembershipUpgradeContent(15, this);

		at.a(
				this,
				new ft(upgradeContent, true, 1854161631));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		x72 holder = this.savedStateHandleHolder;
		if (holder != null) {
			// Releases the extras reference set during creation so the holder does not keep it
			// past this activity.
			holder.g = null;
		}
	}
}
