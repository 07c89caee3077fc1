/*
 * Multipart form entity that reports upload progress. writeTo wraps the destination stream in an
 * inner counting stream, which forwards each write and then passes the running byte count to the
 * listener given at construction. The listener is called on both write paths, so it must not be
 * null.
 */
package com.calvodor.android.http;

import com.calvodor.android.http.multipart.MultipartFormEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class BaseCustomMultipartEntity extends MultipartFormEntity {
	  private final UploadProgressListener progressListener; 

	  /**
	   * @param listener a listener for monitoring the writing progress
	   * 
	   * */
	  public BaseCustomMultipartEntity(final UploadProgressListener listener) { 
	    super(); 
	    this.progressListener = listener; 

	  } 

	  @Override 
	  public final void writeTo(final OutputStream outstream) throws IOException { 
		// Bytes pass to the parent's writer through the wrapper, so each part written is counted.
		super.writeTo(new CountingOutputStream(outstream)); 
	  } 

	  private final class CountingOutputStream extends FilterOutputStream { 
	    private OutputStream out;
	    private int total;
	    private int count;
	    
	    public CountingOutputStream(final OutputStream out) { 
	      super(out); 
	      this.out = out; 
	      total = 0;
	      count = 0;
	    } 

	    /* 
	     * 重写 
	     * @see java.io.FilterOutputStream#write(byte[], int, int) 
	     */ 
	    @Override
	    public final void write(final byte[] b, final int off, final int len) throws IOException {
	      out.write(b, off, len); 
	      // The count is cumulative for this writeTo call: writes of 100 and then 50 bytes report
	      // 100 and then 150.
	      count += len;
	      progressListener.progress(count); 
	    } 

	    /* 
	     * 重写 
	     * @see java.io.FilterOutputStream#write(int) 
	     */ 
	    @Override 
	    public final void write(final int b) throws IOException { 
	      out.write(b); 
	      // A single-byte write adds one, so the count matches the bulk path.
	      ++count;
	      progressListener.progress(count); 
	    } 
	  } 

	  public static interface UploadProgressListener {
		  /**
		   * 
		   * @param count 已经上传的byte数
		   * 
		   * **/
		  void progress(long count);
		  
		  /**
		   * 
		   * @param twFileSize 所有文件的byte数
		   */
		  void setTotalUploadFilesSize(long twFileSize);
	  } 
}
