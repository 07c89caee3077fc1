package com.gartetor.loader;

/**
 * 用于配置Universal-image-loader，例如，控制图片的动画显示
 */
public interface ImageDisplayer {
}
