package com.chaoxing.fanya.common.model;

import java.io.File;
import java.util.Objects;

/**
 * 下载信息. Two beans are the same download when their url and file match; the id is not compared,
 * as a new bean has none until it is queued.
 */
public class DownloadBean {

	public long downloadId;
	public String downloadUrl;
	public File filePath;
	public String fileType;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DownloadBean)) {
			return false;
		}
		DownloadBean other = (DownloadBean) o;
		return Objects.equals(downloadUrl, other.downloadUrl)
				&& Objects.equals(filePath, other.filePath);
	}

	@Override
	public int hashCode() {
		return Objects.hash(downloadUrl, filePath);
	}
}
