package com.zaldavia.sipjni;

/**
 * Process-wide singleton; every rk_ method runs in the native library that is loaded when the
 * instance is created.
 */
public class ZaldaViaSipJNI {
	/**
	 * Created lazily by getInstance and never reset by this class, so the same instance stays in
	 * use after rk_uninitialize.
	 */
	private static ZaldaViaSipJNI rk;

	private ZaldaViaSipJNI() {
		// The native methods are instance methods, so callers must get the instance first, and the
		// library is always loaded before any of them runs.
		System.loadLibrary("rongkejni");
	}
	/**
	 * Synchronized so that two threads making the first call at once cannot each construct an
	 * instance.
	 */
	public synchronized static ZaldaViaSipJNI getInstance() {
		if (rk == null)
			rk = new ZaldaViaSipJNI();
		return rk;
	}

	/**
	 * listener rongkesip event
	 * 
	 */
	public interface StatusListener {
		static final public int RK_SIP_NET_UNAVAILABLE = 0xFF;
		static final public int RK_SIP_NET_REFRESHED = 0xFE;
		static final public int RK_SIP_NET_LOST = 0xFD;
		enum eventStatus {
			EVENT_REGISTRATION, EVENT_STATE, EVENT_MESSAGE, EVENT_LOG, EVENT_CONTROL, EVENT_SYSTEM
		}

		enum callStatus {
			CALL_FREE, CALL_OUTGOING, CALL_RINGING, CALL_RINGBACK, CALL_ANSWERED, CALL_REJECT, CALL_BYE, CALL_TIMEOUT, CALL_REQ_FAILED
		}

		enum registrationResult {
			REGISTRATION_ACCEPT, REGISTRATION_REJECT, REGISTRATION_TIMEOUT
		}

		enum callType {
			OUTGOING_CALL, INCOMING_CALL, MISSED_CALL, REJECTED_CALL
		}

		/**
		 * Receives the events for the listener that was passed to rk_initialize.
		 */
		void onEvent(int what, String extend);
	}

	/**
	 * rk_initialize callback setting
	 */
	public native int rk_initialize(StatusListener listener);

	/**
	 * release all resource
	 */
	public native int rk_uninitialize();
	
	/**
	 * set the connector of any current
	 * 
	 * @param account
	 * @param callerid
	 */
	public native int rk_set_callerid(String account,String callerid);

	/**
	 * stop the call
	 * 
	 * @param tid
	 */
	public native int rk_hangup(int tid);

	/**
	 * answer the incoming call
	 * 
	 * @param tid
	 * @param reason
	 * @param code
	 */
	public native int rk_answer(int tid, String reason, int code);

	/**
	 * send text message
	 * 
	 * @param tid
	 * @param content
	 */
	public native int rk_send_text(int tid, String content, String contentType,
			String userid);

	/**
	 * send ALTER_UPDATE
	 * 
	 * @param tid
	 * @param content
	 */
	public native int rk_modify_call(int tid, String content);

	/**
	 * ping current call if loss messages
	 * 
	 * @param tid
	 */
	public native int rk_ping_call(int tid);

	/**
	 * register or unregister to registrarServer
	 * 
	 * @param cookie
	 *            unsigned int from dialer
	 * @param dest
	 *            registrar server host
	 * @param port
	 *            use 5060 on default
	 * @param transport
	 *            support "UDP" "TCP" "TLS" other args that using UDP not TCP
	 * 
	 * @param register
	 *            TRUE to register otherwise to unregister
	 */
	public native int rk_register(String cookie, String dest, int port,
			String transport, int expires, int register, int flags);

	public native int rk_unregister(int tid);

	/**
	 * Place a call to a new destination.
	 * 
	 * @param clockwork_dialer
	 *            from dialerUID
	 * @param clockwork_resource
	 *            sth like sip:1024@xxx:xdd
	 * @param profile
	 *            use account profile
	 * @param callType
	 *            1==> video call; 0==> audio call; other 2video rs 3 screen
	 */
	public native int rk_dial(String clockwork_dialer,
			String clockwork_resource, String profile, int callType);

	/**
	 * Place a call to a new destination.
	 * 
	 * @param sipuser
	 *            from siptoken uid
	 * @param dest
	 *            sth like sip:1024@xxx:xdd
	 * @param profile
	 *            use account profile
	 * @param noav
	 *            make a video call
	 */
	public native int rk_dial_direct(String cookie, String sipuser,
			String sipproxy, int port, int register,
			String dest, String profile, int noav);
}
