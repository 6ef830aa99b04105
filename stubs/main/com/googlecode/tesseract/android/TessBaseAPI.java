// Stand-in for tess-two's com.googlecode.tesseract.android.TessBaseAPI (the Tesseract native library's Java API,
// obfuscated member names kept). It hands the recognition to the tesseract command (tesseract-ocr).
package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TessBaseAPI {
    private File tessdata;
    private String language;
    private Bitmap image;

    /** datapath is the parent of tessdata/, which must hold language.traineddata ("a+b" for several). */
    public boolean init(String datapath, String language) {
        File dir = new File(datapath, "tessdata");
        if (!dir.isDirectory()) {
            throw new IllegalArgumentException("Data path must contain subfolder tessdata!");
        }
        for (String lang : language.split("\\+")) {
            if (!new File(dir, lang + ".traineddata").isFile()) {
                throw new IllegalArgumentException("Data file not found at " + new File(dir, lang + ".traineddata"));
            }
        }
        this.tessdata = dir;
        this.language = language;
        return true;
    }

    public void setImage(Bitmap bmp) {
        this.image = bmp;
    }

    /** The recognised text of the image, UTF-8, trimmed (getUTF8Text). */
    public String a() {
        if (tessdata == null || image == null) {
            throw new IllegalStateException(tessdata == null ? "init() was not called" : "no image set");
        }
        File png = null;
        try {
            png = File.createTempFile("tess", ".png");
            try (OutputStream out = new FileOutputStream(png)) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Unlike tess-two, which recognises text in-process through native code, this stub
            // saves the bitmap as a temporary PNG and runs the tesseract command, which must be on
            // the PATH; its failures become IllegalStateException.
            Process p = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", language,
                    "--tessdata-dir", tessdata.getPath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) {
                throw new IllegalStateException("tesseract exited with " + p.exitValue());
            }
            return text.trim();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }
}
