// Stand-in backend, book files (the real server is not available): serves each book of
// stubs/server/books.json at /books/<book identifier>.pdf as a small plain PDF it generates from
// the book's pages (an A5 page each, its text lines shown), its page links at
// /books/<book identifier>.links.json and their media at /books/<name> (a .wav a short tone), answering Range requests as a file
// server does. Unknown files answer 404. Reading statistics: /data/getStatAccessMethod names this
// server as the statistics server, and the study records the app sends to its insert address
// (/stat/insertMaterialRecord) are kept, in the order received (records()).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookEndpoints {
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();

    public BookEndpoints(StandInServer server) throws IOException {
        for (JsonElement book : server.read("books.json").getAsJsonArray("books")) {
            JsonObject b = book.getAsJsonObject();
            List<List<String>> pages = new ArrayList<>();
            for (JsonElement page : b.getAsJsonArray("pages")) {
                List<String> lines = new ArrayList<>();
                page.getAsJsonArray().forEach(line -> lines.add(line.getAsString()));
                pages.add(lines);
            }
            files.put(b.get("book_identifier").getAsString() + ".pdf", pdf(pages));
            if (b.has("links")) {
                files.put(b.get("book_identifier").getAsString() + ".links.json", b.get("links").toString().getBytes(StandardCharsets.UTF_8));
                for (JsonElement link : b.getAsJsonArray("links")) {
                    String media = link.getAsJsonObject().get("resourceName").getAsString();
                    if (media.endsWith(".wav")) {
                        files.put(media, tone());
                    }
                }
            }
        }
        server.serveFiles("/books/", this::serve);
        server.on("/data/getStatAccessMethod", false, true, (headers, body, reply) -> {
            reply.addProperty("stat_domain", server.getBaseUrl());
            reply.addProperty("stat_sd", "");
            reply.addProperty("insert_material_record", "/stat/insertMaterialRecord");
            reply.addProperty("get_material_record", "/stat/getMaterialRecord");
        });
        server.serveFiles("/stat/insertMaterialRecord", exchange -> {
            Map<String, String> form = Wire.formFields(exchange.getRequestBody().readAllBytes());
            for (JsonElement record : JsonParser.parseString(form.get("materialRecordList")).getAsJsonArray()) {
                synchronized (records) {
                    records.add(record.getAsJsonObject());
                }
            }
            StandInServer.send(exchange, 200, "{\"status\":1}");
        });
    }

    /** The study records received so far. */
    public List<JsonObject> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/books/".length());
        byte[] file = files.get(name);
        if (file == null) {
            StandInServer.send(exchange, 404, "");
            return;
        }
        int start = 0;
        int end = file.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        // Only one range of the form bytes=start-end or bytes=start- is read. An HTTP file server
        // would answer a suffix range such as bytes=-500 with the last 500 bytes, but here its
        // empty start makes parseInt throw. A list of several ranges also fails to parse, because
        // the text after the first dash keeps its comma.
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", -1);
            start = Integer.parseInt(ends[0]);
            if (!ends[1].isEmpty()) end = Math.min(end, Integer.parseInt(ends[1]));
        }
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".wav") ? "audio/wav" : "application/json");
        // Any Range header gets a 206, even one not in bytes= form whose range is ignored. Unlike
        // an HTTP file server, the reply carries no Content-Range header and never answers an
        // unsatisfiable range with 416.
        exchange.sendResponseHeaders(range != null ? 206 : 200, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file, start, end - start + 1);
        }
    }

    /** A plain PDF: catalog, pages, one content stream per page with its lines of text. */
    static byte[] pdf(List<List<String>> pages) {
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        int n = pages.size();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        for (int i = 0; i < n; i++) kids.append(3 + 2 * i).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 420 595] /Contents " + (4 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 " + (3 + 2 * n) + " 0 R >> >> >>");
            StringBuilder text = new StringBuilder("BT /F1 18 Tf 48 520 Td ");
            for (String line : pages.get(i)) {
                text.append("(").append(line.replace("(", "\\(").replace(")", "\\)")).append(") Tj 0 -28 Td ");
            }
            text.append("ET");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int xrefAt = out.size();
        write(out, "xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n" + xref
                + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xrefAt + "\n%%EOF\n");
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone, 8 kHz 16-bit mono WAV. */
    static byte[] tone() {
        int samples = 4000;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000)
                .putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * 440 * i / 8000) * 8000));
        }
        return wav.array();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
