/*
 * Lazily created singleton that forwards screen names to GoogleAnalytic. getInstance is
 * synchronized, so concurrent first calls still share one instance.
 */
package com.project.WhiteCoat.utils;

/**
 * Screen names reported through GoogleAnalytic.
 */
public class AnalyticUtils {

    public static final String ANALYTIC_SYMPTOM = "Symptom";

    private static AnalyticUtils instance;

    private AnalyticUtils() {
    }

    public static synchronized AnalyticUtils getInstance() {
        if (instance == null) {
            instance = new AnalyticUtils();
        }
        return instance;
    }

    /**
     * Passes the name straight through, with no check for null or empty values.
     */
    public void callingGoogleAnalytic(String screenName) {
        GoogleAnalytic.getIntance().callingGoogleAnalytic(screenName);
    }
}
