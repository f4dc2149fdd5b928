/*
 * Holds one recognised text region: its label, a confidence score, the corner points of its
 * outline and a list of word indices, filled in through the add and set calls and serialised to
 * JSON by Gson.
 */
package com.baidu.paddle.lite.baoyi.ocr;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

public class OcrResultModel {
    private float confidence;
    private String label;
    private List<Point> points = new ArrayList<>();
    private List<Integer> wordIndex = new ArrayList<>();

    /**
     * Appends one corner; the order of calls is the order of the points in the list.
     */
    public void addPoints(int x, int y) {
        Point point = new Point();
        point.x = x;
        point.y = y;
        this.points.add(point);
    }

    public void addWordIndex(int index) {
        this.wordIndex.add(index);
    }

    public float getConfidence() {
        return this.confidence;
    }

    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the live list, so changes made by a caller show up in this model and in its JSON.
     */
    public List<Point> getPoints() {
        return this.points;
    }

    public List<Integer> getWordIndex() {
        return this.wordIndex;
    }

    public void setConfidence(float f) {
        this.confidence = f;
    }

    public void setLabel(String str) {
        this.label = str;
    }
}
