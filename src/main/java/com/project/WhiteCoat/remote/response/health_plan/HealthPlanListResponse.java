package com.project.WhiteCoat.remote.response.health_plan;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the member's health plans and the number of pages there are.
 */
public class HealthPlanListResponse {
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("health_plans")
    private List<HealthPlan> healthPlans;

    public int getTotalPage() {
        return totalPage;
    }

    public List<HealthPlan> getHealthPlans() {
        return healthPlans;
    }

    /**
     * One plan of the list; its id is what the plan image is fetched by.
     */
    public static class HealthPlan {
        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("created_date")
        private String createdDate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCreatedDate() {
            return createdDate;
        }
    }
}
