/*
 * A small HTTP/1.1 server on loopback, the base of the stand-ins for the box and for the
 * speed-test server. One thread per connection, one request per connection ("Connection:
 * close"). Header names are written exactly as given: the app looks up "Set-Cookie" and
 * "Retry-After" with that case.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class HttpStandIn {

    private final ServerSocket mServer;
    private final Thread mAcceptor;

    protected HttpStandIn(int port) throws IOException {
        mServer = new ServerSocket();
        // A stand-in started again takes the same port back at once.
        mServer.setReuseAddress(true);
        mServer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        mAcceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, getClass().getSimpleName());
        mAcceptor.setDaemon(true);
        mAcceptor.start();
    }

    /** The base URL, e.g. http://127.0.0.1:40123 */
    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getLocalPort();
    }

    /** Stops listening; the port is free once this returns. */
    public void close() throws IOException {
        mServer.close();
        try {
            mAcceptor.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void acceptLoop() {
        while (!mServer.isClosed()) {
            try {
                final Socket socket = mServer.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            String[] parts = requestLine.split(" ");
            Request request = new Request();
            request.method = parts[0];
            String target = parts.length > 1 ? parts[1] : "/";
            int question = target.indexOf('?');
            request.path = question < 0 ? target : target.substring(0, question);
            request.query = question < 0 ? "" : target.substring(question + 1);
            request.remoteAddress = socket.getInetAddress().getHostAddress();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    // A repeated header keeps only its last value here, while HTTP lets a field
                    // appear several times (for instance several Cookie lines), so Request.cookie
                    // sees only the cookies of the last such line.
                    request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            request.body = new BodyReader(in, request.headers);
            handle(request, new Response(socket.getOutputStream()));
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Answers one request; the response is written through {@link Response}. */
    protected abstract void handle(Request request, Response response) throws IOException;

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    public static class Request {
        public String method;
        public String path;
        public String query;
        public String remoteAddress;
        /** Header names in lower case. */
        public final Map<String, String> headers = new LinkedHashMap<>();
        public BodyReader body;

        /** The value of a cookie sent by the client, or null. */
        public String cookie(String name) {
            String cookies = headers.get("cookie");
            if (cookies != null) {
                for (String cookie : cookies.split(";")) {
                    String[] pair = cookie.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals(name)) {
                        return pair[1];
                    }
                }
            }
            return null;
        }

        /** A query parameter, or null. */
        public String queryParam(String name) {
            return parseForm(query).get(name);
        }
    }

    /** Decodes "a=1&b=2"; each value is URL-decoded. */
    public static Map<String, String> parseForm(String form) {
        Map<String, String> values = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return values;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                values.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                values.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        return values;
    }

    /** The request body: by Content-Length, chunked, or none. */
    public static class BodyReader {
        private final InputStream mIn;
        private final boolean mChunked;
        private long mRemaining;

        BodyReader(InputStream in, Map<String, String> headers) {
            mIn = in;
            mChunked = "chunked".equalsIgnoreCase(headers.get("transfer-encoding"));
            String length = headers.get("content-length");
            mRemaining = length != null ? Long.parseLong(length) : 0;
        }

        /** Reads the whole body, handing each piece to the sink (null drops it); returns its length. */
        public long drain(OutputStream sink) throws IOException {
            byte[] buffer = new byte[16384];
            long total = 0;
            while (true) {
                if (mChunked && mRemaining == 0) {
                    String size = readLine(mIn);
                    if (size == null) {
                        return total;
                    }
                    if (size.isEmpty()) {
                        continue;
                    }
                    mRemaining = Long.parseLong(size.split(";")[0].trim(), 16);
                    if (mRemaining == 0) {
                        // trailers up to the empty line
                        String trailer;
                        while ((trailer = readLine(mIn)) != null && !trailer.isEmpty()) {
                        }
                        return total;
                    }
                } else if (mRemaining == 0) {
                    return total;
                }
                int n = mIn.read(buffer, 0, (int) Math.min(buffer.length, mRemaining));
                if (n == -1) {
                    return total;
                }
                mRemaining -= n;
                total += n;
                if (sink != null) {
                    sink.write(buffer, 0, n);
                }
            }
        }

        public String text() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            drain(out);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static class Response {
        private final OutputStream mOut;
        private final Map<String, String> mHeaders = new LinkedHashMap<>();

        Response(OutputStream out) {
            mOut = out;
        }

        /** Adds a header, its name written as given. */
        public Response header(String name, String value) {
            mHeaders.put(name, value);
            return this;
        }

        public void send(int status, String contentType, String body) throws IOException {
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            if (contentType != null) {
                header("Content-Type", contentType);
            }
            header("Content-Length", String.valueOf(bytes.length));
            OutputStream out = start(status);
            out.write(bytes);
            out.flush();
        }

        /** Writes the status line and headers; the caller writes the body to the stream returned. */
        public OutputStream start(int status) throws IOException {
            StringBuilder head = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(reason(status)).append("\r\n");
            // Every response carries "Connection: close" and serve closes the socket after one
            // request, so unlike a usual HTTP/1.1 server no connection is kept alive for further
            // requests.
            header("Connection", "close");
            for (Map.Entry<String, String> h : mHeaders.entrySet()) {
                head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
            }
            head.append("\r\n");
            mOut.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            return mOut;
        }

        private static String reason(int status) {
            switch (status) {
                case 200: return "OK";
                case 307: return "Temporary Redirect";
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 429: return "Too Many Requests";
                // A status code outside this list gets the reason phrase "Status" here instead of
                // its standard HTTP phrase; only the phrase differs, the code itself is written as
                // given.
                default: return "Status";
            }
        }
    }
}
