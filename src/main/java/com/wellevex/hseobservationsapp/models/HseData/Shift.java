package com.wellevex.hseobservationsapp.models.HseData;

/**
 * One fixed choice of a dropdown that the screens build in code (shifts, injury risk types).
 */
public class Shift {
    private int id;
    private String title;

    public Shift(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The dropdown adapters show this text, and a picked item writes it into the field.
     */
    @Override
    public String toString() {
        return title;
    }
}
