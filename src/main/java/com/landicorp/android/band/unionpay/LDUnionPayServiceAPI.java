/*
 * Builds the BTC string from configured segments and exchanges data with a secure element through
 * the Reader, Session and Channel types. setBTCInfo must run before init, because init needs the
 * batch number and SEID that only setBTCInfo sets; getBTCInfo returns null until init succeeds.
 * getCPLCInfo opens and closes its own session on each call, while openLogicChannel and
 * closeLogicChannel share mCurrentSession and mCurrentChannel between calls.
 */
package com.landicorp.android.band.unionpay;

import android.os.RemoteException;

import com.landicorp.android.band.openmobileapi.Channel;
import com.landicorp.android.band.openmobileapi.Reader;
import com.landicorp.android.band.openmobileapi.Session;
import com.landicorp.util.ByteUtils;

public class LDUnionPayServiceAPI {

	private static final String TAG = LDUnionPayServiceAPI.class.getSimpleName();

	// 常量标记Constant mark，值：1812
	private String mBTCTAG1 = "1812";
	// 协议版本号。 Protocol version no. 默认值“0105”。
	private String mBTCTAG2 = "0105";
	// 产品批次号
	private String mProductBatchNum;
	// SEID
	private String mSeId;

	private String mBTCTAG3 = null;

	// COS信息。默认值“0001”。
	private String mBTCTAG4 = "0001";
	// 硬件配置标识。默认值：03020000
	private String mBTCTAG5 = "03020000";
	// 运营商标识。默认值“4C616B616C61”。
	private String mBTCTAG6 = "4C616B616C61";
	// 安全运营商标识。默认值“424C57”。
	private String mBTCTAG7 = "424C57";
	// 商用实现模式。默认值：”01”
	private String mBTCTAG8 = "01";
	// SE厂商。默认值：”03”
	private String mBTCTAG9 = "03";

	private String mBTCInfoStr;

	private Session mCurrentSession;
	private Channel mCurrentChannel;

	public LDUnionPayServiceAPI() {
	}

	// BTC配置
	public void setBTCInfo(BTCInfo btcInfo) {
		this.mBTCTAG1 = btcInfo.getConstantMark();
		this.mBTCTAG2 = btcInfo.getProtocalVersionNo();
		this.mBTCTAG4 = btcInfo.getCosInfo();
		this.mBTCTAG5 = btcInfo.getHardwareConfigurationFlag();
		this.mBTCTAG6 = btcInfo.getCarrierIssuer();
		this.mBTCTAG7 = btcInfo.getSecurityCarrierType();
		this.mBTCTAG8 = btcInfo.getBusinessImplementationModel();
		this.mBTCTAG9 = btcInfo.getSEManufacturer();

		mProductBatchNum = btcInfo.getBatchNum();
		mSeId = btcInfo.getSeId();
	}

	// 产生BTC
	public int init() throws RemoteException {
		if (mProductBatchNum == null || mSeId == null) {
			return -1;
		}
		String tag3 = "02";

		// 产品批次号
		tag3 += mProductBatchNum;

		String seId = mSeId;
		// Example: with batch "B1" and SEID "ABCDEFGHIJKLMNOPQRST", tag3 becomes "02B1" + "J" +
		// "MNOPQRS" = "02B1JMNOPQRS".
		if (seId.length() < 20) {
			return -1;
		}
		// 取SEID的第10位及第13至19位
		tag3 += seId.substring(9, 10) + seId.substring(12, 19);

		// Segments are joined in a fixed order with no separators, and the generated tag3 comes
		// third.
		mBTCInfoStr = mBTCTAG1 + mBTCTAG2 + tag3 + mBTCTAG4 + mBTCTAG5 + mBTCTAG6 + mBTCTAG7 + mBTCTAG8
				+ mBTCTAG9;

		return 0;
	}

	/**
	 * 获取CPLC信息
	 *
	 * @param readers 读卡器对象
	 * @return CPLC信息，失败返回null
	 */
	public String getCPLCInfo(Reader[] readers) throws RemoteException {
		// An empty array yields null; only readers[0] is used.
		if ((readers.length < 1)) {
			return null;
		}

		int READER_INDEX_FIRST = 0;

		Reader reader = readers[READER_INDEX_FIRST];
		Session session = null;
		Channel channel = null;
		String CPLCInfo = null;

		try {
			session = reader.openSession();

			if (session != null) {
				channel = session.openLogicalChannel(null);
			} else {
				channel = null;
			}

			if (channel != null) {

				// Only four bytes are set; the fifth keeps its default zero.
				byte[] getCPLCCommand = new byte[5];
				getCPLCCommand[0] = (byte) 0x80;
				getCPLCCommand[1] = (byte) 0xCA;
				getCPLCCommand[2] = (byte) 0x9F;
				getCPLCCommand[3] = (byte) 0x7F;

				byte[] result = channel.transmit(getCPLCCommand);

				if (result != null) {
					// A 40-byte reply copies 35 bytes, from index 3 through 37, dropping the first
					// three and last two bytes before the hex conversion.
					if ((result.length != 0) && (result.length > 5)) {
						byte[] cplcInfo = new byte[result.length - 5];
						System.arraycopy(result, 3, cplcInfo, 0, result.length - 5);
						CPLCInfo = ByteUtils.byteArray2HexString(cplcInfo);
					}
				}
			}
		} catch (Throwable e) {
			// 失败时关闭已打开的通道与会话
		}
		// Runs whether or not the try threw, so a channel or session opened before a failure is
		// still closed; a failure leaves CPLCInfo null.
		if (channel != null) {
			channel.close();
		}
		if (session != null) {
			session.close();
		}

		return CPLCInfo;
	}

	// 获取BTC
	public String getBTCInfo() throws RemoteException {

		return mBTCInfoStr;
	}

	/**
	 * 开启逻辑通道
	 *
	 * @param readers 读卡器对象
	 * @param AID AID
	 * @return 开启的通道
	 */
	public Channel openLogicChannel(Reader[] readers, byte[] AID) {
		if (readers.length < 1) {
			return null;
		}

		Reader reader = readers[0];
		// A session from an earlier call is closed first, so at most one is held; its channel
		// reference is dropped without a separate close.
		if (mCurrentSession != null) {
			mCurrentSession.close();
			mCurrentSession = null;
			mCurrentChannel = null;
		}

		try {
			try {
				mCurrentSession = reader.openSession();
				mCurrentChannel = mCurrentSession.openLogicalChannel(AID);
			} catch (Exception e) {
				// On an exception (I/O, applet not found, access denied) the half-opened session is
				// closed and null is returned.
				if (mCurrentSession != null) {
					mCurrentSession.close();
					mCurrentSession = null;
					mCurrentChannel = null;
				}
			}
		} catch (Throwable e) {
			// 其他异常忽略
		}
		return mCurrentChannel;

	}

	public boolean closeLogicChannel() {
		try {
			// The session is closed before the channel; if a close throws, false is returned and
			// any field not yet cleared keeps its reference.
			if (mCurrentSession != null) {
				mCurrentSession.close();
				mCurrentSession = null;
			}
			if (mCurrentChannel != null) {
				mCurrentChannel.close();
				mCurrentChannel = null;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

}
