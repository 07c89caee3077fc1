package com.landicorp.bandBase;

/**
 * Stand-in for the band SDK's personal parameters: height, weight, sex (0 or 1) and the birthday
 * as a hex string.
 */
public class PersonalParams {
    public int height;
    public int weight;
    public int sex;
    public String birthDay;
}
