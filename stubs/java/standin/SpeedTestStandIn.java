/*
 * Stand-in for the speed-test server (Constants.URL_TEST_FILE and URL_UPLOAD_FILE), which cannot
 * be reached from here. GET /fichiers/1000Mo.dat streams bytes, at most 1000 MB, until the client
 * stops reading; a POST to / has its (chunked) body read and dropped, then is answered 200. The
 * stream is held to a set rate (default 40 Mbit/s) so that the measure looks like a home network.
 * setFailing(true) drops every connection unanswered, as a server out of reach does.
 * Run alone: java -cp target/classes standin.SpeedTestStandIn [port]
 */
package standin;

import java.io.IOException;
import java.io.OutputStream;

public class SpeedTestStandIn extends HttpStandIn {

    private static final long FILE_SIZE = 1000L * 1000 * 1000;
    private static final int CHUNK = 32 * 1024;

    private final long mBytesPerSecond;
    private volatile boolean mFailing;

    public SpeedTestStandIn(int port, long bitsPerSecond) throws IOException {
        super(port);
        mBytesPerSecond = bitsPerSecond / 8;
    }

    /** While failing, each connection is dropped unanswered, as by a server out of reach. */
    public void setFailing(boolean failing) {
        mFailing = failing;
    }

    @Override
    protected void handle(Request request, Response response) throws IOException {
        if (mFailing) {
            return;
        } else if (request.method.equals("GET") && request.path.equals("/fichiers/1000Mo.dat")) {
            response.header("Content-Length", String.valueOf(FILE_SIZE)).header("Content-Type", "application/octet-stream");
            OutputStream out = response.start(200);
            byte[] chunk = new byte[CHUNK];
            long start = System.currentTimeMillis();
            long sent = 0;
            // Ends when the client closes the connection (the write fails) or the file is sent.
            while (sent < FILE_SIZE) {
                out.write(chunk);
                sent += CHUNK;
                long due = start + sent * 1000 / mBytesPerSecond;
                long wait = due - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            out.flush();
        } else if (request.method.equals("POST") && request.path.equals("/")) {
            request.body.drain(null);
            response.send(200, "text/plain", "");
        } else {
            response.send(404, "text/plain", "not found");
        }
    }

    public static void main(String[] args) throws Exception {
        SpeedTestStandIn server = new SpeedTestStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 0, 40000000L);
        System.out.println("speed-test stand-in: " + server.getUrl());
        Thread.sleep(Long.MAX_VALUE);
    }
}
