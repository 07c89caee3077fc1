package com.chaoxing.reader.document;

/**
 * A text line of the reader's document, kept by LinePointInfo.
 */
public class LineInfo {
}
