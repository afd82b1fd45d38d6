/*
 * Runs HTTP GET and multipart POST requests on a fixed pool of four daemon threads and hands every
 * outcome back on the main looper. Both public methods reject an empty url at once, then open an
 * HttpURLConnection on the pool and pass it to deliver, which reads the status code and posts
 * either the decoded body to success or an "HTTP code" message to error. Any IOException or
 * RuntimeException on the way becomes an error callback, and an opened connection is disconnected
 * in every case. The multipart path first builds all part headers and sums the exact body length,
 * then streams through ProgressCounter.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP client of the app: HttpURLConnection on a small pool of background threads; every
 * callback is delivered on the main looper.
 */
public class HGLNet {

    /**
     * Receives the decoded body of a 2xx answer on the main thread; a null listener is allowed and
     * simply not called.
     */
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    /**
     * Receives "empty url", "HTTP <code>" optionally followed by ": " and the error body, or an
     * exception's message, always on the main thread.
     */
    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /**
     * Within one upload the values only rise, and each distinct value is posted once, starting at
     * 0 and ending at 100.
     */
    public interface ProgressResponseListener {
        /**
         * Upload progress in percent, 0 to 100.
         */
        void progressResponse(int progress);
    }

    /**
     * Milliseconds allowed to establish a connection; a longer wait arrives as an error callback
     * carrying the timeout's message.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    /**
     * Milliseconds a single read may block while the answer is received.
     */
    private static final int READ_TIMEOUT = 30000;
    /**
     * Multipart lines end in CR LF; its two ASCII characters are also two bytes, which the length
     * total relies on when it adds LINE_END.length().
     */
    private static final String LINE_END = "\r\n";

    /**
     * At most four requests run at once; further ones wait in the executor's queue until a thread
     * is free.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Threads are named HGLNet-1, HGLNet-2 and so on, from a counter owned by this
            // factory.
            Thread thread = new Thread(r, "HGLNet-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive, so a request still in flight does not hold
            // the process open.
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * GET url; the body of a 2xx answer goes to success, anything else to error.
     */
    public static void request(final String url, final SuccessResponseListener success,
                               final ErrorResponseListener error) {
        // The empty-url check runs on the caller's thread, yet the error still arrives later
        // through the main looper, like every other callback.
        if (TextUtils.isEmpty(url)) {
            postError(error, "empty url");
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // Opening the connection sends nothing yet; the request goes out when deliver
                    // asks for the response code.
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    conn.setRequestMethod("GET");
                    deliver(conn, success, error);
                } catch (IOException | RuntimeException e) {
                    // A malformed url, a timeout and a refused connection all end here as one
                    // error callback.
                    postError(error, messageOf(e));
                } finally {
                    // conn stays null when the URL cannot be parsed or opened, so disconnect runs
                    // only on a real connection, and only after deliver has read the whole body.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * multipart/form-data POST of params: java.io.File values become file parts (their file
     * name, application/octet-stream), null values are skipped and every other value is sent as a
     * text field. Progress reports the share of the body written, 0 to 100; progress may be null.
     */
    public static void postWithProgress(final String url, final SuccessResponseListener success,
                                        final ErrorResponseListener error,
                                        final ProgressResponseListener progress,
                                        final Map<String, Object> params) {
        if (TextUtils.isEmpty(url)) {
            postError(error, "empty url");
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    // A fresh random boundary per request keeps it from matching part contents;
                    // with the UUID's dashes removed, 32 hex characters follow the prefix.
                    String boundary = "----HGLNet" + UUID.randomUUID().toString().replace("-", "");
                    Charset utf8 = Charset.forName("UTF-8");
                    // Each part is a header block followed by either text bytes or a file.
                    List<byte[]> heads = new ArrayList<>();
                    // heads and bodies are parallel lists: index i of both belongs to the same
                    // parameter, in the map's iteration order.
                    List<Object> bodies = new ArrayList<>();
                    // total must equal the bytes written below, because fixed-length streaming
                    // announces it up front and the connection rejects a body of a different size.
                    long total = 0;
                    if (params != null) {
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            Object value = entry.getValue();
                            // A null value produces no part at all, neither header nor body.
                            if (value == null) {
                                continue;
                            }
                            StringBuilder head = new StringBuilder();
                            head.append("--").append(boundary).append(LINE_END);
                            // Anything that is not a File, such as a number or a boolean, is sent
                            // as text through String.valueOf.
                            if (value instanceof File) {
                                File file = (File) value;
                                // Checked before connecting, so a missing file fails the whole
                                // request before any byte is sent.
                                if (!file.isFile()) {
                                    throw new IOException("file not found: " + file.getAbsolutePath());
                                }
                                head.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                                        .append("\"; filename=\"").append(file.getName()).append("\"").append(LINE_END);
                                head.append("Content-Type: application/octet-stream").append(LINE_END);
                                head.append(LINE_END);
                                bodies.add(file);
                                // Only the file's size is taken now; its bytes are streamed from
                                // disk later in 8 KB chunks rather than loaded at once.
                                total += file.length();
                            } else {
                                head.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
                                        .append("\"").append(LINE_END);
                                head.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
                                head.append(LINE_END);
                                // Encoded once here so its byte length, not its character count,
                                // enters the total; "é" adds 2.
                                byte[] text = String.valueOf(value).getBytes(utf8);
                                bodies.add(text);
                                total += text.length;
                            }
                            byte[] headBytes = head.toString().getBytes(utf8);
                            heads.add(headBytes);
                            // Each part adds its header, its body and the CR LF closing the body:
                            // a 40-byte header with value "1" adds 40 + 1 + 2 = 43.
                            total += headBytes.length + LINE_END.length();
                        }
                    }
                    // The closing boundary carries two extra dashes and ends the multipart body.
                    byte[] tail = ("--" + boundary + "--" + LINE_END).getBytes(utf8);
                    total += tail.length;

                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    // Fixed-length streaming lets file bodies go out without being buffered in
                    // full; the value must match what the loop below writes.
                    conn.setFixedLengthStreamingMode(total);

                    ProgressCounter counter = new ProgressCounter(total, progress);
                    // Posts 0 before any byte is written, so the listener sees the start even when
                    // the body is small.
                    counter.report(0);
                    // Getting the output stream connects and sends the request headers; a failure
                    // here becomes an error callback.
                    OutputStream out = conn.getOutputStream();
                    try {
                        byte[] buffer = new byte[8192];
                        byte[] lineEnd = LINE_END.getBytes(utf8);
                        for (int i = 0; i < heads.size(); i++) {
                            // The write order must mirror how total was summed: header, body,
                            // closing CR LF for each part, then the tail.
                            counter.write(out, heads.get(i), heads.get(i).length);
                            Object body = bodies.get(i);
                            if (body instanceof File) {
                                // The file stream is closed in the finally below even when a read
                                // or a write fails midway.
                                InputStream in = new FileInputStream((File) body);
                                try {
                                    int n;
                                    while ((n = in.read(buffer)) != -1) {
                                        counter.write(out, buffer, n);
                                    }
                                } finally {
                                    in.close();
                                }
                            } else {
                                byte[] text = (byte[]) body;
                                counter.write(out, text, text.length);
                            }
                            counter.write(out, lineEnd, lineEnd.length);
                        }
                        counter.write(out, tail, tail.length);
                        out.flush();
                    } finally {
                        // Closing the output stream completes the request body; only after that
                        // can deliver read the answer.
                        out.close();
                    }
                    // 100 is posted only here, after the whole body is sent, since write caps its
                    // own values at 99.
                    counter.report(100);
                    deliver(conn, success, error);
                } catch (IOException | RuntimeException e) {
                    postError(error, messageOf(e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * Reads the answer of an open connection and posts it to success (2xx) or error.
     */
    private static void deliver(HttpURLConnection conn, final SuccessResponseListener success,
                                ErrorResponseListener error) throws IOException {
        // getResponseCode sends the request if needed and blocks for the status line; -1, meaning
        // no valid status, falls into the error branch.
        int code = conn.getResponseCode();
        // Only 200 to 299 count as success; any 3xx the connection does not follow itself is
        // reported as an error, like 4xx and 5xx.
        if (code >= 200 && code < 300) {
            // The whole body is read on the worker thread before posting, so the listener receives
            // a complete String.
            final String body = readBody(conn.getInputStream(), charsetOf(conn));
            main().post(new Runnable() {
                @Override
                public void run() {
                    if (success != null) {
                        success.successResponse(body);
                    }
                }
            });
        } else {
            String message = "HTTP " + code;
            // getErrorStream can be null, for instance when the answer has no body, so the message
            // may stay just "HTTP 404".
            InputStream errorStream = conn.getErrorStream();
            if (errorStream != null) {
                String body = readBody(errorStream, charsetOf(conn));
                // A 500 answer whose body is "boom" gives "HTTP 500: boom".
                if (!TextUtils.isEmpty(body)) {
                    message += ": " + body;
                }
            }
            postError(error, message);
        }
    }

    private static Charset charsetOf(HttpURLConnection conn) {
        // Looks for a charset parameter in Content-Type, ignoring case; text/html;
        // charset="ISO-8859-1" yields ISO-8859-1 once the quotes are removed.
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring("charset=".length()).replace("\"", "").trim());
                    } catch (RuntimeException e) {
                        // An unknown or illegal charset name ends the search and falls back to
                        // UTF-8 instead of failing the request.
                        break;
                    }
                }
            }
        }
        // UTF-8 is used when there is no Content-Type, no charset parameter, or an unusable one.
        return Charset.forName("UTF-8");
    }

    /**
     * Reads to end of stream in 8 KB chunks and closes the stream in every case, including a
     * failed read.
     */
    private static String readBody(InputStream in, Charset charset) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // Decoding once over all the bytes keeps a multi-byte character that was split across
            // two chunks intact.
            return new String(bytes.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    private static void postError(final ErrorResponseListener error, final String message) {
        // Posts even when error is null; the null check happens on the main thread, so every
        // caller takes the same path.
        main().post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    error.errorResponse(message);
                }
            }
        });
    }

    private static String messageOf(Exception e) {
        // Falls back to toString, which names the exception class, because some exceptions carry
        // no message.
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    private static Handler main() {
        // A new Handler per post is enough, since each one is bound to the same main looper.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Writes body bytes and posts the percentage each time it changes.
     */
    private static class ProgressCounter {
        /**
         * Exact body size from the multipart build; 0 or less turns every in-progress report into
         * 0.
         */
        private final long total;
        private final ProgressResponseListener listener;
        /**
         * Bytes handed to the output stream so far; only the worker thread running this upload
         * touches it.
         */
        private long written;
        /**
         * Last percent posted; starting at -1 lets the first report, 0, through.
         */
        private int last = -1;

        ProgressCounter(long total, ProgressResponseListener listener) {
            this.total = total;
            this.listener = listener;
        }

        void write(OutputStream out, byte[] data, int length) throws IOException {
            out.write(data, 0, length);
            // The percent is written * 100 / total, capped at 99: 4,100 of 8,200 bytes gives 50,
            // and the long multiplication keeps large files from overflowing.
            written += length;
            // 100 is reported only after the whole body is sent.
            report(total <= 0 ? 0 : (int) Math.min(99, written * 100 / total));
        }

        void report(final int percent) {
            // Without a listener nothing is posted; an unchanged percent is dropped, so a large
            // file posts about a hundred updates rather than one per chunk.
            if (listener == null || percent == last) {
                return;
            }
            // last is updated on the worker thread before posting, so repeats are filtered where
            // they arise.
            last = percent;
            main().post(new Runnable() {
                @Override
                public void run() {
                    listener.progressResponse(percent);
                }
            });
        }
    }
}
