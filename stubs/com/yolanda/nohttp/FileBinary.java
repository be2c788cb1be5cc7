/* Stand-in for NoHttp (com.yolanda.nohttp, not served): a file sent as one part of a multipart request. */
package com.yolanda.nohttp;

import java.io.File;

public class FileBinary {
    private final File file;

    public FileBinary(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
