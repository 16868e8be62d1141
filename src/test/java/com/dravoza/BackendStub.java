package com.dravoza;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the backend stand-in (stubs/server/Backend.java) once per JVM, for tests that go to
 * api.example, backgrounds.example or fonts-api.example (the hosts file maps them to 127.0.0.1).
 */
public final class BackendStub {
    private static Process server;

    private BackendStub() {
    }

    /** Returns once 127.0.0.1:80 answers; launches the stand-in first unless something already does. */
    public static synchronized void start() throws Exception {
        if (answers()) {
            return;
        }
        if (server == null) {
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Backend.java")
                    .redirectErrorStream(true).redirectOutput(new File("target/backend-stub.log")).start();
            Process started = server;
            Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        }
        for (int i = 0; !answers(); i++) {
            if (i == 600 || !server.isAlive()) {
                throw new IllegalStateException("backend stand-in did not start, see target/backend-stub.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 80), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
