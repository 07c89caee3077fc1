package com.gartetor.loader;

/**
 * 自己定义的图片大小需求信息
 */
public class ImageSize {

    private static final String SEPARATOR = "x";

    private static final int TO_STRING_MAX_LENGHT = 9;

    private final int width;
    private final int height;
    private final int rotation;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
        rotation = 0;
    }

    /**
     * An odd quarter turn swaps the sides, e.g. (100, 200) at 90 or -90 gives 200 x 100, while 180
     * keeps 100 x 200.
     */
    public ImageSize(int width, int height, int rotation) {
        this.rotation = rotation;
        if (rotation % 180 == 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = height;
            this.height = width;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Returns rotation degrees.
     * <br /><br />
     * <b>Note:</b> rotation degrees <b>don't</b> affect result image. For example, if image width and height are (100,
     * 200) and rotation is 90 then this object's width and height will be (200, 100)
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * Scales down dimensions of this {@link ImageSize} in
     * <b>(1 / sampleSize)</b> times.
     */
    public ImageSize scaleDown(int sampleSize) {
        // Integer division truncates, e.g. 101 x 51 with sampleSize 2 gives 50 x 25. A sampleSize
        // of 0 throws ArithmeticException, and the result always has rotation 0.
        return new ImageSize(width / sampleSize, height / sampleSize);
    }

    /**
     * Scales dimensions of this {@link ImageSize} in
     * <b>scale</b> times.
     */
    public ImageSize scale(float scale) {
        // The cast truncates toward zero, e.g. 99 x 0.5 gives 49.
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }



    @Override
    public String toString() {
        // Produces e.g. "100x200". The 9 is only the starting capacity, so longer sizes still fit.
        return new StringBuilder(TO_STRING_MAX_LENGHT).append(width).append(SEPARATOR).append(height).toString();
    }
}
