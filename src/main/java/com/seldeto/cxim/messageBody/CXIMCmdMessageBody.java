/*
 * Command message body. Both constructors pass type 5 to the base class and then create a native
 * body, whose handle is kept in messageBodyObj. The action and value strings are then written and
 * read through native calls on that handle.
 */
package com.seldeto.cxim.messageBody;

/**
 * 命令消息
 * @ClassName: CXIMCmdMessageBody
 */
public class CXIMCmdMessageBody extends CXIMMessageBody {


    public CXIMCmdMessageBody() {
        super(5);
        this.messageBodyObj = CreateCmdMessageBodyObj();
    }

    /**
     * The native object has to exist before setAction runs, because the action is written through
     * its handle; reversing the two steps would pass a zero handle.
     */
    public CXIMCmdMessageBody(String action) {
        super(5);
        this.messageBodyObj = CreateCmdMessageBodyObj();

        setAction(action);
    }

    /**
     * 设置命令的Action字段
     *
     * @param action
     */
    public void setAction(String action) {
        this.SetActionJni(this.messageBodyObj, action);
    }

    /**
     * 获取命令的Action字段
     * @return action
     */
    public String getAction() {
        return this.GetActionJni(this.messageBodyObj);
    }

    /**
     * 设置命令的Value字段
     * @param value
     */
    public void setValue(String value) {
        // The value is stored separately from the action, and only through this setter; no
        // constructor sets it.
        this.SetValueJni(this.messageBodyObj, value);
    }

    /**
     * 获取命令的Value字段
     * @return value
     */
    public String getValue() {
        return this.GetValueJni(this.messageBodyObj);
    }


    private native long CreateCmdMessageBodyObj();

    private native void SetActionJni(long messageBodyObj, String action);

    private native String GetActionJni(long messageBodyObj);

    private native void SetValueJni(long messageBodyObj, String value);

    private native String GetValueJni(long messageBodyObj);

}
