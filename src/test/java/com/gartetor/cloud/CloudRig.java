package com.gartetor.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gartetor.bookstore.UrlFactory;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.api.ApiServer;

/**
 * The stand-in server on a free loopback port over a folder of the test's own, with UrlFactory
 * pointed at it. Each file holds its own path as text.
 */
class CloudRig implements AutoCloseable
{
    final File root;
    final ApiServer server;

    CloudRig(File root, String... files) throws IOException
    {
        this.root = root;
        for (String path : files)
        {
            File file = new File(root, path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), path.getBytes(StandardCharsets.UTF_8));
        }
        server = new ApiServer(root, 0);
        UrlFactory.baseUrl = server.getBaseUrl();
    }

    /** Runs the main looper (and its clock) until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException
    {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++)
        {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    @Override
    public void close()
    {
        server.close();
    }
}
