/*
 * Keeps the running application in a static field for code that has no Context, such as
 * GlobalParams. At start-up it initialises Fresco only when the consent flag is already saved;
 * otherwise initThirdData must be called later, and LostTest calls it directly.
 */
package com.evmenia.common;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.xn.evmenia.ui.view.Privacy;

public class BaApplication extends Application {
	private static BaApplication instance;

	public static BaApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else in onCreate, so getInstance returns the live application from
		// here on.
		instance = this;
		// Once the user has agreed, the consent dialog that runs initThirdData is not shown again.
		if (getSharedPreferences(Privacy.SP_PRIVACY, MODE_PRIVATE).getBoolean(Privacy.PRIVACY_AGREE, false)) {
			initThirdData();
		}
	}

	/**
	 * 初始化第三方库，须在用户同意隐私政策之后
	 */
	public void initThirdData() {
		ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this)
				.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
		// Buffer memory chunks plus this switch set the image pipeline up to run without its
		// native code.
		builder.experiment().setNativeCodeDisabled(true);
		Fresco.initialize(this, builder.build(), null, false);
	}
}
