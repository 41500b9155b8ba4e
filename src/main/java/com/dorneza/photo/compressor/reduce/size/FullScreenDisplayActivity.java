/*
 * Builds a DisplaySettings value from the launch intent's extras and shows it through a
 * DisplayScreenContent attached with at.a. String extras are turned from null into empty strings
 * before use. Enum names that match no constant fall back to fixed values through the four parse
 * helpers. Numeric extras take literal defaults. The parsed display mode also sets the requested
 * orientation, and window setup through ec0, de2 and an API-level-specific rc2 controller runs
 * before the content is attached.
 */
package com.dorneza.photo.compressor.reduce.size;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import app.BackgroundMusic;
import app.BarrageEffect;
import app.DisplayMode;
import app.DisplayScreenContent;
import app.DisplaySettings;
import app.ScrollDirection;
import o.at;
import o.cq2;
import o.de2;
import o.ec0;
import o.ft;
import o.os;
import o.qv1;
import o.rc2;
import o.u43;
import o.v43;
import o.w43;
import o.wq;
import o.x92;
import o.xn2;
import o.zs;

/**
 * Full screen barrage display activity.
 *
 * <p>
 * Shows the barrage on an immersive, edge-to-edge screen that is kept on.
 */
public final class FullScreenDisplayActivity extends zs {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ec0.a(
				this,
				new cq2(0, 0, 0, new x92(14)),
				new cq2(
						ec0.a,
						ec0.b,
						0,
						new x92(14)));
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Intent sourceIntent = getIntent();

		// A missing text extra becomes an empty string so xn2.V never receives null; when xn2.V
		// returns true, the fixed default message replaces the text.
		String resolvedText = sourceIntent.getStringExtra("text");
		if (resolvedText == null) {
			resolvedText = "";
		}
		if (xn2.V(resolvedText)) {
			resolvedText = "生日快乐，愿望全部实现，今后一帆风顺";
		}

		// Colors travel as long extras; when absent, the foreground uses wq.c and the background
		// uses wq.b.
		long foregroundColor = sourceIntent.getLongExtra("foreground", wq.c);
		long backgroundColor = sourceIntent.getLongExtra("background", wq.b);

		// Defaults when the extras are absent are speed 1.2, text size 72 and volume 0.6.
		float rollingSpeed = sourceIntent.getFloatExtra("speed", 1.2f);
		float textDimension = sourceIntent.getFloatExtra("textSize", 72f);
		float volumeLevel = sourceIntent.getFloatExtra("volume", 0.6f);

		String effectValueId = sourceIntent.getStringExtra("effect");
		if (effectValueId == null) {
			effectValueId = "";
		}
		// An empty or unrecognised id yields Scroll; mode, direction and music below repeat the
		// same null-to-empty-then-parse pattern with their own fallbacks.
		BarrageEffect effectValue = parseEffect(
				BarrageEffect.Scroll,
				effectValueId);

		String displayModeId = sourceIntent.getStringExtra("mode");
		if (displayModeId == null) {
			displayModeId = "";
		}
		DisplayMode displayModeValue = parseDisplayMode(
				DisplayMode.LedBoard,
				displayModeId);

		String directionValueId = sourceIntent.getStringExtra("direction");
		if (directionValueId == null) {
			directionValueId = "";
		}
		ScrollDirection directionValue = parseDirection(
				ScrollDirection.RightToLeft,
				directionValueId);

		// Defaults are glow 0.55, line spacing 1.15 and no mirroring.
		float glowIntensity = sourceIntent.getFloatExtra("glow", 0.55f);
		float lineHeight = sourceIntent.getFloatExtra("lineSpacing", 1.15f);
		boolean isMirrored = sourceIntent.getBooleanExtra("mirror", false);

		// Unlike the other string extras, both URI extras stay null when absent and reach
		// DisplaySettings as null.
		String backgroundPath = sourceIntent.getStringExtra("backgroundImageUri");

		String bgMusicId = sourceIntent.getStringExtra("backgroundMusic");
		if (bgMusicId == null) {
			bgMusicId = "";
		}
		BackgroundMusic bgMusicType = parseBackgroundMusic(
				BackgroundMusic.None,
				bgMusicId);
		String bgMusicUriPath = sourceIntent.getStringExtra("backgroundMusicUri");

		// Arguments are positional, so their order must match the DisplaySettings constructor
		// exactly.
		DisplaySettings displaySettings = new DisplaySettings(
				resolvedText,
				foregroundColor,
				backgroundColor,
				rollingSpeed,
				textDimension,
				volumeLevel,
				effectValue,
				displayModeValue,
				directionValue,
				glowIntensity,
				lineHeight,
				isMirrored,
				backgroundPath,
				bgMusicType,
				bgMusicUriPath);

		// Orientation follows the mode's declaration position: ordinal 0 forces sensor landscape,
		// ordinal 1 leaves it unspecified, and any other ordinal throws os, so a new DisplayMode
		// constant needs its own case here.
		int screenOrientation = switch (displayModeValue.ordinal()) {
			case 0 -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
			case 1 -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			default -> throw new os();
		};
		setRequestedOrientation(screenOrientation);

		de2.k(getWindow(), false);
		Window window = getWindow();
		View view = getWindow().getDecorView();
		qv1 insetsController = new qv1(view);
		rc2 controller;
		// The rc2 implementation is chosen by API level: w43 from 35 up, v43 for 30 to 34, u43
		// below 30; s() and D() are then called on whichever was built.
		if (Build.VERSION.SDK_INT >= 35) {
			controller = new w43(window, insetsController);
		} else if (Build.VERSION.SDK_INT >= 30) {
			controller = new v43(window, insetsController);
		} else {
			controller = new u43(window, insetsController);
		}
		controller.s();
		controller.D();

		DisplayScreenContent barrageDrawScope = new DisplayScreenContent(
				displaySettings,
				this,
				0);

		at.a(
				this,
				new ft(barrageDrawScope, true, 283721490));
	}

	/**
	 * valueOf matches the exact, case-sensitive constant name, so "LedBoard" parses while
	 * "ledboard" or an empty string throws and the fallback is returned; the three helpers below
	 * behave the same way for their enums.
	 */
	private static DisplayMode parseDisplayMode(DisplayMode fallbackValue, String sourceValue) {
		try {
			return DisplayMode.valueOf(sourceValue);
		} catch (Throwable throwable) {
			return fallbackValue;
		}
	}

	private static ScrollDirection parseDirection(ScrollDirection fallbackValue, String sourceValue) {
		try {
			return ScrollDirection.valueOf(sourceValue);
		} catch (Throwable throwable) {
			return fallbackValue;
		}
	}

	private static BarrageEffect parseEffect(BarrageEffect fallbackValue, String sourceValue) {
		try {
			return BarrageEffect.valueOf(sourceValue);
		} catch (Throwable throwable) {
			return fallbackValue;
		}
	}

	private static BackgroundMusic parseBackgroundMusic(BackgroundMusic fallbackValue, String sourceValue) {
		try {
			return BackgroundMusic.valueOf(sourceValue);
		} catch (Throwable throwable) {
			return fallbackValue;
		}
	}
}
