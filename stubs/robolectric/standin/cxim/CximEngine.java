/*
 * Each engine object registers itself in objects when it is built, and the Java wrappers reach it
 * through their handle field by reflection, so a handle works until its entry is removed. Sending
 * finishes inside the call. SendMessageState fires with SENDING and then SUCCESS or FAILED before
 * send returns, and attachments are copied on the local disk. A one-to-one message is stored in
 * the recipient's conversation at once and then handed over straight away, or held in offline
 * until that uid logs in.
 */
package standin.cxim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.seldeto.cxim.CXIMChatManager;
import com.seldeto.cxim.CXIMClient;
import com.seldeto.cxim.CXIMConversation;
import com.seldeto.cxim.CXIMDefines;
import com.seldeto.cxim.CXIMMessage;
import com.seldeto.cxim.messageBody.CXIMCmdMessageBody;
import com.seldeto.cxim.messageBody.CXIMImageMessageBody;
import com.seldeto.cxim.messageBody.CXIMMessageBody;
import com.seldeto.cxim.messageBody.CXIMReceiptMessageBody;
import com.seldeto.cxim.messageBody.CXIMTextMessageBody;
import com.seldeto.cxim.messageBody.CXIMVoiceMessageBody;
import com.seldeto.cxim.room.CXIMChatRoom;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in for the native chat library (libcxim with libcurl): one plain in-memory chat engine that
 * acts as client and server in one process. The Shadow* classes beside it take the natives of
 * com.seldeto.cxim and work on the state kept here; every handle they give out is a key of
 * {@link #objects}. Connection codes: OnConnectState(CONNECTED = 1) after a login and
 * DisConnectState(LOGGED_OUT = 0) after a logout; nothing calls LostConnect. Attachments are
 * "uploaded" by copying them to fileDir/server/ and downloaded to fileDir/download/. State lives as
 * long as the Robolectric sandbox, like the CXIMClient singleton.
 */
public class CximEngine {
    static final int CONNECTED = 1, LOGGED_OUT = 0;
    // message states and types as CXIMMessage decodes them
    static final int SENDING = 0, SUCCESS = 1, FAILED = 2, READACK = 3, NOSEND = 4, NOSEND_READACK = 5;
    static final int MT_CMD = 2, MT_RECEIPT = 3;
    static final int THUMBNAIL_SIZE = 100;

    static final Map<Long, Object> objects = new HashMap<>();
    static long next;
    static long lastTime;
    static CXIMClient client;
    static CXIMChatManager manager;
    static CXIMDefines.CXDevice device;
    static String fileDir;
    static String uid; // the logged-in uid, null while disconnected
    static boolean autoLogin;
    static final List<Conv> convs = new ArrayList<>();
    static final Map<String, ArrayList<Msg>> offline = new HashMap<>();
    static final Map<String, Room> rooms = new HashMap<>();
    static final Map<String, Group> groups = new HashMap<>();
    static final Map<String, List<Msg>> keptMsgs = new HashMap<>(); // owner/chatter -> messages of a conversation deleted without them

    static class Handle {
        final long h = put(this);
    }

    static class Msg extends Handle {
        String localId = "local-" + h, id, sender, recipient;
        long time;
        int state = SENDING, convType, type;
        boolean read = true, stored;
        final List<Body> bodies = new ArrayList<>();
        final Map<String, Object> attrs = new HashMap<>();
    }

    static class Body extends Handle {
        final int type;
        final Map<Integer, String> paths = new HashMap<>();
        final Map<Integer, Integer> sizes = new HashMap<>();
        byte[] text;
        String action, value, start, end;
        int duration;

        Body(int type) {
            this.type = type;
        }

        /** the receiver's copy: all but the local paths (keys 1 and 3) */
        Body(Body b) {
            this(b.type);
            paths.putAll(b.paths);
            paths.remove(1);
            paths.remove(3);
            sizes.putAll(b.sizes);
            text = b.text;
            action = b.action;
            value = b.value;
            duration = b.duration;
        }
    }

    static class Conv extends Handle {
        String owner, chatter;
        int type;
        final List<Msg> msgs = new ArrayList<>();
        final Map<String, String> ext = new HashMap<>();
    }

    static class Room extends Handle {
        final String id = "room" + h;
        String subject, desc;
        final Set<String> members = new HashSet<>();
        final List<Msg> msgs = new ArrayList<>();
    }

    static class Group extends Handle {
        final String id = "group" + h;
        String owner, subject, desc;
        CXIMDefines.CXGroupStyle style;
        int maxUsers;
        final ArrayList<String> members = new ArrayList<>(), admins = new ArrayList<>();
    }

    static long put(Object o) {
        objects.put(++next, o);
        return next;
    }

    /** the engine object behind a Java object's handle field */
    static Object of(Object java, String field) {
        long h = ReflectionHelpers.getField(java, field);
        return objects.get(h);
    }

    static Msg msg(CXIMMessage java) {
        return (Msg) of(java, "messageObj");
    }

    /** points a Java object made by its own constructor at an engine object, dropping the handle that constructor made */
    static <T> T wrap(T java, String field, Handle o) {
        objects.remove((Long) ReflectionHelpers.getField(java, field));
        ReflectionHelpers.setField(java, field, o.h);
        return java;
    }

    static CXIMMessage wrap(Msg m) {
        return wrap(new CXIMMessage(), "messageObj", m);
    }

    static CXIMConversation wrap(Conv c) {
        return wrap(new CXIMConversation(), "conversationObj", c);
    }

    static CXIMChatRoom wrap(Room r) {
        return wrap(new CXIMChatRoom(), "chatRoomObj", r);
    }

    static CXIMMessageBody wrap(Body b) {
        CXIMMessageBody java;
        switch (b.type) {
            case 1: java = new CXIMImageMessageBody(); break;
            case 3: java = new CXIMVoiceMessageBody(); break;
            case 5: java = new CXIMCmdMessageBody(); break;
            case 6: java = new CXIMReceiptMessageBody(); break;
            default: java = new CXIMTextMessageBody();
        }
        return wrap(java, "messageBodyObj", b);
    }

    static void callClient(String callback, int code) {
        ReflectionHelpers.callInstanceMethod(client, callback, ClassParameter.from(int.class, code));
    }

    static boolean login(String user) {
        if (TextUtils.isEmpty(user)) {
            return false;
        }
        uid = user;
        callClient("OnConnectState", CONNECTED);
        ArrayList<Msg> kept = offline.remove(user);
        if (kept != null) {
            manager.DidRecvOfflineMessages(page(kept, 0, kept.size()));
        }
        return true;
    }

    static void logout() {
        uid = null;
        callClient("DisConnectState", LOGGED_OUT);
    }

    static long now() {
        return lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
    }

    static Conv conv(String owner, String chatter, int type, boolean create) {
        for (Conv c : convs) {
            if (Objects.equals(c.owner, owner) && Objects.equals(c.chatter, chatter)) {
                return c;
            }
        }
        if (!create) {
            return null;
        }
        Conv c = new Conv();
        c.owner = owner;
        c.chatter = chatter;
        c.type = type;
        c.msgs.addAll(Objects.requireNonNullElse(keptMsgs.remove(owner + "/" + chatter), List.of()));
        convs.add(c);
        return c;
    }

    static void store(List<Msg> list, Msg m) {
        if (!list.contains(m)) {
            list.add(m);
        }
        m.stored = true;
        list.sort(Comparator.comparingLong(x -> x.time));
    }

    static boolean send(CXIMMessage java) {
        Msg m = msg(java);
        m.id = String.valueOf(++next);
        m.time = now();
        m.sender = uid;
        m.state = SENDING;
        manager.SendMessageState(java, m.state);
        Room room = rooms.get(m.recipient);
        boolean ok = uid != null && !TextUtils.isEmpty(m.recipient) && (m.convType != 2 || room != null);
        for (Body b : m.bodies) {
            if (ok && (b.type == 1 || b.type == 3)) {
                ok = upload(java, m, b);
            }
        }
        m.state = ok ? SUCCESS : FAILED;
        if (ok) {
            store(m.convType == 2 ? room.msgs : conv(uid, m.recipient, m.convType, true).msgs, m);
        }
        manager.SendMessageState(java, m.state);
        if (ok && m.convType == 0) {
            deliver(received(m));
        }
        return ok;
    }

    /** the recipient's copy of a sent message */
    static Msg received(Msg m) {
        Msg r = new Msg();
        r.id = m.id;
        r.time = m.time;
        r.sender = m.sender;
        r.recipient = m.recipient;
        r.type = m.type;
        r.state = NOSEND;
        r.read = false;
        r.attrs.putAll(m.attrs);
        for (Body b : m.bodies) {
            r.bodies.add(new Body(b));
        }
        return r;
    }

    /** stores a received message in its recipient's conversation and hands it over, now or at that uid's next login */
    static void deliver(Msg r) {
        if (r.type != MT_CMD && r.type != MT_RECEIPT) {
            store(conv(r.recipient, r.sender, 0, true).msgs, r);
        }
        if (!r.recipient.equals(uid)) {
            offline.computeIfAbsent(r.recipient, k -> new ArrayList<>()).add(r);
        } else if (r.type == MT_CMD) {
            manager.DidReceiveCmdMessage(wrap(r));
        } else if (r.type == MT_RECEIPT) {
            manager.DidReceiveHasReadResponse(wrap(r));
        } else {
            manager.RecvMessage(wrap(r));
        }
    }

    /** read acks: each sender gets one receipt for its acked messages, and its copies become READACK */
    static void ack(List<Msg> list) {
        Map<String, List<Msg>> bySender = new LinkedHashMap<>();
        Set<String> ids = new HashSet<>();
        for (Msg r : list) {
            if (r.state == NOSEND || r.state == NOSEND_READACK) {
                r.state = NOSEND_READACK;
                bySender.computeIfAbsent(r.sender, k -> new ArrayList<>()).add(r);
                ids.add(r.id);
            }
        }
        for (Object o : objects.values()) {
            if (o instanceof Msg && ((Msg) o).state == SUCCESS && ids.contains(((Msg) o).id)) {
                ((Msg) o).state = READACK;
            }
        }
        for (Map.Entry<String, List<Msg>> e : bySender.entrySet()) {
            List<Msg> acked = e.getValue();
            Msg receipt = new Msg();
            receipt.id = String.valueOf(++next);
            receipt.time = now();
            receipt.sender = uid;
            receipt.recipient = e.getKey();
            receipt.type = MT_RECEIPT;
            receipt.state = NOSEND;
            Body b = new Body(6);
            b.start = acked.get(0).id;
            b.end = acked.get(acked.size() - 1).id;
            receipt.bodies.add(b);
            deliver(receipt);
        }
    }

    static int unread(Conv c) {
        int n = 0;
        for (Msg m : c.msgs) {
            if (!m.read) {
                n++;
            }
        }
        return n;
    }

    /** marks one message (all unread ones for a null id) read; returns whether any was found */
    static boolean markRead(Conv c, String msgId, boolean sendReadAck) {
        List<Msg> marked = new ArrayList<>();
        for (Msg m : c.msgs) {
            if (msgId == null ? !m.read : is(m, msgId)) {
                m.read = true;
                marked.add(m);
            }
        }
        if (sendReadAck) {
            ack(marked);
        }
        for (Conv other : convs) {
            if (Objects.equals(other.owner, uid) && unread(other) > 0) {
                return !marked.isEmpty();
            }
        }
        manager.DidReadAllConversations();
        return !marked.isEmpty();
    }

    static boolean is(Msg m, String id) {
        return id.equals(m.id) || id.equals(m.localId);
    }

    /** the position of a message in a history, or its end for a null or unknown id */
    static int index(List<Msg> list, String id) {
        for (int i = 0; id != null && i < list.size(); i++) {
            if (is(list.get(i), id)) {
                return i;
            }
        }
        return list.size();
    }

    static ArrayList<CXIMMessage> page(List<Msg> list, int from, int to) {
        ArrayList<CXIMMessage> out = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(to, list.size()); i++) {
            out.add(wrap(list.get(i)));
        }
        return out;
    }

    /** up to n messages before the one with this id (the newest for null) */
    static ArrayList<CXIMMessage> before(List<Msg> list, String id, int n) {
        int i = index(list, id);
        return page(list, i - n, i);
    }

    static ArrayList<CXIMMessage> after(List<Msg> list, String id, int n) {
        int i = index(list, id);
        return page(list, i + 1, i + 1 + n);
    }

    static boolean copy(File src, File dst) {
        try {
            dst.getParentFile().mkdirs();
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** copies a body's local file (relative to fileDir) to the server folder and sets its remote path */
    static boolean upload(CXIMMessage java, Msg m, Body b) {
        File src = new File(fileDir, String.valueOf(b.paths.get(1)));
        File dst = new File(fileDir, "server/" + m.id + "-" + src.getName());
        boolean ok = copy(src, dst);
        if (ok) {
            manager.MessageAttachmentProgress(java, 100f);
            b.paths.put(2, dst.getPath());
        }
        manager.UploadMessageAttachmentState(java, ok);
        return ok;
    }

    /** writes the full image (keys 1-2) or a thumbnail (keys 3-4) of an image message from its uploaded copy */
    static void download(CXIMMessage java, boolean thumbnail) {
        Msg m = msg(java);
        Body b = null;
        for (Body x : m.bodies) {
            if (x.type == 1) {
                b = x;
            }
        }
        File src = new File(b == null ? "" : String.valueOf(b.paths.get(2)));
        String path = "download/" + m.id + (thumbnail ? "_s.png" : "-" + src.getName());
        File dst = new File(fileDir, path);
        boolean ok = src.isFile() && (thumbnail ? thumbnail(src, dst) : copy(src, dst));
        if (ok) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(dst.getPath(), bounds);
            int key = thumbnail ? 3 : 1;
            b.paths.put(key, path);
            b.sizes.put(key, bounds.outWidth);
            b.sizes.put(key + 1, bounds.outHeight);
            manager.MessageAttachmentProgress(java, 100f);
        }
        manager.DownloadMessageAttachmentState(java, ok);
    }

    static boolean thumbnail(File src, File dst) {
        Bitmap full = BitmapFactory.decodeFile(src.getPath());
        if (full == null) {
            return false;
        }
        float scale = Math.min(1f, THUMBNAIL_SIZE / (float) Math.max(full.getWidth(), full.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(full, Math.max(1, Math.round(full.getWidth() * scale)),
                Math.max(1, Math.round(full.getHeight() * scale)), true);
        dst.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dst)) {
            return small.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
