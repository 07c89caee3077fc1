/*
 * A single-method callback that receives the new step count as an int.
 */
package com.landicorp.lklB3;

/**
 * 健康数据（步数）变化回调
 */
public interface HeathDataChangeListener {
    void onStepChange(int steps);
}
