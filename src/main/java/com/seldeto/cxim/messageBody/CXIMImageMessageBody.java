/*
 * Image message body of type 1. Setting a local path copies the file into the upload folder
 * through SaveAs and stores the relative path natively. It then reads only the image bounds to
 * record width and height. The getters share two native methods selected by an int key: keys 1 and
 * 2 pick the picture's local path and URL, or its width and height, and keys 3 and 4 pick the same
 * values for the thumbnail.
 */
package com.seldeto.cxim.messageBody;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

/**
 * 图片消息
 * @ClassName: CXIMImageMessageBody
 */
public class CXIMImageMessageBody extends CXIMMessageBody {

    public CXIMImageMessageBody() {
        super(1);

        this.messageBodyObj = CreateImgMessageBodyObj();
    }

	public CXIMImageMessageBody(String picPath) {
		super(1);
		this.messageBodyObj = CreateImgMessageBodyObj();

        setPicLocalPath(picPath);

	}

	/**
     * 设置图片的本地路径
     * @param picPath
     */
	public void  setPicLocalPath(String picPath){
        // SaveAs returns a relative path such as upload/photo.jpg, or null when the path has no
        // slash or the copy fails; that result is stored.
        String relativedPath = SaveAs(picPath);
        Log.i("cxim", "=====setPicLocalPath : " + relativedPath);
        this.SetPicLocalPathObj(messageBodyObj,relativedPath);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixels. The sizes
        // come from the original picPath, not from the copy, and are -1 if decoding fails.
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(picPath, options);

        setPicWidth(options.outWidth);
        setPicHeight(options.outHeight);

    }
    /**
     * 设置图片的宽
     * @param width
     */
    public void setPicWidth(int width){
        // Key 1 sets the width and key 2 sets the height in the shared native setter.
        this.SetPicWithHeightJni(this.messageBodyObj,width, 1);
    }

    /**
     * 设置图片的高
     * @param height
     */
    public void setPicHeight(int height){
        this.SetPicWithHeightJni(this.messageBodyObj,height,2);
    }

    /**
     * 获取图片的本地路径
     * @return
     */
    public String getPicLocalPath(){
        return this.GetPathJni(this.messageBodyObj,1);
    }

    /**
     * 获取图片的远端路径
     * @return
     */
    public String getPicUrl(){
        return this.GetPathJni(this.messageBodyObj,2);
    }

    /**
     * 获取缩略图的本地路径
     * @return
     */
    public String getThumbnailPicLocalPath(){
        return this.GetPathJni(this.messageBodyObj,3);
    }

    /**
     * 获取缩略图的远端路径
     * @return
     */
    public String getThumbnailPicUrl(){
        return this.GetPathJni(this.messageBodyObj,4);
    }

    /**
     * 获取图片的宽度
     * @return
     */
    public int getPicWith(){
        return this.GetPicWithHeightJni(this.messageBodyObj,1);
    }

    /**
     * 获取图片的高度
     * @return
     */
    public int getPicHeight(){
        return this.GetPicWithHeightJni(this.messageBodyObj,2);
    }

    /**
     * 获取缩略图片的宽度
     * @return
     */
    public int getThumbnailPicWith(){
        return this.GetPicWithHeightJni(this.messageBodyObj,3);
    }

    /**
     * 获取缩略图片的高度
     * @return
     */
    public int getThumbnailPicHeight(){
        return this.GetPicWithHeightJni(this.messageBodyObj,4);
    }

    private native long CreateImgMessageBodyObj();

    private native void SetPicLocalPathObj(long messageBodyObj,String picPath);

    private native void SetPicWithHeightJni(long messageBodyObj,int value,int key);

    private native String GetPathJni(long messageBodyObj,int key);

    private native int GetPicWithHeightJni(long messageBodyObj,int key);


}
