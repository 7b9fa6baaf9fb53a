/*
 * Gson reads one taught class into this class: its id, name, start time and end time. getTimeText
 * formats the period through UserGradeTrainingBean's static getDateStr, so class times are shown
 * in the same format as training times.
 */
package com.bravano.vvportal.training.datasource;

import com.google.gson.annotations.SerializedName;

/**
 * One class (training) the teacher teaches, read with Gson from the "list" of teachClassList.
 * Times are in epoch seconds, as in UserGradeTrainingBean.
 */
public class TeachClassBean {

    @SerializedName("training_id")
    private int trainingId;
    @SerializedName("training_name")
    private String trainingName;
    /**
     * Gson leaves a missing time key at 0, and getTimeText formats that 0 like any other time.
     */
    @SerializedName("training_start_time")
    private long trainingStartTime;
    @SerializedName("training_end_time")
    private long trainingEndTime;

    public int getTrainingId() {
        return trainingId;
    }

    public String getTrainingName() {
        return trainingName;
    }

    /** The class period shown under its name, "start - end". */
    public String getTimeText() {
        return UserGradeTrainingBean.getDateStr(trainingStartTime, trainingEndTime);
    }
}
