/*
 * Runs a book search against a remote URL, parses the JSON reply into result entries plus a set of
 * related links, and opens one screen depending on how many results came back. Entries come from
 * the "bookinfo" array followed by the "others" array, and the links come from top-level fields of
 * the same reply. More than one result opens a list screen, exactly one opens the detail screen,
 * and none opens a web page from gcurl or else errorurl. The detailUrl field is set by search and
 * read by openBookDetail, so the detail screen always receives the URL of the current search.
 * cancel() sets a flag that is checked after parsing and before any screen starts.
 */
package com.gartetor.scholarship.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.chaoxing.core.util.StringUtil;
import com.gartetor.document.BookDetailUrlInfo;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.scholarship.ScholarshipUrls;
import com.gartetor.util.HttpUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookSearchHandler {
    private Context context;
    private String detailUrl;
    /**
     * Set only by cancel and never reset, so once it is set every later search returns null before
     * opening any screen.
     */
    private boolean cancelled;

    public BookSearchHandler(Context context) {
        this.context = context;
    }

    public List<SearchResultInfo> search(String type, String searchValue) throws Exception {
        // The type and search value fill the URL pattern in that order.
        detailUrl = String.format(ScholarshipUrls.ISBN_SEARCH_URL, type, searchValue);
        String response = HttpUtil.getContent(detailUrl);
        // A null or empty reply returns null and opens nothing, so callers must handle null as
        // well as a list.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        // The reply may carry a fixed HTML comment; removing it leaves text that is parsed as
        // JSON.
        String jsonString = response.replace("<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->", "");
        JSONObject jsonobj = NBSJSONObjectInstrumentation.init(jsonString);
        ArrayList<SearchResultInfo> results = new ArrayList<SearchResultInfo>();
        collectResults(results, jsonobj);
        // Keys missing from the reply become empty strings, because optString returns "" for
        // absent keys.
        BookDetailUrlInfo bookDetailUrlInfo = parseDetailUrls(jsonobj);
        // Cancellation is checked only here, after the network call and parsing; a cancel that
        // arrives after this check does not stop the screen from opening.
        if (cancelled) {
            return null;
        }
        // For example, two entries in "bookinfo" and one in "others" give three results, which
        // opens the list screen.
        if (results.size() > 1) {                    // 返回多条则显示列表
            openIsbnResultList(results, bookDetailUrlInfo, searchValue);
        } else if (results.size() > 0) {                            // 只返回一条数据，直接打开详情界面
            SearchResultInfo result = results.get(0);
            if (bookDetailUrlInfo == null)
                throw new Exception("no result exception");
            // The detail screen receives the whole cleaned JSON text along with the parsed entry.
            openBookDetail(result, bookDetailUrlInfo, jsonString);
        } else {                    // 不返回数据
            if (bookDetailUrlInfo == null)
                throw new Exception("no result exception");
            // With no results, gcurl is preferred and errorurl is the fallback; when both are
            // empty an exception is thrown, so the caller sees a failure rather than null.
            String gcUrl = bookDetailUrlInfo.getGcurl();
            if (!StringUtil.isEmpty(gcUrl)) {
                openWebResult(gcUrl);
            } else if (!StringUtil.isEmpty(bookDetailUrlInfo.getErrorurl())) {
                openWebResult(bookDetailUrlInfo.getErrorurl());
            } else {
                throw new Exception("no result exception");
            }
        }
        // Returns the same list given to whichever screen opened; it is empty when a web page was
        // shown.
        return results;
    }

    private void collectResults(List<SearchResultInfo> results, JSONObject jsonobj) {
        // Entries from "bookinfo" come before those from "others"; a missing array adds nothing.
        addResultsFromArray(results, jsonobj.optJSONArray("bookinfo"));
        addResultsFromArray(results, jsonobj.optJSONArray("others"));
    }

    private BookDetailUrlInfo parseDetailUrls(JSONObject jsonobj) {
        BookDetailUrlInfo bookDetailUrlInfo = new BookDetailUrlInfo();
        bookDetailUrlInfo.setGcurl(jsonobj.optString("gcurl"));
        bookDetailUrlInfo.setReadurl(jsonobj.optString("readurl"));
        bookDetailUrlInfo.setDownurl(jsonobj.optString("downurl"));
        bookDetailUrlInfo.setEpuburl(jsonobj.optString("epuburl"));
        bookDetailUrlInfo.setFirsturl(jsonobj.optString("firsturl"));
        bookDetailUrlInfo.setOthergcurl(jsonobj.optString("othergcurl"));
        bookDetailUrlInfo.setWenzhaiurl(jsonobj.optString("wenzhaiurl"));
        bookDetailUrlInfo.setCommenturl(jsonobj.optString("commenturl"));
        bookDetailUrlInfo.setRecommendBuyUrl(jsonobj
                .optString("recommendbuy"));
        bookDetailUrlInfo.setErrorurl(jsonobj.optString("errorurl"));
        return bookDetailUrlInfo;
    }

    /**
     * Elements that are not JSON objects are skipped, so the result count can be smaller than the
     * array length.
     */
    private void addResultsFromArray(List<SearchResultInfo> results, JSONArray jsonarray) {
        if (jsonarray != null) {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject json = jsonarray.optJSONObject(i);
                if (json != null) {
                    SearchResultInfo searchResultInfo = parseSearchResult(json);
                    results.add(searchResultInfo);
                }
            }
        }
    }

    private SearchResultInfo parseSearchResult(JSONObject json) {
        SearchResultInfo searchResultInfo = new SearchResultInfo();
        searchResultInfo.setAuthor(json.optString("author"));
        searchResultInfo.setCoverUrl(json.optString("coverurl"));
        searchResultInfo.setIntroduce(json.optString("introduce"));
        searchResultInfo.setPdfUrl(json.optString("pdfurl"));
        searchResultInfo.setReadUrl(json.optString("readurl"));
        searchResultInfo.setTitle(json.optString("title"));
        searchResultInfo.setUrl(json.optString("url"));
        searchResultInfo.setYear(json.optString("year"));
        searchResultInfo.setPublisher(json.optString("publisher"));
        searchResultInfo.setIsbn(json.optString("isbn"));
        searchResultInfo.setSsnum(json.optString("ssnum"));
        searchResultInfo.setDxid(json.optString("dxid"));
        searchResultInfo.setPages(json.optString("pages"));
        // A missing "hasfirst" key reads as false.
        searchResultInfo.setHasFirst(json.optBoolean("hasfirst"));

        // When "year" is missing or empty, the value of "publishdate" is used instead.
        if (StringUtil.isEmpty(searchResultInfo.getYear())) {
            searchResultInfo.setYear(json.optString("publishdate"));
        }

        // openBookDetail later extracts the "d" query parameter from this URL.
        searchResultInfo.setDetailUrl(json.optString("interfdetailurl"));
        return searchResultInfo;

    }

    private void openIsbnResultList(ArrayList<SearchResultInfo> results,
                                    BookDetailUrlInfo bookDetailUrlInfo, String searchValue) {
        Intent intent = new Intent(context, ISBNSearchBookListActivity.class);
        intent.putParcelableArrayListExtra("searchResults", results);
        intent.putExtra("bookDetailUrlInfo", bookDetailUrlInfo);
        // Both the list screen and the detail screen receive type 1.
        intent.putExtra("type", 1);
        intent.putExtra("ISBN", searchValue);
        launchActivity(intent);
    }

    private void openBookDetail(SearchResultInfo searchResultInfo, BookDetailUrlInfo bookDetailUrlInfo, String json) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("bookDetailUrlInfo", bookDetailUrlInfo);
        intent.putExtra("searchResultInfo", searchResultInfo);
        intent.putExtra("detailUrl", detailUrl);
        intent.putExtra("jsonString", json);
        intent.putExtra(BookDetailActivity.EXTRA_DXID,
                searchResultInfo.getDxid());
        // The "d" extra is an empty string when the entry has no detail URL, so the extra is
        // always present.
        String bookDetailUrl = "";
        if (!StringUtil.isEmpty(searchResultInfo
                .getDetailUrl())) {
            // Parses the detail URL and takes its "d" parameter.
            bookDetailUrl = HttpUtil.getParameter(HttpUtil.parseUrl(searchResultInfo
                    .getDetailUrl()),
                    "d");
        }
        intent.putExtra("d", bookDetailUrl);
        launchActivity(intent);
    }

    private void openWebResult(String url) {
        Intent intent = new Intent(context, ISBNSearchWebResult.class);
        intent.putExtra("gcUrl", url);
        launchActivity(intent);
    }

    private void launchActivity(Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Only sets the flag; a network request already in progress is not interrupted.
     */
    public void cancel() {
        this.cancelled = true;
    }
}
