/*
 * Holds the device kind and file directory handed to CXIMClient.init.
 */
package com.seldeto.cxim;

import com.seldeto.cxim.CXIMDefines.CXDevice;

import java.io.Serializable;

public class CXIMConfig implements Serializable {
    public CXDevice Device;
    public String fileDir;// 存储文件的目录
}
