/*
 * Text message body of type 0 that hands its content to native code as bytes and turns the
 * returned bytes back into a String.
 */
package com.seldeto.cxim.messageBody;

/**
 * 文本消息
 * @ClassName: CXIMTextMessageBody
 */
public class CXIMTextMessageBody extends CXIMMessageBody {




    public CXIMTextMessageBody() {
        super(0);
        this.messageBodyObj = CreateTextMessageBodyObj();
    }


    /**
     * 设置文本消息的文本内容
     * @param text
     */
    public void setTextContent(String text) {
        // getBytes here and new String in the getter both use the platform default charset, so
        // text round-trips only under the same charset. A null text throws before native code is
        // reached.
        SetTextContentObj(this.messageBodyObj,text.getBytes());
    }

    /**
     * 获取文本消息的文本内容
     * @return
     */
    public String getTextContent() {
        byte[] t = this.GetTextContentObj(this.messageBodyObj);
        if(t!=null){
            // A null result from native code becomes an empty string, so callers never receive
            // null.
            return new String(t);
        }else {
            return "";
        }
    }


    private native long CreateTextMessageBodyObj();

    private native void SetTextContentObj(long messageBodyObj,byte[] textObj);

    private native byte[] GetTextContentObj(long messageBodyObj);


}
