package com.zw.common;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Runs programs of this machine.
 */
public final class CommandRunner {
    private CommandRunner() {
    }

    public static String runProcess(List<String> command) {
        return runProcess(command, null, null);
    }

    /**
     * Runs the command in the directory (null: the current one) with LD_LIBRARY_PATH set to the library path (when
     * given), and waits for it.
     *
     * @return what it printed (output and errors), or why it could not run
     */
    public static String runProcess(List<String> command, String workDir, String libraryPath) {
        // Errors are merged into the output so only one stream is read. An unread second stream
        // could fill its pipe and block the process.
        ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
        if (workDir != null) {
            builder.directory(new File(workDir));
        }
        if (libraryPath != null) {
            builder.environment().put("LD_LIBRARY_PATH", libraryPath);
        }
        try {
            Process process = builder.start();
            // The output is read to its end before waiting. Waiting first can hang once the output
            // fills the pipe buffer.
            try (InputStream out = process.getInputStream()) {
                String printed = IOUtils.toString(out, StandardCharsets.UTF_8);
                process.waitFor();
                return printed;
            }
        } catch (IOException e) {
            // When the command cannot start, the exception message is returned in place of output.
            return e.getMessage();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller.
            Thread.currentThread().interrupt();
            return e.toString();
        }
    }
}
