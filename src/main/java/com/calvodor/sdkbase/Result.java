/*
 * Holds one HTTP request's outcome: the raw JSON reply, the request type and id, an optional file,
 * and loose fields for internal use.
 */
package com.calvodor.sdkbase;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Result 
{
	private int resultCode = -1;
	private String jsonResult; // http回复信息(服务端协议字段json串)
	public int  type; // 请求类型
	public File file; // 获取的文件
	
	// http请求的id
	public String requesterId; 
	public String arg0; // 作为请求处理内部使用
	public String arg1; // 作为请求处理内部使用
	public HashMap<String, String> values;
	public Object obj;
	
	public Result(int type) 
	{
		this.type = type; 
	}
	
	public String getJsonResult() 
	{
		return jsonResult;
	}
	
	public void setResultCode(int resultCode) 
	{
		this.resultCode = resultCode;
	}
	
	public void setJsonResult(String jsonString) 
	{
		jsonResult = jsonString;
	}
	
	/**
	 * A code set to 0 or more is returned as is. Otherwise errcode is parsed from the JSON and
	 * cached, and a parse failure caches SERVER_ERROR; for example, {"errcode":1011} gives 1011.
	 */
	public int getResultCode() 
	{
		if(resultCode < 0)
		{
			try 
			{
				JSONObject jsonResultObj = NBSJSONObjectInstrumentation.init(jsonResult);
				resultCode = jsonResultObj.getInt("errcode");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				resultCode = ResponseCode.SERVER_ERROR;
			}
		}
		return resultCode;
	}
	
	public int getType() 
	{
		return type;
	}
}
