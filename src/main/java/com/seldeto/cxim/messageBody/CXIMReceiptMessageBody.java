/*
 * Receipt message body of type 6. The start and end message IDs of the receipt range are read from
 * the native object; this class offers no setters for them.
 */
package com.seldeto.cxim.messageBody;

/**
 * 回执消息
 * @ClassName: CXIMReceiptMessageBody
 */
public class CXIMReceiptMessageBody extends CXIMMessageBody {

    public CXIMReceiptMessageBody() {
        super(6);
        this.messageBodyObj = CreateReceiptMessageBodyObj();
    }

    /**
     * 回执起始消息ID
     * @return messageId
     */
    public String getStartMessageId() {
        return this.GetStartMessageIdJni(this.messageBodyObj);
    }

    /**
     * 回执结束消息ID
     * @return messageId
     */
    public String getEndMessageId() {
        return this.GetEndMessageIdJni(this.messageBodyObj);
    }


    private native long CreateReceiptMessageBodyObj();

    private native String GetStartMessageIdJni(long messageBodyObj);

    private native String GetEndMessageIdJni(long messageBodyObj);



}
