package com.gartetor.loader;

/**
 * 上传任务；UploadRedirectHandler只持有它
 */
public class UploadTask {
}
