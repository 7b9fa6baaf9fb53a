// Stand-in for the app's backend (the real one is not available): the media files of an audio
// book and the intro page of a trial lesson. Each /media/<name>.wav is a short tone made on request
// (half a second of 8 kHz mono PCM), so no media file is shipped.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Adds /media/ (WAV tones) and /app/sv/lessonRichText/ (a lesson's intro page) to a StandInServer. */
final class MediaEndpoints {

    private MediaEndpoints() {
    }

    static void register(StandInServer server) {
        server.serveFiles("/media/", MediaEndpoints::tone);
        server.serveFiles("/app/sv/lessonRichText/", exchange -> StandInServer.send(exchange, 200,
                "<html><body><h3>About this lesson</h3><p>Lesson " + exchange.getRequestURI().getQuery()
                        + ": listen, then try it yourself.</p></body></html>"));
    }

    /** A WAV file whose pitch follows the name's length, so the tracks sound apart. */
    private static void tone(HttpExchange exchange) throws java.io.IOException {
        int rate = 8000;
        int samples = rate / 2;
        double pitch = 220 + 40 * exchange.getRequestURI().getPath().length();
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate)
                .putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * pitch * i / rate)));
        }
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, wav.capacity());
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav.array());
        }
    }
}
