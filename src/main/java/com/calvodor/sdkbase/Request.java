/*
 * Holds one HTTP request: its type, id, path, form parameters and the callback that gets its
 * result.
 */
package com.calvodor.sdkbase;

import java.util.HashMap;

public class Request 
{
	public int type; // 请求类型
	public String requesterId; // http请求的id
	public String url; // 服务地址上的路径
	public HashMap<String, String> params = new HashMap<String, String>(); // 表单参数
	public HttpCallback callback;
}
