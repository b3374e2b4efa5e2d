/*
 * Streams NTRIP correction data: run, on the thread that start launches, connects the socket,
 * sends an HTTP/1.0 GET for the mount point with Basic credentials, then forwards each chunk read
 * to the handler until the stream ends, a read times out or the socket fails. Callers construct it
 * with an address, call start once, may call send after the connected message, and call close to
 * stop. The streams that run opens are shared with send and close, which callers invoke from their
 * own threads.
 */
package com.fenvalix.sgc.gps;

import android.os.Handler;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * One-shot NTRIP client thread reporting to the handler: 202 connected, 220 received text in obj,
 * 201 read timeout, 203 socket error or end of stream, 204 closed. Socket and thread are made
 * once, so reconnecting needs a new instance.
 */
public class NtripClient implements Runnable {
        private Handler handler;
        private Socket socket;
        private InetSocketAddress address;
        private InputStream input;
        private OutputStream output;
        private Thread thread;

        private final String lineEnding = "\r\n";
        /**
         * Milliseconds allowed for socket.connect; if no connection is made within 30 s, connect
         * throws SocketTimeoutException, which is reported as 201.
         */
        private final int connectTimeout = 30000;
        /**
         * Applied as SO_TIMEOUT after connecting, so any read that blocks for 20 s throws
         * SocketTimeoutException and ends the session with 201.
         */
        private final int readTimeout = 20000;

        private String authorization;
        private String mountPoint;

        /**
         * Leaves address null, so run skips connecting and reports only 204.
         */
        public NtripClient(Handler aHandler) {
                handler = aHandler;
                socket = new Socket();
                thread = new Thread(this);
        }

        public NtripClient(Handler aHandler, String ip, int port, String auth) {
                this(aHandler);
                // The constructor tries to resolve the host at once; an unresolved address makes
                // connect throw UnknownHostException, an IOException reported as 203.
                address = new InetSocketAddress(ip, port);
                // Sent verbatim after "Basic ", so it must already be Base64 text, such as
                // encodeBase64 returns.
                authorization = auth;
                mountPoint = "";
        }

        public NtripClient(Handler aHandler, String ip, int port, String auth, String mountPt) {
                this(aHandler, ip, port, auth);
                this.mountPoint = mountPt;
        }

        private boolean connect() throws IOException {
                boolean isOk = false;
                if (socket != null) {
                        if (address != null) {
                                LogUtil.verbose(this, "Connect to Server : "
                                                                + address.getHostName() + " : " + address.getPort());
                                socket.connect(address, connectTimeout);
                                isOk = true;
                        }
                }
                return isOk;
        }

        /**
         * Call once; Thread.start rejects a second call.
         */
        public void start() {
                thread.start();
        }

        /**
         * Appends CRLF and writes with the platform charset. Empty or null data is logged and
         * dropped, and data sent before run has opened output, or after the socket is gone, is
         * skipped without notice.
         */
        public void send(String data) {
                if (TextUtils.isEmpty(data)) {
                        LogUtil.error(this, "NetworkSend data is empty");
                        return;
                }
                String sendData = data + lineEnding;
                if ((socket != null) && socket.isConnected() && (output != null)) {
                        try {
                                output.write(sendData.getBytes());
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * Closing the socket unblocks a pending read in run, which then posts 203 after a second
         * and 204 at once; join waits for run to finish before thread is cleared.
         */
        public void close() {
                try {
                        if (socket != null) {
                                socket.close();
                                socket = null;
                        }
                        if (input != null) {
                                input.close();
                        }
                        if (output != null) {
                                output.close();
                        }
                        if (thread != null) {
                                thread.interrupt();
                                try {
                                        thread.join();
                                } catch (InterruptedException e) {
                                        e.printStackTrace();
                                }
                                thread = null;
                        }
                } catch (IOException e) {
                        e.printStackTrace();
                }
        }

        public boolean isConnected() {
                return (socket != null) && socket.isConnected();
        }

        @Override
        public void run() {
                try {
                        // Returns false when there is no address, going straight to finally.
                        if (connect()) {
                                socket.setSoTimeout(readTimeout);
                                // connected
                                handler.sendEmptyMessage(202);

                                input = socket.getInputStream();
                                output = socket.getOutputStream();

                                StringBuffer httpRequest = new StringBuffer();

                                // Example: mount point "MP1" gives "GET /MP1 HTTP/1.0"; the empty
                                // default requests "/", which is the caster's source table.
                                httpRequest.append("GET /" + this.mountPoint + " HTTP/1.0" + lineEnding);
                                httpRequest.append("User-Agent: NTRIP GpsClient" + lineEnding);
                                httpRequest.append("Accept: */*" + lineEnding);
                                httpRequest.append("Connection: close" + lineEnding);
                                // The request ends with this line's CRLF, so a blank line ending
                                // the headers can come only from a trailing CRLF in authorization,
                                // like the one encodeBase64 output has.
                                httpRequest.append("Authorization: Basic " + authorization).append(lineEnding);
                                output.write(httpRequest.toString().getBytes());

                                int bufferSize = 1024 * 4;
                                byte[] buffer = new byte[bufferSize];
                                // Each read returns up to 4096 bytes as TCP delivers them, so one
                                // message may hold part of a correction frame, or several frames.
                                int readSize = input.read(buffer, 0, buffer.length);
                                while (readSize != -1) {
                                        // Copied to exact size so the String holds only this
                                        // read's bytes.
                                        byte[] tempData = new byte[readSize];
                                        System.arraycopy(buffer, 0, tempData, 0, readSize);
                                        // ISO-8859-1 keeps every byte, so binary corrections
                                        // survive the String on their way to the receiver.
                                        String received = new String(tempData, StandardCharsets.ISO_8859_1);
                                         LogUtil.debug(this, "Receive Data : "+received);
                                        // received data
                                        handler.sendMessage(handler.obtainMessage(220,
                                                        received));
                                        readSize = input.read(buffer, 0, bufferSize);

                                        // Checked only after read returns, so an interrupt alone
                                        // does not end a blocked read; close ends it by closing
                                        // the socket. A break here also posts the 203 below.
                                        if (thread.isInterrupted())
                                                break;
                                }
                                // the caster ended the stream: reconnect like a socket error
                                handler.sendEmptyMessageDelayed(203, 1000L);
                        }
                } catch (SocketTimeoutException e) {
                        // read timed out
                        handler.sendEmptyMessageDelayed(201,
                                        1000L);
                        e.printStackTrace();
                } catch (SocketException e) {
                        // socket error
                        handler.sendEmptyMessageDelayed(203,
                                        1000L);
                        e.printStackTrace();
                } catch (IOException e) {
                        handler.sendEmptyMessageDelayed(203, 1000L);
                        e.printStackTrace();
                } finally {
                        // Runs on every exit, so 204 follows each session; it is posted without
                        // delay while 201 and 203 wait 1000 ms, so the handler sees 204 first.
                        try {
                                if (input != null) {
                                        input.close();
                                }
                                if (output != null) {
                                        output.close();
                                }
                                if (socket != null) {
                                        socket.close();
                                }
                        } catch (IOException e) {
                                e.printStackTrace();
                        }
                        // connection closed
                        handler.sendEmptyMessage(204);
                }
        }
}
