/*
 * Two public ints, run and walk, both zero until set.
 */
package com.landicorp.lklB3;

/**
 * 步长：跑步和走路
 */
public class StepLenght {
    public int run;
    public int walk;
}
