package standin.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the app's HTTP API host: a JDK HttpServer on loopback answering the paths that
 * UrlFactory builds, every answer computed from the request and the served folder.
 * <p>
 * Cloud disk: each top-level folder of the cloud folder is a disk, its id the folder name; a file's or
 * folder's id is its path inside its disk.
 * <ul>
 * <li>/cloud/hot?page&size: the disks, by name;</li>
 * <li>/cloud/list?disk&parent&third&page&size: the entries of parent ("" = the disk root), by name;</li>
 * <li>/cloud/file?id, /cloud/root, /cloud/recent: one record {"result":1,"msg":{"id","name","open"}}
 * (open: the entry is a folder); an unknown id gives result 0. Recent is the most recently modified file;</li>
 * <li>/cloud/data/disk/path: a file's bytes, the url of its record.</li>
 * </ul>
 * Pages are {"result":1,"msg":"","errorMsg":"","data":{"pageIndex","pageCount","list":[{"id","name","url",
 * "md5","suffix","directory"}]}} with pageCount = ceil(count / size).
 * <p>
 * Book search and journals, from the catalogue file's "books" and "journals":
 * <ul>
 * <li>/scholarship/search?type&value: type isbn matches an ISBN exactly, title a title containing the
 * value. The comment that the app strips, then {"bookinfo":[...],"others":[...]} plus the ten link
 * fields; bookinfo holds the exact matches, others the rest. Each entry is the book's catalogue fields
 * with its links added ("interfdetailurl" carries d = its ssnum). An unknown type matches nothing and
 * gets no links;</li>
 * <li>/scholarship/page/name?type&value: an HTML page naming the matching books (type may also be dxid);
 * the link fields and the entries' links point here;</li>
 * <li>/scholarship/year/year: an HTML page naming that year's journals.</li>
 * </ul>
 * Further services add a context in the constructor.
 */
public class ApiServer implements AutoCloseable
{
    /** The cloud folder that the app's start serves. */
    public static final File CLOUD = new File("stubs/api/cloud");
    /** The book and journal catalogue. */
    public static final File CATALOGUE = new File("stubs/api/scholarship.json");

    private static final String SEARCH_COMMENT = "<!-- 为IPhone提供的辨别图书详细信息页的一些功能，存在则显示相应的链接 -->";
    private static final String[] LINKS = {"gcurl", "readurl", "downurl", "epuburl", "firsturl", "othergcurl",
            "wenzhaiurl", "commenturl", "recommendbuy", "errorurl"};

    private final HttpServer server;
    private final Path cloudRoot;

    /**
     * Serves cloudRoot on the loopback port given (0: any free port).
     */
    public ApiServer(File cloudRoot, int port) throws IOException
    {
        this.cloudRoot = cloudRoot.toPath().toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/cloud/", this::cloud);
        server.createContext("/scholarship/", this::scholarship);
        server.start();
    }

    /** The address to give UrlFactory.baseUrl. */
    public String getBaseUrl()
    {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void cloud(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Object answer;
        if (path.startsWith("/cloud/data/"))
        {
            Path file = inside(cloudRoot, path.substring("/cloud/data/".length()));
            if (file != null && Files.isRegularFile(file))
            {
                send(exchange, 200, Files.readAllBytes(file), "application/octet-stream");
            }
            else
            {
                send(exchange, 404, new byte[0], "text/plain");
            }
            return;
        }
        else if (path.equals("/cloud/hot"))
        {
            answer = page(children(cloudRoot), null, host, query);
        }
        else if (path.equals("/cloud/list"))
        {
            Path disk = inside(cloudRoot, query.get("disk"));
            Path parent = disk == null || disk.equals(cloudRoot) ? null : inside(disk, query.get("parent"));
            answer = parent != null && Files.isDirectory(parent) ? page(children(parent), disk, host, query) : failure();
        }
        else if (path.equals("/cloud/file"))
        {
            answer = failure();
            String id = query.get("id");
            for (Path disk : children(cloudRoot))
            {
                Path file = id == null || id.isEmpty() ? null : inside(disk, id);
                if (file != null && Files.exists(file))
                {
                    answer = record(file, disk);
                    break;
                }
            }
        }
        else if (path.equals("/cloud/root"))
        {
            answer = record(cloudRoot, cloudRoot);
        }
        else if (path.equals("/cloud/recent"))
        {
            try (Stream<Path> files = Files.walk(cloudRoot))
            {
                Path recent = files.filter(Files::isRegularFile).filter(f -> !f.getParent().equals(cloudRoot))
                        .sorted().max(Comparator.comparingLong(f -> f.toFile().lastModified())).orElse(null);
                answer = recent == null ? failure() : record(recent, cloudRoot.resolve(cloudRoot.relativize(recent).getName(0)));
            }
        }
        else
        {
            answer = failure();
        }
        sendJson(exchange, answer);
    }

    @SuppressWarnings("unchecked")
    private void scholarship(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String type = query.getOrDefault("type", "");
        String value = query.getOrDefault("value", "");
        String pages = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/scholarship/page/";
        Map<String, List<Map<String, String>>> catalogue = new Gson().fromJson(Files.readString(CATALOGUE.toPath()), Map.class);
        List<String> items = new ArrayList<>();
        if (path.equals("/scholarship/search"))
        {
            Map<String, Object> answer = new LinkedHashMap<>();
            List<Object> bookinfo = new ArrayList<>();
            List<Object> others = new ArrayList<>();
            answer.put("bookinfo", bookinfo);
            answer.put("others", others);
            if (type.equals("isbn") || type.equals("title"))
            {
                for (Map<String, String> book : matches(catalogue, type, value))
                {
                    Map<String, Object> entry = new LinkedHashMap<>(book);
                    String dxid = "?type=dxid&value=" + book.get("dxid");
                    entry.put("coverurl", pages + "cover" + dxid);
                    entry.put("pdfurl", pages + "pdf" + dxid);
                    entry.put("readurl", pages + "read" + dxid);
                    entry.put("url", pages + "book" + dxid);
                    entry.put("hasfirst", book.containsKey("pages"));
                    entry.put("interfdetailurl", pages + "detail" + dxid + "&d=" + book.get("ssnum"));
                    (book.get(type).equals(value) ? bookinfo : others).add(entry);
                }
                for (String link : LINKS)
                {
                    answer.put(link, pages + link + "?" + exchange.getRequestURI().getRawQuery());
                }
            }
            String body = SEARCH_COMMENT + new GsonBuilder().disableHtmlEscaping().create().toJson(answer);
            send(exchange, 200, body.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            return;
        }
        else if (path.startsWith("/scholarship/page/"))
        {
            for (Map<String, String> book : matches(catalogue, type, value))
            {
                items.add(book.get("title") + " - " + book.get("author"));
            }
        }
        else if (path.startsWith("/scholarship/year/"))
        {
            value = path.substring("/scholarship/year/".length());
            for (Map<String, String> journal : catalogue.get("journals"))
            {
                if (journal.get("year").equals(value))
                {
                    items.add(journal.get("name"));
                }
            }
        }
        else
        {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(value)).append("</h1><ul>");
        for (String item : items)
        {
            html.append("<li>").append(escape(item)).append("</li>");
        }
        send(exchange, 200, html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** title: the titles containing value; any other field: the books whose field equals value. */
    private static List<Map<String, String>> matches(Map<String, List<Map<String, String>>> catalogue, String type, String value)
    {
        return catalogue.get("books").stream()
                .filter(book -> type.equals("title") ? book.get("title").contains(value) : value.equals(book.get(type)))
                .collect(Collectors.toList());
    }

    private static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private Map<String, Object> page(List<Path> entries, Path disk, String host, Map<String, String> query) throws IOException
    {
        int pageIndex = Integer.parseInt(query.getOrDefault("page", "1"));
        int pageSize = Integer.parseInt(query.getOrDefault("size", "20"));
        List<Object> list = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i >= 0 && i < entries.size() && i < pageIndex * pageSize; i++)
        {
            Path entry = entries.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", disk == null ? entry.getFileName().toString() : id(disk, entry));
            item.put("name", entry.getFileName().toString());
            boolean directory = Files.isDirectory(entry);
            if (!directory)
            {
                String relative = cloudRoot.relativize(entry).toString().replace(File.separatorChar, '/');
                String name = entry.getFileName().toString();
                item.put("url", host + "/cloud/data/" + encodePath(relative));
                item.put("md5", md5(Files.readAllBytes(entry)));
                item.put("suffix", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            }
            item.put("directory", directory);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageIndex", pageIndex);
        data.put("pageCount", (entries.size() + pageSize - 1) / pageSize);
        data.put("list", list);
        Map<String, Object> answer = envelope(1, "");
        answer.put("data", data);
        return answer;
    }

    private Map<String, Object> record(Path entry, Path disk)
    {
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("id", id(disk, entry));
        msg.put("name", entry.getFileName().toString());
        msg.put("open", Files.isDirectory(entry));
        Map<String, Object> answer = envelope(1, "");
        answer.put("msg", msg);
        return answer;
    }

    private static Map<String, Object> failure()
    {
        return envelope(0, "not found");
    }

    private static Map<String, Object> envelope(int result, String errorMsg)
    {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("msg", "");
        answer.put("errorMsg", errorMsg);
        return answer;
    }

    private static String id(Path disk, Path entry)
    {
        return disk.relativize(entry).toString().replace(File.separatorChar, '/');
    }

    /** The children of a folder, by name. */
    private static List<Path> children(Path folder) throws IOException
    {
        try (Stream<Path> list = Files.list(folder))
        {
            return list.sorted().collect(Collectors.toList());
        }
    }

    /** base/relative, or null when that leaves base. */
    private static Path inside(Path base, String relative)
    {
        if (relative == null)
        {
            return null;
        }
        Path path = base.resolve(relative).normalize();
        return path.startsWith(base) ? path : null;
    }

    private static String encodePath(String path)
    {
        StringBuilder encoded = new StringBuilder();
        for (String segment : path.split("/"))
        {
            encoded.append(encoded.length() == 0 ? "" : "/").append(URLEncoder.encode(segment, StandardCharsets.UTF_8).replace("+", "%20"));
        }
        return encoded.toString();
    }

    private static String md5(byte[] bytes)
    {
        try
        {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public static Map<String, String> query(String rawQuery)
    {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null)
        {
            for (String pair : rawQuery.split("&"))
            {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    public static void sendJson(HttpExchange exchange, Object answer) throws IOException
    {
        byte[] body = new GsonBuilder().disableHtmlEscaping().create().toJson(answer).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, body, "application/json; charset=utf-8");
    }

    public static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    @Override
    public void close()
    {
        server.stop(0);
    }
}
