package com.quadefen.multipro.upload.entity;

/**
 * The upload server's answer for one stored file: its path on the image host.
 */
public class FileResult {
    public String path;
}
