/*
 * Holds a result as plain fields: a code string, a success flag and a nested DataBean with a
 * threshold string and a double similarity score, each read or overwritten only through its
 * accessors.
 */
package com.evnorix.bean;

/**
 * 人脸比对
 */

public class CompareFacesBean {

    /**
     * The fields start with capitals, but the accessors follow JavaBeans naming, so introspection
     * reports the lowercase properties code, data and success.
     */
    private String Code;
    private DataBean Data;
    private boolean Success;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean data) {
        Data = data;
    }

    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    public static class DataBean {

        private String ConfidenceThresholds;
        /**
         * Primitive double, so an unset score reads 0.0.
         */
        private double SimilarityScore;

        public String getConfidenceThresholds() {
            return ConfidenceThresholds;
        }

        public void setConfidenceThresholds(String confidenceThresholds) {
            ConfidenceThresholds = confidenceThresholds;
        }

        public double getSimilarityScore() {
            return SimilarityScore;
        }

        public void setSimilarityScore(double similarityScore) {
            SimilarityScore = similarityScore;
        }
    }
}
