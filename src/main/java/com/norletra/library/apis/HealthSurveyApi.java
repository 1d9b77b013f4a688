/*
 * Builds the fixed health-survey endpoint by formatting DOMAIN into its template; it takes no
 * parameters.
 */
package com.norletra.library.apis;

public class HealthSurveyApi {
    public static final String DOMAIN = "ihealth.sample-host.example";
    public static final String HEALTH_SURVEY_URL = "http://%s/api/v1/user/health_survey";

    public static final String buildHealthSurveyUrl() {
        return String.format(HEALTH_SURVEY_URL, DOMAIN);
    }
}
