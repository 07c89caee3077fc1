/*
 * Immutable record of one review: the writer's name and numeric id, and the review text. All three
 * are set in the constructor and only read afterwards.
 */
package com.gartetor.scholarship.document;

public class BookReview {
    private String username;
    private int userId;
    private String detail;

    public BookReview(String username, int userId, String detail) {
        this.username = username;
        this.userId = userId;
        this.detail = detail;
    }

    public String getUsername() {
        return username;
    }

    public int getUserId() {
        return userId;
    }

    public String getDetail() {
        return detail;
    }
}
