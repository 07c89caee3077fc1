/*
 * Carries the link strings a book search returns, as a Serializable bean so it can travel in an
 * Intent or Bundle. Only gcurl and errorurl have getters; the other links have setters only. Each
 * setter stores its value unchanged, null included, with no parsing or checks.
 */
package com.gartetor.document;

import java.io.Serializable;

/**
 * The links that a book search answers with beside its results.
 */
public class BookDetailUrlInfo implements Serializable
{
    private String gcurl;
    private String readurl;
    private String downurl;
    private String epuburl;
    private String firsturl;
    private String othergcurl;
    private String wenzhaiurl;
    private String commenturl;
    private String recommendBuyUrl;
    private String errorurl;

    public String getGcurl()
    {
        return gcurl;
    }

    public void setGcurl(String gcurl)
    {
        this.gcurl = gcurl;
    }

    public void setReadurl(String readurl)
    {
        this.readurl = readurl;
    }

    public void setDownurl(String downurl)
    {
        this.downurl = downurl;
    }

    public void setEpuburl(String epuburl)
    {
        this.epuburl = epuburl;
    }

    public void setFirsturl(String firsturl)
    {
        this.firsturl = firsturl;
    }

    public void setOthergcurl(String othergcurl)
    {
        this.othergcurl = othergcurl;
    }

    public void setWenzhaiurl(String wenzhaiurl)
    {
        this.wenzhaiurl = wenzhaiurl;
    }

    public void setCommenturl(String commenturl)
    {
        this.commenturl = commenturl;
    }

    public void setRecommendBuyUrl(String recommendBuyUrl)
    {
        this.recommendBuyUrl = recommendBuyUrl;
    }

    public String getErrorurl()
    {
        return errorurl;
    }

    public void setErrorurl(String errorurl)
    {
        this.errorurl = errorurl;
    }
}
