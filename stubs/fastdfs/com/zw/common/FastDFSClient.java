// Stand-in for the FastDFS file store's client; see the class comment.
package com.zw.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the FastDFS file store's client (no FastDFS here), compiled into the program from stubs/fastdfs
 * (pom.xml adds the folder): each uploaded file is kept in the folder fastdfs.path on this machine.
 */
@Component
public class FastDFSClient {
    @Value("${fastdfs.path}")
    private String folder;

    /** Keeps the file as folder/uuid_fileName and returns that path. */
    public String uploadFile(InputStream in, long size, String fileName) throws IOException {
        Path file = Files.createDirectories(Paths.get(folder)).resolve(UUID.randomUUID() + "_" + fileName);
        Files.copy(in, file);
        return file.toString();
    }
}
