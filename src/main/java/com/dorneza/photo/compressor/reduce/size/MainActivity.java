/*
 * Entry activity that turns each incoming intent into a target page index and optional membership
 * info, kept in the as1, bs1 and ds1 state holders that MainScreenContent receives. onCreate fills
 * them from the launch intent, and onNewIntent refreshes them and bumps a counter. The h2
 * component manager is created lazily under a lock. onCreateWithComponents must run first because
 * it calls super.onCreate and attaches the saved-state extras.
 */
package com.dorneza.photo.compressor.reduce.size;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import app.ContextAvailableInjector;
import app.MainScreenContent;
import app.MembershipInfo;
import o.a52;
import o.as1;
import o.at;
import o.bs1;
import o.ds1;
import o.ft;
import o.h2;
import o.io0;
import o.jv;
import o.nh1;
import o.pi1;
import o.rc2;
import o.v2;
import o.x23;
import o.x72;
import o.xn2;
import o.zs;

/**
 * 启动入口，根据 Intent 分发到目标页面。
 */
public final class MainActivity extends zs implements io0 {
	public x72 savedStateHandleHolder;
	public volatile h2 componentManager;
	public final Object componentManagerLock = new Object();
	public boolean injected = false;
	public final as1 targetPageState;
	public final bs1 intentCounter;
	public final ds1<MembershipInfo> membershipState;

	public MainActivity() {
		h(new ContextAvailableInjector(this, 0));
		targetPageState = new as1(0);
		intentCounter = new bs1(0L);
		membershipState = rc2.x(null);
	}

	/**
	 * 从 Intent 解析会员购买成功信息。
	 *
	 * <p>读取的 Intent extras：
	 * <ul>
	 *   <li>membership_success: 购买是否成功</li>
	 *   <li>membership_plan_title: 会员方案标题</li>
	 *   <li>membership_expire_date: 过期日期</li>
	 * </ul>
	 */
	public static MembershipInfo parseMembershipIntent(Intent intent) {
		// Returns null unless membership_success is true, so any intent without that flag clears
		// the stored membership info when the result is assigned.
		boolean membershipSuccess = intent.getBooleanExtra(
				"membership_success",
				false);
		if (!membershipSuccess) {
			return null;
		}

		String planTitle = intent.getStringExtra("membership_plan_title");
		if (planTitle == null) {
			planTitle = "";
		}
		// A missing title becomes empty before xn2.V is consulted; when it returns true, a fixed
		// default title is used, while the expire date is only defaulted to empty.
		if (xn2.V(planTitle)) {
			planTitle = "会员";
		}

		String expireDate = intent.getStringExtra("membership_expire_date");
		if (expireDate == null) {
			expireDate = "";
		}

		return new MembershipInfo(planTitle, expireDate);
	}

	/**
	 * Unboxes the state's value, so the state must hold a non-null Boolean or a
	 * NullPointerException is thrown.
	 */
	public static final boolean readBoolean(pi1 state) {
		return (Boolean) state.getValue();
	}

	public static int resolveTargetPage(Intent intent) {
		String action = intent.getAction();
		// A recognised action takes priority over the target_page extra; a null or unmatched
		// action falls through to the extra, which defaults to 0.
		if (action != null) {
			switch (action) {
				case "com.dorneza.photo.compressor.reduce.size.action.OPEN_COMPRESS":
					return 0;
				case "com.dorneza.photo.compressor.reduce.size.action.OPEN_TELEPROMPTER":
					return 1;
				case "com.dorneza.photo.compressor.reduce.size.action.OPEN_LED":
					return 2;
				case "com.dorneza.photo.compressor.reduce.size.action.OPEN_ENHANCE":
					return 3;
				default:
					break;
			}
		}

		// 页面下标限制在 0..3
		return jv.l(
				intent.getIntExtra("target_page", 0),
				0,
				3);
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
	 * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
	 * h2, and the second null check inside the lock keeps two racing threads from creating two
	 * managers.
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

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Must precede the state updates because it performs super.onCreate and sets up the
		// saved-state extras.
		onCreateWithComponents(savedInstanceState);
		int initialTargetPage = resolveTargetPage(getIntent());
		targetPageState.h(initialTargetPage);

		MembershipInfo membershipInfo = parseMembershipIntent(getIntent());
		membershipState.setValue(membershipInfo);

		boolean launchedFromLauncher = false;
		// Only a fresh creation counts: after recreation savedInstanceState is non-null, so
		// launchedFromLauncher stays false even for a launcher intent.
		if (savedInstanceState == null) {
			Intent launchIntent = getIntent();
			if (Intent.ACTION_MAIN.equals(launchIntent.getAction())) {
				Set<String> categories = launchIntent.getCategories();
				launchedFromLauncher = categories != null
						&& categories.contains(Intent.CATEGORY_LAUNCHER);
			}
		}

		MainScreenContent routerContent = new MainScreenContent(
				launchedFromLauncher,
				this,
				3);

		at.a(
				this,
				new ft(routerContent, true, 830126034));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		x72 holder = this.savedStateHandleHolder;
		if (holder != null) {
			// Drops the extras reference stored in onCreateWithComponents.
			holder.g = null;
		}
	}

	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent consistent with the latest intent for later reads.
		setIntent(intent);
		targetPageState.h(resolveTargetPage(intent));
		// Incrementing on every new intent gives each one a distinct counter value, even when it
		// resolves to the same page as the previous one.
		intentCounter.h(intentCounter.g() + 1L);

		// 更新会员状态
		MembershipInfo membershipInfo = parseMembershipIntent(intent);
		membershipState.setValue(membershipInfo);
	}

	public final void onCreateWithComponents(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		h2 retainedManager = (h2) getComponentManager().i;
		// The holder comes from the v2 instance that h2.b yields for the manager's g and i fields.
		x72 holder = ((v2) h2.b(retainedManager.g, (zs) retainedManager.i).n(a52.a(v2.class))).c;
		savedStateHandleHolder = holder;
		// Extras are attached only while the holder has none, so extras set by an earlier call are
		// kept; holder.f must be true, or the call throws.
		if ((nh1) holder.g == null) {
			nh1 extras = i();
			if (!holder.f) {
				throw new IllegalStateException("setExtras should only be called for an Activity that extends ComponentActivity");
			}
			holder.g = extras;
		}
	}
}
