/*
 * Stand-in for the native OCR engine (Paddle Lite with its detection and recognition models) that
 * the real app links and that cannot be had here. It turns the float input back into a grey image
 * and hands that to Debian's tesseract (package tesseract-ocr); no model files are read.
 */
package com.baidu.paddle.lite;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class OcrEngine {
    /**
     * One recognised word: its corners as x, y pairs (top left, top right, bottom right, bottom
     * left), its characters as indexes into the label list and its confidence from 0 to 1.
     */
    public static class Word {
        public final int[] points;
        public final List<Integer> wordIndex = new ArrayList<>();
        public final float confidence;

        Word(int[] points, float confidence) {
            this.points = points;
            this.confidence = confidence;
        }
    }

    private final int cpuThreadNum;
    private final List<String> labels;

    /**
     * modelPath and cpuPowerMode matter only to the native engine; this one has no model.
     */
    public OcrEngine(String modelPath, int cpuThreadNum, String cpuPowerMode, List<String> labels) {
        this.cpuThreadNum = cpuThreadNum;
        this.labels = labels;
    }

    /**
     * input holds shape {1, channels, height, width} in CHW order. The channels are averaged and
     * the result stretched to 0..255 for tesseract.
     */
    public List<Word> run(float[] input, long[] shape) throws IOException, InterruptedException {
        int channels = (int) shape[1];
        int height = (int) shape[2];
        int width = (int) shape[3];
        int plane = width * height;
        float[] grey = new float[plane];
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < plane; i++) {
            for (int c = 0; c < channels; c++) {
                grey[i] += input[c * plane + i] / channels;
            }
            min = Math.min(min, grey[i]);
            max = Math.max(max, grey[i]);
        }
        File image = File.createTempFile("ocr", ".pgm");
        try {
            try (OutputStream out = new FileOutputStream(image)) {
                out.write(("P5\n" + width + " " + height + "\n255\n").getBytes(StandardCharsets.US_ASCII));
                byte[] pixels = new byte[plane];
                for (int i = 0; i < plane; i++) {
                    pixels[i] = (byte) (max > min ? Math.round((grey[i] - min) / (max - min) * 255) : 255);
                }
                out.write(pixels);
            }
            return parse(tesseract(image));
        } finally {
            image.delete();
        }
    }

    private String tesseract(File image) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder("tesseract", image.getPath(), "stdout", "tsv");
        builder.environment().put("OMP_THREAD_LIMIT", String.valueOf(cpuThreadNum));
        builder.redirectError(ProcessBuilder.Redirect.DISCARD);
        Process process = builder.start();
        ByteArrayOutputStream tsv = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(tsv);
        }
        if (process.waitFor() != 0) {
            throw new IOException("tesseract exited with " + process.exitValue());
        }
        return tsv.toString(StandardCharsets.UTF_8);
    }

    /**
     * Columns: level, page, block, paragraph, line, word, left, top, width, height, conf, text.
     * Level 5 rows are words.
     */
    private List<Word> parse(String tsv) {
        List<Word> words = new ArrayList<>();
        for (String line : tsv.split("\n")) {
            String[] cols = line.split("\t");
            if (cols.length < 12 || !cols[0].equals("5") || cols[11].trim().isEmpty()) {
                continue;
            }
            int left = Integer.parseInt(cols[6]);
            int top = Integer.parseInt(cols[7]);
            int right = left + Integer.parseInt(cols[8]);
            int bottom = top + Integer.parseInt(cols[9]);
            Word word = new Word(new int[]{left, top, right, top, right, bottom, left, bottom},
                    Float.parseFloat(cols[10]) / 100);
            cols[11].trim().codePoints().forEach(ch -> {
                int index = labels.indexOf(new String(Character.toChars(ch)));
                if (index >= 0) {
                    word.wordIndex.add(index);
                }
            });
            words.add(word);
        }
        return words;
    }
}
