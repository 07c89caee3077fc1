/*
 * Turns the raw JSON text stored in a Result into a status, a message and typed data. Each parse
 * method reads Result.getRawData(), builds the matching wrapper type with type(wrapper, clazz) and
 * deserializes into it. It then writes status 1 with data on success, or status 0 with an error
 * message otherwise. A null Context ends in status 0 before any parsing, and an exception thrown
 * while parsing is caught and turned into a localized message through ErrorMessages. Callers fill
 * the raw data first, as LoaderHelper.load does, then pick the parse method whose wrapper matches
 * the response shape.
 */
package com.gartetor.loader;

import android.content.Context;

import com.gartetor.common.GsonFactory;
import com.gartetor.to.TMsg;
import com.gartetor.util.ErrorMessages;
import com.gartetor.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class DataParser {

	/**
	 * Sets only the message and never the status: an exception takes precedence over text, and a
	 * null or empty text leaves the existing message as it was. The same Result is returned, so
	 * callers can return it directly.
	 */
	public static Result processError(Context context, Result result, Exception e, String text) {
		if (e != null) {
			result.setMessage(ErrorMessages.getMessage(context, e));
		} else if (!StringUtils.isEmpty(text)) {
			result.setMessage(text);
		}
		return result;
	}

	/**
	 * Checks only the success flag of a response and reads no payload: result == 1 gives status 1
	 * with msg, and any other value gives status 0 with errorMsg.
	 */
	public static void parseResultStatus(Context context, Result result) {
		// A null Context gives status 0 with no message, because the error path below needs a
		// Context for ErrorMessages.
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			// parsing goes through the NBS Gson instrumentation
			SimpleData data = !(gson instanceof Gson) ? gson.fromJson(rawData, SimpleData.class)
					: NBSGsonInstrumentation.fromJson(gson, rawData, SimpleData.class);
			// Gson returns null for empty input, and in that case neither status nor message is
			// changed.
			if (data != null) {
				if (data.getResult() == 1) {
					result.setStatus(1);
					result.setMessage(data.getMsg());
				} else {
					result.setStatus(0);
					result.setMessage(data.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Malformed JSON or any other failure ends here with status 0 and the ErrorMessages
			// text for the caught exception.
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Parses raw data as ObjectData<clazz>. Success needs result == 1 and a non-null data field,
	 * because a success code with no payload is reported as a syntax error.
	 */
	public static void parseObject(Context context, Result result, Class<?> clazz) {
		// Same null-Context rule as parseResultStatus.
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			// With clazz = Course.class this describes ObjectData<Course>, so Gson builds Course
			// objects for the data field.
			ParameterizedType type = type(ObjectData.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			ObjectData data = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (data != null) {
				if (data.getResult() == 1) {
					if (data.getData() != null) {
						result.setStatus(1);
						result.setData(data.getData());
						result.setMessage(data.getMsg());
					} else {
						result.setStatus(0);
						result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
					}
				} else {
					result.setStatus(0);
					// The server's errorMsg is passed through unchanged and may itself be null.
					result.setMessage(data.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Like parseObject but for WrappedListData<clazz>. On success it also guarantees the stored data holds a
	 * non-null list, so callers can iterate without null checks.
	 */
	public static void parseList(Context context, Result result, Class<?> clazz) {
		// Same early exit as the other parsers: status 0 and no message.
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			ParameterizedType type = type(WrappedListData.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			WrappedListData data = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (data != null) {
				if (data.getResult() == 1) {
					if (data.getData() != null) {
						result.setStatus(1);
						result.setData(data.getData());
						result.setMessage(data.getMsg());
						if (result.getData() == null) {
							result.setData(new ListData<>());
						}
						// The stored data is treated as ListData, so the wrapper's data must be a
						// ListData for this cast to work; a ClassCastException would end in the
						// catch below with status 0.
						ListData listData = (ListData) result.getData();
						if (listData.getList() == null) {
							listData.setList(new ArrayList<>());
						}
					} else {
						result.setStatus(0);
						result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
					}
				} else {
					result.setStatus(0);
					result.setMessage(data.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Same flow as parseObject but with ArrayData<clazz>, whose data is stored in the Result as it
	 * is. Success needs result == 1 and non-null data; otherwise the status is 0 and the message
	 * is errorMsg or the JsonSyntaxException text.
	 */
	public static void parseList3(Context context, Result result, Class<?> clazz) {
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			ParameterizedType type = type(ArrayData.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			ArrayData data = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (data != null) {
				if (data.getResult() == 1) {
					if (data.getData() != null) {
						result.setStatus(1);
						result.setData(data.getData());
						result.setMessage(data.getMsg());
						if (result.getData() == null) {
							result.setData(new ArrayList<>());
						}
					} else {
						result.setStatus(0);
						result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
					}
				} else {
					result.setStatus(0);
					result.setMessage(data.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Reads MsgArrayData<clazz>, where the payload sits in the msg field rather than in data. On
	 * result == 1 the msg value becomes the Result's data and no message is set, and a missing msg
	 * is reported with the JsonSyntaxException text.
	 */
	public static void parseList4(Context context, Result result, Class<?> clazz) {
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			ParameterizedType type = type(MsgArrayData.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			MsgArrayData data = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (data != null) {
				if (data.getResult() == 1) {
					if (data.getMsg() != null) {
						result.setStatus(1);
						result.setData(data.getMsg());
						if (result.getData() == null) {
							result.setData(new ArrayList<>());
						}
					} else {
						result.setStatus(0);
						result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
					}
				} else {
					result.setStatus(0);
					result.setMessage(data.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Success here is decided by the msg text rather than the result flag. Any failure, including
	 * an error reported by the server, gets the JsonSyntaxException text instead of errorMsg.
	 */
	public static void parseList5(Context context, Result result, Class<?> clazz) {
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			ParameterizedType type = type(ArrayData.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			ArrayData data = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (data != null) {
				// msg must equal "success" in any letter case, e.g. "SUCCESS" passes. A null msg
				// throws NullPointerException, which the catch turns into status 0.
				if (data.getMsg().equalsIgnoreCase("success") && data.getData() != null) {
					result.setStatus(1);
					result.setData(data.getData());
					result.setMessage(data.getMsg());
					if (result.getData() == null) {
						result.setData(new ArrayList<>());
					}
				} else {
					result.setStatus(0);
					result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Reads TMsg<clazz> and, on result == 1, stores its msg field as the data. Unlike parseObject,
	 * no message is copied into the Result on success.
	 */
	public static void parseMsgObject(Context context, Result result, Class<?> clazz) {
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			ParameterizedType type = type(TMsg.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			TMsg msg = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (msg != null) {
				if (msg.getResult() == 1) {
					if (msg.getMsg() != null) {
						result.setStatus(1);
						result.setData(msg.getMsg());
					} else {
						result.setStatus(0);
						result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
					}
				} else {
					result.setStatus(0);
					result.setMessage(msg.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Reads OffsetDataList<clazz>, stores its data and then makes sure that data, seen as
	 * OffsetData, holds a non-null list.
	 */
	public static void parseOffsetList(Context context, Result result, Class<?> clazz) {
		if (context == null) {
			result.setStatus(0);
			return;
		}
		context = context.getApplicationContext();
		try {
			ParameterizedType type = type(OffsetDataList.class, clazz);
			Gson gson = GsonFactory.getGson();
			String rawData = result.getRawData();
			OffsetDataList data = !(gson instanceof Gson) ? gson.fromJson(rawData, type)
					: NBSGsonInstrumentation.fromJson(gson, rawData, type);
			if (data != null) {
				if (data.getResult() == 1) {
					if (data.getData() != null) {
						result.setStatus(1);
						result.setData(data.getData());
						result.setMessage(data.getMsg());
						if (result.getData() == null) {
							result.setData(new ListData<>());
						}
						// The stored data is cast to OffsetData, so success needs the wrapper's
						// data to be an OffsetData instance; a failed cast ends in the catch with
						// status 0.
						OffsetData offsetData = (OffsetData) result.getData();
						if (offsetData.getList() == null) {
							offsetData.setList(new ArrayList<>());
						}
					} else {
						result.setStatus(0);
						result.setMessage(ErrorMessages.getMessage(context, new JsonSyntaxException("")));
					}
				} else {
					result.setStatus(0);
					result.setMessage(data.getErrorMsg());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setStatus(0);
			result.setMessage(ErrorMessages.getMessage(context, e));
		}
	}

	/**
	 * Builds a runtime generic type for Gson, e.g. type(ObjectData.class, String.class) describes
	 * ObjectData<String>, so the data field is read as String. The owner is null, as for a top-level
	 * class.
	 */
	public static ParameterizedType type(final Class<?> raw, final Type... args) {
		// args is handed back as it is, with no copy, so the array passed in must not be changed
		// while Gson uses this type.
		return new ParameterizedType() {
			public Type getRawType() {
				return raw;
			}

			public Type[] getActualTypeArguments() {
				return args;
			}

			public Type getOwnerType() {
				return null;
			}
		};
	}
}
