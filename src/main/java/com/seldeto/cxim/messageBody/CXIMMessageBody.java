/*
 * Base class for message bodies: subclasses pass a type code to the constructor and store a native
 * body handle in messageBodyObj. It also supplies file helpers. SaveAs copies a media file into
 * the upload folder under the client's configured file directory and returns a relative path.
 * saveAsThumbnail decodes a downscaled image and writes it as a PNG with an _s suffix. Both build
 * names through getFileName, which takes the text after the last slash.
 */
package com.seldeto.cxim.messageBody;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMConfig;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 消息的基类,针对各个消息类型,做不同的处理
 * @ClassName: CXIMMessageBody
 */

public class CXIMMessageBody implements Serializable{
    /**
     * Handle to the native body, set by subclass constructors; it stays zero until they run.
     */
    protected long messageBodyObj;
    /**
     * Type code given at construction; the subclasses shown use 0 text, 1 image, 3 voice, 5
     * command and 6 receipt.
     */
    public int messageBodyType;

    public CXIMMessageBody(int bodyType){
        this.messageBodyType  = bodyType;
    }


    /**
     * Reads the type from the native object through the handle, not from the messageBodyType
     * field.
     */
    public int GetMessageBodyType(){
       return this.GetMessageBodyTypeObj(this.messageBodyObj);
    }

    public native int GetMessageBodyTypeObj(long messageBodyObj);


    /*copy the multimedia file specified path to CCIM controlled path */
    protected String SaveAs(String srcPath){
        // A path without a slash gives a null file name, which ends the copy early with null.
        String fileName = getFileName(srcPath);
        if (fileName == null)
            return null;
        String relativePath =  String.format("upload/%s",fileName);

        CXIMConfig  imConfig = CXIMClient.getInstance().config;
        Log.i("cxim", "=======config.fileDir is : " + imConfig.fileDir);
        // fileDir is joined without a separator, so it must end with a slash. For example,
        // /data/files/ and photo.jpg give /data/files/upload/photo.jpg, and the method returns
        // upload/photo.jpg.
        String dtsPath = String.format("%supload/%s",imConfig.fileDir,fileName);
        File desFile = new File(dtsPath);
         // An existing file of the same name is overwritten, unless it is the source itself.
         if (!desFile.getAbsoluteFile().equals(new File(srcPath).getAbsoluteFile())){
             //copy file
            if (!CopyFile(srcPath,dtsPath)){
                return null;
            }
        }
        return relativePath;
     }

    /* creates a downscaled copy of the image and returns its path */
    public  String saveAsThumbnail(String src,int maxWidth,int maxHeight){
        // A null or empty path, or a file that doesn't exist, returns null before any decoding.
        if (TextUtils.isEmpty(src)) {
            return null;
        }
        File file = new File(src);
        if (!file.exists()) {
            return null;
        }
        // If decoding fails the bitmap is null; compress then throws inside storeThumbnail's try
        // block, the exception is caught and the method returns null.
        Bitmap bitmap = createThumbnail(src, maxWidth, maxHeight);
        return storeThumbnail(src, bitmap);
    }

    private String storeThumbnail(String src, Bitmap bitmap) {
        boolean result = false;
        String thumbnailPath =  getThumbnailPath(src);
        // The folder is everything before the last slash of the thumbnail path, and it is created
        // with its parents if it is missing.
        int pos =  thumbnailPath.lastIndexOf("/");
        String thumbnailDir = thumbnailPath.substring(0, pos);
        File dir = new File(thumbnailDir);
        if(!dir.exists() && !dir.isDirectory()) {//检查图片存放的文件夹是否存在
            dir.mkdirs();//不存在，创建
        }
        File dfile = new File(thumbnailDir+"/"+getFileName(thumbnailPath));
        if(!dfile.exists()) {//文件不存在，创建
            try {
                dfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(dfile.getAbsolutePath());
            // PNG is lossless, so the quality value 100 doesn't change the output.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed even when compress throws; result then stays false,
            // so null is returned.
            if(fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result ? thumbnailPath : null;
    }

    private String getThumbnailPath(String src) {
        String fileName = getFileName(src);
        int dot = fileName.lastIndexOf(".");
        // Adds _s before the extension: photo.png becomes photo_s.png in the same upload folder.
        // The name needs a dot.
        String thumbnailFileName= fileName.substring(0, dot)+"_s"+fileName.substring(dot);
        CXIMConfig  imConfig = CXIMClient.getInstance().config;
        return String.format("%supload/%s",imConfig.fileDir,thumbnailFileName);
    }

    /**
     * 利用Bitmap对象创建缩略图
     *
     * @param maxWidth
     * @param maxHeight
     * @return
     */
    private Bitmap createThumbnail(String src, int maxWidth, int maxHeight) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // The first pass reads only the dimensions; the second decodes the pixels using
        // inSampleSize. RGB_565 asks for 2 bytes per pixel.
        bitmapOptions.inJustDecodeBounds = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        NBSBitmapFactoryInstrumentation.decodeFile(src, bitmapOptions);
        bitmapOptions.inJustDecodeBounds = false;
        int widthRatio =0;
        int heightRatio = 0;
        int width = bitmapOptions.outWidth;
        int height = bitmapOptions.outHeight;
        // Only the longer side (the width of a square) is checked, and integer division truncates:
        // 4000x3000 with maxWidth 800 gives sample size 5. Images within bounds keep size 1.
        if(width >= height && width > maxWidth) {
            widthRatio = width / maxWidth;
            // The decoder rounds inSampleSize down to a power of two, so a ratio of 5 decodes at
            // 1/4: 4000x3000 becomes 1000x750. maxWidth and maxHeight must be positive, because a
            // zero divisor throws here when the image is larger.
            bitmapOptions.inSampleSize = widthRatio;
        } else if(width < height && height > maxHeight) {
            heightRatio = height / maxHeight;
            bitmapOptions.inSampleSize = heightRatio;
        } else {
            widthRatio = 1;
            bitmapOptions.inSampleSize = widthRatio;
        }
        return NBSBitmapFactoryInstrumentation.decodeFile(src, bitmapOptions);
    }


    /**
     * Returns false for a missing source or any exception, after logging the stack trace;
     * try-with-resources closes both streams. The destination is truncated and rewritten. Its
     * folder is not created here, so a missing upload folder makes opening the output stream fail.
     */
    protected boolean CopyFile(String srcPath,String dtsPath){
        try {
            File srcFile = new File(srcPath);
            if (!srcFile.exists()){
                return false;
            }
            int length = -1;
            int byteSum = 0;
            byte[] buf = new byte[1024 + 420];
            try (FileInputStream fs = new FileInputStream(srcPath);
                 FileOutputStream out = new FileOutputStream(dtsPath)) {
                while ( (length = fs.read(buf)) != - 1) {
                    byteSum += length;
                    System.out.println(byteSum);
                    out.write(buf, 0, length);
                }
            }
           return true;
        } catch (Exception e) {
            Log.i("cxim", "=======copy file error\n" + Log.getStackTraceString(e));
            return false;
        }

    }

    /**
     * end is the string length and is never -1, so only a path without a slash gives null, and a
     * trailing slash gives an empty name. For example, /sdcard/a.jpg gives a.jpg and a.jpg gives
     * null.
     */
    protected String getFileName(String path) {
        int start=path.lastIndexOf("/");
        int end=path.length();
        if(start!=-1 && end!=-1) {
            return path.substring(start+1,end);
        }
        return  null;
    }



}
