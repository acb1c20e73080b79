/*
 * Runs a TCP client on two threads. The writing thread connects, authenticates, then writes queued
 * requests until disconnect is set. The read thread, started only after a successful login, reads
 * frames and pairs each with the oldest request awaiting a reply, except CHAT_LOG frames, which
 * arrive unrequested. Paired results go to receivedRequests, and run() on the caller's thread
 * applies them to the local database or chat window and calls the callbacks. The sent and failed
 * callbacks are posted to the application thread, and both threads call closeConnections when they
 * stop.
 */
package com.ixralor.astrocraft.net;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.Socket;
import com.badlogic.gdx.net.SocketHints;
import com.ixralor.astrocraft.AstroCraft;
import com.ixralor.astrocraft.data.AccountProtos;
import com.ixralor.astrocraft.data.ChatProtos;
import com.ixralor.astrocraft.data.GameProtos;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;

public class NetworkClient {

    /**
     * One outgoing message and its optional callback; the read thread fills responsePayload when a
     * reply is matched to it.
     */
    public static class NetworkRequest {
        public MessagePayload requestPayload;
        public MessagePayload responsePayload;
        /**
         * May be null; each callback use below checks for null.
         */
        public RequestListener callback;

        public NetworkRequest(MessagePayload payload, RequestListener callback) {
            this.requestPayload = payload;
            this.callback = callback;
        }
    }
    final private AstroCraft astrocraft;    // Reference
    String address;
    int port;
    Socket client;
    /**
     * Both flags are volatile because one thread writes them and other threads read them.
     */
    volatile boolean connected;
    volatile boolean disconnect;
    DataOutputStream output;
    DataInputStream input;

    private Thread writingThread;
    /**
     * Each queue holds at most 200 entries, and offer on a full queue drops the new entry and
     * returns false.
     */
    private ArrayBlockingQueue<NetworkRequest> waitingRequests = new ArrayBlockingQueue<NetworkRequest>(200);
    /**
     * This works as a FIFO: the read thread gives each incoming reply to the head, so replies are
     * paired with requests in sending order.
     */
    private ArrayBlockingQueue<NetworkRequest> sentRequests = new ArrayBlockingQueue<NetworkRequest>(200);
    /**
     * The read thread fills this queue and run() empties it, which hands replies between the two
     * threads.
     */
    private ArrayBlockingQueue<NetworkRequest> receivedRequests = new ArrayBlockingQueue<NetworkRequest>(200);

    public ProtobufConverter protobufConverter = new ProtobufConverter();

    public NetworkClient(AstroCraft astrocraft, String address, int port) {
        this.astrocraft = astrocraft;
        this.address = address;
        this.port = port;
    }

    public ProtobufConverter getProtobufConverter() {
        return protobufConverter;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * A request is queued only while connected, so before login succeeds or after closeConnections
     * it is dropped and its callback never runs.
     */
    public void request(MessagePayload messagePayload, RequestListener callback) {
        if (connected)
            waitingRequests.offer(new NetworkRequest(messagePayload, callback));
    }

    public void request(MessagePayload messagePayload) {
        request(messagePayload, null);
    }

    /**
     * All the work happens on a new thread, so this returns at once. The callback receives sent,
     * then response with the server's reply or failed on an exception. Response and failed are
     * posted to the application thread.
     */
    public void connect(final String username, final String password, final RequestListener callback) {
        connected = false;
        disconnect = false;

        // Connect to the server
        writingThread = new Thread() {
            public void run() {
                try {
                    SocketHints hints = new SocketHints();
                    client = Gdx.net.newClientSocket(Net.Protocol.TCP, address, port, hints);
                    output = new DataOutputStream(client.getOutputStream());
                    input = new DataInputStream(new BufferedInputStream(client.getInputStream()));

                    // Authentication with the servers
                    AccountProtos.ServerAuth serverAuth = AccountProtos.ServerAuth.newBuilder()
                            .setToken(password)
                            .setUsername(username)
                            .setClientVersion(astrocraft.getClientVersion()).build();
                    NetworkUtil.writeMessage(output, new MessagePayload(MessagePayload.RequestType.CONNECT_AUTH, serverAuth));
                    Gdx.app.log("Network", "sending auth");
                    // Unlike the other callbacks, sent is called directly on the writing thread
                    // here.
                    callback.sent();

                    // Wait for the response
                    final MessagePayload messagePayload = NetworkUtil.readMessage(input);

                    // Only a successful AUTH_RESPONSE sets connected and starts the read thread.
                    // Any other type or a refused login leaves connected false, so the queue loop
                    // is skipped and the connection is closed.
                    if (messagePayload.type == MessagePayload.RequestType.AUTH_RESPONSE) {
                        AccountProtos.AuthResponse authResponse = (AccountProtos.AuthResponse) messagePayload.body;

                        if (authResponse.getSuccess()) {
                            Gdx.app.log("Network", "connected to servers");
                            astrocraft.getLocalDatabase().setUserId(authResponse.getUserId());
                            connected = true;
                            // readThread is a single Thread object made with this client, so it is
                            // started only here.
                            readThread.start();
                        }
                    }

                    // The reply is handed to the callback whether the login succeeded or not; the
                    // caller reads the payload to tell which.
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.response(messagePayload);
                        }
                    });

                } catch (Exception e) {
                    // Any exception ends up here, including a failed socket open or parse.
                    // connected is still false, so the loop below is skipped.
                    Gdx.app.log("Network", "failed to connect to servers");
                    e.printStackTrace();
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed();
                        }
                    });
                }

                // Process the waiting queue
                if (connected) {
                    // poll does not block, so this loop keeps checking disconnect whether or not a
                    // request is waiting.
                    while (!disconnect) {
                        final NetworkRequest networkRequest = waitingRequests.poll();
                        if (networkRequest != null) {
                            Gdx.app.log("Network", "requested " + networkRequest.requestPayload.type);
                            if (networkRequest.requestPayload.body instanceof GameProtos.RequestNode) {
                                Gdx.app.log("Network", "requested " + ((GameProtos.RequestNode) networkRequest.requestPayload.body).getId());
                            }
                            try {
                                // Requests that don't expect response get discarded after sending;
                                // the others wait before the write, so a quick reply finds them.
                                if (networkRequest.requestPayload.type.hasResponse())
                                    sentRequests.offer(networkRequest);
                                NetworkUtil.writeMessage(output, networkRequest.requestPayload);
                                if (networkRequest.callback != null) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            networkRequest.callback.sent();
                                        }
                                    });
                                }

                            } catch (IOException e) {
                                e.printStackTrace();

                                if (networkRequest.callback != null) {
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            networkRequest.callback.failed();
                                        }
                                    });
                                }

                                // A failed write ends the session. Setting disconnect stops this
                                // loop, and the read loop stops at its next check.
                                disconnect();
                            }
                        }
                    }
                }

                // This is reached after a connect failure, a refused login, or the end of the
                // request loop.
                closeConnections();
            }
        };

        writingThread.start();
    }

    /**
     * Both threads call this. Setting connected false first makes later request calls drop their
     * messages instead of queueing them. Disposing the socket also ends a read blocked on it with
     * an IOException, which the read thread, seeing disconnect set, treats as a normal stop.
     */
    protected void closeConnections() {
        connected = false;
        try {
            if (input != null)
                input.close();
            if (output != null)
                output.close();
            if (client != null)
                client.dispose();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Fail the requests still waiting for their reply, then the not-sent ones, once, on the
        // render thread, though both threads get here
        NetworkRequest waitingRequest;
        // Requests sent but unanswered are failed before those never sent. poll removes each
        // entry, so only one thread can take a given request.
        for (ArrayBlockingQueue<NetworkRequest> requests : Arrays.asList(sentRequests, waitingRequests)) {
            while ((waitingRequest = requests.poll()) != null) {
                final NetworkRequest networkRequest = waitingRequest;
                if (networkRequest.callback != null)
                    Gdx.app.postRunnable(new Runnable() {
                        @Override
                        public void run() {
                            networkRequest.callback.failed();
                        }
                    });
            }
        }
    }


    /**
     * Reads frames until disconnect is set or a read throws. Whichever way the loop ends, finally
     * closes the connection.
     */
    private Thread readThread = new Thread() {
        public void run() {
            try {
                while (!disconnect) {
                    // Read from server
                    final MessagePayload messagePayload = NetworkUtil.readMessage(input);
                    final NetworkRequest networkRequest;
                    // Chat frames come unrequested. They get an empty request with no callback, so
                    // they do not use up an entry of sentRequests.
                    if (messagePayload.type == MessagePayload.RequestType.CHAT_LOG)
                        networkRequest = new NetworkRequest(null, null);
                    else
                        networkRequest = sentRequests.poll();

                    // When no request is waiting, the frame is dropped.
                    if (networkRequest != null) {
                        networkRequest.responsePayload = messagePayload;
                        receivedRequests.offer(networkRequest);
                        Gdx.app.log("Network", "received from servers");
                    }
                }
            } catch (IOException e) {
                // An IOException without disconnect set means the connection was lost, and the
                // code clears and flushes the preferences and exits the application. With
                // disconnect set, the exception comes from the shutdown and is ignored.
                if (!disconnect) {
                    e.printStackTrace();
                    Gdx.app.log("Network", "failed to read from servers");
                    astrocraft.getPreferences().clear();
                    astrocraft.getPreferences().flush();
                    Gdx.app.exit();
                }
            } finally {
                closeConnections();
            }
        }
    };

    /**
     * Delivers every reply gathered so far on the calling thread. Known types update the local
     * database or chat window first, then the request's callback gets the payload, so the callback
     * already sees the updated data.
     */
    public void run() {
        // Checking size and then polling relies on run being the only consumer of
        // receivedRequests.
        while (receivedRequests.size() > 0) {
            NetworkRequest networkRequest = receivedRequests.poll();

            // First send it to the database to update
            if (networkRequest.responsePayload != null) {
                switch (networkRequest.responsePayload.type) {
                    case SEND_PLAYER_INFO:
                        astrocraft.getLocalDatabase().updatePlayer((GameProtos.Player) networkRequest.responsePayload.body);
                        Gdx.app.log("Network", "fetched player info");
                        break;
                    case SEND_PLANET:
                        astrocraft.getLocalDatabase().updatePlanet((GameProtos.Planet) networkRequest.responsePayload.body);
                        Gdx.app.log("Network", "fetched planet " + ((GameProtos.Planet) networkRequest.responsePayload.body).getId() + " info");
                        break;

                    // Troop replies are only logged here; the callback receives them unchanged.
                    case SEND_TROOP:
                        Gdx.app.log("Network", "fetched troop " + ((GameProtos.Troop) networkRequest.responsePayload.body).getId() + " info");
                        break;
                    case CHAT_LOG:
                        Gdx.app.log("Network", "fetched chat info");
                        ChatProtos.ChatLog chatLog = (ChatProtos.ChatLog) networkRequest.responsePayload.body;
                        astrocraft.getChatWindow().addMessage(chatLog.getUserName(), chatLog.getUserId(), chatLog.getMsg());
                        break;
                    default:
                        break;
                }
            }

            // Chat entries have no callback, so they stop after adding the message.
            if (networkRequest.callback != null) {
                networkRequest.callback.response(networkRequest.responsePayload);
            }
        }
    }

    /**
     * This only sets the flag. The writing loop sees it on its next pass and closes the socket,
     * which also ends a read blocked in the read thread.
     */
    public void disconnect() {
        disconnect = true;
    }
}
