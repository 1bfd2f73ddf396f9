package forumserver;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Reads a multipart/form-data body (Qiniu's form upload): text fields and file parts. */
final class Multipart {

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, Map<String, String> fields, Map<String, byte[]> files) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length())
                .replace("\"", "").split(";")[0].trim();
        byte[] marker = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, marker, 0);
        while (start >= 0) {
            int headStart = start + marker.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, marker, headStart);
            if (headEnd < 0 || next < 0) {
                return;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int from = headEnd + 4;
            int to = next - 2;
            byte[] content = new byte[Math.max(0, to - from)];
            System.arraycopy(body, from, content, 0, content.length);
            String name = attribute(head, "name");
            if (name != null) {
                if (attribute(head, "filename") != null) {
                    files.put(name, content);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            start = next;
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 3;
        return head.substring(from, head.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
