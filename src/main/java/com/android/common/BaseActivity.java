/*
 * Base activity that reports each page's resume and pause to the MobclickAgent analytics agent
 * after the framework's own lifecycle callbacks run. The static onResume and onPause helpers take
 * any Activity. They catch and log every exception from the agent, so a statistics failure cannot
 * interrupt the lifecycle.
 */
package com.android.common;

import android.app.Activity;
import android.os.Bundle;

import com.android.common.utils.LogUtils;
import com.chaoxing.core.CoreActivity;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public abstract class BaseActivity extends CoreActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override  
    protected void onResume() {
        super.onResume();
        // Routes through the static helper so this class and other activities share one reporting
        // path.
        onResume(this);
    }
	
	/***
	 * 页面统计
	 */
	public static void onResume(Activity context) {
		try {
			MobclickAgent.onResume(context);
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
	}

    @Override  
    protected void onPause() {
        super.onPause();
        onPause(this);
    }
    
    /***
	 * 页面统计
	 */
	public static void onPause(Activity context){
		try {
			MobclickAgent.onPause(context);
		} catch (Exception e) {
			LogUtils.e(e.toString(), e);
		}
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
    }
	
}
